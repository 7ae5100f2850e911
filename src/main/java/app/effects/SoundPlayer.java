/*
 * Keeps one process-wide SoundPool for short effects and one MediaPlayer for background music, all
 * in static fields. loadSounds must run first. Until the pool exists and its load callback has
 * fired, and whenever SoundSettings.enabled is false, the play methods do nothing or return 0. The
 * int fields hold the sample IDs that loadSounds assigns and callers pass to playSound or
 * playLooping. The stream IDs those calls return are what stopSound takes.
 */
package app.effects;

import common.SoundSettings;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

public abstract class SoundPlayer {
   public static SoundPool soundPool;
   /**
    * Set by the first load-complete callback for any sample, whatever its status, and never
    * cleared.
    */
   public static boolean soundsLoaded;
   public static int scratchSound;
   public static int winSound;
   public static int tier1WinSound;
   public static int tier2WinSound;
   public static int tier3WinSound;
   public static int bonusWinSound;
   public static int noWinSound;
   public static int clickSound;
   public static int nextCardSound;
   public static int dealSound;
   public static int soundEffect11;
   public static int soundEffect12;
   public static int soundEffect13;
   public static int soundEffect14;
   public static int soundEffect15;
   private static MediaPlayer musicPlayer;
   public static boolean musicEnabled;

   /**
    * Creates the pool once and registers the callback before any load, so the first finished load
    * sets soundsLoaded. A second call reuses the pool, loads every sample again and overwrites the
    * ID fields.
    */
   public static void loadSounds(Context context) {
      if (soundPool == null) {
         // Up to 19 simultaneous streams.
         soundPool = new SoundPool(19, AudioManager.STREAM_MUSIC, 0);
         soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool sp, int sampleId, int status) {
               SoundPlayer.soundsLoaded = true;
            }
         });
      }

      scratchSound = soundPool.load(context, 2131689489, 1);
      winSound = soundPool.load(context, 2131689490, 1);
      tier1WinSound = soundPool.load(context, 2131689491, 1);
      tier2WinSound = soundPool.load(context, 2131689492, 1);
      tier3WinSound = soundPool.load(context, 2131689493, 1);
      bonusWinSound = soundPool.load(context, 2131689494, 1);
      noWinSound = soundPool.load(context, 2131689484, 1);
      clickSound = soundPool.load(context, 2131689481, 1);
      nextCardSound = soundPool.load(context, 2131689486, 1);
      dealSound = soundPool.load(context, 2131689485, 1);
      soundEffect11 = soundPool.load(context, 2131689472, 1);
      soundEffect12 = soundPool.load(context, 2131689474, 1);
      soundEffect13 = soundPool.load(context, 2131689476, 1);
      soundEffect14 = soundPool.load(context, 2131689478, 1);
      soundEffect15 = soundPool.load(context, 2131689488, 1);
   }

   /**
    * Creates a player for the resource with looping on but does not start it; playback begins when
    * resumeMusic calls start. Any exception, including the one thrown when create returns null, is
    * printed and swallowed.
    */
   public static void playMusic(Context context, int resID) {
      try {
         musicPlayer = MediaPlayer.create(context, resID);
         musicPlayer.setLooping(true);
         musicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
               if (mp.isLooping()) {
                  mp.seekTo(0);
               } else {
                  mp.reset();
                  mp.release();
               }

            }
         });
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Turns looping off before pausing. The completion listener reads the looping flag to choose
    * between rewinding and releasing the player.
    */
   public static void pauseMusic() {
      try {
         if (musicPlayer != null) {
            musicPlayer.setLooping(false);
            musicPlayer.pause();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public static void resumeMusic() {
      if (musicPlayer != null) {
         try {
            musicPlayer.setLooping(true);
            musicPlayer.start();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   /**
    * A loop count of -1 repeats until stopSound is called with the returned stream ID. Returns 0
    * when nothing plays.
    */
   public static int playLooping(int sound) {
      return soundPool != null && soundsLoaded && SoundSettings.enabled ? soundPool.play(sound, 1.0F, 1.0F, 1, -1, 1.0F) : 0;
   }

   public static void playSound(int sound) {
      if (soundPool != null && soundsLoaded && SoundSettings.enabled) {
         soundPool.play(sound, 1.0F, 1.0F, 1, 0, 1.0F);
      }

   }

   public static void playSoundWithOptions(int sound, float leftVolume, float rightVolume, int priority, int loop, float rate) {
      if (soundPool != null && soundsLoaded && SoundSettings.enabled) {
         soundPool.play(sound, leftVolume, rightVolume, priority, loop, rate);
      }

   }

   public static void stopMusic() {
      try {
         if (musicPlayer != null) {
            musicPlayer.stop();
            musicPlayer.reset();
            musicPlayer.release();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Zero is skipped because playLooping and playResultSound return it when nothing was played.
    */
   public static void stopSound(int id) {
      if (soundPool != null && soundsLoaded && id != 0) {
         soundPool.stop(id);
      }

   }
}
