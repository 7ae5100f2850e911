/*
 * Generates one random scratch card and its on-screen text. buildCard rolls a prize against the
 * weighted table, re-rolling when allowedWin forces a win or a loss. It splits the prize across
 * four areas: six numbered top slots, three symbol rows with values, six bottom amounts, and a
 * bonus box. It fills every non-winning value with a random denomination, then places each value
 * at a scaled position in a new CardModel. All card state lives in static fields shared by every
 * instance, so getCardValue reports the prize of the most recent buildCard call.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import app.effects.GameUtils;

import model.CardElement;
import model.CardModel;
import model.CardStrings;

/**
 * Card type for the base scratch-card view; the getters below return the static settings, the
 * finger size, and the last generated prize.
 */
public class Card_Checkmate_3 extends ScratchCardBase {

	// Card resources and settings
	public static int price = 30;
	public static int designWidth = 222;
	/**
	 * Resource identifiers returned unchanged by the matching image getters near the end of the
	 * class.
	 */
	public static int shopResId = 2131230972;
	public static int faceResId = 2131230971;
	public static int coverResId = 2131230973;
	public static int prizeTableResId = 2131231055;
	public static int infoIconResId = 2131231047;

	@Override
	public int getBonusMode() {
		return 0;
	}

	// Win table: prize, weight out of 10000
	private static final int PRIZE_TABLE[][] = {
		{     30, 1000 }, // 10.0%
		{     70,  500 }, //  5.0%
		{    100,  500 }, //  5.0%
		{    150,  500 }, //  5.0%
		{    200,  300 }, //  3.0%
		{    300,  250 }, //  2.5%
		{    500,  150 }, //  1.5%
		{   1000,   50 }, //  0.5%
		{   5000,   25 }, //  0.25%
		{  10000,   10 }, //  0.1%
		{  30000,    1 }, //  0.01%
	};

	// Variables
	private static int prizeValue;
	/**
	 * These arrays are replaced on every buildCard call; the static fields and scratchBoard hold
	 * only the latest card.
	 */
	private static int playerNumbers[], cardNumbers[], topValues[], symbolIndices[];
	private static int[] middleValues, bottomValues, bonusValues;
	private static CardModel scratchBoard;

	//*******************************************************************************************
	public static int randomDenomination() {
		// Pick a random prize amount from the fixed denominations
		final int[] DENOMINATIONS = { 10, 20, 30, 50, 100, 200, 300, 500, 800 };

		// Each of the nine amounts has equal chance, so the filler values that decorate losing
		// slots can be anywhere from 10 to 800.
		return DENOMINATIONS[GameUtils.random.nextInt(DENOMINATIONS.length)];
	}

	//*******************************************************************************************
	public static CardModel buildCard(Context context, int allowedWin) {
		// allowedWin == 0 -> Anything goes
		// allowedWin == 1 -> Force win
		// allowedWin == 2 -> Force loss

		final String[] symbols = CardStrings.symbols;
		boolean winning = false;
		int scratchAreaIndex;
		int prizeTableNbr;
		int a, attempts = 0;

		// Initialize arrays
		playerNumbers = new int[2];
		cardNumbers = new int[6];
		topValues = new int[6];
		symbolIndices = new int[9];
		middleValues = new int[3];
		bottomValues = new int[6];
		bonusValues = new int[1];

		// Layout of the winning areas
		// Index 0 = number of winning top slots
		// Index 1 = number of winning symbol rows
		// Index 2 = 3 when the bottom area wins
		// Index 3 = 1 when the bonus box wins
		int[] layout = new int[] { 0, 0, 0, 0 };

		// Roll until the outcome fits allowedWin
		do {
			winning = false;
			// With allowedWin 1 the loop repeats until a roll wins, and with 2 until a roll loses.
			// Any other value accepts the first roll, because attempts is already 1 when the
			// allowedWin == 3 clause is checked.
			attempts++;

			// Roll against the prize table
			int roll = GameUtils.random.nextInt(10000);
			// The weights total 3286, so a roll of 3286 to 9999 matches no row and the card loses,
			// about 67% of the time. For example, a roll of 1750 passes cumulative 1000 and 1500
			// and stops at 2000, which is row 2 with prize 100.
			int cumulative = 0;
			prizeTableNbr = 0;
			for (int i = 0; i < PRIZE_TABLE.length; i++) {
				cumulative += PRIZE_TABLE[i][1];
				// The first row whose running total exceeds the roll wins, so the table order sets
				// the ranges: row 0 covers rolls 0 to 999, row 1 covers 1000 to 1499.
				if (roll < cumulative) {
					prizeValue = PRIZE_TABLE[i][0];
					prizeTableNbr = i;
					winning = true;
					break;
				}
			}

		} while (((allowedWin != 0) && (((allowedWin == 1) && (winning == false)) || ((allowedWin == 2) && (winning == true)))) ||
				((winning == false) && (attempts < 1) && (allowedWin == 3)));

		// Spread the prize over the card areas
		scratchAreaIndex = GameUtils.random.nextInt(3);
		// scratchAreaIndex picks one of three ways to split the prize. Every tier from 0 to 9
		// handles all three values, though the case order differs between tiers.
		if (winning) {
			// In every split the top amounts, the middle amounts, one bottom amount and the bonus
			// add up to prizeValue. For example, tier 1 split 1 is 20 + 10 middle, 30 bottom and
			// 10 bonus, giving 70.
			switch (prizeTableNbr) {

				case 0:
					prizeValue = 30;
					switch (scratchAreaIndex) {
						case 0:
							topValues[0] = 10;
							bottomValues[0] = 10;
							bonusValues[0] = 10;
							// layout {1, 0, 3, 1} means one winning top slot, no winning symbol
							// row, three matching bottom amounts and a paying bonus box. The fill
							// steps below read these counts to decide which slots keep the values
							// set here.
							layout = new int[] { 1, 0, 3, 1 };
							break;
						case 1:
							topValues[0] = 10;
							middleValues[0] = 20;
							layout = new int[] { 1, 1, 0, 0 };
							break;
						case 2:
							bottomValues[0] = 20;
							bonusValues[0] = 10;
							layout = new int[] { 0, 0, 3, 1 };
							break;
					}
					break;

				case 1:
					prizeValue = 70;
					switch (scratchAreaIndex) {
						case 0:
							topValues[0] = 10;
							topValues[1] = 10;
							topValues[2] = 10;
							topValues[3] = 10;
							middleValues[0] = 10;
							bottomValues[0] = 10;
							bonusValues[0] = 10;
							layout = new int[] { 4, 1, 3, 1 };
							break;
						case 1:
							middleValues[0] = 20;
							middleValues[1] = 10;
							bottomValues[0] = 30;
							bonusValues[0] = 10;
							layout = new int[] { 0, 2, 3, 1 };
							break;
						case 2:
							bonusValues[0] = 70;
							layout = new int[] { 0, 0, 0, 1 };
							break;
					}
					break;

				case 2:
					prizeValue = 100;
					switch (scratchAreaIndex) {
						case 0:
							topValues[0] = 20;
							topValues[1] = 10;
							bottomValues[0] = 50;
							bonusValues[0] = 20;
							layout = new int[] { 2, 0, 3, 1 };
							break;
						case 1:
							bottomValues[0] = 100;
							layout = new int[] { 0, 0, 3, 0 };
							break;
						case 2:
							topValues[0] = 50;
							middleValues[0] = 50;
							layout = new int[] { 1, 1, 0, 0 };
							break;
					}
					break;

				case 3:
					prizeValue = 150;
					switch (scratchAreaIndex) {
						case 0:
							topValues[0] = 30;
							middleValues[0] = 10;
							middleValues[1] = 10;
							bottomValues[0] = 50;
							bonusValues[0] = 50;
							layout = new int[] { 1, 2, 3, 1 };
							break;
						case 1:
							topValues[0] = 50;
							bottomValues[0] = 100;
							layout = new int[] { 1, 0, 3, 0 };
							break;
						case 2:
							middleValues[0] = 100;
							bonusValues[0] = 50;
							layout = new int[] { 0, 1, 0, 1 };
							break;
					}
					break;

				case 4:
					prizeValue = 200;
					switch (scratchAreaIndex) {
						case 0:
							topValues[0] = 50;
							topValues[1] = 30;
							topValues[2] = 20;
							middleValues[0] = 50;
							bottomValues[0] = 50;
							layout = new int[] { 3, 1, 3, 0 };
							break;
						case 2:
							bottomValues[0] = 200;
							layout = new int[] { 0, 0, 3, 0 };
							break;
						case 1:
							middleValues[0] = 100;
							bonusValues[0] = 100;
							layout = new int[] { 0, 1, 0, 1 };
							break;
					}
					break;

				case 5:
					prizeValue = 300;
					switch (scratchAreaIndex) {
						case 1:
							topValues[0] = 10;
							topValues[1] = 10;
							topValues[2] = 10;
							topValues[3] = 10;
							topValues[4] = 10;
							middleValues[0] = 100;
							middleValues[1] = 50;
							bottomValues[0] = 50;
							bonusValues[0] = 50;
							layout = new int[] { 5, 2, 3, 1 };
							break;
						case 2:
							topValues[0] = 50;
							topValues[1] = 50;
							bottomValues[0] = 100;
							bonusValues[0] = 100;
							layout = new int[] { 2, 0, 3, 1 };
							break;
						case 0:
							middleValues[0] = 100;
							bottomValues[0] = 200;
							layout = new int[] { 0, 1, 3, 0 };
							break;
					}
					break;

				case 6:
					prizeValue = 500;
					switch (scratchAreaIndex) {
						case 1:
							topValues[0] = 50;
							topValues[1] = 50;
							topValues[2] = 50;
							topValues[3] = 50;
							topValues[4] = 50;
							middleValues[0] = 50;
							middleValues[1] = 50;
							bottomValues[0] = 100;
							bonusValues[0] = 50;
							layout = new int[] { 5, 2, 3, 1 };
							break;
						case 0:
							bottomValues[0] = 300;
							bonusValues[0] = 200;
							layout = new int[] { 0, 0, 3, 1 };
							break;
						case 2:
							topValues[0] = 100;
							topValues[1] = 100;
							topValues[2] = 100;
							middleValues[0] = 200;
							layout = new int[] { 3, 1, 0, 0 };
							break;
					}
					break;

				case 7:
					prizeValue = 1000;
					switch (scratchAreaIndex) {
						case 0:
							topValues[0] = 100;
							topValues[1] = 50;
							topValues[2] = 30;
							topValues[3] = 30;
							topValues[4] = 20;
							topValues[5] = 20;
							middleValues[0] = 200;
							middleValues[1] = 100;
							middleValues[2] = 50;
							bottomValues[0] = 300;
							bonusValues[0] = 100;
							layout = new int[] { 6, 3, 3, 1 };
							break;
						case 1:
							bottomValues[0] = 800;
							bonusValues[0] = 200;
							layout = new int[] { 0, 0, 3, 1 };
							break;
						case 2:
							topValues[0] = 300;
							topValues[1] = 100;
							middleValues[0] = 200;
							middleValues[1] = 200;
							middleValues[2] = 200;
							layout = new int[] { 2, 3, 0, 0 };
							break;
					}
					break;

				case 8:
					prizeValue = 5000;
					switch (scratchAreaIndex) {
						case 1:
							topValues[0] = 1000;
							topValues[1] = 1000;
							middleValues[0] = 200;
							bottomValues[0] = 2000;
							bonusValues[0] = 800;
							layout = new int[] { 2, 1, 3, 1 };
							break;
						case 2:
							bottomValues[0] = 5000;
							layout = new int[] { 0, 0, 3, 0 };
							break;
						case 0:
							topValues[0] = 2000;
							bottomValues[0] = 3000;
							layout = new int[] { 1, 0, 3, 0 };
							break;
					}
					break;

				case 9:
					prizeValue = 10000;
					switch (scratchAreaIndex) {
						case 0:
							topValues[0] = 5000;
							topValues[1] = 3000;
							bottomValues[0] = 2000;
							layout = new int[] { 2, 0, 3, 0 };
							break;
						case 1:
							topValues[0] = 2000;
							topValues[1] = 2000;
							middleValues[0] = 500;
							bottomValues[0] = 5000;
							bonusValues[0] = 500;
							layout = new int[] { 2, 1, 3, 1 };
							break;
						case 2:
							middleValues[0] = 500;
							middleValues[1] = 200;
							bottomValues[0] = 9000;
							bonusValues[0] = 300;
							layout = new int[] { 0, 2, 3, 1 };
							break;
					}
					break;

				case 10:
					prizeValue = 30000;
					// The top tier ignores scratchAreaIndex and always uses this one split: 5 ×
					// 5000 + 3 × 500 + 3000 + 500 = 30000.
					topValues[0] = 5000;
					topValues[1] = 5000;
					topValues[2] = 5000;
					topValues[3] = 5000;
					topValues[4] = 5000;
					middleValues[0] = 500;
					middleValues[1] = 500;
					middleValues[2] = 500;
					bottomValues[0] = 3000;
					bonusValues[0] = 500;
					layout = new int[] { 5, 3, 3, 1 };
					break;

			} // end switch (prizeTableNbr)
		} else {
			// No win: nothing is placed
			layout = new int[] { 0, 0, 0, 0 };
			// A losing card uses an all-zero layout, so every area below is filled with
			// non-matching random values.
			prizeValue = 0;
			winning = false;
		}

		// Fill the non-winning top values
		for (a = layout[0]; a < topValues.length; a++) {
			// Slots before layout[0] keep their winning amounts; only the rest get filler. A
			// layout of 0 refills all six.
			topValues[a] = randomDenomination();
		}

		// Fill the non-winning middle values
		for (a = layout[1]; a < middleValues.length; a++) {
			// Likewise, middle values for rows before layout[1] keep their winning amounts.
			middleValues[a] = randomDenomination();
		}

		// Check for bottom layout
		if (layout[2] == 3) {
			// A winning bottom area shows its amount three times (indices 0 to 2). It then adds a
			// pair of a second amount and one single amount, each drawn until it differs from the
			// earlier ones, so exactly one amount appears three times.
			bottomValues[1] = bottomValues[0];
			bottomValues[2] = bottomValues[0];
			bottomValues[3] = randomDenomination();
			while (bottomValues[3] == bottomValues[0]) {
				bottomValues[3] = randomDenomination();
			}
			bottomValues[4] = bottomValues[3];
			bottomValues[5] = randomDenomination();
			while ((bottomValues[5] == bottomValues[0]) ||
					(bottomValues[5] == bottomValues[3])) {
				bottomValues[5] = randomDenomination();
			}
		} else {
			// A losing bottom area holds three pairs of different amounts (0=1, 2=3, 4=5), so no
			// amount reaches three copies.
			bottomValues[0] = randomDenomination();
			bottomValues[1] = bottomValues[0];
			bottomValues[2] = randomDenomination();
			while (bottomValues[2] == bottomValues[0]) {
				bottomValues[2] = randomDenomination();
			}
			bottomValues[3] = bottomValues[2];
			bottomValues[4] = randomDenomination();
			while ((bottomValues[4] == bottomValues[0]) ||
					(bottomValues[4] == bottomValues[2])) {
				bottomValues[4] = randomDenomination();
			}
			bottomValues[5] = bottomValues[4];
		}

		// Check for bonus layout
		if (layout[3] == 0) {
			// Without a bonus win the box shows $0, and a split's bonus amount is not kept.
			bonusValues[0] = 0;
		}

		// Generate unique playerNumbers
		playerNumbers[0] = GameUtils.random.nextInt(30) + 1;
		// The two player numbers are each in 1 to 30 and are redrawn until they differ.
		playerNumbers[1] = GameUtils.random.nextInt(30) + 1;
		while (playerNumbers[0] == playerNumbers[1]) {
			playerNumbers[1] = GameUtils.random.nextInt(30) + 1;
		}

		// Generate the 6 cardNumbers
		for (int b = 0; b < 6; b++) {

			// Winning slots repeat the player numbers, the others avoid them
			if (b < layout[0]) {
				// Winning slots alternate the two player numbers: with layout[0] = 3, slots 0 to 2
				// show player 0, player 1, player 0. Each slot is later drawn at a shuffled
				// position, so winners do not appear first on screen.
				cardNumbers[b] = playerNumbers[b % 2];
			} else {
				// Non-winning slots are redrawn until they match neither player number, so only
				// the first layout[0] slots can match.
				cardNumbers[b] = GameUtils.random.nextInt(30) + 1;
				while ((playerNumbers[0] == cardNumbers[b]) || (playerNumbers[1] == cardNumbers[b])) {
					cardNumbers[b] = GameUtils.random.nextInt(30) + 1;
				}
			}

		} // end for (int b = 0; b < 6; b++)

		// Number of available symbols
		int shapeCount = symbols.length;

		// Generate three sets of symbols; winning rows get three equal symbols
		for (a = 0; a < 3; a++) {

			// Each row takes three entries of symbolIndices, starting at a × 3. The first symbol
			// is always random.
			symbolIndices[a * 3] = GameUtils.random.nextInt(shapeCount);
			// Non-winning rows repeat the first symbol once and end with a different one, so they
			// show two of a kind but never three. This needs at least two entries in symbols, or
			// the redraw loop below cannot end.
			if (a >= layout[1]) {
				symbolIndices[(a * 3) + 1] = symbolIndices[a * 3];
				symbolIndices[(a * 3) + 2] = GameUtils.random.nextInt(shapeCount);
				while (symbolIndices[(a * 3) + 2] == symbolIndices[a * 3]) {
					symbolIndices[(a * 3) + 2] = GameUtils.random.nextInt(shapeCount);
				}
			} else {
				// Winning rows, those with index below layout[1], repeat the first symbol in all
				// three places.
				symbolIndices[(a * 3) + 1] = symbolIndices[a * 3];
				symbolIndices[(a * 3) + 2] = symbolIndices[a * 3];
			}

		}  // end for (a = 0; a < 3; a++)

		// Build the scratchBoard
		scratchBoard = new CardModel();

		// Text sizes of number and prize
		float[] x = { 12 * DisplayScale.scale, 10 * DisplayScale.scale };

		// Scramble scratch area positions
		int[] arrayOrder = shuffle(new int[] { 0, 1, 2, 3, 4, 5 });

		// Slot x-positions - 6 prize amounts
		float[] xPos6Val = { 17 * DisplayScale.scale, 65 * DisplayScale.scale, 25 * DisplayScale.scale,
				75 * DisplayScale.scale, 17 * DisplayScale.scale, 62 * DisplayScale.scale };

		// Slot y-positions of the numbers
		float[] yPos6Val1 = { 99 * DisplayScale.scale, 99 * DisplayScale.scale, 121 * DisplayScale.scale,
				121 * DisplayScale.scale, 142 * DisplayScale.scale, 142 * DisplayScale.scale };

		// Slot y-positions of the prizes
		float[] yPos6Val2 = { 109 * DisplayScale.scale, 109 * DisplayScale.scale, 131 * DisplayScale.scale,
				131 * DisplayScale.scale, 152 * DisplayScale.scale, 152 * DisplayScale.scale };

		// Six numbers with prizes
		for (a = 0; a < 6; a++) {

			// Build & scramble scratch area
			scratchBoard.elements.add(new CardElement(a < layout[0], 2,
					new float[] { xPos6Val[arrayOrder[a]], xPos6Val[arrayOrder[a]] },
					new float[] { yPos6Val1[arrayOrder[a]], yPos6Val2[arrayOrder[a]] },
					new String[] { String.valueOf(cardNumbers[a]), String.format("$%,d", topValues[a]) },
					x, new int[] { Color.BLACK, Color.BLACK }));
		}

		// Two Player Ticket numbers
		scratchBoard.elements.add(new CardElement(false, 1, new float[] { 71 * DisplayScale.scale },
				new float[] { 75 * DisplayScale.scale }, new String[] { String.valueOf(playerNumbers[0]) },
				new float[] { 14 * DisplayScale.scale }, new int[] { Color.BLACK }));
		// The second player number sits 23 scaled units right of the first at the same height.
		// Neither player number is marked as a winning element.
		scratchBoard.elements.add(new CardElement(false, 1, new float[] { 94 * DisplayScale.scale },
				new float[] { 75 * DisplayScale.scale }, new String[] { String.valueOf(playerNumbers[1]) },
				new float[] { 14 * DisplayScale.scale }, new int[] { Color.BLACK }));

		// Bottom area text size
		x = new float[] {  12 * DisplayScale.scale };

		// Scramble scratch area positions
		arrayOrder = shuffle(new int[] { 0, 1, 2, 3, 4, 5 });

		// Slot x-positions - six bottom prizes
		float[] xPos6Num = { 18 * DisplayScale.scale, 45 * DisplayScale.scale, 32 * DisplayScale.scale,
				 20 * DisplayScale.scale, 50 * DisplayScale.scale, 37 * DisplayScale.scale };

		// Slot y-positions - six bottom prizes
		float[] yPos6Num = { 205 * DisplayScale.scale, 216 * DisplayScale.scale, 231 * DisplayScale.scale,
				246 * DisplayScale.scale, 258 * DisplayScale.scale, 275 * DisplayScale.scale };

		// Six bottom prizes
		for (a = 0; a < 6; a++) {

			// Build & scramble scratch area
			scratchBoard.elements.add(new CardElement(a < layout[2], 1, new float[] { xPos6Num[arrayOrder[a]] },
					new float[] { yPos6Num[arrayOrder[a]] }, new String[] { String.format("$%,d", bottomValues[a]) },
					x, new int[] { Color.BLACK }));
		}

		// Symbol text sizes
		x = new float[] {  17 * DisplayScale.scale, 17 * DisplayScale.scale, 17 * DisplayScale.scale };

		// Scramble the symbol rows
		arrayOrder = shuffle(new int[] { 0, 1, 2 });

		// Slot positions - 3 rows of three symbols
		float[] xPos3Sh1 = {  120 * DisplayScale.scale, 142 * DisplayScale.scale, 164 * DisplayScale.scale };
		// Rows are drawn at heights 264, 285 and 307 (scaled). The row shown at position a is
		// symbol row arrayOrder[a]. The value loop below uses the same arrayOrder, so each value
		// stays next to its own row after shuffling.
		float[] yPos3Sh1 = { 264 * DisplayScale.scale, 264 * DisplayScale.scale, 264 * DisplayScale.scale };
		float[] xPos3Sh2a = {  120 * DisplayScale.scale, 142 * DisplayScale.scale, 164 * DisplayScale.scale };
		float[] yPos3Sh2 = { 285 * DisplayScale.scale, 285 * DisplayScale.scale, 285 * DisplayScale.scale };
		float[] xPos3Sh3 = {  120 * DisplayScale.scale, 142 * DisplayScale.scale, 164 * DisplayScale.scale };
		float[] yPos3Sh3 = { 307 * DisplayScale.scale, 307 * DisplayScale.scale, 307 * DisplayScale.scale };

		// Slot x-positions of the row values
		float[] xPos3Val = {185 * DisplayScale.scale, 185 * DisplayScale.scale, 185 * DisplayScale.scale };

		// Slot y-positions of the row values
		float[] yPos3Val = { 264 * DisplayScale.scale, 284 * DisplayScale.scale, 305 * DisplayScale.scale };

		// Three Sets of Symbols
		scratchBoard.elements.add(new CardElement(false, 3, xPos3Sh1, yPos3Sh1, new String[] {
				symbols[symbolIndices[arrayOrder[0] * 3]], symbols[symbolIndices[(arrayOrder[0] * 3) + 1]]
				, symbols[symbolIndices[(arrayOrder[0] * 3) + 2]]
				}, x, new int[] { Color.BLACK, Color.BLACK, Color.BLACK }));
		// The middle screen row shows symbol row arrayOrder[1]. Its value element is flagged as
		// winning only when arrayOrder[1] is below layout[1].
		scratchBoard.elements.add(new CardElement(false, 3, xPos3Sh2a, yPos3Sh2, new String[] {
				symbols[symbolIndices[arrayOrder[1] * 3]], symbols[symbolIndices[(arrayOrder[1] * 3) + 1]]
				, symbols[symbolIndices[(arrayOrder[1] * 3) + 2]]
			}, x, new int[] { Color.BLACK, Color.BLACK, Color.BLACK }));
		// The bottom screen row uses symbol row arrayOrder[2], its value is placed at height 305,
		// and only symbol-row elements use three text entries.
		scratchBoard.elements.add(new CardElement(false, 3, xPos3Sh3, yPos3Sh3, new String[] {
				symbols[symbolIndices[arrayOrder[2] * 3]], symbols[symbolIndices[(arrayOrder[2] * 3) + 1]]
				, symbols[symbolIndices[(arrayOrder[2] * 3) + 2]]
			}, x, new int[] { Color.BLACK, Color.BLACK, Color.BLACK }));

		// Three Assoc. Values
		for (a = 0; a < 3; a++) {

			// Build & scramble scratch area
			scratchBoard.elements.add(new CardElement(arrayOrder[a] < layout[1], 1, new float[] { xPos3Val[a] },
					new float[] { yPos3Val[a] }, new String[] {String.format("$%,d", middleValues[arrayOrder[a]])},
					new float[] { 10 * DisplayScale.scale }, new int[] { Color.BLACK }));
		}

		// Bonus Box
		scratchBoard.elements.add(new CardElement(layout[3] == 1, 1, new float[] { 165 * DisplayScale.scale },
				new float[] { 203 * DisplayScale.scale }, new String[] {String.format("$%,d", bonusValues[0])},
				new float[] { 11 * DisplayScale.scale }, new int[] { Color.BLACK }));

		// Enter win/loss indicator
		scratchBoard.setWon(winning);

		// Enter winning prize
		scratchBoard.setPrize(prizeValue);

		// The model records the won flag and prize set just above. A later buildCard call replaces
		// the static fields, but the CardModel already returned is a separate object.
		return scratchBoard;

	}

	@Override
	public CardModel buildCardModel(Context context, int allowedWin) {
		// Delegates to the static builder, so each call also overwrites the shared card state read
		// by getCardValue.
		return buildCard(context, allowedWin);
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
		// Returns the prize of the most recent buildCard call from any instance, or 0 after a
		// losing roll.
		return prizeValue;
	}

	@Override
	public int getDesignWidth() {
		// The design width is a static setting like the price and resource ids above.
		return designWidth;
	}

}
