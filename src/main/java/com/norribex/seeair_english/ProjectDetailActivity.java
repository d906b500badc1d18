/*
 * Shows a web page in a WebView, using the URL passed in the launching intent's "url" extra, and
 * shows a loading dialog while each page loads. onCreate reads the URL, sets up the WebView and
 * picks a cache mode from the network state. It then attaches a client that shows the dialog when
 * a page starts and dismisses it when the page finishes or fails, and finally loads the page.
 * Tapping the back text view closes the screen through the normal back handling.
 */
package com.norribex.seeair_english;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norribex.ui.dialog.LoadingDialog;
import com.norribex.util.NetWorkUtil;

public class ProjectDetailActivity extends BaseActivity {
    @BindView(R.id.id_project_detail_wv)
    WebView wv;
    @BindView(R.id.login_cancel)
    TextView back;

    /**
     * Stays null when the intent carries no "url" extra, and is passed to loadUrl as it is.
     */
    private  String htmlUrl;
    private LoadingDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail_layout);
        ButterKnife.bind(this);

        if (getIntent() != null && getIntent().hasExtra("url")){
            htmlUrl = getIntent().getStringExtra("url");
        }
        // Created before the client is attached, because the page start, finish and error
        // callbacks all use it.
        mDialog = new LoadingDialog(this);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setUseWideViewPort(true);//将图片调整到适合webivew的大小
        wv.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        wv.getSettings().setDomStorageEnabled(true);



        // When offline, cached copies are used even if they have expired, and the network is tried
        // only when nothing is cached. When online, the usual HTTP cache rules apply.
        if (NetWorkUtil.isNetworkAvailable(this)){//有网络
            wv. getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 按照缓存的方式来加载
        }else {//无网络
            wv. getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        wv.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mDialog.dismiss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mDialog.dismiss();
            }

            // Returning false lets this WebView load every link itself instead of handing the link
            // to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
       wv.loadUrl(htmlUrl);
    }

    @OnClick({ R.id.login_cancel})
    public void onProjectClick(View view){
        switch (view.getId()){

            case R.id.login_cancel:
                onBackPressed();
                break;
        }
    }
}
