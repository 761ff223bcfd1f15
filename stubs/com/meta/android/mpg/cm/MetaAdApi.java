package com.meta.android.mpg.cm;

import android.app.Application;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.core.interstitial.InterstitialAd;
import com.meta.android.mpg.cm.util.Logger;

/**
 * Stand-in for the ad SDK's entry point, so that the app runs without the ad service. There is no
 * ad network here: init answers success and checks nothing; a video ad reports its show and is
 * kept, so that whoever plays the viewer reports the rest; an interstitial is shown through the
 * SDK's InterstitialCallbackReceiver, whose broadcasts also carry the viewer's click and close.
 */
public class MetaAdApi {

    private static final MetaAdApi INSTANCE = new MetaAdApi();

    private Application application;

    private IAdCallback.IVideoIAdCallback videoCallback;

    public static MetaAdApi get() {
        return INSTANCE;
    }

    public void init(Application application, String appKey, InitCallback callback) {
        this.application = application;
        Logger.log("MetaAdApi", "init appKey=" + appKey);
        InterstitialAd.register(application);
        callback.onInitialized("success");
    }

    public void showVideoAd(int posId, IAdCallback.IVideoIAdCallback callback) {
        Logger.log("MetaAdApi", "showVideoAd posId=" + posId);
        videoCallback = callback;
        callback.onAdShow();
    }

    /**
     * The callback of the video ad shown last, for the viewer to report reward, skip, close or
     * failure.
     */
    public IAdCallback.IVideoIAdCallback getVideoCallback() {
        return videoCallback;
    }

    public void showInterstitialAd(int posId, IAdCallback callback) {
        Logger.log("MetaAdApi", "showInterstitialAd posId=" + posId);
        InterstitialAd.show(application, callback);
    }
}
