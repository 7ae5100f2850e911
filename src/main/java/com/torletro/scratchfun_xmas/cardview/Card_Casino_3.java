/*
 * Generates one random play of a casino-style scratch card and turns it into a CardModel of
 * positioned images and text, while the getters pass its fixed price and drawables to
 * ScratchCardBase. createCard first draws a prize from a weighted table and, for a won card, picks
 * one of up to three ways to split that prize across five mini-games: two dice pairs, four
 * lucky-number slots, three symbol rows, three dice duels and a direct total. It then rolls dice
 * and picks numbers and symbols so that the chosen games show a win and the others show losing
 * values beside random stake amounts. All game data, the model and prizeAmount sit in static
 * fields that each createCard call replaces, so every instance reports whatever the latest call
 * produced.
 */
package com.torletro.scratchfun_xmas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.torletro.scratchfun_xmas.R;

import java.util.ArrayList;

import display.DisplayScale;

import model.CardElement;
import model.CardModel;

import app.effects.GameUtils;

/**
 * Instance methods only return static values, so two instances of this class cannot describe
 * different cards at the same time.
 */
public class Card_Casino_3 extends ScratchCardBase {
    /**
     * Returned by getPrice; the draw in createCard never reads it, so changing it does not change
     * the odds or the prizes.
     */
    public static int price = 90;
    /**
     * Returned by getDesignWidth; the largest x coordinate used in createCard (175, before
     * scaling) lies inside this width.
     */
    public static int designWidth = 222;
    /**
     * Drawable ids passed out unchanged by getCoverImageRes, getFaceImageRes, getShopImageRes,
     * getPrizeImageRes and getInfoIconRes.
     */
    public static int coverResId = R.drawable.card_casino_3_ori;
    public static int faceResId = R.drawable.card_casino_3_final;
    public static int shopResId = R.drawable.card_casino_3_snap;
    public static int prizeTableResId = R.drawable.card_story_casino_3;
    public static int infoIconResId = R.drawable.card_story_bookmark_3;
    /**
     * Each createCard call builds a new CardModel and stores it here, so models that were already
     * returned are not altered by a later call.
     */
    private static CardModel model;
    /**
     * Static and overwritten by every createCard call, so getCardValue reports the most recently
     * generated card of this class, not a given instance.
     */
    private static int prizeAmount;

    // Game data
    private static int[] dicePairs;          // [pair1d1, pair1d2, pair2d1, pair2d2] as 0-5 indices
    /**
     * Index 0 belongs to the dice in dicePairs[0..1] and index 1 to dicePairs[2..3]; a non-winning
     * pair keeps 0.
     */
    private static int[] pairPrizes;         // prize of each winning dice pair (50 or 70)
    /**
     * Target number from 1 to 30; a slot wins exactly when its slotNumbers entry equals it.
     */
    private static int luckyNumber;
    /**
     * The first winPattern[1] entries equal luckyNumber, and every later entry is rerolled until
     * it differs from it.
     */
    private static int[] slotNumbers;        // [slot1, slot2, slot3, slot4]
    /**
     * The first winPattern[1] entries hold winning amounts from the prize split, and the rest hold
     * decoy amounts from randomStake.
     */
    private static int[] payoutsA;           // [A0, A1, A2, A3]
    /**
     * Row j occupies indices 5*j to 5*j+4, and each value indexes slotIcons (0-5); only rows below
     * winPattern[2] contain three equal values.
     */
    private static int[] symbolGrid;         // 15 symbols (3 rows x 5 slots)
    /**
     * Entry j is the payout of symbolGrid row j; entries below winPattern[2] are winning amounts
     * and the rest are decoy stakes.
     */
    private static int[] payoutsB;           // [B0, B1, B2]
    /**
     * Die faces stored as 1-6 and drawn as text, unlike dicePairs, which stores 0-5 icon indices.
     */
    private static int[] dieFirst;           // 3x 6sided first die
    private static int[] dieSecond;          // 3x 6sided second die
    /**
     * Entry i belongs to duel i; it is a winning amount when i < winPattern[3] and a decoy stake
     * otherwise.
     */
    private static int[] payoutsC;           // [C0, C1, C2]
    /**
     * One-element array, set inside the prize switch like the other payout arrays; it is shown as
     * the winning total only when winPattern[4] is 1.
     */
    private static int[] totalWin;           // [totalWin]

    // Resources
    private static int[] slotIcons = {
            R.drawable.card_casino_symbol_slot_1, R.drawable.card_casino_symbol_slot_2,
            R.drawable.card_casino_symbol_slot_3, R.drawable.card_casino_symbol_slot_4,
            R.drawable.card_casino_symbol_slot_5, R.drawable.card_casino_symbol_slot_6
    };
    /**
     * Indexed by the 0-5 values in dicePairs, so index 0 shows a one and index 5 shows a six.
     */
    private static int[] diceIcons = {
            R.drawable.card_casino_symbol_dice_1, R.drawable.card_casino_symbol_dice_2,
            R.drawable.card_casino_symbol_dice_3, R.drawable.card_casino_symbol_dice_4,
            R.drawable.card_casino_symbol_dice_5, R.drawable.card_casino_symbol_dice_6
    };

    // Prize table: {prize, weight out of 10000}
    private static final int[][] prizeTable = {
        {100, 2000},      // 1 in 5 chance
        {150, 500},    // 1 in 20 chance
        {200, 500},
        {300, 300},
        {500, 200},
        {700, 200},
        {1000, 800},
        {2000, 100},
        {5000, 50},
        {10000, 2},
        {100000, 1}

    };

    @Override
    public int getBonusMode() {
        // Constant 0 for this card; createCard never consults it.
        return 0;
    }

    @Override
    public int getFingerSize() {
        return 15;
    }

    @Override
    public int getDesignWidth() {
        return designWidth;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getCardValue() {
        return prizeAmount;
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

    /**
     * Delegates to the static createCard, so building a model through any instance also replaces
     * the shared model and prizeAmount for all instances.
     */
    @Override
    public CardModel buildCardModel(Context context, int mode) {
        return createCard(context, mode);
    }

    /**
     * Uniform pick from twelve fixed amounts from 30 to 5000, used only for non-winning payout
     * fields; a decoy can therefore be larger than the card's real prize.
     */
    public static int randomStake() {
        int[] arr = new int[]{30,50,70,100,200,300,400,500,1000,2000,3000,5000};

        // nextInt(arr.length) yields 0-11, so every listed amount has a 1 in 12 chance.
        return arr[GameUtils.random.nextInt(arr.length)];
    }

    /**
     * Builds a complete card in one pass: prize draw, prize split into winPattern, decoy stakes,
     * dice, slots, symbols, duels, then layout. mode 1 forces a winning card and mode 2 a losing
     * one, while other modes accept the first draw. Later steps read arrays filled by earlier
     * ones, so the order of the steps must be kept.
     */
    public static CardModel createCard(Context context, int mode) {
        // Pre-initialize arrays
        dicePairs = new int[4];
        pairPrizes = new int[2];
        slotNumbers = new int[4];
        payoutsA = new int[4];
        symbolGrid = new int[15];
        payoutsB = new int[3];
        dieFirst = new int[3];
        dieSecond = new int[3];
        payoutsC = new int[3];
        totalWin = new int[1];

        // Draw a prize from the weighted table until it suits the requested mode
        boolean isWon;
        // Counts of winning entries per game: [0] dice pairs (0-2), [1] matching slots (0-4), [2]
        // three-of-a-kind rows (0-3), [3] won duels (0-3), [4] 1 when the direct total is shown.
        // Every later step reads these counts.
        int[] winPattern = new int[5];
        int attempts = 0;
        // The loop repeats the whole draw while mode 1 got no prize or mode 2 got one; in every
        // other case the first draw is kept, because attempts is already at least 1 when the
        // condition is checked.
        do {
            attempts++;
            // The table weights add up to 4653, so any random value of 4653 or more matches no row
            // and leaves isWon false, which gives about a 46.5% chance of a win per draw. Example:
            // 2300 is not below 2000 but is below 2000+500, so the prize is 150.
            int random = GameUtils.random.nextInt(10000);
            int cumulativeProbability = 0;
            isWon = false;
            for (int x = 0; x < prizeTable.length; x++) {
                cumulativeProbability += prizeTable[x][1];
                if (random < cumulativeProbability) {
                    // Set only on a match; a non-matching draw leaves the value from an earlier
                    // loop pass or an earlier card, which is why the losing branch resets it.
                    prizeAmount = prizeTable[x][0];
                    isWon = true;
                    break;
                }
            }
        } while (mode != 0 && (mode == 1 && !isWon || mode == 2 && isWon) || !isWon && attempts < 1 && mode == 3);

        // Select the winning pattern
        int k = GameUtils.random.nextInt(3);
        // k picks one of three splits for most prizes; the 100000 case ignores it. In every case
        // below, the winning amounts add up to prizeAmount, and each winPattern count equals the
        // number of leading entries set in its array.
        if (isWon) {

            // Changing any amount here means keeping the sum equal to the case label, or the shown
            // wins will not add up to the recorded prize.
            switch (prizeAmount) {
                case 100:
                    switch (k) {
                        case 0:
                            // 70 makes rollSpecialDice produce a pair summing to 11; the 30 in
                            // payoutsB[0] makes up the rest of 100.
                            pairPrizes[0] = 70;
                            payoutsB[0] = 30;
                            totalWin[0] = 0;
                            winPattern[0] = 1;
                            winPattern[1] = 0;
                            winPattern[2] = 1;
                            winPattern[3] = 0;
                            winPattern[4] = 0;
                            break;
                        case 1:
                            // Slot 50 plus duel 50 gives 100, with winPattern[1] and winPattern[3]
                            // set to 1.
                            payoutsA[0] = 50;
                            payoutsC[0] = 50;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 1;
                            winPattern[2] = 0;
                            winPattern[3] = 1;
                            winPattern[4] = 0;
                            break;
                        case 2:
                            // Single-game win: only the direct total is shown, with no dice, slot,
                            // row or duel win.
                            totalWin[0] = 100;
                            winPattern[0] = 0;
                            winPattern[1] = 0;
                            winPattern[2] = 0;
                            winPattern[3] = 0;
                            winPattern[4] = 1;
                            break;
                    }
                    break;
                case 150:
                    switch (k) {
                        case 0:
                            // A pair prize of 50 leads to a dice sum of 7 later; here it combines
                            // with a slot and a row at 50 each, for 150.
                            pairPrizes[0] = 50;
                            payoutsA[0] = 50;
                            payoutsB[0] = 50;
                            totalWin[0] = 0;
                            winPattern[0] = 1;
                            winPattern[1] = 1;
                            winPattern[2] = 1;
                            winPattern[3] = 0;
                            winPattern[4] = 0;
                            break;
                        case 1:
                            payoutsB[0] = 50;
                            totalWin[0] = 100;
                            winPattern[0] = 0;
                            winPattern[1] = 0;
                            winPattern[2] = 1;
                            winPattern[3] = 0;
                            winPattern[4] = 1;
                            break;
                        case 2:
                            payoutsA[0] = 50;
                            payoutsB[0] = 50;
                            payoutsC[0] = 50;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 1;
                            winPattern[2] = 1;
                            winPattern[3] = 1;
                            winPattern[4] = 0;
                            break;
                    }
                    break;
                case 200:
                    switch (k) {
                        // Worked split: pair prizes 50 + 70, slot 30 and direct total 50 add up to
                        // 200, and winPattern[0] = 2 means both dice pairs are rolled as winners.
                        case 0:
                            pairPrizes[0] = 50;
                            pairPrizes[1] = 70;
                            payoutsA[0] = 30;
                            totalWin[0] = 50;
                            winPattern[0] = 2;
                            winPattern[1] = 1;
                            winPattern[2] = 0;
                            winPattern[3] = 0;
                            winPattern[4] = 1;
                            break;
                        case 1:
                            payoutsB[0] = 100;
                            totalWin[0] = 100;
                            winPattern[0] = 0;
                            winPattern[1] = 0;
                            winPattern[2] = 1;
                            winPattern[3] = 0;
                            winPattern[4] = 1;
                            break;
                        case 2:
                            payoutsA[0] = 50;
                            payoutsB[0] = 50;
                            payoutsC[0] = 100;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 1;
                            winPattern[2] = 1;
                            winPattern[3] = 1;
                            winPattern[4] = 0;
                            break;
                    }
                    break;
                case 300:
                    switch (k) {
                        case 0:
                            // Slot 100 + row 50 + duel 100 + total 50 = 300, touching four of the
                            // five games.
                            payoutsA[0] = 100;
                            payoutsB[0] = 50;
                            payoutsC[0] = 100;
                            totalWin[0] = 50;
                            winPattern[0] = 0;
                            winPattern[1] = 1;
                            winPattern[2] = 1;
                            winPattern[3] = 1;
                            winPattern[4] = 1;
                            break;
                        case 1:
                            // Two pairs at 50 each, one row at 100 and one duel at 100 = 300.
                            pairPrizes[0] = 50;
                            pairPrizes[1] = 50;
                            payoutsB[0] = 100;
                            payoutsC[0] = 100;
                            totalWin[0] = 0;
                            winPattern[0] = 2;
                            winPattern[1] = 0;
                            winPattern[2] = 1;
                            winPattern[3] = 1;
                            winPattern[4] = 0;
                            break;
                        case 2:
                            payoutsA[0] = 200;
                            payoutsC[0] = 100;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 1;
                            winPattern[2] = 0;
                            winPattern[3] = 1;
                            winPattern[4] = 0;
                            break;
                    }
                    break;
                case 500:
                    switch (k) {
                        case 0:
                            // Sum 70 + 70 + 3*70 + 100 + 50 = 500; winPattern[2] = 3 makes all
                            // three symbol rows three-of-a-kind.
                            pairPrizes[0] = 70;
                            payoutsA[0] = 70;
                            payoutsB[0] = 70;
                            payoutsB[1] = 70;
                            payoutsB[2] = 70;
                            payoutsC[0] = 100;
                            totalWin[0] = 50;
                            winPattern[0] = 1;
                            winPattern[1] = 1;
                            winPattern[2] = 3;
                            winPattern[3] = 1;
                            winPattern[4] = 1;
                            break;
                        case 1:
                            // Three rows at 100 and two duels at 100 give 500.
                            payoutsB[0] = 100;
                            payoutsB[1] = 100;
                            payoutsB[2] = 100;
                            payoutsC[0] = 100;
                            payoutsC[1] = 100;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 0;
                            winPattern[2] = 3;
                            winPattern[3] = 2;
                            winPattern[4] = 0;
                            break;
                        case 2:
                            totalWin[0] = 500;
                            winPattern[0] = 0;
                            winPattern[1] = 0;
                            winPattern[2] = 0;
                            winPattern[3] = 0;
                            winPattern[4] = 1;
                            break;
                    }
                    break;
                case 700:
                    switch (k) {
                        case 0:
                            // Slot 500 + row 200 = 700.
                            payoutsA[0] = 500;
                            payoutsB[0] = 200;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 1;
                            winPattern[2] = 1;
                            winPattern[3] = 0;
                            winPattern[4] = 0;
                            break;
                        case 1:
                            // Pairs 100 + slots 200 + rows 300 + duel 100 = 700.
                            pairPrizes[0] = 50;
                            pairPrizes[1] = 50;
                            payoutsA[0] = 100;
                            payoutsA[1] = 100;
                            payoutsB[0] = 100;
                            payoutsB[1] = 100;
                            payoutsB[2] = 100;
                            payoutsC[0] = 100;
                            totalWin[0] = 0;
                            winPattern[0] = 2;
                            winPattern[1] = 2;
                            winPattern[2] = 3;
                            winPattern[3] = 1;
                            winPattern[4] = 0;
                            break;
                        case 2:
                            // The most spread-out split: 140 from pairs, 70 slot, 210 rows, 210
                            // duels and 70 total = 700, with all five games winning.
                            pairPrizes[0] = 70;
                            pairPrizes[1] = 70;
                            payoutsA[0] = 70;
                            payoutsB[0] = 70;
                            payoutsB[1] = 70;
                            payoutsB[2] = 70;
                            payoutsC[0] = 70;
                            payoutsC[1] = 70;
                            payoutsC[2] = 70;
                            totalWin[0] = 70;
                            winPattern[0] = 2;
                            winPattern[1] = 1;
                            winPattern[2] = 3;
                            winPattern[3] = 3;
                            winPattern[4] = 1;
                            break;
                    }
                    break;
                case 1000:
                    switch (k) {
                        case 0:
                            // Pairs 50 + 50, rows 200 + 300 and total 400 = 1000.
                            pairPrizes[0] = 50;
                            pairPrizes[1] = 50;
                            payoutsB[0] = 200;
                            payoutsB[1] = 300;
                            totalWin[0] = 400;
                            winPattern[0] = 2;
                            winPattern[1] = 0;
                            winPattern[2] = 2;
                            winPattern[3] = 0;
                            winPattern[4] = 1;
                            break;
                        case 1:
                            // Every slot, row and duel wins 100: 400 + 300 + 300 = 1000.
                            payoutsA[0] = 100;
                            payoutsA[1] = 100;
                            payoutsA[2] = 100;
                            payoutsA[3] = 100;
                            payoutsB[0] = 100;
                            payoutsB[1] = 100;
                            payoutsB[2] = 100;
                            payoutsC[0] = 100;
                            payoutsC[1] = 100;
                            payoutsC[2] = 100;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 4;
                            winPattern[2] = 3;
                            winPattern[3] = 3;
                            winPattern[4] = 0;
                            break;
                        case 2:
                            totalWin[0] = 1000;
                            winPattern[0] = 0;
                            winPattern[1] = 0;
                            winPattern[2] = 0;
                            winPattern[3] = 0;
                            winPattern[4] = 1;
                            break;
                    }
                    break;
                case 2000:
                    switch (k) {
                        // The case labels appear in the order 2, 1, 0; order does not matter in a
                        // switch, so k still maps to the same split.
                        case 2:
                            totalWin[0] = 2000;
                            winPattern[0] = 0;
                            winPattern[1] = 0;
                            winPattern[2] = 0;
                            winPattern[3] = 0;
                            winPattern[4] = 1;
                            break;
                        case 1:
                            // 100 from pairs + 200 slots + 1100 rows + 600 duels = 2000.
                            pairPrizes[0] = 50;
                            pairPrizes[1] = 50;
                            payoutsA[0] = 100;
                            payoutsA[1] = 100;
                            payoutsB[0] = 500;
                            payoutsB[1] = 100;
                            payoutsB[2] = 500;
                            payoutsC[0] = 100;
                            payoutsC[1] = 500;
                            totalWin[0] = 0;
                            winPattern[0] = 2;
                            winPattern[1] = 2;
                            winPattern[2] = 3;
                            winPattern[3] = 2;
                            winPattern[4] = 0;
                            break;
                        case 0:
                            // Slot 500 + row 1000 + duel 500 = 2000.
                            payoutsA[0] = 500;
                            payoutsB[0] = 1000;
                            payoutsC[0] = 500;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 1;
                            winPattern[2] = 1;
                            winPattern[3] = 1;
                            winPattern[4] = 0;
                            break;
                    }
                    break;
                case 5000:
                    switch (k) {
                        case 0:
                            // Two slots at 2000 and 3000 = 5000.
                            payoutsA[0] = 2000;
                            payoutsA[1] = 3000;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 2;
                            winPattern[2] = 0;
                            winPattern[3] = 0;
                            winPattern[4] = 0;
                            break;
                        case 1:
                            // Rows 3000 + duels 2000 = 5000.
                            payoutsB[0] = 1000;
                            payoutsB[1] = 1000;
                            payoutsB[2] = 1000;
                            payoutsC[0] = 1000;
                            payoutsC[1] = 1000;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 0;
                            winPattern[2] = 3;
                            winPattern[3] = 2;
                            winPattern[4] = 0;
                            break;
                        case 2:
                            totalWin[0] = 5000;
                            winPattern[0] = 0;
                            winPattern[1] = 0;
                            winPattern[2] = 0;
                            winPattern[3] = 0;
                            winPattern[4] = 1;
                            break;
                    }
                    break;
                case 10000:
                    switch (k) {
                        case 0:
                            // Slots 4000 + row 1000 + duel 5000 = 10000.
                            payoutsA[0] = 2000;
                            payoutsA[1] = 2000;
                            payoutsB[0] = 1000;
                            payoutsC[0] = 5000;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 2;
                            winPattern[2] = 1;
                            winPattern[3] = 1;
                            winPattern[4] = 0;
                            break;
                        case 1:
                            // All ten slot, row and duel fields at 1000 each = 10000.
                            payoutsA[0] = 1000;
                            payoutsA[1] = 1000;
                            payoutsA[2] = 1000;
                            payoutsA[3] = 1000;
                            payoutsB[0] = 1000;
                            payoutsB[1] = 1000;
                            payoutsB[2] = 1000;
                            payoutsC[0] = 1000;
                            payoutsC[1] = 1000;
                            payoutsC[2] = 1000;
                            totalWin[0] = 0;
                            winPattern[0] = 0;
                            winPattern[1] = 4;
                            winPattern[2] = 3;
                            winPattern[3] = 3;
                            winPattern[4] = 0;
                            break;
                        case 2:
                            totalWin[0] = 10000;
                            winPattern[0] = 0;
                            winPattern[1] = 0;
                            winPattern[2] = 0;
                            winPattern[3] = 0;
                            winPattern[4] = 1;
                            break;
                    }
                    break;
                case 100000:
                    // Top prize: shown only as the direct total, with no mini-game win, whatever k
                    // is.
                    totalWin[0] = 100000;
                    winPattern[0] = 0;
                    winPattern[1] = 0;
                    winPattern[2] = 0;
                    winPattern[3] = 0;
                    winPattern[4] = 1;
                    break;
            }
        }
        // Losing card
        else {
            // Losing card: all counts stay 0, so every later step draws only non-winning values
            // and decoy stakes.
            totalWin[0] = 0;
            winPattern[0] = 0;
            winPattern[1] = 0;
            winPattern[2] = 0;
            winPattern[3] = 0;
            winPattern[4] = 0;
            // Needed because the draw loop can leave a prize from an earlier pass or from the
            // previous card in this static field.
            prizeAmount = 0;
            isWon = false;
        }

        // Fill the fields not used by the winning pattern
        for (int i = winPattern[0]; i < 2; i++) {
            // Entries from winPattern[0] up are non-winning pairs; they hold 0, and only winning
            // pairs are passed to rollSpecialDice.
            pairPrizes[i] = 0;
        }
        // Starts at the winning count, so the winning amounts set above are kept. Example:
        // winPattern[1] = 1 fills payoutsA[1], [2] and [3] with decoy stakes.
        for (int i = winPattern[1]; i < 4; i++) {
            payoutsA[i] = randomStake(); // stake amount
        }
        // Same rule for the three row payouts: entries from winPattern[2] up become decoys.
        for (int i = winPattern[2]; i < 3; i++) {
            payoutsB[i] = randomStake(); // stake amount
        }
        // Same rule for the three duel payouts: entries from winPattern[3] up become decoys.
        for (int i = winPattern[3]; i < 3; i++) {
            payoutsC[i] = randomStake(); // stake amount
        }
        // Generate dice, ensuring sum≠7 and ≠11
        int[] dice = new int[2];

        // Pair 1 (indices 0,1) and Pair 2 (indices 2,3)

        // Generate Pair 1 (indices 0,1)
        rollTwoDice(dice);
        // Faces are 1-6 while diceIcons is indexed 0-5, so subtracting 1 maps a face to its icon.
        dicePairs[0] = dice[0] - 1; // Convert to 0-5 index
        dicePairs[1] = dice[1] - 1; // Convert to 0-5 index

        // Generate Pair 2 (indices 2,3)
        rollTwoDice(dice);
        // Both pairs first receive non-winning rolls; the switch below overwrites only the pairs
        // that must win.
        dicePairs[2] = dice[0] - 1; // Convert to 0-5 index
        dicePairs[3] = dice[1] - 1; // Convert to 0-5 index

        // Winning pairs get a total of 7 or 11
        switch (winPattern[0]) {
            // Falls through into case 1 on purpose: with two winning pairs, pair 2 is rerolled
            // here and pair 1 in the next case.
            case 2:
                // Pair 2 wins as well
                rollSpecialDice(pairPrizes[1], dice);
                // Overwrites the losing roll of pair 2 with a sum of 7 or 11 chosen by
                // pairPrizes[1].
                dicePairs[2] = dice[0] - 1;
                dicePairs[3] = dice[1] - 1;
            // Reached directly for one winning pair or by fall-through for two; pair 1 always wins
            // here, so a single winning pair is pair 1.
            case 1:
                // Pair 1 wins
                rollSpecialDice(pairPrizes[0], dice);
                dicePairs[0] = dice[0] - 1;
                dicePairs[1] = dice[1] - 1;
                // Without this break nothing further runs anyway, but it keeps a later case from
                // being entered by mistake.
                break;
        }

        // Final slot/payout
        luckyNumber = GameUtils.random.nextInt(30) + 1;
        // Slots below winPattern[1] copy luckyNumber; the others must not match it, so each
        // winning slot is exactly one of the counted wins.
        for (int i = 0; i < 4; i++) {
            if (i < winPattern[1]) {
                slotNumbers[i] = luckyNumber;
            } else {
                slotNumbers[i] = GameUtils.random.nextInt(30) + 1; // Random number from range 1 to 30
                // Rerolls until the value differs from luckyNumber; with 30 values, each try
                // succeeds with probability 29/30.
                while (luckyNumber == slotNumbers[i]) {
                    slotNumbers[i] = GameUtils.random.nextInt(30) + 1;
                }
            }
        }

        // Final symbols
        int n = slotIcons.length;
        // One ordering from ScratchCardBase.shuffle, shared by all three rows, decides which
        // column each of the five symbols lands in.
        int[] shuffle = ScratchCardBase.shuffle(new int[]{0, 1, 2, 3, 4});
        // Holds one row before shuffling: indices 0-2 hold the matching symbols of a winning row,
        // or the pattern AABBC of a losing row.
        int[] symbols = new int[5]; // one row of 5 symbols

        // Row j wins when j < winPattern[2]; with 2, rows 0 and 1 are built as three of a kind and
        // row 2 as a loser.
        for (int j = 0; j < 3; j++) {
            if (j  < winPattern[2]) {
                // Winning row: three of a kind
                symbols[0] = GameUtils.random.nextInt(n);
                // Three copies of one symbol, then symbols[3] and symbols[4] are rerolled until
                // they differ from it and from each other, so the row has exactly three alike. Six
                // symbols leave enough distinct values for these loops to finish.
                symbols[1] = symbols[0];
                symbols[2] = symbols[0];
                symbols[3] = GameUtils.random.nextInt(n);
                while (symbols[3] == symbols[0]) {
                    symbols[3] = GameUtils.random.nextInt(n);
                }
                symbols[4] = GameUtils.random.nextInt(n);
                while (symbols[4] == symbols[0] || symbols[4] == symbols[3]) {
                    symbols[4] = GameUtils.random.nextInt(n);
                }
            } else {
                // Losing row: two pairs and a single symbol
                symbols[0] = GameUtils.random.nextInt(n);
                // Two pairs and a single (AABBC) keep every symbol below three occurrences, so a
                // losing row can never show three of a kind.
                symbols[1] = symbols[0];
                symbols[2] = GameUtils.random.nextInt(n);
                while (symbols[2] == symbols[0]) {
                    symbols[2] = GameUtils.random.nextInt(n);
                }
                symbols[3] = symbols[2];
                symbols[4] = GameUtils.random.nextInt(n);
                while (symbols[4] == symbols[0] || symbols[4] == symbols[2]) {
                    symbols[4] = GameUtils.random.nextInt(n);
                }
            }
            // Column c of row j takes symbols[shuffle[c]], so the matching symbols are spread over
            // the row instead of sitting in the first columns.
            symbolGrid[0 + (5*j)] = symbols[shuffle[0]];
            symbolGrid[1 + (5*j)] = symbols[shuffle[1]];
            symbolGrid[2 + (5*j)] = symbols[shuffle[2]];
            symbolGrid[3 + (5*j)] = symbols[shuffle[3]];
            symbolGrid[4 + (5*j)] = symbols[shuffle[4]];
        }

        // Dice duels
        for (int i = 0; i < 3; i++) {
            // Both dice are drawn again together on each retry, so the result is uniform over the
            // allowed ordered pairs.
            dieFirst[i] = GameUtils.random.nextInt(6) + 1;
            dieSecond[i] = GameUtils.random.nextInt(6) + 1;
            if (i < winPattern[3]) {
                // Match: first > second
                while(dieFirst[i] <= dieSecond[i]){
                    // A win needs the first die strictly higher; ties are rerolled in both
                    // branches, so no duel is a draw.
                    dieFirst[i] = GameUtils.random.nextInt(6) + 1;
                    dieSecond[i] = GameUtils.random.nextInt(6) + 1;
                }
            } else {
                // No match: first < second
                while(dieFirst[i] >= dieSecond[i]){
                    dieFirst[i] = GameUtils.random.nextInt(6) + 1;
                    dieSecond[i] = GameUtils.random.nextInt(6) + 1;
                }
            }
        }

        // Create elements for display in view mode
        model = new CardModel();

        // Create X positions for dice
        float[] diceX = new float[4];
        // Design coordinates of the four dice, in the same order as dicePairs, multiplied by
        // DisplayScale.scale; each dice element below uses the icon chosen by its dicePairs value.
        diceX[0] = DisplayScale.scale * 131;
        diceX[1] = DisplayScale.scale * 139;
        diceX[2] = DisplayScale.scale * 175;
        diceX[3] = DisplayScale.scale * 173;

        // Create Y position for dice
        float[] diceY = new float[4];
        diceY[0] = DisplayScale.scale * 150;  // Different Y positions for each dice
        diceY[1] = DisplayScale.scale * 169;
        diceY[2] = DisplayScale.scale * 154;
        diceY[3] = DisplayScale.scale * 176;


        // Create Dice elements
        model.elements.add(new CardElement(false, 1, new boolean[]{true}, new float[]{diceX[0]}, new float[]{diceY[0]}, new int[]{diceIcons[dicePairs[0]]}, new float[]{0}, new int[]{0}));
        // The four dice elements are added in pair order (0,1 then 2,3), which must match the
        // order of diceX and diceY.
        model.elements.add(new CardElement(false, 1, new boolean[]{true}, new float[]{diceX[1]}, new float[]{diceY[1]}, new int[]{diceIcons[dicePairs[1]]}, new float[]{0}, new int[]{0}));
        model.elements.add(new CardElement(false, 1, new boolean[]{true}, new float[]{diceX[2]}, new float[]{diceY[2]}, new int[]{diceIcons[dicePairs[2]]}, new float[]{0}, new int[]{0}));
        model.elements.add(new CardElement(false, 1, new boolean[]{true}, new float[]{diceX[3]}, new float[]{diceY[3]}, new int[]{diceIcons[dicePairs[3]]}, new float[]{0}, new int[]{0}));

        // Empty labels marking the winning dice pairs
        model.elements.add(new CardElement(winPattern[0] > 0, 1, new float[]{DisplayScale.scale * 133}, new float[]{DisplayScale.scale * 151}, new String[]{""}, new float[]{DisplayScale.scale * 10}, new int[]{Color.BLACK}));
        // Flagged only when both pairs win, which matches pair 2 being rerolled only in the case-2
        // fall-through above; it sits near the dice of pair 2.
        model.elements.add(new CardElement(winPattern[0] > 1, 1, new float[]{DisplayScale.scale * 171}, new float[]{DisplayScale.scale * 155}, new String[]{""}, new float[]{DisplayScale.scale * 10}, new int[]{Color.BLACK}));

        // Text sizes for slot number and payout
        float[] slotTextSizes = new float[]{DisplayScale.scale * 10, DisplayScale.scale * 8};
        // Create X and Y positions for slots
        float[] slotX = new float[4];
        // Slot-number positions; index k here goes with index k of slotPayoutX and slotPayoutY, so
        // a number and its payout stay together.
        slotX[0] = DisplayScale.scale * 22;
        slotX[1] = DisplayScale.scale * 65;
        slotX[2] = DisplayScale.scale * 17;
        slotX[3] = DisplayScale.scale * 58;
        float[] slotPayoutX = new float[]{DisplayScale.scale * 20, DisplayScale.scale * 53, DisplayScale.scale * 12, DisplayScale.scale * 46};

        float[] slotY = new float[4];
        slotY[0] = DisplayScale.scale * 79;
        slotY[1] = DisplayScale.scale * 70;
        slotY[2] = DisplayScale.scale * 109;
        slotY[3] = DisplayScale.scale * 98;
        float[] slotPayoutY = new float[]{DisplayScale.scale * 88, DisplayScale.scale * 78, DisplayScale.scale * 119, DisplayScale.scale * 107};

        // Slot i is drawn at position shuffleA[i], so the winning slots (lowest i) are not always
        // in the same corners.
        int[] shuffleA = ScratchCardBase.shuffle(new int[]{0, 1, 2, 3});
        for (int i = 0; i < 4; i++) {
            // True for the slots that match luckyNumber; the number and its payout share one
            // element, so both carry the win flag.
            model.elements.add(new CardElement(i < winPattern[1],
                    2,
                    new float[]{slotX[shuffleA[i]], slotPayoutX[shuffleA[i]]},
                    new float[]{slotY[shuffleA[i]], slotPayoutY[shuffleA[i]]},
                    new String[]{String.valueOf(slotNumbers[i]), String.format("$%,d", payoutsA[i])},
                    slotTextSizes,
                    new int[]{Color.BLACK, Color.BLACK}));
        }
        // Lucky number for slots
        model.elements.add(new CardElement(false, 1, new float[]{DisplayScale.scale * 100}, new float[]{DisplayScale.scale * 89}, new String[]{String.valueOf(luckyNumber)}, new float[]{DisplayScale.scale * 12}, new int[]{Color.BLACK}));

        // Shuffle
        int[] shuffleB = ScratchCardBase.shuffle(new int[]{0, 1, 2});

        // X and Y positions for the top symbol row
        float[] topRowX = new float[]{DisplayScale.scale * 37, DisplayScale.scale * 65, DisplayScale.scale * 94, DisplayScale.scale * 121, DisplayScale.scale * 149};
        // All five cells of a row share one y value; the three rows are 18 design units apart
        // (252, 270, 288).
        float[] topRowY = new float[]{DisplayScale.scale * 252, DisplayScale.scale * 252, DisplayScale.scale * 252, DisplayScale.scale * 252, DisplayScale.scale * 252};

        // X and Y positions for the middle symbol row
        float[] midRowX = new float[]{DisplayScale.scale * 37, DisplayScale.scale * 65, DisplayScale.scale * 94, DisplayScale.scale * 121, DisplayScale.scale * 149};
        float[] midRowY = new float[]{DisplayScale.scale * 270, DisplayScale.scale * 270, DisplayScale.scale * 270, DisplayScale.scale * 270, DisplayScale.scale * 270};

        // X and Y positions for the bottom symbol row
        float[] bottomRowX = new float[]{DisplayScale.scale * 37, DisplayScale.scale * 65, DisplayScale.scale * 94, DisplayScale.scale * 121, DisplayScale.scale * 149};
        float[] bottomRowY = new float[]{DisplayScale.scale * 288, DisplayScale.scale * 288, DisplayScale.scale * 288, DisplayScale.scale * 288, DisplayScale.scale * 288};

        // X and Y positions for the row payouts
        float[] rowPayoutX = new float[]{DisplayScale.scale * 175, DisplayScale.scale * 175, DisplayScale.scale * 175};       // X of each row payout
        // Payout y values sit 12 units below each row's symbol y, one per displayed row.
        float[] rowPayoutY = new float[]{DisplayScale.scale * 264, DisplayScale.scale * 282, DisplayScale.scale * 300};       // Y of each row payout

        // Symbol rows
        ArrayList<CardElement> zoomE = model.elements;

// Top row rectangles
        zoomE.add(new CardElement(false, 5,
                new boolean[]{true, true, true, true, true},
                new float[]{topRowX[0], topRowX[1], topRowX[2], topRowX[3], topRowX[4]},
                new float[]{topRowY[0], topRowY[1], topRowY[2], topRowY[3], topRowY[4]},
                new int[]{slotIcons[symbolGrid[shuffleB[0] * 5 + 0]], slotIcons[symbolGrid[shuffleB[0] * 5 + 1]], slotIcons[symbolGrid[shuffleB[0] * 5 + 2]], slotIcons[symbolGrid[shuffleB[0] * 5 + 3]], slotIcons[symbolGrid[shuffleB[0] * 5 + 4]]},
                new float[]{0, 0, 0, 0, 0},
                new int[]{0, 0, 0, 0, 0}));
// Middle row rectangles
        zoomE.add(new CardElement(false, 5,
                new boolean[]{true, true, true, true, true},
                new float[]{midRowX[0], midRowX[1], midRowX[2], midRowX[3], midRowX[4]},
                new float[]{midRowY[0], midRowY[1], midRowY[2], midRowY[3], midRowY[4]},
                new int[]{slotIcons[symbolGrid[shuffleB[1] * 5 + 0]], slotIcons[symbolGrid[shuffleB[1] * 5 + 1]], slotIcons[symbolGrid[shuffleB[1] * 5 + 2]], slotIcons[symbolGrid[shuffleB[1] * 5 + 3]], slotIcons[symbolGrid[shuffleB[1] * 5 + 4]]},
                new float[]{0, 0, 0, 0, 0},
                new int[]{0, 0, 0, 0, 0}));
// Bottom row rectangles
        zoomE.add(new CardElement(false, 5,
                new boolean[]{true, true, true, true, true},
                new float[]{bottomRowX[0], bottomRowX[1], bottomRowX[2], bottomRowX[3], bottomRowX[4]},
                new float[]{bottomRowY[0], bottomRowY[1], bottomRowY[2], bottomRowY[3], bottomRowY[4]},
                new int[]{slotIcons[symbolGrid[shuffleB[2] * 5 + 0]], slotIcons[symbolGrid[shuffleB[2] * 5 + 1]], slotIcons[symbolGrid[shuffleB[2] * 5 + 2]], slotIcons[symbolGrid[shuffleB[2] * 5 + 3]], slotIcons[symbolGrid[shuffleB[2] * 5 + 4]]},
                new float[]{0, 0, 0, 0, 0},
                new int[]{0, 0, 0, 0, 0}));
        // Display row i shows symbolGrid row shuffleB[i], so its payout and win flag also use
        // shuffleB[i]. Example: shuffleB = {2,0,1} with winPattern[2] = 1 puts winning grid row 0
        // in the middle row, and the flag at rowPayoutY[1] is set.
        for (int i = 0; i < 3; i++) {
            // Row payout
            model.elements.add(new CardElement(shuffleB[i] < winPattern[2],
                    1,
                    new float[]{rowPayoutX[i]},
                    new float[]{rowPayoutY[i]},
                    new String[]{String.format("$%,d", payoutsB[shuffleB[i]])},
                    new float[]{DisplayScale.scale * 8},
                    new int[]{Color.BLACK}));
        }

        // Die faces in the duels are drawn as text numbers at this size, not as dice icons.
        float[] diceTextSize = new float[]{DisplayScale.scale * 12};
        // Shuffle
        int[] shuffleC = ScratchCardBase.shuffle(new int[]{0, 1, 2});

        // X positions of the first die
        float[] firstDieX = new float[]{DisplayScale.scale * 28, DisplayScale.scale * 28, DisplayScale.scale * 28};

        // Dice: Y of the first die, X and Y of the second die
        float[] firstDieY = new float[]{DisplayScale.scale * 165, DisplayScale.scale * 190, DisplayScale.scale * 215};
        // Same y values as the first die, so each duel's two dice sit side by side 26 units apart.
        float[] secondDieX = new float[]{DisplayScale.scale * 54, DisplayScale.scale * 54, DisplayScale.scale * 54};
        float[] secondDieY = new float[]{DisplayScale.scale * 165, DisplayScale.scale * 190, DisplayScale.scale * 215};
        float[] payoutC_X = new float[]{DisplayScale.scale * 74, DisplayScale.scale * 74, DisplayScale.scale * 74};
        // Payout y values sit 2-3 units above their duel row, at a fixed x of 74.
        float[] payoutC_Y = new float[]{DisplayScale.scale * 162, DisplayScale.scale * 188, DisplayScale.scale * 213};


        // Duel i is drawn at row shuffleC[i]; both dice and the payout use that same index, so a
        // duel's values always share one line.
        for (int i = 0; i < 3; i++) {
            // Dice
            model.elements.add(new CardElement(false, 1,
                    new float[]{firstDieX[shuffleC[i]]},
                    new float[]{firstDieY[shuffleC[i]]},
                    new String[]{dieFirst[i] + ""},
                    diceTextSize,
                    new int[]{Color.BLACK}));
            // Second die of duel i, on the same line as the first die.
            model.elements.add(new CardElement(false, 1,
                    new float[]{secondDieX[shuffleC[i]]},
                    new float[]{secondDieY[shuffleC[i]]},
                    new String[]{dieSecond[i] + ""},
                    diceTextSize,
                    new int[]{Color.BLACK}));

            // Payout C
            model.elements.add(new CardElement(i < winPattern[3],
                    1,
                    new float[]{payoutC_X[shuffleC[i]]},
                    new float[]{payoutC_Y[shuffleC[i]]},
                    new String[]{String.format("$%,d", payoutsC[i])},
                    new float[]{DisplayScale.scale * 10},
                    new int[]{Color.BLACK}));


        }

        // Total prize
        model.elements.add(new CardElement(winPattern[4] == 1, 1, new float[]{DisplayScale.scale * 145}, new float[]{DisplayScale.scale * 103}, new String[]{String.format("$%,d", totalWin[0])}, new float[]{DisplayScale.scale * 12}, new int[]{Color.BLACK}));

        // Complete the card model
        model.setWon(isWon);
        // Records the drawn prize; on a losing card it is 0 after the reset above.
        model.setPrize(prizeAmount);


        // The same object stays in the static model field until the next createCard call.
        return model;
    }

    /**
     * Rolls two dice (1-6) whose sum is neither 7 nor 11.
     *
     * @param outResult An int array of size 2 to store the result [dice1_value, dice2_value].
     */
    private static void rollTwoDice(int[] outResult) {
        // Returns without rolling when the array cannot hold exactly two dice, leaving it
        // untouched.
        if (outResult == null || outResult.length != 2) return;
        // Loop until we find a sum not equal to 7 or 11.
        do {
            // Random value is now 1-6.
            outResult[0] = GameUtils.random.nextInt(6) + 1;
            // Sums of 7 cover 6 of the 36 ordered pairs and sums of 11 cover 2, so 28 in 36 tries
            // are accepted and the loop ends quickly.
            outResult[1] = GameUtils.random.nextInt(6) + 1;
        } while ((outResult[0] + outResult[1]) == 7 || (outResult[0] + outResult[1]) == 11);
    }

    /**
     * Rolls a winning dice pair: a sum of 7 for a prize of 50, a sum of 11 for a prize of 70.
     * Other values leave the array unchanged.
     *
     * @param prize     The prize of the pair (50 or 70).
     * @param outResult An int array of size 2 to store the result [dice1_value, dice2_value].
     */
    private static void rollSpecialDice(int prize, int[] outResult) {
        // Same guard as rollTwoDice: a null array or one of the wrong length is left untouched.
        if (outResult == null || outResult.length != 2 ) return;

        // Each of the six ordered pairs that sum to 7 has an equal 1 in 6 chance.
        if(prize == 50){
            int rand = GameUtils.random.nextInt(6);
            switch (rand){
                case 0:
                    outResult[0] = 1;
                    outResult[1] = 6;
                    break;
                case 1:
                    outResult[0] = 2;
                    outResult[1] = 5;
                    break;
                case 2:
                    outResult[0] = 3;
                    outResult[1] = 4;
                    break;
                case 3:
                    outResult[0] = 4;
                    outResult[1] = 3;
                    break;
                case 4:
                    outResult[0] = 5;
                    outResult[1] = 2;
                    break;
                case 5:
                    outResult[0] = 6;
                    outResult[1] = 1;
                    break;
            }
        }
        else if(prize == 70){
            // 11 can only be 5+6, so the toggle just picks which die shows the 6.
            boolean toggle = GameUtils.random.nextBoolean();
            if(toggle){
                outResult[0] = 5;
                outResult[1] = 6;
            }
            else{
                outResult[0] = 6;
                outResult[1] = 5;
            }
        }
    }
}
