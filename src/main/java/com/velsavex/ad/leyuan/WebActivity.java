/*
 * Shows a policy page in its WebView. The page is chosen by the package-name prefix, and links
 * opened from it load in the same WebView.
 */
package com.velsavex.ad.leyuan;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_layout);//关联布局文件
        WebView wv = findViewById(R.id.wv_webview);//得到WebView对象
        // Prefixes are tested in order; a package that matches none falls through to the final
        // loadUrl.
        if(this.getPackageName().startsWith("com.ywhy")){
            wv.loadUrl("https://policy.example/xcx/html/index.html");
        }
        else if(this.getPackageName().startsWith("com.qhwl")){
            wv.loadUrl("https://policy.example/xcx/html/index.html");
        }
        else if(this.getPackageName().startsWith("com.jfwx")){
            wv.loadUrl("https://policy.example/xcx/html/index.html");
        }
        else {
            wv.loadUrl("https://policy.example/xcx/html/index.html");
        }
        // Returning true tells WebView the app handled the URL, and the explicit loadUrl then
        // opens it in place instead of in another app.
        wv.setWebViewClient(new WebViewClient(){//在本WebView中打开链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

}
