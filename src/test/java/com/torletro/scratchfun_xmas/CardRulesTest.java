/*
 * Exercises the scratch room and its rules through the real activities. Helpers store a score and
 * a card stock in preferences, build the lobby through StartTest, tap a row of my cards, and build
 * ScratchRoom from the intent that tap starts. One test runs every card class through two deals
 * and checks the pay and the stock. The others call GameUtils and WinStreakTracker directly to
 * check stock bookkeeping, streak levels, score encoding and reveal messages. NATIVE graphics mode
 * lets the card view draw into a real bitmap.
 */
package com.torletro.scratchfun_xmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.effects.GameUtils;
import app.effects.WinStreakTracker;
import config.ConfigIds;
import display.DisplayScale;

import com.torletro.scratchfun_xmas.cardview.ScratchCardBase;

/**
 * Every card class in the room, and the rules the room rests on: stock, streaks, the encoded
 * score and the reveal messages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardRulesTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Media players get a 1000 ms duration and no preparation delay, so the music the lobby
        // and the room start can actually play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A returning player (score 1000) holding these cards; returns my cards' list. */
    private Lobby lobbyWithCards(String items) {
        GameUtils.saveScore(app, 1000);
        // The score and the stock are both stored before start() builds the lobby, so the lobby
        // comes up holding these cards.
        StartTest.prefs().edit().putString(DisplayScale.KEY_ITEMS, items).commit();
        return StartTest.start();
    }

    /** Taps row in my cards and builds the room from the intent the tap sends. */
    private static ActivityController<ScratchRoom> tapCard(Lobby lobby, ListView list, int row) {
        // The click passes no row view, only the position and the adapter's id for it. The room is
        // then built and set up from the intent the lobby's shadow recorded, and queued main
        // looper work runs.
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        Intent intent = shadowOf(lobby).getNextStartedActivity();
        ActivityController<ScratchRoom> controller = Robolectric.buildActivity(ScratchRoom.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ScratchCardBase cardSpec(ScratchRoom room) throws Exception {
        // Reads the room's private cardSpec field by reflection; renaming that field makes this
        // throw NoSuchFieldException.
        Field field = ScratchRoom.class.getDeclaredField("cardSpec");
        field.setAccessible(true);
        return (ScratchCardBase) field.get(room);
    }

    private static void drawCard(ScratchRoom room) {
        View card = room.findViewById(R.id.card_view);
        // Drawing into a bitmap of the view's own size runs the card's drawing code.
        // Bitmap.createBitmap throws if the view was never laid out and has a width or height of
        // 0.
        card.draw(new Canvas(Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void everyCardClassDealsAndRevealsInTheRoomAndPaysItsValue() throws Exception {
        int[][] ids = { ConfigIds.TOPIC_0_CARD_IDS, ConfigIds.TOPIC_1_CARD_IDS, ConfigIds.TOPIC_2_CARD_IDS, ConfigIds.TOPIC_3_CARD_IDS };
        String[][] classes = { ConfigIds.TOPIC_0_CARD_INFO, ConfigIds.TOPIC_1_CARD_INFO, ConfigIds.TOPIC_2_CARD_INFO, ConfigIds.TOPIC_3_CARD_INFO };
        ArrayList<String> items = new ArrayList<>();
        // Each entry is written as id:3, and entries are also joined with ':', so two cards give a
        // string such as 37:3:45:3. An id whose class name is null is skipped, and the room is
        // expected to list 28 cards.
        for (int topic = 0; topic < 4; topic++) {
            for (int i = 0; i < ids[topic].length; i++) {
                if (classes[topic][i] != null) {
                    items.add(ids[topic][i] + ":3");
                }
            }
        }
        Lobby lobby = lobbyWithCards(String.join(":", items));
        ListView list = RoomTest.openMyCards(lobby);
        assertEquals(28, list.getAdapter().getCount());

        for (int row = 0; row < 28; row++) {
            ActivityController<ScratchRoom> controller = tapCard(lobby, list, row);
            ScratchRoom room = controller.get();
            String name = room.getIntent().getStringExtra("CardClass");
            drawCard(room);
            // the first card and the next one, dealt at the streak level
            for (int left = 1; left >= 0; left--) {
                // Tapping the card took one of the three, so the room showed 2. Each second press
                // deals the next card and takes one more, so the count reads 1 after the first
                // pass and 0 after the second.
                long before = GameUtils.getScore(room);
                // The first press settles the card: the buy button must be enabled, and the score
                // must rise by exactly that card's value.
                room.findViewById(R.id.action_button).performClick();
                drawCard(room);
                assertTrue(name, room.findViewById(R.id.next_buy_button).isEnabled());
                assertEquals(name, before + cardSpec(room).getCardValue(), GameUtils.getScore(room));

                room.findViewById(R.id.action_button).performClick();
                drawCard(room);
                assertEquals(name, String.valueOf(left), ((TextView) room.findViewById(R.id.count)).getText().toString());
            }
            // Each room is torn down before the next row is tapped, so only one room is live at a
            // time.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void takingTheLastCardRemovesItsEntryAndAddCardCountCoversItsThreeCases() {
        Lobby lobby = lobbyWithCards("37:1:45:3");
        ListView list = RoomTest.openMyCards(lobby);
        // The row holding id 37 is found by its adapter id rather than by an assumed order. With
        // stock 37:1 and 45:3, taking 37's single card must show 0, drop its row and remove its
        // map entry.
        int row37 = list.getAdapter().getItemId(0) == 37 ? 0 : 1;
        ScratchRoom room = tapCard(lobby, list, row37).get();

        assertEquals("0", ((TextView) room.findViewById(R.id.count)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(null, GameUtils.loadItemMap(app).get(37));

        // in the map and the list: stock 3 plus 10
        assertEquals(13, room.addCardCount(45, 10));
        assertEquals(Integer.valueOf(13), GameUtils.loadItemMap(app).get(45));
        // missing from the map: a new entry of 10
        assertEquals(10, room.addCardCount(37, 10));
        assertEquals(Integer.valueOf(10), GameUtils.loadItemMap(app).get(37));
        // in the map but not in the room's list: the map rises, 0 is returned
        HashMap<Integer, Integer> map = GameUtils.loadItemMap(app);
        map.put(49, 5);
        GameUtils.saveItemMap(app, map);
        assertEquals(0, room.addCardCount(49, 10));
        assertEquals(Integer.valueOf(15), GameUtils.loadItemMap(app).get(49));
    }

    @Test
    public void streakLevelRisesAfterThreeWinsAndFallsBackAfterFiveLosses() {
        // Traced by the assertions: three wins raise the level from 0 to 2. One loss brings it
        // back to 0, three more losses keep it at 0, and the fifth loss raises it to 1. After
        // that, two wins give 0 and the third gives 2.
        WinStreakTracker.resetStreak();
        assertEquals(0, WinStreakTracker.streakLevel());
        WinStreakTracker.updateStreak(true);
        WinStreakTracker.updateStreak(true);
        assertEquals(0, WinStreakTracker.streakLevel());
        WinStreakTracker.updateStreak(true);
        assertEquals(2, WinStreakTracker.streakLevel());

        // a loss restarts the run at -1
        WinStreakTracker.updateStreak(false);
        assertEquals(0, WinStreakTracker.streakLevel());
        for (int i = 0; i < 3; i++) {
            WinStreakTracker.updateStreak(false);
        }
        assertEquals(0, WinStreakTracker.streakLevel());
        WinStreakTracker.updateStreak(false);
        assertEquals(1, WinStreakTracker.streakLevel());

        // a win restarts the run at 1
        WinStreakTracker.updateStreak(true);
        WinStreakTracker.updateStreak(true);
        assertEquals(0, WinStreakTracker.streakLevel());
        WinStreakTracker.updateStreak(true);
        assertEquals(2, WinStreakTracker.streakLevel());
    }

    @Test
    public void scoreEncodingRoundTripsNegativesIncluded() {
        assertEquals("2a;2b;3c;1", GameUtils.encodeScore(250));
        assertEquals("0a;0b;0c;-1", GameUtils.encodeScore(-1));
        // Every listed score, from 0 up to large values and their negatives, must come back
        // unchanged after encoding and then decoding. A string of only two parts and null both
        // decode to 0.
        for (long score : new long[] { 0, 1, 2, 3, 12, 13, 106, 107, 250, 9876543210L, -1, -2, -13, -107, -250, -9876543210L }) {
            assertEquals(score, GameUtils.decodeScore(GameUtils.encodeScore(score)));
        }
        assertEquals(0, GameUtils.decodeScore("1a;2b"));
        assertEquals(0, GameUtils.decodeScore(null));
    }

    @Test
    public void prizeTierAndPickMessageFollowEachFamilysPools() {
        // first card id of each family, its three preset prizes (top tier first) and its pools
        int[] games = { 37, 38, 39, 40 };
        int[][] presets = { { 210, 100, 70 }, { 2100, 500, 200 }, { 10000, 2000, 1000 }, { 210000, 50000, 10000 } };
        int[][] pools = {
                { R.array.messages_topic0_preset, R.array.messages_topic0_no_prize, R.array.messages_topic0_prize },
                { R.array.messages_topic1_preset, R.array.messages_topic1_no_prize, R.array.messages_topic1_prize },
                { R.array.messages_topic2_preset, R.array.messages_topic2_no_prize, R.array.messages_topic2_prize },
                { R.array.messages_topic3_preset, R.array.messages_topic3_no_prize, R.array.messages_topic3_prize } };
        // For each family, the three preset bets map to tiers 1, 2 and 3. Their message is the
        // matching preset line with %1$s replaced by the bet formatted with grouping, for example
        // 2100 as $2,100. A bet of 0 gives tier -1 and a no-prize line. A bet of 7, which matches
        // no preset, gives tier 0 and a prize line showing $7.
        for (int family = 0; family < 4; family++) {
            int game = games[family];
            String[] preset = app.getResources().getStringArray(pools[family][0]);
            for (int tier = 1; tier <= 3; tier++) {
                int bet = presets[family][tier - 1];
                assertEquals(game + " " + bet, tier, WinStreakTracker.prizeTier(game, bet));
                assertEquals(preset[tier - 1].replace("%1$s", String.format("$%,d", bet)),
                        WinStreakTracker.pickMessage(app, game, bet));
            }
            assertEquals(-1, WinStreakTracker.prizeTier(game, 0));
            assertTrue(Arrays.asList(app.getResources().getStringArray(pools[family][1]))
                    .contains(WinStreakTracker.pickMessage(app, game, 0)));
            assertEquals(0, WinStreakTracker.prizeTier(game, 7));
            String other = WinStreakTracker.pickMessage(app, game, 7);
            boolean fromPrizePool = false;
            for (String message : app.getResources().getStringArray(pools[family][2])) {
                fromPrizePool |= message.replace("%1$s", "$7").equals(other);
            }
            assertTrue(other, fromPrizePool);
        }
        // A game id outside the four families gives tier 0 and an empty message, even with a bet
        // that is a preset of one family.
        assertEquals(0, WinStreakTracker.prizeTier(99, 210));
        assertEquals("", WinStreakTracker.pickMessage(app, 99, 210));
    }
}
