package com.meta.android.mpg.cm.api;

/**
 * Stand-in for the ad SDK's ad callback: what an ad reports while it is shown.
 */
public interface IAdCallback {

    void onAdShow();

    void onAdShowFailed(int code, String msg);

    void onAdClick();

    void onAdClose();

    /**
     * A video ad also reports its end, a skip, the reward and a close that tells whether it was
     * watched.
     */
    interface IVideoIAdCallback extends IAdCallback {

        void onAdComplete();

        void onAdClickSkip();

        void onAdReward();

        void onAdClose(Boolean rewarded);
    }
}
