/*
 * Builds and drives the main lobby screen. onCreate wires the hall view, status bar, topic pager,
 * card showcase and three in-layout dialogs (buy, my cards, ranking) through callback objects that
 * read the activity's fields only when they fire. It also shows reward and notice prompts based on
 * the launch extras and stored preferences. onResume runs on every return: it may show an
 * interstitial ad, reloads the owned-card list, checks the stored score for a first run or a new
 * app version, grants cards, restores sound settings and reapplies the current topic. Fields such
 * as myCards, cardCounts, topicNeedsRefresh and the dialog flags carry state between these steps.
 */
package com.torletro.scratchfun_xmas;

import common.CardEntry;
import common.ChoiceAdapter;
import display.DisplayScale;
import common.SoundSettings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.effects.GameUtils;
import app.effects.SessionCounters;
import app.effects.SoundPlayer;
import app.effects.WinStreakTracker;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ironsource.mediationsdk.IronSource;
import com.torletro.scratchfun_xmas.cardview.ScratchCardBase;
import com.torletro.scratchfun_xmas.scratchlib.util.FormatUtil;
import com.torletro.scratchfun_xmas.widget.BuyCardDialog;
import com.torletro.scratchfun_xmas.widget.HallView;
import com.torletro.scratchfun_xmas.widget.MyCardDialog;
import com.torletro.scratchfun_xmas.widget.RankingDialog;
import com.torletro.scratchfun_xmas.widget.SellCardShowcase;
import com.torletro.scratchfun_xmas.widget.StatusBar;
import com.torletro.scratchfun_xmas.widget.TopicPager;

import java.util.ArrayList;
import java.util.HashMap;

import config.ConfigIds;

/**
 * Main lobby entry screen.
 */
public class Lobby extends FragmentActivity {

    /**
     * Store-page URI opened by the startup notice dialog's positive button.
     */
    private static final String NOTICE_LINK = "market://details?id=com.bunny_scratch.fl";

    /**
     * False until the first onResume shows the hall message; the bonus check in onResume can set
     * it back to false so the message shows again.
     */
    private boolean hallMessageShown;
    /**
     * Set at the end of onCreate so that only the first onResume chooses the topic from the score
     * tier; cleared afterwards so later resumes keep the topic the user picked.
     */
    private boolean topicNeedsRefresh;
    /**
     * Set in onCreate when the launch extras carry RewardNum above 0 or equal to -1; it suppresses
     * the notice dialog and the hall message.
     */
    private boolean skipStartupPrompts;

    private StatusBar statusBar;
    private HallView hallView;
    private TopicPager topicPager;
    private SellCardShowcase sellCardShowcase;
    private BuyCardDialog buyCardDialog;
    private MyCardDialog myCardDialog;
    private RankingDialog rankingDialog;
    private RelativeLayout backgroundLayout;
    private View backgroundView;
    /**
     * The activity itself, kept so the anonymous listeners below can start activities and read
     * resources.
     */
    private Context context;
    /**
     * Guards against opening a second exit dialog while one is up; the dialog's dismiss listener
     * clears it.
     */
    private boolean exitDialogShown;
    /**
     * Loaded once in onCreate by WinStreakTracker and used only to fill cardCounts.
     */
    public int savedCount;
    /**
     * Holds CardEntry objects; GameUtils.loadItemList refills it on create and on each resume, and
     * the status bar counter is the sum of every entry's count.
     */
    public ArrayList myCards = new ArrayList(); //我的卡
    /**
     * Filled once in onCreate from savedCount and passed to every showcase load and refresh.
     */
    public HashMap cardCounts = new HashMap();
    /**
     * Time of the latest onResume, compared with the application's last ad time to space out
     * interstitials.
     */
    private long lastResumeTime;

    /**
     * Guards showSelectionDialog against opening twice; cleared by that dialog's dismiss listener.
     */
    private boolean listDialogShown;

    /**
     * Runs once per instance. The callbacks set up here read fields such as statusBar and
     * buyCardDialog when they fire, not when they are created, so those fields can be assigned
     * further down.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        // The crash handler is installed before any other setup, so failures later in onCreate
        // also reach it.
        GameUtils.installCrashHandler();

        // Restart through the launcher when the stored locale no longer matches
        String savedLocaleName = GuaGuaApplication.localeName;
        // A null stored locale skips the check. finish() does not leave onCreate, so the rest of
        // the setup still runs for this instance.
        if (savedLocaleName != null) {
            if (!savedLocaleName.equals(GameUtils.getLocaleName())) {
                Intent launcherIntent = new Intent();
                launcherIntent.setClass(this, Launcher.class);
                startActivity(launcherIntent);
                finish();
            }
        }

        // Hardware-accelerated rendering
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(2131492894);

        // Store screen density
        DisplayScale.scale = getResources().getDisplayMetrics().density;

        // cardCounts is filled here, before any showcase load reads it in applyTopic or onResume.
        savedCount = WinStreakTracker.loadSavedCount(this);
        WinStreakTracker.fillTable(cardCounts, savedCount);

        GameUtils.initVibrator(this);
        IronSource.init(this, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO);

        skipStartupPrompts = false;
        // With no extras, getExtras returns null and the call below throws; the empty catch then
        // treats the launch as having no reward. A missing key makes getInt return 0, which shows
        // no prompt.
        try {
            Bundle bundle = getIntent().getExtras();
            final int rewardNum = bundle.getInt("RewardNum");

            // For example, RewardNum 500 shows 500 formatted with formatMoneyPattern, and 500 is
            // added to the money only when the positive button is pressed.
            if (rewardNum > 0) {
                AlertDialog.Builder rewardBuilder = new AlertDialog.Builder(this);
                rewardBuilder.setTitle(getString(2131755156));
                rewardBuilder.setMessage(getString(2131755155, String.format(FormatUtil.formatMoneyPattern, rewardNum)));

                rewardBuilder.setPositiveButton(getString(2131755129), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // statusBar is read when the button is clicked, and by then onCreate has
                        // assigned it.
                        GameUtils.addMoney(context, rewardNum, statusBar);
                    }
                });
                final AlertDialog rewardDialog = rewardBuilder.create();
                // Outside touches are disabled and the key listener below consumes every key, Back
                // included, so the positive button is the only way to close the dialog and collect
                // the reward.
                rewardDialog.setCanceledOnTouchOutside(false);
                rewardDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                });
                rewardDialog.show();

                skipStartupPrompts = true;
            } else if (rewardNum == -1) {
                skipStartupPrompts = true;
            }
        } catch (Exception e) {
        }

        if (!skipStartupPrompts) {
            final SharedPreferences prefs = getSharedPreferences(DisplayScale.PREFS_NAME, Context.MODE_PRIVATE);
            int noticeCount = prefs.getInt(DisplayScale.NOTICE_COUNT_KEY, 0);
            boolean noticeAccepted = prefs.getBoolean(DisplayScale.NOTICE_SHOWN_KEY, false);

            // The notice shows only if it was never accepted, the device is not in Traditional
            // Chinese, the linked package is not installed, and it has shown fewer than 10 times.
            // For example, with a stored count of 9 it shows once more, and the count becomes 10,
            // which blocks later launches.
            if (!noticeAccepted && !GameUtils.isTraditionalChinese() && !GameUtils.isPackageInstalled(this, "com.bunny_scratch.fl") && noticeCount < 10) {
                final AlertDialog.Builder noticeBuilder = new AlertDialog.Builder(this);
                noticeBuilder.setTitle(2131755313);
                noticeBuilder.setMessage(2131755312);

                noticeBuilder.setPositiveButton(2131755163, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The accepted flag is committed before the store is opened, so the notice
                        // stops even if opening the link fails; that failure is swallowed by the
                        // empty catch.
                        prefs.edit().putBoolean(DisplayScale.NOTICE_SHOWN_KEY, true).commit();
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(NOTICE_LINK));
                            if (context != null) {
                                context.startActivity(intent);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });

                noticeBuilder.setNegativeButton(2131755128, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                noticeBuilder.create().show();

                // The count goes up each time the dialog is shown, whichever button is pressed or
                // even if none is.
                prefs.edit().putInt(DisplayScale.NOTICE_COUNT_KEY, noticeCount + 1).commit();
            }
        }

        // Turns on crash collection and logs a view_item event naming this screen to the
        // application's analytics instance.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        Bundle eventData = new Bundle();
        eventData.putString("item_category", "screen");
        eventData.putString("item_name", "EVO - Lobby");
        GuaGuaApplication.analytics.logEvent("view_item", eventData);

        // Collected rewards are applied before the item list is loaded, so myCards holds the
        // counts after those rewards.
        GameUtils.applyCollectedRewards(context);
        GameUtils.loadItemList(context, myCards);

        RelativeLayout rootView = findViewById(2131296723);
        hallView = findViewById(2131296515);
        hallView.setRootView(rootView);
        // The hall reports money changes, store picks and collected cards; each handler writes
        // straight into the status bar texts.
        hallView.setCallBack(new HallView.HallCallback() {

            public void onMoneyUpdated(String message) {
                statusBar.getMoneyText().setText(message);
            }

            // 8881 and 8882 each pick a store URI. Any other number leaves the intent without
            // data, and any exception from startActivity is only logged.
            public void onStoreItemSelected(int itemNumber) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    switch (itemNumber) {
                        case 8881:
                            intent.setData(Uri.parse("market://details?id=com.bunny_scratch.fl"));
                            break;
                        case 8882:
                            intent.setData(Uri.parse("market://details?id=com.bunny_scratch.las_vegas"));
                            break;
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    Log.d("TEST", e.toString());
                }
            }

            @Override
            public void onCardCollected(int cardID, int count) {
                GameUtils.addItemCount(context, myCards, cardID, count);
                int cardCount = 0;
                int cardSize = myCards.size();
                for (int i = 0; i < cardSize; i++) {
                    cardCount = cardCount + Integer.valueOf(((CardEntry) myCards.get(i)).count);
                }
                statusBar.getCardText().setText(String.valueOf(cardCount));
            }

            public void onHallIdle() { /* No action */ }
        });
        // Returning true consumes every touch delivered to the hall view, so those events go no
        // further.
        hallView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        statusBar = findViewById(2131296806);
        statusBar.setCallBack(new StatusBar.StatusBarCallback() {

            // The click sound plays for every id. Ids 0 and 2 share one share link, 7 uses
            // another, 6 opens a social profile, 8 shows the my-cards dialog, 9 the settings list
            // and 11 a URL from a string resource; other ids do nothing else.
            public void onMenuSelected(int id) {
                SoundPlayer.playSound(SoundPlayer.clickSound);
                switch (id) {
                    case 0:
                    case 2:
                        GameUtils.shareLink(context, getString(2131755188), getString(2131755187), true);
                        break;
                    case 6:
                        GameUtils.openUrl(context, "https://social.example/examplegame", "twitter://user?screen_name=examplegame");
                        break;
                    case 7:
                        GameUtils.shareLink(context, getString(2131755190), getString(2131755189), true);
                        break;
                    case 8:
                        if (myCardDialog != null) {
                            myCardDialog.show();
                        }
                        break;
                    case 9:
                        showSelectionDialog();
                        break;
                    case 11:
                        Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW);
                        launchBrowserIntent.setData(Uri.parse(getString(2131755333)));
                        if (context != null) {
                            context.startActivity(launchBrowserIntent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        topicPager = findViewById(2131296545);
        topicPager.setCallBack(new TopicPager.TopicCallback() {
            // Each page change in the topic pager reloads and restyles the whole lobby through
            // applyTopic.
            public void onTopicSelected(int topicID) {
                applyTopic(topicID);
            }
        });

        sellCardShowcase = findViewById(2131296541);
        sellCardShowcase.setCallBack(new SellCardShowcase.ShowcaseCallback() {
            @Override
            public void onCardHighlighted(int dialogDelay) {
            }


            @Override
            public void onCardInfo(int unlockScore) {
                AlertDialog.Builder unlockBuilder = new AlertDialog.Builder(context);
                unlockBuilder.setMessage(context.getString(2131755143, String.format(FormatUtil.formatDicimalPattern, unlockScore)));
                unlockBuilder.setTitle(2131755144);
                unlockBuilder.setNegativeButton(context.getString(2131755128),
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                unlockBuilder.create().show();
            }

            @Override
            public void onCardBuy(ScratchCardBase card, int id) {
                // buyCardDialog is assigned after this callback is set, but it is read only when a
                // card is bought.
                buyCardDialog.show(card, id);
            }

        });

        buyCardDialog = findViewById(2131296371);
        buyCardDialog.setCallBack(new BuyCardDialog.BuyCallback() {
            // The buy dialog does not keep its own selection; it asks the showcase for the current
            // card id and price each time.
            public int getSelectedCardId() {
                return sellCardShowcase.getSelectCardID();
            }

            public int getSelectedCardPrice() {
                return sellCardShowcase.getSelectCardPrice();
            }

            public void onMoneyUpdated(String message) {
                statusBar.getMoneyText().setText(message);
            }

            @Override
            public void onCardCountChanged(String message) {
                if (myCardDialog != null) {
                    if (myCardDialog.getMyCardShowcaseAdapter() != null) {
                        myCardDialog.getMyCardShowcaseAdapter().notifyDataSetChanged();
                    }
                }
                statusBar.getCardText().setText(message);
                myCardDialog.show();
            }

            @Override
            public void onUnused(int a, int b) { /* No action */ }
        });

        rankingDialog = findViewById(2131296712);
        rankingDialog.setCallBack(new RankingDialog.RankingCallback() {
            public void onRankingClosed() { /* No action */ }
        });

        myCardDialog = findViewById(2131296647);
        myCardDialog.setCallBack(new MyCardDialog.MyCardCallback() {
            // The my-cards dialog shows whatever card total the status bar last displayed, as set
            // by onResume, onCardCollected or a purchase.
            public String getCardCountText() {
                return statusBar.getCardText().getText().toString();
            }
        });

        // Both backgrounds are replaced per topic in applyTopic.
        backgroundLayout = findViewById(2131296506);
        backgroundView = findViewById(2131296505);

        // Lets the first onResume pick the starting topic from the player's score tier.
        topicNeedsRefresh = true;
    }

    /**
     * Loads the showcase with one topic's cards and applies that topic's drawables to the status
     * bar, the three dialogs, the pager and both backgrounds, then selects the first card. Ids 0
     * to 3 each have a case; any other id changes nothing except the card selection. The method
     * returns early if the showcase has not been found yet.
     */
    private void applyTopic(int currentTopicId) {
        if (sellCardShowcase == null) {
            return;
        } else {
            // The score tier decides which topics are unlocked: topic n is unlocked when the tier
            // is at least n, and a locked topic gets its progress from progressPercent(n, score).
            // For example, at tier 2 topics 1 and 2 are unlocked, while topic 3 shows partial
            // progress.
            long currentScore = GameUtils.getScore(this);
            int progressTier = WinStreakTracker.amountTier(currentScore);
            switch (currentTopicId) {
                case 1:
                    // SessionCounters.sessionCount is set to the topic id in every case, so it
                    // always matches the topic on display.
                    SessionCounters.sessionCount = 1;
                    sellCardShowcase.loadCards(5000, ConfigIds.TOPIC_1_CARD_IDS, ConfigIds.TOPIC_1_CARD_INFO, cardCounts, progressTier >= 1, WinStreakTracker.progressPercent(1, currentScore));
                    statusBar.setIcons(
                            2131231415, 2131231404,
                            2131231420, 2131231409,
                            2131231408, 2131231407
                    );
                    buyCardDialog.setStyle(2131231403, 2131231400, 2131231416, 2131231397);
                    myCardDialog.setStyle(2131231403, 2131231400, 2131231412);
                    rankingDialog.setStyle(2131231403, 2131231400, 2131231417);
                    topicPager.setTopicStyle(2131231414, (progressTier >= 1), 1);
                    backgroundLayout.setBackgroundResource(2131231419);
                    backgroundView.setBackgroundResource(2131231406);
                    break;
                case 2:
                    SessionCounters.sessionCount = 2;
                    sellCardShowcase.loadCards(30000, ConfigIds.TOPIC_2_CARD_IDS, ConfigIds.TOPIC_2_CARD_INFO, cardCounts, progressTier >= 2, WinStreakTracker.progressPercent(2, currentScore));
                    statusBar.setIcons(
                            2131230862, 2131230853,
                            2131231420, 2131230857,
                            2131230856, 2131230855
                    );
                    buyCardDialog.setStyle(2131230852, 2131230849, 2131230863, 2131230846);
                    myCardDialog.setStyle(2131230852, 2131230849, 2131230859);
                    rankingDialog.setStyle(2131230852, 2131230849, 2131230864);
                    topicPager.setTopicStyle(2131230861, (progressTier >= 2), 2);
                    backgroundLayout.setBackgroundResource(2131230866);
                    backgroundView.setBackgroundResource(2131230854);
                    break;
                case 3:
                    SessionCounters.sessionCount = 3;
                    sellCardShowcase.loadCards(200000, ConfigIds.TOPIC_3_CARD_IDS, ConfigIds.TOPIC_3_CARD_INFO, cardCounts, progressTier >= 3, WinStreakTracker.progressPercent(3, currentScore));
                    statusBar.setIcons(
                            2131231253, 2131231243,
                            2131231420, 2131231247,
                            2131231246, 2131231245
                    );
                    buyCardDialog.setStyle(2131231242, 2131231239, 2131231254, 2131231236);
                    myCardDialog.setStyle(2131231242, 2131231239, 2131231250);
                    rankingDialog.setStyle(2131231242, 2131231239, 2131231255);
                    topicPager.setTopicStyle(2131231252, (progressTier >= 3), 3);
                    backgroundLayout.setBackgroundResource(2131231257);
                    backgroundView.setBackgroundResource(2131231244);
                    break;
                case 0:
                    SessionCounters.sessionCount = 0;
                    // Topic 0 is always unlocked and always gets a progress value of 100, whatever
                    // the score.
                    sellCardShowcase.loadCards(0, ConfigIds.TOPIC_0_CARD_IDS, ConfigIds.TOPIC_0_CARD_INFO, cardCounts, true, 100);
                    statusBar.setIcons(
                            2131231181, 2131231172,
                            2131231187, 2131231176,
                            2131231175, 2131231174
                    );
                    buyCardDialog.setStyle(2131231171, 2131231168, 2131231182, 2131231165);
                    myCardDialog.setStyle(2131231171, 2131231168, 2131231178);
                    rankingDialog.setStyle(2131231171, 2131231168, 2131231183);
                    topicPager.setTopicStyle(2131231180, true, 0);
                    backgroundLayout.setBackgroundResource(2131231186);
                    backgroundView.setBackgroundResource(2131231173);
                    break;
            }
            // The selection is reset to the first card after every topic load, including loads
            // triggered by onResume.
            sellCardShowcase.selectCard(0);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Any restore from saved state sends the user back to the Launcher and finishes this instance,
     * so the lobby is never rebuilt from a saved bundle.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d("TEST", "onRestoreInstanceState");
        Intent gotoIntent = new Intent();
        gotoIntent.setClass(this, Launcher.class);
        startActivity(gotoIntent);
        finish();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        GuaGuaApplication application = (GuaGuaApplication) getApplication();
        // Only the login status is saved, under the key that GuaGuaApplication.getLoginStatus
        // returns.
        outState.putBoolean(GuaGuaApplication.getLoginStatus(), application.isLoggedIn());
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }

    /**
     * Handles only the first Back event; repeats from holding the key and all other keys go to the
     * superclass. Back closes the first visible in-layout dialog, checked in the order my cards,
     * buy, ranking. If none is visible, it opens the exit dialog. In every Back case it returns
     * true, so the activity is not finished by default.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (myCardDialog.getVisibility() == View.VISIBLE) {
                myCardDialog.dismiss(false);
                return true;
            } else if (buyCardDialog.getVisibility() == View.VISIBLE) {
                buyCardDialog.dismiss(false);
                return true;
            } else if (rankingDialog.getVisibility() == View.VISIBLE) {
                rankingDialog.dismiss(false);
                return true;
            } else {
                // If the exit dialog is already up, Back is still consumed but nothing new opens.
                if (!exitDialogShown) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setMessage(getString(2131755138));
                    alertDialogBuilder.setTitle(getString(2131755139));
                    Dialog dialog;
                    // The positive button opens this app's store page without leaving the lobby.
                    alertDialogBuilder.setPositiveButton(getString(2131755154), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.torletro.scratchfun_xmas"));
                            startActivity(intent);
                        }
                    });
                    // The negative button starts the Leave activity and finishes the lobby.
                    alertDialogBuilder.setNegativeButton(getString(2131755137), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            Intent gotoIntent = new Intent();
                            gotoIntent.setClass(context, Leave.class);
                            context.startActivity(gotoIntent);
                            finish();
                        }
                    });

                    dialog = alertDialogBuilder.create();
                    // The dismiss listener runs after either button and after a cancel, so the
                    // flag is always cleared and Back can open the dialog again.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface dialog) {
                            exitDialogShown = false;
                        }
                    });
                    dialog.show();

                    exitDialogShown = true;
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
        // The score is backed up on every pause; onResume decodes both the backup and the current
        // score to choose its branch.
        GameUtils.backupScore(this);
        // Music is stopped only if it is enabled; onResume starts it again from the stored
        // setting.
        if (SoundPlayer.musicEnabled) {
            SoundPlayer.pauseMusic();
            SoundPlayer.stopMusic();
        }
    }

    protected void onResume() {
        super.onResume();
        // The resume time is taken first so that the ad interval check and the stored last-ad time
        // use the same value.
        lastResumeTime = System.currentTimeMillis();

        DisplayScale.scale = getResources().getDisplayMetrics().density;

        // A new interstitial load is requested on each resume, whether or not one is shown below.
        GuaGuaApplication.loadInterstitialAd(this);
        try {
            // An ad is shown only if one is loaded and more than 240000 ms have passed since the
            // last one. For example, a resume 200000 ms after the last ad skips it, and one after
            // 250000 ms shows it and updates the shared time. Any exception is ignored.
            long lapseAd = lastResumeTime - GuaGuaApplication.lastAdShownTime;
            InterstitialAd interstitialAd = GuaGuaApplication.getInterstitialAd(this);
            if ((interstitialAd != null)
                    && (lapseAd > 240000L)) {
                interstitialAd.show(this);
                GuaGuaApplication.lastAdShownTime = lastResumeTime;
            }
        } catch (Exception e) {
        }

        // These stay empty unless the score branches or the bonus check below fill them, and both
        // are passed to the hall message.
        String message = "";
        String tickerMessage = "";
        if (GuaGuaApplication.items != null) {
            if ((GuaGuaApplication.items.size() > 0) && (topicPager.getNotificatonTextView() != null)) {
                // Picks a ticker line by taking a draw below 1000 modulo the list size; for
                // example, 523 with 7 items gives index 5.
                int index = GameUtils.random.nextInt(1000);
                index = index % GuaGuaApplication.items.size();

                String msg = (String) GuaGuaApplication.items.get(index);
                topicPager.getNotificatonTextView().setText(msg);
                topicPager.getNotificatonTextView().setSelected(true);
            }
        }

        // The list is reloaded on each resume, and the same list object is handed to both dialogs
        // that display or change card counts.
        GameUtils.loadItemList(context, myCards);

        if (myCardDialog != null) {
            myCardDialog.setMyCardsList(myCards);
        }
        if (buyCardDialog != null) {
            buyCardDialog.setMyCardsList(myCards);
        }
        SharedPreferences prefs = getSharedPreferences(DisplayScale.PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs != null) {
            String backupScoreText = prefs.getString(DisplayScale.KEY_SCORE_BACKUP, "0a;0b;0c;-1");
            String scoreText = prefs.getString(DisplayScale.KEY_SCORE, "0a;0b;0c;-1");

            // A decoded value of -1 is treated as no usable score, and the branches below depend
            // on it.
            long backupScore = GameUtils.decodeScore(backupScoreText);
            long curScore = GameUtils.decodeScore(scoreText);

            // With both scores valid, a change in the app's versionName is stored, then 25 each of
            // four cards chosen by the score tier are granted along with a message. For example,
            // tier 2 grants cards 39, 43, 51 and 47. The stored name defaults to "1" when missing.
            if (backupScore != -1 && curScore != -1) {
                String savedVersionName = prefs.getString(DisplayScale.VERSION_KEY, "1");
                try {
                    String pkgVerName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    if (!pkgVerName.equals(savedVersionName)) {
                        prefs.edit().putString(DisplayScale.VERSION_KEY, pkgVerName).commit();
                        int progressTier = WinStreakTracker.amountTier(GameUtils.getScore(this));
                        switch (progressTier) {
                            case 1:
                                GameUtils.addItemCount(context, myCards, 38, 25);
                                GameUtils.addItemCount(context, myCards, 42, 25);
                                GameUtils.addItemCount(context, myCards, 50, 25);
                                GameUtils.addItemCount(context, myCards, 46, 25);
                                break;
                            case 2:
                                GameUtils.addItemCount(context, myCards, 39, 25);
                                GameUtils.addItemCount(context, myCards, 43, 25);
                                GameUtils.addItemCount(context, myCards, 51, 25);
                                GameUtils.addItemCount(context, myCards, 47, 25);
                                break;
                            case 3:
                                GameUtils.addItemCount(context, myCards, 40, 25);
                                GameUtils.addItemCount(context, myCards, 44, 25);
                                GameUtils.addItemCount(context, myCards, 52, 25);
                                GameUtils.addItemCount(context, myCards, 48, 25);
                                break;
                            case 0:
                                GameUtils.addItemCount(context, myCards, 37, 25);
                                GameUtils.addItemCount(context, myCards, 41, 25);
                                GameUtils.addItemCount(context, myCards, 49, 25);
                                GameUtils.addItemCount(context, myCards, 45, 25);
                                break;
                        }
                        message = getString(2131755132);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (curScore == -1) {
                message = getString(2131755133);

                GameUtils.saveScore(context, 100L);
                try {
                    String pkgVerName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                    prefs.edit().putString(DisplayScale.VERSION_KEY, pkgVerName).commit();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                GameUtils.addItemCount(context, myCards, 41, 20);
                GameUtils.addItemCount(context, myCards, 37, 20);
                GameUtils.addItemCount(context, myCards, 49, 20);
                GameUtils.addItemCount(context, myCards, 45, 20);
                GameUtils.addItemCount(context, myCards, 53, 20);
                GameUtils.addItemCount(context, myCards, 67, 20);
                GameUtils.addItemCount(context, myCards, 63, 20);

                prefs.edit().putLong(DisplayScale.TIME_KEY, System.currentTimeMillis()).commit();
            }

            // A missing timestamp defaults to now. The bonus is offered only when isExpired says
            // so and the gift is not already offered. Clearing hallMessageShown makes the hall
            // message show again on this resume.
            long bonusTime = prefs.getLong(DisplayScale.TIME_KEY, System.currentTimeMillis());
            if (GameUtils.isExpired(bonusTime) && !hallView.getHasBonusGame()) {
                tickerMessage = getString(2131755134);
                hallMessageShown = false;
                hallView.setHasBonusGame(true);
            }

            // The money text always shows the stored score formatted with formatDicimalPattern,
            // overwriting anything a callback wrote earlier.
            statusBar.getMoneyText().setText(String.format(FormatUtil.formatDicimalPattern, GameUtils.getScore(this)));

            int cardCount = 0;
            int cardSize = myCards.size();
            // The card total is summed the same way as in onCardCollected.
            for (int i = 0; i < cardSize; i++) {
                cardCount = cardCount + Integer.valueOf(((CardEntry) myCards.get(i)).count);
            }
            statusBar.getCardText().setText(String.valueOf(cardCount));
        } else {
            statusBar.getMoneyText().setText("0");
            statusBar.getCardText().setText("0");
        }

        if (sellCardShowcase != null) {
            // Only on the first resume: the showcase is filled with the tier's topic as unlocked
            // at 100 and the pager is moved to it. For example, a tier-3 score opens on topic 3.
            if (topicNeedsRefresh) {
                int progressTier = WinStreakTracker.amountTier(GameUtils.getScore(this));
                switch (progressTier) {
                    case 1:
                        sellCardShowcase.refreshCards(ConfigIds.TOPIC_1_CARD_IDS, ConfigIds.TOPIC_1_CARD_INFO, cardCounts, true, 100);
                        topicPager.setTopic(1);
                        break;
                    case 2:
                        sellCardShowcase.refreshCards(ConfigIds.TOPIC_2_CARD_IDS, ConfigIds.TOPIC_2_CARD_INFO, cardCounts, true, 100);
                        topicPager.setTopic(2);
                        break;
                    case 3:
                        sellCardShowcase.refreshCards(ConfigIds.TOPIC_3_CARD_IDS, ConfigIds.TOPIC_3_CARD_INFO, cardCounts, true, 100);
                        topicPager.setTopic(3);
                        break;
                    case 0:
                        sellCardShowcase.refreshCards(ConfigIds.TOPIC_0_CARD_IDS, ConfigIds.TOPIC_0_CARD_INFO, cardCounts, true, 100);
                        topicPager.setTopic(0);
                        break;
                }
                topicNeedsRefresh = false;
            }
            // Runs on every resume, so lock state and progress are rechecked against the current
            // score and the topic the pager shows.
            applyTopic(topicPager.getCurrentTopicId());

        }

        if (prefs != null) {
            // The music setting is copied into both SoundSettings and SoundPlayer. When missing,
            // music, sound effects and animations default to on and vibration to off.
            SoundSettings.musicEnabled = prefs.getBoolean(DisplayScale.KEY_MUSIC, true);
            SoundSettings.enabled = prefs.getBoolean(DisplayScale.KEY_SOUND_EFFECTS, true);
            SoundSettings.vibrationEnabled = prefs.getBoolean(DisplayScale.VIBRATE_KEY, false);
            SoundSettings.animationsEnabled = prefs.getBoolean(DisplayScale.KEY_ANIMATIONS, true);
            SoundPlayer.musicEnabled = prefs.getBoolean(DisplayScale.KEY_MUSIC, true);
            if (SoundPlayer.musicEnabled) {
                // Starting and then resuming music pairs with the pause and stop in onPause.
                SoundPlayer.playMusic(this, 2131689483);
                SoundPlayer.resumeMusic();
            }
        }

        // The hall message appears once per instance unless the bonus check resets
        // hallMessageShown. A reward launch hides the message but still refreshes the menu.
        if (!hallMessageShown) {
            hallMessageShown = true;
            if (hallView != null) {
                if (!skipStartupPrompts) {
                    hallView.showMessage(getString(2131755193), message, tickerMessage);
                }
                statusBar.refreshMenu();
            }
        }
    }

    /**
     * Opened from status bar menu id 9. The list comes from ChoiceAdapter, and the builder is
     * given no item click listener. The flag blocks a second copy while the dialog is open.
     */
    public void showSelectionDialog() {
        if (listDialogShown) {
            return;
        }

        AlertDialog.Builder setupBuilder = new AlertDialog.Builder(this);
        setupBuilder.setTitle(2131755157);
        setupBuilder.setAdapter(new ChoiceAdapter(this), null);
        setupBuilder.setNegativeButton(2131755128, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog setupDialog = setupBuilder.show();
        // The dismiss listener is attached just after show(), so it still runs for every later
        // dismissal and clears the flag.
        setupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                listDialogShown = false;
            }
        });
        listDialogShown = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
