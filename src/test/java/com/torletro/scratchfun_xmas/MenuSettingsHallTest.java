/*
 * Uses the lobby as a player would: it taps the status bar menu and its popup items, flips rows of
 * the settings list, presses back and taps the hall. It then reads started intents, view
 * visibilities, dialogs, stored preferences and static flags. Many checks restart the app:
 * newProcess puts the static settings flags back, and start builds a fresh lobby over the same
 * preferences, so a setting or a stored time only counts if it was saved. Created media players
 * are recorded so tests can see whether music plays, and the room helper seeds the game's random
 * source so each room deals alike.
 */
package com.torletro.scratchfun_xmas;

import static com.torletro.scratchfun_xmas.StartTest.cards;
import static com.torletro.scratchfun_xmas.StartTest.money;
import static com.torletro.scratchfun_xmas.StartTest.prefs;
import static com.torletro.scratchfun_xmas.StartTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.effects.GameUtils;
import app.effects.SoundPlayer;
import common.SoundSettings;
import display.DisplayScale;

/**
 * The lobby's status bar menu, the settings list and the hall, used as a player would.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuSettingsHallTest {

    /** SoundPlayer.clickSound (the menu tap) and scratchSound (scratching). */
    private static final int CLICK_SOUND = 2131689481;
    /**
     * Both ids are checked against ShadowSoundPool's record of played resources, not played by the
     * test.
     */
    private static final int SCRATCH_SOUND = 2131689489;
    /**
     * One hour in milliseconds, used to move the stored bonus time back and to find how long
     * remains in the current hour.
     */
    private static final long HOUR = 3600000L;
    private static final String FOLLOW_APP_LINK = "twitter://user?screen_name=examplegame";
    private static final String FOLLOW_WEB_LINK = "https://social.example/examplegame";

    /**
     * Every MediaPlayer created during a test, in creation order; the last one is taken as the
     * music playing now.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Flags are reset before each test, so settings switched in one test do not carry into the
        // next.
        newProcess();
    }

    // ---- the menu ----

    @Test
    public void shareItemsOpenFacebooksAppWhenInstalledElseTheLink() {
        Lobby lobby = start();
        // Without the package installed, share and tell-a-friend open the share link and invite
        // opens the invite link. Once a PackageInfo with that package name is installed, all three
        // switch to their app URLs.
        assertEquals(lobby.getString(R.string.share_link), menu(lobby, R.string.widget_menu_share));
        assertEquals(lobby.getString(R.string.share_link), menu(lobby, R.string.widget_menu_tell_friend));
        assertEquals(lobby.getString(R.string.invite_link), menu(lobby, R.string.widget_menu_invite));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(lobby.getPackageManager()).installPackage(facebook);
        assertEquals(lobby.getString(R.string.share_facebook_url), menu(lobby, R.string.widget_menu_share));
        assertEquals(lobby.getString(R.string.share_facebook_url), menu(lobby, R.string.widget_menu_tell_friend));
        assertEquals(lobby.getString(R.string.invite_facebook_url), menu(lobby, R.string.widget_menu_invite));
    }

    @Test
    public void followAndWebPageItemsOpenTheirLinks() {
        Lobby lobby = start();
        assertEquals(FOLLOW_APP_LINK, menu(lobby, R.string.widget_menu_follow));
        assertEquals(lobby.getString(R.string.web_page), menu(lobby, R.string.widget_menu_web_page));

        // Without an app for the follow link, the web link opens.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, starting an intent that no activity resolves fails. Only the
        // web link gets a resolver here, so the follow item must fall back to it.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(lobby.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(FOLLOW_WEB_LINK)), browser);
        assertEquals(FOLLOW_WEB_LINK, menu(lobby, R.string.widget_menu_follow));
    }

    @Test
    public void myCardsAndSettingsItemsOpenTheirPanels() {
        Lobby lobby = start();
        menu(lobby, R.string.widget_menu_my_cards);
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.my_card_dialog).getVisibility());

        ListView rows = settings(lobby);
        // The settings list sits in an AlertDialog titled from settings_title. Its rows read label
        // then state, and vibration is the only setting off by default.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(lobby.getString(R.string.settings_title), shadowOf(dialog).getTitle());
        assertEquals(Arrays.asList("Music", "On", "Sound effects", "On", "Animations", "On", "Vibration", "Off"),
                texts(rows));
    }

    @Test
    public void backClosesMyCardsThenBuyThenRankingBeforeOfferingToLeave() {
        Lobby lobby = start();
        View myCards = lobby.findViewById(R.id.my_card_dialog);
        View buy = lobby.findViewById(R.id.buy_card_dialog);
        View ranking = lobby.findViewById(R.id.ranking_dialog);
        ranking.setVisibility(View.VISIBLE); // nothing in the app opens the ranking
        // Clicking the first clickable view inside the showcase opens the buy panel, so my cards,
        // buy and ranking are all open at once.
        firstClickable(lobby.findViewById(R.id.sell_card_showcase)).performClick();
        menu(lobby, R.string.widget_menu_my_cards);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();

        // Each back press closes one panel, in the order my cards, buy, ranking. No dialog is
        // shown while a panel closes, so the latest dialog stays the earlier one. Only the fourth
        // press shows the exit dialog, and the lobby is not finishing.
        back(lobby);
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.VISIBLE), visibilities(myCards, buy, ranking));
        back(lobby);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), visibilities(myCards, buy, ranking));
        back(lobby);
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE), visibilities(myCards, buy, ranking));
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());

        back(lobby);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(notice, exit);
        assertTrue(exit.isShowing());
        assertEquals(lobby.getString(R.string.lobby_exit_title), shadowOf(exit).getTitle());
        assertFalse("the lobby stays behind the exit dialog", lobby.isFinishing());
    }

    // ---- the settings, read back after a restart where they act ----

    @Test
    public void musicSwitchedOffStopsAtOnceAndStaysOffInTheLobbyAndTheRoomAfterARestart() {
        Lobby lobby = start();
        MediaPlayer music = players.get(players.size() - 1);
        // Switching music off must stop the running player at once. After a restart and opening a
        // room, no player created in this test may be playing.
        assertTrue(playing(music));
        setting(lobby, R.string.widget_setting_music);
        assertFalse(playing(music));

        room(restart());
        for (MediaPlayer player : players) {
            assertFalse(playing(player));
        }
    }

    @Test
    public void soundEffectsSwitchedOffStaySilentInTheLobbyAndTheRoomAfterARestart() {
        Lobby lobby = start();
        // Marking sounds loaded lets the app play into its SoundPool, and clearing the played
        // record isolates each step. Once sound effects are off, neither a menu tap nor, after a
        // restart, the taps that open a room and a scratch on its card may play a sound.
        SoundPlayer.soundsLoaded = true;
        ShadowSoundPool pool = shadowOf(SoundPlayer.soundPool);
        pool.clearPlayed();
        setting(lobby, R.string.widget_setting_sound_effects);
        assertTrue("the menu tap that opened the list clicked", pool.wasResourcePlayed(CLICK_SOUND));
        pool.clearPlayed();
        menu(lobby, R.string.widget_menu_my_cards);
        assertFalse(pool.wasResourcePlayed(CLICK_SOUND));

        scratch(room(restart()));
        assertFalse(pool.wasResourcePlayed(CLICK_SOUND));
        assertFalse(pool.wasResourcePlayed(SCRATCH_SOUND));
    }

    @Test
    public void animationsSwitchedOffSkipTheRoomsPopupTextAfterARestart() {
        setting(start(), R.string.widget_setting_animations);

        ScratchRoom room = room(restart());
        // The latest dialog is kept so the test can show the action press opens no new one. With
        // animations off, each of the four popup TextViews must then be GONE and empty.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        room.findViewById(R.id.action_button).performClick();
        assertSame("this card's result is told by popup text, not by a dialog",
                before, ShadowAlertDialog.getLatestAlertDialog());
        for (int id : new int[] { R.id.top_popup_text, R.id.bottom_popup_text, R.id.left_popup_text, R.id.right_popup_text }) {
            TextView popup = room.findViewById(id);
            assertEquals(View.GONE, popup.getVisibility());
            assertEquals("", popup.getText().toString());
        }
    }

    @Test
    public void vibrationSwitchedOnShakesTheRoomsButtonsAndScratchingAfterARestart() {
        setting(start(), R.string.widget_setting_vibration);

        ScratchRoom room = room(restart());
        // With vibration switched on before the restart, the last vibration lasts 6 ms after a
        // scratch and 10 ms after the action button.
        scratch(room);
        assertEquals(6, shadowOf(GameUtils.vibrator).getMilliseconds());
        room.findViewById(R.id.action_button).performClick();
        assertEquals(10, shadowOf(GameUtils.vibrator).getMilliseconds());
    }

    @Test
    public void eachSettingsRowShowsItsStoredStateAndATapFlipsItsKeyAndFlag() {
        Lobby lobby = start();
        int[] labels = { R.string.widget_setting_music, R.string.widget_setting_sound_effects,
                R.string.widget_setting_animations, R.string.widget_setting_vibration };
        String[] keys = { DisplayScale.KEY_MUSIC, DisplayScale.KEY_SOUND_EFFECTS,
                DisplayScale.KEY_ANIMATIONS, DisplayScale.VIBRATE_KEY };
        boolean[] defaults = { true, true, true, false };
        // Tapping each row once flips its stored key away from its default, and the static flags
        // follow: music, sound effects and animations end false, and vibration ends true.
        // Reopening the list shows the flipped states.
        for (int i = 0; i < labels.length; i++) {
            setting(lobby, labels[i]);
            assertEquals(keys[i], !defaults[i], prefs().getBoolean(keys[i], defaults[i]));
        }
        assertEquals(Arrays.asList(false, false, false, true), flags());
        assertEquals(Arrays.asList("Music", "Off", "Sound effects", "Off", "Animations", "Off", "Vibration", "On"),
                texts(settings(lobby)));

        // Music back on plays again at once.
        setting(lobby, R.string.widget_setting_music);
        // The second tap on music stores true, sets the player's music flag and starts the latest
        // player.
        assertTrue(prefs().getBoolean(DisplayScale.KEY_MUSIC, false));
        assertTrue(SoundPlayer.musicEnabled);
        assertTrue(playing(players.get(players.size() - 1)));
    }

    // ---- the hall ----

    @Test
    public void anHourAfterTheLastBonusTheHallsGiftAddsCardsUntilTheNextHour() throws InterruptedException {
        // Bonus availability depends on the clock hour, so the run is kept inside one hour. Moving
        // the stored bonus time back an hour and restarting makes the hall show the bonus ticker.
        withinOneClockHour();
        start();
        prefs().edit().putLong(DisplayScale.TIME_KEY, prefs().getLong(DisplayScale.TIME_KEY, 0) - HOUR).commit();

        Lobby lobby = restart();
        assertTrue(hallTexts(lobby).contains(lobby.getString(R.string.hall_bonus_ticker)));
        HashMap<Integer, Integer> before = GameUtils.loadItemMap(lobby);
        // The close tap comes first, then the gift tap. The moment before the gift tap is recorded
        // so the stored bonus time can be checked to be at least that moment.
        tap(lobby, R.id.hall_view, R.string.widget_close);
        long takenAt = System.currentTimeMillis();
        tap(lobby, R.id.hall_view, R.string.widget_hourly_gift);

        HashMap<Integer, Integer> changed = GameUtils.loadItemMap(lobby);
        // Removing every unchanged entry leaves only the card the gift touched: one topic 0 id
        // whose count rose by 10. The status bar then reads 150 cards and 120 money.
        changed.entrySet().removeAll(before.entrySet());
        assertEquals(1, changed.size());
        int id = changed.keySet().iterator().next();
        assertTrue("a dealt card of topic 0", Arrays.asList(37, 45, 49, 53, 63).contains(id));
        assertEquals(before.get(id) + 10, (int) changed.get(id));
        assertEquals("150", cards(lobby));
        assertEquals("120", money(lobby));
        menu(lobby, R.string.widget_menu_my_cards);
        assertTrue(texts(lobby.findViewById(R.id.my_card_dialog)).contains("Cards in stock: 150"));
        // Once taken, the gift is gone from the hall and stays gone after a restart. Moving the
        // stored time back an hour again brings it back.
        assertFalse(hallTexts(lobby).contains(lobby.getString(R.string.widget_hourly_gift)));
        assertTrue(prefs().getLong(DisplayScale.TIME_KEY, 0) >= takenAt);

        assertFalse(hallTexts(restart()).contains(lobby.getString(R.string.widget_hourly_gift)));

        prefs().edit().putLong(DisplayScale.TIME_KEY, prefs().getLong(DisplayScale.TIME_KEY, 0) - HOUR).commit();
        assertTrue(hallTexts(restart()).contains(lobby.getString(R.string.widget_hourly_gift)));

        // at 6000 (topics 0 and 1 open) on the locked topic 3, the gift is of topic 1
        GameUtils.saveScore(lobby, 6000);
        lobby = restart();
        before = GameUtils.loadItemMap(lobby);
        tap(lobby, R.id.hall_view, R.string.widget_close);
        // Two taps on next move the pager two topics on before the gift is taken, so the dealt
        // card's topic shows whether the score, not the page, picks it.
        tap(lobby, R.id.topic_pager, R.string.widget_next);
        tap(lobby, R.id.topic_pager, R.string.widget_next);
        tap(lobby, R.id.hall_view, R.string.widget_hourly_gift);
        changed = GameUtils.loadItemMap(lobby);
        changed.entrySet().removeAll(before.entrySet());
        assertEquals(1, changed.size());
        assertTrue("a dealt card of topic 1", Arrays.asList(38, 46, 50, 54, 57, 64).contains(changed.keySet().iterator().next()));
    }

    @Test
    public void theHallsStoreItemsOpenTheirStoreLinks() {
        Lobby lobby = start();
        tap(lobby, R.id.hall_view, R.string.widget_close);
        tap(lobby, R.id.hall_view, R.string.widget_store_bunny);
        assertEquals("market://details?id=com.bunny_scratch.fl", nextLink(lobby));
        tap(lobby, R.id.hall_view, R.string.widget_store_vegas);
        assertEquals("market://details?id=com.bunny_scratch.las_vegas", nextLink(lobby));
    }

    @Test
    public void aReturningPlayerOfAnOlderVersionGetsTheUpdateGiftOnce() {
        // A score stored under version 0.9 with no cards gets the update gift on the first start:
        // 25 each of four cards, 100 in total. After the restart the gift notice is gone and the
        // same four entries remain.
        returningPlayer(100);
        Lobby lobby = start();
        assertTrue(hallTexts(lobby).contains(lobby.getString(R.string.hall_update_gift)));
        assertEquals("100", cards(lobby));
        assertEquals(gift(37, 41, 49, 45), GameUtils.loadItemMap(lobby));

        Lobby again = restart();
        assertFalse(hallTexts(again).contains(lobby.getString(R.string.hall_update_gift)));
        assertEquals("100", cards(again));
        assertEquals(gift(37, 41, 49, 45), GameUtils.loadItemMap(again));
    }

    @Test
    public void theUpdateGiftFollowsTheScoreTier() {
        // Preferences are cleared for each score so each gift starts fresh. Scores 5000, 30000 and
        // 200000 each get the next set of four ids, and the stored version becomes 1.0.
        long[] scores = { 5000, 30000, 200000 };
        int[][] gifts = { { 38, 42, 50, 46 }, { 39, 43, 51, 47 }, { 40, 44, 52, 48 } };
        for (int i = 0; i < scores.length; i++) {
            prefs().edit().clear().commit();
            returningPlayer(scores[i]);
            Lobby lobby = restart();
            assertEquals(gift(gifts[i]), GameUtils.loadItemMap(lobby));
            assertEquals("1.0", prefs().getString(DisplayScale.VERSION_KEY, null));
        }
    }

    /**
     * The bonus returns once the clock's hour has moved past the hour of the last bonus: minutes
     * do not count, a later day, month or year does, and a time still to come never does.
     */
    @Test
    public void isExpiredOnceTheClockHourHasMovedOn() throws InterruptedException {
        withinOneClockHour();
        Calendar hour = Calendar.getInstance();
        hour.set(Calendar.MINUTE, 0);
        hour.set(Calendar.SECOND, 0);
        hour.set(Calendar.MILLISECOND, 0);
        long thisHour = hour.getTimeInMillis();

        // thisHour is the current hour at minute 0. One millisecond earlier lies in the previous
        // hour and is expired, while the hour's own start and one hour ahead are not.
        assertTrue(GameUtils.isExpired(thisHour - 1));
        assertFalse(GameUtils.isExpired(thisHour));
        assertFalse(GameUtils.isExpired(thisHour + HOUR));
        // A later day, month or year counts whatever the hour, day or month.
        assertTrue(GameUtils.isExpired(shifted(Calendar.DAY_OF_MONTH, -1, 23)));
        assertTrue(GameUtils.isExpired(shifted(Calendar.MONTH, -1, 23)));
        assertTrue(GameUtils.isExpired(shifted(Calendar.YEAR, -1, 23)));
        // A day, month or year still to come never does, whatever the hour.
        assertFalse(GameUtils.isExpired(shifted(Calendar.DAY_OF_MONTH, 1, 0)));
        assertFalse(GameUtils.isExpired(shifted(Calendar.MONTH, 1, 0)));
        assertFalse(GameUtils.isExpired(shifted(Calendar.YEAR, 1, 0)));
    }

    // ---- helpers ----

    /** A new process: the static settings flags are back at their declared values. */
    private static void newProcess() {
        // Only static fields are reset here; preferences are left as they are, so a restart shows
        // only what the app saved.
        SoundSettings.musicEnabled = true;
        SoundSettings.enabled = true;
        SoundSettings.animationsEnabled = true;
        SoundSettings.vibrationEnabled = false;
        SoundPlayer.musicEnabled = false;
    }

    private static Lobby restart() {
        newProcess();
        return start();
    }

    /** A player who has played an older version and holds the given score and no cards. */
    private static void returningPlayer(long score) {
        String encoded = GameUtils.encodeScore(score);
        // The same encoded score goes to both score keys, the version is 0.9, the stock is empty
        // and the bonus time is now, so no hourly bonus is due.
        prefs().edit().putString(DisplayScale.KEY_SCORE, encoded).putString(DisplayScale.KEY_SCORE_BACKUP, encoded)
                .putString(DisplayScale.VERSION_KEY, "0.9").putString(DisplayScale.KEY_ITEMS, "")
                .putLong(DisplayScale.TIME_KEY, System.currentTimeMillis()).commit();
    }

    private static HashMap<Integer, Integer> gift(int... ids) {
        HashMap<Integer, Integer> map = new HashMap<>();
        for (int id : ids) {
            // Every gift id holds 25 cards, so a four-card gift totals 100.
            map.put(id, 25);
        }
        return map;
    }

    /** The app reads the wall clock: waits out the last two minutes of an hour, so the test runs within one. */
    private static void withinOneClockHour() throws InterruptedException {
        Calendar now = Calendar.getInstance();
        // Milliseconds until the next full hour. For example, at minute 59, second 30, left is
        // 3600000 - 3540000 - 30000 = 30000. That is under two minutes, so the thread sleeps 30010
        // ms into the next hour. At minute 10, nothing waits.
        long left = HOUR - now.get(Calendar.MINUTE) * 60000L - now.get(Calendar.SECOND) * 1000L - now.get(Calendar.MILLISECOND);
        if (left < 120000L) {
            Thread.sleep(left + 10);
        }
    }

    /** Now, moved by amount in field, at the given hour of that day. */
    private static long shifted(int field, int amount, int hourOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(field, amount);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        // Hour 0 gets minute 0 and any other hour gets minute 59. A past day is thus checked at
        // 23:59 and a future day at 00:00, the moments closest to now.
        calendar.set(Calendar.MINUTE, hourOfDay == 0 ? 0 : 59);
        return calendar.getTimeInMillis();
    }

    /** Taps the status bar's menu button, then the item; returns the link it opened, if any. */
    private static String menu(Lobby lobby, int item) {
        tap(lobby, R.id.status_bar, R.string.widget_menu_button);
        // The menu items are read from the latest popup window, the one the menu button just
        // opened.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        withText(panel, lobby.getString(item)).performClick();
        // Idling runs posted work before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return nextLink(lobby);
    }

    private static String nextLink(Lobby lobby) {
        Intent next = shadowOf(lobby).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started since the last one. Null means nothing was opened or the intent carries no data.
        return (next == null || next.getData() == null) ? null : next.getData().toString();
    }

    /** Opens the settings list from the menu; returns its list. */
    private static ListView settings(Lobby lobby) {
        menu(lobby, R.string.widget_menu_settings);
        // The list comes from the most recent alert dialog, which is the settings dialog just
        // opened.
        return ShadowAlertDialog.getLatestAlertDialog().getListView();
    }

    /** Taps one row of the settings list, then closes the list. */
    private static void setting(Lobby lobby, int label) {
        // The label is found inside the list, and the click goes to its parent, the row view, not
        // to the label text.
        ListView rows = settings(lobby);
        ((View) withText(rows, lobby.getString(label)).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog makes the next settings() call open and read a fresh one.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    private static List<Boolean> flags() {
        // The order is the player's music flag, sound effects, animations, vibration, matching the
        // settings rows.
        return Arrays.asList(SoundPlayer.musicEnabled, SoundSettings.enabled, SoundSettings.animationsEnabled,
                SoundSettings.vibrationEnabled);
    }

    /** Opens my cards, taps its first card and builds the room from the intent that tap sends. */
    private static ScratchRoom room(Lobby lobby) {
        menu(lobby, R.string.widget_menu_my_cards);
        ListView list = RoomTest.find(lobby.findViewById(R.id.my_card_dialog), ListView.class);
        // The row view at position 0 is passed with the adapter's id, so the first listed card is
        // taken.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        // Seeding right before the room is built makes every run deal the same card.
        GameUtils.random.setSeed(6);
        ScratchRoom room = Robolectric.buildActivity(ScratchRoom.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    /** One touch on the card's cover. */
    private static void scratch(ScratchRoom room) {
        View card = room.findViewById(R.id.card_view);
        // A down at (60, 60) at time 0 and an up at (70, 70) 10 ms later, both inside the card
        // view.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 60, 60, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 70, 70, 0));
    }

    private static void back(Lobby lobby) {
        // Both the down and the up event are sent, then queued main looper work runs.
        lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lobby.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean playing(MediaPlayer player) {
        // Playing means the shadow player is in the STARTED state; paused, stopped or prepared
        // players count as not playing.
        return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
    }

    private static void tap(Lobby lobby, int parent, int text) {
        withText(lobby.findViewById(parent), lobby.getString(text)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> hallTexts(Lobby lobby) {
        return texts(lobby.findViewById(R.id.hall_view));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppRunner.collectTexts(view, texts);
        return texts;
    }

    private static List<Integer> visibilities(View... views) {
        List<Integer> list = new ArrayList<>();
        for (View view : views) {
            list.add(view.getVisibility());
        }
        return list;
    }

    static View withText(View view, String text) {
        // Searches depth-first in child order. The first TextView whose whole text equals the
        // given text wins, and null is returned when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View firstClickable(View view) {
        // Returns the first view in pre-order that has a click listener, checking the view itself
        // before its children; null if there is none.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
