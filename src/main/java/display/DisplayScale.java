package display;

/**
 * Screen density, preference keys and intent extras shared by every screen.
 */
public abstract class DisplayScale {
    /**
     * Screen density; Lobby and ScratchRoom set it from the display metrics.
     */
    public static float scale = 1f;

    public static final String PREFS_NAME = "scratchfun_xmas";
    public static final String KEY_SCORE = "score";
    public static final String KEY_SCORE_BACKUP = "score_backup";
    public static final String KEY_ITEMS = "items";
    public static final String KEY_MUSIC = "music";
    public static final String KEY_SOUND_EFFECTS = "sound_effects";
    public static final String KEY_ANIMATIONS = "animations";
    public static final String VIBRATE_KEY = "vibrate";
    public static final String NOTICE_COUNT_KEY = "notice_count";
    public static final String NOTICE_SHOWN_KEY = "notice_shown";
    public static final String VERSION_KEY = "version";
    public static final String TIME_KEY = "bonus_time";
    public static final String countKey = "saved_count";

    public static final String EXTRA_CARD_POSITION = "CardPosition";
    public static final String EXTRA_REMAINING = "Remaining";
}
