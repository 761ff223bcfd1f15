/*
 * Adapts MetaAdApi to the IAd interface. doApplication reads this provider's AdConfig and
 * initializes the SDK with its app key. init stores the Context and the IAdListeners that later
 * calls report to, so both must run before any show method. The show methods read placement ids
 * from local config, send request events and pass SDK callbacks on as events and results, and
 * rewarded and full screen video share the videostate flag. gameExit picks an exit ad from local
 * config and asks the user to confirm leaving, and the privacy dialog stores agreement under the
 * local key "ysxy".
 */
package com.velsavex.ad.leyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.meta.android.mpg.cm.api.InitCallback;
import com.velsavex.Local.LocalTools;
import com.velsavex.common.DensityUtil;
import com.velsavex.common.LogUtil;
import com.velsavex.configs.AdConfig;
import com.velsavex.configs.AdEventConfig;
import com.velsavex.jni.JNIHelper;
import com.velsavex.sdk.IAd;
import com.velsavex.sdk.IAdListeners;
import com.velsavex.sdk.ILoginListeners;
import com.velsavex.sdk.IPayListeners;
import com.velsavex.sdk.IShareListeners;

public class  LeYuanAd implements IAd {

    /**
     * Key passed to JNIHelper.getAdConfig in doApplication to select this provider's AdConfig.
     */
    public String name = "LeYuanAd";

    public AdConfig adConfig = null;

    /**
     * Set by init; exitDialog, ysxy and the policy link cast it to Activity, so it must be an
     * Activity whenever those run.
     */
    public Context _app = null;

    /**
     * Receives every ad event and result; it is set only by init and is used without a null check
     * by the show methods.
     */
    public IAdListeners _iAdListeners = null;

    /**
     * True from the request of a rewarded or full screen video until that ad's callbacks reset it;
     * while true, both showVideo and showFullScreenVideo return at once.
     */
    public boolean videostate = false;

    /**
     * Wall-clock millis of the last interstitial that passed the interval check; 0 means none yet,
     * so the first elapsed time is counted from the epoch.
     */
    private long interstitialLastShowtime = 0L;

    private boolean insertVideoIsPlaying=false;

    private boolean isExitGameFullScreen =false;

    private AlertDialog privacyDialog = null;



    @Override
    public void init(Context _act, IPayListeners iPayListeners, IAdListeners iAdListeners, IShareListeners iShareListeners, ILoginListeners iLoginListeners) {
       // Only stores references; the pay, share and login listeners are not kept.
       this._app=_act;
       this._iAdListeners=iAdListeners;

    }

    @Override
    public void doApplication(Context _act) {
        // adConfig must be non-null here, because its app_key is read below without a check.
        adConfig = JNIHelper.getAdConfig(name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName needs API 28, hence the version check; only a process
            // whose name differs from the package name, that is not the main process, gets a
            // suffix.
            String processName = Application.getProcessName();
            if (!_act.getPackageName().equals(processName)) {
                // Secondary processes need their own WebView data directory
                WebView.setDataDirectorySuffix(processName);
            }
        }



        // The cast requires the Context given to doApplication to be the Application itself; the
        // callbacks only log, and onInitialized ignores any message other than "success" and
        // "verification failed".
        MetaAdApi.get().init((Application) _act, adConfig.app_key, new InitCallback() {
            @Override
            public void onInitialized(String msg) {
                if ("success".equals(msg)) {
                    Log.w(JNIHelper.getSdkConfig().adName, "doApplication: \u521d\u59cb\u5316  success");

                    return;
                }
                if ("verification failed".equals(msg)) {
                    Log.w(JNIHelper.getSdkConfig().adName, "doApplication:appkey\u4e0e\u5305\u540d\u4e0d\u5339\u914d \u6216 \u4e0d\u5728\u8054\u8fd0\u72b6\u6001");

                }
            }

            @Override
            public void onInitSuccess() {
                Log.w(JNIHelper.getSdkConfig().adName, "onInitSuccess");
            }

            @Override
            public void onInitFailed(int code, String msg) {
                Log.w(JNIHelper.getSdkConfig().adName, String.format("onInitFailed: code: %1d,  msg: %2s", code, msg));
            }
        });
    }



    @Override
    public void showVideo() {

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "\u8c03\u7528\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a");

        if(videostate){
            return;// a video is already being shown
        }
        // The flag is set before the SDK call, so a second request during the same video is
        // dropped by the check above.
        _iAdListeners.sendEvent(AdEventConfig.key.video_request, AdEventConfig.video_request);
       videostate=true;
        int  video_codeid=JNIHelper.getLocalConfigInt("video_pos_id");


        // Result mapping: onAdReward reports doComplete("Video"), onAdShowFailed and onAdClickSkip
        // report doFail. videostate is cleared on failure and on onAdClose(Boolean), not on the
        // no-argument onAdClose.
        MetaAdApi.get().showVideoAd(video_codeid, new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdShow() {
                _iAdListeners.sendEvent(AdEventConfig.key.video_show_success, AdEventConfig.video_show_success);
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                // Clearing the flag lets the game request another video right after a failure.
                videostate=false;
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "show video>>>>:onAdFailed:" +msg );
                _iAdListeners.sendEvent(AdEventConfig.key.video_request_error, AdEventConfig.video_request_error+"msg="+msg);
                _iAdListeners.doFail("Video", "\u89c6\u9891\u64ad\u653e\u5931\u8d25\uff01");
            }

            @Override
            public void onAdClick() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "show video>>>>:onVideoClick" );
                _iAdListeners.sendEvent(AdEventConfig.key.video_click_success, AdEventConfig.key.video_click_success);
            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdComplete() {

            }

            @Override
            public void onAdClickSkip() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "show video>>>>:onVideoShowSkip");
                // A skip reports failure but leaves videostate set; only the failure or the
                // Boolean close callback clears it.
                _iAdListeners.doFail("Video", "\u89c6\u9891\u672a\u64ad\u653e\u5b8c\u6210,\u8bf7\u770b\u5b8c\u89c6\u9891\uff01");
            }

            @Override
            public void onAdReward() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "show video>>>>:onVideoCompletion");
                _iAdListeners.doComplete("Video");
            }

            @Override
            public void onAdClose(Boolean aBoolean) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "show video>>>>:onVideoClose");
                // This overload, not the no-argument onAdClose, is where a rewarded video clears
                // videostate.
                videostate=false;
            }
        });


    }



    @Override
    public void doDestroy() {
    }

    @Override
    public void doAttachBaseContext(Context _act) {}

    @Override
    public void doNewIntent(Intent _intent) {}

    @Override
    public void doPause() {}

    @Override
    public void doOnLowMemory() {

    }

    @Override
    public void doRestart() {
    }

    @Override
    public void doOnTerminate() {
    }

    @Override
    public void doOnTrimMemory() {
    }

    @Override
    public void doOnConfigurationChanged(Configuration _configuration) {}

    @Override
    public void doResume() {
    }

    @Override
    public void doStart() {
    }

    @Override
    public void doStop() {
    }


    @Override
    public void login(){
    }

    @Override
    public void loginOut() {
    }





    @Override
    public void share() {
    }



    @Override
    public void initNativeBanner() {
    }

    /**
     * Banner calls only log; no banner view is created or removed.
     */
    @Override
    public void hideBanner(String sign) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: \u9690\u85cfBanner\u5e7f\u544a >>>> location=" +sign );

    }

    @Override
    public void showBanner(String sign) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showBanner >>>> " );

    }



    public void initDefaultInterstitialAd() {
    }

    @Override
    public void initNativeInterstitial() {
    }



    @Override
    public void showInterstitial() {

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: ShowInterstitial >>>> \u8c03\u7528\u63d2\u5c4f\u5e7f\u544a" );


        // skip the ad if the configured minimum interval has not passed yet
        if(JNIHelper.isLocalConfigKey("insert_ad_interval_time")){
            long interval_timeS=JNIHelper.getLocalConfigInt("insert_ad_interval_time");
            if(interval_timeS>0){
                // Elapsed whole seconds since the last passing call; e.g. last shown at 100000 ms
                // and now 130500 ms gives 30, so an interval of 45 returns early while an interval
                // of 30 proceeds.
                long played_time=(System.currentTimeMillis()-interstitialLastShowtime)/1000;
                if(played_time<interval_timeS){
                    LogUtil.debug(JNIHelper.getSdkConfig().adName, " \u8c03\u7528\u63d2\u5c4f\u5e7f\u544a\u65f6\u95f4\u672a\u8fbe\u5230\u9650\u5236" );
                    return;
                }
            }
            // The time is recorded once the check passes and before the SDK call, so a failed show
            // still starts a new interval; with no interval key nothing is recorded and every call
            // proceeds.
            interstitialLastShowtime = System.currentTimeMillis();
        }


        _iAdListeners.sendEvent(AdEventConfig.key.intersititial_request, AdEventConfig.key.intersititial_request);


        int  interstitial_codeid=JNIHelper.getLocalConfigInt("intersititia_pos_id");


        // The interstitial callbacks only log; apart from the request event, nothing is reported
        // to _iAdListeners.
        MetaAdApi.get().showInterstitialAd(interstitial_codeid, new IAdCallback() {
            @Override
            public void onAdShow() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: ShowInterstitial >>>> onAdShow" );
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: ShowInterstitial >>>> onAdShowFailed:"+msg );
            }

            @Override
            public void onAdClick() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: ShowInterstitial >>>> onAdClick" );
            }



            @Override
            public void onAdClose() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: ShowInterstitial >>>> onAdClose" );
            }
        });
    }



    @Override
    public void showFullScreenVideo() {

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showFullScreenVideo >>>> \u8c03\u7528\u63d2\u5c4f\u89c6\u9891\u5e7f\u544a" );

        if(videostate){
            return;// a video is already being shown
        }
        // Shares videostate with showVideo, so a full screen video is refused while a rewarded
        // video is showing, and vice versa.
        _iAdListeners.sendEvent(AdEventConfig.key.intersititial_video_request, AdEventConfig.intersititial_video_request);
        videostate=true;
        int  full_screen_code=JNIHelper.getLocalConfigInt("full_screen_video_pos_id");


        // Same SDK call as showVideo with a different placement. It reports no doComplete or
        // doFail, and it clears videostate on failure, on either close, on skip and on reward.
        MetaAdApi.get().showVideoAd(full_screen_code, new IAdCallback.IVideoIAdCallback() {
            @Override
            public void onAdShow() {
                _iAdListeners.sendEvent(AdEventConfig.key.intersititial_video_show_success, AdEventConfig.intersititial_video_show_success);
            }

            @Override
            public void onAdShowFailed(int code, String msg) {
                videostate=false;

                _iAdListeners.sendEvent(AdEventConfig.key.intersititial_video_show_error, AdEventConfig.intersititial_video_show_error+"msg="+msg);

            }

            @Override
            public void onAdClick() {
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "show video>>>>:onVideoClick" );
                _iAdListeners.sendEvent(AdEventConfig.key.intersititial_video_click_success, AdEventConfig.key.intersititial_video_click_success);
            }

            @Override
            public void onAdClose() {
                videostate=false;
            }

            @Override
            public void onAdComplete() {
               Log.d("MetaAdApi","onAdComplete");
            }

            @Override
            public void onAdClickSkip() {

                LogUtil.debug(JNIHelper.getSdkConfig().adName, "show video>>>>:onVideoShowSkip");
                videostate=false;
            }

            @Override
            public void onAdReward() {
                Log.d("MetaAdApi","onAdReward");
                videostate=false;
                LogUtil.debug(JNIHelper.getSdkConfig().adName, "show video>>>>:onVideoCompletion");
            }

            @Override
            public void onAdClose(Boolean aBoolean) {
                videostate=false;
                Log.d("MetaAdApi","onAdClose");
            }
        });

    }

    @Override
    public void showPrivacyAgreement() {
        // Shows the dialog every time, unlike showDialogYsxy, which first checks the stored
        // agreement.
        ysxy();
    }




    @Override
    public void showFloatIcon(int x ,int y) {

    }

    @Override
    public void hideFloatIcon() {

    }

    @Override
    public void gameExit() {

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> \u8c03\u7528\u9000\u51fa\u6e38\u620f" );

        try{
            JNIHelper.getLocalConfigStr("exit_ad");

            // insertVideoIsPlaying is never set true in this class, so only the "exit_ad" config
            // gates this branch.
            if(!JNIHelper.localConfigIsNull("exit_ad")&&!insertVideoIsPlaying){
                // Stores the current time under local key "splash_time" whenever an exit ad is
                // configured, before the ad type is checked.
                LocalTools.setLocalDataLong("splash_time",System.currentTimeMillis());

                // Any value other than 1 or 2 shows neither an ad nor the exit dialog.
                int exitVersion=JNIHelper.getLocalConfigInt("exit_ad");
                // 1: full screen video on exit, 2: interstitial on exit
                switch(exitVersion){
                    case 1:
                        isExitGameFullScreen =true;
                        // exitDialog only posts to the UI thread, so the dialog is built after
                        // this method returns, while the video request goes out immediately.
                        exitDialog();
                        showFullScreenVideo();

                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> \u9000\u51fa\u5f39\u89c6\u9891\u5e7f\u544a");
                        break;
                    case 2:
                        // showInterstitial may return early under its interval limit, yet the exit
                        // dialog is still shown.
                        showInterstitial();
                        exitDialog();
                        LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> \u9000\u51fa\u5f39\u63d2\u5c4f\u5e7f\u544a" );
                        break;

                }

            }
        }catch(Exception ed){
            // Any exception here, including a ClassCastException from exitDialog when _app is not
            // an Activity, is only logged and the exit request ends.
            LogUtil.debug(JNIHelper.getSdkConfig().adName, "gameExit >>>> \u8c03\u7528\u9000\u51fa\u6e38\u620f\u5e7f\u544a---\u5f02\u5e38" );
        }

    }

    /**
     * Posts a two-button dialog on _app's UI thread: the positive button dismisses it and finishes
     * the Activity, and the negative button only dismisses it. The cast runs on the calling
     * thread, so a non-Activity _app throws before anything is posted.
     */
    public void exitDialog(){

        ((Activity)_app).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try{
                    AlertDialog.Builder builder = new AlertDialog.Builder(_app);
                    builder.setMessage("\u786e\u5b9a\u8981\u9000\u51fa\u5417?");
                    builder.setTitle("\u63d0\u793a");
                    builder.setPositiveButton("\u786e\u8ba4", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            ((Activity)_app).finish();
                        }
                    });

                    builder.setNegativeButton("\u53d6\u6d88",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                }catch (Exception ex){
                    // Exceptions while building or showing the dialog are printed and swallowed
                    // inside the posted Runnable, so they never reach gameExit's catch.
                    System.out.println("EOORO >>>>>"+ex.getMessage());
                    ex.printStackTrace();
                }

            }
        });

    }


    public void showNativeBannerAd(int x ,int y) {
        LogUtil.debug(JNIHelper.getSdkConfig().adName, "Native: showNativeBannerAd >>>>  " );

    }

    @Override
    public void showNativeMoreGame() {

    }



    private void initDefaultBannerAd(){
    }

    private void initInterstitialVideo() {

    }

    public void showDefaultBanner() {

        LogUtil.debug(JNIHelper.getSdkConfig().adName, "showDefaultBanner>>>>  " );
    }


    public void showDefaultInterstitialAd(String sign) {

    }



    @Override
    public void gotoMiniGameIntent() {

    }

    @Override
    public void gotoYSIntent() {

    }

    public void showDialogYsxy(){

        // Agreement counts only when the stored value is exactly "true"; any other stored value
        // shows the dialog.
        Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: "+ LocalTools.getLocalDataStr("ysxy").equals("true"));

        // show the privacy dialog until the user has agreed
        if(!LocalTools.getLocalDataStr("ysxy").equals("true")){
            ysxy();
        }

    }





    /**
     * Builds the privacy dialog. _app must be an Activity. The dialog is kept in privacyDialog so
     * the agree button can dismiss it.
     */
    private void ysxy(){


        AlertDialog.Builder builder  = new AlertDialog.Builder(_app);

        LayoutInflater layoutInflater = ((Activity)_app).getLayoutInflater();
        // Inflated with no parent, so the root layout params of ysxy_layout are not applied and
        // the dialog window sizes the view.
        View view = layoutInflater.inflate(R.layout.ysxy_layout, null);
        TextView policyLink = view.findViewById(R.id.text5);
        policyLink.setClickable(true);
        policyLink.setOnClickListener(new OnClickListener()
        {


            @Override
            public void onClick(View view){

                Intent intent = new Intent();
                intent.setClass(((Activity)_app), WebActivity.class);
                ((Activity)_app).startActivity(intent);

                // Opening the policy page also stores agreement, so showDialogYsxy will not show
                // the dialog again even if agree is never pressed; the current dialog stays open.
                LocalTools.setLocalDataStr("ysxy","true");

                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: \u67e5\u770b\u9690\u79c1\u653f\u7b56 ");
            }});





        TextView declineButton = view.findViewById(R.id.dialog_no);
        declineButton.setClickable(true);
        // Declining only shows a toast; nothing is stored and the dialog stays open.
        declineButton.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View view) {
                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: \u4e0d\u540c\u610f\u9690\u79c1\u653f\u7b56 \u9000\u51fa\u6e38\u620f ");

                    Toast toast = Toast.makeText(_app, "\u60a8\u9700\u8981\u9605\u8bfb\u5e76\u540c\u610f\u624d\u53ef\u4ee5\u4f7f\u7528\u672c\u5e94\u7528", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

            }
        });

        TextView agreeButton = view.findViewById(R.id.dialog_yes);
        agreeButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Stores agreement; showDialogYsxy checks it before showing the dialog again.
                LocalTools.setLocalDataStr("ysxy","true");

                if(privacyDialog!=null){
                    privacyDialog.dismiss();

                }

                Log.w(JNIHelper.getSdkConfig().adName, "showDialogYsxy: \u540c\u610f\u9690\u79c1\u653f\u7b56\u7ee7\u7eed\u6e38\u620f ");
            }
        });

        builder.setView(view);

        // show() creates and shows the dialog in one step; privacyDialog is assigned here, before
        // any button can be pressed, so the agree handler can dismiss it.
        privacyDialog = builder.show();
        // In any orientation other than "portrait", the window gets wrap-content width and a
        // height of 320 passed through DensityUtil.dip2px.
        if(!JNIHelper.getSdkConfig().screenOrientation.equals("portrait")){
            privacyDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(_app, 320));
        }
    }





}
