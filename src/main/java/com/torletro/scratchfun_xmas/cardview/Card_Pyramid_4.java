/*
 * Builds a random 28-cell pyramid scratch card and supplies its fixed price and image resources to
 * ScratchCardBase. buildCard draws a weighted outcome from prizeTable, redrawing as the mode
 * requires. It splits the prize into a printed amount and a prize level, marks rows and scatters
 * specials on the grid, then packs positions and a formatted amount into a CardModel. Generated
 * state sits in static fields shared by all instances, and getCardValue returns the prize of the
 * latest build.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

public class Card_Pyramid_4 extends ScratchCardBase {
    public static int price = 600;
    public static int designWidth = 222;
    public static int faceResId = 2131230990;
    public static int coverResId = 2131230989;
    public static int shopResId = 2131230991;
    public static int prizeTableResId = 2131231059;
    public static int infoIconResId = 2131231048;

    private static int prize;
    private static int[] symbolGrid;            // 28 cells grid
    private static int[] prizeInfo;             // local + potential prize
    private static CardModel card;

    /**
     * Index 0 fills the empty cells, index 1 marks one cell per reached row, and index 2 is
     * scattered over the cells left over.
     */
    private static int[] symbols = {2131230997, 2131230995, 2131230996};
    private static final int[][] prizeTable = {
            {600, 1000},
            {1200, 200},
            {1800, 200},
            {3000, 1000},
            {6000, 500},
            {12000, 30},
            {30000, 15},
            {60000, 5},
            {600000, 1},
            {650000, 1}
    };

    public static int pickRandomAmount() {
        // The bound 8 has to stay equal to the length of amounts.
        int index = GameUtils.random.nextInt(8);
        int[] amounts = {600, 1200, 3000, 6000, 9000, 24000, 27000, 50000};
        return amounts[index];
    }

    /**
     * Mode 0 and modes other than 1 and 2 keep the first draw, mode 1 redraws until a win, and
     * mode 2 redraws until a loss.
     */
    public static CardModel buildCard(Context context, int mode) {
        symbolGrid = new int[28];
        prizeInfo = new int[2];
        int attempts = 0;
        boolean isWinner;
        int prizeCategoryIndex;
        int winningRoll;

        do {
            attempts++;
            // The weights sum to 2952, so rolls from 2952 to 9999 lose. Example: roll 2200 passes
            // 1000, 1200 and 1400 and stops at 2400, giving index 3 and prize 3000.
            winningRoll = GameUtils.random.nextInt(10000);
            int cumulative = 0;
            isWinner = false;
            prizeCategoryIndex = 0;
            for (int i = 0; i < prizeTable.length; i++) {
                cumulative += prizeTable[i][1];
                if (winningRoll < cumulative) {
                    isWinner = true;
                    prize = prizeTable[i][0];
                    prizeCategoryIndex = i;
                    break;
                }
            }
            if (mode == 0) break;
            if (mode == 1 && !isWinner) continue;
            if (mode == 2 && isWinner) continue;
            if (!isWinner && attempts < 1 && mode == 3) continue;
            break;
        } while (true);

        boolean isSuperBonus = false;
        // Only tiers 4, 5 and 6 read this to choose between their two splits.
        boolean hasPotential = GameUtils.random.nextBoolean();

        if (isWinner) {
            switch (prizeCategoryIndex) {
                // In plain tiers the printed amount is random and unrelated to the prize; only
                // prizeInfo[1] carries the tier.
                case 0:
                    prizeInfo[0] = pickRandomAmount();
                    prizeInfo[1] = 600;
                    prize = 600;
                    break;
                case 1:
                    prizeInfo[0] = pickRandomAmount();
                    prizeInfo[1] = 1200;
                    prize = 1200;
                    break;
                case 2:
                    // Split tiers show an amount and a level that add up to the prize, for example
                    // 600 + 1200 = 1800, and are flagged as super bonus.
                    prizeInfo[0] = 600; prizeInfo[1] = 1200;
                    prize = 1800;
                    isSuperBonus = true;
                    break;
                case 3:
                    prizeInfo[0] = pickRandomAmount();
                    prizeInfo[1] = 3000;
                    prize = 3000;
                    break;
                case 4:
                    // Tier 4 is a 3000 + 3000 super bonus only when hasPotential is true;
                    // otherwise it shows a random amount with level 6000.
                    if (hasPotential) { prizeInfo[0] = 3000; prizeInfo[1] = 3000; isSuperBonus = true; }
                    else { prizeInfo[0] = pickRandomAmount(); prizeInfo[1] = 6000; }
                    prize = 6000; break;
                case 5:
                    if (hasPotential) { prizeInfo[0] = 6000; prizeInfo[1] = 6000; }
                    else { prizeInfo[0] = 9000; prizeInfo[1] = 3000; }
                    prize = 12000; isSuperBonus = true; break;
                case 6:
                    if (hasPotential) { prizeInfo[0] = 24000; prizeInfo[1] = 6000; }
                    else { prizeInfo[0] = 27000; prizeInfo[1] = 3000; }
                    prize = 30000; isSuperBonus = true; break;
                case 7:
                    prizeInfo[0] = pickRandomAmount();
                    prizeInfo[1] = 60000;
                    prize = 60000;
                    break;
                case 8:
                    prizeInfo[0] = pickRandomAmount();
                    prizeInfo[1] = 600000;
                    prize = 600000;
                    break;
                case 9:
                    // Tiers 8 and 9 share level 600000, so both mark all six marker rows.
                    prizeInfo[0] = 50000;
                    prizeInfo[1] = 600000;
                    prize = 650000; isSuperBonus = true; break;
            }
        } else {
            // Level 0 matches no case in the row switch, so a losing card gets no symbols[1].
            prizeInfo[0] = pickRandomAmount();
            prizeInfo[1] = 0;
            prize = 0;
        }

        for (int i = 0; i < symbolGrid.length; i++) {
            symbolGrid[i] = symbols[0];
        }

        // One symbols[1] per row; a higher prize reaches more rows
        switch (prizeInfo[1]) {
            // The cases fall through, so a level marks one cell in its own row and one in each row
            // below it. Example: 6000 marks one cell in 18-21, 13-17, 7-12 and 0-6.
            case 600000: symbolGrid[GameUtils.random.nextInt(2) + 25] = symbols[1];
            case 60000: symbolGrid[GameUtils.random.nextInt(3) + 22] = symbols[1];
            case 6000: symbolGrid[GameUtils.random.nextInt(4) + 18] = symbols[1];
            case 3000: symbolGrid[GameUtils.random.nextInt(5) + 13] = symbols[1];
            case 1200: symbolGrid[GameUtils.random.nextInt(6) + 7] = symbols[1];
            case 600: symbolGrid[GameUtils.random.nextInt(7)] = symbols[1];
        }

        int specials = 11;
        // Eleven specials for a super bonus, otherwise 8, 9 or 10.
        if (!isSuperBonus) specials = 8 + GameUtils.random.nextInt(3); // 8 to 10

        for (int i = 0; i < specials; i++) {
            int value;
            // Retries until it hits a cell still holding symbols[0]. At most 6 markers plus 11
            // specials leave free cells among the 28, so the loop ends.
            do { value = GameUtils.random.nextInt(28); }
            while (symbolGrid[value] != symbols[0]);
            symbolGrid[value] = symbols[2];
        }

        card = new CardModel();
        float s = DisplayScale.scale;

        // X coordinates per row (7, 6, 5, 4, 3, 2, 1 cells)
        float[] x = {
                18*s, 47*s, 76*s, 105*s, 134*s, 163*s, 193*s,
                32*s, 61*s, 91*s, 121*s, 150*s, 178*s,
                47*s, 76*s, 105*s, 135*s, 164*s,
                61*s, 90*s, 120*s, 149*s,
                77*s, 106*s, 135*s,
                91*s, 120*s,
                103*s,
                   };

        // Y coordinates per row
        float[] y = {
                263*s, 263*s, 263*s, 263*s, 263*s, 263*s, 263*s,
                241*s, 241*s, 241*s, 241*s, 241*s, 241*s,
                219*s, 219*s, 219*s, 219*s, 219*s,
                197*s, 197*s, 197*s, 197*s,
                175*s, 175*s, 175*s,
                153*s, 153*s,
                131*s,
        };

        // One element for all 28 cells; the flag, offset and int arrays are kept at length 28 to
        // match the count argument and the coordinate and symbol arrays.
        card.elements.add(new CardElement(false, 28,
                new boolean[]{true,true,true,true,true,true,true,true,true,true,
                        true,true,true,true,true,true,true,true,true,true,
                        true,true,true,true,true,true,true,true},
                x,
                y,
                symbolGrid,
                new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
                new int[]{0,0,0,0,0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0,0,0,0,0}
        ));

        // Text with the shown amount
        String formatted = String.format("$%,d", prizeInfo[0]);

        // The amount text takes isSuperBonus as its first argument and is formatted with the
        // default locale's grouping, for example $9,000.
        card.elements.add(new CardElement(isSuperBonus, 1,
                new float[]{121 * s},
                new float[]{113 * s},
                new String[]{formatted},
                new float[]{13 * s},
                new int[]{Color.BLACK}
        ));

        card.setWon(isWinner);
        card.setPrize(prize);
        return card;
    }

    @Override
    public CardModel buildCardModel(Context context, int mode) {
        // Delegates to the static builder, so the result lands in the shared static fields.
        return buildCard(context, mode);
    }

    @Override
    public int getFingerSize() {
        return 12;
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
        // Returns the prize from the latest buildCard call on any instance, or 0 before any build.
        return prize;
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
