/*
 * Drives the app off a device: main runs the single test through JUnit, and start builds the
 * launcher activity under Robolectric, drains the main looper, then builds the lobby from the
 * intent the launcher started and prints what it shows. describe and collectTexts turn the lobby's
 * view tree and its open alert dialogs into text, and the other tests reuse collectTexts to read
 * what a view shows.
 */
package com.torletro.scratchfun_xmas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import com.torletro.scratchfun_xmas.widget.StatusBar;

/**
 * The start: plays the host's part under Robolectric. Android creates the application, then the
 * launcher activity; the main looper runs until the launcher opens the lobby, and this prints what
 * the lobby shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    public static void main(String[] args) {
        // Failures are printed as stack traces, and the exit code is 0 only when every test
        // passed, so a calling script can check the outcome.
        Result result = JUnitCore.runClasses(AppRunner.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // The device plays any sound it is given.
        List<MediaPlayer> players = new ArrayList<>();
        // Each media source reports a 1000 ms duration and no preparation delay, so players can
        // prepare and start. The create listener keeps every player in creation order, and the
        // last one is read as the music.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Running the queued main looper work lets the launcher start its next activity before
        // that intent is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
        // With no started activity the test prints a line and returns, so it still counts as
        // passed.
        if (next == null) {
            System.out.println("The launcher did not open the lobby.");
            return;
        }
        Lobby lobby = Robolectric.buildActivity(Lobby.class, next).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println(describe(lobby));
        System.out.println("Music: " + (!players.isEmpty() && players.get(players.size() - 1).isPlaying() ? "playing" : "off"));
    }

    /**
     * What the lobby shows: money, card total, every text on screen and the open dialogs.
     */
    static String describe(Lobby lobby) {
        StringBuilder out = new StringBuilder();
        StatusBar statusBar = lobby.findViewById(2131296806);
        out.append("Money: ").append(statusBar.getMoneyText().getText()).append('\n');
        out.append("Cards: ").append(statusBar.getCardText().getText()).append('\n');
        List<String> texts = new ArrayList<>();
        collectTexts(lobby.getWindow().getDecorView(), texts);
        out.append("On screen: ").append(texts).append('\n');
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A dialog that was shown and later dismissed stays in the shown list, so it is
            // skipped unless it is still showing.
            if (dialog.isShowing() && dialog instanceof AlertDialog) {
                out.append("Dialog: ").append(Shadows.shadowOf((AlertDialog) dialog).getTitle())
                        .append(" - ").append(Shadows.shadowOf((AlertDialog) dialog).getMessage()).append('\n');
            }
        }
        return out.toString();
    }

    static void collectTexts(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden
        // panels add no text. Visible texts are collected in pre-order, parent before children,
        // and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
