/*
 * Builds one scratch card by drawing a prize from a weighted table, then laying out four games
 * whose winning parts add up to that prize. The games are six number cells matched against two
 * winning numbers, six player amounts where three alike win, three symbol rows where three alike
 * win, and one bonus amount. buildCardModel hands off to the static buildCard, which writes the
 * static cardModel and prize fields. getCardValue reads prize, so it reflects the last card built
 * by any instance. All randomness comes from GameUtils.random.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import app.effects.GameUtils;

import model.CardElement;
import model.CardModel;
import model.CardStrings;

public class Card_Checkmate_2 extends ScratchCardBase {

	/**
	 * These are public and mutable, and the getters read them at call time, so a change here shows
	 * up in every instance.
	 */
	public static int price = 12;
	public static int designWidth = 222;
	public static int coverResId = 2131230969;
	public static int faceResId = 2131230968;
	public static int shopResId = 2131230970;
	public static int prizeTableResId = 2131231054;
	public static int infoIconResId = 2131231046;

	/**
	 * Holds the latest card built by buildCard; each call replaces it.
	 */
	private static CardModel cardModel;

	/**
	 * Shared like cardModel: getCardValue reports the prize of the most recently built card, whichever
	 * instance built it.
	 */
	private static int prize;

	/**
	 * Each row is {prize, weight}, and the weights are counted against a draw of 0 to 9999 in
	 * buildCard. They total 2655, so about 26.55% of cards win and any draw of 2655 or more loses.
	 * Row order fixes the tier index used by the switch in buildCard, so inserting or reordering
	 * rows changes which layouts a prize gets.
	 */
	private static final int[][] prizeTable = { 
			{ 20, 1000 },
			{ 30, 200 }, 
			{ 50, 300 }, 
			{ 80, 500 }, 
			{ 100, 300 }, 
			{ 150, 150 }, 
			{ 200, 100 }, 
			{ 300, 50 }, 
			{ 500, 35 }, 
			{ 1000, 15 }, 
			{ 6000, 5 }
	};

	// Random filler amount for cells that do not win
	public static int pickRandomAmount() {
		// Each of the nine amounts is equally likely. buildCard rerolls a result that collides
		// with up to two amounts it must avoid, so the list needs at least three distinct values
		// for those loops to end.
		int index = GameUtils.random.nextInt(9);
		return (new int[] { 5, 10, 20, 30, 50, 80, 100, 200, 600 })[index];
	}

	@Override
	public int getFingerSize() {
		return 15;
	}

	@Override
	public CardModel buildCardModel(Context context, int mode) {
		// The result is also kept in the shared static cardModel, not just returned.
		return buildCard(context, mode);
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
	public int getCardValue() {
		return prize;
	}

	@Override
	public int getDesignWidth() {
		return designWidth;
	}

	@Override
	public int getBonusMode() {
		return 0;
	}

	/**
	 * Draws a tier, then fills per-game amounts and win counts for one of three layouts. It pads
	 * the rest with non-winning filler chosen so no accidental win appears, and turns everything
	 * into positioned CardElements on a new model.
	 */
	public static CardModel buildCard(Context context, int mode) {
		String[] szImgs = CardStrings.symbols;
		int cntImgs = szImgs.length;
		int[] arrFinds = new int[2];
		int[] arrValues = new int[6];
		int[] arrPrizes = new int[6];
		int[] arrFinds3 = new int[9];
		int[] arrPrizes2 = new int[3];
		int[] arrPlayer = new int[6];
		int[] arrPrizesX2 = new int[1];
		int drawOrTier = 0;
		// Counts winning parts per game: [0] number cells (0 to 6), [1] symbol rows (0 to 3), [2]
		// player amounts (3 on a win, else 0), [3] bonus (1 or 0). Everything after the switch
		// reads these counts rather than the prize, so they must agree with the amounts each case
		// sets.
		int[] arrCountPlayer = new int[4];
		boolean isWinner = false;
		// Counts draws; only mode 3 reads it, capping that mode at two draws.
		int cnt = 0;
		// mode 1 draws until a winning card, mode 2 until a losing one,
		// mode 3 gives a losing draw one more chance
		do
		{
			// Mode 0, and any mode other than 1, 2 or 3, leaves after the first draw. Modes 1 and
			// 2 have no cap and repeat independent draws until the condition holds.
			cnt++;
			isWinner = false;
			drawOrTier = GameUtils.random.nextInt(10000);

			int maxSum = 0;
			// Walks the cumulative weights. A draw of 1250 passes 1000 (tier 0) and 1200 (tier 1)
			// and stops at 1500, giving tier 2 and prize 50. A draw of 2655 or more passes every
			// row and leaves isWinner false.
			for (int i = 0; i < prizeTable.length; i++) 
			{
				maxSum += prizeTable[i][1];
				if (drawOrTier < maxSum) 
				{
					prize = prizeTable[i][0];
					// From here drawOrTier holds the tier index, not the draw; on a losing card it
					// keeps the raw draw and is not used again.
					drawOrTier = i;
					isWinner = true;
					break;
				}
			}

		} while ((mode != 0 && ((mode == 1 && !isWinner) || (mode == 2 && isWinner)))
				|| (!isWinner && cnt < 2 && mode == 3));

		// Picks one of three layouts for the drawn tier; tier 10 uses the same layout for all
		// three.
		int iCardCase = GameUtils.random.nextInt(3);

		if (isWinner) 
		{
			// Each case sets winning amounts whose sum equals the tier prize, counting the player
			// triple once. For tier 0 layout 0, one cell of 5, one row of 5, a triple of 5 and a
			// bonus of 5 give 20. Slots beyond each count stay zero here and are filled or
			// overwritten after the switch.
			switch (drawOrTier) {
			case 0:
			{
				switch (iCardCase) {
				case 0:
					arrPrizes[0] = 5;
					arrPrizes2[0] = 5;
					arrPlayer[0] = 5;
					arrPrizesX2[0] = 5;
					arrCountPlayer[0] = 1;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				case 1:
					arrPrizes[0] = 5;
					arrPrizes[1] = 5;
					arrPrizes[2] = 5;
					arrPrizes2[0] = 5;
					arrCountPlayer[0] = 3;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 0;
					arrCountPlayer[3] = 0;
					break;
				case 2:
					arrPlayer[0] = 10;
					arrPrizesX2[0] = 10;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				}
				// Rewrites the same value the draw loop already stored for this tier, as every
				// case does.
				prize = 20;
			}
			break;

			case 1:
			{
				switch (iCardCase) {
				case 0:
					arrPrizes[0] = 5;
					arrPrizes[1] = 5;
					arrPrizes[2] = 5;
					arrPrizes2[0] = 5;
					arrPlayer[0] = 5;
					arrPrizesX2[0] = 5;
					arrCountPlayer[0] = 3;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				case 1:
					arrPrizes2[0] = 10;
					arrPlayer[0] = 10;
					arrPrizesX2[0] = 10;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				case 2:
					arrPrizesX2[0] = 30;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 0;
					arrCountPlayer[3] = 1;
					break;
				}
				prize = 30;
			}
			break;

			case 2:
			{
				switch (iCardCase) {
				case 0:
					arrPrizes[0] = 5;
					arrPrizes[1] = 5;
					arrPrizes[2] = 5;
					arrPrizes[3] = 5;
					arrPrizes[4] = 5;
					arrPrizes[5] = 5;
					arrPlayer[0] = 10;
					arrPrizesX2[0] = 10;
					// Six cells of 5 make 30, and with the player triple of 10 and the bonus of 10
					// the total is 50.
					arrCountPlayer[0] = 6;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				case 1:
					arrPrizes2[0] = 10;
					arrPlayer[0] = 20;
					arrPrizesX2[0] = 20;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				case 2:
					arrPrizes[0] = 10;
					arrPrizes[1] = 10;
					arrPrizes[2] = 5;
					arrPrizes[3] = 5;
					arrPrizes[4] = 5;
					arrPrizes2[0] = 10;
					arrPrizes2[1] = 5;
					arrCountPlayer[0] = 5;
					arrCountPlayer[1] = 2;
					arrCountPlayer[2] = 0;
					arrCountPlayer[3] = 0;
					break;

				}
				prize = 50;
			}
			break;

			case 3:
			{
				switch (iCardCase) {
				case 0:
					arrPrizes[0] = 10;
					arrPrizes2[0] = 10;
					arrPlayer[0] = 10;
					arrPrizesX2[0] = 50;
					arrCountPlayer[0] = 1;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				case 1:
					arrPrizes[0] = 20;
					arrPrizes[1] = 10;
					arrPrizes[2] = 5;
					arrPrizes2[0] = 30;
					arrPrizes2[1] = 5;
					arrPlayer[0] = 10;
					arrCountPlayer[0] = 3;
					arrCountPlayer[1] = 2;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 0;
					break;
				case 2:
					arrPlayer[0] = 30;
					arrPrizesX2[0] = 50;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				}
				prize = 80;
			}
			break;

			case 4:
			{
				switch (iCardCase) {
				case 0:
					arrPrizes[0] = 30;
					arrPrizes[1] = 20;
					arrPrizes[2] = 10;
					arrPrizes2[0] = 20;
					arrPrizes2[1] = 10;
					arrPlayer[0] = 10;
					arrCountPlayer[0] = 3;
					arrCountPlayer[1] = 2;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 0;
					break;
				case 1:
					arrPrizes2[0] = 50;
					arrPlayer[0] = 50;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 0;
					break;
				case 2:
					arrPlayer[0] = 100;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 0;
					break;
				}
				prize = 100;
			}
			break;

			case 5:
			{
				switch (iCardCase) {
				case 0:
					arrPrizes2[0] = 100;
					arrPlayer[0] = 50;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 0;
					break;
				case 1:
					arrPrizes[0] = 10;
					arrPrizes[1] = 10;
					arrPrizes[2] = 10;
					arrPrizes[3] = 10;
					arrPrizes[4] = 10;
					arrPrizes2[0] = 20;
					arrPrizes2[1] = 10;
					arrPlayer[0] = 50;
					arrPrizesX2[0] = 20;
					arrCountPlayer[0] = 5;
					arrCountPlayer[1] = 2;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;

				case 2:
					arrPrizes[0] = 10;
					arrPrizes[1] = 10;
					arrPlayer[0] = 100;
					arrPrizesX2[0] = 30;
					arrCountPlayer[0] = 2;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				}
				prize = 150;
			}
			break;

			case 6:
			{
				switch (iCardCase) {
				case 0:
					arrPlayer[0] = 100;
					arrPrizesX2[0] = 100;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;

				case 1:
					arrPrizes[0] = 10;
					arrPrizes[1] = 10;
					arrPrizes[2] = 10;
					arrPrizes[3] = 10;
					arrPrizes[4] = 10;
					arrPrizes2[0] = 30;
					arrPrizes2[1] = 20;
					arrPlayer[0] = 50;
					arrPrizesX2[0] = 50;
					arrCountPlayer[0] = 5;
					arrCountPlayer[1] = 2;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;

				case 2:
					arrPrizes[0] = 50;
					arrPrizes[1] = 50;
					arrPrizes[2] = 50;
					arrPrizes2[0] = 50;
					arrCountPlayer[0] = 3;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 0;
					arrCountPlayer[3] = 0;

					break;
				}
				prize = 200;
			}
			break;

			case 7:
			{
				switch (iCardCase) {
				case 0:
					arrPrizes[0] = 50;
					arrPrizes[1] = 30;
					arrPrizes[2] = 20;
					arrPrizes[3] = 20;
					arrPrizes[4] = 10;
					arrPrizes[5] = 10;
					arrPrizes2[0] = 30;
					arrPrizes2[1] = 20;
					arrPrizes2[2] = 10;
					arrPlayer[0] = 50;
					arrPrizesX2[0] = 50;
					// Six cells total 140, three rows total 60, and the player 50 plus bonus 50
					// bring it to 300.
					arrCountPlayer[0] = 6;
					arrCountPlayer[1] = 3;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				case 1:
					arrPlayer[0] = 200;
					arrPrizesX2[0] = 100;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				case 2:
					arrPrizes[0] = 100;
					arrPrizes[1] = 50;
					arrPrizes2[0] = 50;
					arrPrizes2[1] = 50;
					arrPrizes2[2] = 50;
					arrCountPlayer[0] = 2;
					arrCountPlayer[1] = 3;
					arrCountPlayer[2] = 0;
					arrCountPlayer[3] = 0;
					break;
				}
				prize = 300;
			}
			break;

			case 8:
			{
				switch (iCardCase) {
				case 0:
					arrPrizes[0] = 200;
					arrPlayer[0] = 300;
					arrCountPlayer[0] = 1;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 0;
					break;
				case 1:
					arrPrizes[0] = 100;
					arrPrizes[1] = 100;
					arrPrizes2[0] = 100;
					arrPlayer[0] = 100;
					arrPrizesX2[0] = 100;
					arrCountPlayer[0] = 2;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;

				case 2:
					arrPlayer[0] = 500;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 0;
					break;
				}
				prize = 500;
			}
			break;

			case 9:
			{
				switch (iCardCase) {
				case 0:
					arrPrizes[0] = 500;
					arrPrizes[1] = 300;
					arrPlayer[0] = 200;
					arrCountPlayer[0] = 2;
					arrCountPlayer[1] = 0;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 0;
					break;
				case 1:
					arrPrizes[0] = 200;
					arrPrizes[1] = 100;
					arrPrizes2[0] = 100;
					arrPlayer[0] = 100;
					arrPrizesX2[0] = 500;
					arrCountPlayer[0] = 2;
					arrCountPlayer[1] = 1;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;

				case 2:
					arrPrizes2[0] = 200;
					arrPrizes2[1] = 100;
					arrPlayer[0] = 600;
					arrPrizesX2[0] = 100;
					arrCountPlayer[0] = 0;
					arrCountPlayer[1] = 2;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				}
				prize = 1000;
			}
			break;

			case 10:
			{
				switch (iCardCase) {
				case 0:
				case 1:
				case 2:
					arrPrizes[0] = 600;
					arrPrizes[1] = 600;
					arrPrizes[2] = 600;
					arrPrizes[3] = 600;
					arrPrizes[4] = 600;
					arrPrizes2[0] = 600;
					arrPrizes2[1] = 600;
					arrPrizes2[2] = 600;
					arrPlayer[0] = 600;
					arrPrizesX2[0] = 600;
					// Five cells, three rows, the player triple and the bonus at 600 each make
					// 6000; the sixth cell gets filler.
					arrCountPlayer[0] = 5;
					arrCountPlayer[1] = 3;
					arrCountPlayer[2] = 3;
					arrCountPlayer[3] = 1;
					break;
				}
				prize = 6000;
			}
			break;
			}
		} else 
		{
			// With every count zero, all amounts below become filler and no element is flagged as
			// winning.
			arrCountPlayer[0] = 0;
			arrCountPlayer[1] = 0;
			arrCountPlayer[2] = 0;
			arrCountPlayer[3] = 0;
			prize = 0;
		}

		// Starts at the first non-winning cell, so the amounts a case set for the first
		// arrCountPlayer[0] cells are kept.
		for (int i = arrCountPlayer[0]; i < arrPlayer.length; i++) {
			arrPrizes[i] = pickRandomAmount();
		}

		// Likewise keeps the amounts of the first arrCountPlayer[1] rows and fills the losing
		// rows.
		for (int i = arrCountPlayer[1]; i < arrPrizes2.length; i++) {
			arrPrizes2[i] = pickRandomAmount();
		}

		// On a player win, the case's amount appears three times, a second amount twice and a
		// third once. Each is rerolled until distinct, so no other amount reaches three.
		if (arrCountPlayer[2] == 3) {
			arrPlayer[2] = arrPlayer[1] = arrPlayer[0];

			arrPlayer[3] = pickRandomAmount();
			while (arrPlayer[3] == arrPlayer[0]) 
			{
				arrPlayer[3] = pickRandomAmount();
			}

			arrPlayer[4] = arrPlayer[3];

			arrPlayer[5] = pickRandomAmount();
			while (arrPlayer[5] 	== arrPlayer[0] 
					|| arrPlayer[5] == arrPlayer[3]) 
			{
				arrPlayer[5] = pickRandomAmount();
			}
		} else 
		{
			// Without a player win, any amount left in arrPlayer[0] is replaced. Three distinct
			// amounts are each shown twice, so none reaches three alike.
			arrPlayer[0] = pickRandomAmount();
			arrPlayer[1] = arrPlayer[0];

			arrPlayer[2] = pickRandomAmount();
			while (arrPlayer[2] == arrPlayer[0]) 
			{
				arrPlayer[2] = pickRandomAmount();
			}
			arrPlayer[3] = arrPlayer[2];

			arrPlayer[4] = pickRandomAmount();
			while (arrPlayer[4] == arrPlayer[0] || arrPlayer[4] == arrPlayer[2]) {

				arrPlayer[4] = pickRandomAmount();
			}
			arrPlayer[5] = arrPlayer[4];
		}

		if (arrCountPlayer[3] == 0) {
			// A bonus that does not win is shown as $0.
			arrPrizesX2[0] = 0;
		}
		// Two winning numbers from 1 to 30; the reroll keeps them different so the alternating
		// cells below show both.
		arrFinds[0] = GameUtils.random.nextInt(30) + 1;
		arrFinds[1] = GameUtils.random.nextInt(30) + 1;
		while (arrFinds[0] == arrFinds[1]) {
			arrFinds[1] = GameUtils.random.nextInt(30) + 1;
		}

		// The first arrCountPlayer[0] cells alternate between the two winning numbers; a count of
		// 3 gives finds[0], finds[1], finds[0]. Every other cell gets a number rerolled until it
		// matches neither, so only the intended cells can win.
		for (int i = 0; i < arrValues.length; i++) {
			if (i >= arrCountPlayer[0]) {
				arrValues[i] = GameUtils.random.nextInt(30) + 1;
				while (arrFinds[0] == arrValues[i] || arrFinds[1] == arrValues[i]) {
					arrValues[i] = GameUtils.random.nextInt(30) + 1;
				}
			} else {
				arrValues[i] = arrFinds[i % 2];
			}
		}
		// Row i uses indices idx to idx+2. A winning row repeats one symbol three times, while a
		// losing row repeats it twice and ends with a different one. CardStrings.symbols must hold
		// at least two entries or the reroll never ends.
		for (int i = 0; i < 3; i++) {
			int idx = i * 3;
			arrFinds3[idx] = GameUtils.random.nextInt(cntImgs);
			if (i >= arrCountPlayer[1]) {
				arrFinds3[idx + 1] = arrFinds3[idx];
				arrFinds3[idx + 2] = GameUtils.random.nextInt(cntImgs);
				while (arrFinds3[idx + 2] == arrFinds3[idx]) {

					arrFinds3[idx + 2] = GameUtils.random.nextInt(cntImgs);
				}
			} else {
				arrFinds3[idx + 1] = arrFinds3[idx];
				arrFinds3[idx + 2] = arrFinds3[idx];
			}

		}
		// The static field now points to this new card.
		cardModel = new CardModel();
		float textSizes1[] = { 12 * DisplayScale.scale,
				10 * DisplayScale.scale };
		// Cell i keeps its number and amount together, while this order picks which of the six
		// positions it takes. Coordinates are design units multiplied by DisplayScale.scale.
		int cellOrder[] = ScratchCardBase.shuffle(new int[] { 0, 1, 2,3, 4, 5 });

		float cellX[] = {17,60,40,83, 17, 60 };
		float cellNumberY[] = {88, 88,110,110,131,131 };

		// Each amount sits 10 design units below its number, e.g. 88 and 98 in the first row.
		float cellAmountY[] = {98, 98,120,120,141,141 };
		for (int i = 0; i < 6; i++) {
			// The flag is true only for the first arrCountPlayer[0] cells, which were given
			// winning numbers. Each element carries two texts, the number and its formatted
			// amount, matching the count argument 2.
			cardModel.elements.add(new CardElement(i < arrCountPlayer[0], 2,
					new float[] { cellX[cellOrder[i]] * DisplayScale.scale,
					cellX[cellOrder[i]] * DisplayScale.scale },
					new float[] { cellNumberY[cellOrder[i]] * DisplayScale.scale,
					cellAmountY[cellOrder[i]] * DisplayScale.scale },
					new String[] { "" + arrValues[i],
					String.format("$%,d", arrPrizes[i]) }, textSizes1,
					new int[] { Color.BLACK, Color.BLACK }));
		}

		// The two winning numbers are drawn at fixed spots and never flagged as winning.
		cardModel.elements.add(new CardElement(false, 1,
				new float[] { 71 * DisplayScale.scale },
				new float[] { 63 * DisplayScale.scale },
				new String[] { "" + arrFinds[0] }, new float[] { 14 * DisplayScale.scale },
				new int[] { Color.BLACK }));

		cardModel.elements.add(new CardElement(false, 1,
				new float[] { 94 * DisplayScale.scale },
				new float[] { 63 * DisplayScale.scale },
				new String[] { "" + arrFinds[1] }, new float[] { 14 * DisplayScale.scale },
				new int[] { Color.BLACK }));

		float playerTextSizes[] = { 12 * DisplayScale.scale };
		// Player amounts take shuffled positions. Only the first arrCountPlayer[2] entries carry
		// the win flag, which is the triple when the player game wins.
		int playerOrder[] = ScratchCardBase.shuffle(new int[] { 0, 1, 2, 3, 4, 5 });

		float colPlayer[] = {18, 52, 32, 20, 57, 37};
		float rowPlayer[] = {208, 216, 231, 248, 254, 269 };
		for (int i = 0; i < 6; i++) {
			cardModel.elements.add(new CardElement(i < arrCountPlayer[2], 1,
					new float[] { colPlayer[playerOrder[i]] * DisplayScale.scale },
					new float[] { rowPlayer[playerOrder[i]] * DisplayScale.scale },
					new String[] { String.format("$%,d", arrPlayer[i]) },
					playerTextSizes, new int[] { Color.BLACK }));
		}

		//SYMBOLS ELEMENTS
		float symbolTextSizes[] = { 17 * DisplayScale.scale, 17 * DisplayScale.scale,
				17 * DisplayScale.scale };
		// Display row i shows generated row rowOrder[i]. The symbol rows and the amount column use
		// this same mapping, so each amount stays beside its own symbols.
		int rowOrder[] = ScratchCardBase.shuffle(new int[] { 0, 1, 2 });

		// Symbol rows sit at y 264, 285 and 307 in three columns, and their amounts sit at x 185,
		// y 264, 284 and 305.
		float symbolX1[] = new float[] { 120 * DisplayScale.scale, 0 + 142 * DisplayScale.scale, 0 + 164 * DisplayScale.scale };
		float symbolY1[] = new float[] { 0 + 264 * DisplayScale.scale, 0 + 264 * DisplayScale.scale,
				0 + 264 * DisplayScale.scale };
		float symbolX2[] = new float[] { 0 + 120 * DisplayScale.scale, 0 + 142 * DisplayScale.scale, 0 + 164 * DisplayScale.scale };
		float symbolY2[] = new float[] { 0 + 285 * DisplayScale.scale, 0 + 285 * DisplayScale.scale,
				0 + 285 * DisplayScale.scale };
		float symbolX3[] = new float[] { 0 + 120 * DisplayScale.scale, 0 + 142 * DisplayScale.scale, 0 + 164 * DisplayScale.scale };
		float symbolY3[] = new float[] { 0 + 307 * DisplayScale.scale, 0 + 307 * DisplayScale.scale,
				0 + 307 * DisplayScale.scale };

		float amountX[] = new float[] { 0 + 185 * DisplayScale.scale, 0 + 185 * DisplayScale.scale,
				0 + 185 * DisplayScale.scale };
		float amountY[] = new float[] { 0 + 264 * DisplayScale.scale, 0 + 284 * DisplayScale.scale,
				0 + 305 * DisplayScale.scale };

		// Display row 0 shows generated row rowOrder[0]; with rowOrder {2, 0, 1} it reads
		// arrFinds3[6] to arrFinds3[8].
		cardModel.elements.add(new CardElement(false, 3,
				new float[] { symbolX1[0], symbolX1[1],
						symbolX1[2] },
						new float[] { symbolY1[0], symbolY1[1],
								symbolY1[2] },
								new String[] { szImgs[arrFinds3[rowOrder[0] * 3]],
										szImgs[arrFinds3[rowOrder[0] * 3 + 1]],
										szImgs[arrFinds3[rowOrder[0] * 3 + 2]] },
										symbolTextSizes, new int[] { Color.BLACK, Color.BLACK,
												Color.BLACK }));

		cardModel.elements.add(new CardElement(false, 3,
				new float[] { symbolX2[0], symbolX2[1],
						symbolX2[2] },
						new float[] { symbolY2[0], symbolY2[1],
								symbolY2[2] },
								new String[] { szImgs[arrFinds3[rowOrder[1] * 3]],
										szImgs[arrFinds3[rowOrder[1] * 3 + 1]],
										szImgs[arrFinds3[rowOrder[1] * 3 + 2]] },
										symbolTextSizes, new int[] { Color.BLACK, Color.BLACK,
												Color.BLACK }));

		cardModel.elements.add(new CardElement(false, 3,
				new float[] { symbolX3[0], symbolX3[1],
						symbolX3[2] },
						new float[] { symbolY3[0], symbolY3[1],
								symbolY3[2] },
								new String[] { szImgs[arrFinds3[rowOrder[2] * 3]],
										szImgs[arrFinds3[rowOrder[2] * 3 + 1]],
										szImgs[arrFinds3[rowOrder[2] * 3 + 2]] },
										symbolTextSizes, new int[] { Color.BLACK, Color.BLACK,
												Color.BLACK }));

		for (int i = 0; i < 3; i++) {
			// Row rowOrder[i] is a winner exactly when its generated index falls below the count of
			// winning rows.
			cardModel.elements.add(new CardElement(rowOrder[i] < arrCountPlayer[1], 1,
					new float[] { amountX[i] }, new float[] { amountY[i] },
					new String[] { String.format("$%,d", arrPrizes2[rowOrder[i]]) },
					new float[] { 11 * DisplayScale.scale }, new int[] { Color.BLACK }));

		}

		// The bonus is flagged only when the case counted it as won; otherwise it reads $0 after
		// the clear above.
		cardModel.elements.add(new CardElement(arrCountPlayer[3] == 1, 1,
				new float[] { 174 * DisplayScale.scale },
				new float[] { 129 * DisplayScale.scale },
				new String[] { String.format("$%,d", arrPrizesX2[0]) },
				new float[] { 14 * DisplayScale.scale }, new int[] { Color.BLACK }));

		// Records the outcome and prize on the model; prize also stays in the static field that
		// getCardValue reads.
		cardModel.setWon(isWinner);
		cardModel.setPrize(prize);

		return cardModel;
	}


}
