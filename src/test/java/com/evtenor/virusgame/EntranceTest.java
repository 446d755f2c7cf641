/*
 * Robolectric tests of the launcher's first screen, plus the static helpers launch, touch, idle
 * and next that GameTest and MenuTest reuse to open screens, touch them, run timed steps and read
 * started activities.
 */
package com.evtenor.virusgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the game as the launcher does, from the activity that the manifest names.
 */
@RunWith(RobolectricTestRunner.class)
public class EntranceTest {
    static Activity launch() throws Exception {
        // The launch intent comes from the manifest, and its class is loaded by name, so the test
        // follows whichever activity the manifest names.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evtenor.virusgame");
        return Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
    }

    static void touch(Activity activity) {
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    static void idle(long milliseconds) {
        ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS);
    }

    /** The class name of the next activity that the given one started, or null. */
    static String next(Activity activity) {
        // Each call takes one intent off the shadow's queue, so a repeat gives null unless another
        // activity was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void aTouchOpensTheMenuOnceElseTheTimerDoes() throws Exception {
        Activity splash = launch();
        assertEquals(entrance.class, splash.getClass());
        touch(splash);
        touch(splash);
        idle(7500);
        assertEquals(menu.class.getName(), next(splash));
        assertNull(next(splash));

        Activity waiting = launch();
        // 100 ms short of the timer nothing has started; the last 100 ms start the menu and finish
        // the splash.
        idle(7400);
        assertNull(next(waiting));
        idle(100);
        assertEquals(menu.class.getName(), next(waiting));
        assertTrue(waiting.isFinishing());
    }
}
