/*
 * Pins DataBaseHelper's copy and read rules: each start resets the singleton, stores the settings
 * and builds a helper, and opendatabase reloads the shared lists. The tests show the bundled file
 * is kept while the version name stays the same, copied again when it grows as a float, and copied
 * on every start when the name does not parse as one.
 */
package com.db;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dailypedia.DailyActivityTest;
import com.dailypedia.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSQLiteConnection;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {
    private static final String FIRST_QUOTE = "The secret of getting ahead is getting started.";

    private final Context context = RuntimeEnvironment.getApplication();

    /** A fresh start of the app: Splash has stored its settings and the helper is built anew. */
    private DataBaseHelper start(boolean hasCategory) throws Exception {
        DailyActivityTest.resetDatabaseHelper();
        MyApplication.getInstance().setDataBaseName_db("markdaily");
        MyApplication.getInstance().setHasCategory(hasCategory);
        return DataBaseHelper.getInstance(context);
    }

    /**
     * Changes the versionName the package manager reports, which the helper compares when deciding
     * whether to copy the file.
     */
    private void setVersionName(String versionName) {
        shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).versionName = versionName;
    }

    /**
     * Returns the number of rows changed; 1 means the row with Item_ID 1 exists in the copied
     * file.
     */
    private int changeFirstQuote(DataBaseHelper helper) {
        ContentValues values = new ContentValues();
        values.put("Item_txt", "Changed");
        return helper.update(DataBaseHelper.DATABASE_TABLE_PEDIA, values, "Item_ID = ?", new String[]{"1"});
    }

    /**
     * Throws IndexOutOfBoundsException if opendatabase loaded no rows.
     */
    private String firstQuote(DataBaseHelper helper) {
        helper.opendatabase();
        return MyApplication.item_details.get(0);
    }

    @Test
    public void updateChangesTheFileThatOpenDatabaseReadsAndOpenDatabaseCountsTheRows() throws Exception {
        DataBaseHelper helper = start(false);

        assertEquals(1, changeFirstQuote(helper));
        assertEquals("Changed", firstQuote(helper));
        assertEquals(3, MyApplication.total_record);
        assertEquals(3, MyApplication.item_details.size());
    }

    @Test
    public void firstStartWithAWriteAheadLogShowsTheCopiedQuotes() throws Exception {
        // Devices open databases with a write-ahead log; Robolectric's default keeps the journal in memory.
        ShadowSQLiteConnection.setDefaultJournalMode("WAL");

        assertEquals(FIRST_QUOTE, firstQuote(start(false)));
        assertEquals(3, MyApplication.total_record);
    }

    @Test
    public void keepsTheFileForTheSameVersionAndRecopiesItWhenTheVersionGrows() throws Exception {
        DataBaseHelper first = start(false);
        changeFirstQuote(first);
        // Closed before the next start so the new helper opens the file afresh.
        first.close();
        DataBaseHelper sameVersion = start(false);
        assertEquals("Changed", firstQuote(sameVersion));
        sameVersion.close();

        setVersionName("1.1");
        // A larger version name replaces the changed file with the bundled one.
        assertEquals(FIRST_QUOTE, firstQuote(start(false)));
    }

    @Test
    public void recopiesOnEveryStartWhenTheVersionNameIsNotAFloat() throws Exception {
        // 1.0.1 does not parse as a float, so the copy runs on every start and the change is lost.
        setVersionName("1.0.1");
        DataBaseHelper first = start(false);
        changeFirstQuote(first);
        first.close();

        assertEquals(FIRST_QUOTE, firstQuote(start(false)));
    }

    @Test
    public void withCategoriesTheTableHasItemCatAndGetDataKeepsBothListsInStep() throws Exception {
        DataBaseHelper helper = start(true);
        // A null path gives an in-memory database, so onCreate's table can be checked without
        // touching the copied file.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        helper.onCreate(db);
        // getData trims padding and newlines: " Wit \n" becomes "Wit" and " Humour " becomes
        // "Humour".
        db.execSQL("insert into Pediadaily (Item_txt, Item_Cat) values (?, ?)", new Object[]{" Wit \n", " Humour "});
        db.execSQL("insert into Pediadaily (Item_txt, Item_Cat) values (?, ?)", new Object[]{"Truth", "Life"});

        helper.getData(db.rawQuery("select * from Pediadaily", null));

        assertEquals(Arrays.asList("Wit", "Truth"), MyApplication.item_details);
        assertEquals(Arrays.asList("Humour", "Life"), MyApplication.getInstance().item_cats);
    }
}
