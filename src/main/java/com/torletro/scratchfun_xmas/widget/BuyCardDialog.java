/*
 * Builds a sliding overlay that shows one shop card's picture and price and sells it for coins.
 * show records the card's id and price, resets the notice and slides the panel in. A tap on the
 * buy button runs buy, which checks the stored score, deducts the price, adds one card and reports
 * the new balance and the new card total through BuyCallback before sliding out. setMyCardsList
 * must be called before any purchase, because buy does nothing while the list is null.
 */
package com.torletro.scratchfun_xmas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.effects.GameUtils;

import com.torletro.scratchfun_xmas.R;
import com.torletro.scratchfun_xmas.cardview.ScratchCardBase;
import com.torletro.scratchfun_xmas.scratchlib.util.FormatUtil;

import java.util.ArrayList;

import common.CardEntry;

/**
 * Overlay offering one card of the shop for its price.
 */
public class BuyCardDialog extends SlidingOverlay {

    /**
     * Supplies the shop selection and receives the new money and card totals after a purchase.
     */
    public interface BuyCallback {
        int getSelectedCardId();

        int getSelectedCardPrice();

        void onMoneyUpdated(String message);

        void onCardCountChanged(String message);

        void onUnused(int a, int b);
    }

    private BuyCallback callBack;
    /**
     * Lobby's list of owned cards, shared with it.
     */
    private ArrayList<CardEntry> myCards;
    /**
     * Set by show; buy adds the card under this id and charges cardPrice, so both always describe
     * the card last shown.
     */
    private int cardId;
    private int cardPrice;
    private final ImageView cardImage;
    private final TextView priceText;
    private final TextView noticeText;
    private final TextView buyButton;

    public BuyCardDialog(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.widget_buy_title);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        cardImage = new ImageView(context);
        cardImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(cardImage, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(140)));

        priceText = new TextView(context);
        WidgetStyle.boldCentered(priceText, 0xFF212121, 18);
        LinearLayout.LayoutParams priceParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        priceParams.topMargin = dp(8);
        content.addView(priceText, priceParams);

        noticeText = new TextView(context);
        noticeText.setText(R.string.widget_not_enough_coins);
        WidgetStyle.boldCentered(noticeText, 0xFFB71C1C, 16);
        // Hidden until a purchase fails for lack of coins; show hides it again for each new card.
        noticeText.setVisibility(GONE);
        LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        noticeParams.topMargin = dp(8);
        content.addView(noticeText, noticeParams);

        buyButton = new TextView(context);
        buyButton.setText(R.string.widget_buy);
        WidgetStyle.boldCentered(buyButton, 0xFF212121, 18);
        buyButton.setBackgroundColor(0xFFFF8F00);
        buyButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                buy();
            }
        });
        LinearLayout.LayoutParams buyParams = new LinearLayout.LayoutParams(dp(140), dp(44));
        buyParams.topMargin = dp(12);
        content.addView(buyButton, buyParams);

        setContent(content);
    }

    public void setCallBack(BuyCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * The drawable buyButtonRes replaces the plain orange colour set in the constructor.
     */
    public void setStyle(int panelBackground, int closeButtonRes, int titleRes, int buyButtonRes) {
        applyStyle(panelBackground, closeButtonRes, titleRes);
        buyButton.setBackgroundResource(buyButtonRes);
    }

    public void setMyCardsList(ArrayList<CardEntry> list) {
        myCards = list;
    }

    /**
     * Opens the dialog for card, which is sold under id.
     */
    public void show(ScratchCardBase card, int id) {
        cardId = id;
        // Cached so that buy charges the same price the dialog displays.
        cardPrice = card.getPrice();
        cardImage.setImageResource(card.getShopImageRes());
        // The price is grouped before it goes into widget_price, e.g. 1500 appears as 1,500.
        priceText.setText(getContext().getString(R.string.widget_price,
                String.format(FormatUtil.formatDicimalPattern, cardPrice)));
        noticeText.setVisibility(GONE);
        slideIn();
    }

    public void dismiss(boolean animate) {
        slideOut(animate);
    }

    @Override
    protected void onClose() {
        dismiss(true);
    }

    /**
     * Takes the price from the score and adds one card, or only says that the coins are short.
     */
    private void buy() {
        // A tap during the slide-out would buy a second card.
        if (closing || myCards == null) {
            return;
        }
        Context context = getContext();
        long score = GameUtils.getScore(context);
        // The long score is compared with the int price. Example: score 800 and price 1000 only
        // shows the notice and leaves score and cards unchanged.
        if (score < cardPrice) {
            noticeText.setVisibility(VISIBLE);
            return;
        }
        // The score is saved before the card is added. Example: score 1200 and price 1000 saves
        // 200, which is also what onMoneyUpdated receives below.
        GameUtils.saveScore(context, score - cardPrice);
        // The card is added under cardId, using the owned-cards list handed in by setMyCardsList.
        GameUtils.addItemCount(context, myCards, cardId, 1);
        if (callBack != null) {
            callBack.onMoneyUpdated(String.format(FormatUtil.formatDicimalPattern, score - cardPrice));
        }
        // Slides out before the card total is summed and reported.
        dismiss(true);

        // Sums every entry's count. Counts are strings, so "2" and "3" give 5, and a non-numeric
        // count throws NumberFormatException.
        int cardCount = 0;
        for (int i = 0; i < myCards.size(); i++) {
            cardCount = cardCount + Integer.valueOf(myCards.get(i).count);
        }
        if (callBack != null) {
            callBack.onCardCountChanged(String.valueOf(cardCount));
        }
    }
}
