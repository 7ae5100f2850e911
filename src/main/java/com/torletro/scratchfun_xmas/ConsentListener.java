package com.torletro.scratchfun_xmas;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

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
                    // A form error opens the lobby here only when ads cannot be requested; else the
                    // canRequestAds branch below opens it.
                    if (formError != null) {
                        // Consent not obtained in current session.
                        Log.d("TEST", "Launcher loadAndShowError");
                        Log.w("TEST",
                                String.format("%s: %s",
                                        formError.getErrorCode(),
                                        formError.getMessage()));
                        if (!listener.launcher.consentInformation.canRequestAds()) listener.launcher.openLobby();
                    }

                    // Ads are set up and the lobby is opened only when consent allows ad requests
                    // and the launcher has not opened it already (a returning user's stored consent).
                    if (listener.launcher.consentInformation.canRequestAds() && !listener.launcher.isFinishing()) {
                        Log.d("TEST", "Launcher canRequestAds 1");
                        GuaGuaApplication.initAds(listener.launcher.context);
                        GuaGuaApplication.loadInterstitialAd(listener.launcher.context);

                        GuaGuaApplication.lastAdShownTime = System.currentTimeMillis() - 120000; // lets the first interstitial show right away
                        listener.launcher.openLobby();
                    }
                });
    }
}
