/*
 * Builds one randomized scratch card for this ticket type. A weighted table draw decides whether
 * the card wins and how much, and `mode` can force the draw to a win or a loss. The code then
 * makes up a display that fits the outcome: five prize amounts, an optional bonus marker, a 3x3
 * symbol grid and a bonus amount. These are packed as `CardElement`s into a `CardModel`, and the
 * getters expose the static resource ids and the last drawn winnings. All generation state is
 * static, so `generateCard` calls share and overwrite the same fields.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Random;

import com.torletro.scratchfun_xmas.R;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

public class Card_777_4 extends ScratchCardBase {
	/**
	 * Price and resource ids are public, static and not final, so any code can reassign them and
	 * every instance's getters will return the new value.
	 */
	public static int price = 777;
	public static int designWidth = 222;
	public static int shopResId = R.drawable.letran_3x3;
	public static int faceResId = R.drawable.ct777_4;
	public static int prizeTableResId = R.drawable.prize;
	public static int coverResId = R.drawable.panel2;
	public static int infoIconResId = R.drawable.win;

	/**
	 * `symbolIndexes` holds 1-based indexes into this array. Values 1–6 pick the alternating
	 * `letran_6`/`letran_5` images, and 7 picks `letran_4`, the image used for grid lines and for
	 * the bonus marker.
	 */
	private static int[] symbolResIds = new int[] { R.drawable.letran_6, R.drawable.letran_5, R.drawable.letran_6, R.drawable.letran_5,
			R.drawable.letran_6, R.drawable.letran_5, R.drawable.letran_4 };

	/**
	 * These fields are static, so every call to generateCard overwrites them for all instances.
	 * getCardValue therefore returns the amount of the most recently generated card.
	 */
	private static CardModel result;
	private static int winnings;

	private static int bonusPrize;
	/**
	 * Amounts of the five prize cells. In a winning three-of-a-kind layout, indexes 0–2 hold the
	 * matching value and 3–4 hold a pair of another value.
	 */
	private static int[] cellValues;
	/**
	 * Nine grid cells in row-major order: 0–2 top row, 3–5 middle, 6–8 bottom. This matches the
	 * coordinate tables further down.
	 */
	private static int[] symbolIndexes;
	/**
	 * Each row is {winnings, weight out of 10000}, and the weights sum to 2194, so one draw wins
	 * about 21.94% of the time. For example, roll 1250 passes 800 and falls under 800+500=1300, so
	 * tier 1 wins 3000. Row order matters because `generateCard` switches on the row index.
	 */
	private static final int[][] probabilityTable = new int[][] { { 777, 800 }, { 3000, 500 }, { 5000, 400 }, { 7777, 250 }, { 10000, 120 },
			{ 20000, 70 }, { 30000, 30 }, { 50000, 10 }, { 60000, 8 }, { 77777, 5 }, { 777777, 1 } };

	/**
	 * Picks uniformly among 14 distinct amounts from 777 to 777777. The `nextInt(14)` bound must
	 * equal the array length. Used for decoy cells and for unflagged bonus amounts.
	 */
	public static int randomPrize() {
		return new int[] { 777, 1 * 1000, 2 * 1000, 3 * 1000, 3 * 1000 + 500, 5 * 1000, 7 * 1000 + 777, 10 * 1000, 2 * 10 * 1000, 3 * 10 * 1000,
				5 * 10 * 1000, 7 * 10 * 1000, 7 * 11111, 7 * 111111 }[GameUtils.random.nextInt(14)];
	}

	/**
	 * Steps run in a fixed order: draw the tier, choose cell amounts and the three `prizeParams`
	 * flags, fill the symbol grid from `prizeParams[2]`, then build elements from those arrays.
	 * Each step reads what the previous one wrote into the static fields.
	 */
	public static CardModel generateCard(final Context context, final int mode) {

		// New arrays are made on every call but stored in static fields, so a model returned
		// earlier does not depend on them after its elements are built.
		cellValues = new int[5];
		symbolIndexes = new int[9];

		boolean isWon;
		// `attempts` feeds only the mode 3 clause of the loop condition. Since it is at least 1
		// after the first pass, mode 3, like mode 0 and any other value, keeps the first draw.
		int attempts = 0;
		int tableIndex;

		// mode 1 repeats the draw until it wins, mode 2 until it loses
		do {
			attempts++;
			int overallProbability = 10000;
			// `roll` is in [0, 10000). Any roll of 2194 or more passes every cumulative weight and
			// counts as a loss.
			int roll = GameUtils.random.nextInt(overallProbability);
			int cumulative = 0;
			tableIndex = 0;
			isWon = false;

			// Linear scan that accumulates weights. On a loss it ends with `tableIndex` equal to
			// `probabilityTable.length`, which the switch below never sees because the else branch
			// runs only on a win.
			while (tableIndex < probabilityTable.length) {
				cumulative += probabilityTable[tableIndex][1];
				if (roll < cumulative) {
					// `winnings` is written only on a winning draw. In mode 2, wins from discarded
					// draws stay here until the loss branch resets it to 0.
					winnings = probabilityTable[tableIndex][0];
					isWon = true;
					break;
				}
				tableIndex++;
			}
		} while (mode != 0 && ((mode == 1 && !isWon) || (mode == 2 && isWon)) || (!isWon && attempts < 1 && mode == 3));

		// Picks one of three presentations for the drawn tier. Tiers 0 and 10 fold values 1 and 2
		// into one branch, so their line presentation comes up two times in three.
		int randomNumber = GameUtils.random.nextInt(3);
		// [0] = highlighted prize cells, [1] = bonus symbol shown, [2] = winning symbol line
		int[] prizeParams = new int[3];

		// Losing layout: cells 0–1 form a pair, cells 2–3 a different pair, and cell 4 a third
		// value. No amount appears three times, nothing is flagged, and no line is drawn.
		if (!isWon) {
			cellValues[0] = randomPrize();
			cellValues[1] = cellValues[0];
			cellValues[2] = randomPrize();
			// These rejection loops end because `randomPrize` has 14 distinct values, so a
			// different one is always reachable.
			while (cellValues[2] == cellValues[0])
				cellValues[2] = randomPrize();
			cellValues[3] = cellValues[2];
			cellValues[4] = randomPrize();
			while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
				cellValues[4] = randomPrize();
			bonusPrize = randomPrize();
			prizeParams[0] = 0;
			prizeParams[1] = 0;
			prizeParams[2] = 0;
			winnings = 0;
		} else {
			// Each branch either puts one amount in cells 0–2 (`prizeParams[0]` = 3) with another
			// pair in 3–4, or reuses the losing cell layout and marks a line with a flagged bonus
			// amount. Displayed amounts are chosen per branch, not derived from `winnings`. For
			// example, tier 1 branch 0 shows three $1,000 cells, a $1,000 bonus, the bonus marker
			// and a line, while `winnings` stays 3000.
			switch (tableIndex) {
				case 0:
					if (randomNumber == 0) {
						cellValues[0] = 777;
						cellValues[1] = 777;
						cellValues[2] = 777;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						// The bonus of 50 is shown but not flagged, because `prizeParams[2]` stays
						// 0 in this branch.
						bonusPrize = 50;
						prizeParams[0] = 3;
						prizeParams[1] = 0;
						prizeParams[2] = 0;
					} else if (randomNumber == 1 || randomNumber == 2) {
						cellValues[0] = randomPrize();
						cellValues[1] = cellValues[0];
						cellValues[2] = randomPrize();
						while (cellValues[2] == cellValues[0])
							cellValues[2] = randomPrize();
						cellValues[3] = cellValues[2];
						cellValues[4] = randomPrize();
						while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
							cellValues[4] = randomPrize();
						bonusPrize = 777;
						prizeParams[0] = 0;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					}
					break;
				case 1:
					if (randomNumber == 0) {
						cellValues[0] = 1000;
						cellValues[1] = 1000;
						cellValues[2] = 1000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 1000;
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 1;
					} else if (randomNumber == 1) {
						cellValues[0] = 1000;
						cellValues[1] = 1000;
						cellValues[2] = 1000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 2000;
						prizeParams[0] = 3;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					} else {
						cellValues[0] = randomPrize();
						cellValues[1] = cellValues[0];
						cellValues[2] = randomPrize();
						while (cellValues[2] == cellValues[0])
							cellValues[2] = randomPrize();
						cellValues[3] = cellValues[2];
						cellValues[4] = randomPrize();
						while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
							cellValues[4] = randomPrize();
						bonusPrize = 3000;
						prizeParams[0] = 0;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					}
					break;
				case 2:
					if (randomNumber == 0) {
						cellValues[0] = 2000;
						cellValues[1] = 2000;
						cellValues[2] = 2000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 1000;
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 1;
					} else if (randomNumber == 1) {
						cellValues[0] = 5000;
						cellValues[1] = 5000;
						cellValues[2] = 5000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						// Branches without a line take a random, unflagged bonus amount, so any of
						// the 14 values may appear there.
						bonusPrize = randomPrize();
						prizeParams[0] = 3;
						prizeParams[1] = 0;
						prizeParams[2] = 0;
					} else {
						cellValues[0] = randomPrize();
						cellValues[1] = cellValues[0];
						cellValues[2] = randomPrize();
						while (cellValues[2] == cellValues[0])
							cellValues[2] = randomPrize();
						cellValues[3] = cellValues[2];
						cellValues[4] = randomPrize();
						while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
							cellValues[4] = randomPrize();
						bonusPrize = 5000;
						prizeParams[0] = 0;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					}
					break;
				case 3:
					if (randomNumber == 0) {
						cellValues[0] = 3500;
						cellValues[1] = 3500;
						cellValues[2] = 3500;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 777;
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 1;
					} else if (randomNumber == 1) {
						cellValues[0] = 7777;
						cellValues[1] = 7777;
						cellValues[2] = 7777;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = randomPrize();
						prizeParams[0] = 3;
						prizeParams[1] = 0;
						prizeParams[2] = 0;
					} else {
						cellValues[0] = randomPrize();
						cellValues[1] = cellValues[0];
						cellValues[2] = randomPrize();
						while (cellValues[2] == cellValues[0])
							cellValues[2] = randomPrize();
						cellValues[3] = cellValues[2];
						cellValues[4] = randomPrize();
						while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
							cellValues[4] = randomPrize();
						bonusPrize = 7777;
						prizeParams[0] = 0;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					}
					break;
				case 4:
					if (randomNumber == 0) {
						cellValues[0] = 5000;
						cellValues[1] = 5000;
						cellValues[2] = 5000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = randomPrize();
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 0;
					} else if (randomNumber == 1) {
						cellValues[0] = 3500;
						cellValues[1] = 3500;
						cellValues[2] = 3500;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 3000;
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 1;
					} else {
						cellValues[0] = randomPrize();
						cellValues[1] = cellValues[0];
						cellValues[2] = randomPrize();
						while (cellValues[2] == cellValues[0])
							cellValues[2] = randomPrize();
						cellValues[3] = cellValues[2];
						cellValues[4] = randomPrize();
						while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
							cellValues[4] = randomPrize();
						bonusPrize = 10000;
						prizeParams[0] = 0;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					}
					break;
				case 5:
					if (randomNumber == 0) {
						cellValues[0] = 5000;
						cellValues[1] = 5000;
						cellValues[2] = 5000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 10000;
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 1;
					} else if (randomNumber == 1) {
						cellValues[0] = 10000;
						cellValues[1] = 10000;
						cellValues[2] = 10000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = randomPrize();
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 0;
					} else {
						cellValues[0] = randomPrize();
						cellValues[1] = cellValues[0];
						cellValues[2] = randomPrize();
						while (cellValues[2] == cellValues[0])
							cellValues[2] = randomPrize();
						cellValues[3] = cellValues[2];
						cellValues[4] = randomPrize();
						while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
							cellValues[4] = randomPrize();
						bonusPrize = 20000;
						prizeParams[0] = 0;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					}
					break;
				case 6:
					if (randomNumber == 0) {
						cellValues[0] = 10000;
						cellValues[1] = 10000;
						cellValues[2] = 10000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 10000;
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 1;
					} else if (randomNumber == 1) {
						cellValues[0] = 10000;
						cellValues[1] = 10000;
						cellValues[2] = 10000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 20000;
						prizeParams[0] = 3;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					} else {
						cellValues[0] = randomPrize();
						cellValues[1] = cellValues[0];
						cellValues[2] = randomPrize();
						while (cellValues[2] == cellValues[0])
							cellValues[2] = randomPrize();
						cellValues[3] = cellValues[2];
						cellValues[4] = randomPrize();
						while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
							cellValues[4] = randomPrize();
						bonusPrize = 30000;
						prizeParams[0] = 0;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					}
					break;
				case 7:
					if (randomNumber == 0) {
						cellValues[0] = 20000;
						cellValues[1] = 20000;
						cellValues[2] = 20000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 10000;
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 1;
					} else if (randomNumber == 1) {
						cellValues[0] = 50000;
						cellValues[1] = 50000;
						cellValues[2] = 50000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = randomPrize();
						prizeParams[0] = 3;
						prizeParams[1] = 0;
						prizeParams[2] = 0;
					} else {
						cellValues[0] = randomPrize();
						cellValues[1] = cellValues[0];
						cellValues[2] = randomPrize();
						while (cellValues[2] == cellValues[0])
							cellValues[2] = randomPrize();
						cellValues[3] = cellValues[2];
						cellValues[4] = randomPrize();
						while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
							cellValues[4] = randomPrize();
						bonusPrize = 50000;
						prizeParams[0] = 0;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					}
					break;
				case 8:
					if (randomNumber == 0) {
						// Unlike other tiers, all three tier 8 branches use three matching cells,
						// and none of them uses the losing cell layout.
						cellValues[0] = 50000;
						cellValues[1] = 50000;
						cellValues[2] = 50000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 10000;
						prizeParams[0] = 3;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					} else if (randomNumber == 1) {
						cellValues[0] = 30000;
						cellValues[1] = 30000;
						cellValues[2] = 30000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = randomPrize();
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 0;
					} else {
						cellValues[0] = 20000;
						cellValues[1] = 20000;
						cellValues[2] = 20000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 20000;
						prizeParams[0] = 3;
						prizeParams[1] = 1;
						prizeParams[2] = 1;
					}
					break;
				case 9:
					if (randomNumber == 0) {
						cellValues[0] = 70000;
						cellValues[1] = 70000;
						cellValues[2] = 70000;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 7777;
						prizeParams[0] = 3;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					} else if (randomNumber == 1) {
						cellValues[0] = 7777;
						cellValues[1] = 7777;
						cellValues[2] = 7777;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = 70000;
						prizeParams[0] = 3;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					} else {
						cellValues[0] = randomPrize();
						cellValues[1] = cellValues[0];
						cellValues[2] = randomPrize();
						while (cellValues[2] == cellValues[0])
							cellValues[2] = randomPrize();
						cellValues[3] = cellValues[2];
						cellValues[4] = randomPrize();
						while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
							cellValues[4] = randomPrize();
						bonusPrize = 77777;
						prizeParams[0] = 0;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					}
					break;
				case 10:
					if (randomNumber == 0) {
						cellValues[0] = 777777;
						cellValues[1] = 777777;
						cellValues[2] = 777777;
						cellValues[3] = randomPrize();
						while (cellValues[3] == cellValues[0])
							cellValues[3] = randomPrize();
						cellValues[4] = cellValues[3];
						bonusPrize = randomPrize();
						prizeParams[0] = 3;
						prizeParams[1] = 0;
						prizeParams[2] = 0;
					} else if (randomNumber == 1 || randomNumber == 2) {
						cellValues[0] = randomPrize();
						cellValues[1] = cellValues[0];
						cellValues[2] = randomPrize();
						while (cellValues[2] == cellValues[0])
							cellValues[2] = randomPrize();
						cellValues[3] = cellValues[2];
						cellValues[4] = randomPrize();
						while (cellValues[4] == cellValues[2] || cellValues[4] == cellValues[0])
							cellValues[4] = randomPrize();
						bonusPrize = 777777;
						prizeParams[0] = 0;
						prizeParams[1] = 0;
						prizeParams[2] = 1;
					}
					break;
			}
		}

		// Every cell starts at 7, the line symbol. The patterns below overwrite only some cells
		// with 1–6, which can never be 7, so the cells left at 7 decide whether a full line shows.
		for (int i = 0; i < 9; i++)
			symbolIndexes[i] = 7;

		// Eight patterns each overwrite three cells and leave one full line of 7s. Case 0 leaves
		// column 0,3,6; case 1 column 1,4,7; case 2 column 2,5,8; case 3 row 0–2; case 4 row 3–5;
		// case 5 row 6–8; case 6 diagonal 2,4,6; case 7 diagonal 0,4,8.
		if (prizeParams[2] == 1) {
			switch (GameUtils.random.nextInt(8)) {
				case 0:
					symbolIndexes[2] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[4] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[8] = GameUtils.random.nextInt(6) + 1;
					break;
				case 1:
					symbolIndexes[0] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[5] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[6] = GameUtils.random.nextInt(6) + 1;
					break;
				case 2:
					symbolIndexes[0] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[4] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[6] = GameUtils.random.nextInt(6) + 1;
					break;
				case 3:
					symbolIndexes[4] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[6] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[8] = GameUtils.random.nextInt(6) + 1;
					break;
				case 4:
					symbolIndexes[0] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[2] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[7] = GameUtils.random.nextInt(6) + 1;
					break;
				case 5:
					symbolIndexes[0] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[2] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[4] = GameUtils.random.nextInt(6) + 1;
					break;
				case 6:
					symbolIndexes[0] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[5] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[7] = GameUtils.random.nextInt(6) + 1;
					break;
				case 7:
					symbolIndexes[1] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[5] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[6] = GameUtils.random.nextInt(6) + 1;
					break;
			}
		} else {
			// Non-line patterns break every row, column and diagonal. Case 0 overwrites the
			// anti-diagonal, and cases 1 and 2 overwrite four cells. For example, case 2 leaves 7s
			// only at 0,1,4,5,6, and no line is complete there.
			switch (GameUtils.random.nextInt(3)) {
				case 0:
					symbolIndexes[2] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[4] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[6] = GameUtils.random.nextInt(6) + 1;
					break;
				case 1:
					symbolIndexes[0] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[1] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[5] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[6] = GameUtils.random.nextInt(6) + 1;
					break;
				case 2:
					symbolIndexes[2] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[3] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[7] = GameUtils.random.nextInt(6) + 1;
					symbolIndexes[8] = GameUtils.random.nextInt(6) + 1;
					break;
			}
		}

		// A fresh model replaces the static `result` each call. A caller that keeps an older model
		// keeps its own element list.
		result = new CardModel();

		// Sizes and coordinates are in design units multiplied by `DisplayScale.scale`, so the
		// layout scales with the screen.
		float[] textSizes = new float[] { 15 * DisplayScale.scale };

		// Cell i is drawn at slot `prizePositions[i]`, so matching cells 0–2 need not occupy the
		// top three slots. The returned entries must lie in 0–4 to index the two coordinate
		// arrays.
		int[] prizePositions = shuffle(new int[] { 0, 1, 2, 3, 4 });
		float[] prizeXPositions = new float[] { 25 * DisplayScale.scale, 21 * DisplayScale.scale, 45 * DisplayScale.scale, 23 * DisplayScale.scale,
				27 * DisplayScale.scale };
		float[] prizeYPositions = new float[] { 119 * DisplayScale.scale, 138 * DisplayScale.scale, 157 * DisplayScale.scale, 176 * DisplayScale.scale,
				195 * DisplayScale.scale };
		for (int i = 0; i < 5; i++) {
			// `i < prizeParams[0]` sets the flag, which the existing comment calls highlighted, on
			// cells 0–2 when three match, and on none otherwise. The format uses the default
			// locale's grouping; for example 3500 renders as "$3,500" in an English locale.
			result.elements.add(new CardElement(i < prizeParams[0], 1, new float[] { prizeXPositions[prizePositions[i]] },
					new float[] { prizeYPositions[prizePositions[i]] }, new String[] { String.format("$%,d", cellValues[i]) }, textSizes,
					new int[] { Color.BLACK }));
		}

		// The bonus marker uses the line symbol `symbolResIds[6]` at x 77. Its y is 103 or 167
		// with equal chance, and it is added only when `prizeParams[1]` is 1.
		if (prizeParams[1] == 1)
			result.elements.add(new CardElement(true, 1, new boolean[] { true }, new float[] { 77 * DisplayScale.scale },
					new float[] { DisplayScale.scale * (GameUtils.random.nextBoolean() ? 103 : 167) },
					new int[] { symbolResIds[6] }, new float[] { 0f }, new int[] { 0 }));

		// Grid columns sit at x 106/140/174 and rows at y 212/245/278, about 33–34 units apart.
		// Entry i matches `symbolIndexes[i]` in row-major order.
		float[] symbolXPositions = new float[] { 106 * DisplayScale.scale, 140 * DisplayScale.scale, 174 * DisplayScale.scale, 106 * DisplayScale.scale,
				140 * DisplayScale.scale, 174 * DisplayScale.scale, 106 * DisplayScale.scale, 140 * DisplayScale.scale, 174 * DisplayScale.scale };

		float[] symbolYPositions = new float[] { 212 * DisplayScale.scale, 212 * DisplayScale.scale, 212 * DisplayScale.scale, 245 * DisplayScale.scale,
				245 * DisplayScale.scale, 245 * DisplayScale.scale, 278 * DisplayScale.scale, 278 * DisplayScale.scale, 278 * DisplayScale.scale };

		// `symbolIndexes[i] - 1` turns the 1-based value into an array index. Every entry here is
		// 1–7, so it stays within the seven images. The bonus amount text added after these
		// symbols is flagged only when a line was drawn.
		for (int i = 0; i < 9; i++)
			result.elements.add(new CardElement(false, 1, new boolean[] { true }, new float[] { symbolXPositions[i] },
					new float[] { symbolYPositions[i] }, new int[] { symbolResIds[symbolIndexes[i] - 1] }, new float[] { 0f }, new int[] { 0 }));

		// prize amount
		result.elements.add(new CardElement((prizeParams[2] == 1), 1, new float[] { 21 * DisplayScale.scale },
				new float[] { 298 * DisplayScale.scale }, new String[] { String.format("$%,d", bonusPrize) },
				new float[] { 17 * DisplayScale.scale }, new int[] { Color.BLACK }));

		// Won and prize come straight from the table draw. They are not computed from the amounts
		// or symbols on the card.
		result.setWon(isWon);
		result.setPrize(winnings);

		return result;
	}

	/**
	 * buildCardModel ignores instance state and delegates to the static generator.
	 */
	@Override
	public CardModel buildCardModel(Context context, int mode) {
		// `context` is passed through, but `generateCard` never reads it. `mode` keeps the meaning
		// described in the loop comment.
		return generateCard(context, mode);
	}

	@Override
	public int getFingerSize() {
		// Returns a fixed 15 for this card regardless of scale or state.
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
	public int getPrizeImageRes() {
		return prizeTableResId;
	}

	@Override
	public int getCoverImageRes() {
		return coverResId;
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
		// After a losing draw this is 0, because the loss branch resets `winnings`.
		return winnings;
	}

	@Override
	public int getDesignWidth() {
		return designWidth;
	}

	@Override
	public int getBonusMode() {
		// Always 0 for this card type, whatever was drawn.
		return 0;
	}

}
