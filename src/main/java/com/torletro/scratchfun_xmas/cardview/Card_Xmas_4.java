/*
 * Builds randomized scratch cards for one Christmas design and supplies its image resources, price
 * and latest result to ScratchCardBase. buildCard first rolls the outcome against prizeTable. It
 * then picks one of three ways to split the prize between matching number slots and a bonus field,
 * and fills the remaining slots with non-matching decoys. Finally it lays everything out as
 * CardElements in a CardModel. The draw results live in static fields, so all instances share them
 * and getCardValue reports whatever the most recent buildCard call produced, whichever instance
 * made it.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.torletro.scratchfun_xmas.R;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

public class Card_Xmas_4 extends ScratchCardBase {

    /**
     * These public static fields are not final, so other code can read or replace them, and the
     * getters below return their current values.
     */
    public static int price = 200;
    public static int designWidth = 222;
    public static int faceResId = R.drawable.sc_xmas_bg_08;
    public static int coverResId = R.drawable.sc_xmas_cover_08;
    public static int prizeTableResId = R.drawable.sc_scratch_v2;
    public static int shopResId = R.drawable.sc_frame;
    public static int infoIconResId = R.drawable.sc_xmas_icon_4;

    /**
     * Holds two winning numbers, and the number and amount for each of ten slots. buildCard
     * allocates fresh arrays on every call, so any amount it does not set starts at zero.
     */
    private static int[] winNumbers;
    private static int[] cardNumbers;
    private static int[] symbolAmounts;

    /**
     * Set by buildCard and returned by getCardValue; it is 0 after a losing draw.
     */
    private static int mPrize;
    /**
     * The part of the prize shown in the separate bonus field; the bonus element is flagged only
     * when this is above zero.
     */
    private static int bonus;
    /**
     * The most recently built model; buildCard returns the same object it stores here.
     */
    private static CardModel scene;

    // {prize, chance out of 10000}
    private static final int[][] prizeTable = {{200, 500},{500, 200},{800,300},{1000, 500},{3000, 155},{5000, 80},{8000, 15},{20000,5},{50000, 3}, {100000, 2}, {500000, 1}};

    @Override
    public int getFingerSize() {
        return 15;
    }

    @Override
    public int getCoverImageRes() {
        return coverResId;
    }

    @Override
    public int getFaceImageRes() {
        return faceResId;
    }

    @Override
    public int getPrizeImageRes() {
        return prizeTableResId;
    }

    @Override
    public int getShopImageRes() {
        return shopResId;
    }

    @Override
    public int getInfoIconRes() {
        return infoIconResId;
    }

    @Override
    public int getPrice() {
        return price;
    }

    /**
     * Reads the shared static result, so it only means something after buildCard has run, and it
     * reflects whichever card of this class was built last.
     */
    @Override
    public int getCardValue() {
        return mPrize;
    }

    @Override
    public int getDesignWidth() {
        return designWidth;
    }

    @Override
    public int getBonusMode() {
        return 0;
    }

    /**
     * Delegates to the static builder and passes mode through unchanged.
     */
    @Override
    public CardModel buildCardModel(Context context, int mode) {
        return buildCard(context, mode);
    }
    /**
     * Picks one of eight amounts with equal odds, 1 in 8 each. Here it fills decoy slots whose
     * numbers never match a winning number, so these values never count toward the prize.
     */
    public static int randomAmount() {
        int[] amounts = new int[]{100,200,500,1000,2000,5000,10000,50000};
        int index = GameUtils.random.nextInt(8);
        return amounts[index];
    }
    /**
     * Draws an outcome, stores it in the static fields and returns a new CardModel with thirteen
     * elements: ten number slots, the bonus field and the two winning numbers.
     */
    public static CardModel buildCard(Context context, int mode) {
        winNumbers = new int[2];
        cardNumbers = new int[10];
        symbolAmounts = new int[10];

        // Counts draws.
        int tries = 0;
        boolean isWin = false;
        int prizeIndex = 0;
        // mode 1 draws again until a winning ticket comes up, mode 2 until a losing one
        do {
            tries++;
            // The roll is uniform over 0..9999 and is compared against running sums of the chance
            // column. The chances add up to 1761, so a roll of 1761 or more matches no row and is
            // a loss, about 82.4% of the time. Example: roll 650 is not below 500, but it is below
            // 700, giving prize 500 at index 1.
            int roll = GameUtils.random.nextInt(10000);
            int cumulative = 0;
            // Reset on every pass so that a redraw which misses every row counts as a loss.
            isWin = false;
            for (int i = 0; i < prizeTable.length; i++) {
                cumulative += prizeTable[i][1];
                if (roll < cumulative) {
                    mPrize = prizeTable[i][0];
                    isWin = true;
                    prizeIndex = i;
                    break;
                }
            }
        } while ((mode != 0 && (mode == 1 && !isWin || mode == 2 && isWin))
                || !isWin && tries < 1 && mode == 3);

        // The number of leading slots that will carry a winning number. The prize split below sets
        // it, and it stays 0 for a loss and for the bonus-only layouts.
        int revealedNumbers = 0;
        // Uniform over 0..2; it picks one of three layouts for the same prize.
        int index = GameUtils.random.nextInt(3);
        if(isWin) {

            // Each case sets mPrize to its prizeTable amount again and, for the chosen layout,
            // fills symbolAmounts[0..revealedNumbers-1] and bonus so that they add up to mPrize.
            // Example for case 4 with index 0: 500+500+200*5 = 2000, plus a bonus of 1000, gives
            // 3000.
            switch (prizeIndex) {
                case 0:
                    mPrize = 200;
                    if (index == 0) {
                        revealedNumbers = 1;
                        symbolAmounts[0] = 100;
                        bonus = 100;
                    } else if (index == 1) {
                        revealedNumbers = 2;
                        symbolAmounts[0] = 100;
                        symbolAmounts[1] = 100;
                        bonus = 0;
                    } else if (index == 2) {
                        // Bonus-only layout: no slot matches, and the whole prize appears in the
                        // bonus field.
                        bonus = 200;
                    }
                    break;
                case 1:
                    mPrize = 500;
                    if (index == 0) {
                        revealedNumbers = 1;
                        symbolAmounts[0] = 500;
                        bonus = 0;
                    } else if (index == 1) {
                        revealedNumbers = 3;
                        symbolAmounts[0] = 200;
                        symbolAmounts[1] = 200;
                        symbolAmounts[2] = 100;
                        bonus = 0;
                    } else if (index == 2) {
                        bonus = 500;
                    }
                    break;
                case 2:
                    mPrize = 800;
                    if (index == 0) {
                        revealedNumbers = 4;
                        symbolAmounts[0] = 200;
                        symbolAmounts[1] = 200;
                        symbolAmounts[2] = 200;
                        symbolAmounts[3] = 200;
                        bonus = 0;
                    } else if (index == 1) {
                        revealedNumbers = 3;
                        symbolAmounts[0] = 500;
                        symbolAmounts[1] = 200;
                        symbolAmounts[2] = 100;
                        bonus = 0;
                    } else if (index == 2) { //win 500$
                        // Three matching slots of 100 make 300.
                        symbolAmounts[0] = 100;
                        symbolAmounts[1] = 100;
                        symbolAmounts[2] = 100;
                        revealedNumbers = 3;
                        bonus = 500;
                    }
                    break;
                case 3:
                    mPrize = 1000;
                    if (index == 0) {
                        revealedNumbers = 5;
                        symbolAmounts[0] = 100;
                        symbolAmounts[1] = 100;
                        symbolAmounts[2] = 100;
                        symbolAmounts[3] = 100;
                        symbolAmounts[4] = 100;
                        bonus = 500;
                    } else if (index == 1) { //1000$
                        // 500+200+100*3 = 1000, with no bonus.
                        revealedNumbers = 5;
                        symbolAmounts[0] = 500;
                        symbolAmounts[1] = 200;
                        symbolAmounts[2] = 100;
                        symbolAmounts[3] = 100;
                        symbolAmounts[4] = 100;
                        bonus = 0;
                    } else if (index == 2) {
                        bonus = 1000;
                    }
                    break;
                case 4:
                    mPrize = 3000;
                    if (index == 0) {
                        revealedNumbers = 7;
                        symbolAmounts[0] = 500;
                        symbolAmounts[1] = 500;
                        symbolAmounts[2] = 200;
                        symbolAmounts[3] = 200;
                        symbolAmounts[4] = 200;
                        symbolAmounts[5] = 200;
                        symbolAmounts[6] = 200;
                        bonus = 1000;
                    } else if (index == 1) {
                        // All ten slots match here, so the decoy loop below adds nothing and every
                        // slot alternates between the two winning numbers.
                        revealedNumbers = 10;
                        symbolAmounts[0] = 200;
                        symbolAmounts[1] = 200;
                        symbolAmounts[2] = 200;
                        symbolAmounts[3] = 200;
                        symbolAmounts[4] = 200;
                        symbolAmounts[5] = 200;
                        symbolAmounts[6] = 200;
                        symbolAmounts[7] = 200;
                        symbolAmounts[8] = 200;
                        symbolAmounts[9] = 200;
                        bonus = 1000;
                    } else if (index == 2) {
                        bonus = 3000;
                    }
                    break;
                case 5:
                    mPrize = 5000;
                    if (index == 0) {
                        revealedNumbers = 5;
                        symbolAmounts[0] = 1000;
                        symbolAmounts[1] = 500;
                        symbolAmounts[2] = 500;
                        symbolAmounts[3] = 500;
                        symbolAmounts[4] = 500;
                        bonus = 2000;
                    } else if (index == 1) {
                        revealedNumbers = 10;
                        symbolAmounts[0] = 500;
                        symbolAmounts[1] = 500;
                        symbolAmounts[2] = 500;
                        symbolAmounts[3] = 500;
                        symbolAmounts[4] = 500;
                        symbolAmounts[5] = 500;
                        symbolAmounts[6] = 500;
                        symbolAmounts[7] = 500;
                        symbolAmounts[8] = 500;
                        symbolAmounts[9] = 500;
                        bonus = 0;
                    } else if (index == 2) {
                        bonus = 5000;
                    }
                    break;
                case 6:
                    mPrize = 8000;
                    if (index == 0) {
                        revealedNumbers = 6;
                        symbolAmounts[0] = 500;
                        symbolAmounts[1] = 500;
                        symbolAmounts[2] = 500;
                        symbolAmounts[3] = 500;
                        symbolAmounts[4] = 500;
                        symbolAmounts[5] = 500;
                        bonus = 5000;
                    } else if (index == 1) {
                        revealedNumbers = 6;
                        symbolAmounts[0] = 1000;
                        symbolAmounts[1] = 1000;
                        symbolAmounts[2] = 1000;
                        symbolAmounts[3] = 1000;
                        symbolAmounts[4] = 1000;
                        symbolAmounts[5] = 1000;
                        bonus = 2000;
                    } else if (index == 2) {
                        // Only two slots match; 5000+2000+1000 = 8000.
                        revealedNumbers = 2;
                        symbolAmounts[0] = 5000;
                        symbolAmounts[1] = 2000;
                        bonus = 1000;
                    }
                    break;
                case 7:
                    mPrize = 20000;
                    if (index == 0) {
                        revealedNumbers = 8;
                        symbolAmounts[0] = 5000;
                        symbolAmounts[1] = 2000;
                        symbolAmounts[2] = 2000;
                        symbolAmounts[3] = 2000;
                        symbolAmounts[4] = 1000;
                        symbolAmounts[5] = 1000;
                        symbolAmounts[6] = 1000;
                        symbolAmounts[7] = 1000;
                        bonus = 5000;
                    } else if (index == 1) {
                        revealedNumbers = 6;
                        symbolAmounts[0] = 5000;
                        symbolAmounts[1] = 2000;
                        symbolAmounts[2] = 2000;
                        symbolAmounts[3] = 2000;
                        symbolAmounts[4] = 2000;
                        symbolAmounts[5] = 2000;
                        bonus = 5000;
                    } else if (index == 2) {
                        revealedNumbers = 10;
                        symbolAmounts[0] = 2000;
                        symbolAmounts[1] = 2000;
                        symbolAmounts[2] = 2000;
                        symbolAmounts[3] = 2000;
                        symbolAmounts[4] = 2000;
                        symbolAmounts[5] = 2000;
                        symbolAmounts[6] = 2000;
                        symbolAmounts[7] = 2000;
                        symbolAmounts[8] = 2000;
                        symbolAmounts[9] = 2000;
                        bonus = 0;
                    }
                    break;
                case 8:
                    mPrize = 50000;
                    if (index == 0) {
                        revealedNumbers = 6;
                        symbolAmounts[0] = 20000;
                        symbolAmounts[1] = 5000;
                        symbolAmounts[2] = 5000;
                        symbolAmounts[3] = 5000;
                        symbolAmounts[4] = 5000;
                        symbolAmounts[5] = 5000;
                        bonus = 5000;
                    } else if (index == 1) {
                        revealedNumbers = 9;
                        symbolAmounts[0] = 5000;
                        symbolAmounts[1] = 5000;
                        symbolAmounts[2] = 5000;
                        symbolAmounts[3] = 5000;
                        symbolAmounts[4] = 5000;
                        symbolAmounts[5] = 5000;
                        symbolAmounts[6] = 5000;
                        symbolAmounts[7] = 5000;
                        symbolAmounts[8] = 5000;
                        bonus = 5000;
                    } else if (index == 2) {
                        // Five matching slots of 10,000 each cover the whole 50,000.
                        symbolAmounts[0] = 10000;
                        symbolAmounts[1] = 10000;
                        symbolAmounts[2] = 10000;
                        symbolAmounts[3] = 10000;
                        symbolAmounts[4] = 10000;
                        revealedNumbers = 5;
                        bonus = 0;
                    }
                    break;
                case 9:
                    mPrize = 100000;
                    if (index == 0) {
                        revealedNumbers = 6;
                        symbolAmounts[0] = 50000;
                        symbolAmounts[1] = 10000;
                        symbolAmounts[2] = 10000;
                        symbolAmounts[3] = 10000;
                        symbolAmounts[4] = 10000;
                        symbolAmounts[5] = 10000;
                        bonus = 0;
                    } else if (index == 1) {
                        revealedNumbers = 10;
                        symbolAmounts[0] = 10000;
                        symbolAmounts[1] = 10000;
                        symbolAmounts[2] = 10000;
                        symbolAmounts[3] = 10000;
                        symbolAmounts[4] = 10000;
                        symbolAmounts[5] = 10000;
                        symbolAmounts[6] = 10000;
                        symbolAmounts[7] = 10000;
                        symbolAmounts[8] = 10000;
                        symbolAmounts[9] = 10000;
                        bonus = 0;
                    } else if (index == 2) {
                        symbolAmounts[0] = 50000;
                        symbolAmounts[1] = 50000;
                        revealedNumbers = 2;
                        bonus = 0;
                    }
                    break;
                case 10:
                    mPrize = 500000;
                    // All three layout choices give the same card: ten matching slots of 50,000.
                    if (index == 0 || index == 1 || index == 2) {
                        symbolAmounts[0] = 50000;
                        symbolAmounts[1] = 50000;
                        symbolAmounts[2] = 50000;
                        symbolAmounts[3] = 50000;
                        symbolAmounts[4] = 50000;
                        symbolAmounts[5] = 50000;
                        symbolAmounts[6] = 50000;
                        symbolAmounts[7] = 50000;
                        symbolAmounts[8] = 50000;
                        symbolAmounts[9] = 50000;
                        bonus = 0;
                        revealedNumbers = 10;
                    }
                    break;
            }

        } else {
            // revealedNumbers stays 0, so every slot becomes a decoy and the bonus element is not
            // flagged.
            bonus = 0;
            mPrize = 0;
        }

        Log.d("TEST", "mPrize = " + mPrize);
        // Slots past the matching ones get random amounts; matching slots keep the values set
        // above.
        for(int i = revealedNumbers; i < 10; i++) {
            symbolAmounts[i] = randomAmount();
        }

        // Two distinct winning numbers in 1..30; the loop redraws the second until it differs from
        // the first.
        winNumbers[0] = GameUtils.random.nextInt(30) + 1;
        winNumbers[1] = GameUtils.random.nextInt(30) + 1;
        while (winNumbers[0] == winNumbers[1]) {
            winNumbers[1] = GameUtils.random.nextInt(30) + 1;
        }

        for (int i = 0; i < 10; i++) {
            if(i >= revealedNumbers) {
                // A decoy number is redrawn until it avoids both winning numbers, so no decoy can
                // add to the prize. 28 of the 30 values qualify, so the loop ends quickly.
                cardNumbers[i] = GameUtils.random.nextInt(30) + 1;

                while (winNumbers[0] == cardNumbers[i] || winNumbers[1] == cardNumbers[i]) {
                    cardNumbers[i] = GameUtils.random.nextInt(30) + 1;
                }

            } else {
                // Matching slots alternate: slot 0 gets winNumbers[0], slot 1 gets winNumbers[1],
                // slot 2 gets winNumbers[0] again, and so on.
                cardNumbers[i] = winNumbers[i%2];
            }
        }

        scene = new CardModel();

        float fontSize = 10f;
        float fontSize1 = 14f;
        // Index 0 sizes the slot number (14) and index 1 its amount (10), both scaled; each slot's
        // texts use the same order.
        float[] textSize = {fontSize1 * DisplayScale.scale, fontSize * DisplayScale.scale};
        int[] textColor = {Color.BLACK, Color.BLACK};
        int[] symbolLayout1 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        // symbols[i] selects which of the ten screen positions slot i uses. Matching slots always
        // come first in cardNumbers, and this decouples that order from where they appear on the
        // card.
        int[] symbols = shuffle(symbolLayout1);
        float posX1 = DisplayScale.scale;
        // Positions are given in unscaled units and multiplied by DisplayScale.scale. Entry k in
        // numberX, amountX, numberY and amountY belongs to the same slot.
        float[] numberX = {24 * posX1, 75 * posX1, 24 * posX1, 75 * posX1, 127 * posX1, 178 * posX1, 24 * posX1, 75 * posX1, 127 * posX1, 178 * posX1};
        float posY1 = DisplayScale.scale;
        // Each amount sits 10 units left of its number. The number columns are 24, 75, 127 and
        // 178, and the top row uses only the first two.
        float[] amountX = {14 * posY1, 65 * posY1, 14 * posY1, 65 * posY1, 117 * posY1, 168 * posY1, 14 * posY1, 65 * posY1, 117 * posY1, 168 * posY1};

        float posX = DisplayScale.scale;
        // The rows at 140, 180 and 220 hold 2, 4 and 4 slots, and each amount is drawn 13 units
        // below its number (153, 193, 233).
        float[] numberY = {posX * 140, posX * 140, posX * 180, posX * 180, posX * 180, posX * 180, posX * 220, posX * 220, posX * 220, posX * 220};
        float posY = DisplayScale.scale;
        float[] amountY = {posY * 153, posY * 153, posY * 193, posY * 193, posY * 193, posY * 193, posY * 233, posY * 233, posY * 233, posY * 233};

        for (int i = 0; i < 10; i++) {
            // The flag is true exactly for matching slots. The count 2 matches the two texts, the
            // number and its formatted amount; with comma grouping in the default locale, 5000
            // becomes $5,000.
            scene.elements.add(new CardElement(i < revealedNumbers, 2, new float[]{numberX[symbols[i]], amountX[symbols[i]]}, new float[]{numberY[symbols[i]], amountY[symbols[i]]}, new String[]{String.valueOf(cardNumbers[i]), String.format("$%,d", symbolAmounts[i])}, textSize, textColor));
        }

        float fontSize4 = 13f;
        // Always added, even when bonus is 0; then its flag is false and its text reads $0.
        scene.elements.add(new CardElement(bonus > 0, 1, new float[]{145 * DisplayScale.scale}, new float[]{104 * DisplayScale.scale}, new String[]{String.format("$%,d", bonus)},
                new float[]{fontSize4 * DisplayScale.scale}, new int[]{Color.BLACK}));

        float fontSize2 = 18f;
        // The two winning numbers, each with a single text and the flag false, stacked at x 44
        // with 24 units between them.
        scene.elements.add(new CardElement(false, 1, new float[]{44 * DisplayScale.scale}, new float[]{269 * DisplayScale.scale}, new String[]{String.valueOf(winNumbers[0])}, new float[]{fontSize2 * DisplayScale.scale}, new int[]{Color.BLACK}));
        scene.elements.add(new CardElement(false, 1, new float[]{44 * DisplayScale.scale}, new float[]{293 * DisplayScale.scale}, new String[]{String.valueOf(winNumbers[1])}, new float[]{fontSize2 * DisplayScale.scale}, new int[]{Color.BLACK}));
        // The model carries the outcome itself; the prize is 0 whenever isWin is false.
        scene.setWon(isWin);
        scene.setPrize(mPrize);
        return scene;
    }
}
