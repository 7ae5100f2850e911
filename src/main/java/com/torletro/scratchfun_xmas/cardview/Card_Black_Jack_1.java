/*
 * Builds one round of a blackjack-themed scratch card and reports the card's fixed settings to
 * ScratchCardBase through getter overrides. buildRound draws an outcome from a weighted payout
 * table. It then picks one of two fixed layouts of winning hands whose amounts, with blackjacks
 * counted twice, add up to that payout. Next it chooses a stand value, deals totals that beat it
 * for winning hands and fall short of it for the rest, and turns each total into two card labels.
 * Finally it places the hands at shuffled slots in a CardModel and keeps the payout in a static
 * field for getCardValue.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import app.effects.GameUtils;

import model.CardElement;
import model.CardModel;

public class Card_Black_Jack_1 extends ScratchCardBase {

    /**
     * All round state is static and is overwritten by every buildRound call, so rounds must not be
     * built concurrently, and getCardValue reports the latest round.
     */
    private static CardModel gameResult;

    /**
     * Cost of one card, returned by getPrice.
     */
    public static int price = 1;

    /**
     * Width the layout is drawn against, returned by getDesignWidth; the unscaled slot x values in
     * buildRound, up to 194, lie inside it.
     */
    public static int designWidth = 222;

    /**
     * This and the following ids are Android resource ids that the image getters at the end of the
     * class return unchanged.
     */
    public static int faceResId = 2131230928;

    public static int coverResId = 2131230927;

    public static int shopResId = 2131230929;

    public static int prizeTableResId = 2131231041;

    public static int infoIconResId = 2131231045;

    // {payout, weight out of 10000}
    private static final int[][] payoutTable = {
            {2, 500},
            {3, 500},
            {5, 600},
            {10, 800},
            {15, 300},
            {20, 150},
            {50, 60},
            {70, 50},
            {100, 30},
            {210, 20}
    };
    /**
     * Holds two labels per hand: hand h uses indices 2h and 2h+1, so ten hands need 20 entries.
     */
    private static String[] cardLabels;


    /**
     * Holds the two-card total of each hand, with 21 for a blackjack. Before positions are
     * shuffled, indices 0 to winningHands-1 are the winning hands.
     */
    private static int[] cardValues;

    /**
     * Holds the amount shown under each hand. Winning hands get the preset amounts from the tier
     * switch and the others get random chip values.
     */
    private static int[] handAmounts;
    /**
     * Prize of the latest round, 0 on a loss, read by getCardValue.
     */
    private static int payout;


    /**
     * Total a hand must exceed to win, shown on the card: 14 to 16 when the round has winners, 17
     * to 21 otherwise.
     */
    private static int standValue;


    /**
     * Picks one of seven denominations with equal chance. buildRound uses it only for losing
     * hands, so these amounts never count toward the prize.
     */
    public static int randomChipValue() {
        return new int[]{1, 2, 3, 5, 10, 20, 50}[GameUtils.random.nextInt(7)];
    }

    /**
     * Steps must run in this order (outcome, hand layout, amounts, stand value, totals, labels,
     * placement) because each step reads the arrays or values the step before it set.
     */
    public static CardModel buildRound(Context context, int outcomeMode) {
        boolean isWin;
        int tierIndex;
        int winningHands;
        int blackjackHands;
        // Fresh arrays each round, so no labels, totals or amounts carry over from the previous
        // round.
        cardLabels = new String[20];
        cardValues = new int[10];
        handAmounts = new int[10];
        // Counts draws so mode 3 can stop after the third; mode 0, or any value other than 1, 2 or
        // 3, keeps the first draw.
        int attempts = 0;
        // Mode 1 forces a win, mode 2 forces a loss, mode 3 tries up to three times for a win.
        do {
            attempts++;
            // The weights sum to 3010, so a roll of 0 to 3009 wins and 3010 to 9999 loses, about a
            // 30% win chance per draw. Example: roll 1200 is not under 500 or 1000 but is under
            // 1600, selecting the tier paying 5.
            int roll = GameUtils.random.nextInt(10000);
            tierIndex = 0;
            int cumulativeWeight = 0;
            while (true) {
                // Running past the last tier means the roll was at or above the total weight,
                // which is a loss.
                if (tierIndex >= payoutTable.length) {
                    isWin = false;
                    break;
                }
                int[] tier = payoutTable[tierIndex];
                cumulativeWeight += tier[1];
                if (roll < cumulativeWeight) {
                    payout = tier[0];
                    isWin = true;
                    break;
                }
                tierIndex++;
            }
        } while ((outcomeMode != 0 && ((outcomeMode == 1 && !isWin) || (outcomeMode == 2 && isWin)))
                || (!isWin && attempts < 3 && outcomeMode == 3));
        // One coin flip picks which of the tier's two layouts is used; both layouts of a tier give
        // the same prize.
        boolean nextBoolean = GameUtils.random.nextBoolean();
        // The first blackjackHands winning hands show 21 and pay double their amount.
        if (isWin) {
            // Each case sets winningHands hands with fixed amounts, and the amounts plus the first
            // blackjackHands amounts counted again sum to payout. Example for tier 9 with the flip
            // true: five hands of 20 doubled give 200, plus one plain hand of 10, total 210.
            // Changing an amount here means rebalancing so the sum still matches the table.
            switch (tierIndex) {
                case 0:
                    if (nextBoolean) {
                        handAmounts[0] = 1;
                        handAmounts[1] = 1;
                        winningHands = 2;
                        blackjackHands = 0;
                    } else {
                        handAmounts[0] = 1;
                        winningHands = 1;
                        blackjackHands = 1;
                    }
                    payout = 2;
                    break;
                case 1:
                    if (nextBoolean) {
                        handAmounts[0] = 1;
                        handAmounts[1] = 1;
                        handAmounts[2] = 1;
                        winningHands = 3;
                        blackjackHands = 0;
                    } else {
                        handAmounts[0] = 1;
                        handAmounts[1] = 1;
                        winningHands = 2;
                        blackjackHands = 1;
                    }
                    payout = 3;
                    break;
                case 2:
                    if (nextBoolean) {
                        handAmounts[0] = 1;
                        handAmounts[1] = 1;
                        handAmounts[2] = 1;
                        handAmounts[3] = 1;
                        handAmounts[4] = 1;
                        winningHands = 5;
                        blackjackHands = 0;
                    } else {
                        handAmounts[0] = 1;
                        handAmounts[1] = 1;
                        handAmounts[2] = 1;
                        winningHands = 3;
                        blackjackHands = 2;
                    }
                    payout = 5;
                    break;
                // Both layouts give 10: five blackjacks of 1 doubled, or eight hands of 1 plus two
                // of them doubled.
                case 3:
                    if (nextBoolean) {
                        handAmounts[0] = 1;
                        handAmounts[1] = 1;
                        handAmounts[2] = 1;
                        handAmounts[3] = 1;
                        handAmounts[4] = 1;
                        winningHands = 5;
                        blackjackHands = 5;
                    } else {
                        handAmounts[0] = 1;
                        handAmounts[1] = 1;
                        handAmounts[2] = 1;
                        handAmounts[3] = 1;
                        handAmounts[4] = 1;
                        handAmounts[5] = 1;
                        handAmounts[6] = 1;
                        handAmounts[7] = 1;
                        winningHands = 8;
                        blackjackHands = 2;
                    }
                    payout = 10;
                    break;
                case 4:
                    if (nextBoolean) {
                        handAmounts[0] = 3;
                        handAmounts[1] = 3;
                        handAmounts[2] = 3;
                        winningHands = 3;
                        blackjackHands = 2;
                    } else {
                        handAmounts[0] = 3;
                        handAmounts[1] = 3;
                        handAmounts[2] = 3;
                        handAmounts[3] = 3;
                        winningHands = 4;
                        blackjackHands = 1;
                    }
                    payout = 15;
                    break;
                // The second layout makes all ten hands winners at 2 each with no blackjacks, so
                // the filler loop below does nothing.
                case 5:
                    if (nextBoolean) {
                        handAmounts[0] = 5;
                        handAmounts[1] = 5;
                        winningHands = 2;
                        blackjackHands = 2;
                    } else {
                        handAmounts[0] = 2;
                        handAmounts[1] = 2;
                        handAmounts[2] = 2;
                        handAmounts[3] = 2;
                        handAmounts[4] = 2;
                        handAmounts[5] = 2;
                        handAmounts[6] = 2;
                        handAmounts[7] = 2;
                        handAmounts[8] = 2;
                        handAmounts[9] = 2;
                        winningHands = 10;
                        blackjackHands = 0;
                    }
                    payout = 20;
                    break;
                case 6:
                    if (nextBoolean) {
                        handAmounts[0] = 10;
                        handAmounts[1] = 10;
                        handAmounts[2] = 10;
                        winningHands = 3;
                        blackjackHands = 2;
                    } else {
                        handAmounts[0] = 10;
                        handAmounts[1] = 10;
                        handAmounts[2] = 10;
                        handAmounts[3] = 10;
                        handAmounts[4] = 10;
                        winningHands = 5;
                        blackjackHands = 0;
                    }
                    payout = 50;
                    break;
                case 7:
                    if (nextBoolean) {
                        handAmounts[0] = 10;
                        handAmounts[1] = 10;
                        handAmounts[2] = 10;
                        handAmounts[3] = 10;
                        winningHands = 4;
                        blackjackHands = 3;
                    } else {
                        handAmounts[0] = 10;
                        handAmounts[1] = 10;
                        handAmounts[2] = 10;
                        handAmounts[3] = 10;
                        handAmounts[4] = 10;
                        handAmounts[5] = 10;
                        handAmounts[6] = 10;
                        winningHands = 7;
                        blackjackHands = 0;
                    }
                    payout = 70;
                    break;
                case 8:
                    if (nextBoolean) {
                        handAmounts[0] = 10;
                        handAmounts[1] = 10;
                        handAmounts[2] = 10;
                        handAmounts[3] = 10;
                        handAmounts[4] = 10;
                        winningHands = 5;
                        blackjackHands = 5;
                    } else {
                        handAmounts[0] = 10;
                        handAmounts[1] = 10;
                        handAmounts[2] = 10;
                        handAmounts[3] = 10;
                        handAmounts[4] = 10;
                        handAmounts[5] = 10;
                        handAmounts[6] = 10;
                        handAmounts[7] = 10;
                        winningHands = 8;
                        blackjackHands = 2;
                    }
                    payout = 100;
                    break;
                case 9:
                    if (nextBoolean) {
                        handAmounts[0] = 20;
                        handAmounts[1] = 20;
                        handAmounts[2] = 20;
                        handAmounts[3] = 20;
                        handAmounts[4] = 20;
                        handAmounts[5] = 10;
                        winningHands = 6;
                        blackjackHands = 5;
                    } else {
                        handAmounts[0] = 50;
                        handAmounts[1] = 50;
                        handAmounts[2] = 10;
                        winningHands = 3;
                        blackjackHands = 2;
                    }
                    payout = 210;
                    break;
                default:
                    winningHands = 0;
                    blackjackHands = 0;
                    break;
            }
        } else {
            // A loss has no winning hands, so all ten amounts come from randomChipValue below.
            payout = 0;
            winningHands = 0;
            blackjackHands = 0;
            isWin = false;
        }
        // Fills amounts only for hands past the winners; when winningHands is 10 the body never
        // runs.
        for (int hand = winningHands; hand < 10; hand++) {
            handAmounts[hand] = randomChipValue();
        }
        if (winningHands > 0) {
            // nextInt(20 - standValue) below needs standValue under 20, which the range 14 to 16
            // keeps, and it leaves room for winning totals up to 20.
            standValue = GameUtils.random.nextInt(3) + 14;
        } else {
            // Losing totals then run from 10 to one below the stand value, for example 10 to 16
            // when it is 17.
            standValue = GameUtils.random.nextInt(5) + 17;
        }
        for (int hand = 0; hand < 10; hand++) {
            if (hand < blackjackHands) {
                // A blackjack total of 21 exceeds every stand value set for a round with winners.
                cardValues[hand] = 21;
            } else if (hand < winningHands) {
                // Gives a total from standValue+1 to 20; for standValue 15, nextInt(5) yields 16
                // to 20.
                cardValues[hand] = standValue + 1 + GameUtils.random.nextInt(20 - standValue);
            } else {
                // Gives a total from 10 to standValue-1, so the hand can't beat the stand value;
                // for standValue 14, nextInt(4) yields 10 to 13.
                cardValues[hand] = GameUtils.random.nextInt(standValue - 10) + 10;
            }
        }
        String[] faceCards = {"J", "Q", "K"};
        // Splits each total into two cards, showing every ten-valued card as J, Q or K.
        for (int hand = 0; hand < cardValues.length; hand++) {
            int value = cardValues[hand];
            // 21 is shown as an ace plus a ten-valued face card.
            if (value == 21) {
                cardLabels[hand * 2] = "A";
                cardLabels[(hand * 2) + 1] = faceCards[GameUtils.random.nextInt(3)];
            } else if (value == 12) {
                cardLabels[hand * 2] = "A";
                cardLabels[(hand * 2) + 1] = "A";
            } else if (value == 20) {
                cardLabels[hand * 2] = faceCards[GameUtils.random.nextInt(3)];
                cardLabels[(hand * 2) + 1] = faceCards[GameUtils.random.nextInt(3)];
            } else {
                int firstCard;
                int secondCard;
                do {
                    // The first card is 5 to 9, and the draw repeats until the second card is 2 to
                    // 10. It ends for every remaining total from 10 to 19: 10 splits as 5 and 5 at
                    // the lowest, and 19 only as 9 and 10.
                    firstCard = GameUtils.random.nextInt(5) + 5;
                    secondCard = cardValues[hand] - firstCard;
                } while (secondCard < 2 || secondCard > 10);
                // Because the first card is at most 9, only the second card can show as a face
                // here. Example: 17 with a first card of 7 gives a second card of 10, shown as "7"
                // and a face.
                cardLabels[hand * 2] = firstCard == 10 ? faceCards[GameUtils.random.nextInt(3)] : String.valueOf(firstCard);
                cardLabels[(hand * 2) + 1] = secondCard == 10 ? faceCards[GameUtils.random.nextInt(3)] : String.valueOf(secondCard);
            }
        }
        gameResult = new CardModel();
        // Winners fill the lowest hand indices, so each hand is drawn at the slot positions gives
        // for its index, which spreads the winners over the card.
        int[] positions = ScratchCardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        // Ten slots in rows of four, four and two at unscaled y 161, 224 and 285, each multiplied
        // by DisplayScale.scale. The second card sits 20 units right of the first, and the amount
        // sits below the pair.
        float[] firstCardX = {DisplayScale.scale * 17.0f, DisplayScale.scale * 69.0f, DisplayScale.scale * 122.0f, DisplayScale.scale * 174.0f, DisplayScale.scale * 16.0f, DisplayScale.scale * 68.0f, DisplayScale.scale * 122.0f, DisplayScale.scale * 174.0f, DisplayScale.scale * 69.0f, DisplayScale.scale * 122.0f};
        float[] firstCardY = {DisplayScale.scale * 161.0f, DisplayScale.scale * 161.0f, DisplayScale.scale * 161.0f, DisplayScale.scale * 161.0f, DisplayScale.scale * 224.0f, DisplayScale.scale * 224.0f, DisplayScale.scale * 224.0f, DisplayScale.scale * 224.0f, DisplayScale.scale * 285.0f, DisplayScale.scale * 285.0f};
        float[] secondCardX = {DisplayScale.scale * 37.0f, DisplayScale.scale * 89.0f, DisplayScale.scale * 142.0f, DisplayScale.scale * 194.0f, DisplayScale.scale * 36.0f, DisplayScale.scale * 88.0f, DisplayScale.scale * 142.0f, DisplayScale.scale * 194.0f, DisplayScale.scale * 89.0f, DisplayScale.scale * 142.0f};
        float[] secondCardY = {DisplayScale.scale * 161.0f, DisplayScale.scale * 161.0f, DisplayScale.scale * 161.0f, DisplayScale.scale * 161.0f, DisplayScale.scale * 224.0f, DisplayScale.scale * 224.0f, DisplayScale.scale * 224.0f, DisplayScale.scale * 224.0f, DisplayScale.scale * 285.0f, DisplayScale.scale * 285.0f};
        float[] amountX = {DisplayScale.scale * 27.0f, DisplayScale.scale * 77.0f, DisplayScale.scale * 130.0f, DisplayScale.scale * 182.0f, DisplayScale.scale * 27.0f, DisplayScale.scale * 77.0f, DisplayScale.scale * 130.0f, DisplayScale.scale * 182.0f, DisplayScale.scale * 77.0f, DisplayScale.scale * 130.0f};
        float[] amountY = {DisplayScale.scale * 189.0f, DisplayScale.scale * 189.0f, DisplayScale.scale * 189.0f, DisplayScale.scale * 189.0f, DisplayScale.scale * 250.0f, DisplayScale.scale * 250.0f, DisplayScale.scale * 250.0f, DisplayScale.scale * 250.0f, DisplayScale.scale * 311.0f, DisplayScale.scale * 311.0f};
        // Each hand becomes one element with three texts: both card labels at size 16 and the
        // amount at size 13, all black. The amount uses "%,d" grouping, which never shows because
        // amounts here are at most 50.
        for (int hand = 0; hand < 10; hand++) {
            // The win flag is recomputed from the total against the stand value, which matches
            // winningHands. Blackjacks (21) always exceed a winning stand value of at most 16.
            gameResult.elements.add(new CardElement(cardValues[hand] > standValue, 3, new float[]{firstCardX[positions[hand]], secondCardX[positions[hand]], amountX[positions[hand]]}, new float[]{firstCardY[positions[hand]], secondCardY[positions[hand]], amountY[positions[hand]]}, new String[]{cardLabels[hand * 2], cardLabels[(hand * 2) + 1], String.format("$%,d", handAmounts[hand])}, new float[]{DisplayScale.scale * 16.0f, DisplayScale.scale * 16.0f, DisplayScale.scale * 13.0f}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        }
        // One more element carries the stand value as its only text at unscaled (99, 117), above
        // the hand grid, with false passed as its win flag.
        gameResult.elements.add(new CardElement(false, 1, new float[]{DisplayScale.scale * 99.0f}, new float[]{DisplayScale.scale * 117.0f}, new String[]{String.valueOf(standValue)}, new float[]{DisplayScale.scale * 20.0f}, new int[]{Color.BLACK}));
        // The won flag and prize come from the draw and the tier switch, not from counting winning
        // elements. The two agree because winningHands is zero exactly on a loss.
        gameResult.setWon(isWin);
        gameResult.setPrize(payout);
        return gameResult;
    }

    @Override
    public CardModel buildCardModel(Context context, int outcomeMode) {
        // Delegates to the static builder, so every instance shares and overwrites the same round
        // state.
        return buildRound(context, outcomeMode);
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
        // Returns the prize of the most recently built round by any instance; it is 0 after a loss
        // or before any round is built.
        return payout;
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
