/*
 * Robolectric tests of the app's start path: the Launcher is built and its main-looper work run,
 * it must open the Lobby exactly once and finish, and the Lobby is then built from that same
 * intent. The tests check the first-start grant and the notice dialog, the notice counter stopping
 * at ten, the music preference, and that a Lobby restored from saved state returns to the
 * Launcher. Preferences written by one start stay visible to later starts in the same test. Media
 * players are tracked through a ShadowMediaPlayer listener set before each test.
 */
package com.torletro.scratchfun_xmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import display.DisplayScale;

import com.torletro.scratchfun_xmas.widget.StatusBar;

/**
 * The start: application, launcher, lobby, as Android runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Every MediaPlayer created during a test, in creation order, so a test can check the latest
     * one or all of them.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // ShadowMediaPlayer needs media info for a data source before it will accept it; every
        // source gets a 1000 ms duration and no preparation delay, so the music can start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Starts the app as Android does and returns the lobby that the launcher opens. */
    static Lobby start() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Runs work the launcher posted to the main looper before the started activity is read, so
        // a lobby started from a posted callback is still seen.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher opens the lobby", next);
        assertEquals(Lobby.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // getNextStartedActivity removes the intent it returns, so a second null means the lobby
        // was not started twice.
        assertNull("the lobby opens once", Shadows.shadowOf(launcher).getNextStartedActivity());
        // The lobby gets the launcher's own intent, so any extras it carries reach the lobby.
        Lobby lobby = Robolectric.buildActivity(Lobby.class, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return lobby;
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; this is the same preference file the app reads through
        // DisplayScale.
        return RuntimeEnvironment.getApplication().getSharedPreferences(DisplayScale.PREFS_NAME, 0);
    }

    static String money(Lobby lobby) {
        return ((StatusBar) lobby.findViewById(R.id.status_bar)).getMoneyText().getText().toString();
    }

    static String cards(Lobby lobby) {
        return ((StatusBar) lobby.findViewById(R.id.status_bar)).getCardText().getText().toString();
    }

    @Test
    public void firstStartGrantsStarterCardsAndShowsTheNotice() {
        Lobby lobby = start();

        // The first-start grant is 100 money and 140 cards.
        assertEquals("100", money(lobby));
        assertEquals("140", cards(lobby));
        List<String> texts = new ArrayList<>();
        AppRunner.collectTexts(lobby.findViewById(R.id.hall_view), texts);
        assertTrue(texts.toString(), texts.contains(lobby.getString(R.string.hall_new_player)));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals(lobby.getString(R.string.notice_title), Shadows.shadowOf(notice).getTitle());
        // The first showing raises the notice counter from 0 to 1.
        assertEquals(1, prefs().getInt(DisplayScale.NOTICE_COUNT_KEY, 0));
        // topic 0 is open and its first sold card is selected
        assertEquals(37, ((com.torletro.scratchfun_xmas.widget.SellCardShowcase) lobby.findViewById(R.id.sell_card_showcase)).getSelectCardID());
        assertFalse(players.isEmpty());
        // The newest player is the lobby's music, which must already be playing.
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void secondStartGrantsNothingAndTheNoticeStopsAfterTenShows() {
        start().finish();
        // Sets the counter to 9 so the next start's notice is the tenth.
        prefs().edit().putInt(DisplayScale.NOTICE_COUNT_KEY, 9).commit();

        Lobby second = start();
        // Money and cards stay at 100 and 140, so the second start grants nothing more.
        assertEquals("100", money(second));
        assertEquals("140", cards(second));
        assertEquals(10, prefs().getInt(DisplayScale.NOTICE_COUNT_KEY, 0));
        AlertDialog tenth = ShadowAlertDialog.getLatestAlertDialog();
        second.finish();

        start();
        // The latest dialog is still the tenth one and the counter stays at 10, so an eleventh
        // notice is not shown.
        assertEquals(tenth, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(10, prefs().getInt(DisplayScale.NOTICE_COUNT_KEY, 0));
    }

    @Test
    public void musicStaysOffWhenSwitchedOff() {
        // The music switch must be written before start, because the lobby reads it as it opens.
        prefs().edit().putBoolean(DisplayScale.KEY_MUSIC, false).commit();
        start();
        for (MediaPlayer player : players) {
            assertFalse(player.isPlaying());
        }
    }

    @Test
    public void restoredLobbyGoesBackThroughTheLauncher() {
        Lobby lobby = start();
        Bundle saved = new Bundle();
        // A second lobby on the same intent is used only to capture its saved state, which must
        // hold the login status key.
        ActivityController<Lobby> controller = Robolectric.buildActivity(Lobby.class, lobby.getIntent()).setup();
        controller.saveInstanceState(saved);
        assertTrue(saved.containsKey(GuaGuaApplication.getLoginStatus()));

        // setup(saved) passes the bundle to onCreate, where a restored lobby starts the Launcher
        // and finishes.
        Lobby restored = Robolectric.buildActivity(Lobby.class, lobby.getIntent()).setup(saved).get();
        Intent next = Shadows.shadowOf(restored).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), next.getComponent().getClassName());
        assertTrue(restored.isFinishing());
    }
}
