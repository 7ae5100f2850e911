/*
 * Builds a random 21-cell pyramid scratch card and supplies its fixed price and image resources to
 * ScratchCardBase. buildCard draws a weighted outcome from prizeTable, redrawing as the mode
 * requires. It turns that outcome into a printed amount and a prize level, fills the grid from
 * them, and packs the cell positions and a formatted amount text into a CardModel. The generated
 * state lives in static fields, so every instance shares the result of the latest buildCard call,
 * and getCardValue reports that prize.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

public class Card_Pyramid_3 extends ScratchCardBase {
    public static int price = 20;
    public static int designWidth = 222;
    public static int faceResId = 2131230987;
    public static int shopResId = 2131230986;
    public static int coverResId = 2131230988;
    public static int prizeTableResId = 2131231058;
    public static int infoIconResId = 2131231047;

    /**
     * Set by buildCard and read by getCardValue; because it is static, the latest build from any
     * instance overwrites it.
     */
    private static int prize;
    private static int[] symbolGrid;            // ikoner for alle 21 felter
    /**
     * Index 0 is the amount printed on the card, and index 1 is the prize level that decides how
     * many rows get a symbols[1]; a level of 0 gives none.
     */
    private static int[] prizeInfo;             // pristekster for visning (lokal + potentiel)
    private static CardModel card;

    /**
     * Index 0 fills the empty cells, index 1 marks one cell per reached row, and index 2 is
     * scattered over the cells left over.
     */
    private static int[] symbols = {2131230994, 2131230992, 2131230993};

    // Prisfordelingene
    private static final int[][] prizeTable = {
            {20, 1000},
            {50, 300},
            {80, 300},
            {100, 1000},
            {250, 500},
            {500, 50},
            {1000, 30},
            {2500, 15},
            {5000, 5},
            {25000, 3}
    };

    // Vælg et tilfældigt lokalt beløb
    public static int pickRandomAmount() {
        // Picks one of the 13 amounts uniformly, so the bound 13 has to stay equal to the length
        // of amounts.
        int index = GameUtils.random.nextInt(13);
        int[] amounts = {20, 30, 50, 60, 80, 150, 250, 500, 750, 1000, 2500, 5000, 25000};
        return amounts[index];
    }

    /**
     * Mode 0 and modes other than 1 and 2 keep the first draw, mode 1 redraws until a win, and
     * mode 2 redraws until a loss. The returned model is also kept in the static card field.
     */
    public static CardModel buildCard(Context context, int mode) {
        symbolGrid = new int[21];
        prizeInfo = new int[2];
        int attempts = 0;
        boolean isWinner;
        int prizeCategoryIndex;
        int winningRoll;
        do {
            attempts++;

            // Checks the roll, from 0 to 9999, against running weight totals. The weights sum to
            // 3203, so rolls from 3203 up lose. Example: roll 1500 passes 1000 and 1300 and stops
            // at 1600, giving index 2 and prize 80.
            winningRoll = GameUtils.random.nextInt(10000);
            int cumulative = 0;
            // Reset on every pass so that a redraw in mode 1 or 2 does not carry over the previous
            // result.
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

            if (mode == 0) {
                break;
            } else if (mode == 1 && !isWinner) {
                continue;
            } else if (mode == 2 && isWinner) {
                continue;
            }
            if ((!isWinner && attempts < 1) && mode == 3) {
                continue;
            }
            break;
        } while (true);

        boolean isSuperBonus = false;
        // Drawn once and used only by the split tiers (1, 2, 5, 6, 8) to choose between their two
        // ways of showing the prize.
        boolean hasPotential = GameUtils.random.nextBoolean();

        if (isWinner) {
            switch (prizeCategoryIndex) {
                // In plain tiers the printed amount is random and unrelated to the prize; only
                // prizeInfo[1] carries the tier.
                case 0:
                    prizeInfo[0] = pickRandomAmount();
                    prizeInfo[1] = 20;
                    prize = 20;
                    break;
                // In split tiers the printed amount and the level add up to the prize, for example
                // 30 + 20 or 50 + 0 for 50, and the card is flagged as super bonus.
                case 1:
                    if (hasPotential) {
                        prizeInfo[0] = 30;
                        prizeInfo[1] = 20;
                    } else {
                        prizeInfo[0] = 50;
                        prizeInfo[1] = 0;
                    }
                    isSuperBonus = true;
                    prize = 50;
                    break;
                case 2:
                    if (hasPotential) {
                        prizeInfo[0] = 60;
                        prizeInfo[1] = 20;
                    } else {
                        prizeInfo[0] = 80;
                        prizeInfo[1] = 0;
                    }
                    isSuperBonus = true;
                    prize = 80;
                    break;
                case 3:
                    prizeInfo[0] = pickRandomAmount();
                    prizeInfo[1] = 100;
                    prize = 100;
                    break;
                case 4:
                    prizeInfo[0] = pickRandomAmount();
                    prizeInfo[1] = 250;
                    prize = 250;
                    break;
                case 5:
                    if (hasPotential) {
                        prizeInfo[0] = 500;
                        prizeInfo[1] = 0;
                    } else {
                        prizeInfo[0] = 250;
                        prizeInfo[1] = 250;
                    }
                    isSuperBonus = true;
                    prize = 500;
                    break;
                case 6:
                    if (hasPotential) {
                        prizeInfo[0] = 1000;
                        prizeInfo[1] = 0;
                    } else {
                        prizeInfo[0] = 750;
                        prizeInfo[1] = 250;
                    }
                    isSuperBonus = true;
                    prize = 1000;
                    break;
                case 7:
                    prizeInfo[0] = pickRandomAmount();
                    prizeInfo[1] = 2500;
                    prize = 2500;
                    break;
                case 8:
                    if (hasPotential) {
                        prizeInfo[0] = 5000;
                        prizeInfo[1] = 0;
                    } else {
                        prizeInfo[0] = 2500;
                        prizeInfo[1] = 2500;
                    }
                    isSuperBonus = true;
                    prize = 5000;
                    break;
                case 9:
                    prizeInfo[0] = pickRandomAmount();
                    prizeInfo[1] = 25000;
                    prize = 25000;
                    break;
            }
        } else {
            // Level 0 matches no case in the row switch, so a losing card gets no symbols[1].
            prizeInfo[0] = pickRandomAmount();
            prizeInfo[1] = 0;
            prize = 0;
        }

        // ----------------------------------------------------------
        // Byg 21 ikoner (grid)
        // ----------------------------------------------------------
        for (int i = 0; i < symbolGrid.length; i++) {
            symbolGrid[i] = symbols[0];  // fyld med første symbol
        }

        // Placer 1 symbols[1] pr. række — jo højere gevinst, jo flere rækker
        switch (prizeInfo[1]) {
            // The cases fall through, so a level marks one cell in its own row and one in each row
            // below it. Example: 250 marks one cell in 11-14, one in 6-10 and one in 0-5.
            case 25000:
                symbolGrid[GameUtils.random.nextInt(2) + 18] = symbols[1];
            case 2500:
                symbolGrid[GameUtils.random.nextInt(3) + 15] = symbols[1];
            case 250:
                symbolGrid[GameUtils.random.nextInt(4) + 11] = symbols[1];
            case 100:
                symbolGrid[GameUtils.random.nextInt(5) + 6] = symbols[1];
            case 20:
                symbolGrid[GameUtils.random.nextInt(6)] = symbols[1];
        }

        // Antal symbols[2] der placeres
        int specials = 7; // 7 ved super bonus
        // Seven when the card is a super bonus, otherwise 5 or 6.
        if (!isSuperBonus) {
            specials = 5 + GameUtils.random.nextInt(2); // 5 - 6
        }

        // Tilføj symbols[2] i tilfældige ledige positioner
        for (int i = 0; i < specials; i++) {
            int value;
            do {
                // Retries until it hits a cell still holding symbols[0], so specials never
                // overwrite a row marker. At most 5 markers plus 7 specials leave free cells, so
                // the loop ends.
                value = GameUtils.random.nextInt(21);
            } while (symbolGrid[value] != symbols[0]);
            symbolGrid[value] = symbols[2];
        }

        // Konstruer kortet
        card = new CardModel();

        // Design-pixel coordinates are multiplied by the display scale.
        float s = DisplayScale.scale;

        // X-koordinater pr. række (6, 5, 4, 3, 2, 1 felter)
        float[] x = {
                15*s, 49*s,  85*s, 119*s, 154*s, 189*s,
                49*s, 85*s,  119*s, 154*s, 189*s,
                85*s, 119*s, 154*s, 189*s,
                119*s, 154*s, 189*s,
                154*s, 189*s,
                189*s
        };

        // Y-koordinater pr. række
        float[] y = {
                227*s, 227*s, 227*s, 227*s, 227*s, 227*s,
                200*s, 200*s, 200*s, 200*s, 200*s,
                173*s, 173*s, 173*s, 173*s,
                146*s, 146*s, 146*s,
                118*s, 118*s,
                91*s
        };

        // One element for all 21 cells; the flag, offset and int arrays are kept at length 21 to
        // match the count argument and the x, y and symbolGrid arrays.
        card.elements.add(new CardElement(false, 21,
                new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true},
                x,
                y,
                symbolGrid,
                new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f},
                new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0}
        ));

        // ----------------------------------------------------------
        // Tekst: vis kun lokal pris (uden parenteser)
        // ----------------------------------------------------------
        String formatted = String.format("$%,d", prizeInfo[0]);

        // The amount text takes isSuperBonus as its first argument. Example: 2500 is formatted as
        // $2,500, with the grouping separator of the default locale.
        card.elements.add(new CardElement(isSuperBonus, 1,
                new float[]{14 * s},
                new float[]{140 * s},
                new String[]{formatted},
                new float[]{14 * s},
                new int[]{Color.BLACK}
        ));

        // The win flag and prize come from the draw that the mode loop accepted.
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
