/*
 * Builds a random scratch card with ten number tickets, two picked numbers and a bonus field, and
 * reports the card's fixed resources, price and prize to ScratchCardBase. createCard first rolls a
 * weighted prize, rolling again when the result does not fit the requested prize type. It then
 * splits a winning prize between tickets that match a picked number and a bonus amount, and fills
 * the other tickets with non-matching numbers and random amounts. Everything is then laid out as
 * CardElements in a CardModel. All of this state is kept in static fields that each createCard
 * call overwrites, so getCardValue reports the prize of the last card built by any instance.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

public class Card_Xmas_1 extends ScratchCardBase {
    /**
     * Two distinct numbers in 1..30. A ticket wins when its number equals either of them.
     */
    private static int[] pickedNumbers;
    /**
     * Parallel to ticketAmounts: ticket i shows ticketNumbers[i] with ticketAmounts[i], and the
     * first fixedCount entries are the winning tickets.
     */
    private static int[] ticketNumbers;
    private static int[] ticketAmounts;
    /**
     * Amount shown in the bonus element. It is 0 on losing cards and on layouts that put the whole
     * prize on tickets.
     */
    private static int bonusAmount;
    /**
     * Total prize of the last card built. It is returned by getCardValue and stored in the model,
     * and is 0 for a losing card.
     */
    private static int prizeValue;
    /**
     * Replaced by a new model on every createCard call.
     */
    private static CardModel cardModel;
    /**
     * Returned by getPrice.
     */
    public static int price = 1;
    /**
     * Returned by getDesignWidth.
     */
    public static int designWidth = 222;
    /**
     * This and the next four ids are returned unchanged by the matching image getters below.
     */
    public static int faceResId = 2131231072;
    public static int coverResId = 2131231071;
    public static int shopResId = 2131231073;
    public static int prizeTableResId = 2131231067;
    public static int infoIconResId = 2131231045;
    // {prize value, weight out of 10000}
    private static final int[][] PRIZE_WEIGHTS = {
            {2, 500},{5, 200},{7, 300},{10, 500},{20, 200},
            {30, 170},{50, 80},{70, 50},{100, 30},{120, 30},{200, 15}
    };

    /**
     * Picks one of ten amounts, each with a 10% chance, for tickets that do not win. Those tickets
     * never match a picked number, so these amounts never add to prizeValue.
     */
    public static int randomAmount() {
        int idx = GameUtils.random.nextInt(10);
        int[] amounts = {1, 2, 5, 7, 10, 20, 30, 50, 100, 200};
        return amounts[idx];
    }

    /**
     * For prizeType, 1 forces a win, 2 forces a loss and 3 allows up to three rolls to get a win.
     * A prizeType of 0, or any other value, uses exactly one roll. Returns a new CardModel whose
     * won flag and prize match isWin and prizeValue.
     */
    public static CardModel createCard(Context context, int prizeType) {
        boolean isWin;
        int prizeIndex;
        // New arrays on each call; the static references are replaced, not cleared.
        pickedNumbers = new int[2];
        ticketNumbers = new int[10];
        ticketAmounts = new int[10];
        // Counts rolls. Only the prizeType 3 branch of the loop condition limits it.
        int tries = 0;
        // Re-roll until the outcome fits the requested prize type
        // (1: must win, 2: must lose, 3: up to three tries for a win)
        do {
            tries++;
            // Worked example: a roll of 650 passes index 0 (cumulative 500) and stops at index 1
            // (cumulative 700), so the prize is 5. The weights add up to 2075, so any roll of 2075
            // or more wins nothing. One roll therefore wins 20.75% of the time, and three tries
            // under prizeType 3 win about 50.2% of the time.
            int roll = GameUtils.random.nextInt(10000);
            prizeIndex = 0;
            int cumulative = 0;
            // isWin is reset on each try because the loop may repeat. prizeValue is not reset
            // here, so after a losing roll it keeps an older value until the else branch below
            // sets it to 0.
            isWin = false;
            // After a miss, prizeIndex ends at PRIZE_WEIGHTS.length (11). The switch below runs
            // only when isWin, so that value is never looked up as a case.
            for (; prizeIndex < PRIZE_WEIGHTS.length; prizeIndex++) {
                cumulative += PRIZE_WEIGHTS[prizeIndex][1];
                if (roll < cumulative) {
                    prizeValue = PRIZE_WEIGHTS[prizeIndex][0];
                    isWin = true;
                    break;
                }
            }
        } while (prizeType != 0 && (prizeType == 1 && !isWin || prizeType == 2 && isWin)
                || !isWin && tries < 3 && prizeType == 3);

        // Picks one of three ways to split each prize. Every case fills the first fixedCount
        // ticketAmounts and sets bonusAmount so that their sum equals prizeValue.
        int layout = GameUtils.random.nextInt(3);
        // Number of leading tickets that get a picked number and a fixed amount. Tickets from
        // fixedCount up to 9 are filled randomly below.
        int fixedCount = 0;

        // Split the prize between matching tickets and the bonus amount
        if (isWin) {
            // Each case matches the PRIZE_WEIGHTS row that won and sets prizeValue to that row's
            // value. Example: index 9 (120) with layout 1 gives seven tickets of 10 (70) plus a
            // bonus of 50, making 120.
            switch (prizeIndex) {
            case 0:
                if (layout == 0) {
                    ticketAmounts[0] = 1;
                    bonusAmount = 1;
                    fixedCount = 1;
                } else if (layout == 1) {
                    ticketAmounts[0] = 1;
                    ticketAmounts[1] = 1;
                    // A bonus of 0 means the bonus element is created with its flag off.
                    bonusAmount = 0;
                    fixedCount = 2;
                } else if (layout == 2) {
                    bonusAmount = 2;
                    fixedCount = 0;
                }
                prizeValue = 2;
                break;
            case 1:
                if (layout == 0) {
                    ticketAmounts[0] = 1;
                    ticketAmounts[1] = 1;
                    ticketAmounts[2] = 1;
                    bonusAmount = 2;
                    fixedCount = 3;
                } else if (layout == 1) {
                    ticketAmounts[0] = 1;
                    ticketAmounts[1] = 1;
                    ticketAmounts[2] = 1;
                    ticketAmounts[3] = 1;
                    ticketAmounts[4] = 1;
                    bonusAmount = 0;
                    // fixedCount must equal the number of ticketAmounts slots set just above.
                    // Slots past it are overwritten by randomAmount, and their numbers are drawn
                    // to miss the picked numbers.
                    fixedCount = 5;
                } else if (layout == 2) {
                    bonusAmount = 5;
                    fixedCount = 0;
                }
                prizeValue = 5;
                break;
            case 2:
                if (layout == 0) {
                    ticketAmounts[0] = 1;
                    ticketAmounts[1] = 1;
                    ticketAmounts[2] = 1;
                    ticketAmounts[3] = 1;
                    ticketAmounts[4] = 1;
                    bonusAmount = 2;
                    fixedCount = 5;
                } else if (layout == 1) {
                    ticketAmounts[0] = 1;
                    ticketAmounts[1] = 1;
                    bonusAmount = 5;
                    fixedCount = 2;
                } else if (layout == 2) {
                    bonusAmount = 7;
                    fixedCount = 0;
                }
                prizeValue = 7;
                break;
            case 3:
                if (layout == 0) {
                    ticketAmounts[0] = 1;
                    ticketAmounts[1] = 1;
                    ticketAmounts[2] = 1;
                    ticketAmounts[3] = 1;
                    ticketAmounts[4] = 1;
                    bonusAmount = 5;
                    fixedCount = 5;
                } else if (layout == 1) {
                    ticketAmounts[0] = 1;
                    ticketAmounts[1] = 1;
                    ticketAmounts[2] = 1;
                    ticketAmounts[3] = 1;
                    ticketAmounts[4] = 1;
                    ticketAmounts[5] = 1;
                    ticketAmounts[6] = 1;
                    ticketAmounts[7] = 1;
                    ticketAmounts[8] = 1;
                    ticketAmounts[9] = 1;
                    bonusAmount = 0;
                    fixedCount = 10;
                } else if (layout == 2) {
                    bonusAmount = 10;
                    fixedCount = 0;
                }
                prizeValue = 10;
                break;
            case 4:
                if (layout == 0) {
                    ticketAmounts[0] = 1;
                    ticketAmounts[1] = 1;
                    ticketAmounts[2] = 1;
                    ticketAmounts[3] = 1;
                    ticketAmounts[4] = 1;
                    ticketAmounts[5] = 1;
                    ticketAmounts[6] = 1;
                    ticketAmounts[7] = 1;
                    ticketAmounts[8] = 1;
                    ticketAmounts[9] = 1;
                    bonusAmount = 10;
                    fixedCount = 10;
                } else if (layout == 1) {
                    ticketAmounts[0] = 2;
                    ticketAmounts[1] = 2;
                    ticketAmounts[2] = 2;
                    ticketAmounts[3] = 2;
                    ticketAmounts[4] = 2;
                    ticketAmounts[5] = 2;
                    ticketAmounts[6] = 2;
                    ticketAmounts[7] = 2;
                    ticketAmounts[8] = 2;
                    ticketAmounts[9] = 2;
                    bonusAmount = 0;
                    fixedCount = 10;
                } else if (layout == 2) {
                    bonusAmount = 20;
                    fixedCount = 0;
                }
                prizeValue = 20;
                break;
            case 5:
                if (layout == 0) {
                    ticketAmounts[0] = 5;
                    ticketAmounts[1] = 5;
                    ticketAmounts[2] = 5;
                    ticketAmounts[3] = 5;
                    bonusAmount = 10;
                    fixedCount = 4;
                } else if (layout == 1) {
                    ticketAmounts[0] = 1;
                    ticketAmounts[1] = 1;
                    ticketAmounts[2] = 1;
                    ticketAmounts[3] = 1;
                    ticketAmounts[4] = 1;
                    ticketAmounts[5] = 1;
                    ticketAmounts[6] = 1;
                    ticketAmounts[7] = 1;
                    ticketAmounts[8] = 1;
                    ticketAmounts[9] = 1;
                    bonusAmount = 20;
                    fixedCount = 10;
                } else if (layout == 2) {
                    bonusAmount = 30;
                    fixedCount = 0;
                }
                prizeValue = 30;
                break;
            case 6:
                if (layout == 0) {
                    ticketAmounts[0] = 5;
                    ticketAmounts[1] = 5;
                    ticketAmounts[2] = 5;
                    ticketAmounts[3] = 5;
                    bonusAmount = 30;
                    fixedCount = 4;
                } else if (layout == 1) {
                    ticketAmounts[0] = 5;
                    ticketAmounts[1] = 5;
                    ticketAmounts[2] = 5;
                    ticketAmounts[3] = 5;
                    ticketAmounts[4] = 5;
                    ticketAmounts[5] = 5;
                    bonusAmount = 20;
                    fixedCount = 6;
                } else if (layout == 2) {
                    // Here layout 2 puts the whole 50 on ten tickets of 5 rather than on the
                    // bonus.
                    ticketAmounts[0] = 5;
                    ticketAmounts[1] = 5;
                    ticketAmounts[2] = 5;
                    ticketAmounts[3] = 5;
                    ticketAmounts[4] = 5;
                    ticketAmounts[5] = 5;
                    ticketAmounts[6] = 5;
                    ticketAmounts[7] = 5;
                    ticketAmounts[8] = 5;
                    ticketAmounts[9] = 5;
                    bonusAmount = 0;
                    fixedCount = 10;
                }
                prizeValue = 50;
                break;
            case 7:
                if (layout == 0) {
                    ticketAmounts[0] = 20;
                    ticketAmounts[1] = 20;
                    ticketAmounts[2] = 20;
                    bonusAmount = 10;
                    fixedCount = 3;
                } else if (layout == 1) {
                    ticketAmounts[0] = 5;
                    ticketAmounts[1] = 5;
                    ticketAmounts[2] = 5;
                    ticketAmounts[3] = 5;
                    ticketAmounts[4] = 5;
                    ticketAmounts[5] = 5;
                    ticketAmounts[6] = 5;
                    ticketAmounts[7] = 5;
                    ticketAmounts[8] = 5;
                    ticketAmounts[9] = 5;
                    bonusAmount = 20;
                    fixedCount = 10;
                } else if (layout == 2) {
                    // Seven tickets of 10 make the full 70, with no bonus.
                    ticketAmounts[0] = 10;
                    ticketAmounts[1] = 10;
                    ticketAmounts[2] = 10;
                    ticketAmounts[3] = 10;
                    ticketAmounts[4] = 10;
                    ticketAmounts[5] = 10;
                    ticketAmounts[6] = 10;
                    bonusAmount = 0;
                    fixedCount = 7;
                }
                prizeValue = 70;
                break;
            case 8:
                if (layout == 0) {
                    ticketAmounts[0] = 20;
                    ticketAmounts[1] = 20;
                    ticketAmounts[2] = 20;
                    ticketAmounts[3] = 20;
                    bonusAmount = 20;
                    fixedCount = 4;
                } else if (layout == 1) {
                    ticketAmounts[0] = 5;
                    ticketAmounts[1] = 5;
                    ticketAmounts[2] = 5;
                    ticketAmounts[3] = 5;
                    ticketAmounts[4] = 5;
                    ticketAmounts[5] = 5;
                    ticketAmounts[6] = 5;
                    ticketAmounts[7] = 5;
                    ticketAmounts[8] = 5;
                    ticketAmounts[9] = 5;
                    bonusAmount = 50;
                    fixedCount = 10;
                } else if (layout == 2) {
                    bonusAmount = 100;
                    fixedCount = 0;
                }
                prizeValue = 100;
                break;
            case 9:
                if (layout == 0) {
                    ticketAmounts[0] = 20;
                    ticketAmounts[1] = 20;
                    ticketAmounts[2] = 20;
                    ticketAmounts[3] = 20;
                    ticketAmounts[4] = 20;
                    bonusAmount = 20;
                    fixedCount = 5;
                } else if (layout == 1) {
                    ticketAmounts[0] = 10;
                    ticketAmounts[1] = 10;
                    ticketAmounts[2] = 10;
                    ticketAmounts[3] = 10;
                    ticketAmounts[4] = 10;
                    ticketAmounts[5] = 10;
                    ticketAmounts[6] = 10;
                    bonusAmount = 50;
                    fixedCount = 7;
                } else if (layout == 2) {
                    // Four tickets of 5 (20) plus a bonus of 100 make 120.
                    ticketAmounts[0] = 5;
                    ticketAmounts[1] = 5;
                    ticketAmounts[2] = 5;
                    ticketAmounts[3] = 5;
                    bonusAmount = 100;
                    fixedCount = 4;
                }
                prizeValue = 120;
                break;
            case 10:
                if (layout == 0) {
                    // 4 × 50 with no bonus; bonusAmount 0 leaves the bonus element flagged off.
                    ticketAmounts[0] = 50;
                    ticketAmounts[1] = 50;
                    ticketAmounts[2] = 50;
                    ticketAmounts[3] = 50;
                    bonusAmount = 0;
                    fixedCount = 4;
                } else if (layout == 1) {
                    ticketAmounts[0] = 10;
                    ticketAmounts[1] = 10;
                    ticketAmounts[2] = 10;
                    ticketAmounts[3] = 10;
                    ticketAmounts[4] = 10;
                    ticketAmounts[5] = 10;
                    ticketAmounts[6] = 10;
                    ticketAmounts[7] = 10;
                    ticketAmounts[8] = 10;
                    ticketAmounts[9] = 10;
                    bonusAmount = 100;
                    fixedCount = 10;
                } else if (layout == 2) {
                    bonusAmount = 200;
                    fixedCount = 0;
                }
                prizeValue = 200;
                break;
            default:
                fixedCount = 0;
                break;
            }
        } else {
            // Losing card: no ticket is fixed, so all ten get random amounts and numbers that
            // avoid both picked numbers, and the bonus flag is off.
            bonusAmount = 0;
            prizeValue = 0;
            fixedCount = 0;
            isWin = false;
        }

        // Fills only the non-winning tickets. With fixedCount 10 this loop does nothing.
        for (int i = fixedCount; i < 10; i++) {
            ticketAmounts[i] = randomAmount();
        }

        // Two distinct numbers from 1..30. The retry loop ends quickly because 29 of the 30 values
        // differ from the first pick.
        pickedNumbers[0] = GameUtils.random.nextInt(30) + 1;
        pickedNumbers[1] = GameUtils.random.nextInt(30) + 1;
        while (pickedNumbers[0] == pickedNumbers[1]) {
            pickedNumbers[1] = GameUtils.random.nextInt(30) + 1;
        }

        // Winning tickets carry a picked number, the rest avoid both
        for (int i = 0; i < 10; i++) {
            // Redraws until the number matches neither picked number. 28 of the 30 values qualify.
            // Losing tickets may repeat each other's numbers.
            if (i >= fixedCount) {
                ticketNumbers[i] = GameUtils.random.nextInt(30) + 1;
                while (pickedNumbers[0] == ticketNumbers[i] || pickedNumbers[1] == ticketNumbers[i]) {
                    ticketNumbers[i] = GameUtils.random.nextInt(30) + 1;
                }
            } else {
                // Winning tickets alternate between the two picked numbers: ticket 0 gets
                // pickedNumbers[0], ticket 1 gets pickedNumbers[1], ticket 2 gets pickedNumbers[0]
                // again, and so on.
                ticketNumbers[i] = pickedNumbers[i % 2];
            }
        }

        cardModel = new CardModel();
        // Scaled font sizes for a ticket's number (14) and amount (10). The same array is shared
        // by all ten ticket elements.
        float pickedCondSize = DisplayScale.scale * 14;
        float amountSize = DisplayScale.scale * 10;
        float[] sizes = {pickedCondSize, amountSize};
        // indices[i] chooses the screen slot for ticket i, so the order of tickets in the arrays
        // is separate from their order on screen.
        int[] indices = shuffle(new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9});
        // Each slot shares one index across numberX, amountX, numberY and amountY. All four tables
        // must keep ten entries in the same slot order.
        float[] numberX = {
            128 * DisplayScale.scale, 180 * DisplayScale.scale, 26 * DisplayScale.scale,
            77 * DisplayScale.scale, 128 * DisplayScale.scale, 180 * DisplayScale.scale,
            26 * DisplayScale.scale, 77 * DisplayScale.scale, 128 * DisplayScale.scale,
            180 * DisplayScale.scale
        };
        // Each amount sits about 11 to 12 units left of its number in the same slot.
        float[] amountX = {
            117 * DisplayScale.scale, 168 * DisplayScale.scale, 15 * DisplayScale.scale,
            65 * DisplayScale.scale, 117 * DisplayScale.scale, 168 * DisplayScale.scale,
            15 * DisplayScale.scale, 65 * DisplayScale.scale, 117 * DisplayScale.scale,
            168 * DisplayScale.scale
        };
        // The slots form rows of two (slots 0-1 at 242), four (slots 2-5 at 271) and four (slots
        // 6-9 at 301). Each amountY is 8 or 9 units below its number.
        float[] numberY = {
            242 * DisplayScale.scale, 242 * DisplayScale.scale, 271 * DisplayScale.scale,
            271 * DisplayScale.scale, 271 * DisplayScale.scale, 271 * DisplayScale.scale,
            301 * DisplayScale.scale, 301 * DisplayScale.scale, 301 * DisplayScale.scale,
            301 * DisplayScale.scale
        };
        float[] amountY = {
            250 * DisplayScale.scale, 250 * DisplayScale.scale, 280 * DisplayScale.scale,
            280 * DisplayScale.scale, 280 * DisplayScale.scale, 280 * DisplayScale.scale,
            310 * DisplayScale.scale, 310 * DisplayScale.scale, 310 * DisplayScale.scale,
            310 * DisplayScale.scale
        };
        
        for (int i = 0; i < 10; i++) {
            ArrayList<CardElement> els = cardModel.elements;
            // The first CardElement argument is true exactly for the fixedCount winning tickets.
            // The 2 matches the two entries in each array passed: number first, then amount.
            boolean visible = i < fixedCount;
            int idx = indices[i];
            float[] xs = {numberX[idx], amountX[idx]};
            float[] ys = {numberY[idx], amountY[idx]};
            // "$%,d" groups digits by the default locale, so 1000 would print as "$1,000" in
            // English. Ticket amounts here never exceed 200, so they print as "$200" or smaller.
            String[] texts = {String.valueOf(ticketNumbers[i]), String.format("$%,d", ticketAmounts[i])};
            int[] colors = {Color.BLACK, Color.BLACK};
            els.add(new CardElement(visible, 2, xs, ys, texts, sizes, colors));
        }

        // Elements are appended in a fixed order: ten tickets in ticket order, then the bonus,
        // then the two picked numbers, thirteen in all.
        ArrayList<CardElement> els0 = cardModel.elements;
        // True only when the chosen layout assigned a bonus.
        boolean vis0 = bonusAmount > 0;
        // Each array has a single entry, which matches the count 1. The x (126) and y (153) fill
        // the same argument slots as in the ticket elements, with font size 18.
        float[] sz0 = {126 * DisplayScale.scale};
        float[] ps0 = {153 * DisplayScale.scale};
        String[] txt0 = {String.format("$%,d", bonusAmount)};
        float[] fsz0 = {18 * DisplayScale.scale};
        int[] col0 = {Color.BLACK};
        els0.add(new CardElement(vis0, 1, sz0, ps0, txt0, fsz0, col0));
        ArrayList<CardElement> els1 = cardModel.elements;
        float[] sz1 = {29 * DisplayScale.scale};
        float[] ps1 = {233 * DisplayScale.scale};
        String[] txt1 = {String.valueOf(pickedNumbers[0])};
        float[] fsz1 = {DisplayScale.scale * 22};
        int[] col1 = {Color.BLACK};
        // The picked numbers are always passed false. They sit side by side at x 29 and x 66, at y
        // 233.
        els1.add(new CardElement(false, 1, sz1, ps1, txt1, fsz1, col1));
        ArrayList<CardElement> els2 = cardModel.elements;
        float[] sz2 = {66 * DisplayScale.scale};
        float[] ps2 = {233 * DisplayScale.scale};
        String[] txt2 = {String.valueOf(pickedNumbers[1])};
        float[] fsz2 = {DisplayScale.scale * 22};
        int[] col2 = {Color.BLACK};
        els2.add(new CardElement(false, 1, sz2, ps2, txt2, fsz2, col2));
        // For a win, prizeValue equals the bonus plus all fixed ticket amounts, as set by the
        // switch.
        cardModel.setWon(isWin);
        cardModel.setPrize(prizeValue);
        return cardModel;
    }

    /**
     * Constant value returned to ScratchCardBase.
     */
    @Override public int getFingerSize() { return 15; }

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

	/**
	 * Each call replaces the shared static card state through createCard.
	 */
	@Override
	public CardModel buildCardModel(Context context, int prizeType) {
		return createCard(context, prizeType);
	}

	@Override
	public int getPrice() {
		return price;
	}

	/**
	 * Returns the prize of the latest createCard call from any instance. Before any call it
	 * returns 0, the default of a static int.
	 */
	@Override
	public int getCardValue() {
		return prizeValue;
	}

	@Override
	public int getDesignWidth() {
		return designWidth;
	}

	/**
	 * Always 0 for this card.
	 */
	@Override
	public int getBonusMode() {
		return 0;
	}
}
