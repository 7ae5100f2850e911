/*
 * Builds a ten-row scratch card costing 60 that pays one of eleven fixed prize tiers, and hands
 * its art resources and settings to ScratchCardBase through overrides. buildCardModel passes
 * straight to buildScratchResult. That method draws a tier from prizeWeights and fills ten prize
 * amounts so that the first revealedStart of them add up to the prize. It gives those rows three
 * matching symbols and every other row two matching symbols plus a different third. It then
 * shuffles the row order and emits one symbol element and one prize text element per row. All
 * generated state sits in static fields shared by every instance, so getCardValue only reflects a
 * card after buildScratchResult has run for it.
 */
package com.torletro.scratchfun_xmas.cardview;

import android.content.Context;
import android.graphics.Color;

import display.DisplayScale;
import model.CardElement;
import model.CardModel;
import app.effects.GameUtils;

/**
 * The overrides return the public static fields below directly, so reassigning one of those fields
 * changes every instance at once.
 */
public class Card_Slots_3 extends ScratchCardBase {
    public static int price = 60;
    public static int designWidth = 222;
    /**
     * Resource IDs returned unchanged by the matching get...Res overrides.
     */
    public static int faceResId = 2131231016;
    public static int coverResId = 2131231015;
    public static int shopResId = 2131231017;
    public static int prizeTableResId = 2131231065;
    public static int infoIconResId = 2131231047;
    /**
     * All generated state is static, so every instance shares it. getCardValue returns the amount
     * from the most recent buildScratchResult call made by any instance.
     */
    private static int winAmount = 0;
    /**
     * Three symbol indices per logical row, with row s at indices 3s to 3s+2, each an index into
     * symbolResourceIds; reallocated with 30 entries on every build.
     */
    private static int[] symbolLayout;
    /**
     * Prize per logical row; after a win the first revealedStart entries sum to winAmount and the
     * rest are filler from pickRandomAmount.
     */
    private static int[] prizeAmounts;
    /**
     * Model from the latest build, replaced by a new object each time rather than cleared.
     */
    private static CardModel scratchResult;
    /**
     * Symbol images chosen by the index values stored in symbolLayout; the length of this array
     * sets the range of those indices.
     */
    private static int[] symbolResourceIds = {2131231024, 2131231025, 2131231026, 2131231027, 2131231028};
    /**
     * Each pair is {prize, weight} against a roll in [0, 10000). Weights total 3334, so about a
     * third of draws win. For example, a roll of 1700 passes the first tier's 1500 and stops under
     * the running total 2000 at the 200 prize, while any roll of 3334 or more is a loss. Table
     * order sets both the cumulative bounds and winTier, which selects the switch case below.
     */
    private static final int[][] prizeWeights = {
        {100, 1500}, {200, 500}, {300, 500}, {500, 300},
        {700, 300}, {1000, 150}, {2000, 50}, {5000, 20},
        {7000, 10}, {20000, 3}, {70000, 1}
    };

    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public int getPrizeImageRes() {
        return prizeTableResId;
    }

    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public int getFaceImageRes() {
        return faceResId;
    }

    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public int getShopImageRes() {
        return shopResId;
    }

    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public int getCoverImageRes() {
        return coverResId;
    }

    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public int getInfoIconRes() {
        return infoIconResId;
    }

    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public int getCardValue() {
        return winAmount;
    }

    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public int getPrice() {
        return price;
    }

    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public int getDesignWidth() {
        return designWidth;
    }

    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public int getFingerSize() {
        return 15;
    }

    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public int getBonusMode() {
        return 0;
    }

    /**
     * Passes winCondition through as buildScratchResult's winCategory; the returned model is also
     * the one held in the static scratchResult.
     */
    @Override // com.torletro.scratchfun_xmas.cardview.ScratchCardBase
    public CardModel buildCardModel(Context context, int winCondition) {
        return buildScratchResult(context, winCondition);
    }

    /**
     * Filler amount for rows that are not part of the win. It can repeat a winning amount, so a
     * row's value alone does not show whether it pays; its matching symbols and the prize
     * element's flag do.
     */
    public static int pickRandomAmount() {
        int[] amounts = {20, 50, 100, 200, 500, 1000, 2000, 5000, 10000};
        // nextInt(9) yields 0 to 8, so each of the nine amounts has probability 1/9.
        return amounts[GameUtils.random.nextInt(amounts.length)];
    }

    /**
     * Generates a new outcome and its model, overwriting the shared static state on each call.
     * winCategory 1 forces a win and 2 forces a loss by redrawing, while 0 keeps the first draw.
     */
    public static CardModel buildScratchResult(Context context, int winCategory) {
        symbolLayout = new int[30];
        prizeAmounts = new int[10];
        boolean isWin = false;
        // Index into prizeWeights for the accepted draw; read only when isWin is true.
        int winTier = 0;
        // Counts passes of the loop, so it is already 1 when the while condition is first tested.
        int retryCount = 0;
        // Redraw until the outcome matches the requested category (1 = win, 2 = loss)
        do {
            retryCount++;
            // Each tier's weight is the width of its slice of this range.
            int roll = GameUtils.random.nextInt(10000);
            int cumulative = 0;
            // Reset on each pass so a losing redraw does not carry over the previous pass's win;
            // winAmount is not reset here, because the loss branch below sets it to 0.
            isWin = false;
            for (int i = 0; i < prizeWeights.length; i++) {
                cumulative += prizeWeights[i][1];
                // The first tier whose running total exceeds the roll wins; rolls from 3334 to
                // 9999 exceed no total and leave isWin false.
                if (roll < cumulative) {
                    // Written on every winning pass, including passes the loop then rejects when a
                    // loss is forced.
                    winAmount = prizeWeights[i][0];
                    winTier = i;
                    isWin = true;
                    break;
                }
            }
        } while (winCategory != 0 && (winCategory == 1 && !isWin || winCategory == 2 && isWin) || !isWin && retryCount < 1 && winCategory == 3);
        // Picks one of the two prize layouts for the drawn tier; both layouts of a tier pay the
        // same total.
        int colChoice = GameUtils.random.nextBoolean() ? 1 : 2;
        // Count of logical rows, starting at index 0, that make up the win. Rows below it get
        // three matching symbols and a set flag on their prize text, so each case must keep it in
        // step with the amounts it writes.
        int revealedStart = 0;
        if (isWin) {
            switch (winTier) {
                // Tier 0 pays 100: five rows of 20 (5 × 20) or two rows of 50 (2 × 50).
                case 0:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 20;
                        prizeAmounts[1] = 20;
                        prizeAmounts[2] = 20;
                        prizeAmounts[3] = 20;
                        prizeAmounts[4] = 20;
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 5;
                        break;
                    } else {
                        prizeAmounts[0] = 50;
                        prizeAmounts[1] = 50;
                        prizeAmounts[2] = pickRandomAmount();
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 2;
                        break;
                    }
                // Tier 1 pays 200: four rows of 50 or a single row of 200.
                case 1:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 50;
                        prizeAmounts[1] = 50;
                        prizeAmounts[2] = 50;
                        prizeAmounts[3] = 50;
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 4;
                        break;
                    } else {
                        prizeAmounts[0] = 200;
                        prizeAmounts[1] = pickRandomAmount();
                        prizeAmounts[2] = pickRandomAmount();
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 1;
                        break;
                    }
                // Tier 2 pays 300: three rows of 100, or 50 + 50 + 200.
                case 2:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 100;
                        prizeAmounts[1] = 100;
                        prizeAmounts[2] = 100;
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 3;
                        break;
                    } else {
                        prizeAmounts[0] = 50;
                        prizeAmounts[1] = 50;
                        prizeAmounts[2] = 200;
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 3;
                        break;
                    }
                // Tier 3 pays 500: all ten rows at 50, hence revealedStart 10 and no filler, or
                // one row of 500.
                case 3:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 50;
                        prizeAmounts[1] = 50;
                        prizeAmounts[2] = 50;
                        prizeAmounts[3] = 50;
                        prizeAmounts[4] = 50;
                        prizeAmounts[5] = 50;
                        prizeAmounts[6] = 50;
                        prizeAmounts[7] = 50;
                        prizeAmounts[8] = 50;
                        prizeAmounts[9] = 50;
                        revealedStart = 10;
                        break;
                    } else {
                        prizeAmounts[0] = 500;
                        prizeAmounts[1] = pickRandomAmount();
                        prizeAmounts[2] = pickRandomAmount();
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 1;
                        break;
                    }
                // Tier 4 pays 700: 500 + 50 + 50 + 100, or five rows of 100 plus four of 50 with
                // only the last row as filler.
                case 4:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 500;
                        prizeAmounts[1] = 50;
                        prizeAmounts[2] = 50;
                        prizeAmounts[3] = 100;
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 4;
                        break;
                    } else {
                        prizeAmounts[0] = 100;
                        prizeAmounts[1] = 100;
                        prizeAmounts[2] = 100;
                        prizeAmounts[3] = 100;
                        prizeAmounts[4] = 100;
                        prizeAmounts[5] = 50;
                        prizeAmounts[6] = 50;
                        prizeAmounts[7] = 50;
                        prizeAmounts[8] = 50;
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 9;
                        break;
                    }
                // Tier 5 pays 1000: ten rows of 100 covering the whole card, or one row of 1000.
                case 5:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 100;
                        prizeAmounts[1] = 100;
                        prizeAmounts[2] = 100;
                        prizeAmounts[3] = 100;
                        prizeAmounts[4] = 100;
                        prizeAmounts[5] = 100;
                        prizeAmounts[6] = 100;
                        prizeAmounts[7] = 100;
                        prizeAmounts[8] = 100;
                        prizeAmounts[9] = 100;
                        revealedStart = 10;
                        break;
                    } else {
                        prizeAmounts[0] = 1000;
                        prizeAmounts[1] = pickRandomAmount();
                        prizeAmounts[2] = pickRandomAmount();
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 1;
                        break;
                    }
                // Tier 6 pays 2000: 1000 + 500 + 100 + 200 + 4 × 50 across eight rows, or two rows
                // of 1000.
                case 6:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 1000;
                        prizeAmounts[1] = 500;
                        prizeAmounts[2] = 100;
                        prizeAmounts[3] = 200;
                        prizeAmounts[4] = 50;
                        prizeAmounts[5] = 50;
                        prizeAmounts[6] = 50;
                        prizeAmounts[7] = 50;
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 8;
                        break;
                    } else {
                        prizeAmounts[0] = 1000;
                        prizeAmounts[1] = 1000;
                        prizeAmounts[2] = pickRandomAmount();
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 2;
                        break;
                    }
                // Tier 7 pays 5000: 1000 + 2000 + 2000, or one row of 5000.
                case 7:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 1000;
                        prizeAmounts[1] = 2000;
                        prizeAmounts[2] = 2000;
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 3;
                        break;
                    } else {
                        prizeAmounts[0] = 5000;
                        prizeAmounts[1] = pickRandomAmount();
                        prizeAmounts[2] = pickRandomAmount();
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 1;
                        break;
                    }
                // Tier 8 pays 7000: 5000 + 1000 + 1000, or 5 × 1000 + 2000 across six rows.
                case 8:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 5000;
                        prizeAmounts[1] = 1000;
                        prizeAmounts[2] = 1000;
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 3;
                        break;
                    } else {
                        prizeAmounts[0] = 1000;
                        prizeAmounts[1] = 1000;
                        prizeAmounts[2] = 1000;
                        prizeAmounts[3] = 1000;
                        prizeAmounts[4] = 1000;
                        prizeAmounts[5] = 2000;
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 6;
                        break;
                    }
                // Tier 9 pays 20000: 2 × 5000 + 3 × 2000 + 4 × 1000 across nine rows, or 10000 +
                // 5000 + 5000.
                case 9:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 5000;
                        prizeAmounts[1] = 5000;
                        prizeAmounts[2] = 2000;
                        prizeAmounts[3] = 2000;
                        prizeAmounts[4] = 2000;
                        prizeAmounts[5] = 1000;
                        prizeAmounts[6] = 1000;
                        prizeAmounts[7] = 1000;
                        prizeAmounts[8] = 1000;
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 9;
                        break;
                    } else {
                        prizeAmounts[0] = 10000;
                        prizeAmounts[1] = 5000;
                        prizeAmounts[2] = 5000;
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 3;
                        break;
                    }
                // Tier 10 pays 70000: seven rows of 10000, or one row of 70000, a value
                // pickRandomAmount never produces.
                case 10:
                    if (colChoice == 1) {
                        prizeAmounts[0] = 10000;
                        prizeAmounts[1] = 10000;
                        prizeAmounts[2] = 10000;
                        prizeAmounts[3] = 10000;
                        prizeAmounts[4] = 10000;
                        prizeAmounts[5] = 10000;
                        prizeAmounts[6] = 10000;
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 7;
                        break;
                    } else {
                        prizeAmounts[0] = 70000;
                        prizeAmounts[1] = pickRandomAmount();
                        prizeAmounts[2] = pickRandomAmount();
                        prizeAmounts[3] = pickRandomAmount();
                        prizeAmounts[4] = pickRandomAmount();
                        prizeAmounts[5] = pickRandomAmount();
                        prizeAmounts[6] = pickRandomAmount();
                        prizeAmounts[7] = pickRandomAmount();
                        prizeAmounts[8] = pickRandomAmount();
                        prizeAmounts[9] = pickRandomAmount();
                        revealedStart = 1;
                        break;
                    }
                default:
                    revealedStart = 0;
                    break;
            }
        } else {
            // Loss: every row is filler, and revealedStart 0 leaves no row flagged or showing
            // three matching symbols.
            prizeAmounts[0] = pickRandomAmount();
            prizeAmounts[1] = pickRandomAmount();
            prizeAmounts[2] = pickRandomAmount();
            prizeAmounts[3] = pickRandomAmount();
            prizeAmounts[4] = pickRandomAmount();
            prizeAmounts[5] = pickRandomAmount();
            prizeAmounts[6] = pickRandomAmount();
            prizeAmounts[7] = pickRandomAmount();
            prizeAmounts[8] = pickRandomAmount();
            prizeAmounts[9] = pickRandomAmount();
            // Clears any amount left by an earlier winning pass of the retry loop or by a previous
            // build.
            winAmount = 0;
            revealedStart = 0;
        }
        // Used both for random symbol picks and to keep the third symbol of a non-winning row
        // distinct.
        int numSymbols = symbolResourceIds.length;
        for (int s = 0; s < 10; s++) {
            // Row s owns symbolLayout[3s] to [3s+2]; for example, row 4 uses indices 12, 13 and
            // 14.
            int si = s * 3;
            symbolLayout[si] = GameUtils.random.nextInt(numSymbols);
            // Rows at or past revealedStart show two equal symbols and a different third, so no
            // non-paying row shows three of a kind.
            if (s >= revealedStart) {
                symbolLayout[si + 1] = symbolLayout[si];
                symbolLayout[si + 2] = GameUtils.random.nextInt(numSymbols);
                // Redraws until the third symbol differs from the first; with five symbols each
                // attempt succeeds with probability 4/5, and the loop needs at least two symbols
                // to finish.
                while (symbolLayout[si + 2] == symbolLayout[si]) {
                    symbolLayout[si + 2] = GameUtils.random.nextInt(numSymbols);
                }
            } else {
                // Paying rows repeat the first symbol in all three slots.
                symbolLayout[si + 1] = symbolLayout[si];
                symbolLayout[si + 2] = symbolLayout[si];
            }
        }
        // A new object on each build, so a model returned earlier is not altered by later builds.
        scratchResult = new CardModel();
        // Display position i shows logical row letternumberorder[i]. The symbols and prize text
        // below both index through this same array, so each row's symbols and amount stay together
        // while paying rows land at random positions.
        int[] letternumberorder = ScratchCardBase.shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        // Every design coordinate and text size below is multiplied by this factor.
        float SF = DisplayScale.scale;
        // Symbol row for display position 0: three images at x 38, 80 and 122 on one y. The 3
        // matches the length of each per-image array, and later rows differ only in y and in the
        // letternumberorder index.
        scratchResult.elements.add(new CardElement(
                false, 3,
                new boolean[]{true, true, true},
                new float[]{38 * SF, 80 * SF, 122 * SF},
                new float[]{143 * SF, 143 * SF, 143 * SF},
                new int[]{symbolResourceIds[symbolLayout[letternumberorder[0] * 3]], symbolResourceIds[symbolLayout[letternumberorder[0] * 3 + 1]], symbolResourceIds[symbolLayout[letternumberorder[0] * 3 + 2]]},
                new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
        ));
        // From position 1 onward, the row y steps by 26 or 27 down to 408, after a gap of 51 from
        // the first row.
        scratchResult.elements.add(new CardElement(
                false, 3,
                new boolean[]{true, true, true},
                new float[]{38 * SF, 80 * SF, 122 * SF},
                new float[]{194 * SF, 194 * SF, 194 * SF},
                new int[]{symbolResourceIds[symbolLayout[letternumberorder[1] * 3]], symbolResourceIds[symbolLayout[letternumberorder[1] * 3 + 1]], symbolResourceIds[symbolLayout[letternumberorder[1] * 3 + 2]]},
                new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
        ));
        scratchResult.elements.add(new CardElement(
                false, 3,
                new boolean[]{true, true, true},
                new float[]{38 * SF, 80 * SF, 122 * SF},
                new float[]{221 * SF, 221 * SF, 221 * SF},
                new int[]{symbolResourceIds[symbolLayout[letternumberorder[2] * 3]], symbolResourceIds[symbolLayout[letternumberorder[2] * 3 + 1]], symbolResourceIds[symbolLayout[letternumberorder[2] * 3 + 2]]},
                new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
        ));
        scratchResult.elements.add(new CardElement(
                false, 3,
                new boolean[]{true, true, true},
                new float[]{38 * SF, 80 * SF, 122 * SF},
                new float[]{248 * SF, 248 * SF, 248 * SF},
                new int[]{symbolResourceIds[symbolLayout[letternumberorder[3] * 3]], symbolResourceIds[symbolLayout[letternumberorder[3] * 3 + 1]], symbolResourceIds[symbolLayout[letternumberorder[3] * 3 + 2]]},
                new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
        ));
        scratchResult.elements.add(new CardElement(
                false, 3,
                new boolean[]{true, true, true},
                new float[]{38 * SF, 80 * SF, 122 * SF},
                new float[]{275 * SF, 275 * SF, 275 * SF},
                new int[]{symbolResourceIds[symbolLayout[letternumberorder[4] * 3]], symbolResourceIds[symbolLayout[letternumberorder[4] * 3 + 1]], symbolResourceIds[symbolLayout[letternumberorder[4] * 3 + 2]]},
                new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
        ));
        scratchResult.elements.add(new CardElement(
                false, 3,
                new boolean[]{true, true, true},
                new float[]{38 * SF, 80 * SF, 122 * SF},
                new float[]{301 * SF, 301 * SF, 301 * SF},
                new int[]{symbolResourceIds[symbolLayout[letternumberorder[5] * 3]], symbolResourceIds[symbolLayout[letternumberorder[5] * 3 + 1]], symbolResourceIds[symbolLayout[letternumberorder[5] * 3 + 2]]},
                new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
        ));
        scratchResult.elements.add(new CardElement(
                false, 3,
                new boolean[]{true, true, true},
                new float[]{38 * SF, 80 * SF, 122 * SF},
                new float[]{328 * SF, 328 * SF, 328 * SF},
                new int[]{symbolResourceIds[symbolLayout[letternumberorder[6] * 3]], symbolResourceIds[symbolLayout[letternumberorder[6] * 3 + 1]], symbolResourceIds[symbolLayout[letternumberorder[6] * 3 + 2]]},
                new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
        ));
        scratchResult.elements.add(new CardElement(
                false, 3,
                new boolean[]{true, true, true},
                new float[]{38 * SF, 80 * SF, 122 * SF},
                new float[]{355 * SF, 355 * SF, 355 * SF},
                new int[]{symbolResourceIds[symbolLayout[letternumberorder[7] * 3]], symbolResourceIds[symbolLayout[letternumberorder[7] * 3 + 1]], symbolResourceIds[symbolLayout[letternumberorder[7] * 3 + 2]]},
                new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
        ));
        scratchResult.elements.add(new CardElement(
                false, 3,
                new boolean[]{true, true, true},
                new float[]{38 * SF, 80 * SF, 122 * SF},
                new float[]{381 * SF, 381 * SF, 381 * SF},
                new int[]{symbolResourceIds[symbolLayout[letternumberorder[8] * 3]], symbolResourceIds[symbolLayout[letternumberorder[8] * 3 + 1]], symbolResourceIds[symbolLayout[letternumberorder[8] * 3 + 2]]},
                new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
        ));
        // Position 9 reads at most symbolLayout[9 * 3 + 2], index 29, the last entry of the
        // 30-entry array.
        scratchResult.elements.add(new CardElement(
                false, 3,
                new boolean[]{true, true, true},
                new float[]{38 * SF, 80 * SF, 122 * SF},
                new float[]{408 * SF, 408 * SF, 408 * SF},
                new int[]{symbolResourceIds[symbolLayout[letternumberorder[9] * 3]], symbolResourceIds[symbolLayout[letternumberorder[9] * 3 + 1]], symbolResourceIds[symbolLayout[letternumberorder[9] * 3 + 2]]},
                new float[]{0f, 0f, 0f}, new int[]{0, 0, 0}
        ));
        // Prize text sits in one column at x 171, right of the last symbol column at 122.
        float[] prizePositionsX = {171 * SF, 171 * SF, 171 * SF, 171 * SF, 171 * SF, 171 * SF, 171 * SF, 171 * SF, 171 * SF, 171 * SF};
        // Each y is 13 to 15 below the symbol row at the same position, for example 158 against
        // 143, pairing position i's amount with position i's symbols.
        float[] prizePositionsY = {158 * SF, 207 * SF, 235 * SF, 263 * SF, 288 * SF, 315 * SF, 342 * SF, 368 * SF, 395 * SF, 422 * SF};
        for (int i = 0; i < 10; i++) {
            // The first argument is true only for logical rows below revealedStart, the same rows
            // given three matching symbols; for example, with revealedStart 3 and
            // letternumberorder[i] equal to 2, position i is flagged. Amounts use the default
            // locale's grouping, such as 70000 shown as $70,000 in US English.
            scratchResult.elements.add(new CardElement(
                    (letternumberorder[i] < revealedStart), 1,
                    new float[]{prizePositionsX[i]},
                    new float[]{prizePositionsY[i]},
                    new String[]{String.format("$%,d", prizeAmounts[letternumberorder[i]])},
                    new float[]{10 * SF},
                    new int[]{Color.BLACK}
            ));
        }
        // Won flag and prize come from the final accepted draw; winAmount is 0 after a loss.
        scratchResult.setWon(isWin);
        scratchResult.setPrize(winAmount);
        // Same object as the static scratchResult until the next build replaces it.
        return scratchResult;
    }
}
