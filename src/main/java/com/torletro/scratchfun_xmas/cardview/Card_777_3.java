/*
 * Builds one randomized scratch card and exposes its images, price and last prize to the shared
 * base class. generateCard first draws a prize tier from PRIZE_TABLE, with optional redraws chosen
 * by cardSetting. It then picks one of several hand-written ways to show that prize: a triple of
 * amounts, a bonus amount, a row of 7s in the grid, or a standalone 7 image. Finally it lays all
 * of these out as CardElement entries in a CardModel. The draw results live in static fields
 * shared by every instance, so getCardValue reports whatever the most recent generateCard call
 * produced.
 */
package com.torletro.scratchfun_xmas.cardview;

import static display.DisplayScale.scale;
import static app.effects.GameUtils.random;

import android.content.Context;
import android.graphics.Color;

import model.CardElement;
import model.CardModel;

/**
 * Every member that holds per-card state is static, so the two instance methods that matter
 * (buildCardModel and getCardValue) act on one shared set of values rather than on per-object
 * data.
 */
public class Card_777_3 extends ScratchCardBase {
    /**
     * Returned by getPrice; it is public and non-final, so other code can read or reassign it
     * without an instance.
     */
    public static int price = 77;
    public static int designWidth = 222;
    /**
     * The resource ids below are returned unchanged by the matching image getters near the end of
     * the class.
     */
    public static int faceResId = 2131230909;
    public static int shopResId = 2131230908;
    public static int coverResId = 2131230910;
    public static int prizeTableResId = 2131231039;
    public static int infoIconResId = 2131231047;

    /**
     * Indexed by grid symbol value minus one: grid values 1 to 6 map to entries 0 to 5, and value
     * 7 maps to entry 6. Entry 6 is also the image used for the standalone 7 that generateCard
     * adds when sideFirstAndOrder[1] is 1.
     */
    private static int[] symbolImageResIds = { 2131230926, 2131230925, 2131230926, 2131230925, 2131230926, 2131230925, 2131230921 };

    // {prize, weight out of 10000}
    private static final int[][] PRIZE_TABLE = { {100, 1200}, {300, 500}, {500, 500}, {777, 300}, {1777, 200}, {2777, 80},
            {3000, 30}, {5000, 10}, {7777, 8}, {10000, 5}, {77777, 1} };

    /**
     * Written by generateCard and read by getCardValue. The value persists between calls, so
     * every path through generateCard must set it.
     */
    private static int prizeAmount;
    /**
     * The amount printed in the bonus slot at the bottom left of the card. It counts toward the
     * prize only when sideFirstAndOrder[2] is 1; otherwise it is usually a random filler amount.
     */
    private static int bonusPrize;
    /**
     * Five amounts printed down the left side, rebuilt on each call. In winning layouts with a
     * triple, entries 0 to 2 hold the matching amount and entries 3 and 4 a different pair. In
     * other layouts they form two distinct pairs plus a fifth distinct amount.
     */
    private static int[] symbolValues;
    /**
     * Row-major 3x3 grid holding values 1 to 7, where 7 selects the last image in
     * symbolImageResIds. Cell i sits at gridXPositions[i], gridYPositions[i].
     */
    private static int[] gridSymbols;
    /**
     * Overwritten by every generateCard call and also returned from it, so a caller holding an
     * earlier result keeps its own object while this field moves on.
     */
    private static CardModel cardResult;
    /**
     * Returns one of 14 fixed amounts with equal chance, each 1 in 14. Neither 777 nor 1777 is
     * among them. Callers use it for filler amounts and wrap it in a while loop when the result
     * must differ from amounts already chosen.
     */
    public static int pickRandomAmount() {
        int index = random.nextInt(14);
        int[] values = { 30, 50, 70, 100, 200, 300, 500, 1000, 2000, 3000, 5000, 7000, 10000, 70000 };
        return values[index];
    }

    /**
     * Draws the outcome, fills symbolValues, gridSymbols and bonusPrize, then converts them into a
     * CardModel. The flagged parts of a winning card always add up to prizeAmount: the triple
     * amount, plus bonusPrize when sideFirstAndOrder[2] is 1, plus 777 when sideFirstAndOrder[1]
     * is 1. For example, tier 4 variant 0 shows 500 + 500 + 777 = 1777.
     */
    public static CardModel generateCard(Context context, int cardSetting) {
        // Fresh arrays on every call, so no amount or grid cell carries over from the previous
        // card even though the fields are static.
        symbolValues = new int[5];
        gridSymbols = new int[9];
        boolean isPrize;
        // Index into PRIZE_TABLE of the tier that was hit. Only meaningful when isPrize is true,
        // and it selects the case of the big switch below.
        int prizeScenario = 0;
        int attempts = 0;
        // Setting 1 redraws until a win, setting 2 until a loss
        do {
            attempts++;
            isPrize = false;
            // The weights in PRIZE_TABLE sum to 2834, so values 0 to 2833 hit a tier and values
            // 2834 to 9999 are losses, a win chance of 28.34%. For example, randomValue 1500 fails
            // at cumulative 1200, then passes at 1700, giving tier 1 with prize 300.
            int randomValue = random.nextInt(10000);
            int cumulative = 0;
            for (int i = 0; i < PRIZE_TABLE.length; i++) {
                cumulative += PRIZE_TABLE[i][1];
                // Strict less-than makes each tier cover exactly its weight: tier 0 covers 0 to
                // 1199, which is 1200 values.
                if (randomValue < cumulative) {
                    prizeAmount = PRIZE_TABLE[i][0];
                    isPrize = true;
                    prizeScenario = i;
                    break;
                }
            }
        } while (cardSetting != 0 && (cardSetting == 1 && !isPrize || cardSetting == 2 && isPrize) || !isPrize && attempts < 1 && cardSetting == 3);
        // Drawn on every call, even when it goes unused (on a loss and in tier 3). It selects one
        // of up to three presentations of the same prize within a tier.
        int grid7BonusVariant = random.nextInt(3);
        // Controls the layout. Index 0 is how many leading symbolValues entries are flagged (3 for
        // a triple, 0 for none). Index 1 set to 1 adds the standalone 7 image. Index 2 set to 1
        // flags the bonus amount and gives the grid a full line of 7s.
        int[] sideFirstAndOrder = new int[3];

        // Losing card: amounts form two different pairs plus a fifth distinct value, so no amount
        // appears three times. All layout flags stay 0, and prizeAmount is reset because the draw
        // loop left the previous card's value in it.
        if (!isPrize) {
            symbolValues[0] = pickRandomAmount();
            symbolValues[1] = symbolValues[0];
            symbolValues[2] = pickRandomAmount();

            // Redraws until the second pair differs from the first, so the two pairs can never
            // merge into four of a kind; with 14 possible amounts this ends quickly.
            while (symbolValues[2] == symbolValues[0])
                symbolValues[2] = pickRandomAmount();

            symbolValues[3] = symbolValues[2];
            symbolValues[4] = pickRandomAmount();

            // The fifth amount must differ from both pairs, or it would turn a pair into a triple.
            while (symbolValues[4] == symbolValues[0] || symbolValues[4] == symbolValues[2])
                symbolValues[4] = pickRandomAmount();

            // The bonus is shown but not flagged, because sideFirstAndOrder[2] stays 0.
            bonusPrize = pickRandomAmount();
            sideFirstAndOrder[0] = 0;
            sideFirstAndOrder[1] = 0;
            sideFirstAndOrder[2] = 0;
            prizeAmount = 0;
        }
        else {
            // Each case reproduces its tier's prize by a fixed combination of parts. The pair at
            // entries 3 and 4 is always redrawn until it differs from the triple, so the triple
            // stays exactly three.
            switch (prizeScenario) {
                case 0:
                    // Tier 0 is worth 100. Variant 0 shows 50 + 50 with the bonus flagged, variant
                    // 1 shows 70 + 30, and variant 2 shows a triple of 100 alone with a random
                    // unflagged bonus.
                    switch (grid7BonusVariant) {
                        case 0:
                            symbolValues[0] = 50;
                            symbolValues[1] = 50;
                            symbolValues[2] = 50;
                            symbolValues[3] = pickRandomAmount();
                            // Needed because pickRandomAmount can return the triple's own amount;
                            // without this loop the left column could show five matching values.
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 50;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 1:
                            symbolValues[0] = 70;
                            symbolValues[1] = 70;
                            symbolValues[2] = 70;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 30;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                        // sideFirstAndOrder[2] is 0 here, so the grid gets a pattern without a
                        // full line of 7s and the random bonus is not flagged.
                        case 2:
                            symbolValues[0] = 100;
                            symbolValues[1] = 100;
                            symbolValues[2] = 100;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = pickRandomAmount();
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 0;
                            break;
                    }
                    break;
                case 1:
                    // Tier 1 is worth 300: 200 + 100, or 100 + 200, or a 300 bonus on its own.
                    switch (grid7BonusVariant) {
                        case 0:
                            symbolValues[0] = 200;
                            symbolValues[1] = 200;
                            symbolValues[2] = 200;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 100;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 1:
                            symbolValues[0] = 100;
                            symbolValues[1] = 100;
                            symbolValues[2] = 100;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 200;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                        // No triple here (index 0 is 0): the amounts use the losing pattern, and
                        // the whole prize comes from the flagged bonus plus the grid line.
                        case 2:
                            symbolValues[0] = pickRandomAmount();
                            symbolValues[1] = symbolValues[0];
                            symbolValues[2] = pickRandomAmount();
                            while (symbolValues[2] == symbolValues[0]) {
                                symbolValues[2] = pickRandomAmount();
                            }
                            symbolValues[3] = symbolValues[2];
                            symbolValues[4] = pickRandomAmount();
                            while (symbolValues[4] == symbolValues[0] || symbolValues[4] == symbolValues[2]) {
                                symbolValues[4] = pickRandomAmount();
                            }
                            bonusPrize = 300;
                            sideFirstAndOrder[0] = 0;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                    }
                    break;
                case 2:
                    // Tier 2 is worth 500: 300 + 200, or a triple of 500 alone, or a 500 bonus
                    // alone.
                    switch (grid7BonusVariant) {
                        case 0:
                            symbolValues[0] = 300;
                            symbolValues[1] = 300;
                            symbolValues[2] = 300;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 200;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 1:
                            symbolValues[0] = 500;
                            symbolValues[1] = 500;
                            symbolValues[2] = 500;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = pickRandomAmount();
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 0;
                            break;
                        case 2:
                            symbolValues[0] = pickRandomAmount();
                            symbolValues[1] = symbolValues[0];
                            symbolValues[2] = pickRandomAmount();
                            while (symbolValues[2] == symbolValues[0]) {
                                symbolValues[2] = pickRandomAmount();
                            }
                            symbolValues[3] = symbolValues[2];
                            symbolValues[4] = pickRandomAmount();
                            while (symbolValues[4] == symbolValues[0] || symbolValues[4] == symbolValues[2]) {
                                symbolValues[4] = pickRandomAmount();
                            }
                            bonusPrize = 500;
                            sideFirstAndOrder[0] = 0;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                    }
                    break;
                // Tier 3 (777) ignores the variant. The only flagged part is the standalone 7
                // image, which counts as 777, while the amounts and bonus are filler.
                case 3:
                    symbolValues[0] = pickRandomAmount();
                    symbolValues[1] = symbolValues[0];
                    symbolValues[2] = pickRandomAmount();
                    while (symbolValues[2] == symbolValues[0]) {
                        symbolValues[2] = pickRandomAmount();
                    }
                    symbolValues[3] = symbolValues[2];
                    symbolValues[4] = pickRandomAmount();
                    while (symbolValues[4] == symbolValues[0] || symbolValues[4] == symbolValues[2]) {
                        symbolValues[4] = pickRandomAmount();
                    }
                    bonusPrize = pickRandomAmount();
                    sideFirstAndOrder[0] = 0;
                    sideFirstAndOrder[1] = 1;
                    sideFirstAndOrder[2] = 0;
                    break;
                case 4:
                    // Tier 4 is worth 1777. Each variant adds the 777 of the 7 image to 1000:
                    // either 500 + 500, or a triple of 1000, or a 1000 bonus.
                    switch (grid7BonusVariant) {
                        case 0:
                            symbolValues[0] = 500;
                            symbolValues[1] = 500;
                            symbolValues[2] = 500;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 500;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 1:
                            symbolValues[0] = 1000;
                            symbolValues[1] = 1000;
                            symbolValues[2] = 1000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = pickRandomAmount();
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 0;
                            break;
                        case 2:
                            symbolValues[0] = pickRandomAmount();
                            symbolValues[1] = symbolValues[0];
                            symbolValues[2] = pickRandomAmount();
                            while (symbolValues[2] == symbolValues[0]) {
                                symbolValues[2] = pickRandomAmount();
                            }
                            symbolValues[3] = symbolValues[2];
                            symbolValues[4] = pickRandomAmount();
                            while (symbolValues[4] == symbolValues[0] || symbolValues[4] == symbolValues[2]) {
                                symbolValues[4] = pickRandomAmount();
                            }
                            bonusPrize = 1000;
                            sideFirstAndOrder[0] = 0;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 1;
                            break;
                    }
                    break;
                case 5:
                    // Tier 5 is worth 2777: 1000 + 1000 + 777, or 2000 + 777 from a triple, or
                    // 2000 + 777 from the bonus.
                    switch (grid7BonusVariant) {
                        case 0:
                            symbolValues[0] = 1000;
                            symbolValues[1] = 1000;
                            symbolValues[2] = 1000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 1000;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 1:
                            symbolValues[0] = 2000;
                            symbolValues[1] = 2000;
                            symbolValues[2] = 2000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = pickRandomAmount();
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 0;
                            break;
                        case 2:
                            symbolValues[0] = pickRandomAmount();
                            symbolValues[1] = symbolValues[0];
                            symbolValues[2] = pickRandomAmount();
                            while (symbolValues[2] == symbolValues[0]) {
                                symbolValues[2] = pickRandomAmount();
                            }
                            symbolValues[3] = symbolValues[2];
                            symbolValues[4] = pickRandomAmount();
                            while (symbolValues[4] == symbolValues[0] || symbolValues[4] == symbolValues[2]) {
                                symbolValues[4] = pickRandomAmount();
                            }
                            bonusPrize = 2000;
                            sideFirstAndOrder[0] = 0;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 1;
                            break;
                    }
                    break;
                case 6:
                    // Tier 6 is worth 3000 with no 7 image: 2000 + 1000, 1000 + 2000, or a 3000
                    // bonus alone.
                    switch (grid7BonusVariant) {
                        case 0:
                            symbolValues[0] = 2000;
                            symbolValues[1] = 2000;
                            symbolValues[2] = 2000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 1000;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 1:
                            symbolValues[0] = 1000;
                            symbolValues[1] = 1000;
                            symbolValues[2] = 1000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 2000;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 2:
                            symbolValues[0] = pickRandomAmount();
                            symbolValues[1] = symbolValues[0];
                            symbolValues[2] = pickRandomAmount();
                            while (symbolValues[2] == symbolValues[0]) {
                                symbolValues[2] = pickRandomAmount();
                            }
                            symbolValues[3] = symbolValues[2];
                            symbolValues[4] = pickRandomAmount();
                            while (symbolValues[4] == symbolValues[0] || symbolValues[4] == symbolValues[2]) {
                                symbolValues[4] = pickRandomAmount();
                            }
                            bonusPrize = 3000;
                            sideFirstAndOrder[0] = 0;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                    }
                    break;
                case 7:
                    // Tier 7 is worth 5000: 3000 + 2000, or a triple of 5000, or a 5000 bonus.
                    switch (grid7BonusVariant) {
                        case 0:
                            symbolValues[0] = 3000;
                            symbolValues[1] = 3000;
                            symbolValues[2] = 3000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 2000;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 1:
                            symbolValues[0] = 5000;
                            symbolValues[1] = 5000;
                            symbolValues[2] = 5000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = pickRandomAmount();
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 0;
                            break;
                        case 2:
                            symbolValues[0] = pickRandomAmount();
                            symbolValues[1] = symbolValues[0];
                            symbolValues[2] = pickRandomAmount();
                            while (symbolValues[2] == symbolValues[0]) {
                                symbolValues[2] = pickRandomAmount();
                            }
                            symbolValues[3] = symbolValues[2];
                            symbolValues[4] = pickRandomAmount();
                            while (symbolValues[4] == symbolValues[0] || symbolValues[4] == symbolValues[2]) {
                                symbolValues[4] = pickRandomAmount();
                            }
                            bonusPrize = 5000;
                            sideFirstAndOrder[0] = 0;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                    }
                    break;
                case 8:
                    // Tier 8 is worth 7777: 5000 + 2000 + 777, or 7000 + 777 from a triple, or
                    // 7000 + 777 from the bonus.
                    switch (grid7BonusVariant) {
                        case 0:
                            symbolValues[0] = 5000;
                            symbolValues[1] = 5000;
                            symbolValues[2] = 5000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 2000;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 1:
                            symbolValues[0] = 7000;
                            symbolValues[1] = 7000;
                            symbolValues[2] = 7000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = pickRandomAmount();
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 0;
                            break;
                        case 2:
                            symbolValues[0] = pickRandomAmount();
                            symbolValues[1] = symbolValues[0];
                            symbolValues[2] = pickRandomAmount();
                            while (symbolValues[2] == symbolValues[0]) {
                                symbolValues[2] = pickRandomAmount();
                            }
                            symbolValues[3] = symbolValues[2];
                            symbolValues[4] = pickRandomAmount();
                            while (symbolValues[4] == symbolValues[0] || symbolValues[4] == symbolValues[2]) {
                                symbolValues[4] = pickRandomAmount();
                            }
                            bonusPrize = 7000;
                            sideFirstAndOrder[0] = 0;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 1;
                            break;
                    }
                    break;
                case 9:
                    // Tier 9 is worth 10000 with no 7 image: 5000 + 5000, 7000 + 3000, or a triple
                    // of 10000 alone.
                    switch (grid7BonusVariant) {
                        case 0:
                            symbolValues[0] = 5000;
                            symbolValues[1] = 5000;
                            symbolValues[2] = 5000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 5000;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 1:
                            symbolValues[0] = 7000;
                            symbolValues[1] = 7000;
                            symbolValues[2] = 7000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 3000;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 2:
                            symbolValues[0] = 10000;
                            symbolValues[1] = 10000;
                            symbolValues[2] = 10000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = pickRandomAmount();
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 0;
                            sideFirstAndOrder[2] = 0;
                            break;
                    }
                    break;
                case 10:
                    // Tier 10 is worth 77777 = 70000 + 7000 + 777, with the 70000 either as the
                    // bonus or as the triple.
                    switch (grid7BonusVariant) {
                        case 0:
                            symbolValues[0] = 7000;
                            symbolValues[1] = 7000;
                            symbolValues[2] = 7000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 70000;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 1;
                            break;
                        case 1:
                        // Variants 1 and 2 share this layout, so the 70000 triple is twice as
                        // likely as the 70000 bonus within this tier.
                        case 2:
                            symbolValues[0] = 70000;
                            symbolValues[1] = 70000;
                            symbolValues[2] = 70000;
                            symbolValues[3] = pickRandomAmount();
                            while (symbolValues[3] == symbolValues[0]) {
                                symbolValues[3] = pickRandomAmount();
                            }
                            symbolValues[4] = symbolValues[3];
                            bonusPrize = 7000;
                            sideFirstAndOrder[0] = 3;
                            sideFirstAndOrder[1] = 1;
                            sideFirstAndOrder[2] = 1;
                            break;
                    }
                    break;
            }
        }
        // Starts with every cell at 7. The patterns below then overwrite chosen cells with values
        // 1 to 6, which can never be 7, so the 7s that remain are exactly the untouched cells.
        for (int i = 0; i < 9; i++) {
            gridSymbols[i] = 7;
        }
        // Each of the eight patterns leaves exactly one complete row, column or diagonal of 7s.
        // For example, pattern 0 replaces cells 2, 4 and 8, leaving column 0, 3, 6 intact, and
        // pattern 7 replaces 1, 5 and 6, leaving diagonal 0, 4, 8.
        if (sideFirstAndOrder[2] == 1) {
            switch (random.nextInt(8)) {
                case 0:
                    gridSymbols[2] = random.nextInt(6) + 1;
                    gridSymbols[4] = random.nextInt(6) + 1;
                    gridSymbols[8] = random.nextInt(6) + 1;
                    break;
                case 1:
                    gridSymbols[0] = random.nextInt(6) + 1;
                    gridSymbols[5] = random.nextInt(6) + 1;
                    gridSymbols[6] = random.nextInt(6) + 1;
                    break;
                case 2:
                    gridSymbols[0] = random.nextInt(6) + 1;
                    gridSymbols[4] = random.nextInt(6) + 1;
                    gridSymbols[6] = random.nextInt(6) + 1;
                    break;
                case 3:
                    gridSymbols[4] = random.nextInt(6) + 1;
                    gridSymbols[6] = random.nextInt(6) + 1;
                    gridSymbols[8] = random.nextInt(6) + 1;
                    break;
                case 4:
                    gridSymbols[0] = random.nextInt(6) + 1;
                    gridSymbols[2] = random.nextInt(6) + 1;
                    gridSymbols[7] = random.nextInt(6) + 1;
                    break;
                case 5:
                    gridSymbols[0] = random.nextInt(6) + 1;
                    gridSymbols[2] = random.nextInt(6) + 1;
                    gridSymbols[4] = random.nextInt(6) + 1;
                    break;
                case 6:
                    gridSymbols[0] = random.nextInt(6) + 1;
                    gridSymbols[5] = random.nextInt(6) + 1;
                    gridSymbols[7] = random.nextInt(6) + 1;
                    break;
                case 7:
                    gridSymbols[1] = random.nextInt(6) + 1;
                    gridSymbols[5] = random.nextInt(6) + 1;
                    gridSymbols[6] = random.nextInt(6) + 1;
                    break;
            }
        }
        else {
            // None of these three patterns leaves a complete row, column or diagonal of 7s. For
            // example, pattern 0 replaces 2, 4 and 6, which breaks both diagonals, column 0, 3, 6,
            // and every row.
            switch (random.nextInt(3)) {
                case 0:
                    gridSymbols[2] = random.nextInt(6) + 1;
                    gridSymbols[4] = random.nextInt(6) + 1;
                    gridSymbols[6] = random.nextInt(6) + 1;
                    break;
                case 1:
                    gridSymbols[0] = random.nextInt(6) + 1;
                    gridSymbols[1] = random.nextInt(6) + 1;
                    gridSymbols[5] = random.nextInt(6) + 1;
                    gridSymbols[6] = random.nextInt(6) + 1;
                    break;
                case 2:
                    gridSymbols[2] = random.nextInt(6) + 1;
                    gridSymbols[3] = random.nextInt(6) + 1;
                    gridSymbols[7] = random.nextInt(6) + 1;
                    gridSymbols[8] = random.nextInt(6) + 1;
                    break;
            }
        }

        // Coordinates and text sizes are design units multiplied by DisplayScale.scale, so the
        // layout grows with the display.
        cardResult = new CardModel();
        float[] textSizes = { 15 * scale };
        // symbolIndices[i] chooses which of the five position slots amount i uses, so the result
        // must hold valid indices 0 to 4. The flagged amounts therefore need not sit in the top
        // rows.
        int[] symbolIndices = shuffle(new int[]{0, 1, 2, 3, 4});
        float[] symbolXPositions = {25f * scale, 21f * scale, 45f * scale, 23f * scale, 28f * scale};
        float[] symbolYPositions = {119f * scale, 138f * scale, 157f * scale, 176f * scale, 195f * scale};
        
        // The first argument is true for the leading sideFirstAndOrder[0] entries, which are the
        // three triple amounts when index 0 is 3 and none when it is 0. Text is formatted with the
        // default locale's grouping, for example $70,000.
        for (int i = 0; i < 5; i++) {
            cardResult.elements.add(new CardElement(i < sideFirstAndOrder[0], 1, new float[]{symbolXPositions[symbolIndices[i]]}, new float[]{symbolYPositions[symbolIndices[i]]}, new String[]{String.format("$%,d", symbolValues[i])}, textSizes, new int[]{Color.BLACK}));
        }
        // When shown, the 7 image sits at x 77 and at one of two heights, y 103 or 167, chosen
        // with equal chance.
        if (sideFirstAndOrder[1] == 1) {
            boolean isTop7 = random.nextBoolean();
            cardResult.elements.add(new CardElement(true, 1, new boolean[]{true}, new float[]{77f * scale}, new float[]{isTop7 ? 103f * scale : 167f * scale}, new int[]{symbolImageResIds[6]}, new float[]{0}, new int[]{0}));
        }
        // Three columns at x 106, 140 and 174 and three rows at y 212, 245 and 278, in the same
        // row-major order as gridSymbols.
        float[] gridXPositions = {106f * scale, 140f * scale, 174f * scale, 106f * scale, 140f * scale, 174f * scale, 106f * scale, 140f * scale, 174f * scale};
        float[] gridYPositions = {212f * scale, 212f * scale, 212f * scale, 245f * scale, 245f * scale, 245f * scale, 278f * scale, 278f * scale, 278f * scale};
        
        // Each cell takes symbolImageResIds[value - 1], so a value outside 1 to 7 would index past
        // the array. The fill and patterns above only write values in that range.
        for (int i = 0; i < 9; i++) {
            cardResult.elements.add(new CardElement(false, 1, new boolean[]{true}, new float[]{gridXPositions[i]}, new float[]{gridYPositions[i]}, new int[]{symbolImageResIds[gridSymbols[i] - 1]}, new float[]{0}, new int[]{0}));
        }

        // The bonus amount is flagged exactly when index 2 is 1, the same condition that gives the
        // grid its line of 7s.
        cardResult.elements.add(new CardElement(sideFirstAndOrder[2] == 1, 1, new float[]{22f * scale}, new float[]{299f * scale}, new String[]{String.format("$%,d", bonusPrize)}, new float[]{19f * scale}, new int[]{Color.BLACK}));

        // prizeAmount is 0 after a loss, so setPrize gets 0 whenever setWon gets false.
        cardResult.setWon(isPrize);
        cardResult.setPrize(prizeAmount);
        return cardResult;
    }

    /**
     * Delegates to the static generator, so each call replaces the shared fields that getCardValue
     * and every other instance read.
     */
    @Override
    public CardModel buildCardModel(Context context, int cardSetting) {
        return generateCard(context, cardSetting);
    }

    @Override
    public int getFingerSize() {
        // Width of the scratch stroke in dp.
        return 15;
    }

    /**
     * The image getters return the static resource ids declared at the top of the class;
     * reassigning one of those public fields changes the result for every instance.
     */
    @Override
    public int getShopImageRes() {
        return shopResId;
    }

    @Override
    public int getFaceImageRes() {
        return faceResId;
    }

    @Override
    public int getCoverImageRes() {
        return coverResId;
    }

    @Override
    public int getPrizeImageRes() {
        return prizeTableResId;
    }

    @Override
    public int getInfoIconRes() {
        return infoIconResId;
    }

    /**
     * Always 0 for this card; the class never changes it.
     */
    @Override
    public int getBonusMode() {
        return 0;
    }

    /**
     * Reads the static price, 77 unless reassigned elsewhere.
     */
    @Override
    public int getPrice() {
        return price;
    }

    /**
     * Returns the prize from the most recent generateCard call made through any instance. This is
     * 0 after a loss, and also 0 before the first call because static ints start at 0.
     */
    @Override
    public int getCardValue() {
        return prizeAmount;
    }

    /**
     * The design coordinates used in generateCard, up to x 174 for the grid, lie within this width
     * of 222.
     */
    @Override
    public int getDesignWidth() {
        return designWidth;
    }
}
