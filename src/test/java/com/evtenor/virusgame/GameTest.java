/*
 * Robolectric tests of the game screen, the game over screen and the boards they feed. Tests
 * answer questions or set MainActivity's stat fields and call kontrolet, then read the bars, the
 * world picture and the intent that opens gameover; that screen is built from the intent, and a
 * fresh menu or the game reads back what it writes or returns. Online writes go to the Firestore
 * stub's static store, which freshBoard reloads.
 */
package com.evtenor.virusgame;

import static com.evtenor.virusgame.EntranceTest.idle;
import static com.evtenor.virusgame.MenuTest.list;
import static com.evtenor.virusgame.MenuTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /** Starts the online board again from the data file. */
    static void freshBoard() throws Exception {
        // Clears the stub's static instance so the next getInstance builds a new store from the
        // data file, dropping documents changed by earlier tests.
        Field instance = FirebaseFirestore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static ActivityController<gameover> gameOver(int day, int reason) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), gameover.class)
                .putExtra("day", day).putExtra("losereason", reason);
        ActivityController<gameover> over = Robolectric.buildActivity(gameover.class, intent).setup();
        // Runs whatever tasks the screen posted to the main looper, so its work is done before the
        // caller checks.
        idle(0);
        return over;
    }

    static int picture(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static int[] bars(MainActivity game) {
        // The order matches the stat fields economyint, healthint, deathint, humanint, as the cap
        // test's expected [100, 100, 0, 0] shows.
        int[] ids = {R.id.ekonomi, R.id.saglik, R.id.olum, R.id.insan};
        int[] bars = new int[4];
        for (int i = 0; i < 4; i++) bars[i] = ((ProgressBar) game.findViewById(ids[i])).getProgress();
        return bars;
    }

    @Before
    public void openTheMenuAsTheGameDoes() {
        // Each test first builds and resumes a menu, so the game screens start as they do after
        // the menu has run.
        Robolectric.buildActivity(menu.class).setup();
    }

    @Test
    public void eachAnswerMovesTheStatsWithTheDriftAndAsksAgain() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(game.getString(R.string.questionstart).split(",")[0], text(game, R.id.descriptiontext));
        // This first yes answers the opening text, which moves no stat; the loop assumes day 1
        // after it.
        game.findViewById(R.id.yesimage).performClick();
        assertEquals(View.INVISIBLE, game.findViewById(R.id.finishtext).getVisibility());
        int[] stats = {50, 50, 50, 50};
        int[] drift = {0, -5, 5, 5};
        int day = 1;
        for (int answer : new int[] {R.id.yesimage, R.id.noimage}) {
            List<String> question = game.data;
            assertEquals(question.get(0), text(game, R.id.descriptiontext));
            assertEquals(game.getResources().getIdentifier(question.get(9), "drawable", game.getPackageName()),
                    picture(game.middlephoto));
            // A question holds its text at 0, yes changes at 1 to 4, no changes at 5 to 8 and a
            // drawable name at 9; yes changes 10, -5, 0, 3 plus the drift take the 50s to 60, 40,
            // 55, 58.
            int first = answer == R.id.yesimage ? 1 : 5;
            for (int i = 0; i < 4; i++) stats[i] += Integer.parseInt(question.get(first + i)) + drift[i];
            game.findViewById(answer).performClick();
            idle(0);
            // The bars are read 1350 ms after the answer, when the day and the stats have settled.
            idle(1350);
            assertEquals("Day " + ++day, text(game, R.id.day));
            assertEquals(Arrays.toString(stats), Arrays.toString(bars(game)));
        }
        int world = stats[2] > 75 ? R.drawable.world4 : stats[2] > 50 ? R.drawable.world3
                : stats[2] > 25 ? R.drawable.world2 : R.drawable.world1;
        assertEquals(world, picture(game.world));
    }

    @Test
    public void theDeathBandPicksTheWorldAndTheCapsHold() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[][] bands = {{20, R.drawable.world1}, {45, R.drawable.world2}, {70, R.drawable.world3}, {71, R.drawable.world4}};
        for (int[] band : bands) {
            // kontrolet picks the world from deathint alone; each pair is a death value and the
            // picture it must give.
            game.deathint = band[0];
            game.kontrolet();
            assertEquals(band[1], picture(game.world));
        }
        // Values past either end are held to 0 to 100 when kontrolet runs: 150 shows as 100 and
        // -50 as 0.
        game.economyint = 150;
        game.healthint = 150;
        game.deathint = -50;
        game.humanint = -50;
        game.kontrolet();
        idle(1350);
        assertEquals("[100, 100, 0, 0]", Arrays.toString(bars(game)));
    }

    @Test
    public void eachLossAndTheWinOpenGameOverWithTheirReasonAndPicture() {
        int[] pictures = {R.drawable.gameovertext1, R.drawable.gameovertext2, R.drawable.gameovertext4,
                R.drawable.gameovertext3, R.drawable.wintext1};
        for (int reason = 1; reason <= 5; reason++) {
            MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Reasons 1 to 4 each push one stat past a losing value; 5 sets day 501 as a win, and
            // the losses stay on day 40.
            if (reason == 1) game.deathint = 95;
            if (reason == 2) game.economyint = 0;
            if (reason == 3) game.humanint = 95;
            if (reason == 4) game.healthint = 5;
            game.dayy = reason == 5 ? 501 : 40;
            game.kontrolet();
            Intent lost = shadowOf(game).getNextStartedActivityForResult().intent;
            assertEquals(reason, lost.getIntExtra("losereason", 0));
            assertEquals(game.dayy, lost.getIntExtra("day", 0));
            gameover over = Robolectric.buildActivity(gameover.class, lost).setup().get();
            // The pictures array is indexed by reason minus one, so reason 3 expects gameovertext4
            // and reason 4 gameovertext3.
            assertEquals(pictures[reason - 1], picture(over.losereasonimage));
            ColorDrawable background = (ColorDrawable) over.findViewById(R.id.constraint).getBackground();
            // Only reason 4 gives a black background, only the win shows try again, and every loss
            // shows play again instead.
            assertEquals(reason == 4, background != null && background.getColor() == Color.BLACK);
            assertEquals(reason == 5, over.findViewById(R.id.tryagain).getVisibility() == View.VISIBLE);
            assertEquals(reason != 5, over.findViewById(R.id.playagain).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void tryAgainStartsAFreshGameAndBackDoesNothing() {
        gameover over = gameOver(501, 5).get();
        over.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        over.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(over.isFinishing());
        over.findViewById(R.id.tryagain).performClick();
        Intent next = shadowOf(over).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(over.isFinishing());
    }

    @Test
    public void gameOverKeepsTheTop3ThatTheMenuListsHighestFirst() {
        for (int day : new int[] {5, 9, 7, 8, 3}) gameOver(day, 1);
        assertEquals(Arrays.asList("9", "8", "5"), list(Robolectric.buildActivity(menu.class).setup().get(), R.id.top3view));
    }

    @Test
    public void gameOverWritesTheNameAndDayOverTheFirstEntryItBeatsInIdOrder() throws Exception {
        freshBoard();
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("username", "Zed").apply();
        // The first screen is paused, stopped, destroyed and held only weakly; its day 5 is below
        // all ten loaded entries, the lowest being 10, so only the 45 changes the board.
        WeakReference<gameover> closed = new WeakReference<>(gameOver(5, 1).pause().stop().destroy().get());
        gameOver(45, 1);
        assertEquals(Arrays.asList("Bora 100", "Fatih 90", "Deniz 80", "Hakan 70", "Ada 60", "Jale 50", "Zed 45",
                "Gizem 40", "Irmak 20", "Ece 10"), list(Robolectric.buildActivity(menu.class).setup().get(), R.id.top10view));
        // The store keeps each snapshot listener until remove is called, so the closed screen is
        // collected only if nothing it registered still holds it; one gc call need not collect.
        for (int i = 0; i < 20 && closed.get() != null; i++) System.gc();
        assertNull("a closed game over screen is let go", closed.get());
    }

    @Test
    public void theRewardedAdGivesBackTheLostStatAndTheGameGoesOn() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        game.findViewById(R.id.yesimage).performClick();
        game.deathint = 95;
        game.kontrolet();
        // The death value 95 loses the game and opens gameover for a result, whose intent is
        // reused to build that screen.
        Intent lost = shadowOf(game).getNextStartedActivityForResult().intent;
        gameover over = Robolectric.buildActivity(gameover.class, lost).setup().get();
        assertEquals(View.VISIBLE, over.watchad.getVisibility());
        // The stub rewarded ad opens, grants the reward and closes at once, and gameover then
        // finishes with its result.
        over.watchad.performClick();
        assertTrue(over.isFinishing());
        // Robolectric does not pass the result between these separately built activities, so it is
        // handed to the game by hand; the death bar then reads 70.
        shadowOf(game).receiveResult(lost, shadowOf(over).getResultCode(), shadowOf(over).getResultIntent());
        assertEquals(70, ((ProgressBar) game.findViewById(R.id.olum)).getProgress());
        int health = game.healthint;
        game.kontrolet();
        assertEquals(health, game.healthint);
    }
}
