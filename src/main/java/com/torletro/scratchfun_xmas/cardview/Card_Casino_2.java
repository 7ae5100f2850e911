/*
 * Generates the random content of one scratch card with three games, then lays it out as a
 * CardModel. createBoard draws a prize tier from a weighted table, retrying as winType asks. It
 * then picks one of three fixed ways to split that prize among five number/amount pairs that must
 * beat a target, four row numbers that must match one of three centre numbers, and six dice pairs
 * that pay when they sum to 7 or 11. Non-winning slots get random filler that cannot win. Finally
 * every value is placed at scaled coordinates, with win flags, in a fresh model.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

/**
 * All board state lives in static fields, so every instance of this card shares it, and
 * getCardValue reports whichever board was built last.
 */
public class Card_Casino_2 extends ScratchCardBase {
	/**
	 * Cost reported by getPrice; designWidth is reported by getDesignWidth.
	 */
	public static int price = 11;
	public static int designWidth = 222;
	
	/**
	 * Drawable ids handed out unchanged by the image getters below.
	 */
	public static int faceResId = 2131230943;
	public static int coverResId = 2131230942;
	public static int shopResId = 2131230944;
	public static int prizeTableResId = 2131231050;
	public static int infoIconResId = 2131231046;
	
	/**
	 * Holds the model from the most recent createBoard call; each call replaces it.
	 */
	private static CardModel board;
	
	/**
	 * Number that each of the five numbers must beat to pay; 14..16 when some number wins,
	 * otherwise 17..21.
	 */
	private static int target = 0;
	/**
	 * Prize of the last built board, set to 0 on a loss and returned by getCardValue.
	 */
	private static int prize = 0;
	/**
	 * Five numbers shown in the number game, paired index by index with amounts.
	 */
	private static int[] numbers;
	private static int[] amounts;
	/**
	 * Three distinct values from 1..30 that the row numbers are matched against.
	 */
	private static int[] centerNumbers;
	/**
	 * Four row numbers paired with rowAmounts; an entry pays when it equals a centre number.
	 */
	private static int[] rowNumbers;
	private static int[] rowAmounts;
	/**
	 * Twelve die faces minus one (0..5), two per bonus pair, used to index symbolIds.
	 */
	private static int[] symbolIndices;
	/**
	 * Payouts of the six dice pairs; 0 for a pair that does not pay.
	 */
	private static int[] bonusAmounts;

	/**
	 * Six images indexed by die face minus one, so face 1 maps to the first entry.
	 */
	private static int[] symbolIds = {
		2131230952, 2131230953, 2131230954, 2131230955, 2131230956, 2131230957,
	};
	
	// prize, weight out of 10000
	private static final int[][] prizeTable = {
		{10,   2000},
		{20,   500},
		{30,   500},
		{50,   500},
		{70,   300},
		{100,  250},
		{200,  180},
		{300,  120},
		{500,  50},
		{1000, 5},
		{7000, 1},
	};
	
	/**
	 * Filler amount for a non-paying slot, drawn uniformly from 11 values, so it never adds to the
	 * prize.
	 */
	public static int randomAmount() {
		int[] amountsTable = {5, 10, 20, 30, 50, 70, 100, 200, 300, 400, 500};
		return amountsTable[GameUtils.random.nextInt(amountsTable.length)];
	}
	
	/**
	 * Rebuilds all static board state. winType 0 accepts the first draw, 1 forces a win, 2 forces
	 * a loss, and 3 redraws a first loss once. Any other value behaves like 0.
	 */
	public static CardModel createBoard(Context context, int winType) {
		
		// Fresh arrays start at zero, so any slot a layout case does not set stays 0 until filler
		// is written.
		numbers = new int[5];
		amounts = new int[5];
		centerNumbers = new int[3];
		rowNumbers = new int[4];
		rowAmounts = new int[4];
		symbolIndices = new int[12];
		bonusAmounts = new int[6];
		
		boolean won = false;
		int random = 0;
		int prizeIndex = 0;
		int attempts = 0;
		do {
			attempts++;
			won = false;
			// Weights total 4406, so a draw of 0..4405 wins (about 44%) and 4406..9999 loses. For
			// example, 2300 passes the 10 band (offset 2000) and lands in the 20 band (offset
			// 2500).
			random = GameUtils.random.nextInt(10000);
			int offset = 0;
			for (int i = 0; i < prizeTable.length; i++) {
				offset += prizeTable[i][1];
				if (random < offset) {
					prize = prizeTable[i][0];
					won = true;
					prizeIndex = i;
					break;
				}
			}
			// In a do-while(true), continue jumps back to redraw. break keeps the current won,
			// prize and prizeIndex.
			if (winType == 0) break;
			if (winType == 1 && !won) continue;
			if (winType == 2 && won) continue;
			// With winType 3, a first losing draw is redrawn once. The second draw is kept
			// whatever it is, because attempts is then 2.
			if (!won && attempts < 2 && winType == 3) continue;
			break;
		} while (true);
		
		// Chooses one of three layouts for the tier. Each case sets the paying values, and lengths
		// gives how many leading slots pay in each game: numbers, rows, dice.
		int prizeIndex2 = GameUtils.random.nextInt(3);
		int[] lengths = new int[3];
		if (won) {
			// In every case the paying amounts add up to the tier prize. For example, tier 0
			// layout 0 is amounts[0]=5 plus rowAmounts[0]=5, giving 10. Tier 4 layout 1 is
			// 10+50+10, giving 70.
			switch (prizeIndex) {
				case 0:
					switch (prizeIndex2) {
						case 0:
							amounts[0] = 5;
							rowAmounts[0] = 5;
							lengths[0] = 1;
							lengths[1] = 1;
							lengths[2] = 0;
							break;
						case 1:
							bonusAmounts[0] = 10;
							lengths[0] = 0;
							lengths[1] = 0;
							lengths[2] = 1;
							break;
						case 2:
							amounts[0] = 10;
							lengths[0] = 1;
							lengths[1] = 0;
							lengths[2] = 0;
							break;
					}
					// Restates the tier value already drawn from prizeTable, so prize and the
					// layout agree.
					prize = 10;
					break;
				case 1:
					switch (prizeIndex2) {
						case 0:
							amounts[0] = 5;
							rowAmounts[0] = 5;
							bonusAmounts[0] = 10;
							lengths[0] = 1;
							lengths[1] = 1;
							lengths[2] = 1;
							break;
						case 1:
							bonusAmounts[0] = 20;
							lengths[0] = 0;
							lengths[1] = 0;
							lengths[2] = 1;
							break;
						case 2:
							amounts[0] = 5;
							amounts[1] = 5;
							rowAmounts[0] = 5;
							rowAmounts[1] = 5;
							lengths[0] = 2;
							lengths[1] = 2;
							lengths[2] = 0;
							break;
					}
					prize = 20;
					break;
				case 2:
					switch (prizeIndex2) {
						case 0:
							bonusAmounts[0] = 20;
							bonusAmounts[1] = 10;
							lengths[0] = 0;
							lengths[1] = 0;
							lengths[2] = 2;
							break;
						case 1:
							amounts[0] = 5;
							amounts[1] = 5;
							amounts[2] = 5;
							rowAmounts[0] = 5;
							bonusAmounts[0] = 10;
							lengths[0] = 3;
							lengths[1] = 1;
							lengths[2] = 1;
							break;
						case 2:
							amounts[0] = 10;
							amounts[1] = 5;
							rowAmounts[0] = 5;
							rowAmounts[1] = 5;
							rowAmounts[2] = 5;
							lengths[0] = 2;
							lengths[1] = 3;
							lengths[2] = 0;
							break;
					}
					prize = 30;
					break;
				case 3:
					switch (prizeIndex2) {
						case 0:
							bonusAmounts[0] = 10;
							bonusAmounts[1] = 10;
							bonusAmounts[2] = 20;
							bonusAmounts[3] = 10;
							lengths[0] = 0;
							lengths[1] = 0;
							lengths[2] = 4;
							break;
						case 1:
							amounts[0] = 10;
							amounts[1] = 10;
							amounts[2] = 5;
							amounts[3] = 5;
							rowAmounts[0] = 5;
							rowAmounts[1] = 5;
							bonusAmounts[0] = 10;
							lengths[0] = 4;
							lengths[1] = 2;
							lengths[2] = 1;
							break;
						case 2:
							amounts[0] = 5;
							amounts[1] = 10;
							amounts[2] = 20;
							rowAmounts[0] = 5;
							rowAmounts[1] = 10;
							lengths[0] = 3;
							lengths[1] = 2;
							lengths[2] = 0;
							break;
					}
					prize = 50;
					break;
				case 4:
					switch (prizeIndex2) {
						case 0:
							amounts[0] = 5;
							amounts[1] = 5;
							amounts[2] = 5;
							rowAmounts[0] = 5;
							bonusAmounts[0] = 20;
							bonusAmounts[1] = 20;
							bonusAmounts[2] = 10;
							lengths[0] = 3;
							lengths[1] = 1;
							lengths[2] = 3;
							break;
						case 1:
							amounts[0] = 10;
							rowAmounts[0] = 50;
							bonusAmounts[0] = 10;
							lengths[0] = 1;
							lengths[1] = 1;
							lengths[2] = 1;
							break;
						case 2:
							amounts[0] = 20;
							rowAmounts[0] = 30;
							bonusAmounts[0] = 20;
							lengths[0] = 1;
							lengths[1] = 1;
							lengths[2] = 1;
							break;
					}
					prize = 70;
					break;
				case 5:
					switch (prizeIndex2) {
						case 0:
							bonusAmounts[0] = 20;
							bonusAmounts[1] = 20;
							bonusAmounts[2] = 20;
							bonusAmounts[3] = 20;
							bonusAmounts[4] = 10;
							bonusAmounts[5] = 10;
							lengths[0] = 0;
							lengths[1] = 0;
							lengths[2] = 6;
							break;
						case 1:
							amounts[0] = 50;
							amounts[1] = 20;
							rowAmounts[0] = 20;
							bonusAmounts[0] = 10;
							lengths[0] = 2;
							lengths[1] = 1;
							lengths[2] = 1;
							break;
						case 2:
							amounts[0] = 5;
							amounts[1] = 10;
							amounts[2] = 20;
							amounts[3] = 50;
							rowAmounts[0] = 5;
							bonusAmounts[0] = 10;
							lengths[0] = 4;
							lengths[1] = 1;
							lengths[2] = 1;
							break;
					}
					prize = 100;
					break;
				case 6:
					switch (prizeIndex2) {
						case 0:
							amounts[0] = 100;
							amounts[1] = 100;
							lengths[0] = 2;
							lengths[1] = 0;
							lengths[2] = 0;
							break;
						case 1:
							amounts[0] = 50;
							rowAmounts[0] = 50;
							rowAmounts[1] = 50;
							bonusAmounts[0] = 20;
							bonusAmounts[1] = 20;
							bonusAmounts[2] = 10;
							lengths[0] = 1;
							lengths[1] = 2;
							lengths[2] = 3;
							break;
						case 2:
							rowAmounts[0] = 100;
							bonusAmounts[0] = 20;
							bonusAmounts[1] = 20;
							bonusAmounts[2] = 20;
							bonusAmounts[3] = 20;
							bonusAmounts[4] = 10;
							bonusAmounts[5] = 10;
							lengths[0] = 0;
							lengths[1] = 1;
							lengths[2] = 6;
							break;
					}
					prize = 200;
					break;
				case 7:
					switch (prizeIndex2) {
						case 0:
							amounts[0] = 100;
							rowAmounts[0] = 100;
							bonusAmounts[0] = 20;
							bonusAmounts[1] = 20;
							bonusAmounts[2] = 20;
							bonusAmounts[3] = 20;
							bonusAmounts[4] = 10;
							bonusAmounts[5] = 10;
							lengths[0] = 1;
							lengths[1] = 1;
							lengths[2] = 6;
							break;
						case 1:
							amounts[0] = 50;
							amounts[1] = 50;
							amounts[2] = 50;
							rowAmounts[0] = 50;
							rowAmounts[1] = 50;
							bonusAmounts[0] = 20;
							bonusAmounts[1] = 20;
							bonusAmounts[2] = 10;
							lengths[0] = 3;
							lengths[1] = 2;
							lengths[2] = 3;
							break;
						case 2:
							rowAmounts[0] = 300;
							lengths[0] = 0;
							lengths[1] = 1;
							lengths[2] = 0;
							break;
					}
					prize = 300;
					break;
				case 8:
					switch (prizeIndex2) {
						case 0:
							amounts[0] = 200;
							amounts[1] = 100;
							rowAmounts[0] = 200;
							lengths[0] = 2;
							lengths[1] = 1;
							lengths[2] = 0;
							break;
						case 1:
							rowAmounts[0] = 500;
							lengths[0] = 0;
							lengths[1] = 1;
							lengths[2] = 0;
							break;
						case 2:
							amounts[0] = 200;
							amounts[1] = 100;
							rowAmounts[0] = 100;
							rowAmounts[1] = 50;
							bonusAmounts[0] = 20;
							bonusAmounts[1] = 20;
							bonusAmounts[2] = 10;
							lengths[0] = 2;
							lengths[1] = 2;
							lengths[2] = 3;
							break;
					}
					prize = 500;
					break;
				case 9:
					switch (prizeIndex2) {
						case 0:
							amounts[0] = 500;
							amounts[1] = 200;
							rowAmounts[0] = 300;
							lengths[0] = 2;
							lengths[1] = 1;
							lengths[2] = 0;
							break;
						case 1:
							amounts[0] = 100;
							amounts[1] = 100;
							amounts[2] = 100;
							amounts[3] = 50;
							amounts[4] = 50;
							rowAmounts[0] = 200;
							rowAmounts[1] = 100;
							rowAmounts[2] = 100;
							rowAmounts[3] = 100;
							bonusAmounts[0] = 20;
							bonusAmounts[1] = 20;
							bonusAmounts[2] = 20;
							bonusAmounts[3] = 20;
							bonusAmounts[4] = 10;
							bonusAmounts[5] = 10;
							lengths[0] = 5;
							lengths[1] = 4;
							lengths[2] = 6;
							break;
						case 2:
							amounts[0] = 300;
							amounts[1] = 100;
							amounts[2] = 100;
							rowAmounts[0] = 500;
							lengths[0] = 3;
							lengths[1] = 1;
							lengths[2] = 0;
							break;
					}
					prize = 1000;
					break;
				case 10:
					switch (prizeIndex2) {
						case 0:
							amounts[0] = 3000;
							amounts[1] = 2000;
							amounts[2] = 1000;
							rowAmounts[0] = 500;
							rowAmounts[1] = 500;
							lengths[0] = 3;
							lengths[1] = 2;
							lengths[2] = 0;
							break;
						case 1:
							amounts[0] = 5000;
							amounts[1] = 1000;
							amounts[2] = 1000;
							lengths[0] = 3;
							lengths[1] = 0;
							lengths[2] = 0;
							break;
						case 2:
							amounts[0] = 7000;
							lengths[0] = 1;
							lengths[1] = 0;
							lengths[2] = 0;
							break;
					}
					prize = 7000;
					break;
			}
		} else {
			// A loss gives no paying slot in any game, so every value below is filler.
			lengths[0] = 0;
			lengths[1] = 0;
			lengths[2] = 0;
			prize = 0;
			won = false;
		}

		// Slots past the paying ones get random amounts. Their numbers are kept below target
		// later, so these amounts never pay.
		for (int i = lengths[0]; i < 5; i++) {
			amounts[i] = randomAmount();
		}
			
		for (int i = lengths[1]; i < 4; i++) {
			rowAmounts[i] = randomAmount();
		}
	
		// Dice pairs past the paying ones carry no payout.
		for (int i = lengths[2]; i < 6; i++) {
			bonusAmounts[i] = 0;
		}

		// Winning numbers are drawn with nextInt(20 - target), which needs a positive bound. A
		// target of 14..16 always leaves room for 1..6 values above it. The losing-only range
		// 17..21 never reaches that call.
		if (lengths[0] > 0) {
			target = 14 + GameUtils.random.nextInt(3);
        } else {
			target = 17 + GameUtils.random.nextInt(5);
        }

		for (int i = 0; i < 5; i++) {
			if (i < lengths[0]) {
				// Paying numbers fall in target+1..20. With target 15 the bound is 5, so the
				// result is 16..20.
				numbers[i] = target + 1 + GameUtils.random.nextInt(20 - target);
            } else {
				// Non-paying numbers fall in 10..target-1, so they are strictly below target. With
				// target 15 the result is 10..14.
				numbers[i] = 10 + GameUtils.random.nextInt(target - 10);
            }
        }
		
		// Center Numbers
		centerNumbers[0] = 1 + GameUtils.random.nextInt(30);
		// The redraw loops keep the three centre numbers distinct, so a match names exactly one
		// centre value.
		centerNumbers[1] = 1 + GameUtils.random.nextInt(30);
		while (centerNumbers[1] == centerNumbers[0]) {
			centerNumbers[1] = 1 + GameUtils.random.nextInt(30);
		}
		centerNumbers[2] = 1 + GameUtils.random.nextInt(30);
		while (centerNumbers[2] == centerNumbers[0] || centerNumbers[2] == centerNumbers[1]) {
			centerNumbers[2] = 1 + GameUtils.random.nextInt(30);
		}
		for (int i = 0; i < 4; i++) {
			if (i < lengths[1]) {
				// Paying rows copy a random centre number; several paying rows may copy the same
				// one.
				rowNumbers[i] = centerNumbers[GameUtils.random.nextInt(3)];
            } else {
				// Non-paying rows are redrawn until they match none of the three centre numbers.
				rowNumbers[i] = 1 + GameUtils.random.nextInt(30);
				while (centerNumbers[0] == rowNumbers[i] || centerNumbers[1] == rowNumbers[i] || centerNumbers[2] == rowNumbers[i]) {
					rowNumbers[i] = 1 + GameUtils.random.nextInt(30);
                	}
            }
        }
		
		// All six pairs start as losing rolls. Paying pairs are then overwritten below, so pairs
		// past lengths[2] always keep a sum other than 7 or 11.
		int[] arrayDice = new int[2];
		rollDice(arrayDice);
		symbolIndices[0] = arrayDice[0] - 1;
		symbolIndices[1] = arrayDice[1] - 1;
		rollDice(arrayDice);
		symbolIndices[2] = arrayDice[0] - 1;
		symbolIndices[3] = arrayDice[1] - 1;
		rollDice(arrayDice);
		symbolIndices[4] = arrayDice[0] - 1;
		symbolIndices[5] = arrayDice[1] - 1;
		rollDice(arrayDice);
		symbolIndices[6] = arrayDice[0] - 1;
		symbolIndices[7] = arrayDice[1] - 1;	
		rollDice(arrayDice);
		symbolIndices[8] = arrayDice[0] - 1;
		symbolIndices[9] = arrayDice[1] - 1;
		rollDice(arrayDice);
		symbolIndices[10] = arrayDice[0] - 1;
		symbolIndices[11] = arrayDice[1] - 1;
			
		// Winning dice pairs overwrite the random ones, falling through to the first pair
		switch (lengths[2]) {
			// With no break, lengths[2] = 3 enters at case 3 and rewrites pairs 2, 1 and 0. A
			// value of 0 matches no case, so the losing rolls stay.
			case 6:
				pickSplit(bonusAmounts[5], arrayDice);
				symbolIndices[10] = arrayDice[0] - 1;
				symbolIndices[11] = arrayDice[1] - 1;
			case 5:
				pickSplit(bonusAmounts[4], arrayDice);
				symbolIndices[8] = arrayDice[0] - 1;
				symbolIndices[9] = arrayDice[1] - 1;
			case 4:
				pickSplit(bonusAmounts[3], arrayDice);
				symbolIndices[6] = arrayDice[0] - 1;
				symbolIndices[7] = arrayDice[1] - 1;
			case 3:
				pickSplit(bonusAmounts[2], arrayDice);
				symbolIndices[4] = arrayDice[0] - 1;
				symbolIndices[5] = arrayDice[1] - 1;
			case 2:
				pickSplit(bonusAmounts[1], arrayDice);
				symbolIndices[2] = arrayDice[0] - 1;
				symbolIndices[3] = arrayDice[1] - 1;
			case 1:
				pickSplit(bonusAmounts[0], arrayDice);
				symbolIndices[0] = arrayDice[0] - 1;
				symbolIndices[1] = arrayDice[1] - 1;
				break;
		}
		
		board = new CardModel();
		// Every coordinate and text size below is a design value multiplied by this display scale
		// factor.
		float scale = DisplayScale.scale;

		float dimens[][] = {{14.0f * scale, 10.0f * scale}};
		float numberX[] = {19.0f * scale, 61.0f * scale, 19.0f * scale, 61.0f * scale, 22.0f * scale};
		float amountX[] = {13.0f * scale, 57.0f * scale, 13.0f * scale, 57.0f * scale, 13.0f * scale};
		float numberY[] = {148.0f * scale, 148.0f * scale, 195.0f * scale, 195.0f * scale, 242.0f * scale};
		float amountY[] = {163.0f * scale, 163.0f * scale, 211.0f * scale, 211.0f * scale, 257.0f * scale};
		
		// indices2[i] picks the screen slot for entry i, so slot placement follows whatever order
		// shuffle returns, not the order in which the paying entries were filled.
		int indices2[] = shuffle(new int[]{0, 1, 2, 3, 4});
		
		for (int i = 0; i < numbers.length; i++) {
			// Each entry is a number plus its amount. The first flag is true exactly when the
			// number beats target, which matches the paying slots. Amounts print with grouping, so
			// 7000 shows as "$7,000".
			board.elements.add(new CardElement(
				numbers[i] > target,
				2,
				new float[]{numberX[indices2[i]],
					amountX[indices2[i]]},
				new float[]{numberY[indices2[i]],
					amountY[indices2[i]]},
				new String[]{String.valueOf(numbers[i]),
					String.format("$%,d", amounts[i])},
				dimens[0],
				new int[]{Color.BLACK, Color.BLACK}));
		}
		
		// Single text element that shows target; it is never flagged as paying.
		board.elements.add(new CardElement(
			false,
			1,
			new float[]{109.0f * scale},
			new float[]{154.0f * scale},
			new String[]{String.valueOf(target)},
			new float[]{14.0f * scale},
			new int[]{Color.BLACK}));
			
		float dimens2[][] = {{14.0f * scale, 12.0f * scale}};
		float lefts2[] = {94.0f * scale, 121.0f * scale, 158.0f * scale, 188.0f * scale};
		float tops2[] = {232.0f * scale, 204.0f * scale, 191.0f * scale, 210.0f * scale};
		float rights2[] = {97.0f * scale, 121.0f * scale, 152.0f * scale, 180.0f * scale};
		float bottoms2[] = {245.0f * scale, 217.0f * scale, 205.0f * scale, 222.0f * scale};

		// The four row slots are mapped through their own index order, the same way the numbers
		// are.
		int indices3[] = shuffle(new int[]{0, 1, 2, 3});
		
		for (int i = 0; i < rowNumbers.length; i++) {
			// The flag is true for the first lengths[1] rows, which are the ones copied from a
			// centre number.
			board.elements.add(new CardElement(
				i < lengths[1],
				2,
				new float[]{lefts2[indices3[i]],
					rights2[indices3[i]]},
				new float[]{tops2[indices3[i]],
					bottoms2[indices3[i]]},
				new String[]{String.valueOf(rowNumbers[i]),
					String.format("$%,d", rowAmounts[i])},
				dimens2[0],
				new int[]{Color.BLACK, Color.BLACK}));
		}
		
		// The three centre numbers at fixed positions, not flagged as paying.
		board.elements.add(new CardElement(
			false,
			3,
			new float[]{133.0f * scale,
				158.0f * scale,
				183.0f * scale},
			new float[]{272.0f * scale,
				272.0f * scale,
				272.0f * scale},
			new String[]{String.valueOf(centerNumbers[0]),
				String.valueOf(centerNumbers[1]),
				String.valueOf(centerNumbers[2])},
			new float[]{16.0f * scale,
				16.0f * scale,
				16.0f * scale},
			new int[]{Color.BLACK, Color.BLACK, Color.BLACK}));

		float diceX[] = {16.0f * scale, 35.0f * scale, 69.0f * scale, 89.0f * scale, 125.0f * scale, 144.0f * scale, 17.0f * scale, 36.0f * scale, 71.0f * scale, 90.0f * scale, 125.0f * scale, 144.0f * scale};
		float diceY[] = {39.0f * scale, 36.0f * scale, 39.0f * scale, 36.0f * scale, 39.0f * scale, 36.0f * scale, 76.0f * scale, 73.0f * scale, 76.0f * scale, 73.0f * scale, 76.0f * scale, 73.0f * scale};
		float labelX[] = {25.0f * scale, 79.0f * scale, 134.0f * scale, 25.0f * scale, 79.0f * scale, 134.0f * scale};
		float labelY[] = {46.0f * scale, 46.0f * scale, 46.0f * scale, 83.0f * scale, 83.0f * scale, 83.0f * scale};

		// One element carrying all twelve die images. It is flagged false because payouts are
		// marked by the per-pair labels below.
		board.elements.add(new CardElement(
			false,
			12,
			new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true},
			diceX,
			diceY,
			new int[]{symbolIds[symbolIndices[0]],symbolIds[symbolIndices[1]],symbolIds[symbolIndices[2]],symbolIds[symbolIndices[3]],symbolIds[symbolIndices[4]],symbolIds[symbolIndices[5]],symbolIds[symbolIndices[6]],symbolIds[symbolIndices[7]],symbolIds[symbolIndices[8]],symbolIds[symbolIndices[9]],symbolIds[symbolIndices[10]],symbolIds[symbolIndices[11]]},
			new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f},
			new int[]{0,0,0,0,0,0,0,0,0,0,0,0}));

		// One empty text label per dice pair, flagged true for the first lengths[2] pairs, which
		// are the ones rewritten by pickSplit.
		for (int i = 0; i < 6; i++) {
			board.elements.add(new CardElement(
				lengths[2] > i,
				1,
				new float[]{labelX[i]},
				new float[]{labelY[i]},
				new String[]{""},
				new float[]{10.0f * scale},
				new int[]{Color.BLACK}));
		}

		// Record the outcome on the model as well as in the static prize field.
		board.setWon(won);
		board.setPrize(prize);
			
		return board;
	}

	// Dice pair for a winning bonus: sum 7 for 10, sum 11 for 20
	private static void pickSplit(int prize, int[] arrayInt) {
		// Only sums of 7 (six orders) and 11 (5+6 either way) are produced. For any other prize
		// the array is left holding its previous roll.
		if (arrayInt == null || arrayInt.length != 2) return;
		
		if (prize == 10) {
			// Each of the six ordered pairs that sum to 7 is equally likely.
			int random = GameUtils.random.nextInt(6);
			if (random == 0) {
				arrayInt[0] = 1;
				arrayInt[1] = 6;
			} else if (random == 1) {
				arrayInt[0] = 2;
				arrayInt[1] = 5;
			} else if (random == 2) {
				arrayInt[0] = 3;
				arrayInt[1] = 4;
			} else if (random == 3) {
				arrayInt[0] = 4;
				arrayInt[1] = 3;
			} else if (random == 4) {
				arrayInt[0] = 5;
				arrayInt[1] = 2;
			} else if (random == 5) {
				arrayInt[0] = 6;
				arrayInt[1] = 1;
			}
		} else if (prize == 20) {
			boolean next = GameUtils.random.nextBoolean();
			if (next) {
				arrayInt[0] = 5;
				arrayInt[1] = 6;
			} else {
				arrayInt[0] = 6;
				arrayInt[1] = 5;
			}
		}
	}

	// Losing dice pair: sum is never 7 or 11
	private static void rollDice(int[] arrayInt) {
		// Rejection loop that rerolls until the sum is neither 7 nor 11. Losing pairs therefore
		// can never show a paying sum.
		if (arrayInt == null || arrayInt.length != 2) return;

		while (true) {
			arrayInt[0] = GameUtils.random.nextInt(6) + 1;
			arrayInt[1] = GameUtils.random.nextInt(6) + 1;
			if ((arrayInt[0] + arrayInt[1]) != 7 && (arrayInt[0] + arrayInt[1]) != 11) break;
		}
	}

	/**
	 * Delegates to createBoard, which replaces the shared static state and board.
	 */
	@Override
	public CardModel buildCardModel(Context context, int winType) {
		return createBoard(context, winType);
	}

	@Override
	public int getFingerSize() {
		return 15;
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
	 * Returns the prize of the most recently built board, whichever instance built it.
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
	 * Always reports mode 0 for this card.
	 */
	@Override
	public int getBonusMode() {
		return 0;
	}
}
