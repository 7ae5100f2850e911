// Stand-in for Google Mobile Ads: banner ad callbacks, empty unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
