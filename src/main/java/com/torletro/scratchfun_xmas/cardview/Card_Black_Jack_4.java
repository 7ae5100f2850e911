/*
 * Builds a random blackjack-style scratch card of ten two-card hands against a dealer total.
 * buildCard rolls a weighted prize tier and picks, for that tier, the amounts on the winning hands
 * and how many of them are 21s. It then draws a dealer total, gives each hand a total that beats
 * the dealer or stays below it, turns each total into two card labels, and places the hands and
 * the dealer total at scaled positions. buildCard writes static fields that getCardValue reads
 * afterward, so a card must be built before its value is asked for. The other overrides return
 * fixed resource ids and constants.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.util.ArrayList;

import com.torletro.scratchfun_xmas.R;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

/**
 * Card generation is static; an instance only exposes it, and these fields, through the
 * ScratchCardBase overrides at the end.
 */
public class Card_Black_Jack_4 extends ScratchCardBase {
    /**
     * These public static fields are returned unchanged by the getters below: price by getPrice,
     * designWidth by getDesignWidth, and each drawable id by its matching get...Res method.
     */
    public static int price = 100;
    public static int designWidth = 222;
    public static int infoIconResId = R.drawable.scratch_card_04_icon;
    public static int prizeTableResId = R.drawable.scratch_card_04_label;
    public static int faceResId = R.drawable.scratch_card_04_bg;
    public static int shopResId = R.drawable.scratch_ticket_round_button_orange;
    public static int coverResId = R.drawable.scratch_card_04_frame;

    /**
     * These fields are static, so each buildCard call overwrites them. getCardValue reports whichever
     * card was built last, from any instance.
     */
    private static int prize;
    /**
     * Set to 14..16 on a win and 17..21 on a loss; every hand total is compared against it, both
     * when values are drawn and when a hand is highlighted.
     */
    private static int dealerTotal;
    /**
     * Holds two labels per hand: entries 2i and 2i+1 are the two cards of hand i.
     */
    private static String[] cardLabels;
    /**
     * Hand totals, from 10 to 21, indexed by hand.
     */
    private static int[] cardValues;
    /**
     * Amount printed under each hand, indexed by hand; only the winning block's amounts add up to
     * the prize.
     */
    private static int[] cardAmounts;
    private static CardModel result;

    /**
     * Each row is {prize, weight}, and a weight is a count out of the 10000 possible rolls. The
     * weights total 1406, so any roll from 1406 to 9999 matches no row and is a loss.
     */
    private static final int[][] prizeWeights = {
        {200, 500},
        {300, 300},
        {500, 200},
        {1000, 200},
        {1500, 100},
        {2000, 50},
        {5000, 30},
        {10000, 20},
        {50000, 5},
        {210000, 1},
    };

    /**
     * Picks one of the ten amounts with equal chance; nextInt(10) covers every index 0..9.
     */
    public static int randomAmount() {
        int[] amounts = {100, 200, 300, 500, 1000, 2000, 5000, 10000, 20000, 50000};
        return amounts[GameUtils.random.nextInt(10)];
    }

    public static CardModel buildCard(Context context, int winStatus) {
        // Fresh arrays each call, sized for ten hands and two labels per hand.
        cardLabels = new String[20];
        cardValues = new int[10];
        cardAmounts = new int[10];

        int attempts = 0;
        boolean isWin = false;
        // Chooses the switch case below; it stays 0 on a loss, but the switch is skipped then.
        int prizeTier = 0;

        // Determine prize; status 1 forces a win, status 2 forces a loss
        do {
            // attempts is raised before the loop test, so it is at least 1 there and the attempts
            // < 1 clause is false; any status other than 1 or 2 keeps the first roll.
            attempts++;
            // Roll from 0 to 9999, compared against running weight sums.
            int roll = GameUtils.random.nextInt(10000);
            int cumWeight = 0;
            // Cleared on every retry so a win from an earlier roll can't survive a losing roll.
            // prize may keep an earlier winning value, but the loss branch below sets it to 0.
            isWin = false;
            // The first row whose running sum exceeds the roll wins. For example, roll 900 passes
            // sums 500 and 800 and stops at 1000, giving tier 2 and prize 500.
            for (int i = 0; i < prizeWeights.length; i++) {
                cumWeight += prizeWeights[i][1];
                if (roll < cumWeight) {
                    prize = prizeWeights[i][0];
                    prizeTier = i;
                    isWin = true;
                    break;
                }
            }
        } while (
            (winStatus != 0 && (winStatus == 1 && !isWin || winStatus == 2 && isWin)) ||
            (!isWin && attempts < 1 && winStatus == 3)
        );

        // Selects one of two amount splits for the chosen tier; both give the same prize.
        boolean useDouble = GameUtils.random.nextBoolean();

        // Winning card scenarios
        int numWinningCards = 0;
        // Hands holding 21, counted from index 0.
        int numBlackjackCards = 0;

        // In every case the prize equals the sum of cardAmounts[0..numWinningCards) plus the sum of
        // cardAmounts[0..numBlackjackCards), so each 21 card's amount counts twice. For example, tier 9
        // without useDouble gives 50000+50000+10000 plus 50000+50000 = 210000. numBlackjackCards never
        // exceeds numWinningCards, so every 21 falls inside the winning block.
        if (isWin) {
            // Each case sets prize to the same value as the tier's table row and fills cardAmounts
            // from index 0.
            switch (prizeTier) {
                case 0:
                    prize = 200;
                    if (useDouble) {
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        numWinningCards = 2;
                        numBlackjackCards = 0;
                    } else {
                        cardAmounts[0] = 100;
                        numWinningCards = 1;
                        numBlackjackCards = 1;
                    }
                    break;
                case 1:
                    prize = 300;
                    if (useDouble) {
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        cardAmounts[2] = 100;
                        numWinningCards = 3;
                        numBlackjackCards = 0;
                    } else {
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        numWinningCards = 2;
                        numBlackjackCards = 1;
                    }
                    break;
                case 2:
                    prize = 500;
                    if (useDouble) {
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        cardAmounts[2] = 100;
                        cardAmounts[3] = 100;
                        cardAmounts[4] = 100;
                        numWinningCards = 5;
                        numBlackjackCards = 0;
                    } else {
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        cardAmounts[2] = 100;
                        numWinningCards = 3;
                        numBlackjackCards = 2;
                    }
                    break;
                case 3:
                    prize = 1000;
                    if (useDouble) {
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        cardAmounts[2] = 100;
                        cardAmounts[3] = 100;
                        cardAmounts[4] = 100;
                        numWinningCards = 5;
                        numBlackjackCards = 5;
                    } else {
                        cardAmounts[0] = 100;
                        cardAmounts[1] = 100;
                        cardAmounts[2] = 100;
                        cardAmounts[3] = 100;
                        cardAmounts[4] = 100;
                        cardAmounts[5] = 100;
                        cardAmounts[6] = 100;
                        cardAmounts[7] = 100;
                        numWinningCards = 8;
                        numBlackjackCards = 2;
                    }
                    break;
                case 4:
                    prize = 1500;
                    if (useDouble) {
                        cardAmounts[0] = 300;
                        cardAmounts[1] = 300;
                        cardAmounts[2] = 300;
                        numWinningCards = 3;
                        numBlackjackCards = 2;
                    } else {
                        cardAmounts[0] = 300;
                        cardAmounts[1] = 300;
                        cardAmounts[2] = 300;
                        cardAmounts[3] = 300;
                        numWinningCards = 4;
                        numBlackjackCards = 1;
                    }
                    break;
                case 5:
                    prize = 2000;
                    if (useDouble) {
                        cardAmounts[0] = 500;
                        cardAmounts[1] = 500;
                        numWinningCards = 2;
                        numBlackjackCards = 2;
                    } else {
                        cardAmounts[0] = 200;
                        cardAmounts[1] = 200;
                        cardAmounts[2] = 200;
                        cardAmounts[3] = 200;
                        cardAmounts[4] = 200;
                        cardAmounts[5] = 200;
                        cardAmounts[6] = 200;
                        cardAmounts[7] = 200;
                        cardAmounts[8] = 200;
                        cardAmounts[9] = 200;
                        numWinningCards = 10;
                        numBlackjackCards = 0;
                    }
                    break;
                case 6:
                    prize = 5000;
                    if (useDouble) {
                        cardAmounts[0] = 1000;
                        cardAmounts[1] = 1000;
                        cardAmounts[2] = 1000;
                        numWinningCards = 3;
                        numBlackjackCards = 2;
                    } else {
                        cardAmounts[0] = 1000;
                        cardAmounts[1] = 1000;
                        cardAmounts[2] = 1000;
                        cardAmounts[3] = 1000;
                        cardAmounts[4] = 1000;
                        numWinningCards = 5;
                        numBlackjackCards = 0;
                    }
                    break;
                case 7:
                    prize = 10000;
                    if (useDouble) {
                        cardAmounts[0] = 1000;
                        cardAmounts[1] = 1000;
                        cardAmounts[2] = 1000;
                        cardAmounts[3] = 1000;
                        cardAmounts[4] = 1000;
                        numWinningCards = 5;
                        numBlackjackCards = 5;
                    } else {
                        cardAmounts[0] = 1000;
                        cardAmounts[1] = 1000;
                        cardAmounts[2] = 1000;
                        cardAmounts[3] = 1000;
                        cardAmounts[4] = 1000;
                        cardAmounts[5] = 1000;
                        cardAmounts[6] = 1000;
                        cardAmounts[7] = 1000;
                        cardAmounts[8] = 1000;
                        cardAmounts[9] = 1000;
                        numWinningCards = 10;
                        numBlackjackCards = 0;
                    }
                    break;
                case 8:
                    prize = 50000;
                    if (useDouble) {
                        cardAmounts[0] = 5000;
                        cardAmounts[1] = 5000;
                        cardAmounts[2] = 5000;
                        cardAmounts[3] = 5000;
                        cardAmounts[4] = 5000;
                        numWinningCards = 5;
                        numBlackjackCards = 5;
                    } else {
                        cardAmounts[0] = 10000;
                        cardAmounts[1] = 10000;
                        cardAmounts[2] = 10000;
                        cardAmounts[3] = 10000;
                        cardAmounts[4] = 10000;
                        numWinningCards = 5;
                        numBlackjackCards = 0;
                    }
                    break;
                case 9:
                    prize = 210000;
                    if (useDouble) {
                        cardAmounts[0] = 20000;
                        cardAmounts[1] = 20000;
                        cardAmounts[2] = 20000;
                        cardAmounts[3] = 20000;
                        cardAmounts[4] = 20000;
                        cardAmounts[5] = 10000;
                        numWinningCards = 6;
                        numBlackjackCards = 5;
                    } else {
                        cardAmounts[0] = 50000;
                        cardAmounts[1] = 50000;
                        cardAmounts[2] = 10000;
                        numWinningCards = 3;
                        numBlackjackCards = 2;
                    }
                    break;
            }
        } else {
            // numBlackjackCards stays 0 here, so a losing card has no 21s and no winning values.
            prize = 0;
            numWinningCards = 0;
        }

        // Debug log of the chosen prize under the tag "TEST".
        Log.d("TEST", "mPrize = " + prize);

        // Fill remaining cards
        for (int i = numWinningCards; i < 10; i++) {
            // Hands after the winning block get a random amount. When all ten hands win, this loop
            // doesn't run, and these amounts never count toward the prize.
            cardAmounts[i] = randomAmount();
        }

        // Determine dealer total
        if (numWinningCards > 0) {
            // Winning cards need room between dealerTotal and 20. On a loss the dealer has no upper limit
            // to respect, so its total goes from 17 to 21.
            dealerTotal = 14 + GameUtils.random.nextInt(3);
        } else {
            // Gives 17..21 from nextInt(5).
            dealerTotal = 17 + GameUtils.random.nextInt(5);
        }

        // Assign card values
        for (int i = 0; i < 10; i++) {
            // Indices below numBlackjackCards are 21s; the rest of the winning block falls through
            // to the range check below.
            if (i < numBlackjackCards) {
                // continue skips the range formulas, which can't produce 21.
                cardValues[i] = 21;
                continue;
            }
            if (i < numWinningCards) {
                // This gives a winning value from dealerTotal+1 to 20. For example, dealerTotal 15
                // gives nextInt(5), so the value is 16..20. The 14..16 total above keeps this
                // bound at 4 or more.
                cardValues[i] = dealerTotal + 1 + GameUtils.random.nextInt(20 - dealerTotal);
            } else {
                // This gives a value from 10 to dealerTotal-1, always below dealerTotal, so a
                // non-winning card is never highlighted.
                cardValues[i] = 10 + GameUtils.random.nextInt(dealerTotal - 10);
            }
        }

        // Each face letter stands for 10 in the label rules below.
        String[] faceLabels = {"J", "Q", "K"};

        // Generate card labels
        for (int i = 0; i < cardValues.length; i++) {
            // A 21 is shown as an ace and a face (11 + 10).
            if (cardValues[i] == 21) {
                cardLabels[i * 2] = "A";
                cardLabels[i * 2 + 1] = faceLabels[GameUtils.random.nextInt(3)];
            } else if (cardValues[i] == 12) {
                // A 12 is shown as two aces (11 + 1).
                cardLabels[i * 2] = "A";
                cardLabels[i * 2 + 1] = "A";
            } else if (cardValues[i] == 20) {
                // A 20 is shown as two faces.
                cardLabels[i * 2] = faceLabels[GameUtils.random.nextInt(3)];
                cardLabels[i * 2 + 1] = faceLabels[GameUtils.random.nextInt(3)];
            } else {
                // The remaining totals are 10..19 except 12. num1 is drawn from 5..9 and retried
                // until num2 lies in 2..10. For example, 19 accepts only num1 9 (num2 10), and 10
                // accepts num1 5..8. The loop always ends: num1 9 fits every total from 11 to 19,
                // and num1 5 fits 10.
                int num1, num2;
                do {
                    num1 = 5 + GameUtils.random.nextInt(5);
                    num2 = cardValues[i] - num1;
                } while (num2 < 2 || num2 > 10);

                // A 10 on either card is shown as a random face letter instead of the digits.
                cardLabels[i * 2] = (num1 == 10) ? faceLabels[GameUtils.random.nextInt(3)] : String.valueOf(num1);
                cardLabels[i * 2 + 1] = (num2 == 10) ? faceLabels[GameUtils.random.nextInt(3)] : String.valueOf(num2);
            }
        }

        // A new model each call, also kept in the static field.
        result = new CardModel();

        // Card layout positions (shuffled)
        int[] shuffledIndices = ScratchCardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});

        // Row 1 (y=161): items 0-3
        // Row 2 (y=224): items 4-7
        // Row 3 (y=285): items 8-9
        float s = DisplayScale.scale;
        // Each hand has three text anchors: the first card label, the second card label, and the
        // amount below them. The coordinates are design units multiplied by DisplayScale.scale.
        float[] topRowX = {s*17, s*69, s*122, s*174};
        float[] topRowY = {s*161, s*161, s*161, s*161};
        float[] icon1RowX = {s*37, s*89, s*142, s*194};
        float[] icon1RowY = {s*161, s*161, s*161, s*161};
        float[] hiddenRowX = {s*12, s*64, s*116, s*169};
        float[] hiddenRowY = {s*188, s*188, s*188, s*188};

        // The middle row keeps the top row's spacing but sits lower.
        float[] middleRowX = {s*16, s*68, s*122, s*174};
        float[] middleRowY = {s*224, s*224, s*224, s*224};
        float[] icon2RowX = {s*36, s*88, s*142, s*194};
        float[] icon2RowY = {s*224, s*224, s*224, s*224};
        float[] hidden2RowY = {s*249, s*249, s*249, s*249};

        // The bottom row has only two slots, so positions 8 and 9 map to indexes 0 and 1 here.
        float[] bottomRowX = {s*69, s*122};
        float[] bottomRowY = {s*285, s*285};
        float[] icon3RowX = {s*89, s*142};
        float[] icon3RowY = {s*285, s*285};
        float[] hidden3RowX = {s*64, s*116};
        float[] hidden3RowY = {s*310, s*310};

        for (int i = 0; i < 10; i++) {
            float x0, x1, x2, y0, y1, y2;

            // Determine position based on shuffled index
            int posIdx = shuffledIndices[i];
            // Positions 0..3 go to the top row, 4..7 to the middle row (index reduced by 4) and
            // 8..9 to the bottom row (reduced by 8).
            if (posIdx < 4) {
                x0 = topRowX[posIdx];
                y0 = topRowY[posIdx];
                x1 = icon1RowX[posIdx];
                y1 = icon1RowY[posIdx];
                x2 = hiddenRowX[posIdx];
                y2 = hiddenRowY[posIdx];
            } else if (posIdx < 8) {
                posIdx -= 4;
                x0 = middleRowX[posIdx];
                y0 = middleRowY[posIdx];
                x1 = icon2RowX[posIdx];
                y1 = icon2RowY[posIdx];
                // The middle row's amount uses the top row's amount x positions with its own y.
                x2 = hiddenRowX[posIdx];
                y2 = hidden2RowY[posIdx];
            } else {
                posIdx -= 8;
                x0 = bottomRowX[posIdx];
                y0 = bottomRowY[posIdx];
                x1 = icon3RowX[posIdx];
                y1 = icon3RowY[posIdx];
                x2 = hidden3RowX[posIdx];
                y2 = hidden3RowY[posIdx];
            }

            // A card is highlighted only when its value beats dealerTotal. That is the winning block
            // and the 21s, since 21 is always above the 14..16 total on a win.
            boolean isHighlighted = cardValues[i] > dealerTotal;
            // Each element carries three texts: two card labels at size 16 and the amount at size
            // 10, all scaled. "$%,d" groups digits by the default locale, so 10000 prints as
            // "$10,000" in an English locale.
            result.elements.add(new CardElement(
                isHighlighted,
                3,
                new float[]{x0, x1, x2},
                new float[]{y0, y1, y2},
                new String[]{cardLabels[i * 2], cardLabels[i * 2 + 1], String.format("$%,d", new Object[]{cardAmounts[i]})},
                new float[]{16*s, 16*s, 10*s},
                new int[]{Color.BLACK, Color.BLACK, Color.BLACK}
            ));
        }

        // Dealer total display
        result.elements.add(new CardElement(
            false,
            1,
            new float[]{99 * s},
            new float[]{117 * s},
            new String[]{String.valueOf(dealerTotal)},
            new float[]{20 * s},
            new int[]{Color.BLACK}
        ));

        // The won flag and prize come from the roll; a loss carries prize 0.
        result.setWon(isWin);
        result.setPrize(prize);
        return result;
    }

    @Override
    public CardModel buildCardModel(Context context, int winStatus) {
        // Delegates to the static builder, so every instance shares its static state.
        return buildCard(context, winStatus);
    }

    @Override
    public int getFingerSize() {
        // Fixed value of 12, returned the same for every card.
        return 12;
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
    public int getFaceImageRes() {
        return faceResId;
    }

    @Override
    public int getShopImageRes() {
        return shopResId;
    }

    @Override
    public int getCoverImageRes() {
        return coverResId;
    }

    @Override
    public int getPrice() {
        return price;
    }

    @Override
    public int getCardValue() {
        return prize;
    }

    @Override
    public int getDesignWidth() {
        return designWidth;
    }

    @Override
    public int getBonusMode() {
        // Always 0 for this card.
        return 0;
    }
}
