/*
 * Robolectric tests that drive Lobby, ScratchRoom and Leave through real clicks and the main
 * looper. They check ad timing through GuaGuaApplication.lastAdShownTime, rewards through the
 * stored score and items, and sharing through the content resolver and the started intents. idle
 * drains the looper after each action, openRoom enters a room through the my-cards dialog, and
 * lastStarted takes the newest started intent and empties the queue, so each check sees only what
 * the step under test started. Tests that change static state, such as the IronSource initialized
 * flag or SDK_INT, restore it in finally.
 */
package com.torletro.scratchfun_xmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import app.effects.GameUtils;
import common.CardEntry;
import display.DisplayScale;

import com.ironsource.mediationsdk.IronSource;
import com.torletro.scratchfun_xmas.widget.MyCardDialog;

/**
 * The rewarded video, interstitials, the Leave screen's gift and sharing a card.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Runs all the tasks queued on the main looper, so posted work such as dialogs happens before
     * the next assertion.
     */
    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Has an interstitial loaded, as the launcher does. */
    private static void loadInterstitial() {
        // Loading is posted to the looper, so it is drained before the ad is checked for.
        GuaGuaApplication.loadInterstitialAd(RuntimeEnvironment.getApplication());
        idle();
        assertNotNull(GuaGuaApplication.getInterstitialAd(RuntimeEnvironment.getApplication()));
    }

    /** Opens the room from my cards, as a tap on the card's row does. */
    static ScratchRoom openRoom(Lobby lobby, int cardId) {
        MyCardDialog dialog = lobby.findViewById(R.id.my_card_dialog);
        dialog.show();
        ListView list = RoomTest.find(dialog, ListView.class);
        // Clicks every row whose entry has the wanted card id; the view passed is null and both
        // the position and the id are the row index.
        for (int i = 0; i < dialog.getMyCardShowcaseAdapter().getCount(); i++) {
            if (((CardEntry) dialog.getMyCardShowcaseAdapter().getItem(i)).cardId == cardId) {
                list.performItemClick(null, i, i);
            }
        }
        Intent intent = lastStarted();
        // Built from the intent the row click started, so the room receives the extras that the
        // click put in it.
        ScratchRoom room = Robolectric.buildActivity(ScratchRoom.class, intent).setup().get();
        idle();
        return room;
    }

    /** The activity started last; the older ones are dropped. */
    static Intent lastStarted() {
        // Returns null when nothing was started, which the last Leave check relies on.
        Intent newest = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return newest;
    }

    private static void click(ScratchRoom room, int id) {
        room.findViewById(id).performClick();
        idle();
    }

    private static void back(android.app.Activity activity) {
        // Calls onKeyDown directly with a back key-down event, rather than sending it through the
        // window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void emptyStockOffersTheVideoWhoseRewardIsStoredBeforeContinue() {
        Lobby lobby = StartTest.start();
        // Stores one card of id 37, written as id:count; recreate makes the lobby read the new
        // stock.
        StartTest.prefs().edit().putString(DisplayScale.KEY_ITEMS, "37:1").commit();
        lobby.recreate();
        ScratchRoom room = openRoom(lobby, 37);
        TextView count = room.findViewById(R.id.count);
        // Opening the room already leaves 0 cards in stock.
        assertEquals("0", count.getText().toString());

        click(room, R.id.action_button);
        // Two presses of the action button bring up the offer of a video worth 10 cards.
        click(room, R.id.action_button);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(room.getString(R.string.zero_card_message_2, 10), Shadows.shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        // The 10 cards are stored as soon as the video pays, while the count text still reads 0;
        // the text updates only after the reward dialog's negative button.
        assertEquals(Integer.valueOf(10), GameUtils.loadItemMap(room).get(37));
        assertEquals("0", count.getText().toString());
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(room.getString(R.string.watch_success_message, 10), Shadows.shadowOf(reward).getMessage());
        reward.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("10", count.getText().toString());
    }

    @Test
    public void withoutAVideoOnlyThePlainMessageShowsAndLaterCloses() {
        Lobby lobby = StartTest.start();
        StartTest.prefs().edit().putString(DisplayScale.KEY_ITEMS, "37:1").commit();
        lobby.recreate();
        ScratchRoom room = openRoom(lobby, 37);
        // With IronSource marked uninitialized, no video is available; finally initialises it
        // again so later tests still have one.
        ReflectionHelpers.setStaticField(IronSource.class, "initialized", false);
        try {
            click(room, R.id.action_button);
            click(room, R.id.action_button);
            AlertDialog plain = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(room.getString(R.string.zero_card_message), Shadows.shadowOf(plain).getMessage());
            // Without a video, the positive button is hidden and only closing is offered.
            assertFalse(plain.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE);
            plain.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(plain.isShowing());
        } finally {
            IronSource.init(room, "key", IronSource.AD_UNIT.REWARDED_VIDEO);
        }
    }

    @Test
    public void leavingTheRoomAfterTwoRevealsShowsAnInterstitialAtMostOncePerMinute() {
        Lobby lobby = StartTest.start();
        ScratchRoom room = openRoom(lobby, 37);
        loadInterstitial();
        click(room, R.id.action_button);
        click(room, R.id.action_button);
        click(room, R.id.action_button);
        // 50 seconds since the last ad is under a minute, so leaving shows none and the time stays
        // unchanged.
        long recent = System.currentTimeMillis() - 50000;
        GuaGuaApplication.lastAdShownTime = recent;
        back(room);
        assertTrue(room.isFinishing());
        assertEquals(recent, GuaGuaApplication.lastAdShownTime);

        room = openRoom(lobby, 37);
        click(room, R.id.action_button);
        click(room, R.id.action_button);
        click(room, R.id.action_button);
        long before = System.currentTimeMillis() - 61000;
        GuaGuaApplication.lastAdShownTime = before;
        back(room);
        assertTrue(room.isFinishing());
        // 61 seconds exceeds a minute, so an ad shows and the time moves to the present.
        assertTrue(GuaGuaApplication.lastAdShownTime > before + 60000);
    }

    /** Back in the lobby offers the exit dialog; Leave opens the Leave screen. */
    private static Leave leave(Lobby lobby) {
        back(lobby);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(lobby.getString(R.string.lobby_exit_message), Shadows.shadowOf(exit).getMessage());
        // On the exit dialog, the negative button is Leave: the lobby finishes and starts the
        // Leave screen.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(lobby.isFinishing());
        Intent intent = lastStarted();
        assertEquals(Leave.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(Leave.class, intent).setup().get();
    }

    @Test
    public void leaveShowsAnInterstitialAndItsGiftIsPaidInTheLobby() {
        Lobby lobby = StartTest.start();
        loadInterstitial();
        // 121 seconds since the last ad, so Leave shows an interstitial, hides btnAd and shows the
        // gift screen.
        long before = System.currentTimeMillis() - 121000;
        GuaGuaApplication.lastAdShownTime = before;
        Leave leave = leave(lobby);
        assertTrue(GuaGuaApplication.lastAdShownTime > before + 120000);
        assertEquals(View.GONE, leave.findViewById(R.id.btnAd).getVisibility());
        View gift = leave.findViewById(R.id.rlRewardScreen);
        assertEquals(View.VISIBLE, gift.getVisibility());

        gift.performClick();
        assertTrue(leave.isFinishing());
        Intent back = lastStarted();
        int amount = back.getIntExtra("RewardNum", 0);
        // Starting from the default 100 score, the gift comes from the first tier row: 20, 30, 50
        // or 100.
        assertTrue(String.valueOf(amount), amount == 20 || amount == 30 || amount == 50 || amount == 100);
        assertEquals(((TextView) leave.findViewById(R.id.tv_reward)).getText().toString(), String.valueOf(amount));
        Lobby again = Robolectric.buildActivity(Lobby.class, back).setup().get();
        idle();
        AlertDialog reward = ShadowAlertDialog.getLatestAlertDialog();
        // The new lobby shows the reward dialog but pays only when its positive button is pressed,
        // so money goes from 100 to 100 plus the gift.
        assertEquals("100", StartTest.money(again));
        reward.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(String.valueOf(100 + amount), StartTest.money(again));
    }

    @Test
    public void leaveWithoutAnAdOffersTheLobbyWithNothingPaidAndBackStays() {
        Lobby lobby = StartTest.start();
        loadInterstitial();
        // 110 seconds falls short of the gap the gift test clears with 121, so no ad shows and
        // Leave offers no gift.
        GuaGuaApplication.lastAdShownTime = System.currentTimeMillis() - 110000;
        Leave leave = leave(lobby);
        assertEquals(View.GONE, leave.findViewById(R.id.rlRewardScreen).getVisibility());
        back(leave);
        // Back does not close this screen when no ad has shown.
        assertFalse(leave.isFinishing());

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        leave.findViewById(R.id.btnAd).performClick();
        Intent back = lastStarted();
        // btnAd returns to the lobby with RewardNum -1; the lobby then opens no new dialog and
        // pays nothing.
        assertEquals(-1, back.getIntExtra("RewardNum", 0));
        Lobby again = Robolectric.buildActivity(Lobby.class, back).setup().get();
        idle();
        assertEquals(notice, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("100", StartTest.money(again));

        Leave other = leave(again);
        other.findViewById(R.id.btnYes).performClick();
        assertTrue(other.isFinishing());
        // btnYes finishes Leave without starting any activity.
        assertNull(lastStarted());
    }

    @Test
    public void theGiftComesFromTheScoreTiersTable() {
        // Each row holds a stored score followed by the four gifts allowed at that score.
        int[][] tables = { { 0, 20, 30, 50, 100 }, { 5000, 50, 100, 200, 300 }, { 30000, 100, 200, 300, 500 },
                { 200000, 1000, 2000, 3000, 5000 } };
        for (int[] table : tables) {
            GameUtils.saveScore(RuntimeEnvironment.getApplication(), table[0]);
            loadInterstitial();
            // The ad is reloaded and aged 121 seconds for each row, so every Leave screen shows
            // its gift.
            GuaGuaApplication.lastAdShownTime = System.currentTimeMillis() - 121000;
            Leave leave = Robolectric.buildActivity(Leave.class).setup().get();
            // Grouping commas are stripped, as in 5,000 for the top tier, before parsing.
            String shown = ((TextView) leave.findViewById(R.id.tv_reward)).getText().toString().replace(",", "");
            int amount = Integer.parseInt(shown);
            assertTrue(table[0] + ": " + amount, amount == table[1] || amount == table[2] || amount == table[3] || amount == table[4]);
        }
    }

    @Test
    public void theExitDialogsRateButtonOpensTheStore() {
        Lobby lobby = StartTest.start();
        back(lobby);
        // The positive button on the exit dialog opens the store page for this package.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent store = lastStarted();
        assertEquals("market://details?id=com.torletro.scratchfun_xmas", store.getDataString());
    }

    @Test
    public void theLobbyShowsALoadedInterstitialOnResumeOnlyAfterFourMinutes() {
        Lobby lobby = StartTest.start();
        loadInterstitial();
        // 230 seconds is under four minutes, so resuming a new lobby shows no ad.
        long recent = System.currentTimeMillis() - 230000;
        GuaGuaApplication.lastAdShownTime = recent;
        Robolectric.buildActivity(Lobby.class, lobby.getIntent()).setup();
        assertEquals(recent, GuaGuaApplication.lastAdShownTime);

        // 241 seconds is over four minutes, so the resumed lobby shows the loaded ad and moves the
        // time to the present.
        long before = System.currentTimeMillis() - 241000;
        GuaGuaApplication.lastAdShownTime = before;
        Robolectric.buildActivity(Lobby.class, lobby.getIntent()).setup();
        assertTrue(GuaGuaApplication.lastAdShownTime > before + 240000);
    }

    @Test
    public void shareSavesTheCardPictureAndOpensTheChooser() {
        // Runs AsyncTask work inline, so the picture is saved within the click.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Lobby lobby = StartTest.start();
        ScratchRoom room = revealedWithPrize(lobby);
        click(room, R.id.share_button);
        assertEquals(1, Shadows.shadowOf(room.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Files.getContentUri("external"),
                Shadows.shadowOf(room.getContentResolver()).getInsertStatements().get(0).getUri());
        Intent chooser = lastStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void belowApi33ARefusedStoragePermissionSavesNothing() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Lobby lobby = StartTest.start();
        ScratchRoom room = revealedWithPrize(lobby);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT 32 takes the path that first asks for write permission with request code 991314,
        // and the real value is restored in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 32);
        try {
            click(room, R.id.share_button);
            assertEquals(991314, Shadows.shadowOf(room).getLastRequestedPermission().requestCode);
            room.onRequestPermissionsResult(991314, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    new int[] { android.content.pm.PackageManager.PERMISSION_DENIED });
            idle();
            assertTrue(Shadows.shadowOf(room.getContentResolver()).getInsertStatements().isEmpty());
            // The denial saves nothing, and the last started intent is the permission request that
            // Robolectric recorded.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", lastStarted().getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    /** A room whose first card is revealed with a prize. */
    private static ScratchRoom revealedWithPrize(Lobby lobby) {
        // Deals card 45 up to 100 times; one press reveals it, and a rise in the score marks a
        // prize. A dealt room without a prize is finished before the next try.
        for (int tries = 0; tries < 100; tries++) {
            ScratchRoom room = openRoom(lobby, 45);
            long before = GameUtils.getScore(room);
            click(room, R.id.action_button);
            if (GameUtils.getScore(room) > before) {
                return room;
            }
            room.finish();
        }
        throw new AssertionError("no card with a prize in 100 deals");
    }
}
