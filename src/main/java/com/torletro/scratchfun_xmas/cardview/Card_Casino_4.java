/*
 * Produces a scratch-card model in which the set of winning cells is fixed first and every
 * displayed value is then generated to agree with it. buildGame draws a prize tier from a weighted
 * table, honouring the requested win mode. A switch on tier and a random pattern sets the winning
 * amounts and a per-area count of winning cells. Random filler goes into every other cell, and the
 * game values (top values, numbers, symbols, dice) are drawn so that exactly those cells satisfy
 * their area's rule. The result is positioned on the card face as CardElement entries, scaled by
 * DisplayScale.scale.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import com.torletro.scratchfun_xmas.R;

import model.CardElement;
import model.CardModel;
import app.effects.GameUtils;

/**
 * Builds one card with five areas: five values against a threshold, four numbers against a target,
 * three rows of three symbols, three dice pairs and a big prize. All game state is static, so each
 * build replaces the previous card's values. getCardValue returns the prize of the last card built
 * by any instance.
 */
public class Card_Casino_4 extends ScratchCardBase {
	/**
	 * Five values compared against threshold; the first styleCodes[0] of them are drawn above it.
	 */
	private static int[] topValues;
	/**
	 * Amount shown under each top value, with the same index as topValues.
	 */
	private static int[] sideAmounts;
	private static int threshold;
	/**
	 * Four numbers matched against targetNumber; the first styleCodes[1] equal it.
	 */
	private static int[] numbers;
	private static int[] rowAmounts;
	private static int targetNumber;
	/**
	 * Three rows of three indexes into symbolIds, row i stored at i*3, i*3+1 and i*3+2.
	 */
	private static int[] symbolIndexes;
	/**
	 * Amount shown beside each symbol row, with the same index as the row in symbolIndexes.
	 */
	private static int[] middleAmounts;
	/**
	 * First die of each of three pairs; in a winning pair it is strictly greater than dieTwo.
	 */
	private static int[] dieOne;
	private static int[] dieTwo;
	/**
	 * Amount beside each dice pair, with the same index as dieOne and dieTwo.
	 */
	private static int[] bottomAmounts;
	/**
	 * One-cell array holding the amount shown in the big prize area, or 0 when that area does not
	 * win.
	 */
	private static int[] bigPrize;

	/**
	 * Returned by getPrice and getDesignWidth; both are public and mutable static fields.
	 */
	public static int price = 900;
	public static int designWidth = 222;

	public static int coverResId = R.drawable.scratch_forsting_3;
	public static int faceResId = R.drawable.card_casino_4_background;
	public static int shopResId = R.drawable.scratch_frame;
	public static int prizeTableResId = R.drawable.card_casino_4_win;
	public static int infoIconResId = R.drawable.card_casino_4_lose;

	/**
	 * Static model and prize are shared by all instances, so getCardValue reflects the most recent
	 * buildGame call.
	 */
	private static CardModel result;
	private static int prize;

	// { prize, weight out of 10000 }
	private static final int[][] prizeTable = { { 1000, 2000 }
			, { 1500, 500 }
			, { 2000, 500 }, { 3000, 300 }
			, { 5000, 200 }
			, { 7000, 200 }
			, { 10000, 150 }
			, { 20000, 100 }
			, { 50000, 50 },
			{ 100000, 2 }
			, { 900000, 1 }

	};

	/**
	 * Symbol images; the generators use symbolIds.length, so indexes run 0..5, and non-winning
	 * rows need at least two symbols or their redraw loop cannot end.
	 */
	private static int[] symbolIds = { R.drawable.casino_4_symbol_1,
			R.drawable.casino_4_symbol_2, R.drawable.casino_4_symbol_3,
			R.drawable.casino_4_symbol_4, R.drawable.casino_4_symbol_5,
			R.drawable.casino_4_symbol_6, };

	/**
	 * Picks one of twelve filler amounts uniformly; totalWeight must equal the array length or the
	 * index either skips values or goes out of range. Example: a draw of 4 returns 1000.
	 */
	public static int pickRandomBet() {
		int totalWeight = 12;
		int forrand = GameUtils.random.nextInt(totalWeight);

		int[] valueMatrix = new int[] { 100, 200, 300, 500, 1000, 2000, 3000,
				5000, 10000, 20000, 30000, 50000 };

		return valueMatrix[forrand];

	}

	/**
	 * Delegates to the static builder, so calling it on any instance overwrites the static state
	 * for all of them.
	 */
	@Override
	public CardModel buildCardModel(Context context, int winMode) {
		return buildGame(context, winMode);
	}

	public static CardModel buildGame(Context context, int winMode) {
		// Fresh arrays start every cell at 0, so amounts set for the previous card cannot leak
		// into this one; bigPrize stays 0 unless a pattern sets it.
		topValues = new int[5];
		sideAmounts = new int[5];
		numbers = new int[4];
		rowAmounts = new int[4];
		symbolIndexes = new int[9];
		middleAmounts = new int[3];
		dieOne = new int[3];
		dieTwo = new int[3];
		bottomAmounts = new int[3];
		bigPrize = new int[1];

		int roll;
		int tableIndex = 0;
		boolean won = false;

		int attempts = 0;
		// draw a prize tier until it fits the requested win mode
		do {
			attempts++;
			// Resetting per attempt is needed so a losing redraw does not keep the tier index or
			// won flag from an earlier hit.
			tableIndex = 0;
			won = false;
			roll = GameUtils.random.nextInt(10000);
			int accumulated = 0;

			// The weights sum to 4003, so any roll from 4003 to 9999 matches no tier and the draw
			// is a loss; about 40% of single draws win. Example: roll 2300 is not below 2000 but is
			// below 2500, so it lands on tier 1 (1500).
			for (int i = 0; i < prizeTable.length; i++) {
				accumulated += prizeTable[i][1];
				if (roll < accumulated) {
					tableIndex = i;
					// Cumulative bounds are 2000, 2500, 3000, 3300, 3500, 3700, 3850, 3950, 4000,
					// 4002, 4003, so the 900000 tier wins only on roll 4002. The row index is the
					// case number used in the switch below, so adding or reordering rows must
					// match its cases.
					prize = prizeTable[i][0];
					won = true;
					break;
				}
			}
		}
		// Because && binds tighter than ||, mode 1 redraws until a tier is hit and mode 2 redraws
		// until none is. Any other mode keeps the first draw, 3 included, because attempts is already
		// 1 when the condition is tested.
		while (winMode != 0 && (winMode == 1 && !won || winMode == 2 && won)
				|| !won && attempts < 1 && winMode == 3);

		// Chooses one of three layouts for the tier; tier 10 ignores it.
		int winPattern = GameUtils.random.nextInt(3);

		// winning cells per area: top, rows, symbol rows, dice, big prize
		int[] styleCodes = { 0, 0, 0, 0, 0 };
		// A styleCodes value k means cells 0..k-1 of that area win. Within a pattern, the amounts
		// in winning cells add up to the tier prize.
		if (won) {

			switch (tableIndex) {

			// Pattern 1 here spreads 1000 as 4×100 in rows, 3×100 beside symbols and 3×100 beside
			// dice.
			case 0:

				switch (winPattern) {

				case 0:
					sideAmounts[0] = 500;
					sideAmounts[1] = 500;

					styleCodes[0] = 2;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 0;
					bigPrize[0] = 0;

					break;

				case 1:
					rowAmounts[0] = 100;
					rowAmounts[1] = 100;
					rowAmounts[2] = 100;
					rowAmounts[3] = 100;

					middleAmounts[0] = 100;
					middleAmounts[1] = 100;
					middleAmounts[2] = 100;

					bottomAmounts[0] = 100;
					bottomAmounts[1] = 100;
					bottomAmounts[2] = 100;

					bigPrize[0] = 0;

					styleCodes[0] = 0;
					styleCodes[1] = 4;
					styleCodes[2] = 3;
					styleCodes[3] = 3;
					styleCodes[4] = 0;

					break;

				case 2:
					bigPrize[0] = 1000;

					styleCodes[0] = 0;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 1;

					break;

				}
				// Matches prizeTable[0][0]; each tier case writes its own prize again after the
				// pattern switch.
				prize = 1000;

				break;

			// Pattern 0 adds up as 100+100 (top) + 4×100 (rows) + 200 (symbols) + 200 (dice) + 500
			// (big prize) = 1500.
			case 1:
				switch (winPattern) {

				case 0:
					sideAmounts[0] = 100;
					sideAmounts[1] = 100;

					rowAmounts[0] = 100;
					rowAmounts[1] = 100;
					rowAmounts[2] = 100;
					rowAmounts[3] = 100;

					styleCodes[0] = 2;
					styleCodes[1] = 4;
					styleCodes[2] = 1;
					styleCodes[3] = 1;
					styleCodes[4] = 1;

					middleAmounts[0] = 200;
					bottomAmounts[0] = 200;

					bigPrize[0] = 500;

					break;

				case 1:
					sideAmounts[0] = 1000;

					rowAmounts[0] = 200;

					middleAmounts[0] = 100;

					bottomAmounts[0] = 200;

					bigPrize[0] = 0;

					styleCodes[0] = 1;
					styleCodes[1] = 1;
					styleCodes[2] = 1;
					styleCodes[3] = 1;
					styleCodes[4] = 0;
					break;

				case 2:
					rowAmounts[0] = 500;

					middleAmounts[0] = 500;

					bottomAmounts[0] = 500;

					bigPrize[0] = 0;

					styleCodes[0] = 0;
					styleCodes[1] = 1;
					styleCodes[2] = 1;
					styleCodes[3] = 1;
					styleCodes[4] = 0;

					break;

				}
				prize = 1500;
				break;

			case 2:
				switch (winPattern) {

				case 0:

					sideAmounts[0] = 500;
					sideAmounts[1] = 500;

					rowAmounts[0] = 500;
					rowAmounts[1] = 500;

					bigPrize[0] = 0;

					styleCodes[0] = 2;
					styleCodes[1] = 2;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 0;
					break;

				case 1:
					middleAmounts[0] = 1000;

					bigPrize[0] = 1000;

					styleCodes[0] = 0;
					styleCodes[1] = 0;
					styleCodes[2] = 1;
					styleCodes[3] = 0;
					styleCodes[4] = 1;

					break;

				case 2:
					sideAmounts[0] = 100;
					sideAmounts[1] = 100;
					sideAmounts[2] = 100;
					sideAmounts[3] = 100;
					sideAmounts[4] = 100;

					rowAmounts[0] = 100;
					rowAmounts[1] = 100;
					rowAmounts[2] = 100;
					rowAmounts[3] = 100;

					middleAmounts[0] = 500;
					bottomAmounts[0] = 100;
					bigPrize[0] = 500;

					styleCodes[0] = 5;
					styleCodes[1] = 4;
					styleCodes[2] = 1;
					styleCodes[3] = 1;
					styleCodes[4] = 1;
					break;

				}
				prize = 2000;
				break;

			case 3:
				switch (winPattern) {

				case 0:
					sideAmounts[0] = 1000;

					rowAmounts[0] = 500;

					middleAmounts[0] = 500;

					bottomAmounts[0] = 500;
					bigPrize[0] = 500;

					styleCodes[0] = 1;
					styleCodes[1] = 1;
					styleCodes[2] = 1;
					styleCodes[3] = 1;
					styleCodes[4] = 1;

					break;

				case 1:

					sideAmounts[0] = 1000;

					middleAmounts[0] = 1000;

					bottomAmounts[0] = 1000;

					bigPrize[0] = 0;

					styleCodes[0] = 1;
					styleCodes[1] = 0;
					styleCodes[2] = 1;
					styleCodes[3] = 1;
					styleCodes[4] = 0;

					break;

				case 2:
					rowAmounts[0] = 2000;
					rowAmounts[1] = 1000;

					bigPrize[0] = 0;

					styleCodes[0] = 0;
					styleCodes[1] = 2;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 0;
					break;

				}
				prize = 3000;
				break;

			case 4:

				switch (winPattern) {

				case 0:
					sideAmounts[0] = 1000;
					sideAmounts[1] = 1000;
					sideAmounts[2] = 1000;
					sideAmounts[3] = 1000;
					sideAmounts[4] = 1000;

					bigPrize[0] = 0;

					styleCodes[0] = 5;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 0;

					break;

				case 1:

					middleAmounts[0] = 1000;
					middleAmounts[1] = 1000;
					middleAmounts[2] = 1000;

					bottomAmounts[0] = 1000;
					bottomAmounts[1] = 1000;

					bigPrize[0] = 0;

					styleCodes[0] = 0;
					styleCodes[1] = 0;
					styleCodes[2] = 3;
					styleCodes[3] = 2;
					styleCodes[4] = 0;
					break;

				case 2:
					bigPrize[0] = 5000;

					styleCodes[0] = 0;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 1;
					break;

				}
				prize = 5000;
				break;

			// Pattern 2 sums 2000+500 + 1000 + 3×500 + 1000+500+500 = 7000.
			case 5:
				switch (winPattern) {

				case 0:
					sideAmounts[0] = 1000;
					sideAmounts[1] = 1000;
					sideAmounts[2] = 1000;
					sideAmounts[3] = 1000;
					sideAmounts[4] = 1000;

					rowAmounts[0] = 1000;

					middleAmounts[0] = 1000;

					bigPrize[0] = 0;

					styleCodes[0] = 5;
					styleCodes[1] = 1;
					styleCodes[2] = 1;
					styleCodes[3] = 0;
					styleCodes[4] = 0;

					break;

				case 1:

					sideAmounts[0] = 100;
					sideAmounts[1] = 100;
					sideAmounts[2] = 100;
					sideAmounts[3] = 100;
					sideAmounts[4] = 100;

					rowAmounts[0] = 100;
					rowAmounts[1] = 100;
					rowAmounts[2] = 100;
					rowAmounts[3] = 100;

					middleAmounts[0] = 100;

					bottomAmounts[0] = 1000;

					styleCodes[0] = 5;
					styleCodes[1] = 4;
					styleCodes[2] = 1;
					styleCodes[3] = 1;
					styleCodes[4] = 1;
					bigPrize[0] = 5000;

					break;

				case 2:

					sideAmounts[0] = 2000;
					sideAmounts[1] = 500;

					rowAmounts[0] = 1000;

					middleAmounts[0] = 500;
					middleAmounts[1] = 500;
					middleAmounts[2] = 500;

					bottomAmounts[0] = 1000;
					bottomAmounts[1] = 500;
					bottomAmounts[2] = 500;

					bigPrize[0] = 0;

					styleCodes[0] = 2;
					styleCodes[1] = 1;
					styleCodes[2] = 3;
					styleCodes[3] = 3;
					styleCodes[4] = 0;
					break;

				}
				prize = 7000;
				break;

			case 6:
				switch (winPattern) {

				case 0:
					sideAmounts[0] = 5000;
					sideAmounts[1] = 5000;

					bigPrize[0] = 0;

					styleCodes[0] = 2;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 0;
					break;

				case 1:
					rowAmounts[0] = 1000;
					rowAmounts[1] = 1000;
					rowAmounts[2] = 1000;
					rowAmounts[3] = 1000;

					middleAmounts[0] = 1000;
					middleAmounts[1] = 1000;
					middleAmounts[2] = 1000;

					bottomAmounts[0] = 1000;
					bottomAmounts[1] = 1000;
					bottomAmounts[2] = 1000;

					bigPrize[0] = 0;

					styleCodes[0] = 0;
					styleCodes[1] = 4;
					styleCodes[2] = 3;
					styleCodes[3] = 3;
					styleCodes[4] = 0;

					break;

				case 2:

					bigPrize[0] = 10000;

					styleCodes[0] = 0;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 1;

					break;

				}
				prize = 10000;
				break;

			case 7:
				switch (winPattern) {

				case 0:
					rowAmounts[0] = 5000;
					rowAmounts[1] = 2000;

					middleAmounts[0] = 3000;
					bottomAmounts[0] = 10000;
					bigPrize[0] = 0;

					styleCodes[0] = 0;
					styleCodes[1] = 2;
					styleCodes[2] = 1;
					styleCodes[3] = 1;
					styleCodes[4] = 0;

					break;

				case 1:
					sideAmounts[0] = 3000;
					sideAmounts[1] = 2000;
					sideAmounts[2] = 5000;

					rowAmounts[0] = 1000;
					rowAmounts[1] = 1000;
					rowAmounts[2] = 1000;
					rowAmounts[3] = 1000;

					middleAmounts[0] = 1000;
					middleAmounts[1] = 1000;
					middleAmounts[2] = 1000;

					bottomAmounts[0] = 1000;
					bottomAmounts[1] = 1000;
					bottomAmounts[2] = 1000;

					styleCodes[0] = 3;
					styleCodes[1] = 4;
					styleCodes[2] = 3;
					styleCodes[3] = 3;
					styleCodes[4] = 0;
					bigPrize[0] = 0;

					break;

				case 2:

					bigPrize[0] = 20000;

					styleCodes[0] = 0;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 1;

					break;

				}
				prize = 20000;
				break;

			case 8:
				switch (winPattern) {

				case 0:
					sideAmounts[0] = 10000;
					sideAmounts[1] = 10000;
					sideAmounts[2] = 10000;
					sideAmounts[3] = 10000;
					sideAmounts[4] = 10000;

					bigPrize[0] = 0;

					styleCodes[0] = 5;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 0;

					break;

				case 1:
					middleAmounts[0] = 10000;
					middleAmounts[1] = 10000;
					middleAmounts[2] = 10000;

					bottomAmounts[0] = 10000;
					bottomAmounts[1] = 10000;

					bigPrize[0] = 0;

					styleCodes[0] = 0;
					styleCodes[1] = 0;
					styleCodes[2] = 3;
					styleCodes[3] = 2;
					styleCodes[4] = 0;
					break;

				case 2:
					bigPrize[0] = 50000;

					styleCodes[0] = 0;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 1;
					break;

				}
				prize = 50000;
				break;

			case 9:
				switch (winPattern) {

				case 0:
					sideAmounts[0] = 50000;
					sideAmounts[1] = 50000;

					bigPrize[0] = 0;

					styleCodes[0] = 2;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 0;
					break;

				case 1:
					rowAmounts[0] = 10000;
					rowAmounts[1] = 10000;
					rowAmounts[2] = 10000;
					rowAmounts[3] = 10000;

					middleAmounts[0] = 10000;
					middleAmounts[1] = 10000;
					middleAmounts[2] = 10000;

					bottomAmounts[0] = 10000;
					bottomAmounts[1] = 10000;
					bottomAmounts[2] = 10000;

					bigPrize[0] = 0;

					styleCodes[0] = 0;
					styleCodes[1] = 4;
					styleCodes[2] = 3;
					styleCodes[3] = 3;
					styleCodes[4] = 0;

					break;

				case 2:

					bigPrize[0] = 100000;

					styleCodes[0] = 0;
					styleCodes[1] = 0;
					styleCodes[2] = 0;
					styleCodes[3] = 0;
					styleCodes[4] = 1;

					break;

				}
				prize = 100000;
				break;

			// Only one layout exists for this tier, so winPattern has no effect.
			case 10:

				// the top prize is always shown as the big prize
				bigPrize[0] = 900000;

				styleCodes[0] = 0;
				styleCodes[1] = 0;
				styleCodes[2] = 0;
				styleCodes[3] = 0;
				styleCodes[4] = 1;

				prize = 900000;
				break;

			}
		} else {
			// Needed because prize is static: in mode 2 a winning attempt sets prize before being
			// redrawn, and otherwise the previous card's prize would remain.
			prize = 0;

			bigPrize[0] = 0;
			won = false;

			styleCodes[0] = 0;
			styleCodes[1] = 0;
			styleCodes[2] = 0;
			styleCodes[3] = 0;
			styleCodes[4] = 0;

		}

		// fill the non-winning cells with random amounts
		for (int i = styleCodes[0]; i < 5; i++) {
			sideAmounts[i] = pickRandomBet();
		}

		for (int i = styleCodes[1]; i < 4; i++) {
			rowAmounts[i] = pickRandomBet();
		}

		for (int i = styleCodes[2]; i < 3; i++) {
			middleAmounts[i] = pickRandomBet();
		}

		for (int i = styleCodes[3]; i < 3; i++) {
			bottomAmounts[i] = pickRandomBet();
		}

		// With winners the threshold stays at 14..16 so that 20 - threshold is at least 4; a
		// threshold of 20 or more would make nextInt(0) throw in the winning branch below.
		if (styleCodes[0] > 0) {
			threshold = GameUtils.random.nextInt(3) + 14;
		} else {
			threshold = GameUtils.random.nextInt(5) + 17;// 17-21
		}

		// winning top values are above the threshold, the others below it
		for (int i = 0; i < 5; i++) {
			if (i < styleCodes[0]) {
				// Winners land in threshold+1..20 and others in 10..threshold-1. Example:
				// threshold 15 gives winners 16..20 and non-winners 10..14, so no value ever
				// equals the threshold.
				topValues[i] = (threshold + 1)
						+ GameUtils.random.nextInt(20 - threshold);
			} else {
				topValues[i] = 10 + GameUtils.random.nextInt(threshold - 10);
			}
		}

		// Target and numbers share the range 1..30.
		targetNumber = GameUtils.random.nextInt(30) + 1;

		for (int i = 0; i < 4; i++) {

			if (i >= styleCodes[1]) {

				numbers[i] = GameUtils.random.nextInt(30) + 1;

				// A non-winning number must differ from the target, otherwise it would look like a
				// match; redraws repeat until it does.
				while (targetNumber == numbers[i]) {
					numbers[i] = GameUtils.random.nextInt(30) + 1;
				}

			} else {
				numbers[i] = targetNumber;
			}

		}

		int symbolLen = symbolIds.length;

		// winning symbol rows have three equal symbols, the others differ in the last one
		for (int i = 0; i < 3; i++) {
			// The first symbol of each row is random; the row's other two are derived from it.
			symbolIndexes[i * 3] = GameUtils.random.nextInt(symbolLen);

			if (i >= styleCodes[2]) {
				symbolIndexes[i * 3 + 1] = symbolIndexes[i * 3];
				symbolIndexes[i * 3 + 2] = GameUtils.random.nextInt(symbolLen);

				// Only the third symbol differs in a losing row, so the first two always match.
				while (symbolIndexes[i * 3 + 2] == symbolIndexes[i * 3]) {
					symbolIndexes[i * 3 + 2] = GameUtils.random
							.nextInt(symbolLen);
				}
			} else {
				symbolIndexes[i * 3 + 1] = symbolIndexes[i * 3];
				symbolIndexes[i * 3 + 2] = symbolIndexes[i * 3];
			}

		}

		// winning dice rows have the first die higher, the others lower
		for (int i = 0; i < 3; i++) {
			// Both branches redraw the whole pair; of 36 pairs, 15 satisfy each condition and the
			// 6 ties are rejected by both loops.
			dieOne[i] = 1 + GameUtils.random.nextInt(6);
			dieTwo[i] = 1 + GameUtils.random.nextInt(6);

			if (i < styleCodes[3]) {
				while (dieOne[i] <= dieTwo[i]) {
					dieOne[i] = 1 + GameUtils.random.nextInt(6);
					dieTwo[i] = 1 + GameUtils.random.nextInt(6);
				}
			} else {
				while (dieOne[i] >= dieTwo[i]) {
					dieOne[i] = 1 + GameUtils.random.nextInt(6);
					dieTwo[i] = 1 + GameUtils.random.nextInt(6);
				}
			}

		}

		// The static result is replaced; a model returned earlier keeps its own elements.
		result = new CardModel();

		// Text sizes and every coordinate below are design-width values multiplied by
		// DisplayScale.scale.
		float small_size = DisplayScale.scale*10;
		float medium_size = DisplayScale.scale*12;
		float extra_small_size = DisplayScale.scale*7;

		float[] topValueLeft = { 133 * DisplayScale.scale, 188 * DisplayScale.scale,
				161 * DisplayScale.scale, 133 * DisplayScale.scale,
				188 * DisplayScale.scale };

		float[] topValueTop = { 246 * DisplayScale.scale,
				246 * DisplayScale.scale, 274 * DisplayScale.scale,
				303 * DisplayScale.scale, 303 * DisplayScale.scale };

		float[] sideAmountLeft = { 127 * DisplayScale.scale,
				184 * DisplayScale.scale, 154 * DisplayScale.scale,
				127 * DisplayScale.scale, 184 * DisplayScale.scale };

		float[] sideAmountTop = { 257 * DisplayScale.scale,
				257 * DisplayScale.scale, 285 * DisplayScale.scale,
				314 * DisplayScale.scale, 314 * DisplayScale.scale };

		// Game i is drawn at slot topOrder[i], so winning cells land in random screen positions
		// while the win flag still follows i.
		int[] topOrder = shuffle(new int[] { 0, 1, 2, 3, 4 });
		int orderIndex;

		// the second constructor argument is the number of values in the element
		for (int i = 0; i < 5; i++) {
			orderIndex = topOrder[i];
			// topValues[i] > threshold is true exactly for i < styleCodes[0], given the value
			// ranges drawn above.
			result.elements.add(new CardElement(topValues[i] > threshold,
					2, new float[] {
							topValueLeft[orderIndex], sideAmountLeft[orderIndex] },
					new float[] { topValueTop[orderIndex],
							sideAmountTop[orderIndex] }, new String[] {
							"" + topValues[i],
							String.format("$%,d", sideAmounts[i]) },
					new float[] { medium_size, extra_small_size },
					new int[] { Color.BLACK, Color.BLACK }));
		}

		// The threshold is shown in its own element and is never flagged as winning.
		result.elements.add(new CardElement(false, 1,
				new float[] { 161 * DisplayScale.scale },
				new float[] { 229 * DisplayScale.scale },
				new String[] { "" + threshold },
				new float[] { medium_size },
				new int[] { Color.BLACK })
		);

		float[] rowTextSize = { small_size, extra_small_size };

		// Row i is placed at slot rightAreaOrder[i]; numbers and amounts share that slot's
		// coordinates.
		int[] rightAreaOrder = shuffle(new int[] { 0, 1, 2, 3 });


		float[] numberLeft = { 135 * DisplayScale.scale, 143 * DisplayScale.scale,
				158 * DisplayScale.scale, 195 * DisplayScale.scale };

		float[] rowAmountLeft = { 127 * DisplayScale.scale, 133 * DisplayScale.scale,
				154 * DisplayScale.scale, 186 * DisplayScale.scale };

		float[] numberTop = { 102 * DisplayScale.scale,
				144 * DisplayScale.scale, 159 * DisplayScale.scale,
				170 * DisplayScale.scale };

		float[] rowAmountTop = { 110 * DisplayScale.scale,
				135 * DisplayScale.scale, 168 * DisplayScale.scale,
				179 * DisplayScale.scale };

		for (int i = 0; i < 4; i++) {

			orderIndex = rightAreaOrder[i];
			// Only the first styleCodes[1] rows are flagged, and those hold numbers equal to the
			// target.
			result.elements.add(new CardElement(i < styleCodes[1], 2,
					new float[] { numberLeft[orderIndex], rowAmountLeft[orderIndex] },
					new float[] { numberTop[orderIndex],
							rowAmountTop[orderIndex] },
					new String[] { numbers[i] + "",
							String.format("$%,d", rowAmounts[i]) },
					rowTextSize,
					new int[] { Color.BLACK, Color.BLACK }));
		}

		result.elements.add(new CardElement(false, 1,
				new float[] { 196 * DisplayScale.scale },
				new float[] { 118 * DisplayScale.scale },
				new String[] { "" + targetNumber },
				new float[] { small_size },
				new int[] { Color.BLACK }));

		// Screen row k shows symbol row middleOrder[k].
		int[] middleOrder = shuffle(new int[] { 0, 1, 2 });

		float[] symbolLeft = { 26 * DisplayScale.scale,
				46 * DisplayScale.scale, 65 * DisplayScale.scale };

		float[] symbolTop = { 225 * DisplayScale.scale, 225 * DisplayScale.scale,
				225 * DisplayScale.scale };

		float[] secondRowLeft = { 26 * DisplayScale.scale,
				46 * DisplayScale.scale, 65 * DisplayScale.scale };

		float[] secondRowTop = { 256 * DisplayScale.scale,
				256 * DisplayScale.scale, 256 * DisplayScale.scale };

		float[] bmLeft = { 26 * DisplayScale.scale,
				46 * DisplayScale.scale, 65 * DisplayScale.scale };

		float[] bmTop = { 287 * DisplayScale.scale, 287 * DisplayScale.scale,
				287 * DisplayScale.scale };

		float[] middleAmountLeft = { 86 * DisplayScale.scale,
				86 * DisplayScale.scale, 86 * DisplayScale.scale };

		float[] middleAmountTop = { 236 * DisplayScale.scale,
				266 * DisplayScale.scale, 297 * DisplayScale.scale };

		// Symbol elements take drawable ids instead of text and are never flagged; the win mark
		// goes on the amount beside the row.
		result.elements
				.add(new CardElement(false, 3,
						new boolean[] { true, true, true },
						new float[] { symbolLeft[0], symbolLeft[1],
								symbolLeft[2] },
						new float[] { symbolTop[0], symbolTop[1],
								symbolTop[2] },
						new int[] { symbolIds[symbolIndexes[middleOrder[0] * 3]],
								symbolIds[symbolIndexes[middleOrder[0] * 3 + 1]],
								symbolIds[symbolIndexes[middleOrder[0] * 3 + 2]] },
						new float[] {0, 0, 0 },
						new int[] {0,0,0}));

		result.elements
				.add(new CardElement(false, 3,
						new boolean[] { true, true, true },
						new float[] { secondRowLeft[0], secondRowLeft[1],
								secondRowLeft[2] },
						new float[] { secondRowTop[0],

								secondRowTop[1], secondRowTop[2] },
						new int[] { symbolIds[symbolIndexes[middleOrder[1] * 3]],
								symbolIds[symbolIndexes[middleOrder[1] * 3 + 1]],
								symbolIds[symbolIndexes[middleOrder[1] * 3 + 2]] },
						new float[] {0, 0, 0 },
						new int[] {0,0,0}));

		result.elements
				.add(new CardElement(false, 3,
						new boolean[] { true, true, true },
						new float[] { bmLeft[0], bmLeft[1],
								bmLeft[2] },
						new float[] { bmTop[0], bmTop[1], bmTop[2] },
						new int[] { symbolIds[symbolIndexes[middleOrder[2] * 3]],
								symbolIds[symbolIndexes[middleOrder[2] * 3 + 1]],
								symbolIds[symbolIndexes[middleOrder[2] * 3 + 2]] },
						new float[] {0, 0, 0 },
						new int[] {0,0,0}));

		for (int i = 0; i < 3; i++) {
			orderIndex = middleOrder[i];

			// Here the slot comes from i and the data from orderIndex, the reverse of the other
			// areas, so the amount at height i belongs to the symbol row drawn at that height.
			result.elements.add(new CardElement(orderIndex < styleCodes[2],
					1,
					new float[] { middleAmountLeft[i] },
					new float[] { middleAmountTop[i] },
					new String[] { String.format("$%,d",
							middleAmounts[orderIndex]) },
					new float[] { extra_small_size },
					new int[] { Color.BLACK }
			));

		}

		float[] diceTextSize = { medium_size };

		// Pair i and its amount share the slot diceOrder[i].
		int[] diceOrder = shuffle(new int[] { 0, 1, 2 });

		float[] diceLeft = { 43 * DisplayScale.scale, 43 * DisplayScale.scale,
				43 * DisplayScale.scale };

		float[] diceTop = { 152 * DisplayScale.scale, 176 * DisplayScale.scale,
				199 * DisplayScale.scale };

		float[] dieTwoLeft = { 68 * DisplayScale.scale, 68 * DisplayScale.scale,
				68 * DisplayScale.scale };

		float[] dieTwoTop = { 152 * DisplayScale.scale,
				176 * DisplayScale.scale, 199 * DisplayScale.scale };

		float[] bottomAmountLeft = { 85 * DisplayScale.scale, 85 * DisplayScale.scale,
				85 * DisplayScale.scale };

		float[] bottomAmountTop = { 151 * DisplayScale.scale, 175 * DisplayScale.scale,
				198 * DisplayScale.scale };

		for (int i = 0; i < 3; i++) {

			orderIndex = diceOrder[i];
			// Dice faces are not flagged; the amount beside the pair carries the win mark.
			result.elements.add(
			new CardElement(false,
			1,
			new float[] {
					diceLeft[orderIndex] },
			new float[] {
					diceTop[orderIndex] },
			new String[] {
					dieOne[i] + "" },
					diceTextSize,
					new
			int[] { Color.BLACK }
			));

			result.elements.add(new CardElement(false, 1,
					new float[] { dieTwoLeft[orderIndex] },
					new float[] { dieTwoTop[orderIndex] },
					new String[] { dieTwo[i] + "" },
					diceTextSize,
					new int[] { Color.BLACK }
			));

			// Flagged for the first styleCodes[3] pairs, whose first die was drawn higher.
			result.elements.add(new CardElement(i < styleCodes[3], 1,
						new float[] { bottomAmountLeft[orderIndex] },
						new float[] { bottomAmountTop[orderIndex] },
						new String[] { String.format("$%,d",
								bottomAmounts[i]) },
						new float[] { extra_small_size },
						new int[] { Color.BLACK }
			));

		}

		// Shows $0 when the big prize area does not win.
		result.elements.add(new CardElement(styleCodes[4] == 1, 
				1,
				new float[] { 27 * DisplayScale.scale },
				new float[] { 88 * DisplayScale.scale },
				new String[] { String.format("$%,d",
						bigPrize[0]) },
				new float[] { small_size },
				new int[] { Color.BLACK }
		));

		// won is false here for every loss, and prize equals the tier prize or 0.
		result.setWon(won);
		result.setPrize(prize);
		return result;
	}

	@Override
	public int getFingerSize() {
		return 15;
	}

	@Override
	public int getBonusMode() {
		return 0;
	}

	@Override
	public int getFaceImageRes() {
		return faceResId;
	}

	@Override
	public int getCoverImageRes() {
		return coverResId;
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
	public int getDesignWidth() {
		return designWidth;
	}

	@Override
	public int getCardValue() {
		// Reads the static prize, so it reports the last card built by any instance rather than
		// one tied to this object.
		return prize;
	}

}
