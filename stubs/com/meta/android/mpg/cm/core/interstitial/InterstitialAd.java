package com.meta.android.mpg.cm.core.interstitial;

import android.content.Context;
import android.content.Intent;

import com.meta.android.mpg.cm.api.IAdCallback;

/**
 * Stand-in for the ad SDK's interstitial viewer: it hands the callback to the SDK's
 * InterstitialCallbackReceiver and broadcasts the show (callback_event 1) on the receiver's action.
 */
public final class InterstitialAd {

    public static void register(Context context) {
        InterstitialCallbackReceiver.getInstance().register(context);
    }

    public static void show(Context context, IAdCallback callback) {
        InterstitialCallbackReceiver.getInstance().setCallback(callback);
        Intent intent = new Intent(context.getPackageName() + ".mpg.interstitial.callback");
        intent.setPackage(context.getPackageName());
        intent.putExtra("callback_event", 1);
        context.sendBroadcast(intent);
    }
}
