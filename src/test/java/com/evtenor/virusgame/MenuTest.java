/*
 * Robolectric tests of the menu, the intro, the music service and the online top 10. Each test
 * builds screens through full start-up, acts on their views, runs timed steps with idle, and
 * checks started activities or services and the settings preferences that later screens read back.
 */
package com.evtenor.virusgame;

import static com.evtenor.virusgame.EntranceTest.idle;
import static com.evtenor.virusgame.EntranceTest.next;
import static com.evtenor.virusgame.EntranceTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The preferences file the screens read and write, holding username, music and skipopening.
     */
    final SharedPreferences settings = RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);

    static List<String> list(Activity activity, int id) {
        ListAdapter adapter = ((ListView) activity.findViewById(id)).getAdapter();
        List<String> items = new ArrayList<>();
        // A list with no adapter gives an empty list; each item must be a String or the cast
        // fails.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) items.add((String) adapter.getItem(i));
        return items;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startSavesTheNameAndSwitchThenOpensTheIntroOrTheGame() {
        settings.edit().putString("username", "Ayla").apply();
        Activity menu = Robolectric.buildActivity(menu.class).setup().get();
        assertEquals("Ayla", text(menu, R.id.username));
        ((EditText) menu.findViewById(R.id.username)).setText("Zed");
        menu.findViewById(R.id.startimage).performClick();
        assertFalse(menu.findViewById(R.id.startimage).isClickable());
        // The next screen starts 2000 ms after the click: nothing at 1900, the intro at 2000, and
        // the typed name is saved by then.
        idle(1900);
        assertNull(next(menu));
        idle(100);
        assertEquals(beginingactivity.class.getName(), next(menu));
        assertEquals("Zed", settings.getString("username", null));

        menu = Robolectric.buildActivity(menu.class).setup().get();
        // The skip switch is off by default; turned on, start opens the game instead of the intro,
        // and the choice is saved and shown by the next menu.
        assertFalse(((Switch) menu.findViewById(R.id.skipopening)).isChecked());
        ((Switch) menu.findViewById(R.id.skipopening)).setChecked(true);
        menu.findViewById(R.id.startimage).performClick();
        idle(2000);
        assertEquals(MainActivity.class.getName(), next(menu));
        assertTrue(settings.getBoolean("skipopening", false));
        assertTrue(((Switch) Robolectric.buildActivity(menu.class).setup().get().findViewById(R.id.skipopening)).isChecked());
    }

    @Test
    public void musicSwitchIsSavedAndTheGameScreenPlaysWhileShown() {
        Activity menu = Robolectric.buildActivity(menu.class).setup().get();
        Switch music = menu.findViewById(R.id.musicswitch);
        assertTrue(music.isChecked());
        // Turning the switch off saves music as false at once, with no start click, so a game
        // built now starts no service.
        music.setChecked(false);
        assertFalse(settings.getBoolean("music", true));
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedService());

        music.setChecked(true);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(SoundService.class.getName(), shadowOf(game.get()).getNextStartedService().getComponent().getClassName());
        // While music is on, the game starts SoundService when it is set up and stops it when
        // paused.
        game.pause();
        assertEquals(SoundService.class.getName(), shadowOf(game.get()).getNextStoppedService().getComponent().getClassName());

        // ShadowMediaPlayer needs media info for a data source before its player can load it; this
        // gives every source 1000 ms of length and no preparing delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Creates the service and sends one start command; its player must then play on a loop.
        ServiceController<SoundService> sound = Robolectric.buildService(SoundService.class).create().startCommand(0, 1);
        assertTrue(sound.get().player.isPlaying());
        assertTrue(sound.get().player.isLooping());
        sound.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound.get().player).getState());
    }

    @Test
    public void turkishShowsOnTheMenuAndTheGameAndHoldsTillEnglish() {
        ActivityController<menu> menu = Robolectric.buildActivity(menu.class).setup();
        menu.get().findViewById(R.id.turkishradio).performClick();
        idle(0);
        assertEquals("Dil", text(menu.get(), R.id.languagetext));
        // A new menu and a new game show Turkish too, so the choice is kept, not just applied to
        // this screen.
        menu = Robolectric.buildActivity(menu.class).setup();
        assertEquals("Girişi atla", text(menu.get(), R.id.skipopening));
        assertTrue(((RadioButton) menu.get().findViewById(R.id.turkishradio)).isChecked());
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Gün 0", text(game, R.id.day));

        menu.get().findViewById(R.id.englishradio).performClick();
        idle(0);
        assertEquals("Language", text(menu.get(), R.id.languagetext));
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Day 0", text(game, R.id.day));
    }

    @Test
    public void theIntroShowsTheGifOnTheFirstTouchThenOpensTheGameOnce() {
        Activity intro = Robolectric.buildActivity(beginingactivity.class).setup().get();
        touch(intro);
        assertEquals(View.INVISIBLE, intro.findViewById(R.id.inturduction).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.batgif).getVisibility());
        // The second touch, 2000 ms after the first, shows the loading view and starts the game
        // within another 2000 ms; 4000 ms more start nothing further.
        idle(2000);
        touch(intro);
        idle(2000);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.loading).getVisibility());
        assertEquals(MainActivity.class.getName(), next(intro));
        idle(4000);
        assertNull(next(intro));
    }

    @Test
    public void theOnlineTop10IsListedHighestFirstAndFollowed() throws Exception {
        GameTest.freshBoard();
        Activity menu = Robolectric.buildActivity(menu.class).setup().get();
        // Runs the store's first snapshot delivery, which the stub posts to the main looper.
        idle(0);
        List<String> top10 = list(menu, R.id.top10view);
        assertEquals(10, top10.size());
        assertEquals("Bora 100", top10.get(0));
        assertEquals("Ece 10", top10.get(9));

        GameTest.gameOver(75, 1);
        // The menu's listener is told of the new entry and its list refreshes without rebuilding
        // the menu; the game over with no saved username lands fourth, after 100, 90 and 80.
        idle(0);
        assertEquals("\u300e \u300f 75", list(menu, R.id.top10view).get(3));
    }
}
