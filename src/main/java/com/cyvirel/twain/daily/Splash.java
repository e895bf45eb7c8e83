/*
 * Splash screen that loads the app's fixed settings into the shared MyApplication object, then
 * decides whether to fetch a full-screen interstitial ad before moving on to DailyActivity.
 * onCreate posts message 0 to mHandler; case 0 stores the settings and posts message 1, which
 * checks a launch counter in shared preferences and may start loading the ad. Tapping the view
 * calls onViewQuote, which shows a progress dialog and posts message 2 as a 5-second fallback that
 * opens DailyActivity. cancelProgressBar also removes that pending message, so once the ad opens,
 * only the ad's close callback moves on to the next screen.
 */
package com.cyvirel.twain.daily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.dailypedia.DailyActivity;
import com.dailypedia.MyApplication;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Splash extends Activity {
    private MyApplication myApplication;

    private boolean isHasCategory = false;// for categories
    private String top_title = "Mark Twain";

    private final String MasterName = "Mark Twain says";
    private String dataBaseName = "markdaily";
    private  int masterImageAray[] = {
            R.drawable.daily, R.drawable.daily1,
            R.drawable.daily2
    };
    private int app_icon = R.drawable.launch_icon;

    private int ringtone_file = R.raw.chinese_music;
    private String rate_googlePLay_msg = "Rate Mark Twain Daily now on Google Play Store.";
    private String share_msg = "Share Mark Twain Daily with your fellow devotees!";
    private final String about_master = "For years Mark Twain has spoken to a worldwide audience on timeless issues such as meditation, freedom, love, happiness, and enlightenment.";

    private final String adUnitId = "YOUR_BANNER_AD_UNIT_ID";
    private final String adUnitFscreen = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private InterstitialAd interstitial;
    private boolean isNextActvityCalled;
    private boolean IsSubscriptionDone;

    // In App Billing
    private String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    private String inApp_productId = "make_ad_free_mark";

    // Handler method
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    try {
                        // Joins the drawable ids into one string with a comma after each, so three
                        // ids a, b, c give "a,b,c," with a trailing comma.
                        StringBuffer imageName = new StringBuffer();
                        int len = masterImageAray.length;
                        for (int in = 0; in < len; in++)
                            imageName.append(masterImageAray[in] + ",");

                        myApplication.setDataBaseName_db(dataBaseName);
                        myApplication.setAdUnitId(adUnitId);
                        myApplication.setMastername(MasterName);
                        myApplication.setAbout_master(about_master);
                        myApplication.setHasCategory(isHasCategory);
                        myApplication.setApp_icon(app_icon);
                        myApplication.setTop_title(top_title);
                        myApplication.setMusic_raw(ringtone_file);
                        myApplication.setMasterImgNames(imageName.toString());
                        myApplication.setRateGooglePlay_msg(rate_googlePLay_msg);
                        myApplication.setShare_msg(share_msg);

                        myApplication.setArrow_left_image(R.drawable.arrow_left);
                        myApplication.setArrow_right_image(R.drawable.arrow_right);

                        myApplication.setIn_app_billPublicKey(base64EncodedPublicKey);
                        myApplication.setIn_app_productsId(inApp_productId);

                    } catch (Exception e) {
                        Log.e("", "exception :" + e);
                        e.printStackTrace();
                    }
                    // Runs only after case 0 has finished, so the ad decision sees the settings
                    // already stored.
                    mHandler.sendEmptyMessageDelayed(1, 0);
                    break;

                case 1:
                    // The counter defaults to 1 on first launch, so that launch takes the else
                    // branch and raises it to 2; every later launch reads 2 and loads the ad
                    // unless a subscription is recorded. A subscribed user with a counter of 2
                    // matches neither branch, so nothing happens.
                    int isShowFSAd = myApplication.getSharedPreferences().getInt("isShowFulScreenAd", 1);
                    if (!IsSubscriptionDone && isShowFSAd > 1) {
                        disFullScreenAd();
                    } else if (isShowFSAd < 2) {
                        myApplication.getEditor().putInt("isShowFulScreenAd", ++isShowFSAd);
                        myApplication.getEditor().commit();
                    }
                    break;

                case 2:
                    cancelProgressBar();
                    displayToast("Load Next Screen: " + isNextActvityCalled);

                    // cancelProgressBar above has already removed any other queued message 2, so
                    // the screen is started only once from here.
                    isNextActvityCalled = true;
                    Intent inti = new Intent(Splash.this, DailyActivity.class);
                    inti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inti);
                    finish();

                    break;
            }
        }
    };

    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);
        myApplication = MyApplication.getInstance();
        SharedPreferences shp = myApplication.getSharedPreferences();
        // Read once at creation; the ad checks in case 1, onViewQuote and onAdLoaded all use this
        // cached value.
        IsSubscriptionDone = shp.getBoolean("IsSubscriptionDone", false);

        // The 100 ms delay lets onCreate return and the layout show before the settings are
        // stored.
        mHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        displayToast("onUserLeaveHint");
        // Also removes the pending message 2, so leaving the app stops the timed jump to the next
        // screen.
        cancelProgressBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when the view is tapped. If the ad is already loaded it is shown right away;
     * otherwise the 5-second message opens the next screen, unless onAdLoaded shows the ad while
     * the dialog is still up.
     */
    public void onViewQuote(View view) {
        mHandler.sendEmptyMessageDelayed(2, 5000);
        progressBar();
        if ((interstitial != null) && interstitial.isLoaded() && !IsSubscriptionDone) {
            interstitial.show();
        }

    }

    @Override
    public void onBackPressed() {

    }

    private void progressBar() {
        try {
            mProgressDialog = ProgressDialog.show(Splash.this, "", "", true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);

        } catch (Exception e) {
            Log.e("", "exception :" + e);
            e.printStackTrace();
        }
    }

    private void cancelProgressBar() {
        try {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
            // Removing message 2 here means every path that closes the dialog also cancels the
            // timed navigation. Once the ad is showing, onAdClosed becomes the only route to
            // DailyActivity.
            mHandler.removeMessages(2); // 2 - to start new activity
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isNextActvityCalled = true;
    }

    /**
     * Creates a new interstitial and starts loading it. The listener decides when it is shown and
     * moves to DailyActivity once it closes.
     */
    private void disFullScreenAd() {

        try {
            interstitial = new InterstitialAd(Splash.this);
            interstitial.setAdUnitId(adUnitFscreen);

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    displayToast("onAdLoaded");
                    // A non-null dialog means the user has already tapped and is waiting. The ad
                    // is shown at once in place of the timed move; if the user has not tapped yet,
                    // onViewQuote shows it later.
                    if (!IsSubscriptionDone && mProgressDialog != null) {
                        cancelProgressBar();
                        interstitial.show();
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    isNextActvityCalled = true;

                    Intent inti = new Intent(Splash.this, DailyActivity.class);
                    inti.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(inti);
                    finish();
                    displayToast("onAdClosed " + isNextActvityCalled);
                }

                @Override
                public void onAdLeftApplication() {
                    displayToast("onAdLeftApplication");
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    displayToast("onAdOpened");
                    // Cancels the pending message 2 so the activity cannot switch screens beneath
                    // the ad.
                    cancelProgressBar();
                    super.onAdOpened();
                }
            });

        } catch (Exception e) {
            Log.e("", "exception :" + e);
            e.printStackTrace();
        }

    }

    private void displayToast(String msg) {
    }
}
