/*
 * Builds one random scratch card: generateCard draws a prize tier from a weighted table, picks one
 * of three fixed ways to split that prize across winning grid cells and lit bonus slots, fills the
 * rest of the grid with non-matching numbers and random amounts, and then turns it all into
 * positioned text and icon elements of a CardModel. Every result of a draw is held in static
 * fields. Any instance's getCardValue and any later generateCard call therefore see the most
 * recent draw. buildCardModel is the instance entry point and passes its mode straight through as
 * the redraw mode, while the other overrides return fixed resource ids and numbers.
 */
package com.torletro.scratchfun_xmas.cardview;

import android.content.Context;
import android.graphics.Color;

import model.CardElement;
import model.CardModel;
import com.torletro.scratchfun_xmas.R;
import display.DisplayScale;
import app.effects.GameUtils;

/**
 * Scratch card with four winning numbers, a 24-cell grid of number and amount pairs, and a row of
 * six bonus slots. Card state is static, so getCardValue reports whatever the last generateCard
 * call produced.
 */
public class Card_Diamond_4 extends ScratchCardBase {
    /**
     * Returned by getPrice; the card generator itself never reads it.
     */
    public static int price = 999;
    /**
     * Returned by getDesignWidth; before scaling by DisplayScale.scale, the horizontal coordinates
     * in generateCard run from 17 to 138, inside this width.
     */
    public static int designWidth = 172;
    public static int coverResId = R.drawable.card_cover_18;
    public static int faceResId = R.drawable.card_back_18;
    public static int shopResId = R.drawable.card_frame_18;
    public static int prizeTableResId = R.drawable.card_frame_18_down;
    public static int infoIconResId = R.drawable.card_frame_18_lock;
    /**
     * Set from the chosen tier, or to 0 on a loss; generateCard passes it to setPrize and
     * getCardValue returns it.
     */
    private static int prize;

    /**
     * Four distinct values in 0..99 shown in the top row; a grid cell matches only when its number
     * equals one of them.
     */
    private static int[] winNumbers;
    /**
     * Parallel per-cell arrays of length 24, reallocated on every generateCard call; cells
     * 0..count-1 are the winning ones, and their screen positions are shuffled later.
     */
    private static int[] numbers;
    private static int[] prizes;
    /**
     * 0 shows the cell's number as text; 1 to 3 show icons[kind] in its place, and 2 and 3 also
     * shrink the cell's amount.
     */
    private static int[] kinds;
    /**
     * 1 for a lit bonus slot and 0 otherwise; the same value is used as the index into icons for
     * the slot's picture.
     */
    private static int[] bonusFlags;
    /**
     * Rebuilt on every generateCard call.
     */
    private static CardModel result;
    /**
     * Indexed by cell kind (1 to 3, because kind 0 draws text) and by bonus flag (0 or 1), so
     * reordering entries changes both grid icons and bonus slot pictures.
     */
    private static int[] icons = {
            R.drawable.sym_prize,
            R.drawable.sym_plus,
            R.drawable.sym_doubler,
            R.drawable.sym_free,
    };
    // {prize amount, weight out of 10000}
    private static final int[][] TIERS = {
            {1000, 1000},
            {2000,  800},
            {3000,  500},
            {5000,  400},
            {7000,  250},
            {10000, 150},
            {20000, 100},
            {50000,  50},
            {100000,  3},
            {200000,  2},
            {1000000, 1},
    };

    /**
     * Draws the outcome, fills the static arrays and returns a new model. repeat 1 redraws until a
     * win, repeat 2 redraws until a loss, and any other value keeps the first draw. Cell elements
     * are added first, two per cell, then the four winning numbers, then the six bonus slots.
     */
    public static CardModel generateCard(Context context, int repeat){
        winNumbers = new int[4];
        numbers = new int[24];
        prizes = new int[24];
        kinds = new int[24];
        bonusFlags = new int[6];

        // prizeIndex records which TIERS row won and selects the layout switch below; attempts
        // matters only for the repeat 3 test.
        int index, prizeIndex = 0, attempts = 0;
        boolean won = false;

        // repeat 1 redraws until a win, repeat 2 until a loss
        do{
            // Both are reset on every pass; without resetting won, a repeat 2 loop would see true
            // forever after one winning pass and never end.
            prizeIndex = 0;
            won = false;
            // roll is uniform over 0..9999 and sum accumulates the tier weights as the scan
            // proceeds.
            int roll = GameUtils.random.nextInt(10000), sum = 0;
            // Incremented before the loop test, so for repeat 3 the term attempts>=1
            // always holds and that mode draws once. Any repeat value other than 1 or 2 also draws
            // once.
            attempts++;

            // Cumulative scan: rolls 0..999 give tier 0, 1000..1799 give tier 1, and so on. The
            // weights total 3256, so rolls 3256..9999 match no tier and the draw loses, about a
            // 32.6% win chance per draw. Example: roll 1500 passes sum 1000, then falls under
            // 1800, giving prize 2000 and prizeIndex 1.
            for(index=0;index<TIERS.length;index++) {
                sum += TIERS[index][1];
                if(roll < sum) {
                    won = true;
                    prize = TIERS[index][0];
                    prizeIndex = index;
                    break;
                }
            }
        } while((repeat==1 && !won)||(repeat==2 && won)||(repeat==3 && !(won || attempts>=1)));

        // count is how many grid cells hold a matching number; bonusCount is how many of the six
        // bonus slots are lit.
        int count = 0, bonusCount = 0;
        // Chooses one of the three hand-set layouts of the drawn tier.
        int variant = GameUtils.random.nextInt(3);

        // In every case the amounts written to prizes[0..count-1] plus 1000 for each lit bonus
        // slot add up to prize. For example, tier 3 variant 2 puts 2000+1000+1000 in cells and
        // lights one slot, 5000 in all. count never exceeds 24, and tier 7 variant 0 uses all 24
        // cells.
        if (won)
            switch (prizeIndex) {
                case 0:

                    // This overwrites the amount taken from TIERS, so changing a tier's amount
                    // means editing both the table and the matching case here.
                    prize = 1000;
                    count = 0;
                    bonusCount = 0;

                    switch (variant) {
                        case 0:
                            prizes[0] = 200;
                            prizes[1] = 200;
                            prizes[2] = 200;
                            prizes[3] = 200;
                            prizes[4] = 200;
                            count = 5;
                            break;
                        case 1:
                            prizes[0] = 100;
                            prizes[1] = 100;
                            prizes[2] = 100;
                            prizes[3] = 100;
                            prizes[4] = 100;
                            prizes[5] = 500;
                            count = 6;
                            break;
                        // No winning cells; the whole 1000 comes from a single lit bonus slot.
                        case 2:
                            count = 0;
                            bonusCount = 1;
                            break;
                    }
                    break;
                case 1:

                    prize = 2000;
                    count = 0;
                    bonusCount = 0;

                    switch (variant) {
                        case 0:
                            prizes[0] = 500;
                            prizes[1] = 1000;
                            prizes[2] = 100;
                            prizes[3] = 100;
                            prizes[4] = 100;
                            prizes[5] = 100;
                            prizes[6] = 100;
                            count = 7;
                            break;
                        case 1:
                            prizes[0] = 200;
                            prizes[1] = 200;
                            prizes[2] = 200;
                            prizes[3] = 200;
                            prizes[4] = 200;
                            count = 5;
                            bonusCount = 1;
                            break;
                        case 2:
                            count = 0;
                            bonusCount = 2;
                            break;
                    }
                    break;
                case 2:
                    prize = 3000;
                    count = 0;
                    bonusCount = 0;

                    switch (variant) {
                        case 0:
                            prizes[0] = 200;
                            prizes[1] = 300;
                            prizes[2] = 500;
                            prizes[3] = 500;
                            prizes[4] = 100;
                            prizes[5] = 100;
                            prizes[6] = 100;
                            prizes[7] = 100;
                            prizes[8] = 100;
                            prizes[9] = 1000;
                            count = 10;
                            break;
                        case 1:
                            // One winning cell carries the full 3000.
                            prizes[0] = 3000;
                            count = 1;
                            break;
                        case 2:
                            count = 0;
                            bonusCount = 3;
                            break;
                    }
                    break;
                case 3:
                    prize = 5000;
                    count = 0;
                    bonusCount = 0;

                    switch (variant) {
                        case 0:
                            prizes[0] = 5000;
                            count = 1;
                            break;
                        case 1:
                            prizes[0] = 200;
                            prizes[1] = 300;
                            prizes[2] = 500;
                            prizes[3] = 500;
                            prizes[4] = 100;
                            prizes[5] = 100;
                            prizes[6] = 100;
                            prizes[7] = 100;
                            prizes[8] = 100;
                            prizes[9] = 1000;
                            count = 10;
                            bonusCount = 2;
                            break;
                        case 2:
                            prizes[0] = 2000;
                            prizes[1] = 1000;
                            prizes[2] = 1000;
                            count = 3;
                            bonusCount = 1;
                            break;
                    }
                    break;
                case 4:
                    prize = 7000;
                    count = 0;
                    bonusCount = 0;

                    switch (variant) {
                        case 0:
                            prizes[0] = 3000;
                            prizes[1] = 1000;
                            prizes[2] = 500;
                            prizes[3] = 300;
                            prizes[4] = 200;
                            prizes[5] = 100;
                            prizes[6] = 100;
                            prizes[7] = 100;
                            prizes[8] = 100;
                            prizes[9] = 100;
                            prizes[10] = 100;
                            prizes[11] = 100;
                            prizes[12] = 100;
                            prizes[13] = 100;
                            prizes[14] = 100;
                            count = 15;
                            bonusCount = 1;
                            break;
                        case 1:
                            prizes[0] = 2000;
                            prizes[1] = 2000;
                            prizes[2] = 1000;
                            prizes[3] = 1000;
                            count = 4;
                            bonusCount = 1;
                            break;
                        case 2:
                            prizes[0] = 1000;
                            count = 1;
                            // All six bonus slots are lit, covering 6000 of the 7000 with one 1000
                            // cell.
                            bonusCount = 6;
                            break;
                    }
                    break;
                case 5:
                    prize = 10000;
                    count = 0;
                    bonusCount = 0;

                    switch (variant) {
                        case 0:
                            prizes[0] = 300;
                            prizes[1] = 300;
                            prizes[2] = 200;
                            prizes[3] = 200;
                            prizes[4] = 500;
                            prizes[5] = 500;
                            prizes[6] = 1000;
                            prizes[7] = 2000;
                            prizes[8] = 5000;
                            count = 9;
                            break;
                        case 1:
                            prizes[0] = 2000;
                            prizes[1] = 3000;
                            prizes[2] = 500;
                            prizes[3] = 500;
                            prizes[4] = 500;
                            prizes[5] = 500;
                            prizes[6] = 500;
                            prizes[7] = 500;
                            count = 8;
                            bonusCount = 2;
                            break;
                        case 2:
                            prizes[0] = 1000;
                            prizes[1] = 1000;
                            prizes[2] = 1000;
                            prizes[3] = 1000;
                            prizes[4] = 500;
                            prizes[5] = 500;
                            prizes[6] = 2000;
                            count = 7;
                            bonusCount = 3;
                            break;
                    }
                    break;
                case 6:
                    prize = 20000;
                    count = 0;
                    bonusCount = 0;

                    switch (variant) {
                        case 0:
                            prizes[0] = 1000;
                            prizes[1] = 1000;
                            prizes[2] = 1000;
                            prizes[3] = 1000;
                            prizes[4] = 1000;
                            prizes[5] = 1000;
                            prizes[6] = 1000;
                            prizes[7] = 1000;
                            prizes[8] = 1000;
                            prizes[9] = 1000;
                            prizes[10] = 1000;
                            prizes[11] = 1000;
                            prizes[12] = 1000;
                            prizes[13] = 1000;
                            prizes[14] = 1000;
                            prizes[15] = 1000;
                            prizes[16] = 1000;
                            prizes[17] = 1000;
                            prizes[18] = 1000;
                            prizes[19] = 1000;
                            count = 20;
                            break;
                        case 1:
                            prizes[0] = 5000;
                            prizes[1] = 5000;
                            prizes[2] = 2000;
                            prizes[3] = 2000;
                            prizes[4] = 1000;
                            prizes[5] = 1000;
                            prizes[6] = 1000;
                            count = 7;
                            bonusCount = 3;
                            break;
                        case 2:
                            // A 10000 cell, four 1000 cells and six lit slots give 20000.
                            prizes[0] = 10000;
                            prizes[1] = 1000;
                            prizes[2] = 1000;
                            prizes[3] = 1000;
                            prizes[4] = 1000;
                            count = 5;
                            bonusCount = 6;
                            break;
                    }
                    break;
                case 7:
                    prize = 50000;
                    count = 0;
                    bonusCount = 0;

                    switch (variant) {
                        case 0:
                            prizes[0] = 2000;
                            prizes[1] = 2000;
                            prizes[2] = 2000;
                            prizes[3] = 2000;
                            prizes[4] = 2000;
                            prizes[5] = 2000;
                            prizes[6] = 2000;
                            prizes[7] = 2000;
                            prizes[8] = 2000;
                            prizes[9] = 2000;
                            prizes[10] = 2000;
                            prizes[11] = 2000;
                            prizes[12] = 2000;
                            prizes[13] = 2000;
                            prizes[14] = 2000;
                            prizes[15] = 2000;
                            prizes[16] = 2000;
                            prizes[17] = 2000;
                            prizes[18] = 2000;
                            prizes[19] = 2000;
                            prizes[20] = 2000;
                            prizes[21] = 2000;
                            prizes[22] = 2000;
                            prizes[23] = 2000;
                            // Every cell wins here, so the filler loop below adds nothing for this
                            // layout.
                            count = 24;
                            bonusCount = 2;
                            break;
                        case 1:
                            prizes[0] = 20000;
                            prizes[1] = 10000;
                            prizes[2] = 5000;
                            prizes[3] = 5000;
                            prizes[4] = 2000;
                            prizes[5] = 2000;
                            prizes[6] = 2000;
                            prizes[7] = 2000;
                            prizes[8] = 2000;
                            count = 9;
                            break;
                        case 2:
                            prizes[0] = 10000;
                            prizes[1] = 10000;
                            prizes[2] = 5000;
                            prizes[3] = 5000;
                            prizes[4] = 5000;
                            prizes[5] = 5000;
                            prizes[6] = 2000;
                            prizes[7] = 2000;
                            prizes[8] = 1000;
                            prizes[9] = 1000;
                            prizes[10] = 1000;
                            prizes[11] = 1000;
                            prizes[12] = 1000;
                            prizes[13] = 1000;
                            count = 14;
                            break;
                    }
                    break;
                case 8:
                    prize = 100000;
                    count = 0;
                    bonusCount = 0;
                    switch (variant){
                        case 0:
                            prizes[0] = 10000;
                            prizes[1] = 10000;
                            prizes[2] = 10000;
                            prizes[3] = 10000;
                            prizes[4] = 10000;
                            prizes[5] = 50000;
                            count = 6;
                            break;
                        case 1:
                            prizes[0] = 20000;
                            prizes[1] = 20000;
                            prizes[2] = 20000;
                            prizes[3] = 5000;
                            prizes[4] = 5000;
                            prizes[5] = 5000;
                            prizes[6] = 5000;
                            prizes[7] = 5000;
                            prizes[8] = 5000;
                            prizes[9] = 1000;
                            prizes[10] = 1000;
                            prizes[11] = 1000;
                            prizes[12] = 1000;
                            count = 13;
                            bonusCount = 6;
                            break;
                        case 2:
                            prizes[0] = 20000;
                            prizes[1] = 20000;
                            prizes[2] = 30000;
                            prizes[3] = 30000;
                            count = 4;
                            break;
                    }
                    break;
                case 9:
                    prize = 200000;
                    count = 0;
                    bonusCount = 0;
                    switch (variant){
                        case 0:
                            prizes[0] = 10000;
                            prizes[1] = 10000;
                            prizes[2] = 10000;
                            prizes[3] = 10000;
                            prizes[4] = 10000;
                            prizes[5] = 50000;
                            prizes[6] = 50000;
                            prizes[7] = 50000;
                            count = 8;
                            break;
                        case 1:
                            prizes[0] = 20000;
                            prizes[1] = 20000;
                            prizes[2] = 20000;
                            prizes[3] = 20000;
                            prizes[4] = 20000;
                            prizes[5] = 20000;
                            prizes[6] = 20000;
                            prizes[7] = 20000;
                            prizes[8] = 20000;
                            prizes[9] = 20000;
                            count = 10;
                            break;
                        case 2:
                            prizes[0] = 50000;
                            prizes[1] = 50000;
                            prizes[2] = 50000;
                            prizes[3] = 50000;
                            count = 4;
                            break;
                    }
                    break;
                case 10:
                    prize = 1000000;
                    count = 0;
                    bonusCount = 0;
                    switch (variant){
                        // All three variants share one layout of twenty 50000 cells and no bonus
                        // slots.
                        case 0:                        case 1:
                        case 2:
                            prizes[0] = 50000;
                            prizes[1] = 50000;
                            prizes[2] = 50000;
                            prizes[3] = 50000;
                            prizes[4] = 50000;
                            prizes[5] = 50000;
                            prizes[6] = 50000;
                            prizes[7] = 50000;
                            prizes[8] = 50000;
                            prizes[9] = 50000;
                            prizes[10] = 50000;
                            prizes[11] = 50000;
                            prizes[12] = 50000;
                            prizes[13] = 50000;
                            prizes[14] = 50000;
                            prizes[15] = 50000;
                            prizes[16] = 50000;
                            prizes[17] = 50000;
                            prizes[18] = 50000;
                            prizes[19] = 50000;
                            count = 20;
                            break;
                    }
                    break;
                default:
                    break;
            }
        else
            prize = 0;

        // Cells from count to 23 get non-winning amounts; on a loss count is 0, so the whole grid
        // is filler, and when count is 24 nothing is filled.
        for(index=count;index<numbers.length;index++){
            prizes[index] = randomAmount();
        }

        // Each winning number is drawn from 0..99; the loops below redraw later entries until all
        // four differ.
        winNumbers[0] = GameUtils.random.nextInt(100);
        winNumbers[1] = GameUtils.random.nextInt(100);
        winNumbers[2] = GameUtils.random.nextInt(100);
        winNumbers[3] = GameUtils.random.nextInt(100);
        // the four winning numbers must be distinct
        while(winNumbers[1]==winNumbers[0]) winNumbers[1] = GameUtils.random.nextInt(100);
        while(winNumbers[2]==winNumbers[0] || winNumbers[2]==winNumbers[1]) winNumbers[2] = GameUtils.random.nextInt(100);
        while(winNumbers[3]==winNumbers[0] || winNumbers[3]==winNumbers[1] || winNumbers[3]==winNumbers[2]) winNumbers[3] = GameUtils.random.nextInt(100);

        // Assigns every cell a number and a kind. Winning cells reuse a winning number, and filler
        // cells get one that matches none.
        for(index=0;index<numbers.length;index++){
            if(index<count){
                // Any of the four winning numbers may be reused, so several winning cells can show
                // the same number.
                numbers[index] = winNumbers[GameUtils.random.nextInt(4)];
                // Amounts under 1000 only get kind 0 or 1, so they are never divided.
                if(prizes[index]<1000)
                    kinds[index] = GameUtils.random.nextInt(2);
                else {
                    // Amounts of 1000 or more may get kind 2, shown divided by 5 (5000 becomes
                    // 1000), or kind 3, divided by 10 (5000 becomes 500). The division is exact
                    // because every such amount in the tables is a multiple of 1000. Only the
                    // cell's amount changes; prize keeps the drawn value.
                    kinds[index] = GameUtils.random.nextInt(4);
                    if(kinds[index]==2)
                        prizes[index] = prizes[index] / 5;
                    else if(kinds[index]==3)
                        prizes[index] = prizes[index] / 10;
                }
            }else{
                // Redrawn until it differs from all four winning numbers, so a filler cell never
                // matches; 96 of the 100 values qualify, so the loop ends quickly.
                numbers[index] = GameUtils.random.nextInt(100);
                while(numbers[index]==winNumbers[0] || numbers[index]==winNumbers[1] || numbers[index]==winNumbers[2] || numbers[index]==winNumbers[3])
                    numbers[index] = GameUtils.random.nextInt(100);
                // Filler cells always show their number as plain text.
                kinds[index] = 0;
            }
        }

        // The first bonusCount flags are set to 1; their screen order is shuffled when the
        // elements are built.
        for (index=0;index<bonusFlags.length;index++){
            if(index<bonusCount)
                bonusFlags[index] = 1;
            else
                bonusFlags[index] = 0;
        }

        result = new CardModel();
        // Text sizes scale with DisplayScale.scale, like every coordinate below.
        float[] numberSize = {10f * DisplayScale.scale};
        float[] amountSize = {6f * DisplayScale.scale};
        // pos maps each cell index to a screen slot; without it, winning cells 0..count-1 would
        // always land in the first slots of the grid.
        int[] pos = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23});
        // Slots 0..3 form a top row of four columns, and slots 4..23 form four rows of five, whose
        // first column is at 23. xPos1/yPos1 place the number text, xPos2/yPos2 the icon, and
        // xPos3/yPos3 the amount. Example: slot 4 shows its number at (23,158) and its amount at
        // (17,171), times the scale.
        float[] xPos1 = { 51 * DisplayScale.scale, 80 * DisplayScale.scale, 108 * DisplayScale.scale, 137 * DisplayScale.scale, 23 * DisplayScale.scale, 51 * DisplayScale.scale,
                80 * DisplayScale.scale, 108 * DisplayScale.scale, 137 * DisplayScale.scale, 23 * DisplayScale.scale,
                51 * DisplayScale.scale, 80 * DisplayScale.scale, 108 * DisplayScale.scale, 137 * DisplayScale.scale, 23 * DisplayScale.scale,
                51 * DisplayScale.scale, 80 * DisplayScale.scale, 108 * DisplayScale.scale, 137 * DisplayScale.scale, 23 * DisplayScale.scale,
                51 * DisplayScale.scale, 80 * DisplayScale.scale, 108 * DisplayScale.scale, 137 * DisplayScale.scale };
        float[] xPos2 = { 49 * DisplayScale.scale, 78 * DisplayScale.scale, 106 * DisplayScale.scale, 135 * DisplayScale.scale, 21 * DisplayScale.scale, 49 * DisplayScale.scale,
                78 * DisplayScale.scale, 106 * DisplayScale.scale, 135 * DisplayScale.scale, 21 * DisplayScale.scale,
                49 * DisplayScale.scale, 78 * DisplayScale.scale, 106 * DisplayScale.scale, 135 * DisplayScale.scale, 21 * DisplayScale.scale,
                49 * DisplayScale.scale, 78 * DisplayScale.scale, 106 * DisplayScale.scale, 135 * DisplayScale.scale, 21 * DisplayScale.scale,
                49 * DisplayScale.scale, 78 * DisplayScale.scale, 106 * DisplayScale.scale, 135 * DisplayScale.scale };
        float[] xPos3 = { 46 * DisplayScale.scale, 74 * DisplayScale.scale, 102 * DisplayScale.scale, 131 * DisplayScale.scale, 17 * DisplayScale.scale, 46 * DisplayScale.scale,
                74 * DisplayScale.scale, 102 * DisplayScale.scale, 131 * DisplayScale.scale, 17 * DisplayScale.scale,
                46 * DisplayScale.scale, 74 * DisplayScale.scale, 102 * DisplayScale.scale, 131 * DisplayScale.scale, 17 * DisplayScale.scale,
                46 * DisplayScale.scale, 74 * DisplayScale.scale, 102 * DisplayScale.scale, 131 * DisplayScale.scale, 17 * DisplayScale.scale,
                46 * DisplayScale.scale, 74 * DisplayScale.scale, 102 * DisplayScale.scale, 131 * DisplayScale.scale };
        // Number rows sit at 124, 158, 193, 227 and 262; icons sit 7 to 9 units higher (yPos2) and
        // amounts 13 units lower (yPos3), with the three x tables shifted a few units left of each
        // other.
        float[] yPos1 = { 124 * DisplayScale.scale, 124 * DisplayScale.scale, 124 * DisplayScale.scale, 124 * DisplayScale.scale, 158 * DisplayScale.scale, 158 * DisplayScale.scale,
                158 * DisplayScale.scale, 158 * DisplayScale.scale, 158 * DisplayScale.scale, 193 * DisplayScale.scale,
                193 * DisplayScale.scale, 193 * DisplayScale.scale, 193 * DisplayScale.scale, 193 * DisplayScale.scale, 227 * DisplayScale.scale,
                227 * DisplayScale.scale, 227 * DisplayScale.scale, 227 * DisplayScale.scale, 227 * DisplayScale.scale, 262 * DisplayScale.scale,
                262 * DisplayScale.scale, 262 * DisplayScale.scale, 262 * DisplayScale.scale, 262 * DisplayScale.scale };
        float[] yPos2 = { 115 * DisplayScale.scale, 115 * DisplayScale.scale, 115 * DisplayScale.scale, 115 * DisplayScale.scale, 150 * DisplayScale.scale, 150 * DisplayScale.scale,
                150 * DisplayScale.scale, 150 * DisplayScale.scale, 150 * DisplayScale.scale, 185 * DisplayScale.scale,
                185 * DisplayScale.scale, 185 * DisplayScale.scale, 185 * DisplayScale.scale, 185 * DisplayScale.scale, 220 * DisplayScale.scale,
                220 * DisplayScale.scale, 220 * DisplayScale.scale, 220 * DisplayScale.scale, 220 * DisplayScale.scale, 254 * DisplayScale.scale,
                254 * DisplayScale.scale, 254 * DisplayScale.scale, 254 * DisplayScale.scale, 254 * DisplayScale.scale };
        float[] yPos3 = { 137 * DisplayScale.scale, 137 * DisplayScale.scale, 137 * DisplayScale.scale, 137 * DisplayScale.scale, 171 * DisplayScale.scale, 171 * DisplayScale.scale,
                171 * DisplayScale.scale, 171 * DisplayScale.scale, 171 * DisplayScale.scale, 206 * DisplayScale.scale,
                206 * DisplayScale.scale, 206 * DisplayScale.scale, 206 * DisplayScale.scale, 206 * DisplayScale.scale, 240 * DisplayScale.scale,
                240 * DisplayScale.scale, 240 * DisplayScale.scale, 240 * DisplayScale.scale, 240 * DisplayScale.scale, 275 * DisplayScale.scale,
                275 * DisplayScale.scale, 275 * DisplayScale.scale, 275 * DisplayScale.scale, 275 * DisplayScale.scale };
        // Each cell appends two elements in order, its number or icon and then its amount, both
        // placed at slot pos[num].
        for(index=0; index<24; index++){
            int num = index;
            // Kind 0 shows numbers[num] as text; any other kind shows icons[kinds[num]] in its
            // place, so that cell's number is drawn but never displayed.
            if(kinds[num]==0)
                result.elements.add(new CardElement(false, 1, new float[]{xPos1[pos[num]]}, new float[]{yPos1[pos[num]]}, new String[]{String.valueOf(numbers[num])}, numberSize, new int[]{Color.BLACK}));
            else
                result.elements.add(new CardElement(false, 1, new boolean[]{true}, new float[]{xPos2[pos[num]]}, new float[]{yPos2[pos[num]]}, new int[]{icons[kinds[num]]}, new float[]{0f}, new int[]{0}));
            // The first argument is true only for winning cells (num < count). The amount is
            // formatted with the default locale's grouping, e.g. 10000 as $10,000 in English
            // locales.
            result.elements.add(new CardElement(num < count, 1, new float[]{xPos3[pos[num]]}, new float[]{yPos3[pos[num]]}, new String[]{String.format("$%,d", prizes[num])}, amountSize, new int[]{Color.BLACK}));
        }
        // The four winning numbers sit in a row at 91, lined up with the columns of the grid's top
        // row and drawn larger (11 against 10).
        result.elements.add(new CardElement(false, 1, new float[]{51 * DisplayScale.scale}, new float[]{91*DisplayScale.scale}, new String[]{String.valueOf(winNumbers[0])}, new float[]{11*DisplayScale.scale}, new int[]{Color.BLACK}));
        result.elements.add(new CardElement(false, 1, new float[]{80 * DisplayScale.scale}, new float[]{91*DisplayScale.scale}, new String[]{String.valueOf(winNumbers[1])}, new float[]{11*DisplayScale.scale}, new int[]{Color.BLACK}));
        result.elements.add(new CardElement(false, 1, new float[]{109 * DisplayScale.scale}, new float[]{91*DisplayScale.scale}, new String[]{String.valueOf(winNumbers[2])}, new float[]{11*DisplayScale.scale}, new int[]{Color.BLACK}));
        result.elements.add(new CardElement(false, 1, new float[]{137 * DisplayScale.scale}, new float[]{91*DisplayScale.scale}, new String[]{String.valueOf(winNumbers[3])}, new float[]{11*DisplayScale.scale}, new int[]{Color.BLACK}));

        // A fresh shuffle of the six bonus positions, independent of the grid's.
        pos = shuffle(new int[]{0, 1, 2, 3, 4, 5});
        // Six bonus slots 20 units apart on one line at 304.
        float[] bx = {38 * DisplayScale.scale, 58 * DisplayScale.scale, 78 * DisplayScale.scale, 98 * DisplayScale.scale, 118 * DisplayScale.scale, 138 * DisplayScale.scale };
        float[] by = {304 * DisplayScale.scale, 304 * DisplayScale.scale, 304 * DisplayScale.scale, 304 * DisplayScale.scale, 304 * DisplayScale.scale, 304 * DisplayScale.scale };
        for(index=0;index<bonusFlags.length;index++){
            // The flag is read by index and placed at the shuffled position pos[index].
            boolean bonusLit = bonusFlags[index]==1;
            // A lit slot shows icons[1] and an unlit one icons[0], because the flag value is the
            // icon index.
            result.elements.add(new CardElement(bonusLit, 1, new boolean[]{true}, new float[]{bx[pos[index]]}, new float[]{by[pos[index]]}, new int[]{icons[bonusFlags[index]]}, new float[]{0f}, new int[]{0}));
        }
        // Both values come from the draw; on a loss prize was set to 0 above.
        result.setWon(won);
        result.setPrize(prize);
        return result;
    }

    /**
     * Uniform pick from 12 amounts between 100 and 50000. It is used only for non-winning cells,
     * so a losing cell can show a larger amount than the card's prize.
     */
    public static int randomAmount(){
        int[] values = new int[]{100,200,300,500,1000,2000,3000,5000,10000,20000,30000,50000};
        return values[GameUtils.random.nextInt(values.length)];
    }

    /**
     * The mode becomes generateCard's repeat argument, so 1 forces a win, 2 forces a loss, and
     * other values draw once.
     */
    @Override
    public CardModel buildCardModel(Context context, int mode) {
        return generateCard(context, mode);
    }

    @Override
    public int getFingerSize() {
        return 15;
    }

    @Override public int getFaceImageRes() { return faceResId; }

    @Override
    public int getCoverImageRes() {
        return coverResId;
    }

    @Override
    public int getShopImageRes() {
        return shopResId;
    }

    @Override public int getPrizeImageRes() {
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
     * Returns 0 until the first generateCard call, since the static field starts at zero.
     */
    @Override
    public int getCardValue() {
        return prize;
    }

    @Override
    public int getDesignWidth() {
        return designWidth;
    }

    /**
     * Fixed at 0; generateCard builds and lights its bonus slots without reading this value.
     */
    @Override
    public int getBonusMode() {
        return 0;
    }
}
