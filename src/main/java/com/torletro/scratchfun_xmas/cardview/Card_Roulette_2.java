/*
 * Generates the result of one roulette-style scratch card priced at 10 and lays it out as a
 * CardModel of text and image elements. createResult first draws a prize tier from weightTable,
 * repeating the draw as the winner-maker mode requires. It then picks a multiplier that divides
 * that prize into a whole on-card amount and draws three row numbers that differ from the winning
 * number and from each other. On a win it overwrites one row with the winning number and the
 * divided amount. The rows, the multiplier and a wheel highlight at the winning number's spot
 * become elements, and the model is marked won or lost with its prize. All results live in static
 * fields, so getCardValue reports the prize of the latest createResult call on this class,
 * whichever instance made it.
 */
package com.torletro.scratchfun_xmas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.torletro.scratchfun_xmas.R;

import display.DisplayScale;
import model.CardElement;
import model.CardModel;
import app.effects.GameUtils;

public class Card_Roulette_2 extends ScratchCardBase {
    public static int price = 10;
    public static int designWidth = 250;
    public static int shopResId = R.drawable.roulette_2;
    public static int faceResId = R.drawable.roulette_background_2;
    public static int coverResId = R.drawable.roulette_chip_2;
    public static int prizeTableResId = R.drawable.roulette_table_2;
    public static int infoIconResId = R.drawable.button_2;
    /**
     * Drawable placed over the wheel at the winning number's coordinates on every card, won or
     * lost.
     */
    private static int highlight = R.drawable.roulette_number_highlight_2;

    private static int[] spinNumbers;   // 번호
    private static int[] amounts;       // 금액
    /**
     * Static, so it is shared by every instance and overwritten by each createResult call;
     * getCardValue returns it.
     */
    private static int winAmount;       // 획득 금액
    private static int multiplier;      // 배수
    private static int winningNumber;   // 표시할 번호
    private static CardModel result;

    // {당첨 금액, 가중치(10000 기준)}
    private static final int[][] weightTable = {
            {10, 1000},
            {20, 500},
            {30, 100},
            {50, 200},
            {80, 300},
            {100, 500},
            {200, 200},
            {300, 50},
            {500, 25},
            {1000, 10},
            {6000, 5}
    };

    /**
     * Uniform pick from 11 amounts. In createResult it fills all three row amounts as decoys
     * before a win overwrites one of them. It includes 5, which is not a prize tier, so decoys are
     * not limited to prize values.
     */
    public static int randomPayout() {
        int[] payouts = {5, 10, 20, 30, 50, 100, 200, 300, 500, 1000, 6000};
        return payouts[GameUtils.random.nextInt(payouts.length)];
    }

    // 위너_메이커 : 0 중립(neutral), 1 당첨(winner), 2 꽝(loser), 3 꽝이면 한 번 더 추첨
    public static CardModel createResult(
            final Context context,
            final int i_winner_maker
    ) {
        // Counts draws of the loop below; only mode 3 reads it.
        int attempts = 0;
        spinNumbers = new int[3];
        amounts = new int[3];

        boolean winner = false;
        // The tier weights add up to 2890, so one draw wins with probability 2890 / 10000 = 28.9%;
        // rand values 2890..9999 pass every cumulative bound and leave winner false.
        int totalWeight = 10000;
        int rand = 0;
        int cumulative = 0;
        int tier = 0;                   // 베팅별 winAmount 설정
        // Mode 1 redraws until a tier is hit and mode 2 until none is. Mode 3 redraws a miss once,
        // so it makes at most two draws. Mode 0, or any other value, keeps the first draw. winner
        // is reset on each pass so a hit from an earlier pass cannot carry into a miss.
        do {
            winner = false;
            attempts++;
            rand = GameUtils.random.nextInt(totalWeight);
            cumulative = 0;
            // Walks the running weight total. For example, rand 1600 passes the totals 1000, 1500
            // and 1600 (not below 1600) and stops at 1800, giving tier 3 with prize 50.
            for (int i = 0; i < weightTable.length; i++) {
                cumulative += weightTable[i][1];
                if (rand < cumulative) {
                    winAmount = weightTable[i][0];
                    tier = i;
                    winner = true;
                    break;
                }
            }
        } while ((i_winner_maker == 1 && !winner)      //당첨
                || (i_winner_maker == 2 && winner)     //꽝
                || (!winner && attempts < 2 && i_winner_maker == 3));

        // Picks one of the three ways the tier below can split its prize into an amount and a
        // multiplier.
        int amountIndex = GameUtils.random.nextInt(3);     //0,1,2 랜덤추출 인덱스

        // Each case sets a multiplier that divides the tier's prize exactly; winAmount /
        // multiplier later becomes the winning row's amount. For example, tier 6 with amountIndex
        // 2 shows $40 beside x5, since 200 / 5 = 40. Where two cases share multiplier 1, that
        // split is twice as likely. A new multiplier must divide the prize exactly, or the integer
        // division below truncates it.
        if (winner) {
            switch (tier) {
                case 0:  // 10
                    switch (amountIndex) {
                        case 0:
                        case 1:
                            multiplier = 1;
                            break;
                        case 2:
                            multiplier = 2; // 5//x2
                            break;
                    }
                    winAmount = 10;
                    break;
                case 1:  // 20
                    switch (amountIndex) {
                        case 0:
                            multiplier = 1;
                            break;
                        case 1:
                            multiplier = 2; // 10//x2
                            break;
                        case 2:
                            multiplier = 4; // 5//x4
                            break;
                    }
                    winAmount = 20;  // 당첨
                    break;
                case 2:  // 30
                    switch (amountIndex) {
                        case 0:
                            multiplier = 1;
                            break;
                        case 1:
                            multiplier = 3; // 10//x3
                            break;
                        case 2:
                            multiplier = 6; // 5//x6
                            break;
                    }
                    winAmount = 30;  // 당첨
                    break;
                case 3:  // 50
                    switch (amountIndex) {
                        case 0:
                        case 1:
                            multiplier = 1;
                            break;
                        case 2:
                            multiplier = 5;
                            break;
                    }
                    winAmount = 50;
                    break;
                case 4:  // 80
                    switch (amountIndex) {
                        case 0:
                            multiplier = 1;
                            break;
                        case 1:
                            multiplier = 4; // 20//x4
                            break;
                        case 2:
                            multiplier = 8; // 10//x8
                            break;
                    }
                    winAmount = 80;  // 당첨
                    break;
                case 5:  // 100
                    switch (amountIndex) {
                        case 0:
                        case 1:
                            multiplier = 1;
                            break;
                        case 2:
                            multiplier = 5;
                            break;
                    }
                    winAmount = 100;
                    break;
                case 6:  // 200
                    switch (amountIndex) {
                        case 0:
                            multiplier = 1;
                            break;
                        case 1:
                            multiplier = 2; // 100//x2
                            break;
                        case 2:
                            multiplier = 5; // 40//x5
                            break;
                    }
                    winAmount = 200;  // 당첨
                    break;
                case 7:  // 300
                    switch (amountIndex) {
                        case 0:
                            multiplier = 1;
                            break;
                        case 1:
                            multiplier = 3; // 100//x3
                            break;
                        case 2:
                            multiplier = 6; // 50//x6
                            break;
                    }
                    winAmount = 300;  // 당첨
                    break;
                case 8:  // 500
                    switch (amountIndex) {
                        case 0:
                        case 1:
                            multiplier = 1;
                            break;
                        case 2:
                            multiplier = 5;
                            break;
                    }
                    winAmount = 500;
                    break;
                case 9:  // 1000
                    switch (amountIndex) {
                        case 0:
                        case 1:
                            multiplier = 1;
                            break;
                        case 2:
                            multiplier = 5;
                            break;
                    }
                    winAmount = 1000;
                    break;
                case 10:  // 6000
                    switch (amountIndex) {
                        case 0:
                            multiplier = 1;
                            break;
                        case 1:
                            multiplier = 3; // 2000//x3
                            break;
                        case 2:
                            multiplier = 6; // 1000//x6
                            break;
                    }
                    winAmount = 6000;  // 당첨
                    break;
            }
        } else {
            // A losing card still shows a multiplier and reports a prize of 0. This also clears
            // any winAmount left by a hit during a mode 2 redraw.
            multiplier = randomPickMultiplier();
            winAmount = 0;
        }

        // Decoy amounts for all three rows; on a win one is replaced below.
        for (int s = 0; s < 3; s++) {
            amounts[s] = randomPayout();
        }

        // Numbers run 0..36, which is also the index range of the 37 entries in poi_pos.
        winningNumber = GameUtils.random.nextInt(37);   // 당첨번호 (winner)
        spinNumbers[0] = GameUtils.random.nextInt(37);  // 숫자
        spinNumbers[1] = GameUtils.random.nextInt(37);
        spinNumbers[2] = GameUtils.random.nextInt(37);

        // 당첨번호와도, 서로 간에도 겹치지 않게 다시 뽑음
        while (spinNumbers[0] == winningNumber) {
            spinNumbers[0] = GameUtils.random.nextInt(37);
        }
        // After these rerolls no row holds the winning number, so a losing card never shows it. A
        // winning card shows it in exactly one row after the step below.
        while (spinNumbers[1] == winningNumber || spinNumbers[1] == spinNumbers[0]) {
            spinNumbers[1] = GameUtils.random.nextInt(37);
        }
        while (spinNumbers[2] == winningNumber || spinNumbers[2] == spinNumbers[0] || spinNumbers[2] == spinNumbers[1]) {
            spinNumbers[2] = GameUtils.random.nextInt(37);
        }

        // 추첨 번호에 기반한 '숫자/금액' 세팅
        int winningRow = -1; 	// -1: 당첨 행 없음
        if (winner) {
            // Only the chosen row takes the winning number, and its amount times the multiplier
            // gives the prize; for example, 80 with x8 shows $10.
            winningRow = GameUtils.random.nextInt(3); 	//0 ~ 2
            spinNumbers[winningRow] = winningNumber; 	//해당 {동적숫자} 인덱스에 당첨번호 지정
            amounts[winningRow] = winAmount / multiplier; 			//해당 {동적금액} 인덱스에 추첨금액 지정
        }

        // 카드 정보 기록
        result = new CardModel();

        // Positions are design coordinates multiplied by DisplayScale.scale; index 0 is the number
        // text and index 1 the amount text.
        float[] lucky3_textSize = new float[] {15.0f*DisplayScale.scale, 12.0f*DisplayScale.scale};  // 번호, 금액
        // Maps each row to one of the three screen slots, so a row's slot does not follow from its
        // index. Each entry indexes the position arrays and must be 0, 1 or 2.
        int[] lucky3_row_index = shuffle(new int[] {0, 1, 2});
        float[] lucky3_numberXpos = new float[] {85.0f*DisplayScale.scale, 143.0f*DisplayScale.scale, 203.0f*DisplayScale.scale};
        float[] lucky3_amountXpos = new float[] {74.0f*DisplayScale.scale, 132.0f*DisplayScale.scale, 192.0f*DisplayScale.scale};
        float[] lucky3_numberYpos = new float[] {298.0f*DisplayScale.scale, 298.0f*DisplayScale.scale, 298.0f*DisplayScale.scale};
        float[] lucky3_amountYpos = new float[] {311.0f*DisplayScale.scale, 311.0f*DisplayScale.scale, 311.0f*DisplayScale.scale};

        // Each row becomes a two-text element: its number, and its amount formatted with grouping
        // commas (6000 shows as $6,000). Only the winning row passes true as the first argument;
        // on a loss winningRow is -1, so no row does.
        for (int row = 0; row < 3; row++) {
            int pos = lucky3_row_index[row];
            result.elements.add(new CardElement(
                    winningRow == row,
                    2,
                    new float[] {  //xPos[]
                            lucky3_numberXpos[pos],
                            lucky3_amountXpos[pos],
                    },
                    new float[] { //yPos[]
                            lucky3_numberYpos[pos],
                            lucky3_amountYpos[pos],
                    },
                    new String[] {  //text[]
                            String.valueOf(spinNumbers[row]),
                            String.format("$%,d", amounts[row]),
                    },
                    lucky3_textSize,
                    new int[] {
                            Color.BLACK,
                            Color.BLACK
                    } //colors[]
            ));
        }

        // Multiplier
        result.elements.add(new CardElement(
                winningRow != -1,
                1,
                new float[] {  //xPos[]
                        118f*DisplayScale.scale,
                },
                new float[] { //yPos[]
                        133f*DisplayScale.scale,
                },
                new String[] {  //text[]
                        "x"+multiplier,
                },
                new float[] { 14f*DisplayScale.scale },    //textSize[]
                new int[] {
                        Color.BLACK
                } //colors[]
        ));

        // 룰렛판 번호(0~36)별 하이라이트 좌표
        float[][] poi_pos = {
                {120.0f, 52.0f}, {69.0f, 177.0f}, {185.0f, 84.0f}, {95.0f, 52.0f},
                {166.0f, 67.0f}, {114.0f, 198.0f}, {187.0f, 132.0f}, {61.0f, 87.0f}, {152.0f, 192.0f},
                {56.0f, 131.0f}, {126.0f, 196.0f}, {172.0f, 175.0f}, {77.0f, 69.0f}, {189.0f, 157.0f},
                {54.0f, 157.0f}, {143.0f, 61.0f}, {90.0f, 192.0f}, {193.0f, 108.0f}, {51.0f, 109.0f},
                {157.0f, 57.0f}, {69.0f, 163.0f}, {174.0f, 76.0f}, {45.0f, 120.0f}, {138.0f, 190.0f},
                {102.0f, 193.0f}, {185.0f, 98.0f}, {108.0f, 49.0f}, {188.0f, 143.0f}, {72.0f, 80.0f},
                {59.0f, 100.0f}, {159.0f, 180.0f}, {52.0f, 144.0f}, {133.0f, 49.0f}, {82.0f, 181.0f},
                {194.0f, 120.0f}, {89.0f, 66.0f}, {176.0f, 163.0f}
        };

        // 룰렛판 위 당첨번호 하이라이트 이미지
        result.elements.add(new CardElement(
                false,
                1,
                new boolean[] {
                        true
                },
                new float[] {  //xPos[]
                        poi_pos[winningNumber][0]*DisplayScale.scale,
                },
                new float[] { //yPos[]
                        poi_pos[winningNumber][1]*DisplayScale.scale,
                },
                new int[] {  //resIds[]
                        highlight
                },
                new float[] { 0.0f },
                new int[] { 0 }
        ));

        // Flag and prize must match the elements above. A win has one row showing winningNumber
        // with winAmount / multiplier and a flagged multiplier element. A loss has prize 0, and
        // the highlight is placed at poi_pos[winningNumber] either way.
        result.setWon(winner);
        result.setPrize(winAmount);

        // The same object also stays in the static result field until the next call.
        return result;
    }

    /**
     * Picks a losing card's multiplier from the same seven values the winning splits use, each
     * with probability 1/7.
     */
    private static int randomPickMultiplier() {
        int[] mults = {1, 2, 3, 4, 5, 6, 8};
        return mults[GameUtils.random.nextInt(mults.length)];
    }

    @Override
    public CardModel buildCardModel(Context context, int i_winner_maker) {
        // Delegates to the static createResult, so each call replaces the state shared by every
        // instance.
        return createResult(context, i_winner_maker);
    }

    @Override
    public int getFingerSize() {
        return 15;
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
        // Prize of the most recent createResult on this class, or 0 after a loss; nothing is
        // stored per instance.
        return winAmount;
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
