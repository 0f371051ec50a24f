/*
 * Checks that a game activity returning from the background starts a hot-start splash activity,
 * the landscape one on a landscape display, and that a second one waits until the first is gone.
 * leaveAndComeBack drives GameActivity through pause, stop, restart and resume and returns the
 * next activity the application recorded as started. All tests run with GameExample.GameApp as the
 * application.
 */
package com.gallefen.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.gallefen.activity.LandSplashHotStartActivity;
import com.gallefen.activity.SplashHotStartActivity;
import com.gallefen.example.GameExample;
import com.gallefen.example.GameExample.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.GameApp.class)
public class HotStartSplashTest {

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees only
     * starts since the previous one, or null.
     */
    private static Intent leaveAndComeBack(ActivityController<GameActivity> game) {
        game.pause().stop().restart().resume();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void returningToTheGameShowsOneSplashAtATime() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // The first launch through setup must start no splash; only a return does.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Intent started = leaveAndComeBack(game);
        assertEquals(SplashHotStartActivity.class.getName(), started.getComponent().getClassName());
        // While the first splash has not run, a second return must start nothing.
        assertNull(leaveAndComeBack(game));

        // Built from the recorded intent, so the splash gets the extras the game passed.
        ActivityController<SplashHotStartActivity> splash = Robolectric.buildActivity(SplashHotStartActivity.class, started).setup();
        // 3000 ms matches SplashAd.SHOW_MS, after which the splash activity is expected to be
        // finishing.
        GameExample.idle(3000);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
        // Only once the first splash is destroyed does the next return start another.
        assertEquals(SplashHotStartActivity.class.getName(), leaveAndComeBack(game).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeDisplayGetsTheLandscapeSplash() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        assertEquals(LandSplashHotStartActivity.class.getName(), leaveAndComeBack(game).getComponent().getClassName());
    }
}
