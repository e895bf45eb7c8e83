/*
 * Exercises Splash's two routes to DailyActivity under the paused main looper: a fallback that
 * fires 5000 ms after the tap, and an interstitial shown on tap or on arrival. The stored
 * isShowFulScreenAd value picks the route: when it is absent (first launch) no ad is loaded and
 * Splash stores 2; when it is 2 an ad is loaded, unless IsSubscriptionDone is set.
 */
package com.cyvirel.twain.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.dailypedia.DailyActivity;
import com.dailypedia.DailyActivityTest;
import com.dailypedia.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Paused looper: nothing posted runs until idleFor moves the clock.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private SharedPreferences preferences() {
        return MyApplication.getInstance().getSharedPreferences();
    }

    private static void tap(Splash splash) {
        ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0).performClick();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a later null check proves there was
     * no second start.
     */
    private static Intent dailyStartedBy(Splash splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DailyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void firstLaunchStoresSettingsAndOpensDailyAfterTheFallback() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        tap(splash);
        // 4900 ms then 100 ms brackets the fallback: nothing has started just before 5000 ms, and
        // DailyActivity starts exactly at it.
        looper.idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(2, preferences().getInt("isShowFulScreenAd", 1));

        looper.idleFor(Duration.ofMillis(100));
        Intent next = dailyStartedBy(splash);
        // The helper singleton would still hold the previous test's application, so it is cleared
        // before DailyActivity opens the database.
        DailyActivityTest.resetDatabaseHelper();
        Robolectric.buildActivity(DailyActivity.class, next).setup();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("markdaily").exists());
    }

    @Test
    public void laterLaunchShowsTheLoadedAdOnTapAndOpensDailyWhenItCloses() {
        preferences().edit().putInt("isShowFulScreenAd", 2).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Runs the posted load callback; there has been no tap yet, so nothing is started.
        looper.idleFor(Duration.ofMillis(100));
        assertNull(shadowOf(splash).getNextStartedActivity());

        tap(splash);
        dailyStartedBy(splash);
        // A further five seconds start nothing more, so the fallback does not also fire after the
        // ad closes.
        looper.idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void tapBeforeTheAdArrivesShowsItOnArrival() {
        preferences().edit().putInt("isShowFulScreenAd", 2).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        tap(splash);
        // The tap comes before the posted load callback runs; idling delivers onAdLoaded, which
        // shows the ad and so starts DailyActivity.
        looper.idleFor(Duration.ofMillis(100));
        dailyStartedBy(splash);
    }

    @Test
    public void subscriptionLoadsNoAdAndFallsBack() {
        // With the subscription flag set no ad is loaded, so the tap falls back after the full
        // 5000 ms.
        preferences().edit().putInt("isShowFulScreenAd", 2).putBoolean("IsSubscriptionDone", true).commit();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        tap(splash);
        looper.idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        looper.idleFor(Duration.ofMillis(100));
        dailyStartedBy(splash);
    }

    @Test
    public void backIsIgnoredAndLeavingCancelsTheFallback() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(splash.isFinishing());

        tap(splash);
        // Sends onUserLeaveHint; after that the fallback never fires, even ten seconds on.
        controller.userLeaving();
        looper.idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
