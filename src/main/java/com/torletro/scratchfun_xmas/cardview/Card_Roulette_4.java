/*
 * Builds one randomly drawn roulette-style scratch card. generate first picks a prize tier from a
 * weighted table. It then chooses which of three bets pay and with what multiplier, so that the
 * paying stakes times the multiplier add up to that prize: a 0–18/19–36 range label, an EVEN/ODD
 * label, and a number cell that matches the winning number. It fills three number/amount cells,
 * the two bet labels, the multiplier and an overlay image into a CardModel, and sets that model's
 * won flag and prize. All outcome state lives in static fields, so getCardValue reports whatever
 * the latest generate call drew, whichever instance asks.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

/**
 * Every call to generate overwrites the static fields below, so any value read afterwards belongs
 * to the most recently built card of this type.
 */
@SuppressWarnings("unused")
public class Card_Roulette_4 extends ScratchCardBase {
    /**
     * Holds the last generated prize, or 0 after a losing card. getCardValue reports it.
     */
    private static int winningValue;

    /**
     * Stake printed under the range label; it counts toward the prize, times the multiplier, only
     * when placements[0] is true, and is a random amount otherwise.
     */
    private static int firstAmount;
    /**
     * Stake printed under the EVEN/ODD label; it counts toward the prize only when placements[1]
     * is true.
     */
    private static int secondAmount;

    /**
     * Drawn by randomNumber; it sets the overlay position and both bet labels, and shows up in a
     * number cell only when the number bet pays.
     */
    private static int winningNumber;
    /**
     * Index i of numbers and amounts describes cell element i; generate allocates both again on
     * each call.
     */
    private static int[] numbers;
    private static int[] amounts;
    /**
     * Between 1 and 3; on a win, the stakes that pay add up to winningValue / multiplier, so
     * multiplying them back gives the prize.
     */
    private static int multiplier;
    private static CardModel result;

    /**
     * Equals the smallest prize in payoutTable, so the lowest tier only returns the price.
     */
    public static int price = 333;
    /**
     * Resource ids that the image getters below return unchanged.
     */
    public static int faceResId = 2131231004;
    public static int designWidth = 250;
    public static int shopResId = 2131231006;
    public static int coverResId = 2131231005;
    public static int prizeTableResId = 2131231062;
    public static int infoIconResId = 2131231048;
    /**
     * Each row is {prize, weight}, with weights out of 10000. The weights sum to 2369, so rolls
     * from 2369 to 9999 lose, about 76% of draws. For example, a roll of 1200 passes the 1000
     * threshold and stops at 1500, which gives 666.
     */
    private static final int[][] payoutTable = {{333, 1000}, {666, 500}, {999, 400}, {3333, 300}, {6666, 100}, {9999, 50},
            {33333, 10}, {66666, 5}, {99999, 3}, {333333, 1}};
    /**
     * Image id for the single overlay element placed over the winning number.
     */
    private static int overlayId = 2131231007;

    /**
     * Uniform over the same ten values as the prize column of payoutTable; generate uses it for
     * stakes that don't pay and for decoy cell amounts.
     */
    public static int randomAmount() {
        int index = GameUtils.random.nextInt(10);
        return new int[]{333, 666, 999, 3333, 6666, 9999, 33333, 66666, 99999, 333333}[index];
    }

    /**
     * Uniform over 14 numbers; these are exactly the indices of positions that hold coordinates of
     * their own.
     */
    private static int randomNumber() {
        int index = GameUtils.random.nextInt(14);
        return new int[]{1, 5, 7, 9, 10, 14, 16, 18, 20, 22, 24, 29, 31, 33}[index];
    }

    public static CardModel generate(Context context, int mode) {
        int[] sequence;
        int winnerIndex;
        boolean[] placements;
        boolean hasWon;
        numbers = new int[3];
        amounts = new int[3];

        // Counts the draws made; only the mode 3 test in the loop condition reads it.
        int attempt = 0;
        int matchLevel;

        // Draw again until the outcome fits the requested mode (1: win, 2: loss)
        while(true) {
            attempt++;
            matchLevel = 0;
            hasWon = false;
            // Walks the cumulative weights, so row i wins when roll falls between the sum of the
            // earlier weights and that sum plus its own; matchLevel keeps the row index.
            int roll = GameUtils.random.nextInt(10000);
            int threshold = 0;
            for (int i = 0; i < payoutTable.length; i++) {
                threshold += payoutTable[i][1];
                if (roll < threshold) {
                    winningValue = payoutTable[i][0];
                    matchLevel = i;
                    hasWon = true;
                    break;
                }
            }

            // Mode 1 redraws until a win and mode 2 until a loss, so mode 1 averages about 4.2
            // draws. Any other mode keeps the first draw.
            if (!(mode != 0 && (mode == 1 && !hasWon || mode == 2 && hasWon) || !hasWon && attempt < 1 && mode == 3))
                break;
        }

        // Picks one of three layouts inside the tier; each layout reaches the same prize through
        // different bets or multipliers.
        int matchType = GameUtils.random.nextInt(3);
        placements = new boolean[3];
        if (hasWon) {
            // placements[0] is the range bet, [1] parity and [2] the number bet. A paying label
            // bet gets its stake set here, and a paying number cell gets its amount computed
            // further down.
            switch (matchLevel) {
                case 0:
                    switch (matchType) {
                        case 0:
                            placements[0] = true;
                            placements[1] = false;
                            placements[2] = false;
                            firstAmount = 333;
                            secondAmount = randomAmount();
                            multiplier = 1;
                            break;
                        case 1:
                            placements[0] = false;
                            placements[1] = true;
                            placements[2] = false;
                            firstAmount = randomAmount();
                            secondAmount = 333;
                            multiplier = 1;
                            break;
                        case 2:
                            placements[0] = false;
                            placements[1] = false;
                            placements[2] = true;
                            firstAmount = randomAmount();
                            secondAmount = randomAmount();
                            multiplier = 1;
                            break;
                    }
                    winningValue = 333;
                    break;
                // 666 comes from range and parity at 333 each ×1, from range 333 ×2, or from a
                // number cell of 666/2 = 333.
                case 1:
                    switch (matchType) {
                        case 0:
                            placements[0] = true;
                            placements[1] = true;
                            placements[2] = false;
                            firstAmount = 333;
                            secondAmount = 333;
                            multiplier = 1;
                            break;
                        case 1:
                            placements[0] = true;
                            placements[1] = false;
                            placements[2] = false;
                            firstAmount = 333;
                            secondAmount = randomAmount();
                            multiplier = 2;
                            break;
                        case 2:
                            placements[0] = false;
                            placements[1] = false;
                            placements[2] = true;
                            firstAmount = randomAmount();
                            secondAmount = randomAmount();
                            multiplier = 2;
                            break;
                    }
                    winningValue = 666;
                    break;
                // 999 comes from all three bets at 333 each ×1, from a number cell of 999/3 = 333,
                // or from parity 333 ×3.
                case 2:
                    switch (matchType) {
                        case 0:
                            placements[0] = true;
                            placements[1] = true;
                            placements[2] = true;
                            firstAmount = 333;
                            secondAmount = 333;
                            multiplier = 1;
                            break;
                        case 1:
                            placements[0] = false;
                            placements[1] = false;
                            placements[2] = true;
                            firstAmount = randomAmount();
                            secondAmount = randomAmount();
                            multiplier = 3;
                            break;
                        case 2:
                            placements[0] = false;
                            placements[1] = true;
                            placements[2] = false;
                            firstAmount = randomAmount();
                            secondAmount = 333;
                            multiplier = 3;
                            break;
                    }
                    winningValue = 999;
                    break;
                // Tiers 3 to 5 repeat the layouts of tiers 0 to 2 with 3333 stakes, giving 3333,
                // 6666 and 9999.
                case 3:
                    switch (matchType) {
                        case 0:
                            placements[0] = true;
                            placements[1] = false;
                            placements[2] = false;
                            firstAmount = 3333;
                            secondAmount = randomAmount();
                            multiplier = 1;
                            break;
                        case 1:
                            placements[0] = false;
                            placements[1] = true;
                            placements[2] = false;
                            firstAmount = randomAmount();
                            secondAmount = 3333;
                            multiplier = 1;
                            break;
                        case 2:
                            placements[0] = false;
                            placements[1] = false;
                            placements[2] = true;
                            firstAmount = randomAmount();
                            secondAmount = randomAmount();
                            multiplier = 1;
                            break;
                    }
                    winningValue = 3333;
                    break;
                case 4:
                    switch (matchType) {
                        case 0:
                            placements[0] = true;
                            placements[1] = true;
                            placements[2] = false;
                            firstAmount = 3333;
                            secondAmount = 3333;
                            multiplier = 1;
                            break;
                        case 1:
                            placements[0] = true;
                            placements[1] = false;
                            placements[2] = false;
                            firstAmount = 3333;
                            secondAmount = randomAmount();
                            multiplier = 2;
                            break;
                        case 2:
                            placements[0] = false;
                            placements[1] = false;
                            placements[2] = true;
                            firstAmount = randomAmount();
                            secondAmount = randomAmount();
                            multiplier = 2;
                            break;
                    }
                    winningValue = 6666;
                    break;
                case 5:
                    switch (matchType) {
                        case 0:
                            placements[0] = true;
                            placements[1] = true;
                            placements[2] = true;
                            firstAmount = 3333;
                            secondAmount = 3333;
                            multiplier = 1;
                            break;
                        case 1:
                            placements[0] = false;
                            placements[1] = false;
                            placements[2] = true;
                            firstAmount = randomAmount();
                            secondAmount = randomAmount();
                            multiplier = 3;
                            break;
                        case 2:
                            placements[0] = false;
                            placements[1] = true;
                            placements[2] = false;
                            firstAmount = randomAmount();
                            secondAmount = 3333;
                            multiplier = 3;
                            break;
                    }
                    winningValue = 9999;
                    break;
                // Tiers 6 to 8 follow the same pattern with 33333 stakes; the third layout of tier
                // 8 pays through the range bet at ×3 instead of parity.
                case 6:
                    switch (matchType) {
                        case 0:
                            placements[0] = true;
                            placements[1] = false;
                            placements[2] = false;
                            firstAmount = 33333;
                            secondAmount = randomAmount();
                            multiplier = 1;
                            break;
                        case 1:
                            placements[0] = false;
                            placements[1] = true;
                            placements[2] = false;
                            firstAmount = randomAmount();
                            secondAmount = 33333;
                            multiplier = 1;
                            break;
                        case 2:
                            placements[0] = false;
                            placements[1] = false;
                            placements[2] = true;
                            firstAmount = randomAmount();
                            secondAmount = randomAmount();
                            multiplier = 1;
                            break;
                    }
                    winningValue = 33333;
                    break;
                case 7:
                    switch (matchType) {
                        case 0:
                            placements[0] = true;
                            placements[1] = true;
                            placements[2] = false;
                            firstAmount = 33333;
                            secondAmount = 33333;
                            multiplier = 1;
                            break;
                        case 1:
                            placements[0] = false;
                            placements[1] = true;
                            placements[2] = false;
                            firstAmount = randomAmount();
                            secondAmount = 33333;
                            multiplier = 2;
                            break;
                        case 2:
                            placements[0] = false;
                            placements[1] = false;
                            placements[2] = true;
                            firstAmount = randomAmount();
                            secondAmount = randomAmount();
                            multiplier = 2;
                            break;
                    }
                    winningValue = 66666;
                    break;
                case 8:
                    switch (matchType) {
                        case 0:
                            placements[0] = true;
                            placements[1] = true;
                            placements[2] = true;
                            firstAmount = 33333;
                            secondAmount = 33333;
                            multiplier = 1;
                            break;
                        case 1:
                            placements[0] = false;
                            placements[1] = false;
                            placements[2] = true;
                            firstAmount = randomAmount();
                            secondAmount = randomAmount();
                            multiplier = 3;
                            break;
                        case 2:
                            placements[0] = true;
                            placements[1] = false;
                            placements[2] = false;
                            firstAmount = 33333;
                            secondAmount = randomAmount();
                            multiplier = 3;
                            break;
                    }
                    winningValue = 99999;
                    break;
                // The top prize always comes from a single bet at ×1.
                case 9:
                    switch (matchType) {
                        case 0:
                            placements[0] = true;
                            placements[1] = false;
                            placements[2] = false;
                            firstAmount = 333333;
                            secondAmount = randomAmount();
                            multiplier = 1;
                            break;
                        case 1:
                            placements[0] = false;
                            placements[1] = true;
                            placements[2] = false;
                            firstAmount = randomAmount();
                            secondAmount = 333333;
                            multiplier = 1;
                            break;
                        case 2:
                            placements[0] = false;
                            placements[1] = false;
                            placements[2] = true;
                            firstAmount = randomAmount();
                            secondAmount = randomAmount();
                            multiplier = 1;
                            break;
                    }
                    winningValue = 333333;
                    break;
            }
        } else {
            // placements[2] keeps its false default from allocation, so no number cell matches;
            // the multiplier is drawn only so the element has something to show.
            placements[0] = false;
            placements[1] = false;
            multiplier = randomMultiplier();
            firstAmount = randomAmount();
            secondAmount = randomAmount();
            winningValue = 0;
        }

        // Decoy amounts for all three cells; the winning cell's amount is overwritten below.
        for (int i = 0; i < 3; i++) {
            amounts[i] = randomAmount();
        }

        // Three numbers, distinct from each other and from winningNumber. At most three values are
        // excluded from 14, so each redraw loop always has candidates left.
        winningNumber = randomNumber();
        numbers[0] = randomNumber();
        numbers[1] = randomNumber();
        numbers[2] = randomNumber();
        while (numbers[0] == winningNumber) {
            numbers[0] = randomNumber();
        }

        while (numbers[1] == winningNumber || numbers[1] == numbers[0]) {
            numbers[1] = randomNumber();
        }

        while (numbers[2] == winningNumber || numbers[2] == numbers[0] || numbers[2] == numbers[1]) {
            numbers[2] = randomNumber();
        }

        // One random cell takes the winning number, and its amount is set to whatever remains of
        // winningValue / multiplier after any paying label stakes.
        if (placements[2]) {
            winnerIndex = GameUtils.random.nextInt(3);
            numbers[winnerIndex] = winningNumber;
            if (placements[0] && placements[1]) {
                // With tier 2, layout 0: 999 / 1 - 333 - 333 = 333, so the three bets together
                // show 999.
                amounts[winnerIndex] = winningValue / multiplier - firstAmount - secondAmount;
            } else if (placements[0]) {
                amounts[winnerIndex] = winningValue / multiplier - firstAmount;
            } else if (placements[1]) {
                amounts[winnerIndex] = winningValue / multiplier - secondAmount;
            } else {
                // With tier 4, layout 2: 6666 / 2 = 3333, shown next to the ×2 multiplier.
                amounts[winnerIndex] = winningValue / multiplier;
            }
        } else {
            // -1 matches no loop index, so no cell element gets its flag set.
            winnerIndex = -1;
        }

        result = new CardModel();
        // First entry sizes the number text and the second the amount text.
        float[] sizes = new float[]{DisplayScale.scale * 15, DisplayScale.scale * 12};
        // Cell element i is drawn at slot sequence[i], so where the winning cell appears on screen
        // does not follow winnerIndex.
        sequence = shuffle(new int[]{0, 1, 2});

        // Design coordinates are multiplied by DisplayScale.scale; each amount sits below and
        // slightly left of its number.
        float[] numberX = new float[]{DisplayScale.scale * 85, DisplayScale.scale * 143, DisplayScale.scale * 203};
        float[] amountX = new float[]{DisplayScale.scale * 71, DisplayScale.scale * 130, DisplayScale.scale * 189};
        float[] numberY = new float[]{DisplayScale.scale * 298, DisplayScale.scale * 298, DisplayScale.scale * 298};
        float[] amountY = new float[]{DisplayScale.scale * 311, DisplayScale.scale * 311, DisplayScale.scale * 311};

        // Elements 0 to 2 are the cells, each with two texts. "$%,d" groups digits with the
        // default locale's separator, e.g. "$33,333".
        for (int i = 0; i < 3; i++) {
            result.elements.add(new CardElement(i == winnerIndex,
                    2,
                    new float[]{numberX[sequence[i]], amountX[sequence[i]]},
                    new float[]{numberY[sequence[i]], amountY[sequence[i]]},
                    new String[]{String.valueOf(numbers[i]), String.format("$%,d", amounts[i])},
                    sizes,
                    new int[]{Color.BLACK, Color.BLACK}));
        }

        final String col1;
        // The label matches the winning number's half only when the range bet pays. For example, 7
        // with placements[0] true gives "0 ~ 18", and with it false gives "19 ~ 36".
        if ((placements[0] && winningNumber > 18) || (!placements[0] && winningNumber < 19)) {
            col1 = "19 ~ 36";
        } else {
            col1 = "0 ~ 18";
        }
        final String col2;
        // Same rule for parity: 22 gives "EVEN" when placements[1] is true and "ODD" when it is
        // false.
        if ((placements[1] && winningNumber % 2 == 0) || (!placements[1] && winningNumber % 2 == 1)) {
            col2 = "EVEN";
        } else {
            col2 = "ODD";
        }

        // Element 3 is the range bet; its flag is set only when that bet pays.
        result.elements.add(new CardElement(placements[0],
                2,
                new float[]{DisplayScale.scale * 16, DisplayScale.scale * 16},
                new float[]{DisplayScale.scale * 92, DisplayScale.scale * 110},
                new String[]{col1, String.format("$%,d", firstAmount)},
                new float[]{DisplayScale.scale * 14, DisplayScale.scale * 14},
                new int[]{Color.BLACK, Color.BLACK}));
        // Element 4 is the parity bet, flagged only when it pays.
        result.elements.add(new CardElement(placements[1],
                2,
                new float[]{DisplayScale.scale * 20, DisplayScale.scale * 21},
                new float[]{DisplayScale.scale * 194, DisplayScale.scale * 212},
                new String[]{col2, String.format("$%,d", secondAmount)},
                new float[]{DisplayScale.scale * 14, DisplayScale.scale * 12},
                new int[]{Color.BLACK, Color.BLACK}));
        // Element 5 shows the multiplier and is flagged on any win.
        result.elements.add(new CardElement(hasWon,
                1,
                new float[]{DisplayScale.scale * 204},
                new float[]{DisplayScale.scale * 96},
                new String[]{"x" + multiplier},
                new float[]{DisplayScale.scale * 15},
                new int[]{Color.BLACK}));

        // Unscaled overlay coordinates indexed by winningNumber from 0 to 36. Only the 14 numbers
        // randomNumber can return have real pairs; the other rows repeat their own index.
        float[][] positions = new float[][]{
                new float[]{0, 0}, new float[]{140, 155}, new float[]{2, 2}, new float[]{3, 3},
                new float[]{4, 4}, new float[]{198, 182}, new float[]{6, 6}, new float[]{130, 38},
                new float[]{8, 8}, new float[]{124, 95}, new float[]{214, 180}, new float[]{11, 11},
                new float[]{12, 12}, new float[]{13, 13}, new float[]{120, 128}, new float[]{15, 15},
                new float[]{167, 174}, new float[]{17, 17}, new float[]{116, 66}, new float[]{19, 19},
                new float[]{140, 135}, new float[]{21, 21}, new float[]{109, 81}, new float[]{23, 23},
                new float[]{183, 175}, new float[]{25, 25}, new float[]{26, 26}, new float[]{27, 27},
                new float[]{28, 28}, new float[]{126, 53}, new float[]{30, 30}, new float[]{118, 112},
                new float[]{32, 32}, new float[]{156, 160}, new float[]{34, 34}, new float[]{35, 35}, new float[]{36, 36}
        };

        // Overlay element using the image-id form of CardElement; unlike the other elements, its
        // coordinates get scaled here.
        result.elements.add(new CardElement(false, 1, new boolean[]{true}, new float[]{positions[winningNumber][0] * DisplayScale.scale}, new float[]{positions[winningNumber][1] * DisplayScale.scale}, new int[]{overlayId}, new float[]{0}, new int[]{0}));
        // The model's won flag and prize come from the final tier, or from false and 0 on a loss.
        result.setWon(hasWon);
        result.setPrize(winningValue);
        return result;
    }

    /**
     * Uniform over 1, 2 and 3; generate calls it only on a losing card.
     */
    private static int randomMultiplier() {
        int[] numbers1 = new int[]{1, 2, 3};
        final int id = GameUtils.random.nextInt(numbers1.length);
        return numbers1[id];
    }

    @Override
    public CardModel buildCardModel(Context context, int mode) {
        return generate(context, mode);
    }

    @Override
    public int getFingerSize() {
        return 15;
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
    public int getShopImageRes() {
        return shopResId;
    }

    @Override
    public int getPrizeImageRes() {
        return prizeTableResId;
    }

    @Override
    public int getInfoIconRes() {
        return infoIconResId;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getCardValue() {
        return winningValue;
    }

    @Override
    public int getDesignWidth() {
        return designWidth;
    }

    @Override
    public int getBonusMode() {
        return 0;
    }
}
