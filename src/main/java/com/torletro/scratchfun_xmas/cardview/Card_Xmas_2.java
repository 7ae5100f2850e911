/*
 * Builds one ten-cell scratch card and gives its artwork and values to the ScratchCardBase code.
 * buildCard draws a prize from a weighted table and picks one of three ways to split that prize
 * between matching cells and a separate winnings figure. It fills the remaining cells with
 * non-matching symbols and random amounts, then places everything as CardElements on shuffled
 * slots. The instance overrides return static values, and buildCardModel forwards to buildCard, so
 * getCardValue only reflects a card after a build has run.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import com.torletro.scratchfun_xmas.R;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

/**
 * Every field is static, so each buildCard call overwrites the card, symbols, cells, amounts,
 * prize and winnings shared by all instances. getCardValue reports whichever card was built last.
 */
public class Card_Xmas_2 extends ScratchCardBase {

    /**
     * Design width in unscaled units; every coordinate below is likewise multiplied by
     * DisplayScale.scale, and the cell amount columns reach 219 of it.
     */
    public static int designWidth = 222;
    public static int coverResId = R.drawable.cover_xmas_2;
    public static int prizeTableResId = R.drawable.scratch_xmas_2;
    public static int faceResId = R.drawable.win_xmas_2;
    public static int shopResId = R.drawable.lose_xmas_2;
    public static int infoIconResId = R.drawable.symbols_xmas_2;
    /**
     * Result of the most recent buildCard call, rebuilt from scratch on every call.
     */
    private static CardModel card;
    /**
     * symbols holds the two winning symbol numbers, cells holds the symbol number shown in each of
     * the ten cells, and amounts holds the dollar amount printed under each cell.
     */
    private static int[] symbols, cells, amounts;
    /**
     * prize is the total the card pays. winnings is the part of it shown in the separate centre
     * field, and the amounts of the matching cells make up the rest.
     */
    private static int prize, winnings;
    public static int price = 10;
    /**
     * Rows are {prize, weight}, with weights out of the 10000 values of the draw. They total 2005,
     * so a single unbiased draw wins about 20.05% of the time; for example, a roll of 650 passes
     * 500 and lands in the 800 cumulative bound, giving 30.
     */
    private static final int[][] prizeTable = {
            {20, 500},
            {30, 200},
            {50, 300},
            {80, 500},
            {100, 200},
            {150, 150},
            {200, 70},
            {300, 35},
            {500, 25},
            {1000, 15},
            {5000, 10}
    };

    //随机金额，用于填充格子
    public static int randomAmount() {
        // Each of the ten amounts is equally likely. These fill only the cells that do not count
        // toward the prize.
        int index = GameUtils.random.nextInt(10);
        return (new int[]{10, 20, 30, 50, 100, 200, 300, 500, 1000, 5000})[index];
    }

    /**
     * mode 0 makes one unbiased draw, 1 redraws until a win, 2 redraws until a loss, and 3 allows
     * one redraw after a loss. Any other value behaves like 0.
     */
    public static CardModel buildCard(Context context, int mode) {
        // idx stays visible after the draw loop, because the layout switch uses it to know which
        // prize row was hit.
        boolean won=false;
        int  idx=0, count=0;
        // New arrays on each call mean cells and amounts from the previous card never leak into
        // this one.
        symbols = new int[2];
        cells = new int[10];
        amounts= new int[10];
        do {
            count++;
            // Each attempt rolls a fresh number from 0 to 9999 and restarts the running weight
            // sum. Under mode 3 a loss is redrawn once, so the win chance rises to about 1 -
            // 0.7995² ≈ 36%.
            int prb = GameUtils.random.nextInt(10000), sum = 0;
            // Resetting won matters in mode 2: a winning attempt must not leave it true for the
            // next redraw.
            won = false;
            // Walks the cumulative weights. If no row catches the roll, the loop ends with idx
            // equal to 11 and won false.
            for (idx = 0; idx < prizeTable.length; idx++) {
                int[] pair = prizeTable[idx];
                sum += pair[1];
                if (prb < sum) {
                    won = true;
                    prize = pair[0];
                    break;
                }
            }
        } while ( (mode != 0 && ((mode == 1 && !won) || (mode==2 && won))) ||
                (!won && count<2 && mode==3) );
        // Chooses one of three layouts for the drawn prize, each equally likely.
        int count1 = GameUtils.random.nextInt(3);

        // pos is the number of leading cells given the two winning symbols and a set amount. It
        // stays 0 on a loss, and in layouts where the whole prize goes to winnings.
        int pos = 0;
        // Every branch keeps the rule that amounts[0..pos) plus winnings equals the prize. For
        // example, prize 80 with count1 = 2 gives 10 + 20 in two cells plus 50 in winnings.
        if (won) {
            switch(idx) {
                case 0: // win 20
                    switch(count1) {
                        case 0:
                            pos = 1;
                            amounts[0] = 10;
                            winnings = 10;
                            break;
                        case 1:
                            pos = 2;
                            amounts[0] = amounts[1] = 10;
                            winnings = 0;
                            break;
                        case 2:
                            winnings = 20;
                            break;
                    }
                    prize = 20;
                    break;
                case 1: //win 30
                    switch(count1) {
                        case 0:
                            pos = 2;
                            amounts[0] = amounts[1] = 10;
                            winnings = 10;
                            break;
                        case 1:
                            pos = 3;
                            amounts[0] = amounts[1] = amounts[2] = 10;
                            winnings = 0;
                            break;
                        case 2:
                            winnings = 30;
                            break;
                    }
                    prize = 30;
                    break;
                case 2: //win 50
                    switch(count1) {
                        case 0:
                            pos = 5;
                            amounts[0] = amounts[1] = amounts[2] = amounts[3] = amounts[4] = 10;
                            winnings = 0;
                            break;
                        case 1:
                            pos = 2;
                            amounts[0] = amounts[1] = 10;
                            winnings = 30;
                            break;
                        case 2:
                            winnings = 50;
                            break;
                    }
                    prize = 50;
                    break;
                case 3: //win 80
                    switch(count1) {
                        case 0:
                            pos = 4;
                            amounts[0] = amounts[1] = amounts[2] = 10;
                            amounts[3] = 20;
                            winnings = 30;
                            break;
                        case 1:
                            pos = 6;
                            amounts[0] = amounts[1] = amounts[2] = amounts[3] = 10;
                            amounts[4] = amounts[5] = 20;
                            winnings = 0;
                            break;
                        case 2:
                            pos = 2;
                            amounts[0] = 10;
                            amounts[1] = 20;
                            winnings = 50;
                            break;
                    }
                    prize = 80;
                    break;
                case 4: //win 100
                    switch(count1) {
                        case 0:
                            pos = 5;
                            amounts[0] = amounts[1] = amounts[2] = amounts[3] = amounts[4] = 10;
                            winnings = 50;
                            break;
                        case 1:
                            pos = 7;
                            amounts[0] = amounts[1] = amounts[2] = amounts[3] = 10;
                            amounts[4] = amounts[5] = 20;
                            amounts[6] = 20;
                            winnings = 0;
                            break;
                        case 2:
                            winnings = 100;
                            break;
                    }
                    prize = 100;
                    break;
                case 5: //win 150
                    switch(count1) {
                        case 0:
                            pos = 2;
                            amounts[0] = amounts[1] = 50;
                            winnings = 50;
                            break;
                        case 1:
                            pos = 8;
                            amounts[0] = amounts[1] = amounts[2] = amounts[3] = amounts[4] = amounts[5] = 10;
                            amounts[6] = amounts[7] = 20;
                            winnings = 50;
                            break;
                        case 2:
                            pos = 3;
                            amounts[0] = amounts[1] = amounts[2] = 50;
                            winnings = 0;
                            break;
                    }
                    prize = 150;
                    break;
                case 6: //win 200
                    switch(count1) {
                        case 0:
                            pos = 2;
                            amounts[0] = amounts[1] = 50;
                            winnings = 100;
                            break;
                        case 1:
                            pos = 6;
                            amounts[0] = amounts[1] = amounts[2] = amounts[3] = 20;
                            amounts[4] = amounts[5] = 50;
                            winnings = 20;
                            break;
                        case 2:
                            pos = 4;
                            amounts[0] = amounts[1] = amounts[2] = amounts[3] = 50;
                            winnings = 0;
                            break;
                    }
                    prize = 200;
                    break;
                case 7: //win 300
                    switch(count1) {
                        case 0:
                            pos = 6;
                            amounts[0] = amounts[1] = amounts[2] = 50;
                            amounts[3] = amounts[4] = 20;
                            amounts[5] = 10;
                            winnings = 100;
                            break;
                        case 1:
                            pos = 4;
                            amounts[0] = amounts[1] = amounts[2] = amounts[3] = 50;
                            winnings = 100;
                            break;
                        case 2:
                            pos = 3;
                            amounts[0] = amounts[1] = amounts[2] = 100;
                            winnings = 0;
                            break;
                    }
                    prize = 300;
                    break;
                case 8: //win 500
                    switch(count1) {
                        case 0:
                            pos = 5;
                            amounts[0] = amounts[1] = amounts[2] = amounts[3] = amounts[4] = 100;
                            winnings = 0;
                            break;
                        case 1:
                            pos = 6;
                            amounts[0] = amounts[1] = 100;
                            amounts[2] = amounts[3] = amounts[4] = amounts[5] = 50;
                            winnings = 100;
                            break;
                        case 2:
                            winnings = 500;
                            break;
                    }
                    prize = 500;
                    break;
                case 9: //win 1000
                    switch(count1) {
                        case 0:
                            pos = 6;
                            amounts[0] = amounts[1] = 200;
                            amounts[2] = amounts[3] = amounts[4] = amounts[5] = 100;
                            winnings = 200;
                            break;
                        case 1:
                            pos = 4;
                            amounts[0] = 200;
                            amounts[1] = amounts[2] = amounts[3] = 100;
                            winnings = 500;
                            break;
                        case 2:
                            winnings = 1000;
                            break;
                    }
                    prize = 1000;
                    break;
                case 10: //win 5000
                    switch(count1) {
                        case 0:
                            pos = 5;
                            amounts[0] = amounts[1] = amounts[2] = amounts[3] = amounts[4] = 1000;
                            winnings = 0;
                            break;
                        case 1:
                            pos = 6;
                            amounts[0] = amounts[1] = 1000;
                            amounts[2] = amounts[3] = amounts[4] = amounts[5] = 500;
                            winnings = 1000;
                            break;
                        case 2:
                            winnings = 5000;
                            break;
                    }
                    prize = 5000;
                    break;
            }
        } else {
            // A losing card shows no winnings and reports a value of 0 through getCardValue.
            winnings = 0;
            prize = 0;
        }

        // fill in losing cells
        for ( int i = pos; i < 10; i++) {
            // Starts at pos so the prize amounts written above are kept.
            amounts[i] = randomAmount();
        }

        // pick the two winning symbols, then fill in the cells
        symbols[0] = 1 + GameUtils.random.nextInt(30);
        // The two winning symbols are drawn from 1 to 30 and redrawn until they differ.
        symbols[1] = 1 + GameUtils.random.nextInt(30);
        while(symbols[0] == symbols[1]) {
            symbols[1] = 1 + GameUtils.random.nextInt(30);
        }
        // The first pos cells alternate between the two winning symbols (cell 0 gets symbols[0],
        // cell 1 gets symbols[1], and so on). Every other cell is redrawn until it matches
        // neither, so a cell matches exactly when its index is below pos.
        for(int i = 0; i < 10; i++) {
            if(i >= pos) {
                cells[i] = 1 + GameUtils.random.nextInt(30);
                while(symbols[0] == cells[i]  || symbols[1] == cells[i] ) {
                    cells[i] = 1 + GameUtils.random.nextInt(30);
                }
            } else {
                // i % 2 spreads the prize cells across both winning symbols, and the random slot
                // order below hides their sequence.
                cells[i] = symbols[i % 2];
            }
        }

        card = new CardModel();
        // Font sizes: index 0 for the symbol number and index 1 for the amount, matching the order
        // of the two texts in each cell element.
        float size[] = {15 * DisplayScale.scale , 12 * DisplayScale.scale}; // sizes of symbol and amount

        float x0 = 25 * DisplayScale.scale;
        float x1 = 76 * DisplayScale.scale;
        float x2 = 128 * DisplayScale.scale;
        float x3 = 179 * DisplayScale.scale;
        float y0 = 14 * DisplayScale.scale;
        float y1 = 65 * DisplayScale.scale;
        float y2 = 117 * DisplayScale.scale;
        float y3 = 168 * DisplayScale.scale;
        float xa0 = 139 * DisplayScale.scale;
        float xa1 = 179 * DisplayScale.scale;
        float xa2 = 219 * DisplayScale.scale;
        float ya0 = 153 * DisplayScale.scale;
        float ya1 = 193 * DisplayScale.scale;
        float ya2 = 233 * DisplayScale.scale;
        // space[i] gives the slot, and with it the coordinates, used for cell i, so the
        // prize-bearing cells do not always appear in the same places.
        int space[] = shuffle(new int[]{0,1,2,3,4,5,6,7,8,9});
        // per slot: x of symbol and amount, then y of symbol and amount
        float xPos[][] = {{x0, y0}, {x1, y1}, {x0, y0}, {x1, y1}, {x2, y2},
                {x3, y3}, {x0, y0}, {x1, y1}, {x2, y2}, {x3, y3}};
        float dol[][] = {{xa0, ya0}, {xa0, ya0}, {xa1, ya1}, {xa1, ya1},
                {xa1, ya1}, {xa1, ya1}, {xa2, ya2}, {xa2, ya2},
                {xa2, ya2},{xa2, ya2}};
        // Ten cell elements with two texts each. The first argument is true only for cells below
        // pos, the ones whose amounts add up toward the prize.
        for ( int i = 0 ; i < 10 ; i ++ ) {
            card.elements.add(new CardElement( i< pos, 2, xPos[space[i]],dol[space[i]],
                    new String[] {String.valueOf(cells[i]),
                            String.format("$%,d", amounts[i])},size, new int[] {Color.BLACK, Color.BLACK} ) );
        }
        // The single centre figure; its flag is set only when part of the prize is paid here
        // rather than through cells.
        card.elements.add(new CardElement( winnings > 0, 1,
                new float[] {113 * DisplayScale.scale},
                new float[] {113 * DisplayScale.scale},
                new String[] {String.format("$%,d", winnings)}, new float[] {18 * DisplayScale.scale}, new int[] {Color.BLACK} ) );
        // Shows the first winning symbol at the fixed key position; its flag is always false.
        card.elements.add(new CardElement(false, 1,
                new float[] { 18 * DisplayScale.scale },
                new float[] { 290 * DisplayScale.scale },
                new String[] { String.valueOf(symbols[0]) },
                new float[] {21 * DisplayScale.scale},
                new int[] {Color.BLACK} ));
        // Shows the second winning symbol beside the first, 37 design units to the right.
        card.elements.add(new CardElement( false, 1,
                new float[] { 55 * DisplayScale.scale },
                new float[] { 290 * DisplayScale.scale },
                new String[] { String.valueOf(symbols[1]) },
                new float[] {21 * DisplayScale.scale},
                new int[] {Color.BLACK} ));

        // won and prize are recorded on the model along with the elements, so callers can read the
        // outcome without recomputing the cells.
        card.setWon(won);
        card.setPrize( prize );

        return card;
    }

    @Override
    public int getDesignWidth() { return designWidth; } //设计宽度

    @Override
    public int getCoverImageRes() { return coverResId; }//封面卡

    @Override
    public int getPrizeImageRes() { return prizeTableResId; }//奖金表

    @Override
    public int getInfoIconRes() { return infoIconResId; }//信息图标

    @Override
    public int getPrice() { return price; } //价格

    @Override
    public int getBonusMode() { return 0; } //奖励模式

    @Override
    public int getFingerSize() { return 15; } //刮痕宽度

    @Override
    public int getFaceImageRes() { return faceResId; } //卡面

    @Override
    public int getShopImageRes() { return shopResId; } //商店图片

    /**
     * Reads the static prize, so a losing build returns 0 and a winning build returns its full
     * prize, including the part shown as winnings.
     */
    @Override
    public int getCardValue() { return prize; } //奖金

    @Override
    public CardModel buildCardModel( Context context, int mode ) {
        return buildCard(context, mode);
    }
}
