/*
 * Builds one randomly dealt blackjack scratch card. deal draws a prize tier from weighted odds and
 * picks a hand layout whose amounts add up to that prize. It then turns each of the ten hands and
 * the dealer score into positioned text elements of a CardModel. Winning cards get a dealer score
 * of 14 to 16 and losing cards 17 to 21, and each hand value is chosen relative to that score so
 * that only the hands meant to win exceed the dealer. The hand data, dealer score and payout live
 * in static fields shared by all instances; each deal call replaces them, and getCardValue reports
 * the payout of the latest deal.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import app.effects.GameUtils;

import model.CardElement;
import model.CardModel;

public class Card_Black_Jack_3 extends ScratchCardBase {
    /**
     * Two labels per hand: entries 2i and 2i+1 are the two cards of hand i, filled near the end of
     * deal.
     */
    private static String[] cardLabels;
    /**
     * Total the dealer shows; a hand counts as winning only when its value is strictly greater.
     */
    private static int dealerScore;
    /**
     * Dollar amount printed under each of the ten hands; only the amounts of winning hands make up
     * the payout.
     */
    private static int[] cardAmounts;
    /**
     * Total of each hand, from 10 to 21, set from the layout counts and the dealer score.
     */
    private static int[] cardValues;
    private static CardModel result;
    /**
     * Prize of the latest deal, 0 on a loss and before any deal, since it starts at the int
     * default.
     */
    private static int payout;
    public static int price = 10;
    public static int designWidth = 222;
    public static int prizeTableResId = 2131231043;
    public static int infoIconResId = 2131231047;
    public static int coverResId = 2131230933;
    public static int shopResId = 2131230935;
    public static int faceResId = 2131230934;
    /**
     * Rows are {prize, weight}, and the weights count out of the 10000 values deal draws from.
     * They add up to 2003, so about one draw in five wins. Row order matters, because the matched
     * row index picks the hand layout in deal's switch.
     */
    private static final int[][] PAYOUT_TABLE = {
            {20, 500},
            {30, 300},
            {50, 500},
            {100, 300},
            {150, 200},
            {200, 100},
            {500, 50},
            {1000, 30},
            {2000, 20},
            {10000, 3},
    };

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

    /**
     * Returns the static payout, so it reflects the latest deal made through any instance, not one
     * tied to this object.
     */
    @Override
    public int getCardValue() {
        return payout;
    }

    /**
     * Delegates to the static deal, which rebuilds the shared static arrays and result on every
     * call.
     */
    @Override
    public CardModel buildCardModel(Context activity, int mode) {
        return deal(activity, mode);
    }

    /**
     * Picks one of eight amounts with equal chance. deal uses it for hands that do not win, whose
     * amounts never count toward the payout, so any of these, even 10000, can appear on a losing
     * hand.
     */
    public static int randomStake() {
        int[] stakeChoices = {10, 20, 30, 50, 100, 200, 5000, 10000};
        return stakeChoices[GameUtils.random.nextInt(stakeChoices.length)];
    }

    /**
     * Returns the new card and also keeps it in result. mode 1 redraws until a tier matches, mode
     * 2 redraws until none does, and any other mode keeps the first draw.
     */
    public static CardModel deal(Context activity, int mode) {
        cardLabels = new String[20];
        cardValues = new int[10];
        cardAmounts = new int[10];
        boolean isWin = false;
        int tierIndex = 0;
        int attempts = 0;
        int rand;
        int cumulative;
        int numWinningCards = 0;
        int numBlackjackCards = 0;
        // Draw a prize tier; mode 1 repeats until a win, mode 2 until a loss
        do {
            // Walks the rows adding weights and stops at the first row whose running total exceeds
            // rand. For example, rand 650 passes row 0 (total 500) and stops at row 1 (total 800),
            // giving prize 30. A rand of 2003 or more matches no row and is a loss.
            rand = GameUtils.random.nextInt(10000);
            cumulative = 0;
            ++attempts;
            isWin = false;
            for (int i = 0; i < PAYOUT_TABLE.length; i++) {
                int[] entry = PAYOUT_TABLE[i];
                cumulative += entry[1];
                if (rand < cumulative) {
                    payout = entry[0];
                    isWin = true;
                    // tierIndex holds the index of the matched row, which selects the hand
                    // layout below.
                    tierIndex = i;
                    break;
                }
            }
        } while ((mode != 0 && ((mode == 1 && !isWin) || (mode == 2 && isWin)))
                || (!isWin && attempts < 1 && mode == 3));
        // One coin flip chooses between the two layouts each tier offers.
        boolean variant = GameUtils.random.nextBoolean();
        if (!isWin) {
            // A loss keeps numWinningCards and numBlackjackCards at 0, so every hand gets a random
            // stake and a value below the dealer.
            payout = 0;
        } else {
            // Each tier is split so that the prize equals twice the amounts of the 21 hands plus
            // the amounts of the other winning hands. For example, case 1 without variant gives
            // 2×10 + 10 = 30. numBlackjackCards never exceeds numWinningCards, and amounts are set
            // here only below numWinningCards.
            switch (tierIndex) {
                case 0:
                    numWinningCards = 1;
                    if (variant) {
                        numWinningCards = 2;
                        numBlackjackCards = 0;
                        cardAmounts[0] = 10;
                        cardAmounts[1] = 10;
                    } else {
                        numBlackjackCards = 1;
                        cardAmounts[0] = 10;
                    }
                    payout = 20;
                    break;
                case 1:
                    numWinningCards = 2;
                    if (variant) {
                        numWinningCards = 3;
                        numBlackjackCards = 0;
                        cardAmounts[0] = 10;
                        cardAmounts[1] = 10;
                        cardAmounts[2] = 10;
                    } else {
                        numBlackjackCards = 1;
                        cardAmounts[0] = 10;
                        cardAmounts[1] = 10;
                    }
                    payout = 30;
                    break;
                case 2:
                    numWinningCards = 3;
                    if (variant) {
                        numWinningCards = 5;
                        numBlackjackCards = 0;
                        cardAmounts[0] = 10;
                        cardAmounts[1] = 10;
                        cardAmounts[2] = 10;
                        cardAmounts[3] = 10;
                        cardAmounts[4] = 10;
                    } else {
                        numBlackjackCards = 2;
                        cardAmounts[0] = 10;
                        cardAmounts[1] = 10;
                        cardAmounts[2] = 10;
                    }
                    payout = 50;
                    break;
                case 3:
                    numWinningCards = 5;
                    if (variant) {
                        numWinningCards = 5;
                        numBlackjackCards = 5;
                        cardAmounts[0] = 10;
                        cardAmounts[1] = 10;
                        cardAmounts[2] = 10;
                        cardAmounts[3] = 10;
                        cardAmounts[4] = 10;
                    } else {
                        numWinningCards = 8;
                        numBlackjackCards = 2;
                        cardAmounts[0] = 10;
                        cardAmounts[1] = 10;
                        cardAmounts[2] = 10;
                        cardAmounts[3] = 10;
                        cardAmounts[4] = 10;
                        cardAmounts[5] = 10;
                        cardAmounts[6] = 10;
                        cardAmounts[7] = 10;
                    }
                    payout = 100;
                    break;
                case 4:
                    numWinningCards = 3;
                    if (variant) {
                        numWinningCards = 3;
                        numBlackjackCards = 2;
                        cardAmounts[0] = 30;
                        cardAmounts[1] = 30;
                        cardAmounts[2] = 30;
                    } else {
                        numWinningCards = 4;
                        numBlackjackCards = 1;
                        cardAmounts[0] = 30;
                        cardAmounts[1] = 30;
                        cardAmounts[2] = 30;
                        cardAmounts[3] = 30;
                    }
                    payout = 150;
                    break;
                case 5:
                    if (variant) {
                        numWinningCards = 2;
                        numBlackjackCards = 2;
                        cardAmounts[0] = 50;
                        cardAmounts[1] = 50;
                    } else {
                        // Ten winning hands of 20 give 200, so the stake loop below has no hand
                        // left to fill.
                        numWinningCards = 10;
                        numBlackjackCards = 0;
                        cardAmounts[0] = 20;
                        cardAmounts[1] = 20;
                        cardAmounts[2] = 20;
                        cardAmounts[3] = 20;
                        cardAmounts[4] = 20;
                        cardAmounts[5] = 20;
                        cardAmounts[6] = 20;
                        cardAmounts[7] = 20;
                        cardAmounts[8] = 20;
                        cardAmounts[9] = 20;
                    }
                    payout = 200;
                    break;
                case 6:
                    numWinningCards = 3;
                    if (variant) {
                        numWinningCards = 3;
                        numBlackjackCards = 2;
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        cardAmounts[2] = 100;
                    } else {
                        // numBlackjackCards keeps its starting 0 here, so the five winners are
                        // plain wins: 5×100 = 500.
                        numWinningCards = 5;
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        cardAmounts[2] = 100;
                        cardAmounts[3] = 100;
                        cardAmounts[4] = 100;
                    }
                    payout = 500;
                    break;
                case 7:
                    numWinningCards = 5;
                    if (variant) {
                        numWinningCards = 5;
                        numBlackjackCards = 5;
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        cardAmounts[2] = 100;
                        cardAmounts[3] = 100;
                        cardAmounts[4] = 100;
                    } else {
                        // Again no 21s, since numBlackjackCards stays 0: ten plain wins of 100
                        // give 1000.
                        numWinningCards = 10;
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        cardAmounts[2] = 100;
                        cardAmounts[3] = 100;
                        cardAmounts[4] = 100;
                        cardAmounts[5] = 100;
                        cardAmounts[6] = 100;
                        cardAmounts[7] = 100;
                        cardAmounts[8] = 100;
                        cardAmounts[9] = 100;
                    }
                    payout = 1000;
                    break;
                case 8:
                    if (variant) {
                        // All ten hands are 21 here, so each 100 counts twice: 10×2×100 = 2000.
                        numWinningCards = 10;
                        numBlackjackCards = 10;
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        cardAmounts[2] = 100;
                        cardAmounts[3] = 100;
                        cardAmounts[4] = 100;
                        cardAmounts[5] = 100;
                        cardAmounts[6] = 100;
                        cardAmounts[7] = 100;
                        cardAmounts[8] = 100;
                        cardAmounts[9] = 100;
                    } else {
                        numWinningCards = 5;
                        numBlackjackCards = 5;
                        cardAmounts[0] = 200;
                        cardAmounts[1] = 200;
                        cardAmounts[2] = 200;
                        cardAmounts[3] = 200;
                        cardAmounts[4] = 200;
                    }
                    payout = 2000;
                    break;
                case 9:
                    numWinningCards = 1;
                    if (variant) {
                        numWinningCards = 1;
                        numBlackjackCards = 0;
                        cardAmounts[0] = 10000;
                    } else {
                        // A single 21 carrying 5000 doubles to the 10000 prize.
                        numBlackjackCards = 1;
                        cardAmounts[0] = 5000;
                    }
                    payout = 10000;
                    break;
            }
        }
        // Every hand from numWinningCards upward gets a random stake. On a loss this covers all
        // ten hands.
        for (int index = numWinningCards; index < 10; index++) {
            cardAmounts[index] = randomStake();
        }
        if (numWinningCards > 0) {
            // A win gets 14 to 16, which leaves room for winning totals up to 20. A loss gets 17
            // to 21, so every losing total from 10 up can sit below it.
            dealerScore = GameUtils.random.nextInt(3) + 12 + 2;
        } else {
            dealerScore = GameUtils.random.nextInt(5) + 17;
        }
        // Hands below numBlackjackCards are 21, below numWinningCards beat the dealer, the rest fall short
        for (int index = 0; index < 10; index++) {
            int cardValue;
            if (index < numBlackjackCards) {
                cardValue = 21;
                cardValues[index] = cardValue;
            } else if (index < numWinningCards) {
                // Gives dealerScore+1 up to 20, e.g. dealer 14 gives 15..20. It never gives 21, so
                // only hands below numBlackjackCards show 21. nextInt needs a positive bound, which
                // holds because this branch runs only when dealerScore is 14..16.
                cardValue = GameUtils.random.nextInt(20 - dealerScore) + dealerScore + 1;
                cardValues[index] = cardValue;
            } else {
                // Gives 10 up to dealerScore-1, e.g. dealer 17 gives 10..16, so these hands never
                // beat the dealer. dealerScore is at least 14 in both cases, which keeps the bound
                // of nextInt at 4 or more.
                cardValue = GameUtils.random.nextInt(dealerScore - 10) + 10;
                cardValues[index] = cardValue;
            }
        }
        // A face card counts as 10 when a total is split into two cards.
        String[] iconValues = {"J", "Q", "K"};
        for (int i = 0, cardValuesLength = cardValues.length; i < cardValuesLength; i++) {
            int cardValue = cardValues[i];
            int index13 = i * 2;
            // A 21 is shown as an ace plus a face card.
            if (cardValue == 21) {
                cardLabels[index13] = "A";
                cardLabels[index13 + 1] = iconValues[GameUtils.random.nextInt(3)];
            } else if (cardValue == 12) {
                // A total of 12 is shown as two aces, one counted as 11 and one as 1.
                cardLabels[index13] = "A";
                cardLabels[index13 + 1] = "A";
            } else if (cardValue == 20) {
                // A total of 20 is shown as two face cards.
                cardLabels[index13] = iconValues[GameUtils.random.nextInt(3)];
                cardLabels[index13 + 1] = iconValues[GameUtils.random.nextInt(3)];
            } else {
                int cardHand1, cardHand2;
                do {
                    // Draws the first card from 5 to 9 and retries until the remainder is a card
                    // from 2 to 10. For example, total 17 with a first card of 7 leaves 10, shown
                    // as a face card. Total 10 with a first card of 9 leaves 1 and retries. Every
                    // total from 10 to 19 has a valid split, so the loop can end.
                    cardHand1 = GameUtils.random.nextInt(5) + 5;
                    cardHand2 = cardValues[i] - cardHand1;
                } while (cardHand2 < 2 || cardHand2 > 10);

                cardLabels[index13] = cardHand1 == 10 ? iconValues[GameUtils.random.nextInt(3)] : String.valueOf(cardHand1);
                cardLabels[index13 + 1] = cardHand2 == 10 ? iconValues[GameUtils.random.nextInt(3)] : String.valueOf(cardHand2);
            }
        }
        // The model is also stored in the static result, which the next deal replaces.
        result = new CardModel();
        // order[i] names the screen slot where hand i is drawn. This way the winning hands, which
        // are built at the lowest indices, are placed wherever the returned order puts them rather
        // than in index order.
        int[] order = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        // Slots 0-3, 4-7 and 8-9 form three rows, and every coordinate is multiplied by
        // DisplayScale.scale.
        float[] firstCardX = new float[]{17f * DisplayScale.scale, 69f * DisplayScale.scale, 122f * DisplayScale.scale, 174f * DisplayScale.scale, 16f * DisplayScale.scale, 68f * DisplayScale.scale, 122f * DisplayScale.scale, 174f * DisplayScale.scale, 69f * DisplayScale.scale, 122f * DisplayScale.scale};
        float[] firstCardY = new float[]{161f * DisplayScale.scale, 161f * DisplayScale.scale, 161f * DisplayScale.scale, 161f * DisplayScale.scale, 224f * DisplayScale.scale, 224f * DisplayScale.scale, 224f * DisplayScale.scale, 224f * DisplayScale.scale, 285f * DisplayScale.scale, 285f * DisplayScale.scale};
        float[] secondCardX = new float[]{37f * DisplayScale.scale, 89f * DisplayScale.scale, 142f * DisplayScale.scale, 194f * DisplayScale.scale, 36f * DisplayScale.scale, 88f * DisplayScale.scale, 142f * DisplayScale.scale, 194f * DisplayScale.scale, 89f * DisplayScale.scale, 142f * DisplayScale.scale};
        float[] secondCardY = new float[]{161f * DisplayScale.scale, 161f * DisplayScale.scale, 161f * DisplayScale.scale, 161f * DisplayScale.scale, 224f * DisplayScale.scale, 224f * DisplayScale.scale, 224f * DisplayScale.scale, 224f * DisplayScale.scale, 285f * DisplayScale.scale, 285f * DisplayScale.scale};
        // amountX and amountY give the x and y of the amount text in each slot.
        float[] amountX = new float[]{14f * DisplayScale.scale, 64f * DisplayScale.scale, 117f * DisplayScale.scale, 169f * DisplayScale.scale, 14f * DisplayScale.scale, 64f * DisplayScale.scale, 117f * DisplayScale.scale, 169f * DisplayScale.scale, 64f * DisplayScale.scale, 117f * DisplayScale.scale};
        float[] amountY = new float[]{189f * DisplayScale.scale, 189f * DisplayScale.scale, 189f * DisplayScale.scale, 189f * DisplayScale.scale, 250f * DisplayScale.scale, 250f * DisplayScale.scale, 250f * DisplayScale.scale, 250f * DisplayScale.scale, 311f * DisplayScale.scale, 311f * DisplayScale.scale};
        for (int i = 0; i < 10; i++) {
            int cardValue, od = order[i];
            cardValue = cardValues[i];
            // Each hand becomes one element with three texts at its slot: the two card labels at
            // size 16 and the amount at size 11, all scaled. The first argument is true when the
            // hand beats the dealer. The amount uses default-locale grouping, e.g. 5000 gives
            // "$5,000" in English locales.
            result.elements.add(new CardElement(cardValue > dealerScore, 3, new float[]{firstCardX[od], secondCardX[od], amountX[od]}, new float[]{firstCardY[od], secondCardY[od], amountY[od]}, new String[]{cardLabels[i * 2], cardLabels[i * 2 + 1], String.format("$%,d", cardAmounts[i])}, new float[]{16 * DisplayScale.scale, 16 * DisplayScale.scale, 11 * DisplayScale.scale}, new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));
        }
        // The dealer score is added last as a single text of size 20 at a fixed scaled point, with
        // the first argument false.
        result.elements.add(new CardElement(false, 1, new float[]{99 * DisplayScale.scale}, new float[]{117 * DisplayScale.scale}, new String[]{String.valueOf(dealerScore)}, new float[]{20 * DisplayScale.scale}, new int[]{Color.BLACK}));
        // numWinningCards is above 0 exactly when a tier matched, since every case in the switch
        // sets it to at least 1.
        result.setWon(numWinningCards > 0);
        // Writes the same prize that getCardValue reads from the static payout.
        result.setPrize(payout);
        return result;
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
