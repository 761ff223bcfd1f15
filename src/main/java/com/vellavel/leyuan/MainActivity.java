package com.vellavel.leyuan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.velsavex.ad.leyuan.LeYuanAd;
import com.velsavex.common.LogUtil;
import com.velsavex.sdk.IAdListeners;

/**
 * The launcher: the game's side of the ad channel. It hands itself to the channel, shows the
 * privacy dialog and sends the back key to the game exit.
 */
public class MainActivity extends Activity implements IAdListeners {

    private static final String TAG = "MainActivity";

    private LeYuanAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The App's onCreate has run before any activity starts, so this is the instance it
        // created.
        ad = ((App) getApplication()).ad;
        // This activity is the only listener passed in. Pay, share and login get null.
        ad.init(this, null, this, null, null);
        ad.showDialogYsxy();
    }

    /**
     * super is not called, so the back key never closes the activity by itself. gameExit decides.
     */
    @Override
    public void onBackPressed() {
        ad.gameExit();
    }

    @Override
    public void sendEvent(String key, String value) {
        // AdJobsTest counts events by the "event <key>:" start of this line, so keep the format.
        LogUtil.debug(TAG, "event " + key + ": " + value);
    }

    @Override
    public void doFail(String type, String msg) {
        // Tests match "<type> failed: " and expect exactly one toast per failure.
        LogUtil.debug(TAG, type + " failed: " + msg);
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void doComplete(String type) {
        LogUtil.debug(TAG, type + " rewarded");
    }
}
