package com.vellavel.leyuan;

import android.app.Application;

import com.velsavex.Local.LocalTools;
import com.velsavex.ad.leyuan.LeYuanAd;
import com.velsavex.jni.JNIHelper;
import com.zenbevio.xs.ExitHelper;

/**
 * The app's start: reads the config, readies the local data and the ad channel.
 */
public class App extends Application {

    public LeYuanAd ad;

    @Override
    public void onCreate() {
        super.onCreate();
        // JNIHelper.init runs first because it throws IllegalStateException when
        // assets/config.json cannot be read or lacks a required key, which stops the app here.
        JNIHelper.init(this);
        LocalTools.init(this);
        ExitHelper.init(this);
        // Created after the config and LocalTools are ready. MainActivity takes this same instance
        // from the App.
        ad = new LeYuanAd();
        ad.doApplication(this);
    }
}
