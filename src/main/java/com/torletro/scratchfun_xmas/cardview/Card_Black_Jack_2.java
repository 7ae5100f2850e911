/*
 * Builds a blackjack scratch card. deal draws a prize tier from a weighted table and splits that
 * prize into stakes on ten hands, where some hands are 21s that pay double. It then picks a dealer
 * total and hand values so that only the paid hands beat the dealer. Each value becomes two card
 * labels, and the hands plus the dealer total are placed at scaled positions in a CardModel. The
 * deal state lives in static fields that each call rewrites, and getCardValue reads the prize left
 * by the latest deal.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.torletro.scratchfun_xmas.R;

import model.CardElement;
import model.CardModel;
import app.effects.GameUtils;

public class Card_Black_Jack_2 extends ScratchCardBase {

	public static int price = 5;	
	/**
	 * Returned by getDesignWidth; the layout coordinates in deal stay inside it, e.g. the
	 * rightmost second card sits at x 194.
	 */
	public static int designWidth = 222;
	public static int coverResId = R.drawable.bottom_bg_blackjack;
	public static int faceResId = R.drawable.scratched_bg_blackjack;
	public static int shopResId = R.drawable.btn_card_blackjack_bg;
	public static int prizeTableResId = R.drawable.banner_blackjack;
	public static int infoIconResId = R.drawable.icon_card_blackjack;
	
	/**
	 * Working state for deal, shared by every instance and rebuilt on each call; cardLabels holds
	 * two labels per hand, so its 20 slots pair with the 10 values and stakes.
	 */
	private static CardModel result;
	private static int[] cardValues;
	private static String[] cardLabels;
	private static int[] cardStakes;
	private static int dealerTotal;
	private static int prize;
	/**
	 * Tiers are matched by a running sum of frequencies: a roll of 900 passes 800 and lands under
	 * 1300, so it pays 20. The frequencies total 2470, so a roll of 2470 or more misses every tier
	 * and loses, giving about 24.7% wins per draw.
	 */
	private static final int[][] prizeTable = { // prize, frequency out of 10000
		{10, 800}, {20, 500},{30, 400},{50, 300},{60, 200},{100, 100},{150, 80},{200, 50},{500, 30},{2100, 10}
	};
	
	/**
	 * Uniform pick among eight amounts; used only for hands past the paid ones, whose stakes are
	 * shown but not paid.
	 */
	public static int randomStake() {
		int stakes[] = { 5, 10, 20, 30, 50, 100, 200, 500 };
		return stakes[GameUtils.random.nextInt(stakes.length)];
	}

	/**
	 * Mode 1 always wins and mode 2 always loses. Mode 3 draws up to twice and keeps the first
	 * win, about 43% overall (1 - 0.753²). Any other mode draws once.
	 */
	public static CardModel deal(Context context, int mode) {
		cardLabels = new String[20];
		cardValues = new int[10];
		cardStakes = new int[10];
		int attempts = 0;

		boolean win = false;
		int tier = 0;
		// Redraws until the mode's condition holds; modes 1 and 2 retry with no limit, each
		// attempt winning with probability 0.247.
		do {
			attempts++;
			win = false;
			int dice = GameUtils.random.nextInt(10000);
			int sum = 0;
			for (int i = 0; i < prizeTable.length; i++) {
				int[] entry = prizeTable[i];
				sum += entry[1];
				if (dice < sum) {
					prize = entry[0];
					tier = i;
					win = true;
					break;
				}
			}
			
		} while (
				(mode == 1 && !win) ||
				(mode == 2 && win) || 
				(!win && attempts < 2 && mode == 3)
		);

		// picks one of two stake layouts for the tier
		boolean random1 = GameUtils.random.nextBoolean();
		
		// Each layout sets exactly numWinningCards stakes. The first numBlackjackCards of those
		// hands become 21 and pay double; the rest pay their stake once. The total must equal the
		// tier's prize, e.g. 10,10,10 with two 21s gives 20 + 20 + 10 = 50.
		int numWinningCards = 0;
		int numBlackjackCards = 0;
		if (win) {
			// Both layouts of a tier pay the same total, e.g. tier 9 gives 5×200×2 + 100 = 2100 or
			// 2×500×2 + 100 = 2100, and tier 7 gives 2×50×2 or 10×20, both 200.
			switch (tier) {
			case 0: // prize 10
				if(random1){
					cardStakes[0] = 5;
					cardStakes[1] = 5;
					numWinningCards = 2;
					numBlackjackCards = 0;
				} else {
					cardStakes[0] = 5;
					numWinningCards = 1;
					numBlackjackCards = 1;
				}
				prize = 10;
				break;
			case 1: // prize 20
				if(random1){
					cardStakes[0] = 10;
					cardStakes[1] = 10;
					numWinningCards = 2;
					numBlackjackCards = 0;
				} else {
					cardStakes[0] = 10;
					numWinningCards = 1;
					numBlackjackCards = 1;
				}
				prize = 20;
				break;
			case 2: // prize 30
				if(random1){
					cardStakes[0] = 10;
					cardStakes[1] = 10;
					cardStakes[2] = 10;
					numWinningCards = 3;
					numBlackjackCards = 0;
				} else {
					cardStakes[0] = 10;
					cardStakes[1] = 10;
					numWinningCards = 2;
					numBlackjackCards = 1;
				}
				prize = 30;
				break;
			case 3: // prize 50
				if(random1){
					cardStakes[0] = 10;
					cardStakes[1] = 10;
					cardStakes[2] = 10;
					cardStakes[3] = 10;
					cardStakes[4] = 10;
					numWinningCards = 5;
					numBlackjackCards = 0;
				} else {
					cardStakes[0] = 10;
					cardStakes[1] = 10;
					cardStakes[2] = 10;
					numWinningCards = 3;
					numBlackjackCards = 2;
				}
				prize = 50;
				break;
			case 4: // prize 60
				if(random1){
					cardStakes[0] = 10;
					cardStakes[1] = 10;
					cardStakes[2] = 10;
					cardStakes[3] = 10;
					cardStakes[4] = 10;
					cardStakes[5] = 10;
					numWinningCards = 6;
					numBlackjackCards = 0;
				} else {
					cardStakes[0] = 10;
					cardStakes[1] = 10;
					cardStakes[2] = 10;
					numWinningCards = 3;
					numBlackjackCards = 3;
				}
				prize = 60;
				break;
			case 5: // prize 100
				if(random1){
					cardStakes[0] = 10;
					cardStakes[1] = 10;
					cardStakes[2] = 10;
					cardStakes[3] = 10;
					cardStakes[4] = 10;
					numWinningCards = 5;
					numBlackjackCards = 5;
				} else {
					cardStakes[0] = 10;
					cardStakes[1] = 10;
					cardStakes[2] = 10;
					cardStakes[3] = 10;
					cardStakes[4] = 10;
					cardStakes[5] = 10;
					cardStakes[6] = 10;
					cardStakes[7] = 10;
					numWinningCards = 8;
					numBlackjackCards = 2;
				}
				prize = 100;
				break;
			case 6: // prize 150
				if(random1){
					cardStakes[0] = 30;
					cardStakes[1] = 30;
					cardStakes[2] = 30;
					numWinningCards = 3;
					numBlackjackCards = 2;
				} else {
					cardStakes[0] = 30;
					cardStakes[1] = 30;
					cardStakes[2] = 30;
					cardStakes[3] = 30;
					numWinningCards = 4;
					numBlackjackCards = 1;
				}
				prize = 150;
				break;
			case 7: // prize 200
				if(random1){
					cardStakes[0] = 50;
					cardStakes[1] = 50;
					numWinningCards = 2;
					numBlackjackCards = 2;
				} else {
					cardStakes[0] = 20;
					cardStakes[1] = 20;
					cardStakes[2] = 20;
					cardStakes[3] = 20;
					cardStakes[4] = 20;
					cardStakes[5] = 20;
					cardStakes[6] = 20;
					cardStakes[7] = 20;
					cardStakes[8] = 20;
					cardStakes[9] = 20;
					numWinningCards = 10;
					numBlackjackCards = 0;
				}
				prize = 200;
				break;
			case 8: // prize 500
				if(random1){
					cardStakes[0] = 100;
					cardStakes[1] = 100;
					cardStakes[2] = 100;
					numWinningCards = 3;
					numBlackjackCards = 2;
				} else {
					cardStakes[0] = 100;
					cardStakes[1] = 100;
					cardStakes[2] = 100;
					cardStakes[3] = 100;
					cardStakes[4] = 100;
					numWinningCards = 5;
					numBlackjackCards = 0;
				}
				prize = 500;
				break;
			case 9: // prize 2100
				if(random1){
					cardStakes[0] = 200;
					cardStakes[1] = 200;
					cardStakes[2] = 200;
					cardStakes[3] = 200;
					cardStakes[4] = 200;
					cardStakes[5] = 100;
					numWinningCards = 6;
					numBlackjackCards = 5;
				} else{
					cardStakes[0] = 500;
					cardStakes[1] = 500;
					cardStakes[2] = 100;
					numWinningCards = 3;
					numBlackjackCards = 2;
				}				
				prize = 2100;
				break;
			}
		} else {
			// A loss leaves numWinningCards and numBlackjackCards at zero, so all ten stakes below
			// are random and no hand is paid.
			prize = 0;
		}
		Log.d("TEST", "mPrize = " + prize);
		// Starts at numWinningCards so the layout stakes set above are kept.
		for (int i = numWinningCards; i < 10; i++) {
			// remaining stakes are random
			cardStakes[i] = randomStake();
		}
		// Winning deals hold the dealer at 14–16 so there is room for paid values above it and
		// below 21; losing deals allow 17–21 since no hand has to beat it.
		if (numWinningCards > 0) {// Dealer must be 14 - 16
			dealerTotal = 14 + GameUtils.random.nextInt(3);
		} else {
			dealerTotal = 17 + GameUtils.random.nextInt(5);// Dealer must be 17 - 21
		}
		for (int i = 0; i < 10; i++) {
			if(i < numBlackjackCards){
				cardValues[i] = 21;
			}
			else if (i < numWinningCards) {
				// Paid hand from dealerTotal+1 to 20: dealer 14 gives 15 + nextInt(6), so 15–20,
				// beating the dealer without reaching 21.
				cardValues[i] = dealerTotal + 1 + GameUtils.random.nextInt(20 - dealerTotal);
			} else {
				// Unpaid hand from 10 to dealerTotal−1: dealer 17 gives 10 + nextInt(7), so 10–16,
				// never beating the dealer.
				cardValues[i] = 10 + GameUtils.random.nextInt(dealerTotal - 10);
			}
		}
		
		
		//COMPUTE THE CARD LABELS
		String[] faceLabels = { "J", "Q", "K" };
		// Each hand gets labels at 2i and 2i+1 whose card values add up to the hand value, with J,
		// Q and K counting 10 and A counting 11.
		for (int cardIndex = 0, len = cardValues.length; cardIndex < len; cardIndex++) {
			int cardValue = cardValues[cardIndex];

			if (cardValue == 21) {
				cardLabels[2 * cardIndex] = "A";
				cardLabels[2 * cardIndex + 1] = faceLabels[GameUtils.random.nextInt(faceLabels.length)];
			} else if (cardValue == 12) {
				cardLabels[2 * cardIndex] = "A";
				cardLabels[2 * cardIndex + 1] = "A";
			} else if (cardValue == 20) {
				cardLabels[2 * cardIndex] = faceLabels[GameUtils.random.nextInt(faceLabels.length)];
				cardLabels[2 * cardIndex + 1] = faceLabels[GameUtils.random.nextInt(faceLabels.length)];
			} else {
				// Retries first cards of 5–9 until the remainder is a card from 2 to 10. Values
				// reaching here are 10–19, so a split always exists; 19 works only as 9 plus a
				// face card.
				while (true) {
					int num1 = 5 + GameUtils.random.nextInt(5);

					int num2 = cardValues[cardIndex] - num1;
					if (num2 >= 2 && num2 <= 10) {
						cardLabels[2 * cardIndex] = num1 == 10 ? faceLabels[GameUtils.random
								.nextInt(faceLabels.length)] : String
								.valueOf(num1);

								cardLabels[2 * cardIndex + 1] = num2 == 10 ? faceLabels[GameUtils.random
										.nextInt(faceLabels.length)] : String
										.valueOf(num2);
								break;
					}
				}
			}
		}
		
		//COMPUTE THE ELEMENTS
		result = new CardModel();
		
		// Hand i is drawn at slot cardPos[i]; the shuffle keeps the paid hands, which hold the
		// lowest indices, from always filling the first slots.
		int cardPos[] = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
		cardPos = shuffle(cardPos);
		// Ten slots in rows of four, four and two at design y 161, 224 and 285, scaled to pixels
		// by DisplayScale.scale. The second card sits 20 units right of the first, and the stake
		// sits 26–28 units below.
		float[] firstCardX = { 17 * DisplayScale.scale, 69 * DisplayScale.scale, 122 * DisplayScale.scale, 174 * DisplayScale.scale, 16 * DisplayScale.scale,
				68 * DisplayScale.scale, 122 * DisplayScale.scale, 174 * DisplayScale.scale, 69 * DisplayScale.scale, 122 * DisplayScale.scale };
		float[] firstCardY = { 161 * DisplayScale.scale, 161 * DisplayScale.scale, 161 * DisplayScale.scale, 161 * DisplayScale.scale, 224 * DisplayScale.scale,
				224 * DisplayScale.scale, 224 * DisplayScale.scale, 224 * DisplayScale.scale, 285 * DisplayScale.scale, 285 * DisplayScale.scale };

		float[] secondCardX = { 37 * DisplayScale.scale, 89 * DisplayScale.scale, 142 * DisplayScale.scale, 194 * DisplayScale.scale, 36 * DisplayScale.scale,
				88 * DisplayScale.scale, 142 * DisplayScale.scale, 194 * DisplayScale.scale, 89 * DisplayScale.scale, 142 * DisplayScale.scale};
		float[] secondCardY = { 161 * DisplayScale.scale, 161 * DisplayScale.scale, 161 * DisplayScale.scale, 161 * DisplayScale.scale, 224 * DisplayScale.scale,
				224 * DisplayScale.scale, 224 * DisplayScale.scale, 224 * DisplayScale.scale, 285 * DisplayScale.scale, 285 * DisplayScale.scale };

		float[] stakesX = { 17 * DisplayScale.scale, 67 * DisplayScale.scale, 120 * DisplayScale.scale, 172 * DisplayScale.scale, 17 * DisplayScale.scale, 
				67 * DisplayScale.scale, 120 * DisplayScale.scale, 172 * DisplayScale.scale, 67 * DisplayScale.scale, 120 * DisplayScale.scale};
		float[] stakesY = { 189 * DisplayScale.scale, 189 * DisplayScale.scale, 189 * DisplayScale.scale, 189 * DisplayScale.scale, 250 * DisplayScale.scale,
				250 * DisplayScale.scale, 250 * DisplayScale.scale, 250 * DisplayScale.scale, 311 * DisplayScale.scale, 311 * DisplayScale.scale };

		for (int i = 0; i < 10; i++) {
			// The flag is true only for paid hands, since only they exceed dealerTotal. The stake
			// text uses thousands grouping, e.g. 2100 shows as $2,100.
			result.elements.add(
					new CardElement(cardValues[i] > dealerTotal, 3,
									new float[] { firstCardX[cardPos[i]], secondCardX[cardPos[i]], stakesX[cardPos[i]] },
									new float[] { firstCardY[cardPos[i]], secondCardY[cardPos[i]], stakesY[cardPos[i]] },
									new String[] { cardLabels[2 * i], cardLabels[2 * i + 1], String.format("$%,d", new Object[] { cardStakes[i] }) },
									new float[] { 16 * DisplayScale.scale, 16 * DisplayScale.scale, 13 * DisplayScale.scale },
									new int[] { Color.BLACK, Color.BLACK, Color.BLACK }));
		}

		// dealer total
		result.elements.add(
				new CardElement(false, 1,
								new float[] { 99 * DisplayScale.scale },
								new float[] { 117 * DisplayScale.scale },
								new String[] { String.valueOf(dealerTotal) },
								new float[] { 20 * DisplayScale.scale },
								new int[] { Color.BLACK }));
		
		// won and prize come from the draw and are not recomputed from the hands; the stake
		// layouts are what keep them in agreement.
		result.setWon(win);
		result.setPrize(prize);
		return result;
	}
	
	
	@Override
	public CardModel buildCardModel(Context context, int mode) {
		// Each call deals a fresh card and overwrites the shared static state.
		return deal(context, mode);
	}
	

	@Override
	public int getFingerSize() {	
		return 12;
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
	public int getBonusMode() {
		return 0;
	}

	@Override
	public int getPrice() {
		return price;
	}

	/**
	 * Reads the static prize, so it reflects the most recent deal by any instance, not necessarily
	 * this one.
	 */
	@Override
	public int getCardValue() {
		return prize;
	}
	
	@Override
	public int getDesignWidth() {
		return designWidth;
	}
}
