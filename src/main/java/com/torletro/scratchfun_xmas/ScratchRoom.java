/*
 * Runs one scratch-card screen: it builds a card from a class name passed in the launching Intent,
 * lets the player reveal it, adds its decoded value to a stored points total, and deals further
 * cards of the same kind while the count lasts. Card counts are kept in two places, the in-memory
 * cardEntries list and the item map persisted through GameUtils; startNewCard decrements both and
 * addCardCount increments both. With no cards left, the action button offers a rewarded video, and
 * the reward callback calls showRewardResult. The continue button of that dialog posts the new
 * count back through RestoreCountListener and RestoreCountUpdater on mainHandler. Sharing draws
 * the card into a bitmap on a background task and inserts it into MediaStore, and leaving after
 * two or more plays may show an interstitial.
 */
package com.torletro.scratchfun_xmas;

import common.CardEntry;
import display.DisplayScale;
import common.SoundSettings;

import app.effects.AnimationFactory;
import app.effects.GameUtils;
import app.effects.SoundPlayer;
import app.effects.WinStreakTracker;

import model.CardModel;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.torletro.scratchfun_xmas.cardview.GuaGuaCardBase;
import com.torletro.scratchfun_xmas.cardview.ScratchCardBase;
import com.torletro.scratchfun_xmas.scratchlib.util.FormatUtil;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ScratchRoom extends Activity {

    /**
     * 卡牌编号
      */
    private int cardId ;
    /**
     * 卡牌奖励点数（编码后）
     */
    private String encodedValue;
    /**
     * 刮开后显示的提示信息
     */
    private String prizeMessage;
    /**
     * 卡牌是否已刮开。未刮开时无法使用下一张和分享按钮
     */
    private boolean cardActive;


    /**
     * 卡牌定义，有各自的尺寸，金额等属性
     */
    private ScratchCardBase cardSpec ;
    /**
     * 卡牌自定义视图
     */
    private GuaGuaCardBase cardView ;
    /**
     * 广告是否尚未加载完成。
     */
    private boolean adPending = true;
    /**
     * Set just before the rewarded video is shown; while true, onPause keeps the reward listener
     * registered, and onResume clears the flag instead of registering the listener again, so the
     * reward callback survives the video covering this activity.
     */
    private boolean rewardVideoShown = false;
    /**
     * Created on the thread that creates the activity; RestoreCountListener posts its count update
     * through this handler.
     */
    Handler mainHandler = new Handler();
    /**
     * Stops showRewardResult from stacking a second reward dialog; the dismiss listener clears it.
     */
    private boolean rewardDialogShowing;
    /**
     * Shared by the exit dialog and the rewarded-video dialog, so only one of them opens at a
     * time; onKeyDown also skips its own back handling while this is true.
     */
    private boolean dialogShowing;
    /**
     * Cards of this kind still available; RestoreCountUpdater writes it from outside the class,
     * and a value of zero makes the action button offer a video instead of dealing.
     */
    long remainingScratches;
    /**
     * Last dialog built by showExitDialog or showRewardedDialog, kept so onPause can dismiss it.
     */
    private AlertDialog currentDialog;
    private ProgressDialog progressDialog;
    /**
     * Passed to the card view on each resume.
     */
    private boolean landscape = false;
    /**
     * Card kinds with their counts, each count held as a String, filled by GameUtils.loadItemList
     * and mirrored by the persisted item map.
     */
    private ArrayList<CardEntry> cardEntries = new ArrayList<>();
    /**
     * Taken from the card spec for each card; any non-zero value is passed to playResultSound as
     * true.
     */
    private int bonusMode;
    private Button nextButton;
    /**
     * Number of reveals in this activity; at two or more, leaving through the next button or back
     * tries an interstitial first.
     */
    private int playCount;
    private Button shareButton;
    private Button actionButton;
    private ImageButton prizeInfoButton;
    /**
     * True once the current card has been revealed; it switches the action button from revealing
     * to dealing the next card.
     */
    private boolean revealed;
    private ImageView prizeOverlayImage;
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted info-button tap, used to ignore
     * taps less than 1000 ms apart.
     */
    private long lastClickTime;
    private RelativeLayout overlayLayout;
    /**
     * Used to post the overlay teardown out of an animation-end callback.
     */
    Handler overlayHandler = new Handler();
    private int prizeImageRes;
    private TextView totalPointsView;
    private TextView popupTextUp;
    private TextView popupTextDown;
    private TextView popupTextLeft;
    private TextView popupTextRight;
    /**
     * The popup view currently animating, if any; hidden and its animation cleared before the next
     * card is dealt.
     */
    private TextView activePopupText;
    private Context activityContext;
    private FirebaseAuth auth;

    private SensorManager sensorManager;
    private boolean musicEnabled;
    private RelativeLayout adContainer;
    private AdView adView;

    TextView countText;

    /**
     * Leaves at once when the card is revealed, or when it is active and worth zero points; in
     * every other case the exit dialog asks first. onKeyDown applies the same test.
     */
    private void handleBack() {
        boolean isFinished = false;
        if (revealed) {
            isFinished = true;
        } else {
            if (cardActive) {
                // Decoding encodedValue yields the card's prize points; zero means nothing was
                // won.
                long value = GameUtils.decodeScore(encodedValue);
                if (value == 0) isFinished = true;
            }
        }
        if (isFinished) finish();
        else showExitDialog();
    }

    /**
     * 保存卡牌图片并分享
     */
    private void saveCardImage() {
        // captureCardBitmap draws this prize background, so without it there is nothing to save.
        if (cardView.getPrizeBackground() != null &&
                activityContext != null) {
            try {
                progressDialog = new ProgressDialog(activityContext);
                // The show call replaces the instance from the line above;
                // SaveCardTask.showShareChooser dismisses whatever dialog ends up in this field.
                progressDialog = ProgressDialog.show(
                        activityContext, null,
                        this.getResources().getString(R.string.saving_card), true);
                // The save runs in doInBackground off the main thread; onPostExecute then opens
                // the share chooser on the main thread.
                new SaveCardTask().execute((Void) null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Converts the screen width from pixels to dp by dividing by density, e.g. 1080 px at density
     * 2.625 gives 411.43, truncated to 411 dp, then requests an anchored adaptive banner of that
     * width for the current orientation.
     */
    private AdSize buildAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and activityContext
     * before the item list is loaded. Card creation and all listener wiring sit inside one try, so
     * an exception there is printed and the remaining setup steps are skipped.
     */
    private void initViews() {
        setContentView(R.layout.scratch_room);
        activityContext = this;
        auth = FirebaseAuth.getInstance();
        adPending = true;
        adView = new AdView(this);
        // The banner stays hidden until a new card is dealt after the ad has loaded.
        adView.setVisibility(View.GONE);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        adContainer = findViewById(R.id.adLayout);
        adContainer.addView(adView);
        loadBannerAd();

        overlayLayout = findViewById(R.id.overlay_relative_layout);

        // Consumes every touch on the overlay; while it is visible, a touch acts as a tap on the
        // info button, which zooms the prize image back out.
        overlayLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (overlayLayout.getVisibility() == View.VISIBLE) {
                    prizeInfoButton.performClick();
                }
                return true;
            }
        });

        GameUtils.loadItemList(activityContext, cardEntries);
        // The streak is reset before the first card model is built, because updateStreak follows
        // that build.
        WinStreakTracker.resetStreak();
        cardView = findViewById(R.id.card_view);

        Bundle bundle = getIntent().getExtras();
        // Holds a fully qualified class name that is instantiated by reflection below; it must
        // name a ScratchCardBase subclass with a public no-argument constructor.
        String cardClass = bundle.getString("CardClass");
        cardId = bundle.getInt(DisplayScale.EXTRA_CARD_POSITION);

        // The remaining count arrives encoded and is decoded with the same scheme used for scores.
        remainingScratches = GameUtils.decodeScore(bundle.getString(DisplayScale.EXTRA_REMAINING));

        revealed = false;
        cardActive = false;
        dialogShowing = false;
        try {
            cardSpec = (ScratchCardBase) Class.forName(cardClass).newInstance();
            cardView.setup(cardSpec.getFaceImageRes(), cardSpec.getCoverImageRes(), cardSpec.getFingerSize(), false);
            // The first card is built with level 3, while later cards use
            // WinStreakTracker.streakLevel().
            final CardModel cardModel = cardSpec.buildCardModel(activityContext, 3);
            WinStreakTracker.updateStreak(cardModel.won);
            // setPrize is posted so that it runs on the view's queue, after the current setup
            // work, with the spec's design width for scaling.
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    cardView.setPrize(cardModel, cardSpec.getDesignWidth());
                }
            });

            // The card value is stored encoded and decoded again wherever it is needed: on reveal,
            // for the share button and when leaving.
            encodedValue = GameUtils.encodeScore(cardSpec.getCardValue());
            // The message also steers the popup on reveal: a leading "#" selects the bottom popup
            // and is stripped before display.
            prizeMessage = WinStreakTracker.pickMessage(activityContext, cardId, cardSpec.getCardValue());
            prizeImageRes = cardSpec.getPrizeImageRes();
            bonusMode = cardSpec.getBonusMode();

            this.totalPointsView = findViewById(R.id.total_points);
            countText = findViewById(R.id.count);
            countText.setText(String.valueOf(remainingScratches));
            // Declared final so the reveal listener can add winnings to this same preferences
            // object.
            final SharedPreferences prefs = getSharedPreferences(DisplayScale.PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs != null) {
                // This default is used when no score has been stored yet, and it is decoded as the
                // starting total.
                String pointsData = prefs.getString(DisplayScale.KEY_SCORE, "0a;0b;0c;0");
                long points = GameUtils.decodeScore(pointsData);
                totalPointsView.setText(String.format(FormatUtil.formatDicimalPattern, points));
            } else {
                totalPointsView.setText(String.format(FormatUtil.formatDicimalPattern, 0));
            }

            popupTextUp = findViewById(R.id.top_popup_text);
            popupTextDown = findViewById(R.id.bottom_popup_text);
            popupTextLeft = findViewById(R.id.left_popup_text);
            popupTextRight = findViewById(R.id.right_popup_text);

            // Enabled only while cardActive is true, through updateNextButton.
            nextButton = findViewById(R.id.next_buy_button);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSound(SoundPlayer.nextCardSound);

                    Vibrator vibrator = GameUtils.vibrator;
                    if (vibrator != null) {
                        try {
                            if (SoundSettings.vibrationEnabled) {
                                vibrator.vibrate(10);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    //ads
                    if (playCount >= 2) {
                        showInterstitialAndFinish();
                    }

                    handleBack();
                }
            });
            shareButton = findViewById(R.id.share_button);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPlayer.playSound(SoundPlayer.clickSound);

                    Vibrator vibrator = GameUtils.vibrator;
                    if (vibrator != null) {
                        try {
                            if (SoundSettings.vibrationEnabled) {
                                vibrator.vibrate(10);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    saveCardWithPermission();
                }
            });
            // Starts disabled because no card is active yet.
            updateShareButton();
            actionButton = findViewById(R.id.action_button);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Vibrator vibrator = GameUtils.vibrator;
                    if (vibrator != null) {
                        try {
                            if (SoundSettings.vibrationEnabled) {
                                vibrator.vibrate(10);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // One button with two roles: before a reveal it reveals; after a reveal it
                    // deals the next card, or offers a rewarded video when the count is zero.
                    if (revealed) {
                        if (remainingScratches == 0) {
                            showRewardedDialog();
                        } else {
                            if (activePopupText != null) {
                                activePopupText.clearAnimation();
                                activePopupText.setVisibility(View.GONE);
                            }
                            startNewCard();

                            SoundPlayer.playSound(SoundPlayer.dealSound);
                            actionButton.setBackgroundResource(R.drawable.scratch_button);
                            // The banner appears only once its ad has loaded and a new card has
                            // been dealt.
                            if (!adPending && adView != null) {
                                adView.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Reveal branch: marks the card active, counts the play, gives feedback by
                        // prize tier, and credits the points.
                        cardView.reveal();
                        cardActive = true;

                        updateShareButton();
                        ++playCount;
                        long value = GameUtils.decodeScore(encodedValue);
                        // Any tier other than 0 to 3 keeps the black popup text.
                        final int prizeTier = WinStreakTracker.prizeTier(cardId, (int) value);
                        boolean showMessage = false;
                        int textColor = Color.BLACK;
                        // 0: red popup text, 1-3: message dialog
                        switch (prizeTier) {
                            case 0:
                                textColor = Color.RED;
                                break;
                            case 1:
                            case 2:
                            case 3:
                                showMessage = true;
                                break;
                        }

                        if (showMessage) {
                            Vibrator msgVibrator = GameUtils.vibrator;
                            if (msgVibrator != null) {
                                try {
                                    if (SoundSettings.vibrationEnabled) {
                                        msgVibrator.vibrate(100);
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // The buttons get null listeners here and real ones in onShow. Setting
                            // a listener directly on the Button skips AlertDialog's automatic
                            // dismiss, so share and rate leave the dialog open and only the later
                            // button closes it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                            builder.setMessage(prizeMessage);
                            builder.setNeutralButton(getString(R.string.no_tip), null);
                            builder.setPositiveButton(R.string.share, null);
                            builder.setNegativeButton(R.string.later, null);
                            final AlertDialog dialog = builder.create();
                            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dlg) {
                                    final Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                    Button neutralBtn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                                    Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                                    positiveBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SoundPlayer.playSound(SoundPlayer.dealSound);
                                            saveCardWithPermission();
                                        }
                                    });

                                    neutralBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            // Opens this app's store page through a market: URI.
                                            intent.setData(Uri.parse("market://details?id=com.torletro.scratchfun_xmas"));
                                            ScratchRoom.this.startActivity(intent);
                                        }
                                    });

                                    negativeBtn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SoundPlayer.playSound(SoundPlayer.dealSound);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            });
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            // Popup text is shown only when animations are enabled; otherwise the
                            // reveal gives no text feedback below the dialog tier.
                            if (SoundSettings.animationsEnabled) {
                                Animation anim = null;
                                if (!prizeMessage.startsWith("#")) {
                                    // there is popup text
                                    switch (GameUtils.random.nextInt(3)) {
                                        case 0:
                                            activePopupText = popupTextUp;
                                            anim = AnimationFactory.createPopAnimation(0.5f, 0f);
                                            break;
                                        case 1:
                                            activePopupText = popupTextLeft;
                                            anim = AnimationFactory.createPopAnimation(0f, 0.5f);
                                            break;
                                        case 2:
                                            activePopupText = popupTextRight;
                                            anim = AnimationFactory.createPopAnimation(1f, 0.5f);
                                            break;
                                        default:
                                            activePopupText = popupTextDown;
                                            anim = AnimationFactory.createPopAnimation(0.5f, 1f);
                                            break;
                                    }
                                } else {
                                    // Removes the marker so that it is not displayed; the bottom
                                    // popup is always used for such messages.
                                    prizeMessage = prizeMessage.replace("#", "");
                                    activePopupText = popupTextDown;
                                    anim = AnimationFactory.createPopAnimation(0.5f, 1f);
                                }
                                activePopupText.setText(prizeMessage);
                                activePopupText.setVisibility(View.VISIBLE);
                                activePopupText.setTextColor(textColor);
                                if (anim != null) {
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            activePopupText.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }
                                    });
                                }
                                activePopupText.startAnimation(anim);
                                // Tapping the popup cancels its animation and hides it early.
                                activePopupText.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        v.clearAnimation();
                                        v.setVisibility(View.GONE);
                                        return true;
                                    }
                                });
                            }
                        }

                        // add prize to total points
                        if (value != 0) {
                            if (prefs != null) {
                                String pointsData = prefs.getString(DisplayScale.KEY_SCORE, "0a;0b;0c;0");
                                // Read, decode, add, encode and commit; e.g. a stored total of 150
                                // and a card worth 20 saves and shows 170. commit writes
                                // synchronously.
                                long points = GameUtils.decodeScore(pointsData) + value;
                                pointsData = GameUtils.encodeScore(points);
                                prefs.edit().putString(DisplayScale.KEY_SCORE, pointsData).commit();
                                totalPointsView.setText(String.format(FormatUtil.formatDicimalPattern, points));
                            }
                        }
                        // bonusMode is passed as a boolean: any non-zero mode counts as bonus.
                        WinStreakTracker.playResultSound(cardId, (int) value, bonusMode != 0);

                        // Set after the feedback, so the next tap on the action button deals a new
                        // card.
                        revealed = true;

                        updateNextButton();
                        actionButton.setBackgroundResource(R.drawable.start_over_button);
                    }
                }
            });

            // Only cards whose spec provides an info icon get the prize-info button and its
            // overlay.
            if (cardSpec.getInfoIconRes() != 0) {
                prizeInfoButton = findViewById(R.id.info_button);
                prizeInfoButton.setBackgroundDrawable(null);
                prizeInfoButton.setImageResource(cardSpec.getInfoIconRes());
                prizeInfoButton.setVisibility(View.VISIBLE);
                prizeInfoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Debounce: if the last accepted tap was at 5000 ms, a tap at 5600 ms is
                        // ignored (600 < 1000) and one at 6100 ms is accepted.
                        if ((SystemClock.elapsedRealtime() - lastClickTime) < 1000) {
                            // too soon
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        Vibrator vibrator = GameUtils.vibrator;
                        if (vibrator != null) {
                            try {
                                if (SoundSettings.vibrationEnabled) {
                                    vibrator.vibrate(10);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        try {
                            // Toggles the overlay: when it is hidden, a new image is added and
                            // zoomed in; otherwise the current image zooms out and is removed when
                            // the animation ends.
                            if (overlayLayout.getVisibility() == View.GONE) {
                                prizeOverlayImage = new ImageView(activityContext);
                                prizeOverlayImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                prizeOverlayImage.setImageResource(prizeImageRes);

                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                // Side margins of 40 dp are converted to pixels with
                                // DisplayScale.scale.
                                params.setMargins((int) (40 * DisplayScale.scale), 0, (int) (40 * DisplayScale.scale), 0); //substitute parameters for left, top, right, bottom
                                overlayLayout.addView(prizeOverlayImage, params);
                                // A translucent black backdrop dims the card behind the prize
                                // image.
                                overlayLayout.setBackgroundColor(0x8f000000);
                                overlayLayout.setVisibility(View.VISIBLE);
                                Animation anim = AnimationFactory.createZoomAnimation(true, 1f, 0.25f);
                                prizeOverlayImage.startAnimation(anim);
                            } else {
                                overlayLayout.setBackgroundColor(Color.TRANSPARENT);
                                Animation anim = AnimationFactory.createZoomAnimation(false, 1f, 0.25f);
                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The teardown is posted instead of run inside
                                        // onAnimationEnd, so the animating view is not removed
                                        // during its own animation callback.
                                        overlayHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                overlayLayout.removeAllViews();
                                                prizeOverlayImage = null;
                                                overlayLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    }
                                });
                                prizeOverlayImage.startAnimation(anim);
                            }

                            SoundPlayer.playSound(SoundPlayer.clickSound);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadBannerAd() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = buildAdSize();

        // Start loading the ad in the background.
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (adPending) {
                    adPending = false;
                }
            }
        });

    }

    /**
     * Deals the next card of this kind. It decrements both the persisted map and the list entry,
     * and the list's count becomes remainingScratches. E.g. an entry of "3" becomes 2 and shows 2;
     * an entry of "1" becomes 0, both records are removed, and the next tap after revealing offers
     * a video.
     */
    private void startNewCard() {
        if (remainingScratches == 0) {
            Toast.makeText(activityContext, getString(R.string.zero_card_message), Toast.LENGTH_LONG).show();
            return;
        }
        //Take one card from the cache and save the new cache.
        if (cardView == null || cardSpec == null) return;
        int cardIndex = -1;
        for (int i = 0, size = cardEntries.size(); i < size; ++i) {
            if (cardEntries.get(i).cardId == cardId) {
                cardIndex = i;
                break;
            }
        }
        if (cardIndex == -1) {
            Toast.makeText(activityContext, getString(R.string.zero_card_message), Toast.LENGTH_LONG).show();
            return;
        }
        HashMap<Integer, Integer> cardItemsMap = GameUtils.loadItemMap(activityContext);
        // The map count and the list count are decremented separately; only the list value is
        // shown and kept in remainingScratches.
        int count = cardItemsMap.get(cardId);
        --count;
        cardItemsMap.put(cardId, count);

        count = Integer.valueOf(cardEntries.get(cardIndex).count);
        --count;
        cardEntries.get(cardIndex).count = String.valueOf(count);
        remainingScratches = count;
        countText.setText(String.valueOf(remainingScratches));
        if (count == 0) {
            cardEntries.remove(cardIndex);
            cardItemsMap.remove(cardId);
        }
        GameUtils.saveItemMap(activityContext, cardItemsMap);

        // Later cards use the current streak level, and each result feeds back into the streak.
        final CardModel cardModel = cardSpec.buildCardModel(activityContext, WinStreakTracker.streakLevel());
        WinStreakTracker.updateStreak(cardModel.won);
        cardView.setPrize(cardModel, cardSpec.getDesignWidth());

        // reset runs after setPrize, so the cover goes back over the new prize.
        cardView.reset();

        // All per-card state is rebuilt from the spec, then the flags and buttons are returned to
        // the unrevealed state.
        encodedValue = GameUtils.encodeScore(cardSpec.getCardValue());
        // build win message
        prizeMessage = WinStreakTracker.pickMessage(activityContext, cardId, cardSpec.getCardValue());
        bonusMode = cardSpec.getBonusMode();

        revealed = false;
        cardActive = false;
        updateShareButton();
        updateNextButton();
    }

    /**
     * Does nothing if a dialog tracked by dialogShowing is already open. The flag is set before
     * show and cleared by either button and by the dismiss listener.
     */
    private void showExitDialog() {
        if (dialogShowing) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.exit_message));
        builder.setTitle(getString(R.string.exit_title));
        builder.setPositiveButton(getString(R.string.exit_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogShowing = false;

                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.exit_continue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogShowing = false;
            }
        });
        dialogShowing = true;
        currentDialog = builder.create();
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
            }
        });
        currentDialog.show();
    }
    /**
     * Offers a video only when IronSource reports one available; otherwise the dialog just states
     * that no cards are left. Each video is worth 10 cards, the same amount showRewardResult
     * credits.
     */
    private void showRewardedDialog() {
        if (dialogShowing) return;

        int rewardEachVideo = 10;
        boolean rewardVideoAvailable = IronSource.isRewardedVideoAvailable();
        String message = (rewardVideoAvailable) ? getString(R.string.zero_card_message_2, rewardEachVideo)
                : getString(R.string.zero_card_message);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        if (rewardVideoAvailable) {
            builder.setTitle(R.string.zero_card_message);
            builder.setPositiveButton(getString(R.string.watch), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialogShowing = false;
                    // Availability is checked again on tap, because it can change while the dialog
                    // is open.
                    if (IronSource.isRewardedVideoAvailable()) {
                        // Set before the video starts, so the onPause caused by the video keeps
                        // the reward listener registered.
                        rewardVideoShown = true;
                        IronSource.showRewardedVideo("Game_Over");
                    }
                }
            });
        }
        builder.setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogShowing = false;
            }
        });


        dialogShowing = true;
        currentDialog = builder.create();
        currentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogShowing = false;
            }
        });
        currentDialog.show();

        // Outside touches are ignored and the key listener consumes every key, including back, so
        // only the dialog buttons close it.
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
    }

    /**
     * Runs from the reward callback. It credits 10 cards at once through addCardCount, and the
     * continue button later shows the new count. rewardDialogShowing is set only after the dialog
     * is built and shown.
     */
    private void showRewardResult() {
        if (rewardDialogShowing) return;

        int rewardEachVideo = 10;
        // rewardCount is the new total for the list entry, or 0 when the map had this card but the
        // list did not.
        int rewardCount = addCardCount(cardId, rewardEachVideo);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.watch_success_title);
        builder.setMessage(getString(R.string.watch_success_message, rewardEachVideo));
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.continue_button, new RestoreCountListener(this, rewardCount));

        Dialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                rewardDialogShowing = false;
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        rewardDialogShowing = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the request code passed in saveCardWithPermission; the save runs only if the
        // first permission was granted.
        if (requestCode == 991314) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveCardImage();
            }
        }
    }

    private void saveCardWithPermission() {
        // From API 33 the storage permission is not requested, and saving goes straight to
        // MediaStore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            saveCardImage();
            return;
        }
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // We do not have this permission. Let's ask the user
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 991314);
            return;
        }

        saveCardImage();
    }

    /**
     * savedUri is written in the background and read in onPostExecute; null there means the save
     * failed.
     */
    private class SaveCardTask extends AsyncTask<Void, Void, Void> {
        String savedUri;

        @Override
        protected Void doInBackground(Void... v) {
            return saveBitmapToGallery(v);
        }

        @Override
        protected void onPostExecute(Void v) {
            showShareChooser(v);
        }

        protected void showShareChooser(Void v) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (savedUri == null) {
                Toast.makeText(activityContext, getResources().getString(R.string.save_image_failure), Toast.LENGTH_LONG).show();
                return;
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TITLE, getResources().getString(R.string.title_message));
            shareIntent.putExtra(
                    Intent.EXTRA_TEXT, getResources().getString(R.string.title_message));
            // The stored string is turned back into a content Uri for the share target.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(savedUri));
            activityContext.startActivity(
                    Intent.createChooser(
                            shareIntent, getResources().getString(R.string.share)));
        }
        /**
         * Inserts a row in MediaStore's external Files collection under Downloads with a
         * time-based name, then writes the card as a quality-100 JPEG. On success savedUri is set;
         * any failure deletes the row that was inserted.
         */
        protected Void saveBitmapToGallery(Void... v) {
            Bitmap bitmap = null;

            ContentResolver resolver = activityContext.getContentResolver();
            Uri imageCollection = null;

            Uri uri = null;
            try {
                // Inside the try: the room may be destroyed, its card view gone, while this runs.
                bitmap = captureCardBitmap();
                final ContentValues contentValues = new ContentValues();
                String displayName = "card_" + System.currentTimeMillis();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);
                imageCollection = MediaStore.Files.getContentUri("external");

                uri = resolver.insert(imageCollection, contentValues);
                if (bitmap != null) {
                    OutputStream fos = resolver.openOutputStream(uri);
                    try {
                        // Publish the image!
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } finally {
                        // The stream is closed in finally, even if compress throws.
                        fos.close();
                    }

                    savedUri = uri.toString();


                    Log.d("TEST", "ContentUris.parseId(uri):" + Long.toString(ContentUris.parseId(uri)));
                } else {
                    // Don't leave an orphan entry in the MediaStore
                    resolver.delete(uri, null, null);
                    uri = null;
                }
            } catch (Exception e) {
                Log.e("TEST", "Failed to insert image:", e);
                // Removes a row that was inserted before the failure, so no empty entry stays
                // behind.
                if (uri != null) {
                    resolver.delete(uri, null, null);
                    uri = null;
                }
            }
            if (uri != null) {
                Log.d("TEST", "insert image uri:" + uri.toString());
            }
            return null;
        }
    }

    /**
     * Adds cards of one kind to both stores and returns the list's new count. E.g. map {5: 2} with
     * list entry 5 at "2", adding 10 gives map 12, entry "12", and returns 12. For a card missing
     * from the map, both stores get 10 and 10 is returned; if the map has the card but the list
     * lacks it, 0 is returned.
     */
    public int addCardCount(int cardId, int addCount) {
        if (activityContext == null || cardEntries == null) return 0;

        HashMap<Integer, Integer> itemsMap = GameUtils.loadItemMap(activityContext);
        if (itemsMap == null) itemsMap = new HashMap<Integer, Integer>();
        if (itemsMap.containsKey(cardId)) {
            itemsMap.put(cardId, itemsMap.get(cardId) + addCount);

            boolean found = false;
            for (int i = 0, size = cardEntries.size(); i < size; ++i) {
                if (cardEntries.get(i).cardId == cardId) {
                    addCount += Integer.valueOf(cardEntries.get(i).count);
                    cardEntries.get(i).count = String.valueOf(addCount);
                    found = true;
                    break;
                }
            }
            if (!found) addCount = 0;
        } else {
            itemsMap.put(cardId, addCount);
            cardEntries.add(new CardEntry(cardId, String.valueOf(addCount)));
        }
        GameUtils.saveItemMap(activityContext, itemsMap);

        return addCount;
    }

    /**
     * Draws the card on white with 20 dp margins and a 70 dp extra strip at the bottom for the
     * icon and caption. At scale 2, a 600×400 card gives a 680×540 bitmap: the card is at (40,
     * 40), the 70 px high icon at y 455, and the caption baseline at (120, 504).
     */
    public Bitmap captureCardBitmap() {
        Bitmap shareBitmap = Bitmap.createBitmap(
                cardView.getPrizeBackground().getWidth() + (int) (40f * DisplayScale.scale),
                cardView.getPrizeBackground().getHeight() + (int) (70f * DisplayScale.scale),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(shareBitmap);
        c.drawColor(Color.WHITE); //whole background

        Paint p = new Paint();
        p.setAntiAlias(true);

        Bitmap icon = BitmapFactory.decodeResource(activityContext.getResources(), R.drawable.main_icon);
        // Scales the app icon to 35 dp high while keeping its aspect ratio.
        float ratio = 35f * DisplayScale.scale / icon.getHeight();
        Matrix matrix = new Matrix();
        matrix.setScale(ratio, ratio);
        Bitmap resized = Bitmap.createBitmap(icon, 0, 0,
                icon.getWidth(), icon.getHeight(), matrix, true);

        c.drawBitmap(cardView.getPrizeBackground(), 20f * DisplayScale.scale, 20f * DisplayScale.scale, p);

        c.drawBitmap(resized,
                20f * DisplayScale.scale,
                27.5f * DisplayScale.scale + cardView.getPrizeBackground().getHeight(),
                p);

        p.setColor(Color.BLACK);
        p.setTextSize(14f * DisplayScale.scale);
        c.drawText(
                this.getResources().getString(R.string.title_message),
                60f * DisplayScale.scale,
                52f * DisplayScale.scale + cardView.getPrizeBackground().getHeight(),
                p);

        return shareBitmap;
    }

    /**
     * Shows an interstitial at most once per 60 seconds, a timestamp shared app-wide through
     * GuaGuaApplication, and only when one is available; the activity finishes in every case.
     */
    void showInterstitialAndFinish() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - GuaGuaApplication.lastAdShownTime > 60000L) {
            InterstitialAd currentInterstitialAd = GuaGuaApplication.getInterstitialAd(this);
            if (currentInterstitialAd != null) {
                currentInterstitialAd.show(this);
                GuaGuaApplication.lastAdShownTime = currentTime;
            }
        }
        finish();
    }

    public void updateNextButton() {
        if (cardActive) nextButton.setEnabled(true);
        else nextButton.setEnabled(false);
    }

    /**
     * Sharing is allowed only once the card is active and worth more than zero points.
     */
    public void updateShareButton() {
        long value = GameUtils.decodeScore(encodedValue);

        if (cardActive && value != 0) shareButton.setEnabled(true);
        else shareButton.setEnabled(false);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GameUtils.installCrashHandler();

        String localeName = GuaGuaApplication.localeName;
        // finish only schedules the close; the setup below still runs.
        if (localeName != null && !localeName.equals(GameUtils.getLocaleName())) {
            finish();
        }

        initViews();
        playCount = 0;

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // The card view's background is dropped and the reference cleared when the activity is
        // destroyed; the banner ad is destroyed as well.
        cardView.setBackgroundDrawable(null);
        cardView = null;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back press, with no repeat and no dialog open; the finished test
        // matches handleBack.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !dialogShowing) {
            boolean isFinished = false;
            if (revealed) {
                isFinished = true;
            } else {
                if (cardActive) {
                    long value = GameUtils.decodeScore(encodedValue);
                    if (value == 0) isFinished = true;
                }
            }
            if (isFinished) {
                //ads
                if (playCount >= 2) {
                    showInterstitialAndFinish();
                } else {
                    // Fewer than two plays: the default back behaviour closes the activity without
                    // an ad.
                    return super.onKeyDown(keyCode, event);
                }
            } else {
                showExitDialog();

                // Consumes the key so the exit dialog decides whether to leave.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //save user data
        GameUtils.backupScore(this);

        if (musicEnabled) {
            SoundPlayer.pauseMusic();
            SoundPlayer.stopMusic();
        }
        // Closes an open exit or reward dialog so it does not stay attached while the activity is
        // paused.
        if (currentDialog != null && dialogShowing) {
            currentDialog.dismiss();
        }
        // Pairs with the registration in onResume, so accelerometer updates stop while the
        // activity is paused.
        sensorManager.unregisterListener(cardView);

        if (adView != null) {
            adView.pause();
        }

        // The listener is kept while a rewarded video is in progress, so its reward callback can
        // still reach this activity.
        if (!rewardVideoShown) {
            IronSource.removeRewardedVideoListener();
        }
    }

    /**
     * Only the reward callback acts: it credits cards through showRewardResult; every other
     * callback is empty.
     */
    RewardedVideoListener rewardListener = new RewardedVideoListener() {
        /**
         * Invoked when the video ad finishes playing.
         */
        @Override
        public void onRewardedVideoAdEnded() {
        }

        /**
         * Invoked when the RewardedVideo ad view has opened.
         */
        @Override
        public void onRewardedVideoAdOpened() {
        }

        /**
         * Invoked when the RewardedVideo ad view is about to be closed.
         */
        @Override
        public void onRewardedVideoAdClosed() {
        }

        /**
         * Invoked when there is a change in the ad availability status.
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
        }

        /**
         * Invoked when the user completed the video and should be rewarded.
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            showRewardResult();
        }

        @Override
        public void onRewardedVideoAdStarted() {
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed before anything below reads DisplayScale.scale.
        DisplayScale.scale = getResources().getDisplayMetrics().density;
        GuaGuaApplication.getLoginStatus();
        SharedPreferences prefs = getSharedPreferences(DisplayScale.PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            // Music defaults to on when no preference has been stored.
            musicEnabled = prefs.getBoolean(DisplayScale.KEY_MUSIC, true);
            if (musicEnabled) {
                SoundPlayer.playMusic(this, R.raw.ukulele);
                SoundPlayer.resumeMusic();
            }
        }

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The card view receives accelerometer events at UI rate from resume until pause.
        sensorManager.registerListener(cardView,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);

        cardView.setIsLandscape(landscape);

        IronSource.onResume(this);
        // When returning from a rewarded video, only the flag is cleared, because the listener
        // stayed registered through onPause.
        if (rewardVideoShown) {
            rewardVideoShown = false;
        } else {
            IronSource.setRewardedVideoListener(rewardListener);
        }


        if (adView != null) {
            adView.resume();
        }

    }

    public interface CardMarker {}
}
