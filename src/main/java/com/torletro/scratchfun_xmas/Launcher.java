/*
 * Splash activity that asks the User Messaging Platform for a consent update and then moves on to
 * Lobby. Lobby can be opened by the update-failure callback here, by ConsentListener after the
 * consent form, or right away in onCreate when consent stored earlier already allows ad requests.
 * openLobby's isFinishing check lets only the first of these start it. Only the paths where ads
 * may be requested initialize Mobile Ads and start an interstitial load. onResume fades out the
 * splash layout and starts a second loader animation.
 */
package com.torletro.scratchfun_xmas;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.effects.GameUtils;
import app.effects.SoundPlayer;

public class Launcher extends Activity {

	/**
	 * Stored so ConsentListener can pass it to the consent form as an Activity.
	 */
	Context context;

	/**
	 * Read by ConsentListener to decide whether ads may be set up once the form flow ends.
	 */
	ConsentInformation consentInformation;
	AnimationDrawable splashAnimation;
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		GameUtils.installCrashHandler();

		setContentView(R.layout.launcher);

		//EFFECTS: SOUND PLAYER
		SoundPlayer.loadSounds(this);

		GuaGuaApplication.localeName = GameUtils.getLocaleName();

		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();

		Launcher launcher = this;

		// consent admob
		consentInformation = UserMessagingPlatform.getConsentInformation(this);
		// The listeners run when the update completes, so the canRequestAds check below reflects
		// consent stored from an earlier session.
		consentInformation.requestConsentInfoUpdate(
				this,
				params,
				new ConsentListener(launcher),
				formError -> {
					Log.w("TEST",
							String.format("%s: %s",
									formError.getErrorCode(),
									formError.getMessage()));
					Log.d("TEST", "Launcher OnConsentInfoUpdateFailureListener");
					launcher.openLobby();
				});

		if (consentInformation.canRequestAds()) {
			Log.d("TEST", "Launcher canRequestAds 2");
			GuaGuaApplication.initAds(context);
			GuaGuaApplication.loadInterstitialAd(launcher);

			// With the time set 120000 ms back, Leave's timeDiff > 120000 check passes as soon as
			// one more millisecond has elapsed.
			GuaGuaApplication.lastAdShownTime = System.currentTimeMillis() - 120000; // lets the first interstitial show right away
			launcher.openLobby();
		}

		// This runs even after openLobby has called finish; onDestroy stops the animation kept in
		// splashAnimation.
		ImageView loadingSplash = findViewById(R.id.loadingSplash);
		loadingSplash.setBackgroundResource(R.drawable.loader);
		splashAnimation = (AnimationDrawable) loadingSplash.getBackground();
		splashAnimation.start();
		
		// CRASHLYTICS
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

	}
	/**
	 * Finishes this activity so Back from Lobby does not return to the splash. Once it has, later
	 * calls open nothing.
	 */
	final void openLobby() {
		if (isFinishing()) return;
		// START DEFAULT
		Intent myIntent = new Intent();
		myIntent.setClass(this, Lobby.class);
		startActivity(myIntent);
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (splashAnimation != null) {
			splashAnimation.stop();
			splashAnimation = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		final RelativeLayout layout = findViewById(R.id.rl_splash_screen);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.abc_fade_out);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Setting GONE keeps the splash layout hidden once the fade-out has ended.
						layout.setVisibility(View.GONE);
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
		});
		layout.startAnimation(animation);

		
		ImageView loadingGift = findViewById(R.id.loadingGift);
		loadingGift.setBackgroundResource(R.drawable.loader_small);
		// Kept in a local, not the field, so onDestroy stops only the animation started in onCreate.
		AnimationDrawable giftAnimation = (AnimationDrawable) loadingGift.getBackground();
		giftAnimation.start();
	}
}
