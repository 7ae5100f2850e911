package com.torletro.scratchfun_xmas.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.effects.GameUtils;

import com.torletro.scratchfun_xmas.R;
import com.torletro.scratchfun_xmas.cardview.ScratchCardBase;
import com.torletro.scratchfun_xmas.scratchlib.util.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shop shelf: a scrolling grid of the current topic's cards, each with its price badge, or
 * locked with the unlock progress while the topic is closed.
 */
public class SellCardShowcase extends LinearLayout {

    /**
     * Told about taps on the shown cards.
     */
    public interface ShowcaseCallback {
        /**
         * A card of an open topic was tapped and selected; the buy dialog follows after
         * dialogDelay ms (always 0 here).
         */
        void onCardHighlighted(int dialogDelay);

        /**
         * A card of a locked topic was tapped; unlockScore is the topic's unlock score.
         */
        void onCardInfo(int unlockScore);

        /**
         * A card of an open topic was tapped; card is a new instance of that card.
         */
        void onCardBuy(ScratchCardBase card, int id);
    }

    private static final int COLUMNS = 3;

    private ShowcaseCallback callBack;
    private final LinearLayout grid;
    private int unlockScore;
    private boolean unlocked;
    private final ArrayList<Integer> shownIds = new ArrayList<Integer>();
    private final ArrayList<String> shownClassNames = new ArrayList<String>();
    private final ArrayList<Integer> shownPrices = new ArrayList<Integer>();
    private int selectCardID;
    private int selectCardPrice;

    public SellCardShowcase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        ScrollView scrollView = new ScrollView(context);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        grid.setPadding(dp(8), dp(8), dp(8), dp(8));
        scrollView.addView(grid, new ScrollView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCallBack(ShowcaseCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Shows a topic's cards. unlockScore is reported through onCardInfo when a card of a locked
     * topic is tapped; counts is not used.
     */
    public void loadCards(int unlockScore, int[] ids, String[] classNames, HashMap<?, ?> counts,
                          boolean unlocked, int percent) {
        this.unlockScore = unlockScore;
        refreshCards(ids, classNames, counts, unlocked, percent);
    }

    /**
     * Same as loadCards, keeping the last unlock score. Ids without a class are left out.
     */
    public void refreshCards(int[] ids, String[] classNames, HashMap<?, ?> counts,
                             boolean unlocked, int percent) {
        this.unlocked = unlocked;
        grid.removeAllViews();
        shownIds.clear();
        shownClassNames.clear();
        shownPrices.clear();

        LinearLayout row = null;
        for (int i = 0; i < ids.length; i++) {
            if (classNames[i] == null) {
                continue;
            }
            ScratchCardBase card = newCard(classNames[i]);
            if (card == null) {
                continue;
            }
            int index = shownIds.size();
            shownIds.add(ids[i]);
            shownClassNames.add(classNames[i]);
            shownPrices.add(card.getPrice());

            if (index % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                grid.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            row.addView(buildCell(card, index, percent), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Keeps the cells of a short last row the same width as the others.
        if (row != null) {
            for (int i = row.getChildCount(); i < COLUMNS; i++) {
                row.addView(new View(getContext()), new LayoutParams(0, 1, 1f));
            }
        }
    }

    /**
     * Selects the shown card at index; an index out of range changes nothing.
     */
    public void selectCard(int index) {
        if (index < 0 || index >= shownIds.size()) {
            return;
        }
        selectCardID = shownIds.get(index);
        selectCardPrice = shownPrices.get(index);
    }

    public int getSelectCardID() {
        return selectCardID;
    }

    public int getSelectCardPrice() {
        return selectCardPrice;
    }

    private View buildCell(ScratchCardBase card, final int index, int percent) {
        Context context = getContext();
        RelativeLayout cell = new RelativeLayout(context);
        cell.setPadding(dp(4), dp(4), dp(4), dp(4));

        ImageView shopImage = new ImageView(context);
        shopImage.setId(View.generateViewId());
        shopImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        shopImage.setImageResource(card.getShopImageRes());
        cell.addView(shopImage, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(96)));

        // Added before the price badge, which stays readable on top of it.
        if (!unlocked) {
            TextView lockText = new TextView(context);
            lockText.setText(context.getString(R.string.widget_locked) + "\n" + percent + "%");
            WidgetStyle.boldCentered(lockText, Color.WHITE, 14);
            lockText.setBackgroundColor(0x99000000);
            cell.addView(lockText, alignedTo(shopImage));
        }

        int price = card.getPrice();
        ImageView priceBadge = new ImageView(context);
        priceBadge.setId(View.generateViewId());
        priceBadge.setScaleType(ImageView.ScaleType.FIT_XY);
        priceBadge.setImageResource(GameUtils.getPriceBadgeId(price));
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(dp(48), dp(24));
        badgeParams.addRule(RelativeLayout.ALIGN_BOTTOM, shopImage.getId());
        badgeParams.addRule(RelativeLayout.ALIGN_RIGHT, shopImage.getId());
        cell.addView(priceBadge, badgeParams);

        TextView priceText = new TextView(context);
        priceText.setText(String.format(FormatUtil.formatDicimalPattern, price));
        WidgetStyle.boldCentered(priceText, 0xFF212121, 13);
        cell.addView(priceText, alignedTo(priceBadge));

        cell.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                onCellTapped(index);
            }
        });
        return cell;
    }

    private void onCellTapped(int index) {
        if (callBack == null) {
            return;
        }
        if (!unlocked) {
            callBack.onCardInfo(unlockScore);
            return;
        }
        selectCard(index);
        ScratchCardBase card = newCard(shownClassNames.get(index));
        if (card != null) {
            callBack.onCardHighlighted(0);
            callBack.onCardBuy(card, selectCardID);
        }
    }

    /**
     * A new instance of the named card class, or null when it cannot be made.
     */
    private ScratchCardBase newCard(String className) {
        try {
            return (ScratchCardBase) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private RelativeLayout.LayoutParams alignedTo(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, 0);
        params.addRule(RelativeLayout.ALIGN_LEFT, view.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, view.getId());
        params.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, view.getId());
        return params;
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
