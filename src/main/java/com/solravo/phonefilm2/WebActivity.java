/*
 * Shows a web page in AgentWeb inside container, loading the address held in h5Agreement, with
 * titleText as the bar title. Both fields come from the launching Intent through
 * WebActivity$$ARouter$$Autowired. initView registers the activity in activityStack, builds
 * AgentWeb and starts the load, and then configWebSettings changes the created WebView's settings.
 * initListeners sets the title and a home button that finishes every stacked activity.
 */
package com.solravo.phonefilm2;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

@Route(path = "/app/Web")
public class WebActivity extends BaseActivity {

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.container)
    public LinearLayout container;
    @Autowired(name = "titleStr")
    public String titleText;
    @Autowired(name = "h5_xieyi")
    public String h5Agreement;
    private AgentWeb agentWeb;


    /**
     * <p>
     * 初始化 websetting
     */
    private void configWebSettings() {
        // Runs after go(h5Agreement) in initView, so these settings are applied after the load
        // call.
        WebSettings webSettings = agentWeb.getWebCreator().getWebView().getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // No HTTP cache and no app cache, so each load is fetched again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
    }


    /**
     * 加载html超文本数据
     *
     * @param bodyData html body 数据
     */
    private void loadHtmlData(String bodyData) {
        // Wraps the body fragment in a page with a fixed device-width viewport and a style that
        // scales images down to the page width.
        bodyData = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>" +
                "html{padding:0px;} img{max-width:100%;height:auto;}" +
                "</style></head><body>" +
                bodyData +
                "</body></html>";
        // A null base URL is passed, and the content is given as UTF-8 HTML.
        agentWeb.getUrlLoader().loadDataWithBaseURL(null, bodyData, "text/html", "UTF-8", null);
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);

        super.onDestroy();
        // Also removed from MyApp's own tracking, after super.onDestroy has run.
        MyApp.removeActivity(this);
    }

    @Override
    public void initListeners() {

        // An empty or null titleText keeps whatever text the title bar already has.
        if (!TextUtils.isEmpty(titleText)) {
            title.setCenterText(titleText);
        }
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(v -> {
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });


    }

    @Override
    public void initView(Bundle savedInstanceState) {
        MainActivity.activityStack.add(this);


        // The WebView fills container (-1 is MATCH_PARENT in both dimensions), uses the strict
        // security check and DISALLOW for opening other pages, and starts loading h5Agreement at
        // once.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb()
                .ready()
                .go(h5Agreement);
        configWebSettings();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }


}
