/*
 * Generates a random scratch card: a weighted draw against prizeTable decides whether the card
 * wins and at which tier, and one of three hand-written layouts per tier splits that prize among a
 * winning top number, matching cells and a bonus. The rest of the card is filled with decoy
 * numbers and amounts that never match. The numbers and amounts are then placed into a CardModel
 * as text and icon elements, with positions multiplied by DisplayScale.scale. build keeps its
 * state in static fields, and the instance overrides read those fields back, so getCardValue
 * depends on the latest build.
 */
package com.torletro.scratchfun_xmas.cardview;

import display.DisplayScale;

import android.content.Context;
import android.graphics.Color;

import app.effects.GameUtils;
import model.CardElement;
import model.CardModel;

/**
 * Each build writes its card into static fields, so every call overwrites the previous card, and
 * getCardValue reports the most recent build.
 */
public class Card_Casino_1 extends ScratchCardBase {

  public static CardModel build(Context context, int mode) {
    cardNumbers = new int[4];
    topPicks = new int[2];
    cellNumbers = new int[10];
    cellPrizes = new int[10];
    int attempts = 0;
    int tier;
    boolean won;
    // mode 1 forces a win, mode 2 forces a loss, mode 3 retries a loss up to three times
    do {
      // The loop condition groups as (mode 1 and lost) or (mode 2 and won) or (mode 3, lost and
      // fewer than three attempts). Mode 3 therefore draws at most three times in all and can
      // still end lost, while mode 0 or any other value draws once.
      attempts++;
      // The table weights sum to 4406 out of 10000, so a single roll wins about 44% of the time.
      // For example, roll 2300 passes tier 0 (cumulative 2000) and stops at tier 1 (cumulative
      // 2500), giving prize 10.
      int roll = GameUtils.random.nextInt(10000);
      tier = 0;
      int cumulative = 0;
      while (true) {
        // Running past the last row means roll >= 4406, which is a loss. tier is then 11, but that
        // value is used only inside the won branch.
        if (tier >= prizeTable.length) {
          won = false;
          break;
        }
        cumulative += prizeTable[tier][1];
        if (roll < cumulative) {
          prize = prizeTable[tier][0];
          won = true;
          break;
        }
        tier++;
      }
    } while (mode != 0 && (mode == 1 && !won || mode == 2 && won) || !won && attempts < 3 && mode == 3);
    // pick selects one of three layouts for the tier. In tiers 0 and 7, picks 1 and 2 share a
    // layout, which makes that layout twice as likely.
    int pick = GameUtils.random.nextInt(3);
    // winning top numbers, winning cells, bonus wins
    int[] winCounts = new int[3];
    // In every layout, topPrize (when winCounts[0] is 1) plus the first winCounts[1] cellPrizes
    // plus bonusPrize equals prize. For example, tier 8 pick 0 gives 50 + 100 + 100 + 100 + 25 +
    // 125 = 500. Winning cells always take the lowest indices, and the filling and flagging loops
    // below rely on that.
    if (won) {
      switch (tier) {
      case 0:
        if (pick == 0) {
          topPrize = 5;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 0;
          winCounts[2] = 0;
        } else if (pick == 1 || pick == 2) {
          cellPrizes[0] = 5;
          bonusPrize = 0;
          winCounts[0] = 0;
          winCounts[1] = 1;
          winCounts[2] = 0;
        }
        // This assigns the same amount the table row already gave, so a change to a prizeTable
        // amount must be matched here.
        prize = 5;
        break;
      case 1:
        if (pick == 0) {
          topPrize = 10;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 0;
          winCounts[2] = 0;
        } else if (pick == 1) {
          cellPrizes[0] = 5;
          cellPrizes[1] = 5;
          bonusPrize = 0;
          winCounts[0] = 0;
          winCounts[1] = 2;
          winCounts[2] = 0;
        } else if (pick == 2) {
          topPrize = 5;
          cellPrizes[0] = 5;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 1;
          winCounts[2] = 0;
        }
        prize = 10;
        break;
      case 2:
        if (pick == 0) {
          bonusPrize = 25;
          winCounts[0] = 0;
          winCounts[1] = 0;
          winCounts[2] = 1;
        } else if (pick == 1) {
          topPrize = 10;
          cellPrizes[0] = 5;
          cellPrizes[1] = 5;
          cellPrizes[2] = 5;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 3;
          winCounts[2] = 0;
        } else if (pick == 2) {
          topPrize = 10;
          cellPrizes[0] = 10;
          cellPrizes[1] = 5;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 2;
          winCounts[2] = 0;
        }
        prize = 25;
        break;
      case 3:
        if (pick == 0) {
          topPrize = 5;
          cellPrizes[0] = 5;
          bonusPrize = 25;
          winCounts[0] = 1;
          winCounts[1] = 1;
          winCounts[2] = 1;
        } else if (pick == 1) {
          cellPrizes[0] = 5;
          cellPrizes[1] = 5;
          cellPrizes[2] = 5;
          cellPrizes[3] = 5;
          cellPrizes[4] = 5;
          cellPrizes[5] = 5;
          cellPrizes[6] = 5;
          bonusPrize = 0;
          winCounts[0] = 0;
          winCounts[1] = 7;
          winCounts[2] = 0;
        } else if (pick == 2) {
          topPrize = 10;
          cellPrizes[0] = 20;
          cellPrizes[1] = 5;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 2;
          winCounts[2] = 0;
        }
        prize = 35;
        break;
      case 4:
        if (pick == 0) {
          topPrize = 25;
          bonusPrize = 25;
          winCounts[0] = 1;
          winCounts[1] = 0;
          winCounts[2] = 1;
        } else if (pick == 1) {
          topPrize = 5;
          cellPrizes[0] = 25;
          cellPrizes[1] = 10;
          cellPrizes[2] = 5;
          cellPrizes[3] = 5;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 4;
          winCounts[2] = 0;
        } else if (pick == 2) {
          topPrize = 20;
          cellPrizes[0] = 5;
          cellPrizes[1] = 5;
          cellPrizes[2] = 5;
          cellPrizes[3] = 5;
          cellPrizes[4] = 5;
          cellPrizes[5] = 5;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 6;
          winCounts[2] = 0;
        }
        prize = 50;
        break;
      case 5:
        if (pick == 0) {
          topPrize = 10;
          cellPrizes[0] = 25;
          cellPrizes[1] = 10;
          bonusPrize = 25;
          winCounts[0] = 1;
          winCounts[1] = 2;
          winCounts[2] = 1;
        } else if (pick == 1) {
          topPrize = 50;
          cellPrizes[0] = 10;
          cellPrizes[1] = 10;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 2;
          winCounts[2] = 0;
        } else if (pick == 2) {
          cellPrizes[0] = 10;
          cellPrizes[1] = 10;
          cellPrizes[2] = 10;
          cellPrizes[3] = 10;
          cellPrizes[4] = 10;
          cellPrizes[5] = 10;
          cellPrizes[6] = 10;
          bonusPrize = 0;
          winCounts[0] = 0;
          winCounts[1] = 7;
          winCounts[2] = 0;
        }
        prize = 70;
        break;
      case 6:
        if (pick == 0) {
          cellPrizes[0] = 50;
          cellPrizes[1] = 25;
          bonusPrize = 25;
          winCounts[0] = 0;
          winCounts[1] = 2;
          winCounts[2] = 1;
        } else if (pick == 1) {
          cellPrizes[0] = 100;
          bonusPrize = 0;
          winCounts[0] = 0;
          winCounts[1] = 1;
          winCounts[2] = 0;
        } else if (pick == 2) {
          topPrize = 100;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 0;
          winCounts[2] = 0;
        }
        prize = 100;
        break;
      case 7:
        if (pick == 0) {
          topPrize = 50;
          cellPrizes[0] = 50;
          bonusPrize = 25;
          winCounts[0] = 1;
          winCounts[1] = 1;
          winCounts[2] = 1;
        } else if (pick == 1 || pick == 2) {
          bonusPrize = 125;
          winCounts[0] = 0;
          winCounts[1] = 0;
          winCounts[2] = 1;
        }
        prize = 125;
        break;
      case 8:
        if (pick == 0) {
          topPrize = 50;
          cellPrizes[0] = 100;
          cellPrizes[1] = 100;
          cellPrizes[2] = 100;
          cellPrizes[3] = 25;
          bonusPrize = 125;
          winCounts[0] = 1;
          winCounts[1] = 4;
          winCounts[2] = 1;
        } else if (pick == 1) {
          cellPrizes[0] = 100;
          cellPrizes[1] = 100;
          cellPrizes[2] = 100;
          cellPrizes[3] = 100;
          cellPrizes[4] = 100;
          bonusPrize = 0;
          winCounts[0] = 0;
          winCounts[1] = 5;
          winCounts[2] = 0;
        } else if (pick == 2) {
          topPrize = 200;
          cellPrizes[0] = 50;
          cellPrizes[1] = 50;
          cellPrizes[2] = 50;
          cellPrizes[3] = 50;
          cellPrizes[4] = 50;
          cellPrizes[5] = 50;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 6;
          winCounts[2] = 0;
        }
        prize = 500;
        break;
      case 9:
        if (pick == 0) {
          topPrize = 200;
          cellPrizes[0] = 100;
          cellPrizes[1] = 100;
          cellPrizes[2] = 100;
          cellPrizes[3] = 100;
          cellPrizes[4] = 100;
          cellPrizes[5] = 100;
          cellPrizes[6] = 50;
          cellPrizes[7] = 25;
          bonusPrize = 125;
          winCounts[0] = 1;
          winCounts[1] = 8;
          winCounts[2] = 1;
        } else if (pick == 1) {
          topPrize = 200;
          cellPrizes[0] = 500;
          cellPrizes[1] = 200;
          cellPrizes[2] = 100;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 3;
          winCounts[2] = 0;
        } else if (pick == 2) {
          cellPrizes[0] = 1000;
          bonusPrize = 0;
          winCounts[0] = 0;
          winCounts[1] = 1;
          winCounts[2] = 0;
        }
        prize = 1000;
        break;
      case 10:
        if (pick == 0) {
          topPrize = 2500;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 0;
          winCounts[2] = 0;
        } else if (pick == 1) {
          cellPrizes[0] = 500;
          cellPrizes[1] = 500;
          cellPrizes[2] = 500;
          cellPrizes[3] = 500;
          cellPrizes[4] = 500;
          bonusPrize = 0;
          winCounts[0] = 0;
          winCounts[1] = 5;
          winCounts[2] = 0;
        } else if (pick == 2) {
          topPrize = 1000;
          cellPrizes[0] = 500;
          cellPrizes[1] = 500;
          cellPrizes[2] = 500;
          bonusPrize = 0;
          winCounts[0] = 1;
          winCounts[1] = 3;
          winCounts[2] = 0;
        }
        prize = 2500;
        break;
      default:
        break;
      }
    } else {
      // On a loss nothing pays, so every count stays zero and all visible amounts become decoys
      // below.
      bonusPrize = 0;
      winCounts[0] = 0;
      winCounts[1] = 0;
      winCounts[2] = 0;
      prize = 0;
      won = false;
    }
    // A layout with no top-number win leaves topPrize unset, or holding the previous build's
    // value, so a random decoy amount replaces it here.
    if (winCounts[0] == 0) {
      topPrize = randomBet();
    }
    // Cells from index winCounts[1] upward get decoy amounts. These can equal winning amounts,
    // because only the first winCounts[1] cells are flagged as winning.
    for (int i = winCounts[1]; i < 10; i++) {
      cellPrizes[i] = randomBet();
    }
    // A winning top number lowers the target to 14..16, leaving room for a number above it up to
    // 20. Otherwise the target is 17..21.
    if (winCounts[0] > 0) {
      target = GameUtils.random.nextInt(3) + 14;
    } else {
      target = GameUtils.random.nextInt(5) + 17;
    }
    for (int i = 0; i < 4; i++) {
      if (i < winCounts[0]) {
        // This gives a value from target+1 to 20. For example, target 15 yields 16..20.
        cardNumbers[i] = target + 1 + GameUtils.random.nextInt(20 - target);
      } else {
        // This gives a value from 10 to target-1, always below the target. For example, target 17
        // yields nextInt(7)+10, so 10..16.
        cardNumbers[i] = GameUtils.random.nextInt(target - 10) + 10;
      }
    }
    topPicks[0] = GameUtils.random.nextInt(100);
    topPicks[1] = GameUtils.random.nextInt(100);
    // The two top picks must differ, so a cell copying one of them can match only that one.
    while (topPicks[1] == topPicks[0]) {
      topPicks[1] = GameUtils.random.nextInt(100);
    }
    // Decoy cells are rerolled until they equal neither pick. Winning cells copy a randomly chosen
    // pick, so a cell wins exactly when its number matches a top pick.
    for (int i = 0; i < 10; i++) {
      if (i >= winCounts[1]) {
        cellNumbers[i] = GameUtils.random.nextInt(100);
        while (topPicks[0] == cellNumbers[i] || topPicks[1] == cellNumbers[i]) {
          cellNumbers[i] = GameUtils.random.nextInt(100);
        }
      } else {
        cellNumbers[i] = topPicks[GameUtils.random.nextInt(2)];
      }
    }
    model = new CardModel();
    // Coordinates and text sizes are given in design units and multiplied by the display scale.
    float scale = DisplayScale.scale;
    float[] numberSizes = { scale * 14.0F };
    float[] numberX = { 70.0F * scale, 113.0F * scale, 115.0F * scale, 74.0F * scale };
    float[] numberY = { 110.0F * scale, 115.0F * scale, 157.0F * scale, 169.0F * scale };
    // numberOrder maps each number index to a screen slot, so the winning number at index 0 is not
    // drawn at a fixed spot.
    int[] numberOrder = shuffle(new int[] { 0, 1, 2, 3 });
    for (int i = 0; i < 4; i++) {
      int number = cardNumbers[i];
      int slot = numberOrder[i];
      // The first argument marks the element as winning. Here that holds exactly when the number
      // beats the target.
      model.elements.add(new CardElement(number > target, 1, new float[] { numberX[slot] }, new float[] { numberY[slot] }, new String[] { String.valueOf(number) }, numberSizes, new int[] { Color.BLACK }));
    }
    // The top prize text is flagged as winning only when the top number wins. "$%,d" uses the
    // default locale's grouping; for example, 2500 becomes "$2,500" where the separator is a
    // comma.
    model.elements.add(new CardElement(winCounts[0] > 0, 1, new float[] { 16.0F * scale }, new float[] { 142.0F * scale }, new String[] { String.format("$%,d", Integer.valueOf(topPrize)) }, new float[] { 12.0F * scale }, new int[] { Color.BLACK }));
    // The target itself is never flagged as winning.
    model.elements.add(new CardElement(false, 1, new float[] { 22.0F * scale }, new float[] { 116.0F * scale }, new String[] { String.valueOf(target) }, new float[] { 16.0F * scale }, new int[] { Color.BLACK }));
    // The first size applies to the cell number and the second to its prize amount.
    float[] cellSizes = { scale * 12.0F, scale * 10.0F };
    // Cell i is drawn at slot cellOrder[i]. Slots 0–4 form the upper row (y 242/255) and slots 5–9
    // the lower row (y 297/309).
    int[] cellOrder = shuffle(new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 });
    float[] numberCellX = { 18.0F * scale, 61.0F * scale, 104.0F * scale, 147.0F * scale, 189.0F * scale, 17.0F * scale, 60.0F * scale, 104.0F * scale, 147.0F * scale, 190.0F * scale };
    float[] prizeCellX = { 19.0F * scale, 62.0F * scale, 106.0F * scale, 148.0F * scale, 192.0F * scale, 19.0F * scale, 63.0F * scale, 105.0F * scale, 148.0F * scale, 192.0F * scale };
    float[] numberCellY = { 242.0F * scale, 242.0F * scale, 242.0F * scale, 242.0F * scale, 242.0F * scale, 297.0F * scale, 297.0F * scale, 297.0F * scale, 297.0F * scale, 297.0F * scale };
    float[] prizeCellY = { 255.0F * scale, 255.0F * scale, 255.0F * scale, 255.0F * scale, 255.0F * scale, 309.0F * scale, 309.0F * scale, 309.0F * scale, 309.0F * scale, 309.0F * scale };
    for (int i = 0; i < 10; i++) {
      int slot = cellOrder[i];
      model.elements.add(new CardElement(i < winCounts[1], 2, new float[] { numberCellX[slot], prizeCellX[slot] }, new float[] { numberCellY[slot], prizeCellY[slot] }, new String[] { String.valueOf(cellNumbers[i]), String.format("$%,d", Integer.valueOf(cellPrizes[i])) }, cellSizes, new int[] { Color.BLACK, Color.BLACK }));
    }
    // The two top picks share one element, and it is never flagged as winning.
    model.elements.add(new CardElement(false, 2, new float[] { 162.0F * scale, 183.0F * scale }, new float[] { 211.0F * scale, 211.0F * scale }, new String[] { String.valueOf(topPicks[0]), String.valueOf(topPicks[1]) }, new float[] { 12.0F * scale, 12.0F * scale }, new int[] { Color.BLACK, Color.BLACK }));
    // build only ever sets bonusPrize to 0, 25 or 125. A 25 shows bonusIcons[0], a 125 shows
    // bonusIcons[1], and 0 prints a "$0" text. Any other value adds nothing.
    switch (bonusPrize)
    {
    default: 
      break;
    case 125: 
      model.elements.add(new CardElement(false, 1, new boolean[] { true }, new float[] { 167.0F * scale }, new float[] { 99.0F * scale }, new int[] { bonusIcons[1] }, new float[] { 0.0F }, new int[] { 0 }));
      break;
    case 25: 
      model.elements.add(new CardElement(false, 1, new boolean[] { true }, new float[] { 167.0F * scale }, new float[] { 99.0F * scale }, new int[] { bonusIcons[0] }, new float[] { 0.0F }, new int[] { 0 }));
      break;
    case 0: 
      model.elements.add(new CardElement(false, 1, new float[] { 169.0F * scale }, new float[] { 120.0F * scale }, new String[] { "$0" }, new float[] { scale * 14.0F }, new int[] { Color.BLACK }));
    }
    if (bonusPrize > 0) {
      // When a bonus pays, an extra element with empty text is added and flagged as winning.
      model.elements.add(new CardElement(true, 1, new float[] { scale * 177.0F }, new float[] { scale * 105.0F }, new String[] { "" }, new float[] { scale * 12.0F }, new int[] { Color.BLACK }));
    }
    model.setWon(won);
    model.setPrize(prize);
    return model;
  }
  
  /**
   * Returns one of nine amounts, each with probability 1/9. It is used only for decoy prizes, so
   * the amounts can coincide with winning ones.
   */
  public static int randomBet()
  {
    return new int[] { 5, 10, 20, 25, 50, 100, 200, 300, 500 }[GameUtils.random.nextInt(9)];
  }
  
  /**
   * Image resource ids for the bonus icons. Index 0 goes with a 25 bonus and index 1 with a 125
   * bonus.
   */
  private static int[] bonusIcons = { 2131230964, 2131230951 };
  private static int[] cardNumbers;
  private static int[] cellNumbers;
  private static int[] cellPrizes;
  private static int bonusPrize;
  private static CardModel model;
  /**
   * Each row is {amount, weight out of 10000}. The row index is the tier used by the switch in
   * build, so adding or reordering rows requires matching switch cases.
   */
  private static final int[][] prizeTable = { { 5, 2000 }, { 10, 500 }, { 25, 500 }, { 35, 500 }, { 50, 300 }, { 70, 250 }, { 100, 180 }, { 125, 120 }, { 500, 50 }, { 1000, 5 }, { 2500, 1 } };
  /**
   * The number that card numbers are compared against; values above it win.
   */
  private static int target;
  private static int[] topPicks;
  
  @Override
  public CardModel buildCardModel(Context context, int mode)
  {
    // Delegates to the static build, so every instance shares the same most recent card.
    return build(context, mode);
  }
  
  @Override
  public int getFaceImageRes()
  {
    return faceResId;
  }
  
  @Override
  public int getInfoIconRes()
  {
    return infoIconResId;
  }
  
  @Override
  public int getDesignWidth()
  {
    return designWidth;
  }
  
  @Override
  public int getCoverImageRes()
  {
    return coverResId;
  }
  
  @Override
  public int getCardValue()
  {
    // Returns 0 after a losing build, otherwise the tier amount, for example 500 for tier 8.
    return prize;
  }
  
  @Override
  public int getPrizeImageRes()
  {
    return prizeTableResId;
  }
  
  @Override
  public int getFingerSize()
  {
    // Fixed finger size for this card.
    return 15;
  }
  
  @Override
  public int getPrice()
  {
    return price;
  }
  
  @Override
  public int getBonusMode()
  {
    // This card always reports bonus mode 0.
    return 0;
  }
  
  @Override
  public int getShopImageRes()
  {
    return shopResId;
  }
  
  /**
   * These resource ids and sizes are returned unchanged by the getters above.
   */
  public static int faceResId = 2131230940;
  public static int infoIconResId = 2131231045;
  public static int designWidth = 222;
  public static int coverResId = 2131230939;
  /**
   * The total payout of the latest build, set from prizeTable and again in the tier switch.
   */
  private static int prize;
  public static int prizeTableResId = 2131231049;
  /**
   * Cost of the card, returned by getPrice.
   */
  public static int price = 5;
  /**
   * The amount shown beside the top numbers. It is a random decoy unless a top number wins.
   */
  private static int topPrize;
  public static int shopResId = 2131230941;
}
