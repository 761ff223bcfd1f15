/*
 * Declares what the game calls on one ad channel: setup with its listeners, relays of the app and
 * activity lifecycle, login and share, banners by sign, interstitials, rewarded and full-screen
 * videos, a floating icon, the privacy dialog and the game exit.
 */
package com.velsavex.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * One ad channel of the app's SDK layer: the game calls it for its lifecycle, its ads and its
 * dialogs.
 */
public interface IAd {

    /**
     * MainActivity passes itself as the ad listener and null for the other three.
     */
    void init(Context _act, IPayListeners iPayListeners, IAdListeners iAdListeners, IShareListeners iShareListeners, ILoginListeners iLoginListeners);

    /**
     * App calls this in its onCreate, before any activity exists.
     */
    void doApplication(Context _act);

    void doAttachBaseContext(Context _act);

    void doNewIntent(Intent _intent);

    void doOnConfigurationChanged(Configuration _configuration);

    void doStart();

    void doResume();

    void doPause();

    void doStop();

    void doRestart();

    void doDestroy();

    void doOnLowMemory();

    void doOnTrimMemory();

    void doOnTerminate();

    void login();

    void loginOut();

    void share();

    void initNativeBanner();

    void showBanner(String sign);

    void hideBanner(String sign);

    void initNativeInterstitial();

    void showInterstitial();

    void showVideo();

    void showFullScreenVideo();

    void showPrivacyAgreement();

    void showFloatIcon(int x, int y);

    void hideFloatIcon();

    void gameExit();

    void showNativeMoreGame();

    void gotoMiniGameIntent();

    void gotoYSIntent();
}
