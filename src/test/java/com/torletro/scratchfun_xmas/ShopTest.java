/*
 * Robolectric tests of the lobby shop: topic paging, locked topics, the card showcase and buying
 * cards. Each lobby test starts through start(), which closes the startup notice, and then finds
 * controls by their shown text or by having click listeners instead of by id. Scores saved through
 * GameUtils before start() are what the lobby reads, and money, card totals and the item map are
 * checked after each purchase. The thresholds and progress rules of WinStreakTracker are also
 * checked directly, without a lobby.
 */
package com.torletro.scratchfun_xmas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.effects.GameUtils;
import app.effects.WinStreakTracker;

import com.torletro.scratchfun_xmas.widget.SellCardShowcase;
import com.torletro.scratchfun_xmas.widget.TopicPager;

/**
 * The lobby shop: topics, the card showcase and buying cards.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        // Every media source reports a 1000 ms duration and no preparation delay, so Robolectric's
        // media player does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void buyingATopicZeroCardTakesItsPriceAndOpensMyCards() {
        Lobby lobby = start();
        // Five cells in topic 0; the fifth shows 5.
        assertEquals(Arrays.asList("1", "1", "2", "3", "5"), texts(lobby, R.id.sell_card_showcase));

        cells(lobby).get(4).performClick();
        assertTrue(texts(lobby, R.id.buy_card_dialog).contains(lobby.getString(R.string.widget_price, "5")));
        tapBuy(lobby);

        // 100 starting money less the price of 5 leaves 95; cards go from 140 to 141.
        assertEquals("95", StartTest.money(lobby));
        assertEquals("141", StartTest.cards(lobby));
        // Card type 63, the bought one, goes from 20 to 21.
        assertEquals(21, (int) GameUtils.loadItemMap(lobby).get(63));
        assertTrue(texts(lobby, R.id.my_card_dialog).contains(lobby.getString(R.string.widget_my_cards_count, "141")));
    }

    @Test
    public void lockedTopicsShowTheirProgressAndAnswerWithTheUnlockScore() {
        Lobby lobby = start();
        String locked = lobby.getString(R.string.widget_locked);
        // Progress toward each unlock with the starting 100: 100 of 5,000 is 2%, while 100 of
        // 30,000 and of 200,000 round down to 0%.
        String[] percents = { "\n2%", "\n0%", "\n0%" };
        String[] scores = { "5,000", "30,000", "200,000" };
        for (int topic = 1; topic <= 3; topic++) {
            click(lobby, R.id.topic_pager, lobby.getString(R.string.widget_next));
            assertTrue(texts(lobby, R.id.topic_pager).contains(locked));
            assertTrue(texts(lobby, R.id.sell_card_showcase).contains(locked + percents[topic - 1]));

            // A locked topic's cell answers with the unlock dialog and never opens the buy dialog.
            cells(lobby).get(0).performClick();
            AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(lobby.getString(R.string.unlock_message, scores[topic - 1]),
                    Shadows.shadowOf(info).getMessage());
            info.dismiss();
            assertEquals(View.GONE, lobby.findViewById(R.id.buy_card_dialog).getVisibility());
        }
        // Next after topic 3 wraps round to topic 0 and its prices; Previous goes back to topic 3.
        click(lobby, R.id.topic_pager, lobby.getString(R.string.widget_next));
        assertEquals(Arrays.asList("1", "1", "2", "3", "5"), texts(lobby, R.id.sell_card_showcase));
        click(lobby, R.id.topic_pager, lobby.getString(R.string.widget_previous));
        assertEquals(3, ((TopicPager) lobby.findViewById(R.id.topic_pager)).getCurrentTopicId());
        assertTrue(texts(lobby, R.id.sell_card_showcase).contains(locked + "\n0%"));
    }

    @Test
    public void topicOneOpensAtFiveThousand() {
        // Saved before start so the lobby opens with 5000, the unlock score of topic 1.
        GameUtils.saveScore(RuntimeEnvironment.getApplication(), 5000);
        Lobby lobby = start();

        List<String> shown = texts(lobby, R.id.sell_card_showcase);
        // With topic 1 unlocked the showcase shows six cells; the sixth selects card 64.
        assertEquals(shown.toString(), 6, shown.size());
        assertFalse(texts(lobby, R.id.topic_pager).contains(lobby.getString(R.string.widget_locked)));
        cells(lobby).get(5).performClick();
        assertEquals(64, showcase(lobby).getSelectCardID());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.buy_card_dialog).getVisibility());
    }

    @Test
    public void tierAndProgressChangeAtTheirThresholds() {
        long[] amounts = { -1, 4999, 5000, 29999, 30000, 199999, 200000 };
        // Each tier starts exactly at its threshold: 4999 is tier 0, 5000 tier 1, 30000 tier 2,
        // 200000 tier 3; -1 stays at tier 0.
        int[] tiers = { 0, 0, 1, 1, 2, 2, 3 };
        for (int i = 0; i < amounts.length; i++) {
            assertEquals("amount " + amounts[i], tiers[i], WinStreakTracker.amountTier(amounts[i]));
        }
        // Progress rounds down and is capped at 100: 4999 of 5000 is 99, 12000 of 30000 is 40, and
        // any amount past the goal is 100. Topic 0 is always 100, while topic 4 gives 0.
        assertEquals(100, WinStreakTracker.progressPercent(0, 0));
        assertEquals(99, WinStreakTracker.progressPercent(1, 4999));
        assertEquals(100, WinStreakTracker.progressPercent(1, 5000));
        assertEquals(100, WinStreakTracker.progressPercent(1, 6000));
        assertEquals(40, WinStreakTracker.progressPercent(2, 12000));
        assertEquals(99, WinStreakTracker.progressPercent(3, 199999));
        assertEquals(100, WinStreakTracker.progressPercent(3, 30000000000L));
        assertEquals(0, WinStreakTracker.progressPercent(4, 5000));
    }

    @Test
    public void shortMoneyBuysNothingAndExactMoneyBuys() {
        Lobby lobby = start();
        // 4 is one short of the price of 5.
        GameUtils.saveScore(lobby, 4);
        cells(lobby).get(4).performClick();
        tapBuy(lobby);

        assertEquals(4, GameUtils.getScore(lobby));
        assertEquals("140", StartTest.cards(lobby));
        assertEquals(20, (int) GameUtils.loadItemMap(lobby).get(63));
        // The buy is refused: money, cards and stock stay unchanged, and my cards stays closed.
        assertTrue(texts(lobby, R.id.buy_card_dialog).contains(lobby.getString(R.string.widget_not_enough_coins)));
        assertEquals(View.GONE, lobby.findViewById(R.id.my_card_dialog).getVisibility());

        GameUtils.saveScore(lobby, 5);
        tapBuy(lobby);
        // With exactly 5 the buy goes through and leaves 0.
        assertEquals(0, GameUtils.getScore(lobby));
        assertEquals("141", StartTest.cards(lobby));
    }

    @Test
    public void aDoubleTapOnBuyTakesThePriceOnce() {
        Lobby lobby = start();
        // Frames come as the clock moves, so the slide takes its 300 ms.
        ShadowChoreographer.setPaused(true);
        cells(lobby).get(4).performClick();
        View buy = MenuSettingsHallTest.withText(lobby.findViewById(R.id.buy_card_dialog), lobby.getString(R.string.widget_buy));
        buy.performClick();
        // The second tap lands while the dialog slides out.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.buy_card_dialog).getVisibility());
        buy.performClick();

        // The price is taken only once: 95, not 90, and one card added.
        assertEquals(95, GameUtils.getScore(lobby));
        assertEquals("141", StartTest.cards(lobby));
        assertEquals(21, (int) GameUtils.loadItemMap(lobby).get(63));
    }

    private static Lobby start() {
        Lobby lobby = StartTest.start();
        // Closes the startup notice.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        return lobby;
    }

    private static SellCardShowcase showcase(Lobby lobby) {
        return lobby.findViewById(R.id.sell_card_showcase);
    }

    private static void tapBuy(Lobby lobby) {
        click(lobby, R.id.buy_card_dialog, lobby.getString(R.string.widget_buy));
    }

    /**
     * Finds the view under parent by its text, clicks it and runs the work it posted.
     */
    private static void click(Lobby lobby, int parent, String text) {
        View view = MenuSettingsHallTest.withText(lobby.findViewById(parent), text);
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown card cells of the showcase, in order. */
    private static List<View> cells(Lobby lobby) {
        List<View> cells = new ArrayList<>();
        collectClickable(showcase(lobby), cells);
        return cells;
    }

    /**
     * Stops at the first view with click listeners, so views inside a cell are not counted again;
     * cells come in tree order.
     */
    private static void collectClickable(View view, List<View> cells) {
        if (view.hasOnClickListeners()) {
            cells.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectClickable(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    private static List<String> texts(Lobby lobby, int id) {
        List<String> texts = new ArrayList<>();
        AppRunner.collectTexts(lobby.findViewById(id), texts);
        return texts;
    }
}
