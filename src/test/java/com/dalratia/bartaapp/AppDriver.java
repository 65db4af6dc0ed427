/*
 * Helpers the Robolectric tests share. launch and start bring up MainActivity under a chosen
 * language, page finds a shown tab fragment, and drag and tap send raw touch events. Every helper
 * ends by running the main looper for a while, so posted work and animations finish before the
 * test checks anything.
 */
package com.dalratia.bartaapp;

import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the main screen and drives it by touch, as a user would. */
final class AppDriver {

    static MainActivity start(String language) {
        return launch(language).get();
    }

    static ActivityController<MainActivity> launch(String language) {
        // commit rather than apply, so the language is already written when MainActivity is
        // created and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("language_preference", language).commit();
        // setup() runs the activity through create, start, resume and making it visible.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        return controller;
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        // Returns the first fragment of the requested type. An AssertionError fails the test when
        // the page is not attached.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(fragment))
                return (T) fragment;
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Presses at (x, y), moves by (dx, dy) in ten steps and lifts, then lets animations end. */
    static void drag(View view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The moves are 30 ms apart and spread evenly. With dx = 2, step 5 is at x + 1, and step
        // 10 reaches x + dx, where the finger is lifted at 330 ms.
        for (int step = 1; step <= 10; step++)
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 30, MotionEvent.ACTION_MOVE,
                    x + dx * step / 10, y + dy * step / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle(1000);
    }

    static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        // (1, 1) is in the view's own coordinates, just inside its top-left corner. The press is
        // released 50 ms later, which is short enough to count as a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
    }
}
