/*
 * Robolectric tests that walk from the lobby into the scratch room and check what a player sees
 * and is paid there. openRoom opens my cards through the status bar popup, taps the first listed
 * card and builds ScratchRoom from the intent the lobby started, seeding GameUtils.random first so
 * the prizes are fixed. Most tests need openRoom first, since the view helpers read the room field
 * it sets. Sound and animation switches are static globals, so setUp sets them for every test, and
 * the custom sound pool shadow keeps its list of stopped streams across tests.
 */
package com.torletro.scratchfun_xmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.effects.GameUtils;
import app.effects.SoundPlayer;
import app.effects.WinStreakTracker;
import common.SoundSettings;
import display.DisplayScale;

import com.torletro.scratchfun_xmas.cardview.Card_Black_Jack_1;
import com.torletro.scratchfun_xmas.cardview.GuaGuaCardBase;
import com.torletro.scratchfun_xmas.widget.StatusBar;

/**
 * A new player's card from my cards in the scratch room: dealt, scratched, revealed, paid.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RoomTest.StopRecordingSoundPool.class)
public class RoomTest {

    /** Robolectric's sound pool, which also records the streams that are stopped. */
    @Implements(SoundPool.class)
    public static class StopRecordingSoundPool extends ShadowSoundPool {
        /**
         * Static and never cleared by setUp, so a test must clear it before counting stops.
         */
        static final List<Integer> stopped = new ArrayList<>();

        @Implementation
        protected void stop(int streamId) {
            // Only records the id; nothing is stopped, because the shadow replaces the real call.
            stopped.add(streamId);
        }
    }

    private Lobby lobby;
    /**
     * Kept so a test can run the room through pause, stop and destroy itself.
     */
    private ActivityController<ScratchRoom> controller;
    private ScratchRoom room;

    @Before
    public void setUp() {
        // Gives every media source a 1000 ms duration and no preparation delay, because
        // Robolectric's media player fails on sources it has no info for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // These flags are static and outlive a test, so each test sets them again.
        SoundSettings.enabled = true;
        SoundSettings.animationsEnabled = true;
        SoundPlayer.soundsLoaded = true;
        lobby = StartTest.start();
    }

    /** Opens my cards through the status bar menu (menu 8) and returns its list. */
    static ListView openMyCards(Lobby lobby) {
        StatusBar bar = lobby.findViewById(R.id.status_bar);
        // The sixth child of the status bar opens the popup menu, which the application shadow
        // then reports as its latest popup window.
        bar.getChildAt(5).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(4).performClick();
        return find(lobby.findViewById(R.id.my_card_dialog), ListView.class);
    }

    /**
     * Taps the first card in my cards (Black Jack 1) and opens the room with the intent it sends;
     * with the random seed 0, its first card pays $5.
     */
    private void openRoom() {
        ListView list = openMyCards(lobby);
        // Runs the pending layout so the list has child views; without it getChildAt(0) would be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        // Takes the intent the shadow recorded when the lobby started the room.
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        // Pauses the lobby as a real switch of activities would, so it reloads its state when
        // resumed later.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(lobby);
        // Seeded before the room is built, so every random draw the room makes from creation on
        // follows the seed.
        GameUtils.random.setSeed(0);
        controller = Robolectric.buildActivity(ScratchRoom.class, intent).setup();
        room = controller.get();
        // Runs the work posted during setup, such as layout and dealing, before the test reads
        // views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapAction() {
        room.findViewById(R.id.action_button).performClick();
    }

    private String count() {
        return ((TextView) room.findViewById(R.id.count)).getText().toString();
    }

    private Bitmap drawCard() {
        View card = room.findViewById(R.id.card_view);
        // Sized to the laid-out card; createBitmap throws on a width or height of zero, so the
        // room must have had its layout.
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        // Real pixels come only from the native graphics mode set on the class.
        card.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void myCardsListsTheStarterCardsAndATapOpensTheRoomWithTheStockLeft() {
        ListView list = openMyCards(lobby);

        assertEquals(View.VISIBLE, lobby.findViewById(R.id.my_card_dialog).getVisibility());
        // seven starter types of 20, less 41 and 67, which have no class
        HashSet<Long> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(list.getAdapter().getItemId(i));
        }
        // A set, so the order of the list does not matter, only which card ids it holds.
        assertEquals(new HashSet<>(Arrays.asList(37L, 45L, 49L, 53L, 63L)), ids);

        openRoom();
        assertEquals(Card_Black_Jack_1.class.getName(), room.getIntent().getStringExtra("CardClass"));
        assertEquals(37, room.getIntent().getIntExtra(DisplayScale.EXTRA_CARD_POSITION, 0));
        // One card of 20 has been taken by opening the room, leaving 19.
        assertEquals("19", count());
        // The saved items are colon-separated id:count pairs; the pattern finds "37:19" at the
        // start, middle or end of that string.
        assertTrue(StartTest.prefs().getString(DisplayScale.KEY_ITEMS, "").matches("(.*:)?37:19(:.*)?"));
    }

    @Test
    public void dragScratchesTheCoverWithParticlesAndTheScratchSound() {
        openRoom();
        GuaGuaCardBase card = room.findViewById(R.id.card_view);
        int y = card.getHeight() / 2;
        // The pixel at x = 150 before any touch gives the cover colour to compare with.
        int cover = drawCard().getPixel(150, y);
        // Forgets earlier sounds, so the check below sees only the ones played by the drag.
        shadowOf(SoundPlayer.soundPool).clearPlayed();

        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // A drag from x = 100 to x = 250 along the middle row of the card.
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, y, 0));
        Bitmap scratched = drawCard();

        assertTrue(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(R.raw.scratch));
        // the path is cleared from the cover along the drag: the face shows through
        int cleared = 0;
        int unchanged = 0;
        // Samples x = 100, 110, ... 200, eleven points: the row 10 px below the path must differ
        // from the cover at 10 or more of them, and the row 60 px below must keep the cover at all
        // 11.
        for (int x = 100; x < 210; x += 10) {
            if (scratched.getPixel(x, y + 10) != cover) cleared++;
            if (scratched.getPixel(x, y + 60) == cover) unchanged++;
        }
        assertTrue("cleared " + cleared, cleared >= 10);
        assertEquals(11, unchanged);
        // particles: star sprites drawn around the path
        List<Integer> stars = Arrays.asList(0xffffeb3b, 0xff42a5f5, 0xff66bb6a, 0xffef5350);
        int starPixels = 0;
        for (int x = 0; x < scratched.getWidth(); x++) {
            for (int yy = 0; yy < scratched.getHeight(); yy++) {
                if (stars.contains(scratched.getPixel(x, yy))) starPixels++;
            }
        }
        assertTrue("star pixels " + starPixels, starPixels > 0);

        // the looping scratch sound stops on lifting even when sound was switched off meanwhile
        SoundSettings.enabled = false;
        StopRecordingSoundPool.stopped.clear();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 250, y, 0));
        // Exactly one stream is stopped: the scratch loop.
        assertEquals(1, StopRecordingSoundPool.stopped.size());
    }

    @Test
    public void revealPaysThePrizeShowsTheMessageBetTierPicksAndEnablesNextAndShare() {
        openRoom();
        assertFalse(room.findViewById(R.id.next_buy_button).isEnabled());
        assertFalse(room.findViewById(R.id.share_button).isEnabled());
        // The first tap on the action button reveals the card dealt when the room opened.
        tapAction();

        // $5 is not a preset prize of Black Jack 1: tier 0, a red popup
        assertEquals(0, WinStreakTracker.prizeTier(37, 5));
        // 100 starting points plus the $5 prize gives 105.
        assertEquals(105, GameUtils.getScore(room));
        assertEquals("105", ((TextView) room.findViewById(R.id.total_points)).getText().toString());
        TextView popup = visiblePopup();
        assertEquals(Color.RED, popup.getCurrentTextColor());
        assertTrue(popup.getText().toString(), popup.getText().toString().contains("$5"));
        assertTrue(room.findViewById(R.id.next_buy_button).isEnabled());
        assertTrue(room.findViewById(R.id.share_button).isEnabled());

        // with the seed 33 the next card pays $210, the top preset prize: tier 1, the message dialog
        assertEquals(1, WinStreakTracker.prizeTier(37, 210));
        GameUtils.random.setSeed(33);
        // With two taps per card, the first deals the next card from the new seed and the second
        // reveals it.
        tapAction();
        tapAction();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("$210"));
        // 105 plus $210 gives 315.
        assertEquals(315, GameUtils.getScore(room));

        controller.pause().stop().destroy();
        // Resuming the lobby after the room is destroyed makes it show the saved money.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(lobby);
        assertEquals("315", StartTest.money(lobby));
    }

    /**
     * Bottom edge of the view in window coordinates, compared with the decor view's height to
     * prove the view is not cut off.
     */
    private static int bottomInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1] + view.getHeight();
    }

    /**
     * Returns the first of the four side popups that is visible, or null if none shows.
     */
    private TextView visiblePopup() {
        for (int id : new int[] { R.id.top_popup_text, R.id.bottom_popup_text, R.id.left_popup_text, R.id.right_popup_text }) {
            TextView popup = room.findViewById(id);
            if (popup.getVisibility() == View.VISIBLE) {
                return popup;
            }
        }
        return null;
    }

    @Test
    public void actionDealsTheNextCardAndLowersTheStockUntilTheEntryGoes() {
        openRoom();
        View card = room.findViewById(R.id.card_view);
        int cardHeight = card.getHeight();
        assertTrue(bottomInWindow(room.findViewById(R.id.action_button)) <= room.getWindow().getDecorView().getHeight());
        // Each card takes a deal tap and a reveal tap; the count goes from 18 down to 0, the last
        // of the 19 cards left.
        for (int left = 18; left >= 0; left--) {
            tapAction();
            tapAction();
            assertEquals(String.valueOf(left), count());
            assertFalse(room.findViewById(R.id.next_buy_button).isEnabled());
        }
        // after Next the banner shows at a banner's height below the buttons; the card gives up
        // only that much of its height
        shadowOf(Looper.getMainLooper()).idle();
        View banner = ((ViewGroup) room.findViewById(R.id.adLayout)).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner is 50 dp converted to pixels and rounded, e.g. 100 px at density 2.
        assertEquals(Math.round(50 * room.getResources().getDisplayMetrics().density), banner.getHeight());
        assertEquals(cardHeight - banner.getHeight(), card.getHeight());
        assertTrue(bottomInWindow(room.findViewById(R.id.room_buttons)) <= room.getWindow().getDecorView().getHeight());
        // Once the stock is used up, the saved items no longer hold any entry for card 37.
        assertFalse(StartTest.prefs().getString(DisplayScale.KEY_ITEMS, "").matches("(.*:)?37:.*"));

        controller.pause().stop().destroy();
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(lobby);
        ListView list = openMyCards(lobby);
        // Card 37 is gone, so only four of the five listed types remain.
        assertEquals(4, list.getAdapter().getCount());
        // All 20 cards of type 37 are used, so the total falls by 20, to 120.
        assertEquals("120", StartTest.cards(lobby));
    }

    @Test
    public void backBeforeTheRevealAsksThroughTheExitDialog() {
        openRoom();
        // Back is sent before any reveal, so the room asks through its exit dialog.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(room.getString(R.string.exit_title), shadowOf(exit).getTitle());

        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal, posted to the main looper, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertFalse(exit.isShowing());
        assertFalse(room.isFinishing());

        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Confirming the exit finishes the room.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(room.isFinishing());
    }

    @Test
    public void infoButtonZoomsThePrizeTableAndASecondTapAfterTheDebounceClosesIt() {
        openRoom();
        View info = room.findViewById(R.id.info_button);
        ViewGroup overlay = room.findViewById(R.id.overlay_relative_layout);

        info.performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        ImageView picture = (ImageView) overlay.getChildAt(0);
        // The overlay picture must come from the card's own prize image resource.
        assertEquals(new Card_Black_Jack_1().getPrizeImageRes(), shadowOf(picture.getDrawable()).getCreatedFromResId());

        // The timeline: first tap at 0 ms, second at 500 ms is ignored, third at 1500 ms closes
        // the overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        info.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("a tap within 1 s is ignored", View.VISIBLE, overlay.getVisibility());

        info.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, overlay.getVisibility());
        // Closing also removes the picture from the overlay.
        assertEquals(0, overlay.getChildCount());
    }

    /**
     * Depth-first, parent before children; returns the first view of the type, or null if the tree
     * holds none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
