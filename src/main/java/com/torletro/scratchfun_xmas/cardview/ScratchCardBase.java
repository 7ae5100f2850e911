package com.torletro.scratchfun_xmas.cardview;

import android.content.Context;

import app.effects.GameUtils;
import model.CardModel;

/**
 * One kind of scratch card: deals a card model and names its pictures, sizes and prices.
 */
public abstract class ScratchCardBase {

    /**
     * A shuffled copy of values.
     */
    public static int[] shuffle(int[] values) {
        int[] result = values.clone();
        for (int i = result.length - 1; i > 0; i--) {
            int j = GameUtils.random.nextInt(i + 1);
            int swap = result[i];
            result[i] = result[j];
            result[j] = swap;
        }
        return result;
    }

    /**
     * Deals a new card; level is 3 for the first card of a visit, else WinStreakTracker.streakLevel().
     */
    public abstract CardModel buildCardModel(Context context, int level);

    /** The card face drawable, shown once scratched. */
    public abstract int getFaceImageRes();

    /** The scratch cover drawable. */
    public abstract int getCoverImageRes();

    /** Width of the scratch stroke in dp. */
    public abstract int getFingerSize();

    /** Design width of the card face in dp. */
    public abstract int getDesignWidth();

    /** Prize of the card built last. */
    public abstract int getCardValue();

    /** Prize table picture for the info overlay. */
    public abstract int getPrizeImageRes();

    /** Info button icon of the card's topic. */
    public abstract int getInfoIconRes();

    public abstract int getBonusMode();

    /** Price of one card in the shop. */
    public abstract int getPrice();

    /** Picture of the card in the shop. */
    public abstract int getShopImageRes();
}
