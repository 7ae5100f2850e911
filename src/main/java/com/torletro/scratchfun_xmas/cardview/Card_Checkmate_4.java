/*
 * Builds one random scratch card with four game areas and reports its fixed images, price and last
 * prize to the card framework. buildCard first draws a prize tier from prizeTable by weight. It
 * then picks one of three fixed ways of splitting that prize across top number cells, middle
 * symbol rows, bottom matching amounts and a bonus box, and records in winCounts how many entries
 * of each area carry a share. Every other entry gets losing values chosen so they cannot form a
 * win, screen positions are shuffled, and each entry becomes a CardElement in a new CardModel. All
 * card state sits in static fields that each build overwrites, so the returned scene and
 * getCardValue reflect only the most recent build.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

import app.effects.GameUtils;

import model.CardElement;
import model.CardModel;
import model.CardStrings;

/**
 * buildCard is static and the instance overrides only forward to it or return static fields, so
 * every instance of this card shares one set of game state.
 */
public class Card_Checkmate_4
        extends ScratchCardBase {
    /**
     * Drawable resource identifiers returned by the getter overrides at the end of the class; they
     * are public, static and not final.
     */
    public static int coverResId = 2131230975;
    public static int infoIconResId = 2131231048;
    public static int prizeTableResId = 2131231056;
    /**
     * designWidth is returned by getDesignWidth, and price by getPrice; the price equals the
     * smallest prize in prizeTable, so a tier 0 win returns exactly the cost of the card.
     */
    public static int designWidth = 222;
    public static int price = 300;
    /**
     * Six amounts for the bottom area: on a win the first three hold the same winning amount,
     * otherwise three distinct amounts appear twice each.
     */
    private static int[] bottomAmounts;
    /**
     * Numbers from 1 to 30 for the six top cells; a cell wins when its number equals one of the
     * two lucky numbers, and buildCard keeps the winning cells at the lowest indices.
     */
    private static int[] cellNumbers;
    public static int shopResId = 2131230976;
    /**
     * Two distinct numbers from 1 to 30, drawn fresh for each card, against which the top cells
     * are matched.
     */
    private static int[] luckyNumbers;
    // {prize, weight out of 10000}
    private static final int[][] prizeTable;

    static {
        // The weights total 2889, so a roll from 0 to 9999 lands in some tier about 28.9 percent
        // of the time, and every roll of 2889 or more is a loss.
        prizeTable = new int[][]{{300, 1000}, {700, 500}, {1000, 500}, {1500, 400}, {2000, 250}, {3000, 150}, {5000, 50}, {10000, 25}, {50000, 10}, {100000, 3}, {300000, 1}};
    }

    /**
     * Prize of the last card built, 0 for a loss; being static, getCardValue on any instance
     * returns the value from the most recent buildCard call.
     */
    private static int prizeValue = 0;
    /**
     * Replaced by a new CardModel on every buildCard call and returned from it.
     */
    private static CardModel scene;
    /**
     * Indices into CardStrings.symbols for three logical rows of three symbols, row r using
     * positions 3r to 3r+2.
     */
    private static int[] symbolIndices;
    public static int faceResId = 2131230974;
    /**
     * Amounts printed under the six top cell numbers, index-aligned with cellNumbers so entry i
     * shows number i and amount i together.
     */
    private static int[] topAmounts;
    /**
     * One amount per logical symbol row, index-aligned with the rows of symbolIndices.
     */
    private static int[] middleAmounts;
    /**
     * Single-element array holding the bonus box amount, kept at 0 whenever the bonus does not
     * count.
     */
    private static int[] bonusAmount;

    /**
     * Returns one of nine fixed amounts with equal chance, used for every losing entry; because
     * these values overlap the winning amounts, the bottom area re-draws whenever a repeat would
     * make a second trio.
     */
    public static int randomAmount() {
        int index = GameUtils.random.nextInt(9);
        return (new int[]{100, 200, 300, 500, 1000, 2000, 3000, 5000, 8000})[index];
    }

    /**
     * context is not used. Each call reallocates every static array, so the winning splits below
     * only need to write the entries they use, and nothing carries over from the previous card.
     */
    public static CardModel buildCard(Context context, int mode) {
        String[] symbols = CardStrings.symbols;
        luckyNumbers = new int[2];
        cellNumbers = new int[6];
        topAmounts = new int[6];
        symbolIndices = new int[9];
        middleAmounts = new int[3];
        bottomAmounts = new int[6];
        bonusAmount = new int[1];
        // attempts counts draws for the loop condition, which redraws while the outcome
        // contradicts mode: mode 1 repeats until a win, mode 2 repeats until a loss, and mode 0
        // accepts the first draw.
        int attempts = 0;
        int tier;
        boolean won;
        // weighted draw of the prize tier, repeated until it fits the requested mode
        do {
            attempts++;
            // Worked example: a roll of 1600 passes the running totals 1000 and 1500, then falls
            // under 2000, so tier ends at 2 and prizeValue at 1000.
            int roll = GameUtils.random.nextInt(10000);
            tier = 0;
            int cumulative = 0;
            while (true) {
                // Running past the last tier means the roll was at least the weight total of 2889,
                // so the card loses and tier is left equal to prizeTable.length.
                if (tier >= prizeTable.length) {
                    won = false;
                    break;
                }
                int[] entry = prizeTable[tier];
                // The running total makes each tier's chance its weight over 10000, for example
                // 500 in 10000 for the 700 prize.
                cumulative += entry[1];
                if (roll < cumulative) {
                    prizeValue = entry[0];
                    won = true;
                    break;
                }
                tier++;
            }
        }
        while ((mode != 0 && ((mode == 1 && !won) || (mode == 2 && won))) || (!won && attempts < 1 && mode == 3));
        // winning entries: top cells, middle rows, bottom amounts, bonus flag
        int[] winCounts = new int[4];
        // variant chooses one of three splits of the tier prize with equal chance; in every split
        // the shares, counting the bottom trio's amount once, add up to the tier prize.
        int variant = GameUtils.random.nextInt(3);
        if (won) {
            // Each case writes only the winning entries plus their counts, for example tier 2
            // variant 0 gives top cells of 200 and 100, a bottom trio of 500 and a bonus of 200,
            // which total 1000.
            switch (tier) {
                case 0:
                    switch (variant) {
                        case 0:
                            topAmounts[0] = 100;
                            bottomAmounts[0] = 100;
                            bonusAmount[0] = 100;
                            winCounts[0] = 1;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 1:
                            topAmounts[0] = 100;
                            middleAmounts[0] = 200;
                            winCounts[0] = 1;
                            winCounts[1] = 1;
                            winCounts[2] = 0;
                            winCounts[3] = 0;
                            break;
                        case 2:
                            bottomAmounts[0] = 200;
                            bonusAmount[0] = 100;
                            winCounts[0] = 0;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                    }
                    // The tier prize is stored again here, equal to the value the weighted draw
                    // already set.
                    prizeValue = 300;
                    break;
                case 1:
                    switch (variant) {
                        case 0:
                            topAmounts[0] = 100;
                            topAmounts[1] = 100;
                            topAmounts[2] = 100;
                            topAmounts[3] = 100;
                            middleAmounts[0] = 100;
                            bottomAmounts[0] = 100;
                            bonusAmount[0] = 100;
                            winCounts[0] = 4;
                            winCounts[1] = 1;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 1:
                            middleAmounts[0] = 200;
                            middleAmounts[1] = 100;
                            bottomAmounts[0] = 300;
                            bonusAmount[0] = 100;
                            winCounts[0] = 0;
                            winCounts[1] = 2;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 2:
                            // A split may rest on a single area; here the bonus box carries the
                            // whole 700 and no other area wins.
                            bonusAmount[0] = 700;
                            winCounts[0] = 0;
                            winCounts[1] = 0;
                            winCounts[2] = 0;
                            winCounts[3] = 1;
                            break;
                    }
                    prizeValue = 700;
                    break;
                case 2:
                    switch (variant) {
                        case 0:
                            topAmounts[0] = 200;
                            topAmounts[1] = 100;
                            bottomAmounts[0] = 500;
                            bonusAmount[0] = 200;
                            winCounts[0] = 2;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 1:
                            // Bottom-only split: the three copies of 1000 alone make the prize.
                            bottomAmounts[0] = 1000;
                            winCounts[0] = 0;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 0;
                            break;
                        case 2:
                            topAmounts[0] = 500;
                            middleAmounts[0] = 500;
                            winCounts[0] = 1;
                            winCounts[1] = 1;
                            winCounts[2] = 0;
                            winCounts[3] = 0;
                            break;
                    }
                    prizeValue = 1000;
                    break;
                case 3:
                    switch (variant) {
                        case 0:
                            topAmounts[0] = 300;
                            middleAmounts[0] = 100;
                            middleAmounts[1] = 100;
                            bottomAmounts[0] = 500;
                            bonusAmount[0] = 500;
                            winCounts[0] = 1;
                            winCounts[1] = 2;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 1:
                            topAmounts[0] = 500;
                            bottomAmounts[0] = 1000;
                            winCounts[0] = 1;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 0;
                            break;
                        case 2:
                            middleAmounts[0] = 1000;
                            bonusAmount[0] = 500;
                            winCounts[0] = 0;
                            winCounts[1] = 1;
                            winCounts[2] = 0;
                            winCounts[3] = 1;
                            break;
                    }
                    prizeValue = 1500;
                    // Worked check for tier 4 variant 0: top 500, 300 and 200 make 1000, plus
                    // middle 500 and bottom 500, giving 2000.
                    break;
                case 4:
                    switch (variant) {
                        case 0:
                            topAmounts[0] = 500;
                            topAmounts[1] = 300;
                            topAmounts[2] = 200;
                            middleAmounts[0] = 500;
                            bottomAmounts[0] = 500;
                            winCounts[0] = 3;
                            winCounts[1] = 1;
                            winCounts[2] = 3;
                            winCounts[3] = 0;
                            break;
                        case 1:
                            middleAmounts[0] = 1000;
                            bonusAmount[0] = 1000;
                            winCounts[0] = 0;
                            winCounts[1] = 1;
                            winCounts[2] = 0;
                            winCounts[3] = 1;
                            break;
                        case 2:
                            bottomAmounts[0] = 2000;
                            winCounts[0] = 0;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 0;
                            break;
                    }
                    prizeValue = 2000;
                    break;
                case 5:
                    switch (variant) {
                        case 0:
                            middleAmounts[0] = 1000;
                            bottomAmounts[0] = 2000;
                            winCounts[0] = 0;
                            winCounts[1] = 1;
                            winCounts[2] = 3;
                            winCounts[3] = 0;
                            break;
                        case 1:
                            topAmounts[0] = 100;
                            topAmounts[1] = 100;
                            topAmounts[2] = 100;
                            topAmounts[3] = 100;
                            topAmounts[4] = 100;
                            middleAmounts[0] = 1000;
                            middleAmounts[1] = 500;
                            bottomAmounts[0] = 500;
                            bonusAmount[0] = 500;
                            winCounts[0] = 5;
                            winCounts[1] = 2;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 2:
                            topAmounts[0] = 500;
                            topAmounts[1] = 500;
                            bottomAmounts[0] = 1000;
                            bonusAmount[0] = 1000;
                            winCounts[0] = 2;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                    }
                    prizeValue = 3000;
                    break;
                case 6:
                    switch (variant) {
                        case 0:
                            bottomAmounts[0] = 3000;
                            bonusAmount[0] = 2000;
                            winCounts[0] = 0;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 1:
                            topAmounts[0] = 500;
                            topAmounts[1] = 500;
                            topAmounts[2] = 500;
                            topAmounts[3] = 500;
                            topAmounts[4] = 500;
                            middleAmounts[0] = 500;
                            middleAmounts[1] = 500;
                            bottomAmounts[0] = 1000;
                            bonusAmount[0] = 500;
                            winCounts[0] = 5;
                            winCounts[1] = 2;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 2:
                            topAmounts[0] = 1000;
                            topAmounts[1] = 1000;
                            topAmounts[2] = 1000;
                            middleAmounts[0] = 2000;
                            winCounts[0] = 3;
                            winCounts[1] = 1;
                            winCounts[2] = 0;
                            winCounts[3] = 0;
                            break;
                    }
                    prizeValue = 5000;
                    break;
                case 7:
                    switch (variant) {
                        case 0:
                            topAmounts[0] = 1000;
                            topAmounts[1] = 500;
                            topAmounts[2] = 300;
                            topAmounts[3] = 300;
                            topAmounts[4] = 200;
                            topAmounts[5] = 200;
                            middleAmounts[0] = 2000;
                            middleAmounts[1] = 1000;
                            middleAmounts[2] = 500;
                            bottomAmounts[0] = 3000;
                            bonusAmount[0] = 1000;
                            // The only split that fills all six top cells, so with winCounts[0] at
                            // 6 the top fill loop below adds no losing amounts.
                            winCounts[0] = 6;
                            winCounts[1] = 3;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 1:
                            bottomAmounts[0] = 8000;
                            bonusAmount[0] = 2000;
                            winCounts[0] = 0;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 2:
                            topAmounts[0] = 3000;
                            topAmounts[1] = 1000;
                            middleAmounts[0] = 2000;
                            middleAmounts[1] = 2000;
                            middleAmounts[2] = 2000;
                            winCounts[0] = 2;
                            winCounts[1] = 3;
                            winCounts[2] = 0;
                            winCounts[3] = 0;
                            break;
                    }
                    prizeValue = 10000;
                    break;
                case 8:
                    switch (variant) {
                        case 0:
                            topAmounts[0] = 20000;
                            bottomAmounts[0] = 30000;
                            winCounts[0] = 1;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 0;
                            break;
                        case 1:
                            topAmounts[0] = 10000;
                            topAmounts[1] = 10000;
                            middleAmounts[0] = 2000;
                            bottomAmounts[0] = 20000;
                            bonusAmount[0] = 8000;
                            winCounts[0] = 2;
                            winCounts[1] = 1;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 2:
                            bottomAmounts[0] = 50000;
                            winCounts[0] = 0;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 0;
                            break;
                    }
                    // From this tier up the winning amounts lie outside randomAmount's nine
                    // values, so a losing entry can never repeat them.
                    prizeValue = 50000;
                    break;
                case 9:
                    switch (variant) {
                        case 0:
                            topAmounts[0] = 50000;
                            topAmounts[1] = 30000;
                            bottomAmounts[0] = 20000;
                            winCounts[0] = 2;
                            winCounts[1] = 0;
                            winCounts[2] = 3;
                            winCounts[3] = 0;
                            break;
                        case 1:
                            topAmounts[0] = 20000;
                            topAmounts[1] = 20000;
                            middleAmounts[0] = 5000;
                            bottomAmounts[0] = 50000;
                            bonusAmount[0] = 5000;
                            winCounts[0] = 2;
                            winCounts[1] = 1;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                        case 2:
                            middleAmounts[0] = 5000;
                            middleAmounts[1] = 2000;
                            bottomAmounts[0] = 90000;
                            bonusAmount[0] = 3000;
                            winCounts[0] = 0;
                            winCounts[1] = 2;
                            winCounts[2] = 3;
                            winCounts[3] = 1;
                            break;
                    }
                    prizeValue = 100000;
                    break;
                case 10:
                    // nextInt(3) returns only 0, 1 or 2, so this block always runs and the top
                    // prize has a single split.
                    if ((variant == 0) || (variant == 1) || (variant == 2)) {
                        topAmounts[0] = 50000;
                        topAmounts[1] = 50000;
                        topAmounts[2] = 50000;
                        topAmounts[3] = 50000;
                        topAmounts[4] = 50000;
                        middleAmounts[0] = 5000;
                        middleAmounts[1] = 5000;
                        middleAmounts[2] = 5000;
                        bottomAmounts[0] = 30000;
                        bonusAmount[0] = 5000;
                        winCounts[0] = 5;
                        winCounts[1] = 3;
                        winCounts[2] = 3;
                        winCounts[3] = 1;
                    }
                    prizeValue = 300000;
                    break;
                default:
                    break;
            }
        } else {
            // A loss leaves every area without winning entries, so each fill step below treats all
            // entries as losers.
            winCounts[0] = 0;
            winCounts[1] = 0;
            winCounts[2] = 0;
            winCounts[3] = 0;
            prizeValue = 0;
            won = false;
        }
        // Starts at the first non-winning index; losing top cells may show any amount because
        // their numbers are later drawn to differ from both lucky numbers.
        for (int index = winCounts[0]; index < 6; index++) {
            topAmounts[index] = randomAmount();
        }
        // Losing symbol rows get random amounts; they cannot win because their third symbol is
        // later forced to differ.
        for (int index = winCounts[1]; index < 3; index++) {
            middleAmounts[index] = randomAmount();
        }
        // Winning pattern: three copies of the winning amount, two of a second amount and one of a
        // third, each kept distinct by the re-draw loops; with a winner of 500 the six entries
        // could be 500, 500, 500, 2000, 2000, 100.
        if (winCounts[2] == 3) {
            bottomAmounts[1] = bottomAmounts[0];
            bottomAmounts[2] = bottomAmounts[0];
            bottomAmounts[3] = randomAmount();
            while (bottomAmounts[3] == bottomAmounts[0]) {
                bottomAmounts[3] = randomAmount();
            }
            bottomAmounts[4] = bottomAmounts[3];
            bottomAmounts[5] = randomAmount();
            while ((bottomAmounts[5] == bottomAmounts[0]) || (bottomAmounts[5] == bottomAmounts[3])) {
                bottomAmounts[5] = randomAmount();
            }
        } else {
            // no amount appears three times
            bottomAmounts[0] = randomAmount();
            // Three distinct amounts shown twice each, so no amount reaches the three copies that
            // a win needs.
            bottomAmounts[1] = bottomAmounts[0];
            bottomAmounts[2] = randomAmount();
            while (bottomAmounts[2] == bottomAmounts[0]) {
                bottomAmounts[2] = randomAmount();
            }
            bottomAmounts[3] = bottomAmounts[2];
            bottomAmounts[4] = randomAmount();
            while ((bottomAmounts[4] == bottomAmounts[0]) || (bottomAmounts[4] == bottomAmounts[2])) {
                bottomAmounts[4] = randomAmount();
            }
            bottomAmounts[5] = bottomAmounts[4];
        }
        // Keeps the bonus amount at 0 whenever no split counts it, which is the value the bonus
        // element then shows as $0.
        if (winCounts[3] == 0) {
            bonusAmount[0] = 0;
        }
        // The second lucky number is re-drawn until it differs from the first, giving two distinct
        // values from 1 to 30.
        luckyNumbers[0] = (GameUtils.random.nextInt(30) + 1);
        luckyNumbers[1] = (GameUtils.random.nextInt(30) + 1);
        while (luckyNumbers[0] == luckyNumbers[1]) {
            luckyNumbers[1] = (GameUtils.random.nextInt(30) + 1);
        }
        // Winning cells copy the lucky numbers by index parity, index 0 getting luckyNumbers[0],
        // index 1 luckyNumbers[1], index 2 luckyNumbers[0] again; losing cells re-draw until they
        // match neither.
        for (int index = 0; index < 6; index++) {
            if (index >= winCounts[0]) {
                cellNumbers[index] = (GameUtils.random.nextInt(30) + 1);
                while ((luckyNumbers[0] == cellNumbers[index]) || (luckyNumbers[1] == cellNumbers[index])) {
                    cellNumbers[index] = (GameUtils.random.nextInt(30) + 1);
                }
            } else {
                cellNumbers[index] = luckyNumbers[(index % 2)];
            }
        }
        // Rows below winCounts[1] get one symbol three times; the others get a pair plus a
        // different third symbol, so only winning rows show three alike.
        int symbolCount = symbols.length;
        for (int row = 0; row < 3; row++) {
            int base = row * 3;
            symbolIndices[base] = GameUtils.random.nextInt(symbolCount);
            if (row >= winCounts[1]) {
                symbolIndices[(base + 1)] = symbolIndices[base];
                symbolIndices[(base + 2)] = GameUtils.random.nextInt(symbolCount);
                while (symbolIndices[(base + 2)] == symbolIndices[base]) {
                    symbolIndices[(base + 2)] = GameUtils.random.nextInt(symbolCount);
                }
            } else {
                symbolIndices[(base + 1)] = symbolIndices[base];
                symbolIndices[(base + 2)] = symbolIndices[base];
            }
        }
        // Elements are appended in a fixed order: six top cells, two lucky numbers, six bottom
        // amounts, three symbol rows, three row amounts and one bonus, 21 in all.
        scene = new CardModel();
        // Index 0 sizes the cell number and index 1 its amount, matching the two texts of each top
        // element.
        float[] topTextSizes = new float[2];
        topTextSizes[0] = (11.0F * DisplayScale.scale);
        topTextSizes[1] = (9.0F * DisplayScale.scale);
        // The shuffled array decides which screen slot each top entry uses, so winning cells,
        // which hold the lowest indices, do not always appear in the same places.
        int[] topOrder = shuffle(new int[]{0, 1, 2, 3, 4, 5});
        float[] topX = new float[6];
        // Slots 0-2 form the left column (x 126) and slots 3-5 the right (x 170). Each amount sits
        // 9 units below its number. All positions are card units multiplied by
        // DisplayScale.scale.
        topX[0] = (126.0F * DisplayScale.scale);
        topX[1] = (126.0F * DisplayScale.scale);
        topX[2] = (126.0F * DisplayScale.scale);
        topX[3] = (170.0F * DisplayScale.scale);
        topX[4] = (170.0F * DisplayScale.scale);
        topX[5] = (170.0F * DisplayScale.scale);
        float[] topNumberY = new float[6];
        topNumberY[0] = (34.0F * DisplayScale.scale);
        topNumberY[1] = (55.0F * DisplayScale.scale);
        topNumberY[2] = (76.0F * DisplayScale.scale);
        topNumberY[3] = (34.0F * DisplayScale.scale);
        topNumberY[4] = (55.0F * DisplayScale.scale);
        topNumberY[5] = (76.0F * DisplayScale.scale);
        float[] topAmountY = new float[6];
        topAmountY[0] = (43.0F * DisplayScale.scale);
        topAmountY[1] = (64.0F * DisplayScale.scale);
        topAmountY[2] = (85.0F * DisplayScale.scale);
        topAmountY[3] = (43.0F * DisplayScale.scale);
        topAmountY[4] = (64.0F * DisplayScale.scale);
        topAmountY[5] = (85.0F * DisplayScale.scale);
        for (int index = 0; index < 6; index++) {
            ArrayList elements = scene.elements;
            // The first CardElement argument is true only for entries counted in winCounts; the
            // lucky-number and symbol-row elements always pass false.
            boolean revealed = index < winCounts[0];
            int slot = topOrder[index];
            // Number and amount share the slot's x and take the slot's two y values, so they stay
            // stacked together whatever slot the entry lands in.
            float[] xs = new float[2];
            xs[0] = topX[slot];
            xs[1] = topX[slot];
            float[] ys = new float[2];
            ys[0] = topNumberY[slot];
            ys[1] = topAmountY[slot];
            String[] texts = new String[2];
            texts[0] = String.valueOf(cellNumbers[index]);
            // Formats with grouping separators, so 10000 shows as $10,000 under an English default
            // locale.
            texts[1] = String.format("$%,d", Integer.valueOf(topAmounts[index]));
            int[] colors = new int[2];
            colors[0] = Color.BLACK;
            colors[1] = Color.BLACK;
            elements.add(new CardElement(revealed, 2, xs, ys, texts, topTextSizes, colors));
        }
        ArrayList luckyElements = scene.elements;
        // The lucky numbers are not shuffled: the first sits at x 103 and y 53, the second at the
        // same x and y 75.
        luckyElements.add(new CardElement(false, 1, new float[]{103.0F * DisplayScale.scale}, new float[]{53.0F * DisplayScale.scale},
                new String[]{String.valueOf(luckyNumbers[0])}, new float[]{14.0F * DisplayScale.scale}, new int[]{Color.BLACK}));
        luckyElements = scene.elements;
        luckyElements.add(new CardElement(false, 1, new float[]{103.0F * DisplayScale.scale}, new float[]{75.0F * DisplayScale.scale},
                new String[]{String.valueOf(luckyNumbers[1])}, new float[]{14.0F * DisplayScale.scale}, new int[]{Color.BLACK}));
        float[] bottomTextSizes = new float[]{12.0F * DisplayScale.scale};
        // Bottom entries are placed through their own shuffled slots; the six positions spread
        // from y 210 to y 283 with uneven x values.
        int[] bottomOrder = shuffle(new int[]{0, 1, 2, 3, 4, 5});
        float[] bottomX = new float[6];
        bottomX[0] = (135.0F * DisplayScale.scale);
        bottomX[1] = (155.0F * DisplayScale.scale);
        bottomX[2] = (147.0F * DisplayScale.scale);
        bottomX[3] = (137.0F * DisplayScale.scale);
        bottomX[4] = (160.0F * DisplayScale.scale);
        bottomX[5] = (152.0F * DisplayScale.scale);
        float[] bottomY = new float[6];
        bottomY[0] = (210.0F * DisplayScale.scale);
        bottomY[1] = (224.0F * DisplayScale.scale);
        bottomY[2] = (239.0F * DisplayScale.scale);
        bottomY[3] = (254.0F * DisplayScale.scale);
        bottomY[4] = (266.0F * DisplayScale.scale);
        bottomY[5] = (283.0F * DisplayScale.scale);
        for (int index = 0; index < 6; index++) {
            ArrayList elements = scene.elements;
            // winCounts[2] is either 0 or 3, so only the first three bottom entries, the matching
            // trio on a win, are ever flagged.
            boolean revealed = index < winCounts[2];
            int slot = bottomOrder[index];
            String[] texts = new String[1];
            texts[0] = String.format("$%,d", Integer.valueOf(bottomAmounts[index]));
            elements.add(new CardElement(revealed, 1, new float[]{bottomX[slot]}, new float[]{bottomY[slot]}, texts, bottomTextSizes, new int[]{Color.BLACK}));
        }
        float[] symbolTextSizes = new float[3];
        symbolTextSizes[0] = (17.0F * DisplayScale.scale);
        symbolTextSizes[1] = (17.0F * DisplayScale.scale);
        symbolTextSizes[2] = (17.0F * DisplayScale.scale);
        // rowOrder decides which logical row appears on each of the three screen rows; the row
        // amounts below use the same order so each amount stays beside its own symbols.
        int[] rowOrder = shuffle(new int[]{0, 1, 2});
        // The three screen rows share x positions 28, 50 and 73 and differ only in y, at 238, 259
        // and 280.
        float[] row1X = new float[3];
        row1X[0] = (28.0F * DisplayScale.scale);
        row1X[1] = (50.0F * DisplayScale.scale);
        row1X[2] = (73.0F * DisplayScale.scale);
        float[] row1Y = new float[3];
        row1Y[0] = (238.0F * DisplayScale.scale);
        row1Y[1] = (238.0F * DisplayScale.scale);
        row1Y[2] = (238.0F * DisplayScale.scale);
        float[] row2X = new float[3];
        row2X[0] = (28.0F * DisplayScale.scale);
        row2X[1] = (50.0F * DisplayScale.scale);
        row2X[2] = (73.0F * DisplayScale.scale);
        float[] row2Y = new float[3];
        row2Y[0] = (259.0F * DisplayScale.scale);
        row2Y[1] = (259.0F * DisplayScale.scale);
        row2Y[2] = (259.0F * DisplayScale.scale);
        float[] row3X = new float[3];
        row3X[0] = (28.0F * DisplayScale.scale);
        row3X[1] = (50.0F * DisplayScale.scale);
        row3X[2] = (73.0F * DisplayScale.scale);
        float[] row3Y = new float[3];
        row3Y[0] = (280.0F * DisplayScale.scale);
        row3Y[1] = (280.0F * DisplayScale.scale);
        row3Y[2] = (280.0F * DisplayScale.scale);
        float[] rowAmountX = new float[3];
        rowAmountX[0] = (95.0F * DisplayScale.scale);
        rowAmountX[1] = (95.0F * DisplayScale.scale);
        rowAmountX[2] = (95.0F * DisplayScale.scale);
        float[] rowAmountY = new float[3];
        rowAmountY[0] = (237.0F * DisplayScale.scale);
        rowAmountY[1] = (257.0F * DisplayScale.scale);
        rowAmountY[2] = (276.0F * DisplayScale.scale);
        ArrayList rowElements = scene.elements;
        // Screen row 1 shows logical row rowOrder[0], reading its three symbols from positions 3r
        // to 3r+2.
        int row = rowOrder[0];
        String[] rowTexts = new String[3];
        rowTexts[0] = symbols[symbolIndices[(row * 3)]];
        rowTexts[1] = symbols[symbolIndices[(row * 3 + 1)]];
        rowTexts[2] = symbols[symbolIndices[(row * 3 + 2)]];
        rowElements.add(new CardElement(false, 3, new float[]{row1X[0], row1X[1], row1X[2]}, new float[]{row1Y[0], row1Y[1], row1Y[2]},
                rowTexts, symbolTextSizes, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        rowElements = scene.elements;
        row = rowOrder[1];
        rowTexts = new String[3];
        rowTexts[0] = symbols[symbolIndices[(row * 3)]];
        rowTexts[1] = symbols[symbolIndices[(row * 3 + 1)]];
        rowTexts[2] = symbols[symbolIndices[(row * 3 + 2)]];
        rowElements.add(new CardElement(false, 3, new float[]{row2X[0], row2X[1], row2X[2]}, new float[]{row2Y[0], row2Y[1], row2Y[2]},
                rowTexts, symbolTextSizes, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        rowElements = scene.elements;
        row = rowOrder[2];
        rowTexts = new String[3];
        rowTexts[0] = symbols[symbolIndices[(row * 3)]];
        rowTexts[1] = symbols[symbolIndices[(row * 3 + 1)]];
        rowTexts[2] = symbols[symbolIndices[(row * 3 + 2)]];
        rowElements.add(new CardElement(false, 3, new float[]{row3X[0], row3X[1], row3X[2]}, new float[]{row3Y[0], row3Y[1], row3Y[2]},
                rowTexts, symbolTextSizes, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        // index is the screen row and rowIndex the logical row: the amount takes its position from
        // index but its value and win flag from rowIndex, matching the symbols drawn on that
        // screen row.
        for (int index = 0; index < 3; index++) {
            ArrayList elements = scene.elements;
            int rowIndex = rowOrder[index];
            boolean revealed = rowIndex < winCounts[1];
            String[] texts = new String[1];
            texts[0] = String.format("$%,d", Integer.valueOf(middleAmounts[rowIndex]));
            elements.add(new CardElement(revealed, 1, new float[]{rowAmountX[index]}, new float[]{rowAmountY[index]}, texts,
                    new float[]{9.0F * DisplayScale.scale}, new int[]{Color.BLACK}));
        }
        ArrayList bonusElements = scene.elements;
        // The bonus is flagged only when the chosen split counts it; its element sits at x 38 and
        // y 67.
        boolean bonusRevealed = winCounts[3] == 1;
        String[] bonusTexts = new String[1];
        bonusTexts[0] = String.format("$%,d", Integer.valueOf(bonusAmount[0]));
        bonusElements.add(new CardElement(bonusRevealed, 1, new float[]{38.0F * DisplayScale.scale}, new float[]{67.0F * DisplayScale.scale},
                bonusTexts, new float[]{11.0F * DisplayScale.scale}, new int[]{Color.BLACK}));
        // The win flag and prize are stored on the model for the caller, while prizeValue also
        // stays in the static field read by getCardValue.
        scene.setWon(won);
        scene.setPrize(prizeValue);
        return scene;
    }

    /**
     * Instance entry point for the framework; it forwards to the static builder, so building from
     * one instance replaces the state seen by all of them.
     */
    @Override
    public CardModel buildCardModel(Context context, int mode) {
        return buildCard(context, mode);
    }

    /**
     * The resource getters return the public static fields, so a change to one of those fields
     * changes what every instance reports.
     */
    @Override
    public int getCoverImageRes() {
        return coverResId;
    }

    /**
     * This card reports bonus mode 0 unconditionally.
     */
    @Override
    public int getBonusMode() {
        return 0;
    }

    @Override
    public int getInfoIconRes() {
        return infoIconResId;
    }

    @Override
    public int getPrizeImageRes() {
        return prizeTableResId;
    }

    @Override
    public int getDesignWidth() {
        return designWidth;
    }

    @Override
    public int getPrice() {
        return price;
    }

    /**
     * A fixed value of 15 is reported to the framework for this card.
     */
    @Override
    public int getFingerSize() {
        return 15;
    }

    @Override
    public int getShopImageRes() {
        return shopResId;
    }

    /**
     * Returns the static prize from the most recent build on any instance, not a per-instance
     * value; it is 0 before the first build and after a losing card.
     */
    @Override
    public int getCardValue() {
        return prizeValue;
    }

    @Override
    public int getFaceImageRes() {
        return faceResId;
    }
}
