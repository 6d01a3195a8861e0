package com.ralsadex.person.baidu.activity.webcontent;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralsadex.person.baidu.R;
import com.ralsadex.person.baidu.base.BaseActivity;

public class WebContentActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webview;

    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_web);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        webUrl = getIntent().getStringExtra("url");
        if(!webUrl.startsWith("http")){
            webUrl = "http://" + webUrl;
        }
    }

    private void initView() {
        MyWebViewClient myWebViewClient = new MyWebViewClient();
        WebSettings webSettings = webview.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);// 不显示WebView组件本身的缩放提示控件
        // Wide viewport with overview mode lays a page out at its own width and then scales it to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setSupportZoom(false);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);

        webview.setWebViewClient(myWebViewClient);

        //设置WebView背景色为白色
        webview.setBackgroundColor(Color.WHITE);

        webview.loadUrl(webUrl);
        webview.requestFocus();
        //隐藏horizontal滚轮
        webview.setHorizontalScrollBarEnabled(false);
        //隐藏vertical滚轮
        webview.setVerticalScrollBarEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves to the previous page in the WebView history; only when there is none
        // does the activity handle the key and close.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public class MyWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if("yt://close".equals(url)){
                finish();
            }else{
                view.loadUrl(url);
            }
            return true;
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁WebView，并且此activiy也将消失
        webview.destroy();
        webview = null;
    }



}
