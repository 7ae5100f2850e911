package com.torletro.scratchfun_xmas;

import consent.ConsentInformation;
import consent.UserMessagingPlatform;

import android.app.Activity;
import android.util.Log;

class ConsentListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener  {
    final Launcher launcher;

    ConsentListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        ConsentListener listener = this;

        // launcher.context is the Launcher itself, set in its onCreate, so the cast holds.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired((Activity) launcher.context,
                formError -> {
                    // A form error does not return early. The canRequestAds check below runs
                    // either way.
                    if (formError != null) {
                        // Consent not obtained in current session.
                        Log.d("TEST", "Launcher loadAndShowError");
                        Log.w("TEST",
                                String.format("%s: %s",
                                        formError.getErrorCode(),
                                        formError.getMessage()));
                        listener.launcher.openLobby();
                    }

                    // Ads are set up and the lobby is opened only when consent allows ad requests.
                    if (listener.launcher.consentInformation.canRequestAds()) {
                        Log.d("TEST", "Launcher canRequestAds 1");
                        GuaGuaApplication.initAds(listener.launcher.context);
                        GuaGuaApplication.loadInterstitialAd(listener.launcher.context);

                        GuaGuaApplication.lastAdShownTime = System.currentTimeMillis() - 120000; // lets the first interstitial show right away
                        listener.launcher.openLobby();
                    }
                });
    }
}
