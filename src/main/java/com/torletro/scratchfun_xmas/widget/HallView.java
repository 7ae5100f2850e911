/*
 * Lays out the lobby's hall strip in a RelativeLayout: an hourly gift button on the left, a column
 * of two store buttons on the right, and a hidden full-size message panel. setHasBonusGame shows
 * or hides the gift. Tapping the gift runs takeGift, which grants cards and coins through
 * HallCallback, saves the bonus time and hides the gift again. showMessage fills and reveals the
 * panel; its close button hides the panel and calls onHallIdle. The store buttons only pass their
 * fixed item numbers to onStoreItemSelected.
 */
package com.torletro.scratchfun_xmas.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.effects.GameUtils;
import app.effects.SessionCounters;
import app.effects.WinStreakTracker;

import com.torletro.scratchfun_xmas.R;
import com.torletro.scratchfun_xmas.scratchlib.util.FormatUtil;

import java.util.ArrayList;

import display.DisplayScale;

/**
 * The hall strip of the lobby: the hourly bonus gift, two store links, and a message panel shown
 * over them.
 */
public class HallView extends RelativeLayout {

    /**
     * Receives what the hall grants and when its message panel is closed.
     */
    public interface HallCallback {
        void onMoneyUpdated(String message);

        void onStoreItemSelected(int itemNumber);

        void onCardCollected(int cardID, int count);

        void onHallIdle();
    }

    /**
     * The count of cards of one kind granted per gift, passed to onCardCollected.
     */
    private static final int GIFT_CARDS = 10;
    /**
     * The coins added to the stored score per gift.
     */
    private static final int GIFT_COINS = 20;

    private HallCallback callBack;
    private RelativeLayout rootLayout;
    /**
     * Mirrors the gift button's visibility. Only setHasBonusGame writes it.
     */
    private boolean hasBonusGame;
    private final TextView giftView;

    /**
     * Covers the hall while a message is shown.
     */
    private final RelativeLayout messageLayer;
    private TextView titleText;
    private TextView messageText;
    private TextView tickerText;

    public HallView(Context context, AttributeSet attrs) {
        super(context, attrs);

        giftView = new TextView(context);
        giftView.setText(R.string.widget_hourly_gift);
        WidgetStyle.boldCentered(giftView, 0xFF212121, 14);
        giftView.setPadding(dp(8), 0, dp(8), 0);
        giftView.setBackgroundResource(R.drawable.widget_gift);
        giftView.setVisibility(GONE);
        giftView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                takeGift();
            }
        });
        // A fixed 96 dp square, centred vertically at the left edge.
        LayoutParams giftParams = new LayoutParams(dp(96), dp(96));
        giftParams.addRule(ALIGN_PARENT_LEFT);
        giftParams.addRule(CENTER_VERTICAL);
        giftParams.leftMargin = dp(16);
        addView(giftView, giftParams);

        LinearLayout storeItems = new LinearLayout(context);
        storeItems.setOrientation(LinearLayout.VERTICAL);
        // Each button hands its fixed number to onStoreItemSelected unchanged.
        addStoreItem(storeItems, R.string.widget_store_bunny, 8881);
        addStoreItem(storeItems, R.string.widget_store_vegas, 8882);
        LayoutParams storeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        storeParams.addRule(ALIGN_PARENT_RIGHT);
        storeParams.addRule(CENTER_VERTICAL);
        storeParams.rightMargin = dp(16);
        addView(storeItems, storeParams);

        // Created here but filled by buildMessageLayer, which the constructor runs after the gift
        // and store views already exist.
        messageLayer = new RelativeLayout(context);
        buildMessageLayer(context);
    }

    /**
     * The lobby's root layout. The hall shows everything within its own bounds, so the root is
     * only kept.
     */
    public void setRootView(RelativeLayout root) {
        rootLayout = root;
    }

    public void setCallBack(HallCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows the message panel with title and message; a non-empty ticker runs in a marquee line.
     * Closing the panel calls onHallIdle.
     */
    public void showMessage(String title, String message, String ticker) {
        titleText.setText(title);
        messageText.setText(message);
        // An empty or null message hides the text, leaving only the title and the ticker.
        messageText.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        tickerText.setText(ticker);
        tickerText.setVisibility(TextUtils.isEmpty(ticker) ? GONE : VISIBLE);
        // A marquee TextView scrolls only while it is selected, so this starts the ticker without
        // giving it focus.
        tickerText.setSelected(true);
        messageLayer.setVisibility(VISIBLE);
    }

    /**
     * True shows the hourly gift until it is taken.
     */
    public void setHasBonusGame(boolean hasBonusGame) {
        this.hasBonusGame = hasBonusGame;
        giftView.setVisibility(hasBonusGame ? VISIBLE : GONE);
    }

    /**
     * True while the gift is offered and not yet taken.
     */
    public boolean getHasBonusGame() {
        return hasBonusGame;
    }

    /**
     * Grants 10 cards of one random dealt card of the current topic, or of the highest unlocked one
     * when that is locked, and 20 coins, stamps the bonus time and hides the gift.
     */
    private void takeGift() {
        // Blocks a repeat tap once the gift has been taken.
        if (!hasBonusGame) {
            return;
        }
        Context context = getContext();

        // The shown topic when it is open, else the highest open one.
        int topic = Math.min(SessionCounters.sessionCount, WinStreakTracker.amountTier(GameUtils.getScore(context)));
        // Example: sessionCount 2 and a tier of 1 give topic 1. A result outside the four topic
        // tables, such as sessionCount 7 with tier 6, falls back to topic 0.
        if (topic < 0 || topic >= MyCardDialog.TOPIC_IDS.length) {
            topic = 0;
        }
        int[] ids = MyCardDialog.TOPIC_IDS[topic];
        String[] classNames = MyCardDialog.TOPIC_CLASSES[topic];
        ArrayList<Integer> dealtIds = new ArrayList<Integer>();
        // Only ids with a class name at the same index are collected; the two arrays are read in
        // parallel.
        for (int i = 0; i < ids.length; i++) {
            if (classNames[i] != null) {
                dealtIds.add(ids[i]);
            }
        }
        // When the topic has no dealt ids, no card is granted, but the coins below are still
        // added.
        if (callBack != null && !dealtIds.isEmpty()) {
            // Picks one dealt id uniformly; with three ids, each has a one-in-three chance.
            callBack.onCardCollected(dealtIds.get(GameUtils.random.nextInt(dealtIds.size())), GIFT_CARDS);
        }

        // Re-reads the stored score and adds the gift coins, e.g. 480 becomes 500.
        long score = GameUtils.getScore(context) + GIFT_COINS;
        GameUtils.saveScore(context, score);
        if (callBack != null) {
            // Formatted with grouping, so 1020 reaches the callback as 1,020.
            callBack.onMoneyUpdated(String.format(FormatUtil.formatDicimalPattern, score));
        }

        // Stores when the gift was taken under DisplayScale.TIME_KEY. commit writes synchronously
        // before returning.
        context.getSharedPreferences(DisplayScale.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putLong(DisplayScale.TIME_KEY, System.currentTimeMillis()).commit();

        // Clears the flag and hides the button in one step, so the gift cannot be taken twice.
        setHasBonusGame(false);
    }

    private void addStoreItem(LinearLayout parent, int text, final int itemNumber) {
        TextView item = new TextView(getContext());
        item.setText(text);
        WidgetStyle.boldCentered(item, Color.WHITE, 14);
        item.setBackgroundResource(R.drawable.widget_button);
        item.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onStoreItemSelected(itemNumber);
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(130), dp(40));
        // The first button gets no top margin, so the 8 dp appears only between buttons.
        params.topMargin = (parent.getChildCount() == 0) ? 0 : dp(8);
        parent.addView(item, params);
    }

    /**
     * A panel over the whole hall that takes every touch: the title with a close button beside
     * it, the message below (scrolling when long) and the ticker line at the bottom.
     */
    private void buildMessageLayer(Context context) {
        messageLayer.setBackgroundColor(Color.WHITE);
        // Clickable so the panel consumes touches and none reach the gift or store buttons beneath
        // it.
        messageLayer.setClickable(true);
        messageLayer.setPadding(dp(12), dp(8), dp(12), dp(8));
        messageLayer.setVisibility(GONE);

        TextView closeButton = new TextView(context);
        // Generated ids let the title and the message scroll be placed relative to this button.
        closeButton.setId(View.generateViewId());
        closeButton.setText(R.string.widget_close);
        WidgetStyle.boldCentered(closeButton, Color.WHITE, 14);
        closeButton.setBackgroundResource(R.drawable.widget_button);
        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                messageLayer.setVisibility(GONE);
                if (callBack != null) {
                    callBack.onHallIdle();
                }
            }
        });
        LayoutParams closeParams = new LayoutParams(dp(80), dp(32));
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_RIGHT);
        messageLayer.addView(closeButton, closeParams);

        titleText = new TextView(context);
        titleText.setId(View.generateViewId());
        titleText.setTextColor(0xFF212121);
        titleText.setTextSize(18);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_TOP);
        // The title fills the width left of the close button and is cut with an ellipsis when it
        // is too long.
        titleParams.addRule(LEFT_OF, closeButton.getId());
        titleParams.rightMargin = dp(8);
        messageLayer.addView(titleText, titleParams);

        tickerText = new TextView(context);
        tickerText.setId(View.generateViewId());
        tickerText.setTextColor(0xFF0D47A1);
        tickerText.setTextSize(14);
        tickerText.setSingleLine(true);
        tickerText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        tickerText.setMarqueeRepeatLimit(-1);
        tickerText.setHorizontallyScrolling(true);
        LayoutParams tickerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom; the message scroll fills the space between the close button and
        // this line.
        tickerParams.addRule(ALIGN_PARENT_BOTTOM);
        messageLayer.addView(tickerText, tickerParams);

        ScrollView messageScroll = new ScrollView(context);
        messageText = new TextView(context);
        messageText.setTextColor(0xFF212121);
        messageText.setTextSize(14);
        messageScroll.addView(messageText, new ScrollView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutParams messageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        messageParams.addRule(BELOW, closeButton.getId());
        messageParams.addRule(ABOVE, tickerText.getId());
        messageParams.topMargin = dp(4);
        messageLayer.addView(messageScroll, messageParams);

        // Added last, so when visible it draws over the gift and the store buttons.
        addView(messageLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(float value) {
        // Converts dp to pixels with the screen density and rounds, e.g. 96 dp at density 2.5
        // gives 240 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
