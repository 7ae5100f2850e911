/*
 * Turns card results into feedback. prizeTier maps a card ID and prize to -1 (nothing won), 0
 * (another prize) or preset tier 1 to 3, and pickMessage and playResultSound both build on that
 * value to choose a text or a sound. A signed win/loss streak lives in one static field that
 * updateStreak moves and streakLevel reads. amountTier and progressPercent grade an amount against
 * fixed thresholds, and fillTable copies rows from the shared levelTable. All state is static, so
 * every caller in the process shares one streak.
 */
package app.effects;

import display.DisplayScale;
import common.SoundSettings;

import android.content.Context;
import android.content.SharedPreferences;

import com.torletro.scratchfun_xmas.scratchlib.util.FormatUtil;

import java.util.HashMap;

public abstract class WinStreakTracker {
   /**
    * Rows of at least two ints: fillTable reads column 0 as the key and column 1 as the value. The
    * table is empty until something assigns it.
    */
   public static int[][] levelTable = {};
   /**
    * Positive values count consecutive wins and negative values consecutive losses. Zero means no
    * result since the start or the last reset.
    */
   private static int streak = 0;

   /**
    * Returns 2 after three or more straight wins, 1 after five or more straight losses, else 0.
    * For example, streak 2 gives 0 and streak -6 gives 1.
    */
   public static int streakLevel() {
      return streak >= 3 ? 2 : (streak <= -5 ? 1 : 0);
   }

   /**
    * Returns 0 for a null context or missing preferences.
    */
   public static int loadSavedCount(Context context) {
      if (context == null) {
         return 0;
      } else {
         // Reads the private preferences file and key named by DisplayScale, defaulting to 0 when
         // the key is absent.
         SharedPreferences prefs = context.getSharedPreferences(DisplayScale.PREFS_NAME, Context.MODE_PRIVATE);
         return prefs == null ? 0 : prefs.getInt(DisplayScale.countKey, 0);
      }
   }

   /**
    * Checks the thresholds from the largest down, so an amount gets the highest tier it reaches:
    * 200000 and above is 3, 30000 to 199999 is 2, 5000 to 29999 is 1, and lower or negative
    * amounts are 0.
    */
   public static int amountTier(long amount) {
      int tier = 0;
      if (amount >= 200000L) {
         tier = 3;
      } else if (amount >= 30000L) {
         tier = 2;
      } else if (amount >= 5000L) {
         tier = 1;
      }
      return tier;
   }

   /**
    * Divides by the threshold that amountTier uses for the given tier, working in long so that
    * amount * 100 cannot overflow int, then caps the result at 100. For example, tier 2 with 15000
    * gives 50, and with 45000 gives 150, capped to 100. Tier 0 always gives 100, an unknown tier
    * gives 0, and a negative amount gives a negative value because nothing clamps below.
    */
   public static int progressPercent(int tier, long amount) {
      int pct = 0;

      switch(tier) {
      case 0:
         pct = 100;
         break;
      case 1:
         pct = (int)(amount * 100L / 5000L);
         break;
      case 2:
         pct = (int)(amount * 100L / 30000L);
         break;
      case 3:
         pct = (int)(amount * 100L / 200000L);
      }

      return pct > 100 ? 100 : pct;
   }

   // -1 when nothing is won, 1..3 when the prize matches one of the card's preset prizes, else 0
   public static int prizeTier(int cardId, int prize) {
      // A zero prize returns before the card is looked up, so the result is -1 even for an unknown
      // card.
      if (prize == 0) {
         return -1;
      } else {
         boolean tier1 = false;
         boolean tier2 = false;
         boolean tier3 = false;
         // Each card has three preset prizes, ascending: the largest maps to tier 1, the smallest to
         // tier 3. An unknown card or prize sets no flag and returns 0.
         switch(cardId) {
         // The same prize can fall in different tiers on different cards: 10000 is tier 1 on card
         // 39, tier 2 on card 43 and tier 3 on card 40.
         case 37:
            switch(prize) {
            case 70:
               tier3 = true;
               break;
            case 100:
               tier2 = true;
               break;
            case 210:
               tier1 = true;
            }
            break;
         case 38:
            switch(prize) {
            case 200:
               tier3 = true;
               break;
            case 500:
               tier2 = true;
               break;
            case 2100:
               tier1 = true;
            }
            break;
         case 39:
            switch(prize) {
            case 1000:
               tier3 = true;
               break;
            case 2000:
               tier2 = true;
               break;
            case 10000:
               tier1 = true;
            }
            break;
         case 40:
            switch(prize) {
            case 10000:
               tier3 = true;
               break;
            case 50000:
               tier2 = true;
               break;
            case 210000:
               tier1 = true;
            }
            break;
         case 41:
            switch(prize) {
            case 100:
               tier3 = true;
               break;
            case 200:
               tier2 = true;
               break;
            case 777:
               tier1 = true;
            }
            break;
         case 42:
            switch(prize) {
            case 777:
               tier3 = true;
               break;
            case 1000:
               tier2 = true;
               break;
            case 7777:
               tier1 = true;
            }
            break;
         case 43:
            switch(prize) {
            case 7777:
               tier3 = true;
               break;
            case 10000:
               tier2 = true;
               break;
            case 77777:
               tier1 = true;
            }
            break;
         case 44:
            switch(prize) {
            case 60000:
               tier3 = true;
               break;
            case 77777:
               tier2 = true;
               break;
            case 777777:
               tier1 = true;
            }
            break;
         case 45:
            switch(prize) {
            case 100:
               tier3 = true;
               break;
            case 120:
               tier2 = true;
               break;
            case 200:
               tier1 = true;
            }
            break;
         case 46:
            switch(prize) {
            case 500:
               tier3 = true;
               break;
            case 1000:
               tier2 = true;
               break;
            case 5000:
               tier1 = true;
            }
            break;
         case 47:
            switch(prize) {
            case 5000:
               tier3 = true;
               break;
            case 10000:
               tier2 = true;
               break;
            case 50000:
               tier1 = true;
            }
            break;
         case 48:
            switch(prize) {
            case 50000:
               tier3 = true;
               break;
            case 100000:
               tier2 = true;
               break;
            case 500000:
               tier1 = true;
            }
            break;
         case 49:
            switch(prize) {
            case 100:
               tier3 = true;
               break;
            case 200:
               tier2 = true;
               break;
            case 500:
               tier1 = true;
            }
            break;
         case 50:
            switch(prize) {
            case 500:
               tier3 = true;
               break;
            case 1000:
               tier2 = true;
               break;
            case 6000:
               tier1 = true;
            }
            break;
         case 51:
            switch(prize) {
            case 5000:
               tier3 = true;
               break;
            case 10000:
               tier2 = true;
               break;
            case 30000:
               tier1 = true;
            }
            break;
         case 52:
            switch(prize) {
            case 50000:
               tier3 = true;
               break;
            case 100000:
               tier2 = true;
               break;
            case 300000:
               tier1 = true;
            }
            break;
         case 53:
            switch(prize) {
            case 300:
               tier3 = true;
               break;
            case 500:
               tier2 = true;
               break;
            case 800:
               tier1 = true;
            }
            break;
         case 54:
            switch(prize) {
            case 700:
               tier3 = true;
               break;
            case 1000:
               tier2 = true;
               break;
            case 8000:
               tier1 = true;
            }
            break;
         case 55:
            switch(prize) {
            case 7000:
               tier3 = true;
               break;
            case 20000:
               tier2 = true;
               break;
            case 70000:
               tier1 = true;
            }
            break;
         case 56:
            switch(prize) {
            case 70000:
               tier3 = true;
               break;
            case 200000:
               tier2 = true;
               break;
            case 600000:
               tier1 = true;
            }
            break;
         case 57:
            switch(prize) {
            case 500:
               tier3 = true;
               break;
            case 1000:
               tier2 = true;
               break;
            case 6000:
               tier1 = true;
            }
            break;
         case 58:
            switch(prize) {
            case 8000:
               tier3 = true;
               break;
            case 16000:
               tier2 = true;
               break;
            case 90000:
               tier1 = true;
            }
            break;
         case 59:
            switch(prize) {
            case 66666:
               tier3 = true;
               break;
            case 99999:
               tier2 = true;
               break;
            case 333333:
               tier1 = true;
            }
            break;
         case 60:
            switch(prize) {
            case 2500:
               tier3 = true;
               break;
            case 5000:
               tier2 = true;
               break;
            case 25000:
               tier1 = true;
            }
            break;
         case 61:
            switch(prize) {
            case 60000:
               tier3 = true;
               break;
            case 600000:
               tier2 = true;
               break;
            case 650000:
               tier1 = true;
            }
            break;
         case 62:
            switch(prize) {
            case 100000:
               tier3 = true;
               break;
            case 200000:
               tier2 = true;
               break;
            case 1000000:
               tier1 = true;
            }
            break;
         case 63:
            switch(prize) {
            case 500:
               tier3 = true;
               break;
            case 1000:
               tier2 = true;
               break;
            case 2500:
               tier1 = true;
            }
            break;
         case 64:
            switch(prize) {
            case 500:
               tier3 = true;
               break;
            case 1000:
               tier2 = true;
               break;
            case 7000:
               tier1 = true;
            }
            break;
         case 65:
            switch(prize) {
            case 5000:
               tier3 = true;
               break;
            case 10000:
               tier2 = true;
               break;
            case 100000:
               tier1 = true;
            }
            break;
         case 66:
            switch(prize) {
            case 50000:
               tier3 = true;
               break;
            case 100000:
               tier2 = true;
               break;
            case 900000:
               tier1 = true;
            }
            break;
         case 67:
            switch(prize) {
            case 500:
               tier3 = true;
               break;
            case 1000:
               tier2 = true;
               break;
            case 3000:
               tier1 = true;
            }
         }

         // Each inner switch matches at most one value, so at most one flag is set per call. For
         // example, card 41 with prize 777 returns 1, and with prize 300 returns 0.
         return tier1 ? 1 : (tier2 ? 2 : (tier3 ? 3 : 0));
      }
   }

   /**
    * Returns "" for a null context, an unknown card, or any exception, such as an empty pool,
    * where nextInt(0) throws.
    */
   public static String pickMessage(Context context, int cardId, int prize) {
      if (context == null) {
         return "";
      } else {
         try {
            // The tier is computed first because both the array choice and the slot read below
            // depend on it.
            int tier = prizeTier(cardId, prize);
            String[] pool;
            // Cards fall into four families, each with three arrays: one for preset prizes, one for
            // no prize, one for any other prize.
            switch(cardId) {
            case 37:
            case 41:
            case 45:
            case 49:
            case 53:
            case 63:
            case 67:
               if (tier != 1 && tier != 2 && tier != 3) {
                  pool = context.getResources().getStringArray(prize == 0 ? 2130903044 : 2130903045);
               } else {
                  pool = context.getResources().getStringArray(2130903043);
               }
               break;
            case 38:
            case 42:
            case 46:
            case 50:
            case 54:
            case 57:
            case 64:
               if (tier != 1 && tier != 2 && tier != 3) {
                  pool = context.getResources().getStringArray(prize == 0 ? 2130903056 : 2130903057);
               } else {
                  pool = context.getResources().getStringArray(2130903055);
               }
               break;
            case 39:
            case 43:
            case 47:
            case 51:
            case 55:
            case 58:
            case 60:
            case 65:
               if (tier != 1 && tier != 2 && tier != 3) {
                  pool = context.getResources().getStringArray(prize == 0 ? 2130903041 : 2130903042);
               } else {
                  pool = context.getResources().getStringArray(2130903040);
               }
               break;
            case 40:
            case 44:
            case 48:
            case 52:
            case 56:
            case 59:
            case 61:
            case 62:
            case 66:
               if (tier != 1 && tier != 2 && tier != 3) {
                  pool = context.getResources().getStringArray(prize == 0 ? 2130903047 : 2130903048);
               } else {
                  pool = context.getResources().getStringArray(2130903046);
               }
               break;
            // Cards outside 37 to 67 return "" here, before any random draw.
            default:
               return "";
            }

            // Drawn every time but used only when there is no prize or a non-preset prize.
            int index = GameUtils.random.nextInt(pool.length);
            if (prize != 0) {
               // Preset tiers read fixed slots: tier 1 reads index 0, tier 2 index 1, tier 3 index
               // 2. The preset array therefore needs at least three entries; with fewer, the read
               // throws and the catch returns "". Only the literal text %1$s is replaced, through
               // String.replace, so any other format markers in a message stay as written.
               if (tier == 1) {
                  // Prize formatted with grouping in the default locale, e.g. 210000 gives
                  // "$210,000" in an English locale.
                  return pool[0].replace("%1$s", String.format(FormatUtil.formatMoneyPattern, prize));
               } else if (tier == 2) {
                  return pool[1].replace("%1$s", String.format(FormatUtil.formatMoneyPattern, prize));
               } else if (tier == 3) {
                  return pool[2].replace("%1$s", String.format(FormatUtil.formatMoneyPattern, prize));
               } else {
                  // Non-preset wins use the random index drawn above. For example, card 37 with
                  // prize 150 is tier 0 and can get any entry of its other-prize array.
                  return pool[index].replace("%1$s", String.format(FormatUtil.formatMoneyPattern, prize));
               }
            } else {
               // No-prize messages are returned as they are, with no substitution.
               return pool[index];
            }
         } catch (Exception e) {
            e.printStackTrace();
            return "";
         }
      }
   }

   /**
    * Clears target first, so it ends holding only rows whose value is strictly above min. With min
    * 0, a row {7, 3} is kept but {8, 0} is dropped. A later row with the same key overwrites an
    * earlier one, and a null target leaves everything unchanged.
    */
   public static void fillTable(HashMap<Integer, Integer> target, int min) {
      if (target != null) {
         target.clear();
         int n = levelTable.length;

         for(int i = 0; i < n; ++i) {
            if (levelTable[i][1] > min) {
               target.put(levelTable[i][0], levelTable[i][1]);
            }
         }

      }
   }

   /**
    * Plays one sound and returns its stream ID. It returns 0 when the pool is missing, nothing has
    * loaded or sound is off, so the result can go straight to SoundPlayer.stopSound.
    */
   public static int playResultSound(int cardId, int prize, boolean bonusMode) {
      if (SoundPlayer.soundPool != null && SoundPlayer.soundsLoaded && SoundSettings.enabled) {
         int tier = prizeTier(cardId, prize);
         // The no-prize check comes before bonusMode, so bonus mode with prize 0 still plays the
         // no-win sound; bonusMode is checked before any tier.
         if (tier == -1) {
            return SoundPlayer.soundPool.play(SoundPlayer.noWinSound, 1.0F, 1.0F, 1, 0, 1.0F);
         } else if (bonusMode) {
            return SoundPlayer.soundPool.play(SoundPlayer.bonusWinSound, 1.0F, 1.0F, 1, 0, 1.0F);
         } else if (tier == 0) {
            return SoundPlayer.soundPool.play(SoundPlayer.winSound, 1.0F, 1.0F, 1, 0, 1.0F);
         } else if (tier == 3) {
            return SoundPlayer.soundPool.play(SoundPlayer.tier3WinSound, 1.0F, 1.0F, 1, 0, 1.0F);
         } else if (tier == 2) {
            return SoundPlayer.soundPool.play(SoundPlayer.tier2WinSound, 1.0F, 1.0F, 1, 0, 1.0F);
         } else {
            return tier == 1 ? SoundPlayer.soundPool.play(SoundPlayer.tier1WinSound, 1.0F, 1.0F, 1, 0, 1.0F) : 0;
         }
      } else {
         return 0;
      }
   }

   /**
    * Zeroes the run, so streakLevel returns 0 until three wins or five losses build up again.
    */
   public static void resetStreak() {
      streak = 0;
   }

   /**
    * A result in the same direction extends the run; a change of direction restarts it at 1 or -1.
    * For example, streak -4 followed by a win gives 1, and two more wins give 3, which streakLevel
    * reports as 2.
    */
   public static void updateStreak(boolean won) {
      if (won) {
         if (streak > 0) {
            ++streak;
         } else {
            streak = 1;
         }
      } else if (streak < 0) {
         --streak;
      } else {
         streak = -1;
      }

   }
}
