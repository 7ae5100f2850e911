package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

/**
 * Slot-style card with five rows of three symbols, each row with its own prize text. A row wins
 * when its three symbols are equal, and the card's prize is the sum of the winning rows' prize
 * values.
 */
public class Card_Slots_1 extends ScratchCardBase {

    // Card configuration
    public static int price;
    public static int designWidth;
    public static int faceResId;
    public static int coverResId;
    public static int shopResId;
    public static int prizeTableResId;
    public static int infoIconResId;

    /**
     * These fields are static, so all instances share them. Each generateBoard call overwrites
     * them, and getCardValue reports the most recent board.
     */
    private static int prizeAmount;     // The prize amount for the current scratch card instance
    private static CardModel board;
    private static int[] cellValues;
    private static int[] prizeValues;

    static {
        price = 3;
        designWidth = 265;
        faceResId = 2131231010;
        coverResId = 2131231009;
        shopResId = 2131231011;
        prizeTableResId = 2131231063;
        infoIconResId = 2131231045;
    }

    /**
     * The weights add up to 4675 and are compared with a draw from 0 to 9999, so the other 5325
     * values mean a loss. Each entry's chance is its weight over 10000: 3 wins 20% of the time and
     * 800 only 0.05%. If the total ever went past 10000, entries beyond that point could never be
     * drawn.
     */
    private static final int[][] prizeTable = {
            // {value, weight}
            {3, 2000},
            {7, 1000},
            {10, 500},
            {30, 500},
            {50, 300},
            {70, 200},
            {100, 80},
            {120, 50},
            {300, 30},
            {500, 10},
            {800, 5},
    };

    private static int[] symbolIds = {
            2131231022,
            2131231029, 2131231030, 2131231033,
            2131231034
    };

    @Override
    public int getFingerSize(){
        // Width of the scratch stroke in dp.
        return 15;
    }
    @Override
    public int getBonusMode(){
        return 0;
    }
    @Override
    public int getCoverImageRes(){
        return coverResId;
    }

    @Override
    public int getFaceImageRes(){
        return faceResId;
    }

    @Override
    public int getShopImageRes(){
        return shopResId;
    }

    @Override
    public int getPrizeImageRes(){
        return prizeTableResId;
    }

    @Override
    public int getInfoIconRes(){
        return infoIconResId;
    }

    @Override
    public int getPrice(){
        return price;
    }

    @Override
    public int getCardValue(){
        return prizeAmount;
    }

    @Override
    public int getDesignWidth(){
        return designWidth;
    }

    /**
     * Filler values for rows without a match. Each of the 11 values is equally likely, and none of
     * them counts toward the prize.
     */
    public static int randomPrizeValue() {
        int[] values = {1,2,3,5,10,20,30,50,100,300,500};
        return values[GameUtils.random.nextInt(values.length)];
    }

    /**
     * Generates the complete board for this scratch card game.
     *
     * @param context Context (not used)
     * @param mode The play mode, deciding how often the prize draw is repeated
     * @return A CardModel containing all the board elements (symbols and prize values)
     */
    public static CardModel generateBoard(Context context, int mode) {
        // Symbols of the five rows, three per row
        cellValues = new int[15];

        // Prize values of the five rows
        prizeValues = new int[5];

        // Play mode:
        //    - 0: a single weighted draw
        //    - 1: draw again until it is a win
        //    - 2: draw again until it is a loss
        //    - 3: up to three draws, stopping at the first win

        // win/lose is based on a weighted random draw
        boolean isWinning;
        // Stays -1 only when no draw won. The switch reads it only on a win.
        int prizeIndex = -1;
        int attempts = 0;

        // A single draw wins 46.75% of the time, so mode 3 still ends in a loss after three draws
        // about 15.1% of the time (0.5325 cubed). Modes 1 and 2 have no attempt limit. Any mode
        // other than 1, 2 or 3 gives exactly one draw.
        do{
            attempts++;
            int rnd = GameUtils.random.nextInt(10000); // rand between 0 ~ 9999
            int accumulated = 0;
            // Reset on every pass, because a loss is detected only when the loop runs past every
            // table row without a break.
            isWinning = false;

            for (int i = 0; i < prizeTable.length; i++) {
                accumulated += prizeTable[i][1]; // prize weight
                if (rnd < accumulated) {
                    prizeIndex = i;  // selected the prize
                    // Set here and again by the switch below, which must give the same amount for
                    // each index.
                    prizeAmount = prizeTable[i][0];
                    isWinning = true;
                    break;
                }
            }

        }while(mode != 0 && (mode == 1 && !isWinning || mode == 2 && isWinning)
                || !isWinning && attempts < 3 && mode == 3);

        // Picks one of two layouts for the same prize, so one amount can appear as different
        // numbers of matching rows.
        boolean isThreeContinues = GameUtils.random.nextBoolean();
        // Number of rows whose three symbols all match
        int matchCount;

        // If not a win, assign random prize values to all potential positions
        if (!isWinning) {
            prizeValues[0] = randomPrizeValue();
            prizeValues[1] = randomPrizeValue();
            prizeValues[2] = randomPrizeValue();
            prizeValues[3] = randomPrizeValue();
            prizeValues[4] = randomPrizeValue();
            // The field is static and a losing call sets no amount before this point, so without
            // this line a loss would report the previous board's prize.
            prizeAmount = 0;
            matchCount = 0;
        } else {
            // The matching rows come first; their values add up to the prize
            switch (prizeIndex) {
                // Worked check for the rule above: case 7's second layout gives 20 + 20 + 30 + 50
                // = 120 over four rows. The case labels follow the row order of prizeTable, so
                // reordering or adding a table row needs the matching case changed too.
                case 0:
                    if (isThreeContinues) {
                        prizeValues[0] = 1;  // Prize for grid number index 0
                        prizeValues[1] = 1;  // Prize for grid number index 1
                        prizeValues[2] = 1;  // Prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 3;
                    } else {
                        prizeValues[0] = 3;  // Prize for grid number index 0
                        prizeValues[1] = randomPrizeValue();  // Random prize for grid number index 1
                        prizeValues[2] = randomPrizeValue();  // Random prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 1;
                    }
                    prizeAmount = 3;
                    break;
                case 1:
                    if (isThreeContinues) {
                        prizeValues[0] = 3;  // Prize for grid number index 0
                        prizeValues[1] = 2;  // Prize for grid number index 1
                        prizeValues[2] = 2;  // Prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();
                        prizeValues[4] = randomPrizeValue(); // Fill remaining slots with random prizes
                        matchCount = 3;
                    } else {
                        prizeValues[0] = 5;  // Prize for grid number index 0
                        prizeValues[1] = 2;  // Prize for grid number index 1
                        prizeValues[2] = randomPrizeValue(); // Fill remaining slots with random prizes
                        prizeValues[3] = randomPrizeValue();
                        prizeValues[4] = randomPrizeValue();
                        matchCount = 2;
                    }
                    prizeAmount = 7;
                    break;
                case 2:
                    if (isThreeContinues) {
                        prizeValues[0] = 10;  // Prize for grid number index 0
                        prizeValues[1] = randomPrizeValue();  // Random prize for grid number index 1
                        prizeValues[2] = randomPrizeValue();  // Random prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 1;
                    } else {
                        prizeValues[0] = 2;  // Prize for grid number index 0
                        prizeValues[1] = 2;  // Prize for grid number index 1
                        prizeValues[2] = 2;  // Prize for grid number index 2
                        prizeValues[3] = 2;  // Prize for grid number index 3
                        prizeValues[4] = 2;  // Prize for grid number index 4
                        matchCount = 5;
                    }
                    prizeAmount = 10;
                    break;
                case 3:
                    if (isThreeContinues) {
                        prizeValues[0] = 10;  // Prize for grid number index 0
                        prizeValues[1] = 10;  // Prize for grid number index 1
                        prizeValues[2] = 10;  // Prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                    } else {
                        prizeValues[0] = 5;  // Prize for grid number index 0
                        prizeValues[1] = 5;  // Prize for grid number index 1
                        prizeValues[2] = 20;  // Prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                    }
                    prizeAmount = 30;
                    matchCount = 3;
                    break;
                case 4:
                    if (isThreeContinues) {
                        prizeValues[0] = 50;  // Prize for grid number index 0
                        prizeValues[1] = randomPrizeValue();  // Random prize for grid number index 1
                        prizeValues[2] = randomPrizeValue();  // Random prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 1;
                    } else {
                        prizeValues[0] = 30;  // Prize for grid number index 0
                        prizeValues[1] = 20;  // Prize for grid number index 1
                        prizeValues[2] = randomPrizeValue();  // Random prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 2;
                    }
                    prizeAmount = 50;
                    break;
                case 5:
                    if (isThreeContinues) {
                        prizeValues[0] = 50;  // Prize for grid number index 0
                        prizeValues[1] = 20;  // Prize for grid number index 1
                        prizeValues[2] = randomPrizeValue();  // Random prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 2;
                    } else {
                        prizeValues[0] = 10;  // Prize for grid number index 0
                        prizeValues[1] = 20;  // Prize for grid number index 1
                        prizeValues[2] = 20;  // Prize for grid number index 2
                        prizeValues[3] = 20;  // Prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 4;
                    }
                    prizeAmount = 70;

                    break;
                case 6:
                    if (isThreeContinues) {
                        prizeValues[0] = 20;  // Prize for grid number index 0
                        prizeValues[1] = 20;  // Prize for grid number index 1
                        prizeValues[2] = 20;  // Prize for grid number index 2
                        prizeValues[3] = 20;  // Prize for grid number index 3
                        prizeValues[4] = 20;  // Prize for grid number index 4
                        matchCount = 5;
                    } else {
                        prizeValues[0] = 100;  // Prize for grid number index 0
                        prizeValues[1] = randomPrizeValue();  // Random prize for grid number index 1
                        prizeValues[2] = randomPrizeValue();  // Random prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 1;
                    }
                    prizeAmount = 100;

                    break;
                case 7:
                    if (isThreeContinues) {
                        prizeValues[0] = 100;  // Prize for grid number index 0
                        prizeValues[1] = 20;  // Prize for grid number index 1
                        prizeValues[2] = randomPrizeValue();  // Random prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 2;
                    } else {
                        prizeValues[0] = 20;  // Prize for grid number index 0
                        prizeValues[1] = 20;  // Prize for grid number index 1
                        prizeValues[2] = 30;  // Prize for grid number index 2
                        prizeValues[3] = 50;  // Prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 4;
                    }
                    prizeAmount = 120;

                    break;
                case 8:
                    if (isThreeContinues) {
                        prizeValues[0] = 100;  // Prize for grid number index 0
                        prizeValues[1] = 100;  // Prize for grid number index 1
                        prizeValues[2] = 100;  // Prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 3;
                    } else {
                        prizeValues[0] = 300;  // Prize for grid number index 0
                        prizeValues[1] = randomPrizeValue();  // Random prize for grid number index 1
                        prizeValues[2] = randomPrizeValue();  // Random prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 1;
                    }
                    prizeAmount = 300;
                    break;
                case 9:
                    if (isThreeContinues) {
                        prizeValues[0] = 100;  // Prize for grid number index 0
                        prizeValues[1] = 100;  // Prize for grid number index 1
                        prizeValues[2] = 100;  // Prize for grid number index 2
                        prizeValues[3] = 100;  // Prize for grid number index 3
                        prizeValues[4] = 100;  // Prize for grid number index 4
                        matchCount = 5;
                    } else {
                        prizeValues[0] = 500;  // Prize for grid number index 0
                        prizeValues[1] = randomPrizeValue();  // Random prize for grid number index 1
                        prizeValues[2] = randomPrizeValue();  // Random prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 1;
                    }
                    prizeAmount = 500;

                    break;
                case 10:
                    if (isThreeContinues) {
                        prizeValues[0] = 500;  // Prize for grid number index 0
                        prizeValues[1] = 100;  // Prize for grid number index 1
                        prizeValues[2] = 100;  // Prize for grid number index 2
                        prizeValues[3] = 100;  // Prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 4;
                    } else {
                        prizeValues[0] = 800;  // Prize for grid number index 0
                        prizeValues[1] = randomPrizeValue();  // Random prize for grid number index 1
                        prizeValues[2] = randomPrizeValue();  // Random prize for grid number index 2
                        prizeValues[3] = randomPrizeValue();  // Random prize for grid number index 3
                        prizeValues[4] = randomPrizeValue();  // Random prize for grid number index 4
                        matchCount = 1;
                    }
                    prizeAmount = 800;

                    break;
                // Needed so that matchCount is definitely assigned on every path, as the compiler
                // requires.
                default:
                    matchCount = 0;
                    break;
            }
        }

        // Pick the symbols: matching rows get three equal symbols, the others two equal and one different
        int salen = symbolIds.length;
        for (int row = 0; row < 5; row++) {
            cellValues[row*3+0] = symbolIds[GameUtils.random.nextInt(salen)];
            // Rows below matchCount are the winning ones, and their prize values were set by the
            // switch. Every other row shows two equal symbols and a different third, so it never
            // counts as a match.
            if (row >= matchCount) {
                cellValues[row*3+1] = cellValues[row*3+0];
                cellValues[row*3+2] = symbolIds[GameUtils.random.nextInt(salen)];
                // Redraws until the third symbol differs. This needs symbolIds to hold at least
                // two different ids, or the loop never ends.
                while(cellValues[row*3+2] == cellValues[row*3+0]){
                    cellValues[row*3+2] = symbolIds[GameUtils.random.nextInt(salen)];
                }
            } else {
                cellValues[row*3+1] = cellValues[row*3+0];
                cellValues[row*3+2] = cellValues[row*3+0];
            }
        }

        // Create the CardModel object
        board = new CardModel();

        // Shuffle the row order, so the rows land in different places on each board
        int[] poss = new int[5];
        for (int i = 0; i < 5; i++) {
            poss[i] = i;
        }
        // The code below relies on positions holding each of 0 to 4 exactly once. Display slot k
        // shows logical row positions[k], both for its symbols and for its prize text.
        int[] positions = ScratchCardBase.shuffle(poss);

        // Fixed coordinates of the symbols of the five rows and of the five prize texts

        float xA[] = {76   * DisplayScale.scale, 119* DisplayScale.scale, 159* DisplayScale.scale};
        // Every coordinate is an unscaled value times DisplayScale.scale. At a scale of 2, the 76
        // of the first symbol becomes 152.
        float yA[] = {115 * DisplayScale.scale, 115* DisplayScale.scale, 115* DisplayScale.scale};
        float xB[] = {23   * DisplayScale.scale,  56 * DisplayScale.scale, 88 * DisplayScale.scale};
        float yB[] = {195 * DisplayScale.scale, 195* DisplayScale.scale, 195* DisplayScale.scale};
        float xC[] = {146* DisplayScale.scale, 179* DisplayScale.scale, 210* DisplayScale.scale};
        float yC[] = {195 * DisplayScale.scale, 195* DisplayScale.scale, 195* DisplayScale.scale};
        float xD[] = {23   * DisplayScale.scale,  56 * DisplayScale.scale, 88 * DisplayScale.scale};
        float yD[] = {260 * DisplayScale.scale, 260* DisplayScale.scale, 260* DisplayScale.scale};
        float xE[] = {146* DisplayScale.scale, 179* DisplayScale.scale, 210* DisplayScale.scale};
        float yE[] = {260 * DisplayScale.scale, 260* DisplayScale.scale, 260* DisplayScale.scale};
        // Index k of prizeX and prizeY places the prize text of display slot k. The same k picks
        // the k-th coordinate set above for that slot's symbols.
        float prizeX[] = {195* DisplayScale.scale, 106* DisplayScale.scale, 227* DisplayScale.scale, 106* DisplayScale.scale,
                                                                                                 227* DisplayScale.scale};
        float prizeY[] = {134* DisplayScale.scale, 195* DisplayScale.scale, 195* DisplayScale.scale, 258* DisplayScale.scale,
                                                                                                 258* DisplayScale.scale};

        // Symbol elements, one per row
        board.elements.add(new CardElement(false, 3,
                new boolean[]{true, true, true},
                new float[]{xA[0], xA[1], xA[2]},
                new float[]  {yA[0], yA[1], yA[2]},
                new int[]    {cellValues[positions[0]*3], cellValues[positions[0]*3 + 1], cellValues[positions[0]*3 + 2]},
                new float[]  {0.0f, 0f, 0f},
                new int[]    {0, 0, 0}));

        board.elements.add(new CardElement(false, 3,
                new boolean[]{true, true, true},
                new float[]{xB[0], xB[1], xB[2]},
                new float[]  {yB[0], yB[1], yB[2]},
                new int[]    {cellValues[positions[1]*3], cellValues[positions[1]*3 + 1], cellValues[positions[1]*3 + 2]},
                new float[]  {0.0f, 0f, 0f},
                new int[]    {0, 0, 0}));

        board.elements.add(new CardElement(false, 3,
                new boolean[]{true, true, true},
                new float[]{xC[0], xC[1], xC[2]},
                new float[]  {yC[0], yC[1], yC[2]},
                new int[]    {cellValues[positions[2]*3], cellValues[positions[2]*3 + 1], cellValues[positions[2]*3 + 2]},
                new float[]  {0.0f, 0f, 0f},
                new int[]    {0, 0, 0}));

        board.elements.add(new CardElement(false, 3,
                new boolean[]{true, true, true},
                new float[]{xD[0], xD[1], xD[2]},
                new float[]  {yD[0], yD[1], yD[2]},
                new int[]    {cellValues[positions[3]*3], cellValues[positions[3]*3 + 1], cellValues[positions[3]*3 + 2]},
                new float[]  {0.0f, 0f, 0f},
                new int[]    {0, 0, 0}));

        board.elements.add(new CardElement(false, 3,
                new boolean[]{true, true, true},
                new float[]{xE[0], xE[1], xE[2]},
                new float[]  {yE[0], yE[1], yE[2]},
                new int[]    {cellValues[positions[4]*3], cellValues[positions[4]*3 + 1], cellValues[positions[4]*3 + 2]},
                new float[]  {0.0f, 0f, 0f},
                new int[]    {0, 0, 0}));

        // Prize text idx reads the same logical row as symbol element idx, so the two stay paired
        // after shuffling. These texts are added after the five symbol elements, one per display
        // slot. isMatched is true exactly for the rows that got three equal symbols.
        for (int idx = 0; idx < 5; idx++) {
            // Prize texts of matching rows are marked
            boolean isMatched = positions[idx] < matchCount;

            // Formats with the default locale's digit grouping. No value here exceeds 800, so 800
            // is shown as "$800" with no separator.
            board.elements.add(new CardElement(isMatched, 1,
                    new float[]{prizeX[idx]},
                    new float[]{prizeY[idx]},
                    new String[]{String.format("$%,d", prizeValues[positions[idx]])},
                    new float[]{DisplayScale.scale * 10f},
                    new int[]{Color.BLACK}
            ));
        }

        // Record the result
        board.setWon(isWinning);
        board.setPrize(prizeAmount);

        // The same object as board, returned after its result was recorded.
        return Card_Slots_1.board;
    }

    @Override
    public CardModel buildCardModel(Context context, int mode) {
        // Delegates to the static generator, so every instance writes the same shared fields.
        return generateBoard(context, mode);
    }
}
