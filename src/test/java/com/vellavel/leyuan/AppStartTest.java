/*
 * Checks the app start: the config's app key reaching MetaAdApi.init, and the privacy dialog shown
 * on launch until ysxy is stored as true.
 */
package com.vellavel.leyuan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.velsavex.Local.LocalTools;
import com.velsavex.ad.leyuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Nothing is launched: Robolectric creates App before each test, so these lines come from the
     * app start without any activity.
     */
    @Test
    public void startHandsTheConfigAppKeyToMetaAdApi() {
        assertTrue(ShadowLog.getLogsForTag("MetaAdApi").stream()
                .anyMatch(item -> item.msg.equals("init appKey=leyuan-demo-app-key")));
        assertTrue(ShadowLog.getLogsForTag("LeYuanAd").stream()
                .anyMatch(item -> item.msg.endsWith("success")));
    }

    @Test
    public void launchShowsThePrivacyDialogUntilAgreed() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.text5));

        // Reset forgets the first dialog, so the null check covers only the second launch.
        ShadowAlertDialog.reset();
        LocalTools.setLocalDataStr("ysxy", "true");
        Robolectric.buildActivity(MainActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
