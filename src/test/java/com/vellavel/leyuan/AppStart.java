/*
 * Launches MainActivity and prints every captured log line, then the text of each shown TextView
 * in the latest dialog, as a look at the start screen rather than a check.
 */
package com.vellavel.leyuan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric (mvn -B test -Dtest=AppStart): launches MainActivity, then
 * prints the log and the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Idles the main looper so posted work has run and logged before printing.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        // On a first launch this is the privacy dialog; with no dialog shown, the null result
        // makes this throw.
        printTexts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first; buttons print too, being TextViews.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
