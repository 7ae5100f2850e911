package common;

/**
 * App-wide settings flags; the stored values live in the DisplayScale.PREFS_NAME preferences.
 */
public abstract class SoundSettings {
    public static boolean musicEnabled = true;
    /**
     * Sound effects on.
     */
    public static boolean enabled = true;
    public static boolean animationsEnabled = true;
    public static boolean vibrationEnabled = false;
}
