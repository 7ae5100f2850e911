// Stand-in for Google Mobile Ads: the status passed when initialization completes; it carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
