// Stand-in for the User Messaging Platform (consent) SDK: only holds the form-dismissed listener type.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {

        void onConsentFormDismissed(FormError formError);
    }
}
