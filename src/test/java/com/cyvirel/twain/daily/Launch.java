/*
 * Resolves the manifest's launcher intent, builds each activity from the intent that reached it,
 * and relies on each screen putting its main TextView first in the content frame; a different
 * first child makes the casts throw.
 */
package com.cyvirel.twain.daily;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in Robolectric as a launcher and a person would: opens the launcher activity,
 * taps its control, waits 5 s, follows the intent it started and prints what each screen shows.
 * Run with: mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which would then fail inside
        // start.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(intent);
        View control = content(splash).getChildAt(0);
        System.out.println("Splash shows: " + ((TextView) control).getText());
        control.performClick();
        // Advances the fake main-looper clock so delayed posts, such as the 5000 ms fallback in
        // Splash, get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Robolectric only records started intents, so the next screen must be built by hand from
        // the recorded one.
        Activity daily = start(shadowOf(splash).getNextStartedActivity());
        System.out.println("Daily screen shows:\n" + ((TextView) content(daily).getChildAt(0)).getText());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("-- " + activity.getSimpleName());
        // setup drives create, start, post-create and resume, and makes the window visible.
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    private static ViewGroup content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }
}
