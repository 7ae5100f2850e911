/*
 * Builds one randomized card of 15 three-symbol cells, each paired with a money amount. buildCard
 * rolls a weighted draw for win or loss and a prize tier, then splits that tier's amount over the
 * first winCells logical cells. It gives those cells three equal symbols and every other cell two
 * equal symbols and one different, then places the cells at scaled positions in a CardModel. The
 * instance getters return fixed prices, sizes and resource ids, and buildCardModel forwards to the
 * static buildCard. buildCard keeps its working arrays, amount and model in static fields, so each
 * call overwrites what the previous one left for getCardValue.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

public class Card_Slots_4 extends ScratchCardBase {
	
	/**
	 * Returned by getPrice. Being public and non-final, any change made elsewhere shows up on the
	 * next getPrice call.
	 */
	public static int price = 500;
    public static int designWidth = 265;
	
	/**
	 * Resource ids kept as raw integers and returned unchanged by the image getters below.
	 */
	public static int faceResId = 2131231019;
    public static int coverResId = 2131231018;
    public static int shopResId = 2131231020;
    public static int prizeTableResId = 2131231066;
    public static int infoIconResId = 2131231048;

    /**
     * cellSymbols stores indexes into this array, not the ids themselves, so its length (5) bounds
     * every nextInt draw in the symbol loop.
     */
    private static int[] symbolIds = new int[]{
            2131231031,
            2131231032,
            2131231035,
            2131231021,
            2131231023
    };

    /**
     * Each row is {amount, weight}, where the weights count hits out of the 10000 values
     * nextInt(10000) can return. The weights add up to 2547, so about 25.47% of rolls win and the
     * other 7453 values fall past every row and count as a loss. Row order is the tier number that
     * the switch in buildCard branches on, so reordering rows changes which layouts pair with
     * which chance.
     */
    private static final int[][] prizeTable = {
            {500, 1000},
            {1000, 1000},
            {5000, 300},
            {7000, 100},
            {10000, 80},
            {15000, 30},
            {30000, 20},
            {50000, 8},
            {70000, 5},
            {200000, 3},
            {600000, 1}
    };

    /**
     * These fields are static, and every buildCard call replaces them. getCardValue on any
     * instance therefore returns the amount of the most recent card built by any instance.
     */
    private static int prizeAmount;
    /**
     * Three entries per logical cell: cell c uses positions c*3, c*3+1 and c*3+2, so 15 cells need
     * 45 entries. Values are indexes into symbolIds.
     */
    private static int[] cellSymbols;
    /**
     * One amount per logical cell, indexed the same way as the cells in cellSymbols, not by
     * display position.
     */
    private static int[] prizeValues;
    /**
     * The model built by the latest buildCard call; each call assigns a new CardModel here before
     * filling it.
     */
    private static CardModel result;


    @Override
    public int getCoverImageRes() {
        return coverResId;
    }

    @Override
    public int getPrice() {
        return price;
    }

    /**
     * Width of the scratch stroke in dp.
     */
    @Override
    public int getFingerSize() {
        return 15;
    }

    @Override
    public int getFaceImageRes() {
        return faceResId;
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
    public int getCardValue() {
        // Holds 0 after a losing card was built and the tier amount after a winning one.
        return prizeAmount;
    }

    @Override
    public int getDesignWidth() {
        return designWidth;
    }

    @Override
    public int getBonusMode() {
        return 0;
    }

    @Override
    public CardModel buildCardModel(Context context, int mode) {
        // The mode is passed through unchanged as the outcome, so 1 forces a win, 2 forces a loss,
        // and other values keep the first roll.
        return buildCard(context, mode);
    }

    /**
     * Fills the static arrays, then builds and returns a new model. Steps run in a fixed order:
     * the draw sets isWin and tier, the prize switch sets winCells and prizeValues, and the symbol
     * loop reads winCells to decide which cells match. The shuffled layout then reads both arrays.
     * Moving the symbol loop before the switch would leave winCells at 0 and give every cell a
     * non-matching triple.
     */
    public static CardModel buildCard(Context context, int outcome) {
        // Fresh arrays on every call, so no value from an earlier card survives into this one.
        cellSymbols = new int[45];
        prizeValues = new int[15];

        int attempts = 0;
        boolean isWin = false;
        int tier = 0;
        // Re-roll until the result matches the requested outcome (1 = win, 2 = loss)
        do {
            // Only outcomes 1 and 2 ever repeat the roll. With 0, 3 or any other value the loop
            // ends after one pass, because attempts is already 1 when the last clause is tested.
            // Each roll wins with chance 2547 in 10000, so forcing a win takes about 3.9 rolls on
            // average and forcing a loss about 1.3.
            attempts++;
            int roll = GameUtils.random.nextInt(10000);
            // Reset on every pass so that a winning roll followed by a losing re-roll is not still
            // reported as a win.
            isWin = false;
            int cumulative = 0;
            // Walks the rows keeping a running total of weights and stops at the first total above
            // the roll. For example, a roll of 2400 passes totals 1000, 2000 and 2300, is not
            // below 2400 at row 3, and lands on row 4 (total 2480), giving tier 4 and 10000. A
            // roll of 2547 or more never breaks, so isWin stays false.
            for (int i = 0; i < prizeTable.length; i++) {
                cumulative += prizeTable[i][1];
                if (roll < cumulative) {
                    tier = i;
                    isWin = true;
                    // Only set on a win. After a loss this field still holds the previous card's
                    // amount until the losing branch below sets it to 0.
                    prizeAmount = prizeTable[i][0];
                    break;
                }
            }
        } while (outcome != 0 && (outcome == 1 && !isWin || outcome == 2 && isWin) || !isWin && attempts < 1 && outcome == 3);

        // Number of logical cells, counted from index 0, that will show three equal symbols and a
        // flagged amount. It stays 0 for a loss, so no cell matches.
        int winCells = 0;
        // Picks one of two ways to split each tier's amount over the cells. It is drawn even for a
        // loss, where it is not read.
        boolean useFirstLayout = GameUtils.random.nextBoolean();

        // In every branch, the amounts in the first winCells entries add up to the tier amount.
        // For example, tier 3 either uses 5×100 + 7×500 + 3×1000 = 7000, or 5000 + 2000 = 7000.
        // Any edit to a layout must keep that sum equal to the amount set after it.
        if (isWin) {
            // tier always holds a row index of prizeTable (0 to 10) here, since isWin is only true
            // when the draw loop set it.
            switch (tier) {
                case 0:
                    if (useFirstLayout) {
                        winCells = 5;
                        prizeValues[0] = 100; prizeValues[1] = 100; prizeValues[2] = 100; prizeValues[3] = 100; prizeValues[4] = 100;
                        // Cells past winCells take random amounts from randomSmallPrize. These can
                        // equal or exceed winning amounts, but they get non-matching symbols and
                        // an unset flag.
                        prizeValues[5] = randomSmallPrize(); prizeValues[6] = randomSmallPrize(); prizeValues[7] = randomSmallPrize();
                        prizeValues[8] = randomSmallPrize(); prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize();
                        prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize();
                        prizeValues[14] = randomSmallPrize();
                    } else {
                        winCells = 1;
                        prizeValues[0] = 500; prizeValues[1] = randomSmallPrize(); prizeValues[2] = randomSmallPrize();
                        prizeValues[3] = randomSmallPrize(); prizeValues[4] = randomSmallPrize(); prizeValues[5] = randomSmallPrize();
                        prizeValues[6] = randomSmallPrize(); prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize();
                        prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize();
                        prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                        prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize();
                        prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    }
                    // Each case sets prizeAmount again to a literal that matches the prizeTable
                    // row. Changing a row's amount alone therefore leaves the paid amount for that
                    // tier unchanged.
                    prizeAmount = 500;
                    break;
                case 1:
                    if (useFirstLayout) {
                        winCells = 10;
                        prizeValues[0] = 100; prizeValues[1] = 100; prizeValues[2] = 100; prizeValues[3] = 100; prizeValues[4] = 100;
                        prizeValues[5] = 100; prizeValues[6] = 100; prizeValues[7] = 100; prizeValues[8] = 100; prizeValues[9] = 100;
                        prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize();
                        prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                        prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize();
                        prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    } else {
                        winCells = 2;
                        prizeValues[0] = 500; prizeValues[1] = 500; prizeValues[2] = randomSmallPrize(); prizeValues[3] = randomSmallPrize();
                        prizeValues[4] = randomSmallPrize(); prizeValues[5] = randomSmallPrize(); prizeValues[6] = randomSmallPrize();
                        prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize(); prizeValues[9] = randomSmallPrize();
                        prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize();
                        prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    }
                    prizeAmount = 1000;
                    break;
                case 2:
                    if (useFirstLayout) {
                        winCells = 6;
                        prizeValues[0] = 500; prizeValues[1] = 500; prizeValues[2] = 500; prizeValues[3] = 500;
                        prizeValues[4] = 1000; prizeValues[5] = 2000;
                        prizeValues[6] = randomSmallPrize(); prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize();
                        prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize();
                        prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    } else {
                        winCells = 1;
                        prizeValues[0] = 5000; prizeValues[1] = randomSmallPrize(); prizeValues[2] = randomSmallPrize();
                        prizeValues[3] = randomSmallPrize(); prizeValues[4] = randomSmallPrize();
                        prizeValues[5] = randomSmallPrize(); prizeValues[6] = randomSmallPrize(); prizeValues[7] = randomSmallPrize();
                        prizeValues[8] = randomSmallPrize(); prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize();
                        prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize();
                        prizeValues[14] = randomSmallPrize();
                    }
                    prizeAmount = 5000;
                    break;
                case 3:
                    if (useFirstLayout) {
                        // All 15 cells win in this layout, so there are no random filler amounts
                        // and no cell gets a non-matching triple.
                        winCells = 15;
                        prizeValues[0] = 100; prizeValues[1] = 100; prizeValues[2] = 100; prizeValues[3] = 100; prizeValues[4] = 100;
                        prizeValues[5] = 500; prizeValues[6] = 500; prizeValues[7] = 500; prizeValues[8] = 500; prizeValues[9] = 500;
                        prizeValues[10] = 500; prizeValues[11] = 500; prizeValues[12] = 1000; prizeValues[13] = 1000; prizeValues[14] = 1000;
                    } else {
                        winCells = 2;
                        prizeValues[0] = 5000; prizeValues[1] = 2000; prizeValues[2] = randomSmallPrize(); prizeValues[3] = randomSmallPrize();
                        prizeValues[4] = randomSmallPrize(); prizeValues[5] = randomSmallPrize(); prizeValues[6] = randomSmallPrize();
                        prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize(); prizeValues[9] = randomSmallPrize();
                        prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize();
                        prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    }
                    prizeAmount = 7000;
                    break;
                case 4:
                    if (useFirstLayout) {
                        winCells = 2;
                        prizeValues[0] = 5000; prizeValues[1] = 5000; prizeValues[2] = randomSmallPrize(); prizeValues[3] = randomSmallPrize();
                        prizeValues[4] = randomSmallPrize(); prizeValues[5] = randomSmallPrize(); prizeValues[6] = randomSmallPrize();
                        prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize(); prizeValues[9] = randomSmallPrize();
                        prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize();
                        prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    } else {
                        winCells = 10;
                        prizeValues[0] = 1000; prizeValues[1] = 1000; prizeValues[2] = 1000; prizeValues[3] = 1000;
                        prizeValues[4] = 1000; prizeValues[5] = 1000; prizeValues[6] = 1000; prizeValues[7] = 1000;
                        prizeValues[8] = 1000; prizeValues[9] = 1000;
                        prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize();
                        prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    }
                    prizeAmount = 10000;
                    break;
                case 5:
                    if (useFirstLayout) {
                        // Fifteen cells of 1000 each give the 15000 total.
                        winCells = 15;
                        prizeValues[0] = 1000; prizeValues[1] = 1000; prizeValues[2] = 1000; prizeValues[3] = 1000; prizeValues[4] = 1000;
                        prizeValues[5] = 1000; prizeValues[6] = 1000; prizeValues[7] = 1000; prizeValues[8] = 1000; prizeValues[9] = 1000;
                        prizeValues[10] = 1000; prizeValues[11] = 1000; prizeValues[12] = 1000; prizeValues[13] = 1000; prizeValues[14] = 1000;
                    } else {
                        winCells = 2;
                        prizeValues[0] = 5000; prizeValues[1] = 10000; prizeValues[2] = randomSmallPrize(); prizeValues[3] = randomSmallPrize();
                        prizeValues[4] = randomSmallPrize(); prizeValues[5] = randomSmallPrize(); prizeValues[6] = randomSmallPrize();
                        prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize(); prizeValues[9] = randomSmallPrize();
                        prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize();
                        prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    }
                    prizeAmount = 15000;
                    break;
                case 6:
                    if (useFirstLayout) {
                        winCells = 9;
                        // The nine winning amounts add up to 3×5000 + 10000 + 5×1000 = 30000.
                        prizeValues[0] = 5000; prizeValues[1] = 5000; prizeValues[2] = 10000; prizeValues[3] = 5000; prizeValues[4] = 1000;
                        prizeValues[5] = 1000; prizeValues[6] = 1000; prizeValues[7] = 1000; prizeValues[8] = 1000;
                        prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize();
                        prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    } else {
                        winCells = 3;
                        prizeValues[0] = 10000; prizeValues[1] = 10000; prizeValues[2] = 10000; prizeValues[3] = randomSmallPrize();
                        prizeValues[4] = randomSmallPrize(); prizeValues[5] = randomSmallPrize(); prizeValues[6] = randomSmallPrize();
                        prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize(); prizeValues[9] = randomSmallPrize();
                        prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize();
                        prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    }
                    prizeAmount = 30000;
                    break;
                case 7:
                    if (useFirstLayout) {
                        winCells = 5;
                        prizeValues[0] = 10000; prizeValues[1] = 10000; prizeValues[2] = 10000; prizeValues[3] = 10000; prizeValues[4] = 10000;
                        prizeValues[5] = randomSmallPrize(); prizeValues[6] = randomSmallPrize(); prizeValues[7] = randomSmallPrize();
                        prizeValues[8] = randomSmallPrize(); prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize();
                        prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize();
                        prizeValues[14] = randomSmallPrize();
                    } else {
                        winCells = 1;
                        prizeValues[0] = 50000; prizeValues[1] = randomSmallPrize(); prizeValues[2] = randomSmallPrize();
                        prizeValues[3] = randomSmallPrize(); prizeValues[4] = randomSmallPrize();
                        prizeValues[5] = randomSmallPrize(); prizeValues[6] = randomSmallPrize(); prizeValues[7] = randomSmallPrize();
                        prizeValues[8] = randomSmallPrize(); prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize();
                        prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize();
                        prizeValues[14] = randomSmallPrize();
                    }
                    prizeAmount = 50000;
                    break;
                case 8:
                    if (useFirstLayout) {
                        winCells = 3;
                        prizeValues[0] = 50000; prizeValues[1] = 10000; prizeValues[2] = 10000;
                        prizeValues[3] = randomSmallPrize(); prizeValues[4] = randomSmallPrize(); prizeValues[5] = randomSmallPrize();
                        prizeValues[6] = randomSmallPrize(); prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize();
                        prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize();
                        prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    } else {
                        winCells = 6;
                        prizeValues[0] = 10000; prizeValues[1] = 10000; prizeValues[2] = 10000; prizeValues[3] = 10000;
                        prizeValues[4] = 10000; prizeValues[5] = 20000;
                        prizeValues[6] = randomSmallPrize(); prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize();
                        prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize();
                        prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    }
                    prizeAmount = 70000;
                    break;
                case 9:
                    if (useFirstLayout) {
                        winCells = 9;
                        // Two 50000, three 20000 and four 10000 add up to 100000 + 60000 + 40000 =
                        // 200000.
                        prizeValues[0] = 50000; prizeValues[1] = 50000; prizeValues[2] = 20000; prizeValues[3] = 20000; prizeValues[4] = 20000;
                        prizeValues[5] = 10000; prizeValues[6] = 10000; prizeValues[7] = 10000; prizeValues[8] = 10000;
                        prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize();
                        prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    } else {
                        winCells = 4;
                        prizeValues[0] = 50000; prizeValues[1] = 50000; prizeValues[2] = 50000; prizeValues[3] = 50000;
                        prizeValues[4] = randomSmallPrize(); prizeValues[5] = randomSmallPrize(); prizeValues[6] = randomSmallPrize();
                        prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize(); prizeValues[9] = randomSmallPrize();
                        prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize(); prizeValues[12] = randomSmallPrize();
                        prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    }
                    prizeAmount = 200000;
                    break;
                case 10:
                    if (useFirstLayout) {
                        winCells = 12;
                        prizeValues[0] = 50000; prizeValues[1] = 50000; prizeValues[2] = 50000; prizeValues[3] = 50000; prizeValues[4] = 50000;
                        prizeValues[5] = 50000; prizeValues[6] = 50000; prizeValues[7] = 50000; prizeValues[8] = 50000; prizeValues[9] = 50000;
                        prizeValues[10] = 50000; prizeValues[11] = 50000;
                        prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
                    } else {
                        // All 15 cells win: 11×50000 + 3×10000 + 20000 = 600000.
                        winCells = 15;
                        prizeValues[0] = 50000; prizeValues[1] = 50000; prizeValues[2] = 50000; prizeValues[3] = 50000; prizeValues[4] = 50000;
                        prizeValues[5] = 50000; prizeValues[6] = 50000; prizeValues[7] = 50000; prizeValues[8] = 50000; prizeValues[9] = 50000;
                        prizeValues[10] = 50000; prizeValues[11] = 10000; prizeValues[12] = 10000; prizeValues[13] = 10000; prizeValues[14] = 20000;
                    }
                    prizeAmount = 600000;
                    break;
            }
        } else {
            // With winCells at 0, all 15 amounts are random filler.
            prizeValues[0] = randomSmallPrize(); prizeValues[1] = randomSmallPrize(); prizeValues[2] = randomSmallPrize();
            prizeValues[3] = randomSmallPrize(); prizeValues[4] = randomSmallPrize(); prizeValues[5] = randomSmallPrize();
            prizeValues[6] = randomSmallPrize(); prizeValues[7] = randomSmallPrize(); prizeValues[8] = randomSmallPrize();
            prizeValues[9] = randomSmallPrize(); prizeValues[10] = randomSmallPrize(); prizeValues[11] = randomSmallPrize();
            prizeValues[12] = randomSmallPrize(); prizeValues[13] = randomSmallPrize(); prizeValues[14] = randomSmallPrize();
            // Clears any amount left over from an earlier card, since the draw loop does not write
            // prizeAmount on a loss.
            prizeAmount = 0;
        }

        // The symbol loop needs at least two symbols. With one, the redraw below could never find
        // a different value and would not end.
        int symbolCount = symbolIds.length;
        for (int i = 0; i < 15; i++) {
            cellSymbols[i * 3] = GameUtils.random.nextInt(symbolCount);
            // Losing cells get their first two symbols equal and the third different, so no losing
            // cell ever shows three of a kind.
            if (i >= winCells) {
                cellSymbols[i * 3 + 1] = cellSymbols[i * 3];
                cellSymbols[i * 3 + 2] = GameUtils.random.nextInt(symbolCount);
                // Redraws until the third symbol differs from the first. With 5 symbols, each
                // redraw repeats the first one with chance 1 in 5.
                while (cellSymbols[i * 3 + 2] == cellSymbols[i * 3]) {
                    cellSymbols[i * 3 + 2] = GameUtils.random.nextInt(symbolCount);
                }
            } else {
                // Cells with index below winCells copy the first symbol into all three places.
                cellSymbols[i * 3 + 1] = cellSymbols[i * 3];
                cellSymbols[i * 3 + 2] = cellSymbols[i * 3];
            }
        }

        // Create card model
        result = new CardModel();
        // Entry i gives the logical cell shown at display slot i. Symbol slot i and prize slot i
        // both read shuffledIndices[i], so a cell's symbols and amount always stay together
        // wherever the cell lands.
        int[] shuffledIndices = shuffle(new int[]{
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14
        });
        // Every layout coordinate below is a fixed number multiplied by this factor.
        float scale = DisplayScale.scale;

        // Symbol Cell 0
        float[] f4 = new float[]{23.0f * scale, 41.0f * scale};
        // The three symbols of a slot share one second coordinate. Their first coordinates step by
        // 21 and then 20 units (23, 44, 64).
        float[] f5 = new float[]{44.0f * scale, 41.0f * scale};
        float[] f6 = new float[]{64.0f * scale, 41.0f * scale};
        // The first flag is false for every symbol element, and the count 3 matches the length of
        // each array passed with it. The ids go through two lookups: if shuffledIndices[0] is 7,
        // the element reads cellSymbols[21], [22] and [23] and maps each through symbolIds.
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f4[0], f5[0], f6[0]}, new float[]{f4[1], f5[1], f6[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[0] * 3]], symbolIds[cellSymbols[shuffledIndices[0] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[0] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 1
        float[] f7 = new float[]{23.0f * scale, 67.0f * scale};
        float[] f8 = new float[]{44.0f * scale, 67.0f * scale};
        float[] f9 = new float[]{64.0f * scale, 67.0f * scale};
        // Slots 0 to 9 form one column, stepping 26 to 28 units down the second axis from 41 to
        // 282.
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f7[0], f8[0], f9[0]}, new float[]{f7[1], f8[1], f9[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[1] * 3]], symbolIds[cellSymbols[shuffledIndices[1] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[1] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 2
        float[] f10 = new float[]{23.0f * scale, 95.0f * scale};
        float[] f11 = new float[]{44.0f * scale, 95.0f * scale};
        float[] f12 = new float[]{64.0f * scale, 95.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f10[0], f11[0], f12[0]}, new float[]{f10[1], f11[1], f12[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[2] * 3]], symbolIds[cellSymbols[shuffledIndices[2] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[2] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 3
        float[] f13 = new float[]{23.0f * scale, 121.0f * scale};
        float[] f14 = new float[]{44.0f * scale, 121.0f * scale};
        float[] f15 = new float[]{64.0f * scale, 121.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f13[0], f14[0], f15[0]}, new float[]{f13[1], f14[1], f15[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[3] * 3]], symbolIds[cellSymbols[shuffledIndices[3] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[3] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 4
        float[] f16 = new float[]{23.0f * scale, 147.0f * scale};
        float[] f17 = new float[]{44.0f * scale, 147.0f * scale};
        float[] f18 = new float[]{64.0f * scale, 147.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f16[0], f17[0], f18[0]}, new float[]{f16[1], f17[1], f18[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[4] * 3]], symbolIds[cellSymbols[shuffledIndices[4] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[4] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 5
        float[] f19 = new float[]{23.0f * scale, 174.0f * scale};
        float[] f20 = new float[]{44.0f * scale, 174.0f * scale};
        float[] f21 = new float[]{64.0f * scale, 174.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f19[0], f20[0], f21[0]}, new float[]{f19[1], f20[1], f21[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[5] * 3]], symbolIds[cellSymbols[shuffledIndices[5] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[5] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 6
        float[] f22 = new float[]{23.0f * scale, 201.0f * scale};
        float[] f23 = new float[]{44.0f * scale, 201.0f * scale};
        float[] f24 = new float[]{64.0f * scale, 201.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f22[0], f23[0], f24[0]}, new float[]{f22[1], f23[1], f24[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[6] * 3]], symbolIds[cellSymbols[shuffledIndices[6] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[6] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 7
        float[] f25 = new float[]{23.0f * scale, 228.0f * scale};
        float[] f26 = new float[]{44.0f * scale, 228.0f * scale};
        float[] f27 = new float[]{64.0f * scale, 228.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f25[0], f26[0], f27[0]}, new float[]{f25[1], f26[1], f27[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[7] * 3]], symbolIds[cellSymbols[shuffledIndices[7] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[7] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 8
        float[] f28 = new float[]{23.0f * scale, 255.0f * scale};
        float[] f29 = new float[]{44.0f * scale, 255.0f * scale};
        float[] f30 = new float[]{64.0f * scale, 255.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f28[0], f29[0], f30[0]}, new float[]{f28[1], f29[1], f30[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[8] * 3]], symbolIds[cellSymbols[shuffledIndices[8] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[8] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 9
        float[] f31 = new float[]{23.0f * scale, 282.0f * scale};
        float[] f32 = new float[]{44.0f * scale, 282.0f * scale};
        float[] f33 = new float[]{64.0f * scale, 282.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f31[0], f32[0], f33[0]}, new float[]{f31[1], f32[1], f33[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[9] * 3]], symbolIds[cellSymbols[shuffledIndices[9] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[9] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 10
        float[] f34 = new float[]{147.0f * scale, 41.0f * scale};
        // Slots 10 to 14 form a second column at 147, 168 and 188. It only uses five of the ten
        // rows of the first column.
        float[] f35 = new float[]{168.0f * scale, 41.0f * scale};
        float[] f36 = new float[]{188.0f * scale, 41.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f34[0], f35[0], f36[0]}, new float[]{f34[1], f35[1], f36[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[10] * 3]], symbolIds[cellSymbols[shuffledIndices[10] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[10] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 11
        float[] f37 = new float[]{147.0f * scale, 67.0f * scale};
        float[] f38 = new float[]{168.0f * scale, 67.0f * scale};
        float[] f39 = new float[]{188.0f * scale, 67.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f37[0], f38[0], f39[0]}, new float[]{f37[1], f38[1], f39[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[11] * 3]], symbolIds[cellSymbols[shuffledIndices[11] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[11] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 12
        float[] f40 = new float[]{147.0f * scale, 95.0f * scale};
        float[] f41 = new float[]{168.0f * scale, 95.0f * scale};
        float[] f42 = new float[]{188.0f * scale, 95.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f40[0], f41[0], f42[0]}, new float[]{f40[1], f41[1], f42[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[12] * 3]], symbolIds[cellSymbols[shuffledIndices[12] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[12] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 13
        float[] f43 = new float[]{147.0f * scale, 255.0f * scale};
        // Slot 13 jumps from row 95 to row 255, the same row as slot 8. Slot 14 matches slot 9,
        // leaving the rows from 121 to 228 empty in this column.
        float[] f44 = new float[]{168.0f * scale, 255.0f * scale};
        float[] f45 = new float[]{188.0f * scale, 255.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f43[0], f44[0], f45[0]}, new float[]{f43[1], f44[1], f45[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[13] * 3]], symbolIds[cellSymbols[shuffledIndices[13] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[13] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Symbol Cell 14
        float[] f46 = new float[]{147.0f * scale, 282.0f * scale};
        float[] f47 = new float[]{168.0f * scale, 282.0f * scale};
        float[] f48 = new float[]{188.0f * scale, 282.0f * scale};
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{f46[0], f47[0], f48[0]}, new float[]{f46[1], f47[1], f48[1]},
                new int[]{symbolIds[cellSymbols[shuffledIndices[14] * 3]], symbolIds[cellSymbols[shuffledIndices[14] * 3 + 1]], symbolIds[cellSymbols[shuffledIndices[14] * 3 + 2]]},
                new float[]{0.0f, 0.0f, 0.0f}, new int[]{0, 0, 0}));

        // Prize Cells
        float[] prizeXs = new float[]{
            84.0f * scale, 84.0f * scale, 84.0f * scale, 84.0f * scale, 84.0f * scale,
            84.0f * scale, 84.0f * scale, 84.0f * scale, 84.0f * scale, 84.0f * scale,
            207.0f * scale, 207.0f * scale, 207.0f * scale, 207.0f * scale, 207.0f * scale
        };
        // prizeXs is passed in the same argument slot as the symbol cells' first coordinates,
        // and prizeYs in the slot of their second ones. Entry i sits 14 to 16 units past symbol
        // cell i on the second axis; for example, cell 13 is at 255 and its prize at 269. The
        // values 84 and 207 follow the two symbol columns.
        float[] prizeYs = new float[]{
            56.0f * scale, 83.0f * scale, 109.0f * scale, 136.0f * scale, 162.0f * scale,
            189.0f * scale, 216.0f * scale, 243.0f * scale, 269.0f * scale, 296.0f * scale,
            56.0f * scale, 83.0f * scale, 109.0f * scale, 269.0f * scale, 296.0f * scale
        };
        // Prize slot i shows the amount of logical cell shuffledIndices[i], the same cell whose
        // symbols sit in symbol slot i. It is drawn as a single text in black, sized at 10 units
        // times the scale factor.
        for (int i = 0; i < 15; i++) {
            // The flag is true only for logical cells below winCells, the same cells that were
            // given three equal symbols. The text is formatted in the default locale, so 15000
            // becomes "$15,000" in an English locale.
            result.elements.add(new CardElement(shuffledIndices[i] < winCells, 1, new float[]{prizeXs[i]}, new float[]{prizeYs[i]}, new String[]{String.format("$%,d", prizeValues[shuffledIndices[i]])}, new float[]{10.0f * scale}, new int[]{Color.BLACK}));
        }

        // Set from the draw, not from the cells, so a forced outcome is reflected here.
        result.setWon(isWin);
        // 0 for a loss. For a win it is the tier amount, which equals the sum of the flagged
        // cells' amounts.
        result.setPrize(prizeAmount);
        // The model returned is the one just stored in the static field. A later call assigns a
        // new object, so models returned earlier are not refilled.
        return result;
    }

    /**
     * Picks one of seven amounts with equal chance (1 in 7 each), building a new array on every
     * call. Filler cells can show anything from 100 to 50000.
     */
    public static int randomSmallPrize() {
        // nextInt(7) returns 0 to 6, which covers exactly the indexes of the seven-entry array.
        return new int[]{100, 500, 1000, 2000, 5000, 10000, 50000}[GameUtils.random.nextInt(7)];
    }
}
