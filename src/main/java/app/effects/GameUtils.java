/*
 * Static helpers for a game's persisted state and device checks. The score lives in
 * SharedPreferences as a four-part string: encodeScore builds it and decodeScore reads it back,
 * and addMoney, applyCollectedRewards, saveScore and getScore all go through that pair. Item
 * counts are stored under KEY_ITEMS as an id:count:id:count string. loadItemMap and saveItemMap
 * convert that string, and addItemCount, collectRewards and loadItemList build on them. The
 * remaining methods toggle sound, animation and vibration preferences while mirroring them into
 * static flags, open links, pick badge resources by price and install a thread crash handler.
 */
package app.effects;

import common.CardEntry;
import display.DisplayScale;
import common.SoundSettings;
import config.ConfigIds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;

import com.torletro.scratchfun_xmas.R;
import com.torletro.scratchfun_xmas.scratchlib.util.FormatUtil;
import com.torletro.scratchfun_xmas.widget.StatusBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static display.DisplayScale.KEY_ITEMS;
import static display.DisplayScale.KEY_SCORE;
import static display.DisplayScale.KEY_SCORE_BACKUP;
import static display.DisplayScale.PREFS_NAME;

/**
 * Abstract with only static members, so it serves as a namespace and is not instantiated.
 */
public abstract class GameUtils
{
	/**
	 * Weights for the score encoding. encodeScore and decodeScore both read them, so changing any
	 * value makes previously stored scores decode to different numbers.
	 */
	public static int factorA = 107;
	public static int factorB = 13;
	public static int factorC = 3;
	/**
	 * Set by initVibrator; null until that has run.
	 */
	public static Vibrator vibrator;
	public static final Random random = new Random();
	
	/**
	 * Parses the a;b;c;d form written by encodeScore. It strips each suffix letter and returns
	 * part1*factorA + part2*factorB + part3*factorC + part4, so "9a;2b;3c;2" gives 963+26+9+2 =
	 * 1000. Any exception, such as a null string, fewer than four parts or a non-numeric part, is
	 * printed and 0 is returned.
	 */
	public static long decodeScore(String pScore)
	{
		long score = 0;
		
		try
		{
			String[] scoreArray = pScore.split(";");
			
			String part1 = scoreArray[0].replace("a", "");
			String part2 = scoreArray[1].replace("b", "");
			String part3 = scoreArray[2].replace("c", "");
			String part4 = scoreArray[3];
			
			score = (Long.valueOf(part1) * factorA) + (Long.valueOf(part2) * factorB) +
					(Long.valueOf(part3) * factorC) + Long.valueOf(part4);	
		}
		catch (Exception pException)
		{
			pException.printStackTrace();
		}
		
		return score;
	}
	
	/**
	 * Adds pValue to item pId in both the stored map and pList, then persists the map. For a known
	 * id, the stored count is incremented and the first CardEntry in pList with that cardId has
	 * its string count updated; if pList has no such entry, only storage changes. An unknown id is
	 * stored with pValue and appended to pList. When nothing is stored yet, a new map is started.
	 */
	public static void addItemCount(final Context pContext, ArrayList<CardEntry> pList, final int pId, final int pValue)
	{
		if (pContext == null || pList == null) return;
		
		HashMap<Integer, Integer> map = loadItemMap(pContext);
		
		if (map == null)
		{
			map = new HashMap<Integer, Integer>();
		}
		
		if (map.containsKey(pId))
		{
			map.put(pId, (map.get(pId) + pValue));
			
			for (int i = 0, size = pList.size(); i < size; i++)
			{
				if (pList.get(i).cardId == pId)
				{
					pList.get(i).count = String.valueOf(Integer.valueOf(pList.get(i).count) + pValue);
					
					break;
				}
			}
		}
		else
		{
			map.put(pId, pValue);
			
			pList.add(new CardEntry(pId, String.valueOf(pValue)));
		}
		
		// saveItemMap empties map while writing it, so map must not be used after this call.
		saveItemMap(pContext, map);
	}
	
	/**
	 * Decodes the stored score, adds pMoney, re-encodes it and commits it synchronously. It then
	 * shows the new total, formatted by FormatUtil, in statusBar's money text. statusBar must be
	 * non-null; only a null context returns false.
	 */
	public static boolean addMoney(Context pContext, int pMoney, StatusBar statusBar)
	{
		if (pContext == null) return false;
		
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String score = sharedPreferences.getString(KEY_SCORE, "0a;0b;0c;-1");
		long currentScore = decodeScore(score);
		
		currentScore += pMoney;
		
		score = encodeScore(currentScore);
		sharedPreferences.edit().putString(KEY_SCORE, score).commit();
		statusBar.getMoneyText().setText(String.format(FormatUtil.formatDicimalPattern, currentScore));
		
		return true;
	}
	
	/**
	 * Turns stored items whose id appears in ConfigIds.ITEM_IDS into a reward total, adding
	 * ITEM_MULTIPLIERS[i] times the stored count for the matching index i. An item with multiplier
	 * 50 and count 3 adds 150. Other items are kept and written back, so reward items are removed
	 * from storage. Returns 0 when there is no stored item string.
	 */
	public static int collectRewards(final Context pContext)
	{
		if (pContext == null) return 0;
		
		HashMap<Integer, Integer> map = loadItemMap(pContext);
		
		if (map == null) return 0;
		
		int rewardTotal = 0;
		HashMap<Integer, Integer> keptItems = new HashMap<Integer, Integer>();
		Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<Integer, Integer> next = iterator.next();
			
			boolean isNormal = true;
			for (int i = 0, length = ConfigIds.ITEM_IDS.length; i < length; i++)
			{
				if (Integer.valueOf(next.getKey().toString()) == ConfigIds.ITEM_IDS[i])
				{
					rewardTotal += (ConfigIds.ITEM_MULTIPLIERS[i] * Integer.valueOf(next.getValue().toString()));
					
					isNormal = false;
					break;
				}
			}
			
			if (isNormal)
			{
				keptItems.put(Integer.valueOf(next.getKey().toString()), Integer.valueOf(next.getValue().toString()));
			}
			
			// Emptying the loaded map does no harm, since keptItems, not map, is what gets saved.
			iterator.remove();
		}
		
		saveItemMap(pContext, keptItems);
	
		return rewardTotal;
	}
	
	public static String getLocaleName()
	{
		return Locale.getDefault().toString();
	}
	
	/**
	 * Reads KEY_ITEMS as alternating id and count parts, so "4:2:7:1" gives {4=2, 7=1}. Returns
	 * null when the context is null or nothing is stored. An empty stored string splits to one
	 * part and yields an empty map. A trailing odd part is ignored because only parts.length / 2
	 * pairs are read, and a later pair with a repeated id overwrites the earlier one.
	 */
	public static HashMap<Integer, Integer> loadItemMap(final Context pContext)
	{
		if (pContext == null) return null;
		
		HashMap<Integer, Integer> itemMap = null;
		
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (sharedPreferences != null)
		{
			String items = sharedPreferences.getString(KEY_ITEMS, null);
			
			if (items != null)
			{
				itemMap = new HashMap<Integer, Integer>();
				
				String[] parts = items.split(":");
				
				for (int i = 0, length = (parts.length / 2); i < length; i++)
				{
					itemMap.put(Integer.valueOf(parts[i * 2]), Integer.valueOf(parts[(i * 2) + 1]));
				}
			}
		}

		return itemMap;
	}
	
	/**
	 * Uses the same decode and default as addMoney but has no null check, so pContext must be
	 * non-null.
	 */
	public static long getScore(Context pContext)
	{
		return decodeScore(pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_SCORE, "0a;0b;0c;-1"));
	}

	/**
	 * Selects a set by SessionCounters.sessionCount, then a badge by pPrice. An unknown pPrice falls back to
	 * that set's default, and an unknown session count falls back to the same value as session 0's
	 * default.
	 */
	public static int getPriceBadgeId(int pPrice)
	{
		// Each inner switch returns in every case, so no case falls through to the next session's
		// set, and case order has no effect.
		switch (SessionCounters.sessionCount)
		{
			case 3:
				switch (pPrice)
				{
					case 100:
						return 2131231106;
					case 200:
						return 2131231107;
					case 300:
						return 2131231108;
					case 500:
						return 2131231110;
					case 600:
						return 2131231111;
					case 777:
						return 2131231113;
					case 900:
						return 2131231114;
					case 999:
						return 2131231115;
					case 333:
						return 2131231109;
					default:
						return 2131231116;
				}
			case 2:
				switch (pPrice)
				{
					case 90:
						return 2131231099;
					case 80:
						return 2131231098;
					case 77:
						return 2131231097;
					case 60:
						return 2131231096;
					case 50:
						return 2131231095;
					case 30:
						return 2131231094;
					case 20:
						return 2131231093;
					case 10:
						return 2131231092;
					default:
						return 2131231100;
				}
			case 1:
				switch (pPrice)
				{
					case 12:
						return 2131231119;
					case 11:
						return 2131231118;
					case 10:
						return 2131231117;
					case 7:
						return 2131231121;
					case 5:
						return 2131231120;
					default:
						return 2131231122;
				}
			case 0:
				switch (pPrice)
				{
					case 5:
						return 2131231104;
					case 3:
						return 2131231103;
					case 2:
						return 2131231102;
					case 1:
						return 2131231101;
					default:
						return 2131231105;
				}
			default:
				return 2131231105;
		}
	}
	
	public static void installCrashHandler()
	{
		// Captured before replacing it so the new handler can forward to it; reading it afterwards
		// would return the new handler itself and loop.
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(final Thread pThread, final Throwable pThrowable)
			{
				/* Only log exceptions from AdWorker threads. */
				if (pThread.getName().startsWith("AdWorker"))
				{
					// Returning here swallows the throwable, so the thread ends without reaching
					// the previous handler.
					Log.w("ADMOB", "AdWorker thread thrown an exception.", pThrowable);
					return;
				}

				/* Forward all other threads. */
				if (defaultHandler != null)
				{
					defaultHandler.uncaughtException(pThread, pThrowable);
				}
				else
				{
					// Thrown from inside the handler when no previous handler existed, with the
					// original throwable as its cause.
					throw new RuntimeException("No default uncaught exception handler.",
												pThrowable);
				}
			}
		});
	}

	/**
	 * Replaces pList's contents with one CardEntry per stored item, keeping each count as a
	 * string. Entry order follows HashMap iteration, not the order items were added. If nothing is
	 * stored, pList is left empty.
	 */
	public static void loadItemList(final Context pContext, ArrayList<CardEntry> pList)
	{
		if (pContext == null || pList == null) return;
		
		pList.clear();
		
		HashMap<Integer, Integer> map = loadItemMap(pContext);
		
		if (map != null)
		{
			Iterator<Map.Entry<Integer, Integer>> iterator = map.entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry<Integer, Integer> next = iterator.next();
				
				pList.add(new CardEntry(Integer.valueOf(next.getKey().toString()),
										next.getValue().toString()));
				
				iterator.remove();
			}
		}
	}
	
	/**
	 * Stores the service in the shared static field as well as returning it.
	 */
	public static Vibrator initVibrator(Context pContext)
	{
		vibrator = (Vibrator) pContext.getSystemService(Context.VIBRATOR_SERVICE);
		
		return vibrator;
	}
	
	/**
	 * True only for default locales whose string starts with zh_TW, such as zh_TW or zh_TW_#Hant;
	 * zh_CN and zh_HK give false.
	 */
	public static boolean isTraditionalChinese()
	{
		String localeName = Locale.getDefault().toString();
		
		try
		{
			if (localeName.startsWith("zh"))
			{
				if (localeName.startsWith("zh_TW"))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}
		
		return false;
	}
	
	/**
	 * Compares now against pDate field by field in the default time zone, at hour resolution:
	 * year, then month, day and hour. It returns true only when now falls in a later hour slot.
	 * With pDate at 10:59, a time of 11:00 the same day gives true, while 10:59:50 gives false; a
	 * pDate in the future also gives false.
	 */
	public static boolean isExpired(final long pDate)
	{
		final long nowDate = System.currentTimeMillis();

		final Calendar calendar = Calendar.getInstance();

		calendar.setTime(new Date(nowDate));
		int nowYear = calendar.get(Calendar.YEAR);
		int nowMonth = calendar.get(Calendar.MONTH);
		int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		int nowHour = calendar.get(Calendar.HOUR_OF_DAY);

		// The same Calendar is reused, so now's fields must be read before this setTime.
		calendar.setTime(new Date(pDate));
		int oldYear = calendar.get(Calendar.YEAR);
		int oldMonth = calendar.get(Calendar.MONTH);
		int oldDay = calendar.get(Calendar.DAY_OF_MONTH);
		int oldHour = calendar.get(Calendar.HOUR_OF_DAY);

		return ((nowYear > oldYear) ? true : (nowYear == oldYear ? (nowMonth > oldMonth ? true : (nowMonth == oldMonth ? (nowDay > oldDay ? true : (nowDay == oldDay ? (nowHour > oldHour ? true : false) : false)) : false)) : false));
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a missing package, which becomes false; a
	 * null context also gives false.
	 */
	public static boolean isPackageInstalled(final Context pContext, final String pPackageName)
	{
		if (pContext == null) return false;
		
		final PackageManager packageManager = pContext.getPackageManager();

		try
		{
			packageManager.getPackageInfo(pPackageName, PackageManager.GET_META_DATA);
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();

			return false;
		}

		return true;
	}
	
	/**
	 * Estimates the physical diagonal from pixel size over xdpi and ydpi, and treats 6 inches or
	 * more as a tablet. A 1080x1920 screen at 420 dpi measures about 2.57 by 4.57 inches, a 5.2
	 * inch diagonal, so it gives false. Any Throwable during the lookup is logged and gives false.
	 */
	public static boolean isTablet(final Context pContext)
	{
		try
		{
			DisplayMetrics metrics = pContext.getResources().getDisplayMetrics();
			float widthInInches = metrics.widthPixels / metrics.xdpi;
			float heightInInches = metrics.heightPixels / metrics.ydpi;
			double diagonalInches = Math.sqrt(Math.pow(widthInInches, 2) + Math.pow(heightInInches,
                            2));
			if (diagonalInches >= 6)
			{
				return true;
			}
		}
		catch (Throwable t)
		{
			Log.d("TEST", "Failed to compute screen size", t);
		}

		return false;
	}
	
	/**
	 * Splits pScore into four parts: its quotient by factorA, that remainder's quotient by
	 * factorB, what remains divided by 3, and the final remainder. So 1000 becomes 9a;2b;3c;2.
	 * Java division truncates toward zero, so a negative score such as -5 becomes 0a;0b;-1c;-2,
	 * which decodeScore still reads back as -5.
	 */
	public static String encodeScore(long pScore)
	{
		StringBuffer stringBuffer = new StringBuffer();
		
		long part1 = pScore / factorA;
		long part2 = (pScore % factorA) / factorB;
		long part3 = (pScore % factorA % factorB) / 3L;
		long part4 = (pScore % (factorA) % (factorB)) % 3L;
		
		stringBuffer.append(part1);
		stringBuffer.append("a;");
		stringBuffer.append(part2);
		stringBuffer.append("b;");
		stringBuffer.append(part3);
		stringBuffer.append("c;");
		stringBuffer.append(part4);
		
		return stringBuffer.toString();
	}

	/**
	 * collectRewards runs first and removes reward items from storage. Its total is then added to
	 * the stored score with the same decode, add, encode and commit steps as addMoney, without
	 * touching any view.
	 */
	public static void applyCollectedRewards(final Context pContext)
	{
		if (pContext == null) return;
		
		int rewardTotal = collectRewards(pContext);
		
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String score = sharedPreferences.getString(KEY_SCORE, "0a;0b;0c;-1");
		long currentScore = decodeScore(score);
		
		currentScore += rewardTotal;
		
		score = encodeScore(currentScore);
		sharedPreferences.edit().putString(KEY_SCORE, score).commit();
	}

	/**
	 * Copies the encoded string unchanged, with no decoding, so the backup keeps the a;b;c;d form.
	 * pContext must be non-null.
	 */
	public static void backupScore(Context pContext)
	{
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		if (sharedPreferences != null)
		{
			String score = sharedPreferences.getString(KEY_SCORE, "0a;0b;0c;-1");
			
			sharedPreferences.edit().putString(KEY_SCORE_BACKUP, score).commit();
		}
	}
	
	/**
	 * Writes pMap as id:count pairs joined by colons, the format loadItemMap reads, and commits
	 * synchronously. Each entry is removed as it is written, so the caller's map is empty
	 * afterward. An empty map stores an empty string, which loads back as an empty map rather than
	 * null.
	 */
	public static void saveItemMap(final Context pContext, final HashMap<Integer, Integer> pMap)
	{
		if (pContext == null || pMap == null) return;
		
		StringBuffer stringBuffer = new StringBuffer();
		boolean isFirst = true;
		Iterator<Map.Entry<Integer, Integer>> iterator = pMap.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<Integer, Integer> next = iterator.next();
			
			if (isFirst)
			{
				stringBuffer.append(next.getKey());
				stringBuffer.append(":");
				stringBuffer.append(next.getValue());
				
				isFirst = false;
			}
			else
			{
				stringBuffer.append(":");
				stringBuffer.append(next.getKey());
				stringBuffer.append(":");
				stringBuffer.append(next.getValue());
			}
			
			iterator.remove();
		}
		
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (sharedPreferences != null)
		{
			sharedPreferences.edit().putString(KEY_ITEMS, stringBuffer.toString()).commit();
		}
	}
	
	/**
	 * Overwrites the stored score with the encoded pScore; no backup is made.
	 */
	public static void saveScore(final Context pContext, final long pScore)
	{
		if (pContext == null) return;
		
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String score = encodeScore(pScore);
		sharedPreferences.edit().putString(KEY_SCORE, score).commit();
	}
	
	/**
	 * With pIsNative set, getPackageInfo on the hard-coded package id throws when that app is
	 * absent. That exception, or any other in the try including one from startActivity, falls back
	 * to opening pLink. When the app is present, pFBUrl is opened and the same intent is started
	 * again 2000 ms later.
	 */
	public static void shareLink(final Context pContext, final String pLink, final String pFBUrl, final boolean pIsNative)
	{
		if (pIsNative)
		{
			try
			{
				pContext.getPackageManager().getPackageInfo("com.facebook.katana", 0);
				
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pFBUrl));
				pContext.startActivity(intent);
				
				// new Handler() binds to the calling thread's Looper, so this must run on a thread
				// that has one, such as the main thread.
				new Handler().postDelayed(new Runnable()
				{
					public void run()
					{
						pContext.startActivity(intent);
					}
				}, 2000);
			}
			catch (Exception e)
			{
				pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pLink)));
			} 
		}
		else
		{
			pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pLink)));
		}
	}
	
	/**
	 * Tries pUrl first. If starting it throws, for example ActivityNotFoundException when nothing
	 * handles it, pLink is opened instead, and a failure there reaches the caller.
	 */
	public static void openUrl(final Context pContext, final String pLink, final String pUrl)
	{
		try
		{
			pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl)));
		}
		catch (Exception e)
		{
			pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pLink)));
		}
	}
	
	/**
	 * Flips KEY_MUSIC, treating a missing value as on, and applies the new state at once. Turning
	 * it off clears SoundPlayer.musicEnabled, then pauses and stops the music. Turning it on sets
	 * the flag before playing the background track and resuming.
	 */
	public static void toggleMusic(Context pContext)
	{
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		if (sharedPreferences != null)
		{
			boolean isMusic = sharedPreferences.getBoolean(DisplayScale.KEY_MUSIC, true);
			sharedPreferences.edit().putBoolean(DisplayScale.KEY_MUSIC, !isMusic).commit();
			
			if (isMusic)
			{
				SoundPlayer.musicEnabled = false;
				
				SoundPlayer.pauseMusic();
				SoundPlayer.stopMusic();
			}
			else
			{
				SoundPlayer.musicEnabled = true;
				
				SoundPlayer.playMusic(pContext, R.raw.background);
				SoundPlayer.resumeMusic();
			}
		}
	}
	
	/**
	 * Flips the preference, treating a missing value as enabled, and mirrors the new value into
	 * the static flag.
	 */
	public static void toggleSoundEffects(Context pContext)
	{
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		if (sharedPreferences != null)
		{
			boolean isSelected = sharedPreferences.getBoolean(DisplayScale.KEY_SOUND_EFFECTS, true);
			sharedPreferences.edit().putBoolean(DisplayScale.KEY_SOUND_EFFECTS, !isSelected).commit();
			
			SoundSettings.enabled = !isSelected;
		}
	}
	
	/**
	 * Follows the same pattern as toggleSoundEffects, for the animation flag.
	 */
	public static void toggleAnimations(Context pContext)
	{
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		if (sharedPreferences != null)
		{
			boolean isSelected = sharedPreferences.getBoolean(DisplayScale.KEY_ANIMATIONS, true);
			sharedPreferences.edit().putBoolean(DisplayScale.KEY_ANIMATIONS, !isSelected).commit();
			
			SoundSettings.animationsEnabled = !isSelected;
		}
	}
	
	/**
	 * Unlike the other toggles, a missing value counts as off. The returned value is the state
	 * before the flip, so true means vibration has just been turned off. A null context returns
	 * false without changing anything.
	 */
	public static boolean toggleVibration(final Context pContext)
	{
		if (pContext == null) return false;
		
		boolean isSelected = false;
		SharedPreferences sharedPreferences = pContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		
		if (sharedPreferences != null)
		{
			isSelected = sharedPreferences.getBoolean(DisplayScale.VIBRATE_KEY, false);
			sharedPreferences.edit().putBoolean(DisplayScale.VIBRATE_KEY, !isSelected).commit();
			
			SoundSettings.vibrationEnabled = !isSelected;
		}
		
		return isSelected;
	}
}
