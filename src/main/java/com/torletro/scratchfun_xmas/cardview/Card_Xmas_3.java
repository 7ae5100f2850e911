/*
 * Builds randomized scratch cards for a number-match game. A prize row is drawn by weight, and its
 * amount is split between matched cells and a separate total field. Ten number-and-amount cells
 * and two winning numbers are then laid out as scaled text elements in a CardModel. buildCardModel
 * only delegates to the static generateCard, which leaves its results in static fields that the
 * getters read. The other getters hand the base class fixed resource ids and settings.
 */
package com.torletro.scratchfun_xmas.cardview;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import app.effects.GameUtils;

import model.CardModel;
import model.CardElement;

import display.DisplayScale;

/**
 * All randomness lives in the static generateCard, and the overridden getters only return fixed
 * settings or the latest static result.
 */
public class Card_Xmas_3 extends ScratchCardBase {
    /**
     * These fields are static and not final, so each getter returns whatever the field holds at
     * the time of the call.
     */
    public static int price = 50;
    public static int designWidth = 222;
    public static int coverResId = 2131231078;
    public static int faceResId = 2131231077;
    public static int shopResId = 2131231079;
    public static int prizeTableResId = 2131231069;
    public static int infoIconResId = 2131231047;

    /**
     * Picks one of eight amounts, each with a 1 in 8 chance. It is used only for cells that do not
     * match a winning number, so these amounts never count toward the prize.
     */
    public static int pickRandomAmount() {
        int[] values = {50, 100, 200, 300, 500, 1000, 5000, 10000};
        int idx = GameUtils.random.nextInt(values.length);
        return values[idx];
    }

    /**
     * These fields are static, so every instance shares them. They hold the result of the latest
     * generateCard call from any instance, and getCardValue reads from here.
     */
    private static int totalWin;
    private static  int prizeAmount;

    // {prize, weight out of 10000}
    private static final int[][] prizeTable = {
            {100,700}, {150,500}, {200,500}, {350,500}, {500,300}, {800,250},
            {1200,80}, {2000,30}, {5000,15}, {10000,5}, {50000,1},
    };

    /**
     * These arrays run in parallel: cell i shows playerNumbers[i] with symbolAmounts[i] under it,
     * and winningNumbers holds the two numbers a cell must equal to count.
     */
    private static  int[] playerNumbers;
    private static  int[] winningNumbers;
    private static  int[] symbolAmounts;
    private static CardModel card;


    /**
     * Returns a new CardModel and overwrites every static result field, so the values seen by the
     * getters always belong to the most recent call from any instance.
     */
    public static CardModel generateCard(Context ctx, int winningFilter) {
        winningNumbers = new int[2];
        playerNumbers = new int[10];
        symbolAmounts = new int[10];

        int attempts = 0;

        int winIndex = 0;
        // The weights in prizeTable sum to 2881, so a draw in 0..9999 hits a prize row about 28.8%
        // of the time. Any rand of 2881 or more passes every row and counts as a loss.
        int totalWeight = 10000;
        boolean isWin = false;
        // Filter 1 redraws until a prize row is hit and filter 2 until none is. With any other
        // filter the loop ends after one draw, because attempts is already 1 when the
        // condition is checked.
        do {
            attempts++;
            // Resetting isWin on each pass keeps a redraw from inheriting the previous pass's hit.
            isWin = false;
            // Example with rand = 1500: cumulative goes 700, 1200, 1700, so row 2 is chosen and
            // prizeAmount becomes 200.
            int rand = GameUtils.random.nextInt(totalWeight);
            int cumulative = 0;
            for (int i = 0; i < prizeTable.length; i++) {
                cumulative += prizeTable[i][1];
                if (rand < cumulative) {
                    winIndex = i;
                    prizeAmount = prizeTable[i][0];
                    isWin = true;
                    break;
                }
            }
        } while (winningFilter != 0 &&
                (winningFilter == 1 && !isWin || // কেবল জয়ী সংখ্যা
                        winningFilter == 2 && isWin // কেবল বিজয়ী নয়
                )|| (!isWin && attempts<1 && winningFilter == 3));
        // নির্দিষ্ট winIndex অনুযায়ী symbol drop লজিক
        int dropCount = 0;
        // winningNumbers সেট করার আগে randomize করে রেখে দেওয়া
        int variantCount = 3;
        // Three equally likely ways of showing the same prize; the variant changes only how the
        // prize is split, not its amount.
        int variant = GameUtils.random.nextInt(variantCount); // 0,1,2
        // Every winning branch keeps one rule: the amounts in the first dropCount cells plus
        // totalWin add up to prizeAmount. For example, row 3 variant 2 puts 100 and 50 in two
        // matched cells and 200 in the total field, giving 350.
        if (isWin) {
            switch (winIndex) {
                case 0: // 100 টাকা পুরস্কার
                    switch (variant) {
                        case 0: symbolAmounts[0]=50; symbolAmounts[1]=50; totalWin = 0; dropCount = 2; break;
                        case 1: symbolAmounts[0]=50; totalWin = 50; dropCount = 1; break;
                        case 2: totalWin = 100; dropCount = 0; break;
                    }
                    prizeAmount = 100;
                    break;

                case 1: // 150 টাকা
                    switch (variant) {
                        case 0: symbolAmounts[0]=50; symbolAmounts[1]=50; symbolAmounts[2]=50; totalWin = 0; dropCount = 3; break;
                        case 1: symbolAmounts[0]=50; symbolAmounts[1]=50; totalWin = 50; dropCount = 2; break;
                        case 2: symbolAmounts[0]=50; totalWin = 100; dropCount = 1; break;
                    }
                    prizeAmount = 150;
                    break;

                case 2: // 200 টাকা
                    switch (variant) {
                        case 0: symbolAmounts[0]=50; symbolAmounts[1]=50; symbolAmounts[2]=50; totalWin = 50; dropCount = 3; break;
                        case 1: symbolAmounts[0]=50; symbolAmounts[1]=50; totalWin = 100; dropCount = 2; break;
                        // With dropCount 0 no cell matches, and the whole 200 is shown only in the
                        // total field.
                        case 2: totalWin = 200; dropCount = 0; break;
                    }
                    prizeAmount = 200;
                    break;

                case 3: // 350 টাকা
                    switch (variant) {
                        case 0: symbolAmounts[0]=100; symbolAmounts[1]=50; symbolAmounts[2]=50; symbolAmounts[3]=50; totalWin = 100; dropCount = 4; break;
                        case 1: symbolAmounts[0]=50; totalWin = 300; dropCount = 1; break;
                        case 2: symbolAmounts[0]=100; symbolAmounts[1]=50; totalWin = 200; dropCount = 2; break;
                    }
                    prizeAmount = 350;
                    break;

                case 4: // 500 টাকা
                    switch (variant) {
                        case 0: symbolAmounts[0]=100; symbolAmounts[1]=100; symbolAmounts[2]=50; symbolAmounts[3]=50; symbolAmounts[4]=50; symbolAmounts[5]=50; totalWin = 100; dropCount = 6; break;
                        case 1: symbolAmounts[0]=50; symbolAmounts[1]=50; symbolAmounts[2]=50; symbolAmounts[3]=50; totalWin = 300; dropCount = 4; break;
                        case 2: totalWin = 500; dropCount = 0; break;
                    }
                    prizeAmount = 500;
                    break;

                case 5: // 800 টাকা
                    switch (variant) {
                        case 0: symbolAmounts[0]=100; symbolAmounts[1]=100; symbolAmounts[2]=100; totalWin = 500; dropCount = 3; break;
                        case 1: symbolAmounts[0]=300; symbolAmounts[1]=100; symbolAmounts[2]=100; totalWin = 300; dropCount = 3; break;
                        case 2: symbolAmounts[0]=300; symbolAmounts[1]=200; symbolAmounts[2]=100; totalWin = 200; dropCount = 3; break;
                    }
                    prizeAmount = 800;
                    break;

                case 6: // 1200 টাকা
                    switch (variant) {
                        case 0: symbolAmounts[0]=100; symbolAmounts[1]=100; totalWin = 1000; dropCount = 2; break;
                        case 1: symbolAmounts[0]=300; symbolAmounts[1]=200; symbolAmounts[2]=100; symbolAmounts[3]=100; totalWin = 500; dropCount = 4; break;
                        case 2: symbolAmounts[0]=500; symbolAmounts[1]=500; symbolAmounts[2]=100; symbolAmounts[3]=100; totalWin = 0; dropCount = 4; break;
                    }
                    prizeAmount = 1200;
                    break;

                case 7: // 2000 টাকা
                    switch (variant) {
                        case 0: symbolAmounts[0]=300; symbolAmounts[1]=300; symbolAmounts[2]=300; symbolAmounts[3]=300; symbolAmounts[4]=300; totalWin = 500; dropCount = 5; break;
                        // Here dropCount is 10, so all ten cells match and the fill loop below
                        // leaves no cell with a random amount.
                        case 1: symbolAmounts[0]=200; symbolAmounts[1]=200; symbolAmounts[2]=200; symbolAmounts[3]=200; symbolAmounts[4]=200; symbolAmounts[5]=200; symbolAmounts[6]=200; symbolAmounts[7]=200; symbolAmounts[8]=200; symbolAmounts[9]=200; totalWin = 0; dropCount = 10; break;
                        case 2: symbolAmounts[0]=1000; symbolAmounts[1]=500; symbolAmounts[2]=500; totalWin = 0; dropCount = 3; break;
                    }
                    prizeAmount = 2000;
                    break;

                case 8: // 5000 টাকা
                    switch (variant) {
                        case 0: symbolAmounts[0]=1000; symbolAmounts[1]=1000; symbolAmounts[2]=1000; symbolAmounts[3]=1000; totalWin = 1000; dropCount = 4; break;
                        case 1: symbolAmounts[0]=1000; symbolAmounts[1]=1000; symbolAmounts[2]=500; symbolAmounts[3]=500; symbolAmounts[4]=500; symbolAmounts[5]=500; totalWin = 1000; dropCount = 6; break;
                        case 2: totalWin = 5000; dropCount = 0; break;
                    }
                    prizeAmount = 5000;
                    break;

                case 9: // 10000 টাকা
                    switch (variant) {
                        case 0: symbolAmounts[0]=1000; symbolAmounts[1]=1000; symbolAmounts[2]=1000; symbolAmounts[3]=1000; symbolAmounts[4]=1000; symbolAmounts[5]=1000; symbolAmounts[6]=1000; symbolAmounts[7]=1000; symbolAmounts[8]=1000; symbolAmounts[9]=1000; totalWin = 0; dropCount = 10; break;
                        case 1: symbolAmounts[0]=1000; symbolAmounts[1]=1000; symbolAmounts[2]=1000; symbolAmounts[3]=1000; symbolAmounts[4]=1000; totalWin = 5000; dropCount = 5; break;
                        case 2: totalWin = 10000; dropCount = 0; break;
                    }
                    prizeAmount = 10000;
                    break;

                case 10: // 50000 টাকা
                    switch (variant) {
                        case 0: symbolAmounts[0]=10000; symbolAmounts[1]=10000; symbolAmounts[2]=10000; symbolAmounts[3]=10000; symbolAmounts[4]=10000; totalWin = 0; dropCount = 5; break;
                        case 1: symbolAmounts[0]=10000; symbolAmounts[1]=10000; symbolAmounts[2]=10000; symbolAmounts[3]=10000; totalWin = 10000; dropCount = 4; break;
                        case 2: totalWin = 50000; dropCount = 0; break;
                    }
                    prizeAmount = 50000;
                    break;

                default:
                    break;
            }
        } else {
            // A loss needs prizeAmount reset here, because the draw loop sets it only on a hit and
            // the static field would still hold the previous card's prize.
            totalWin = 0;
            prizeAmount = 0;
            dropCount = 0;
            isWin = false;
        }


        Log.d("TEST","mPrize = "+ prizeAmount);

        // বাকি symbol randomize
        for (int i = dropCount; i < 10; i++) {
            // Cells from dropCount onward get filler amounts, while cells before it keep the
            // amounts set by the prize branch. On a loss dropCount is 0, so all ten cells are
            // filler.
            symbolAmounts[i] = pickRandomAmount();
        }

        // === জয়ী ও ভুল নাম্বার বসানো ===
        winningNumbers[0] = GameUtils.random.nextInt(30) + 1;
        // Both winning numbers lie in 1..30, and the loop below redraws the second until it
        // differs from the first.
        winningNumbers[1] = GameUtils.random.nextInt(30) + 1;
        while (winningNumbers[0] == winningNumbers[1]) {
            winningNumbers[1] = GameUtils.random.nextInt(30) + 1;
        }

        for (int i = 0; i < 10; i++) {
            // Matched cells alternate between the two winning numbers: cells 0, 2 and 4 get the
            // first, and cells 1, 3 and 5 get the second.
            if (i < dropCount) {
                // symbol drop হবে, তাই জয়ী নাম্বার বসবে
                playerNumbers[i] = winningNumbers[i % 2];  // i%2 = 0 → winningNumbers[0], 1 → winningNumbers[1]
            } else {
                // symbol drop হবে না, random নাম্বার দাও
                playerNumbers[i] = GameUtils.random.nextInt(30) + 1;
                // Each unmatched cell is redrawn until it equals neither winning number, so no
                // cell past dropCount can match by chance. With 28 of 30 values allowed, the loop
                // usually ends at once.
                while (winningNumbers[0] == playerNumbers[i] || winningNumbers[1] == playerNumbers[i]) {
                    playerNumbers[i] = GameUtils.random.nextInt(30) + 1;
                }
            }
        }

        card = new CardModel();

        // Grid positions (10 cells)
        float[] textSizes2;
        // Cell i is drawn at slot shuffled[i], so the matched cells, which are always the first
        // dropCount entries, are placed by the order shuffle returns rather than always filling
        // the top slots.
        int[] shuffled = shuffle(new int[]{0,1,2,3,4,5,6,7,8,9});
        textSizes2 = new float[]{14* DisplayScale.scale, 10* DisplayScale.scale};
        // Coordinates are design units multiplied by DisplayScale.scale. Slots 0-1 form the top
        // row (y 238), 2-5 the middle row (269) and 6-9 the bottom row (299), and each amount sits
        // 11 units left of and 9 units below its number.
        float[] numberX = {128* DisplayScale.scale, 180* DisplayScale.scale, 26* DisplayScale.scale, 77* DisplayScale.scale, 128* DisplayScale.scale, 180* DisplayScale.scale, 26* DisplayScale.scale, 77* DisplayScale.scale, 128* DisplayScale.scale, 180* DisplayScale.scale};
        float[] amountX = {117* DisplayScale.scale, 168* DisplayScale.scale, 15* DisplayScale.scale, 65* DisplayScale.scale, 117* DisplayScale.scale, 168* DisplayScale.scale, 15* DisplayScale.scale, 65* DisplayScale.scale,117* DisplayScale.scale, 168* DisplayScale.scale};
        float[] numberY = {238* DisplayScale.scale, 238* DisplayScale.scale, 269* DisplayScale.scale, 269* DisplayScale.scale, 269* DisplayScale.scale, 269* DisplayScale.scale, 299* DisplayScale.scale, 299* DisplayScale.scale, 299* DisplayScale.scale, 299* DisplayScale.scale};
        float[] amountY = {247* DisplayScale.scale, 247* DisplayScale.scale, 279* DisplayScale.scale, 279* DisplayScale.scale, 279* DisplayScale.scale, 279* DisplayScale.scale, 309* DisplayScale.scale, 309* DisplayScale.scale, 309* DisplayScale.scale, 309* DisplayScale.scale};

        for (int i = 0; i < 10; i++) {
            // The first argument is true only for matched cells. Each element carries two strings:
            // the number and the amount with grouping separators, such as 1000 shown as $1,000.
            card.elements.add(new CardElement(
                    i < dropCount,
                    2,
                    new float[]{numberX[shuffled[i]], amountX[shuffled[i]]},
                    new float[]{numberY[shuffled[i]], amountY[shuffled[i]]},
                    new String[]{String.valueOf(playerNumbers[i]), String.format("$%,d", symbolAmounts[i])},
                    textSizes2,
                    new int[]{Color.BLACK, Color.BLACK}
            ));
        }
        // The total field is flagged only when totalWin is positive. It reads $0 on a loss and on
        // variants that put the whole prize into matched cells, such as row 9 variant 0.
        card.elements.add(new CardElement(totalWin>0, 1, new float[]{126* DisplayScale.scale}, new float[]{153* DisplayScale.scale},
                new String[]{"$" + String.format("%,d", totalWin)}, new float[]{18* DisplayScale.scale}, new int[]{Color.BLACK}));

        // Winning numbers (2 numbers)
        card.elements.add(new CardElement(false, 1, new float[]{29* DisplayScale.scale}, new float[]{233* DisplayScale.scale},
                new String[]{String.valueOf(winningNumbers[0])}, new float[]{22* DisplayScale.scale}, new int[]{Color.BLACK}));
        // Both winning-number elements are always created with false, whatever the outcome, unlike
        // the matched cells.
        card.elements.add(new CardElement(false, 1, new float[]{66* DisplayScale.scale}, new float[]{233* DisplayScale.scale},
                new String[]{String.valueOf(winningNumbers[1])}, new float[]{22* DisplayScale.scale}, new int[]{Color.BLACK}));

        // Storing the outcome on the model lets a caller read it from the card itself, whereas the
        // static prizeAmount is overwritten by the next generation.
        card.setWon(isWin);
        card.setPrize(prizeAmount);
        return card;
    }

    @Override
    public CardModel buildCardModel(Context ctx, int winningFilter) {
        // Each call replaces the static state shared by all instances, so building a card through
        // one instance changes what the getters of every other instance return.
        return generateCard(ctx, winningFilter);
    }

    @Override
    public int getFingerSize() { return 15; }
    @Override
    public int getFaceImageRes() { return faceResId; }
    @Override
    public int getCoverImageRes() { return coverResId; }
    @Override
    public int getShopImageRes() { return shopResId; }
    @Override
    public int getPrizeImageRes() { return prizeTableResId; }
    @Override
    public int getInfoIconRes() { return infoIconResId; }
    @Override
    public int getPrice() { return price; }

    /**
     * Returns the prize of the latest generation by any instance, not necessarily the card this
     * object built; it is 0 after a losing draw.
     */
    @Override
    public int getCardValue() { return prizeAmount; }

    @Override
    public int getDesignWidth() { return designWidth; }
    @Override
    public int getBonusMode() { return 0; }

}
