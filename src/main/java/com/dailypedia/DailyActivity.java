/*
 * Shows the loaded quotes: onCreate inflates the daily layout, has DataBaseHelper fill the shared
 * MyApplication.item_details list, then joins its rows into the quotes view with a blank line
 * between each.
 */
package com.dailypedia;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvirel.twain.daily.R;
import com.db.DataBaseHelper;

/**
 * The daily screen: loads the quotes through DataBaseHelper and shows them one after another.
 */
public class DailyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily);
        DataBaseHelper.getInstance(this).opendatabase();
        TextView quotes = findViewById(R.id.quotes);
        quotes.setText(TextUtils.join("\n\n", MyApplication.item_details));
    }
}
