/*
 * Builds one randomized scratch card of ten rows, each with three symbols and a prize label, and
 * supplies the fixed price, artwork ids and design width that this card type reports. buildResult
 * first draws a prize tier from weighted odds, retrying according to prefType. It then fills ten
 * prize amounts whose first animateSlotN entries add up to the won amount. Those leading rows get
 * three matching symbols and every other row gets two matching symbols and one different symbol.
 * Finally the rows are shuffled into screen positions and written into a CardModel as ten symbol
 * elements followed by ten label elements.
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
 * Every getter returns a constant or a static field, so all instances report the same values,
 * including the outcome of the latest build.
 */
public class Card_Slots_2 extends ScratchCardBase {
    /**
     * Cost returned by getPrice; the smallest tier in oddsTable pays the same 7, so that tier only
     * returns the stake.
     */
    public static int price           = 7;
    /**
     * Returned by getDesignWidth; every layout x coordinate in buildResult, the largest being 160,
     * falls below this width before scaling by DisplayScale.scale.
     */
    public static int designWidth     = 245;
    /**
     * Artwork resource ids, each returned unchanged by its matching getter.
     */
    public static int faceResId       = 2131231013;
    public static int coverResId      = 2131231012;

    public static int shopResId       = 2131231014;
    public static int prizeTableResId = 2131231064;
    public static int infoIconResId   = 2131231046;

    /**
     * This state is static and shared by every instance. getCardValue reports whatever the most
     * recent buildResult call, on any instance, left in winAmount.
     */
    private static CardModel result;

    /**
     * After buildResult this is either 0 or one of the prize amounts in oddsTable; the draw loop
     * may write it several times before the final tier is settled.
     */
    private static int winAmount = 0;
    @Override
    public int getFingerSize() {
        return 15;
    }
    @Override
    public int getBonusMode() {
        return 0;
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
        // The field initializer makes this 0 before any card is built, and a losing card also
        // leaves it at 0.
        return winAmount;
    }
    @Override
    public int getDesignWidth() {
        return designWidth;
    }

    @Override
    public CardModel buildCardModel(Context context, int prefType) {
        // Delegates straight to the static builder, so the returned model is also the one stored
        // in the static result field.
        return buildResult(context, prefType);
    }

    //$1, $2, $5, $10, $20, $50, $100, $200, $300, $500, $1,000
    public static int randomPrize(){
        int[] totalPrizeList = {1, 2, 5, 10, 20, 50, 100, 200, 300, 500, 1000};
        int index = GameUtils.random.nextInt(totalPrizeList.length);
        return totalPrizeList[index];
    }

    /**
     * Ten amounts in logical row order; on a win the first animateSlotN entries sum to winAmount,
     * e.g. tier 70 with in3 true holds 50, 5, 5, 10 and then six random fillers.
     */
    private static int[] prizeGrid;
    /**
     * Three symbol indexes per logical row r, at positions r*3, r*3+1 and r*3+2; each value
     * indexes symbolIds and is not itself a resource id.
     */
    private static int[] symbolGrid;

    /**
     * Five symbol images, selected by symbolGrid values 0 to 4; with a single entry the near-miss
     * redraw loop below could never end.
     */
    private static int[] symbolIds = new int[] {
            2131231024,
            2131231025,
            2131231026,
            2131231027,
            2131231028
    };

    /**
     * Each pair is {prize, weight out of 10000}. The weights sum to 3722, so one draw wins with
     * chance 37.22 percent and draws from 3722 to 9999 lose. Example: a draw of 2500 passes the
     * running limits 1200 and 2200 and stops at 2550, giving tier index 2 and prize 30.
     */
    private static final int[][] oddsTable = {
            {7, 1200}, {15, 1000}, {30, 350}, {50, 500},
            {70, 300}, {100, 200}, {200, 100}, {300, 50},
            {700, 10}, {1000, 10}, {8000, 2}
    };

    /**
     * Returns a fresh CardModel with ten symbol rows, then ten prize labels, marked won or lost
     * and carrying winAmount. prefType 0 takes one draw. Any value outside 0 to 3 also takes
     * exactly one draw, because neither the breaks nor the loop condition apply to it.
     */
    public static CardModel buildResult(Context context, int prefType){
        int attempts = 0;
        int overallIndex;
        boolean playWin;
        do {
            attempts += 1;
            // Uniform from 0 to 9999 and compared against the running weight totals.
            int luckyNumber = GameUtils.random.nextInt(10000);
            int lastLimit = 0;
            // Reset on each pass so that a retried draw does not inherit a previous win.
            playWin = false;
            // When no limit is passed, overallIndex ends at oddsTable.length and playWin stays
            // false; the switch reads overallIndex only when playWin is true.
            for (overallIndex = 0; overallIndex < oddsTable.length; overallIndex++) {
                lastLimit += oddsTable[overallIndex][1];
                if (luckyNumber < lastLimit) {
                    winAmount = oddsTable[overallIndex][0];
                    playWin = true;
                    break;
                }
            }
            // prefType 0 stops after the first draw whatever its outcome.
            if (prefType == 0) {
                break;
            } else if((prefType == 1 && playWin == true) || (prefType == 2 && playWin == false)){
                break;
            }
            // prefType 1 retries until a win, 2 until a loss, 3 retries a loss once
        } while (prefType == 1 || prefType == 2 || (playWin == false && attempts < 2 && prefType == 3));

        // Number of leading logical rows that make up the win; 0 on a loss and up to 10 when every
        // row is part of the win.
        int animateSlotN = 0;
        // Coin flip choosing between the two layouts that each tier offers for the same total.
        boolean in3 = GameUtils.random.nextBoolean();
        // New arrays on every call, replacing the static ones left by the previous card.
        prizeGrid = new int[10];
        symbolGrid = new int[30];
        if (playWin) {
            // Cases 0 to 10 follow the oddsTable rows in order, and each case assigns the same
            // prize that tier already set, so winAmount keeps its value.
            switch (overallIndex){
                case 0:
                    if (in3 == true) {
                        animateSlotN = 7;
                        // Seven 1s sum to 7, so logical rows 0 to 6 win and rows 7 to 9 get filler
                        // amounts.
                        prizeGrid[0] = 1; prizeGrid[1] = 1; prizeGrid[2] = 1; prizeGrid[3] = 1; prizeGrid[4] = 1; prizeGrid[5] = 1; prizeGrid[6] = 1; prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    } else {
                        animateSlotN = 2;
                        prizeGrid[0] = 5; prizeGrid[1] = 2; prizeGrid[2] = randomPrize(); prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    }
                    winAmount = 7;
                    break;
                case 1:
                    if( in3 == true){
                        animateSlotN = 3;
                        prizeGrid[0] = 5; prizeGrid[1] = 5; prizeGrid[2] = 5; prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    } else {
                        animateSlotN = 6;
                        prizeGrid[0] = 2; prizeGrid[1] = 2; prizeGrid[2] = 2; prizeGrid[3] = 2; prizeGrid[4] = 2; prizeGrid[5] = 5; prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    }
                    winAmount = 15;
                    break;
                case 2:
                    if (in3 == true) {
                        animateSlotN = 3;
                        prizeGrid[0] = 10; prizeGrid[1] = 10; prizeGrid[2] = 10; prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    } else {
                        animateSlotN = 3;
                        prizeGrid[0] = 5; prizeGrid[1] = 5; prizeGrid[2] = 20; prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();

                    }
                    winAmount = 30;
                    break;
                case 3:
                    if (in3 == true) {
                        // All ten rows win at 5 each, so no filler is drawn.
                        animateSlotN = 10;
                        prizeGrid[0] = 5; prizeGrid[1] = 5; prizeGrid[2] = 5; prizeGrid[3] = 5; prizeGrid[4] = 5; prizeGrid[5] = 5; prizeGrid[6] = 5; prizeGrid[7] = 5; prizeGrid[8] = 5; prizeGrid[9] = 5;
                    } else {
                        animateSlotN = 1;
                        prizeGrid[0] = 50; prizeGrid[1] = randomPrize(); prizeGrid[2] = randomPrize(); prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    }
                    winAmount = 50;
                    break;
                case 4:
                    if (in3 == true) {
                        animateSlotN = 4;
                        prizeGrid[0] = 50; prizeGrid[1] = 5; prizeGrid[2] = 5; prizeGrid[3] = 10; prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    } else {
                        animateSlotN = 9;
                        // Five 10s plus four 5s make 70 across nine winning rows; only row 9 gets
                        // filler.
                        prizeGrid[0] = 10; prizeGrid[1] = 10; prizeGrid[2] = 10; prizeGrid[3] = 10; prizeGrid[4] = 10; prizeGrid[5] = 5; prizeGrid[6] = 5; prizeGrid[7] = 5; prizeGrid[8] = 5; prizeGrid[9] = randomPrize();
                    }
                    winAmount = 70;
                    break;
                case 5:
                    if (in3 == true) {
                        animateSlotN = 10;
                        prizeGrid[0] = 10; prizeGrid[1] = 10; prizeGrid[2] = 10; prizeGrid[3] = 10; prizeGrid[4] = 10; prizeGrid[5] = 10; prizeGrid[6] = 10; prizeGrid[7] = 10; prizeGrid[8] = 10; prizeGrid[9] = 10;
                    } else {
                        animateSlotN = 1;
                        prizeGrid[0] = 100; prizeGrid[1] = randomPrize(); prizeGrid[2] = randomPrize(); prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    }
                    winAmount = 100;
                    break;
                case 6:
                    if (in3 == true) {
                        animateSlotN = 8;
                        prizeGrid[0] = 100; prizeGrid[1] = 50; prizeGrid[2] = 10; prizeGrid[3] = 20; prizeGrid[4] = 5; prizeGrid[5] = 5; prizeGrid[6] = 5; prizeGrid[7] = 5; prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    } else {
                        animateSlotN = 2;
                        prizeGrid[0] = 100; prizeGrid[1] = 100; prizeGrid[2] = randomPrize(); prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    }
                    winAmount = 200;
                    break;
                case 7:
                    if (in3 == true) {
                        animateSlotN = 3;
                        prizeGrid[0] = 100; prizeGrid[1] = 100; prizeGrid[2] = 100; prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    } else {
                        animateSlotN = 1;
                        prizeGrid[0] = 300; prizeGrid[1] = randomPrize(); prizeGrid[2] = randomPrize(); prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    }
                    winAmount = 300;
                    break;
                case 8:
                    if (in3 == true) {
                        animateSlotN = 3;
                        prizeGrid[0] = 500; prizeGrid[1] = 100; prizeGrid[2] = 100; prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    } else {
                        animateSlotN = 6;
                        prizeGrid[0] = 100; prizeGrid[1] = 100; prizeGrid[2] = 100; prizeGrid[3] = 100; prizeGrid[4] = 100; prizeGrid[5] = 200; prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    }
                    winAmount = 700;
                    break;
                case 9:
                    if (in3 == true) {
                        animateSlotN = 10;
                        prizeGrid[0] = 100; prizeGrid[1] = 100; prizeGrid[2] = 100; prizeGrid[3] = 100; prizeGrid[4] = 100; prizeGrid[5] = 100; prizeGrid[6] = 100; prizeGrid[7] = 100; prizeGrid[8] = 100; prizeGrid[9] = 100;
                    } else {
                        animateSlotN = 3;
                        prizeGrid[0] = 300; prizeGrid[1] = 200; prizeGrid[2] = 500; prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    }
                    winAmount = 1000;
                    break;
                case 10:
                    if (in3 == true) {
                        animateSlotN = 8;
                        prizeGrid[0] = 1000; prizeGrid[1] = 1000; prizeGrid[2] = 1000; prizeGrid[3] = 1000; prizeGrid[4] = 1000; prizeGrid[5] = 1000; prizeGrid[6] = 1000; prizeGrid[7] = 1000; prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    } else {
                        animateSlotN = 4;
                        // Three 1000s plus 5000 make 8000 over four winning rows.
                        prizeGrid[0] = 1000; prizeGrid[1] = 1000; prizeGrid[2] = 1000; prizeGrid[3] = 5000; prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
                    }
                    winAmount = 8000;
                    break;
            }
        } else {
            // A loss shows ten filler amounts and no winning row.
            animateSlotN = 0;
            winAmount = 0;
            prizeGrid[0] = randomPrize(); prizeGrid[1] = randomPrize(); prizeGrid[2] = randomPrize(); prizeGrid[3] = randomPrize(); prizeGrid[4] = randomPrize(); prizeGrid[5] = randomPrize(); prizeGrid[6] = randomPrize(); prizeGrid[7] = randomPrize(); prizeGrid[8] = randomPrize(); prizeGrid[9] = randomPrize();
        }

        // Rows below animateSlotN get three identical symbols; every other row gets two equal
        // symbols and a third that differs, so a losing card never shows three of a kind.
        for (int i = 0; i < 10; i++){
            symbolGrid[i*3] = GameUtils.random.nextInt(symbolIds.length);
            if (i >= animateSlotN) {
                symbolGrid[i*3+1] = symbolGrid[i*3];
                symbolGrid[i*3+2] = GameUtils.random.nextInt(symbolIds.length);
                // Redraws until the third symbol differs; with five symbols each try succeeds with
                // chance 4/5.
                while(symbolGrid[i*3+2] == symbolGrid[i*3])
                    symbolGrid[i*3+2] = GameUtils.random.nextInt(symbolIds.length);
            }else{// symbol animated cell
                symbolGrid[i*3+1] = symbolGrid[i*3] ;
                symbolGrid[i*3+2] = symbolGrid[i*3];
            }
        }

        // A new object per call, so a model returned by an earlier call keeps its own elements.
        result = new CardModel();

        // index[i] is the logical row shown at screen position i. Symbols and the label both read
        // through the same index[i], so they stay paired while winning rows land in random
        // positions; the code treats the result as holding each of 0 to 9 once.
        int[] index = ScratchCardBase.shuffle(new int[] {0,1,2,3,4,5,6,7,8,9});
        // Every coordinate and the label text size below are design units multiplied by this
        // factor.
        float scale = DisplayScale.scale;
        // x positions of the three symbol cells shared by every row.
        float[] column = new float[]{49 * scale, 83 * scale, 117 * scale };

        // Row y values: the first row sits 38 units above the second, and the rest are 21 or 22
        // units apart.
        float[] row0 = new float[]{116 * scale, 116 * scale, 116 * scale };
        float[] row1 = new float[]{154 * scale, 154 * scale, 154 * scale };
        float[] row2 = new float[]{175 * scale, 175 * scale, 175 * scale };
        float[] row3 = new float[]{197 * scale, 197 * scale, 197 * scale };
        float[] row4 = new float[]{218 * scale, 218 * scale, 218 * scale };
        float[] row5 = new float[]{239 * scale, 239 * scale, 239 * scale };
        float[] row6 = new float[]{261 * scale, 261 * scale, 261 * scale };
        float[] row7 = new float[]{282 * scale, 282 * scale, 282 * scale };
        float[] row8 = new float[]{303 * scale, 303 * scale, 303 * scale };
        float[] row9 = new float[]{325 * scale, 325 * scale, 325 * scale };

        // Every label sits at x 160, to the right of the symbol columns.
        float[] labelX = new float[]{160 * scale, 160 * scale, 160 * scale, 160 * scale, 160 * scale, 160 * scale, 160 * scale, 160 * scale, 160 * scale, 160 * scale};
        // Each label y lies 13 to 15 units below the y of its symbol row, e.g. 129 against 116 for
        // screen row 0.
        float[] labelY = new float[]{129 * scale, 168 * scale, 190 * scale, 211 * scale, 233 * scale, 254 * scale, 275 * scale, 296 * scale, 318 * scale, 339 * scale};

        // Screen row 0 shows the three symbols of logical row index[0], mapped through symbolIds
        // to resource ids; the following nine statements do the same for screen rows 1 to 9.
        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{column[0], column[1], column[2]}, new float[]{row0[0], row0[1], row0[2]}, new int[]{symbolIds[symbolGrid[index[0]*3]], symbolIds[symbolGrid[index[0]*3+1]], symbolIds[symbolGrid[index[0]*3+2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{column[0], column[1], column[2]}, new float[]{row1[0], row1[1], row1[2]}, new int[]{symbolIds[symbolGrid[index[1]*3]], symbolIds[symbolGrid[index[1]*3+1]], symbolIds[symbolGrid[index[1]*3+2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{column[0], column[1], column[2]}, new float[]{row2[0], row2[1], row2[2]}, new int[]{symbolIds[symbolGrid[index[2]*3]], symbolIds[symbolGrid[index[2]*3+1]], symbolIds[symbolGrid[index[2]*3+2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{column[0], column[1], column[2]}, new float[]{row3[0], row3[1], row3[2]}, new int[]{symbolIds[symbolGrid[index[3]*3]], symbolIds[symbolGrid[index[3]*3+1]], symbolIds[symbolGrid[index[3]*3+2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{column[0], column[1], column[2]}, new float[]{row4[0], row4[1], row4[2]}, new int[]{symbolIds[symbolGrid[index[4]*3]], symbolIds[symbolGrid[index[4]*3+1]], symbolIds[symbolGrid[index[4]*3+2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{column[0], column[1], column[2]}, new float[]{row5[0], row5[1], row5[2]}, new int[]{symbolIds[symbolGrid[index[5]*3]], symbolIds[symbolGrid[index[5]*3+1]], symbolIds[symbolGrid[index[5]*3+2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{column[0], column[1], column[2]}, new float[]{row6[0], row6[1], row6[2]}, new int[]{symbolIds[symbolGrid[index[6]*3]], symbolIds[symbolGrid[index[6]*3+1]], symbolIds[symbolGrid[index[6]*3+2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{column[0], column[1], column[2]}, new float[]{row7[0], row7[1], row7[2]}, new int[]{symbolIds[symbolGrid[index[7]*3]], symbolIds[symbolGrid[index[7]*3+1]], symbolIds[symbolGrid[index[7]*3+2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{column[0], column[1], column[2]}, new float[]{row8[0], row8[1], row8[2]}, new int[]{symbolIds[symbolGrid[index[8]*3]], symbolIds[symbolGrid[index[8]*3+1]], symbolIds[symbolGrid[index[8]*3+2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        result.elements.add(new CardElement(false, 3, new boolean[]{true, true, true}, new float[]{column[0], column[1], column[2]}, new float[]{row9[0], row9[1], row9[2]}, new int[]{symbolIds[symbolGrid[index[9]*3]], symbolIds[symbolGrid[index[9]*3+1]], symbolIds[symbolGrid[index[9]*3+2]]}, new float[]{0, 0, 0}, new int[]{0, 0, 0}));

        for (int i = 0; i < 10; i++) {
            // True only for labels whose logical row is below animateSlotN, which are exactly the
            // rows holding three matching symbols.
            boolean openState = index[i] < animateSlotN;
            // Grouped formatting in the default locale, so 5000 becomes $5,000 where commas group
            // digits.
            result.elements.add(new CardElement(openState, 1, new float[]{labelX[i]}, new float[]{labelY[i]}, new String[]{String.format("$%,d", prizeGrid[index[i]])}, new float[]{12 * scale}, new int[]{Color.BLACK}));
        }

        // Both values come from the final draw, so a lost card records a prize of 0.
        result.setWon(playWin);
        result.setPrize(winAmount);

        return result;
    }
}
