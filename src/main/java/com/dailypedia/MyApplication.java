/*
 * Process-wide holder: onCreate records the one instance and opens the package-named preferences,
 * while static lists carry the rows DataBaseHelper reads so any screen can use them. Settings are
 * plain fields set one by one, and nothing here checks or persists them.
 */
package com.dailypedia;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Holds the settings that Splash stores, the app's preferences and the rows that DataBaseHelper loads.
 */
public class MyApplication extends Application {
    /**
     * Set only in onCreate, so getInstance returns null if called before the application has been
     * created.
     */
    private static MyApplication instance;

    /**
     * Row count that DataBaseHelper.opendatabase sets; the tests read 3 after opening the bundled
     * data and reset it to 0 between runs.
     */
    public static int total_record;
    /**
     * Static, so it outlives any activity and, under Robolectric, each test; getData fills it with
     * trimmed quote text.
     */
    public static ArrayList<String> item_details;
    /**
     * Filled beside item_details when categories are on, one entry per row, so index i of both
     * lists names the same row.
     */
    public ArrayList<String> item_cats;

    private SharedPreferences preferences;
    /**
     * One shared Editor made at start; changes through it take effect only after commit or apply.
     */
    private SharedPreferences.Editor editor;

    private String dataBaseName;
    private boolean hasCategory;
    private String adUnitId;
    private String mastername;
    private String about_master;
    private int app_icon;
    private String top_title;
    private int music_raw;
    private String masterImgNames;
    private String rateGooglePlay_msg;
    private String share_msg;
    private int arrow_left_image;
    private int arrow_right_image;
    private String in_app_billPublicKey;
    private String in_app_productsId;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Named after the package and private to the app, so every caller of getSharedPreferences
        // sees the same file.
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    public String getDataBaseName() {
        return dataBaseName;
    }

    public void setDataBaseName_db(String dataBaseName) {
        this.dataBaseName = dataBaseName;
    }

    public boolean isHasCategory() {
        return hasCategory;
    }

    public void setHasCategory(boolean hasCategory) {
        this.hasCategory = hasCategory;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setMastername(String mastername) {
        this.mastername = mastername;
    }

    public void setAbout_master(String about_master) {
        this.about_master = about_master;
    }

    public void setApp_icon(int app_icon) {
        this.app_icon = app_icon;
    }

    public void setTop_title(String top_title) {
        this.top_title = top_title;
    }

    public void setMusic_raw(int music_raw) {
        this.music_raw = music_raw;
    }

    public void setMasterImgNames(String masterImgNames) {
        this.masterImgNames = masterImgNames;
    }

    public void setRateGooglePlay_msg(String rateGooglePlay_msg) {
        this.rateGooglePlay_msg = rateGooglePlay_msg;
    }

    public void setShare_msg(String share_msg) {
        this.share_msg = share_msg;
    }

    public void setArrow_left_image(int arrow_left_image) {
        this.arrow_left_image = arrow_left_image;
    }

    public void setArrow_right_image(int arrow_right_image) {
        this.arrow_right_image = arrow_right_image;
    }

    public void setIn_app_billPublicKey(String in_app_billPublicKey) {
        this.in_app_billPublicKey = in_app_billPublicKey;
    }

    public void setIn_app_productsId(String in_app_productsId) {
        this.in_app_productsId = in_app_productsId;
    }
}
