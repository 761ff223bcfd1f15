/*
 * Runs the ad jobs under Robolectric from a real app start, driving the LeYuanAd that App built
 * either directly or through the privacy dialog, the back key and interstitial broadcasts. The
 * video viewer is played by calling the callback that MetaAdApi kept. Results are read from the
 * log after idling the main looper: MainActivity's lines for events, rewards and failures, and
 * LeYuanAd's lines for interstitial callbacks.
 */
package com.vellavel.leyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.velsavex.Local.LocalTools;
import com.velsavex.ad.leyuan.LeYuanAd;
import com.velsavex.ad.leyuan.R;
import com.velsavex.ad.leyuan.WebActivity;
import com.velsavex.common.DensityUtil;
import com.velsavex.jni.JNIHelper;

import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 3 to 9, each from the app's start: App readies LeYuanAd, MainActivity is the game's side.
 */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {

    private static final String POLICY_URL = "https://policy.example/xcx/html/index.html";

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Storing ysxy as true first makes the launch skip the privacy dialog, as AppStartTest checks,
     * so it neither blocks nor counts as the latest dialog.
     */
    private static MainActivity launchAgreed() {
        LocalTools.setLocalDataStr("ysxy", "true");
        return launch();
    }

    private static LeYuanAd ad() {
        return ((App) RuntimeEnvironment.getApplication()).ad;
    }

    /**
     * Idles first so posted callbacks have logged before the log is read.
     */
    private static Stream<String> logs(String tag) {
        idle();
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg);
    }

    /**
     * Matches by prefix: "event <key>:" from sendEvent, "<type> rewarded" from doComplete, "<type>
     * failed: " from doFail.
     */
    private static long events(String prefix) {
        return logs("MainActivity").filter(msg -> msg.startsWith(prefix)).count();
    }

    /**
     * Exact match, so "onAdShow" does not also count "onAdShowFailed:..." lines.
     */
    private static long interstitial(String what) {
        return logs("LeYuanAd").filter(("Native: ShowInterstitial >>>> " + what)::equals).count();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends on the action the interstitial receiver is registered for, then idles so the receiver
     * runs before the next send.
     */
    private static void broadcast(int event, String extra) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.velsavex.vellavel.meta.mpg.interstitial.callback")
                .putExtra("callback_event", event).putExtra("callback_extra", extra));
        idle();
    }

    /**
     * Both press and release are needed, since an activity runs onBackPressed on the back key's
     * release after tracking its press.
     */
    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /**
     * Decline toasts and keeps the dialog with ysxy still unset, read as ""; the policy link
     * starts WebActivity and already stores ysxy; only agree closes the dialog.
     */
    @Test
    public void privacyDialogDeclineStaysLinkOpensPolicyAgreeDismisses() {
        MainActivity activity = launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

        dialog.findViewById(R.id.dialog_no).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(dialog.isShowing());
        assertEquals("", LocalTools.getLocalDataStr("ysxy"));

        dialog.findViewById(R.id.text5).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("true", LocalTools.getLocalDataStr("ysxy"));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_yes).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The target is 320dp in pixels, e.g. 320 * 2 + 0.5 truncated to 640 at density 2; the dialog
     * must not have it at first and must once sdkConfig says landscape.
     */
    @Test
    public void privacyDialogIs320dpHighOutsidePortrait() {
        MainActivity activity = launchAgreed();
        int height = DensityUtil.dip2px(activity, 320);
        ad().showPrivacyAgreement();
        assertNotEquals(height, ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes().height);

        JNIHelper.sdkConfig.screenOrientation = "landscape";
        ad().showPrivacyAgreement();
        assertEquals(height, ShadowAlertDialog.getLatestAlertDialog().getWindow().getAttributes().height);
    }

    /**
     * The Intent the link started is replayed into a WebActivity, whose WebView must load
     * POLICY_URL and keep a followed link in the same view, returning true.
     */
    @Test
    public void policyPageLoadsThePolicyAndOpensLinksInside() {
        MainActivity activity = launch();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text5).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        WebView webView = Robolectric.buildActivity(WebActivity.class, started).setup().get().findViewById(R.id.wv_webview);
        assertEquals(POLICY_URL, shadowOf(webView).getLastLoadedUrl());

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://policy.example/terms.html"));
        assertEquals("https://policy.example/terms.html", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Click, reward and skip must give one request, show and click event, one doComplete("Video")
     * and one doFail("Video", ...) for the skip, whose toast is the only one.
     */
    @Test
    public void rewardedVideoReportsEventsRewardAndSkip() {
        launchAgreed();
        ad().showVideo();
        IAdCallback.IVideoIAdCallback viewer = MetaAdApi.get().getVideoCallback();
        viewer.onAdClick();
        viewer.onAdReward();
        viewer.onAdClickSkip();

        assertEquals(1, events("event video_request:"));
        assertEquals(1, events("event video_show_success:"));
        assertEquals(1, events("event video_click_success:"));
        assertEquals(1, events("Video rewarded"));
        assertEquals(1, events("Video failed: "));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * A second showVideo while one is open sends no request; a show failure or a close ends it, so
     * the count reaches three.
     */
    @Test
    public void rewardedVideoIsOneAtATimeUntilFailedOrClosed() {
        launchAgreed();
        ad().showVideo();
        ad().showVideo();
        assertEquals(1, events("event video_request:"));

        MetaAdApi.get().getVideoCallback().onAdShowFailed(30001, "no fill");
        assertEquals(1, events("event video_request_error:"));
        assertTrue(logs("MainActivity").anyMatch(msg -> msg.endsWith("msg=no fill")));
        assertEquals(1, events("Video failed: "));

        ad().showVideo();
        MetaAdApi.get().getVideoCallback().onAdClose(true);
        ad().showVideo();
        assertEquals(3, events("event video_request:"));
    }

    /**
     * Nothing is requested while a rewarded video is open; after its close the full-screen video
     * runs with the intersititial_video keys, and its reward must not reach doComplete.
     */
    @Test
    public void fullScreenVideoWaitsForTheRewardedVideoAndGivesNoReward() {
        launchAgreed();
        ad().showVideo();
        ad().showFullScreenVideo();
        assertEquals(0, events("event intersititial_video_request:"));

        MetaAdApi.get().getVideoCallback().onAdClose(false);
        ad().showFullScreenVideo();
        // MetaAdApi keeps only the last video callback, so this is now the full-screen video's.
        IAdCallback.IVideoIAdCallback viewer = MetaAdApi.get().getVideoCallback();
        viewer.onAdClick();
        viewer.onAdReward();
        viewer.onAdShowFailed(30001, "timeout");

        assertEquals(1, events("event intersititial_video_request:"));
        assertEquals(1, events("event intersititial_video_show_success:"));
        assertEquals(1, events("event intersititial_video_click_success:"));
        assertEquals(1, events("event intersititial_video_show_error:"));
        assertEquals(0, events("Video rewarded"));
    }

    /**
     * Back-to-back calls give one request and one onAdShow, the show coming from the broadcast
     * InterstitialAd.show sends.
     */
    @Test
    public void interstitialIsRequestedAndThrottled() {
        launchAgreed();
        ad().showInterstitial();
        ad().showInterstitial();
        assertEquals(1, events("event intersititial_request:"));
        assertEquals(1, interstitial("onAdShow"));
    }

    @Test
    public void interstitialEventsReachTheCallbackUntilCloseOrShowFailed() throws Exception {
        launchAgreed();
        // Every receiver on the interstitial action must be registered not exported, so only this
        // app's broadcasts reach it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(receiver -> receiver.intentFilter.hasAction("com.velsavex.vellavel.meta.mpg.interstitial.callback"))
                .allMatch(receiver -> receiver.flags == Context.RECEIVER_NOT_EXPORTED));
        ad().showInterstitial();
        // These follow the show that showInterstitial sent; together they must log exactly one
        // click and one close and no further show.
        broadcast(6, null);
        broadcast(2, null);
        broadcast(5, null);
        broadcast(6, null);
        assertEquals(1, interstitial("onAdShow"));
        assertEquals(1, interstitial("onAdClick"));
        assertEquals(1, interstitial("onAdClose"));

        // An interval of 0 lets the next showInterstitial through, where the throttle test's
        // second call was held back.
        JNIHelper.localConfig.put("insert_ad_interval_time", 0);
        ad().showInterstitial();
        // A failed show logs its extra as "onAdShowFailed:expired"; the show broadcast after it is
        // dropped, so onAdShow stays at 2, one per showInterstitial.
        broadcast(3, "expired");
        broadcast(1, null);
        assertEquals(2, interstitial("onAdShow"));
        assertEquals(1, interstitial("onAdShowFailed:expired"));
    }

    @Test
    public void backKeyRunsTheConfiguredGameExit() throws Exception {
        MainActivity activity = launchAgreed();
        // With no exit_ad the back key opens no dialog; launchAgreed keeps the privacy dialog out,
        // so null means none.
        JNIHelper.localConfig.remove("exit_ad");
        pressBack(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // exit_ad 2 requests an interstitial and opens the exit dialog, whose negative button
        // closes it and keeps the activity.
        JNIHelper.localConfig.put("exit_ad", 2);
        pressBack(activity);
        assertEquals(1, events("event intersititial_request:"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // exit_ad 1 requests a full-screen video instead, and the positive button finishes the
        // activity.
        JNIHelper.localConfig.put("exit_ad", 1);
        pressBack(activity);
        assertEquals(1, events("event intersititial_video_request:"));
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }
}
