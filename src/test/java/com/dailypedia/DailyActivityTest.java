/*
 * Checks DailyActivity end to end against the bundled markdaily database, and shares
 * resetDatabaseHelper with the other test classes so each builds its helper for its own
 * application.
 */
package com.dailypedia;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cyvirel.twain.daily.R;
import com.db.DataBaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {

    /** Robolectric keeps static state between tests: forget the helper built for an earlier application. */
    public static void resetDatabaseHelper() throws Exception {
        // Reaches the private static _dbHelper by reflection, so renaming that field makes every
        // caller throw NoSuchFieldException.
        Field helper = DataBaseHelper.class.getDeclaredField("_dbHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        MyApplication.total_record = 0;
    }

    @Test
    public void showsEveryBundledQuoteTrimmed() throws Exception {
        resetDatabaseHelper();
        // Must precede building the activity, since its onCreate opens the database by this name.
        MyApplication.getInstance().setDataBaseName_db("markdaily");

        DailyActivity daily = Robolectric.buildActivity(DailyActivity.class).setup().get();

        // The three bundled rows, joined by one blank line.
        assertEquals("The secret of getting ahead is getting started.\n\n"
                        + "Kindness is the language which the deaf can hear and the blind can see.\n\n"
                        + "Courage is resistance to fear, mastery of fear, not absence of fear.",
                ((TextView) daily.findViewById(R.id.quotes)).getText().toString());
    }
}
