/*
 * Relays interstitial ad events, which arrive as broadcasts scoped to this app's package, to one
 * IAdCallback held by a process-wide singleton. A caller registers the receiver with a Context and
 * sets the callback. onReceive maps the integer "callback_event" extra to show, show-failed, click
 * and close calls. It drops the callback after a failure or close, so each callback serves a
 * single ad display.
 */
package com.meta.android.mpg.cm.core.interstitial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.util.Logger;

final class InterstitialCallbackReceiver extends BroadcastReceiver {

    private InterstitialCallbackReceiver(){
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization makes that creation thread-safe without locking.
     */
    private static class SingletonHolder{
        private static final InterstitialCallbackReceiver INSTANCE = new InterstitialCallbackReceiver();
    }

    private IntentFilter createFilter(String packagename){
        // The action is the package name plus a fixed suffix, so for package "a.b" it is
        // "a.b.mpg.interstitial.callback" and each app listens only on its own action.
        return new IntentFilter(String.format("%s.mpg.interstitial.callback", packagename));
    }

    public static InterstitialCallbackReceiver getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private IAdCallback callback;

    private void clearCallback(){
        callback = null;
    }

    public void register(Context context){
        if(context == null){
            return;
        }
        // Each call registers the same instance again and nothing here unregisters it, so repeated
        // calls can deliver each broadcast more than once.
        // Not exported: broadcasts from other apps must not reach the callback. Before Android 13
        // a signature permission held only by this app does the same.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            context.registerReceiver(this, createFilter(context.getPackageName()), Context.RECEIVER_NOT_EXPORTED);
        }else{
            context.registerReceiver(this, createFilter(context.getPackageName()), context.getPackageName() + ".mpg.permission.INTERSTITIAL_CALLBACK", null);
        }
    }

    void setCallback(IAdCallback callback){
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, and codes with no case (such as 0, 2 or 4) fall through the
        // switch, so those broadcasts are ignored.
        switch(intent.getIntExtra("callback_event", 0)){
            case 1:
                Logger.log("InterstitialAdCall", "onShow");
                if(callback != null){
                    callback.onAdShow();
                }
                break;
            case 3:
                String extra = intent.getStringExtra("callback_extra");
                Logger.log("InterstitialAdCall", String.format("onShowFail %1s", extra));
                if(callback != null){
                    // The failure is reported with the fixed code 30008 and the broadcast's
                    // "callback_extra" text, which is null when the extra is absent.
                    callback.onAdShowFailed(30008, extra);
                }
                // After a show failure or close, later events for the same ad reach no callback
                // until setCallback is called again.
                clearCallback();
                break;
            case 6:
                Logger.log("InterstitialAdCall", "onAdClick");
                if(callback != null){
                    callback.onAdClick();
                }
                break;
            case 5:
                Logger.log("InterstitialAdCall", "onAdClose");
                if(callback != null){
                    callback.onAdClose();
                }
                clearCallback();
                break;
        }
    }
}
