/*
 * Generates the result of an 80-priced roulette scratch card with two bets, a number bet and a
 * 0–18 / 19–36 range bet, and lays it out as a CardModel. createResult draws a prize tier from
 * weightTable, then picks one of three ways to reach that prize. Each way sets which bets win, the
 * range stake and a multiplier, so that (row amount of a won number bet + stake of a won range
 * bet) × multiplier equals the prize. It then draws three row numbers that avoid the winning
 * number and plants the winning number in one row only when the number bet wins. Elements are
 * added for the rows, the range bet, the multiplier and a wheel highlight. Results live in static
 * fields, so getCardValue returns the prize from the latest createResult call on this class.
 */
package com.torletro.scratchfun_xmas.cardview;

import android.content.Context;
import android.graphics.Color;

import com.torletro.scratchfun_xmas.R;

import display.DisplayScale;
import model.CardElement;
import model.CardModel;
import app.effects.GameUtils;

public class Card_Roulette_3 extends ScratchCardBase {
    public static int price = 80;
    public static int designWidth = 250;
    public static int shopResId = R.drawable.roulette_3;
    public static int faceResId = R.drawable.roulette_background_3;
    public static int coverResId = R.drawable.roulette_chip_3;
    public static int prizeTableResId = R.drawable.roulette_table_3;
    public static int infoIconResId = R.drawable.button_3;
    private static int highlight = R.drawable.roulette_number_highlight_2;

    private static int[] spinNumbers;   // 번호
    private static int[] amounts;       // 금액
    /**
     * Amount shown beside the range bet. On a range win it is that bet's share of the prize before
     * the multiplier; otherwise it is a decoy drawn from randomStake.
     */
    private static int stakeAmount;     // 기본스테이크 금액
    /**
     * Static and shared by every instance; overwritten by each createResult call and returned by
     * getCardValue.
     */
    private static int winAmount;       // 획득 금액
    private static int multiplier;      // 배수
    private static int winningNumber;   // 표시할 번호
    private static CardModel result;

    // {당첨 금액, 가중치(10000 기준)}
    private static final int[][] weightTable = {
            {80, 1500},
            {160, 500},
            {240, 500},
            {400, 300},
            {800, 300},
            {1600, 150},
            {2400, 100},
            {4000, 50},
            {8000, 30},
            {16000, 5},
            {90000, 1}
    };

    /**
     * Uniform pick from seven amounts. createResult uses it for decoy row amounts, for decoy
     * stakes on losses and for the stake shown on number-only wins.
     */
    public static int randomStake() {
        int[] stakes = {80, 160, 240, 400, 800, 1600, 3200};
        return stakes[GameUtils.random.nextInt(stakes.length)];
    }

    // 위너_메이커 : 0 중립(neutral), 1 당첨(winner), 2 꽝(loser)
    public static CardModel createResult(
            final Context context,
            final int i_winner_maker
    ) {
        // Counts draws of the loop below; read only by the mode 3 clause.
        int attempts = 0;
        spinNumbers = new int[3];
        amounts = new int[3];

        boolean winner = false;
        // The tier weights add up to 3436, so a single draw wins with probability 3436 / 10000 =
        // 34.36%; rand values 3436..9999 find no tier.
        int totalWeight = 10000;
        int rand = 0;
        int cumulative = 0;
        int tier = 0;                   // 베팅별 winAmount 설정
        // Mode 1 repeats until a tier is hit and mode 2 until none is; any other value keeps the
        // first draw. winner is reset on each pass so an earlier hit cannot survive a later miss.
        do {
            winner = false;
            attempts++;
            rand = GameUtils.random.nextInt(totalWeight);
            cumulative = 0;
            // Walks the running weight total. For example, rand 2500 passes the totals 1500, 2000
            // and 2500 (not below 2500) and stops at 2800, giving tier 3 with prize 400.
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
                || (!winner && attempts < 1 && i_winner_maker == 3));

        // Selects which of the tier's three splits below is used.
        int amountIndex = GameUtils.random.nextInt(3);     //0,1,2 랜덤추출 인덱스

        // posWin[]={범위 베팅 당첨(+$Stake), 번호 당첨}
        boolean[] posWin = new boolean[2];
        // Each case rebuilds the prize exactly. A range-only win pays stake × multiplier (tier 2
        // case 0: 80 × 3 = 240). A number-only win pays row amount × multiplier. A win on both
        // pays (row amount + stake) × multiplier (tier 4 case 0: (240 + 160) × 2 = 800). Every
        // case keeps winAmount divisible by multiplier and, when both bets win, winAmount /
        // multiplier above stakeAmount, so the row amount stays positive.
        if (winner) {
            switch (tier) {
                case 0:  // 80
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = false;
                            posWin[1] = true;
                            // On number-only wins the stake is shown but not counted toward the
                            // prize, so it is drawn at random.
                            stakeAmount = randomStake();
                            multiplier = 1;
                            break;
                        case 1:
                        case 2:
                            posWin[0] = true;
                            posWin[1] = false;
                            // Range-only win: no row gets the winning number, so the whole prize
                            // is stake 80 × 1.
                            stakeAmount = 80;
                            multiplier = 1;
                            break;
                    }
                    winAmount = 80;
                    break;
                case 1:  // 160
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = true;
                            posWin[1] = true;
                            stakeAmount = 80;
                            multiplier = 1;
                            break;
                        case 1:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 1;
                            break;
                        case 2:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 2;
                            break;
                    }
                    winAmount = 160;  // 당첨
                    break;
                case 2:  // 240
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = true;
                            posWin[1] = false;
                            stakeAmount = 80;
                            multiplier = 3;
                            break;
                        case 1:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 3;
                            break;
                        case 2:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 1;
                            break;
                    }
                    winAmount = 240;  // 당첨
                    break;
                case 3:  // 400
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = true;
                            posWin[1] = false;
                            stakeAmount = 80;
                            multiplier = 5;
                            break;
                        case 1:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 5;
                            break;
                        case 2:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 1;
                            break;
                    }
                    winAmount = 400;
                    break;
                case 4:  // 800
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = true;
                            posWin[1] = true;
                            stakeAmount = 160;
                            multiplier = 2;
                            break;
                        case 1:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 1;
                            break;
                        case 2:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 2;
                            break;
                    }
                    winAmount = 800;  // 당첨
                    break;
                case 5:  // 1600
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = true;
                            posWin[1] = true;
                            stakeAmount = 80;
                            multiplier = 5;
                            break;
                        case 1:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 4;
                            break;
                        case 2:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 2;
                            break;
                    }
                    winAmount = 1600;
                    break;
                case 6:  // 2400
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 3;
                            break;
                        case 1:
                            posWin[0] = true;
                            posWin[1] = true;
                            stakeAmount = 160;
                            multiplier = 6;
                            break;
                        case 2:
                            posWin[0] = true;
                            posWin[1] = true;
                            stakeAmount = 400;
                            multiplier = 2;
                            break;
                    }
                    winAmount = 2400;  // 당첨
                    break;
                case 7:  // 4000
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 5;
                            break;
                        case 1:
                            posWin[0] = true;
                            posWin[1] = true;
                            stakeAmount = 400;
                            multiplier = 5;
                            break;
                        case 2:
                            posWin[0] = true;
                            posWin[1] = true;
                            stakeAmount = 400;
                            multiplier = 2;
                            break;
                    }
                    winAmount = 4000;  // 당첨
                    break;
                case 8:  // 8000
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = true;
                            posWin[1] = false;
                            // In range-only splits of the top tiers, the stake is the full prize
                            // with multiplier 1.
                            stakeAmount = 8000;
                            multiplier = 1;
                            break;
                        case 1:
                            posWin[0] = true;
                            posWin[1] = true;
                            stakeAmount = 800;
                            multiplier = 2;
                            break;
                        case 2:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 5;
                            break;
                    }
                    winAmount = 8000;
                    break;
                case 9:  // 16000
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = true;
                            posWin[1] = false;
                            stakeAmount = 16000;
                            multiplier = 1;
                            break;
                        case 1:
                            posWin[0] = true;
                            posWin[1] = true;
                            stakeAmount = 400;
                            multiplier = 8;
                            break;
                        case 2:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 5;
                            break;
                    }
                    winAmount = 16000;
                    break;
                case 10:  // 90000
                    switch (amountIndex) {
                        case 0:
                            posWin[0] = true;
                            posWin[1] = false;
                            stakeAmount = 90000;
                            multiplier = 1;
                            break;
                        case 1:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            multiplier = 1;
                            break;
                        case 2:
                            posWin[0] = false;
                            posWin[1] = true;
                            stakeAmount = randomStake();
                            // The winning row shows 90000 / 9 = 10000.
                            multiplier = 9; // 10000//x9
                            break;
                    }
                    winAmount = 90000;
                    break;
            }
        } else {
            // On a loss both bets lose, and the multiplier and stake are decoys. winAmount is
            // cleared, including any value left by a hit during a mode 2 redraw.
            posWin[0] = false;
            posWin[1] = false;
            multiplier = randomPickMultiplier();
            stakeAmount = randomStake();
            winAmount = 0;
        }

        // Decoy row amounts; the winning row's amount is replaced below only when the number bet
        // wins.
        for (int s = 0; s < 3; s++) {
            amounts[s] = randomStake();
        }

        // Numbers run 0..36, matching the 37 entries of poi_pos and the two ranges 0–18 and 19–36.
        winningNumber = GameUtils.random.nextInt(37);   // 당첨번호 (winner)
        spinNumbers[0] = GameUtils.random.nextInt(37);  // 숫자
        spinNumbers[1] = GameUtils.random.nextInt(37);
        spinNumbers[2] = GameUtils.random.nextInt(37);

        // 당첨번호와도, 서로 간에도 겹치지 않게 다시 뽑음
        while (spinNumbers[0] == winningNumber) {
            spinNumbers[0] = GameUtils.random.nextInt(37);
        }
        // These rerolls keep every row apart from the winning number and from earlier rows, so the
        // number appears in a row only where it is planted below.
        while (spinNumbers[1] == winningNumber || spinNumbers[1] == spinNumbers[0]) {
            spinNumbers[1] = GameUtils.random.nextInt(37);
        }
        while (spinNumbers[2] == winningNumber || spinNumbers[2] == spinNumbers[0] || spinNumbers[2] == spinNumbers[1]) {
            spinNumbers[2] = GameUtils.random.nextInt(37);
        }

        // 추첨 번호에 기반한 '숫자/금액' 세팅
        int winningRow = -1; 	// -1: 당첨 행 없음

        // Only a number-bet win plants the winning number. After a range-only win or a loss
        // winningRow stays -1, and all three rows are decoys.
        if (posWin[1]) { //multiplier-Win
            winningRow = GameUtils.random.nextInt(3); 	//0 ~ 2
            spinNumbers[winningRow] = winningNumber; 	//해당 {동적숫자} 인덱스에 당첨번호 지정
            if (posWin[0]) { //plus-Stake
                // The stake is subtracted because the won range bet supplies it. For example, tier
                // 6 case 2 puts 2400 / 2 − 400 = 800 on the row, and (800 + 400) × 2 = 2400.
                amounts[winningRow] = (winAmount / multiplier) - stakeAmount; 	//해당 {동적금액} 인덱스에 추첨금액 지정
            } else {
                amounts[winningRow] = (winAmount / multiplier);
            }
        }

        // 카드 정보 기록
        result = new CardModel();

        // Positions are design coordinates multiplied by DisplayScale.scale; index 0 of each pair
        // is the number text and index 1 the amount text.
        float[] lucky3_textSize = new float[] {15.0f*DisplayScale.scale, 12.0f*DisplayScale.scale};  // 번호, 금액
        // Maps each row to one of the three screen slots; the entries index the position arrays,
        // so each must be 0, 1 or 2.
        int[] lucky3_row_index = shuffle(new int[] {0, 1, 2});
        float[] lucky3_numberXpos = new float[] {85.0f*DisplayScale.scale, 143.0f*DisplayScale.scale, 203.0f*DisplayScale.scale};
        float[] lucky3_amountXpos = new float[] {74.0f*DisplayScale.scale, 132.0f*DisplayScale.scale, 192.0f*DisplayScale.scale};
        float[] lucky3_numberYpos = new float[] {298.0f*DisplayScale.scale, 298.0f*DisplayScale.scale, 298.0f*DisplayScale.scale};
        float[] lucky3_amountYpos = new float[] {311.0f*DisplayScale.scale, 311.0f*DisplayScale.scale, 311.0f*DisplayScale.scale};

        // Each row becomes a number and a comma-grouped dollar amount. Only the row equal to
        // winningRow passes true as the first argument, so none does after a range-only win or a
        // loss.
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

        // 범위 베팅 : 당첨이면 당첨번호가 든 범위, 아니면 반대 범위를 표시
        boolean rangeWon = posWin[0];
        // && binds tighter than ||, so the two cases read as written. For example, winningNumber
        // 25 shows "19 ~ 36" on a range win and "0 ~ 18" on a loss, while winningNumber 7 shows "0
        // ~ 18" on a win and "19 ~ 36" on a loss.
        String rangeText = rangeWon && winningNumber > 18 || !rangeWon && winningNumber < 19 ? "19 ~ 36" : "0 ~ 18";
        // The range element passes rangeWon as its first argument and shows the stake formatted
        // like the row amounts.
        result.elements.add(new CardElement(
                rangeWon,
                2,
                new float[] {  //xPos[]
                        20f*DisplayScale.scale,
                        20f*DisplayScale.scale,
                },
                new float[] { //yPos[]
                        56f*DisplayScale.scale,
                        72f*DisplayScale.scale,
                },
                new String[] {  //text[]
                        rangeText,
                        String.format("$%,d", stakeAmount),
                },
                new float[] { 14f*DisplayScale.scale, 14f*DisplayScale.scale },    //textSize[]
                new int[] {
                        Color.BLACK,
                        Color.BLACK
                } //colors[]
        ));

        // Multiplier
        result.elements.add(new CardElement(
                winner,
                1,
                new float[] {  //xPos[]
                        116f*DisplayScale.scale,
                },
                new float[] { //yPos[]
                        180f*DisplayScale.scale,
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
                {118.0f, 99.0f}, {67.0f, 225.0f}, {183.0f, 131.0f}, {94.0f, 101.0f},
                {164.0f, 114.0f}, {112.0f, 245.0f}, {185.0f, 179.0f}, {59.0f, 134.0f}, {150.0f, 239.0f},
                {54.0f, 178.0f}, {125.0f, 246.0f}, {170.0f, 222.0f}, {75.0f, 116.0f}, {187.0f, 204.0f},
                {51.0f, 204.0f}, {140.0f, 108.0f}, {88.0f, 238.0f}, {191.0f, 154.0f}, {49.0f, 155.0f},
                {155.0f, 104.0f}, {63.0f, 211.0f}, {173.0f, 123.0f}, {43.0f, 167.0f}, {136.0f, 237.0f},
                {100.0f, 240.0f}, {183.0f, 145.0f}, {106.0f, 96.0f}, {187.0f, 191.0f}, {70.0f, 127.0f},
                {57.0f, 147.0f}, {157.0f, 227.0f}, {50.0f, 191.0f}, {131.0f, 96.0f}, {78.0f, 232.0f},
                {192.0f, 167.0f}, {87.0f, 113.0f}, {174.0f, 210.0f}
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

        // The multiplier element above passes winner, so it is flagged on every win, including
        // range-only wins where no row is flagged. The highlight sits at poi_pos[winningNumber] on
        // every card.
        result.setWon(winner);
        result.setPrize(winAmount);

        // The same object also stays in the static result field until the next call.
        return result;
    }

    private static int randomPickMultiplier() {
        // Picks a losing card's multiplier from the eight values the winning splits use, each with
        // probability 1/8.
        int[] mults = {1, 2, 3, 4, 5, 6, 8, 9};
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
