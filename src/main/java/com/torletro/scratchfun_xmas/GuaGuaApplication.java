/*
 * Holds process-wide ad and analytics state in static fields that the activities read and write.
 * onCreate starts the Audience Network SDK, runs AppInitializer, looks up the advertising id in
 * the background and gets the Firebase Analytics instance. initAds sets up Mobile Ads with a
 * test-device list. loadInterstitialAd keeps one loaded interstitial in a static field, and
 * getInterstitialAd requests a load and returns whatever is stored. The ad's callbacks clear that
 * field once it is shown, dismissed or fails, so the next call loads a fresh one.
 */
package com.torletro.scratchfun_xmas;

import startup.AppInitializer;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GuaGuaApplication extends Application {

    /**
     * Set in onCreate and used there to read the app name; null until the Application is created.
     */
    private static GuaGuaApplication instance = null;

    private String appName = null;

    private ArrayList itemList = null;

    public static ArrayList items = null;
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public static FirebaseAnalytics analytics = null;
    public static String localeName = null;
    public static boolean loggedIn;
    public static String getLoginStatus(){
        return "logged_in";
    }
    /**
     * Epoch milliseconds of the last interstitial shown. Leave shows another only when more than
     * 120000 ms have passed, and the launcher paths preset it to now minus 120000.
     */
    public static long lastAdShownTime;
    private static InterstitialAd interstitialAd;
    /**
     * Stays null until the background lookup finishes, and stays null if that lookup throws.
     */
    public static String advertisingId = null;
    /**
     * doInBackground always returns null, so onPostExecute hands null to the empty hook; callers
     * get the id only through the static advertisingId.
     */
    private AsyncTask adIdTask = new AsyncTask<Void, Void, String>() {

        @Override
        protected String doInBackground(Void... params) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(GuaGuaApplication.this.getApplicationContext());
                GuaGuaApplication.advertisingId = adInfo.getId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String msg) {
            onAdvertisingIdFetched(msg);
        }

        protected void onAdvertisingIdFetched(String msg) {}
    };

    public static void initAds(Context con) {
        MobileAds.initialize(con, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The test-device list is applied to ad requests made after this configuration is set.
        List testDeviceIds = Arrays.asList("TEST_DEVICE_ID_PLACEHOLDER");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
    }

    public static void loadInterstitialAd(Context con) {
        // Only a stored ad stops a new load. The field stays null while a request is pending, so
        // each call made before onAdLoaded starts another request.
        if (con == null || interstitialAd != null) {
            return;
        }

        String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(con, adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override

            public void onAdLoaded(InterstitialAd interstitialAd) {
                GuaGuaApplication.interstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override

                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        GuaGuaApplication.interstitialAd = null;
                    }

                @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        GuaGuaApplication.interstitialAd = null;
                    }

                    // Clearing on show, not only on dismissal, means the ad already on screen is
                    // never handed out again by getInterstitialAd.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        GuaGuaApplication.interstitialAd = null;
                    }
                });

            }

            // A failed load leaves the field null, so the next loadInterstitialAd call retries.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Handle the error
                GuaGuaApplication.interstitialAd = null;

            }
        });
    }

    /**
     * Loading finishes in a later callback, so this returns the ad stored before the call, which
     * is null when none has loaded yet; a null context returns null without loading.
     */
    public static InterstitialAd getInterstitialAd(Context con) {
        if (con == null) {
            return null;
        }

        loadInterstitialAd(con);

        return GuaGuaApplication.interstitialAd;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);

        instance = GuaGuaApplication.this;


        appName = instance.getString(R.string.app_name);

        // Any exception from AppInitializer is swallowed, so the advertising-id lookup and
        // analytics setup after it still run.
        try {
            AppInitializer.initialize(this);
        } catch (Exception e) {
        }

        // using async task so we don't block the looping
        adIdTask.execute(new Void[0]);

        // GOOGLE ANALYTICS
        analytics = FirebaseAnalytics.getInstance(this);

    }
}
