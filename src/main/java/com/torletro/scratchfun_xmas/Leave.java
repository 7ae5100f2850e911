/*
 * Exit screen that tries to show the stored interstitial as soon as it is created. Only when an ad
 * was shown does it offer a reward: a random value from a four-entry table that is picked by
 * WinStreakTracker's tier for the saved score. Tapping the reward returns to Lobby with that
 * amount as RewardNum, the ad button returns with -1, and the yes button only finishes. The first
 * Back press is consumed.
 */
package com.torletro.scratchfun_xmas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.torletro.scratchfun_xmas.scratchlib.util.FormatUtil;

import app.effects.GameUtils;
import app.effects.WinStreakTracker;

public class Leave extends Activity {

    private TextView amountText;
    private Button yesButton;
    private Button adButton;
    private RelativeLayout rewardLayout;
    private TextView rewardText;
    private View background;

	/**
	 * Leave is finished after starting Lobby, so Back from Lobby does not come here.
	 */
	private void returnToLobby(int amount) {
		Intent myIntent = new Intent();
		myIntent.setClass(Leave.this, Lobby.class);
		Bundle bundle = new Bundle();
		bundle.putInt("RewardNum", amount);
		myIntent.putExtras(bundle);
		startActivity(myIntent);

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GameUtils.installCrashHandler();
		
		setContentView(R.layout.leave);

		GuaGuaApplication.loadInterstitialAd(this);

		yesButton = findViewById(R.id.btnYes);
		yesButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
        
        adButton = findViewById(R.id.btnAd);
        
        adButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					returnToLobby(-1);
				}
			});

		long timeNow = System.currentTimeMillis();
		boolean adShown = false;
		// Any exception while getting or showing the ad is swallowed, which leaves adShown false
		// and the reward hidden.
		try {
			long timeDiff = timeNow - GuaGuaApplication.lastAdShownTime;

			InterstitialAd ad = GuaGuaApplication.getInterstitialAd(this);
			if (ad != null) {

				// The check is strictly greater: an ad last shown 120000 ms ago holds this one
				// back, while 120001 ms ago lets it show.
				if (timeDiff > 120000) {
					ad.show(this);
					adShown = true;
				}
			}
		} catch(Exception e) {
			// do nothing
		}

		// the reward is only offered once an interstitial has been shown
		if (adShown) {
			// Only a shown ad resets the timer, so a skipped show leaves the next visit eligible.
			GuaGuaApplication.lastAdShownTime = timeNow;
			adButton.setVisibility(View.GONE);

			int amount = 0;

			int tier = WinStreakTracker.amountTier(GameUtils.getScore(this));
			// A tier outside 0 to 3 matches no case and leaves every entry 0, so the reward is 0.
			int[] rewards = new int[4];
			switch(tier) {
				case 0:
					rewards[0] = 20;
					rewards[1] = 30;
					rewards[2] = 50;
					rewards[3] = 100;
					break;
				case 1:
					rewards[0] = 50;
					rewards[1] = 100;
					rewards[2] = 200;
					rewards[3] = 300;
					break;
				case 2:
					rewards[0] = 100;
					rewards[1] = 200;
					rewards[2] = 300;
					rewards[3] = 500;
					break;
				case 3:
					rewards[0] = 1000;
					rewards[1] = 2000;
					rewards[2] = 3000;
					rewards[3] = 5000;
					break;
			}

			//determine ad reward amount
			amount = rewards[GameUtils.random.nextInt(4)];

			amountText = findViewById(R.id.tvAmount);
			amountText.setText(getString(R.string.leave_gift, String.format(FormatUtil.formatDicimalPattern, amount)));
			rewardLayout = findViewById(R.id.rlRewardScreen);

			rewardText = findViewById(R.id.tv_reward);
			background = findViewById(R.id.bg_reward);
			rewardText.setText(String.format(FormatUtil.formatDicimalPattern, amount));
			background.setBackgroundResource(R.drawable.bg_reward_gift);
			rewardLayout.setVisibility(View.VISIBLE);
			final int rewardAmount = amount;
			rewardLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						returnToLobby(rewardAmount);
					}
				});
		}

		// CRASHLYTICS
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// Returning true drops the first Back press; repeats from holding the key go to the
			// default handling.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}



	// PAUSED
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
