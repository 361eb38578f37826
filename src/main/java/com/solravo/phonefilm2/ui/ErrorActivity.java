/*
 * Shows a two-column grid of error entries fetched from the server and submits the tapped entry,
 * with its product id, back through the API. initData starts the fetch; its success callback
 * refills errorList and posts message 1 to the handler built in initView, and that handler builds
 * the adapter. Clicks go from the adapter to onErrorItemClick and then submitError, which reports
 * the outcome by toast. onDestroy nulls the list and handler so a callback arriving later stops
 * early instead of touching them.
 */
package com.solravo.phonefilm2.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.Error;
import com.solravo.phonefilm2.net.bean.ErrorBean;
import com.zh.common.base.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import app.common.core.http.ApiSubscriber;
import app.net.api.ApiClient;
import app.ui.adapter.ErrorAdapter;
import app.ui.sticker.DividerItemDecoration2;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误列表页，点击条目提交报错信息
 */
@Route(path = "/app/error")
public class ErrorActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * 所属产品Id
     */
    @Autowired(name = "productId")
    public int productId;

    /**
     * Set in initView to the most recently created instance.
     */
    public static ErrorActivity activityInstance;//当前activity实例

    private Handler handler;

    /**
     * Shared by the fetch callback, the adapter and the click handler; replaced with a fresh empty
     * list at each fetch and nulled in onDestroy.
     */
    private List<Error> errorList;//错误数据列表
    private ErrorAdapter errorAdapter;


    /**
     * 错误数据列表加载完后，刷新适配器
     */
    public static void onErrorsLoaded(ErrorActivity activity) {
        activity.setupAdapter();
    }

    /**
     * Returns the raw List type, so callers cast elements to Error themselves.
     */
    public static List getErrorList(ErrorActivity activity) {
        return activity.errorList;
    }

    public static Handler getHandler(ErrorActivity activity) {
        return activity.handler;
    }


    /**
     * 获取错误数据列表（在列表数据加载完后，刷新适配器）
     */
    private void fetchErrors() {
        LogUtils.d("选中的产品Id：" + productId);
        // The adapter later receives this same list object, so the success callback fills it in
        // place rather than replacing it.
        errorList = new ArrayList<>();

        ApiClient.getErrors(new ApiSubscriber<ErrorBean>(this) {
            @Override
            public void onError(ApiException e) {
                LogUtils.d("---------- 未能成功获取错误数据！----------");
            }

            @Override
            public void onSuccess(ErrorBean errorBean) {
                LogUtils.d("---------- 成功获取错误数据！----------");
                // Both become null in onDestroy; this check keeps a response that arrives after
                // destruction from touching either.
                if (getErrorList(ErrorActivity.this) == null || getHandler(ErrorActivity.this) == null) {
                    return;
                }
                getErrorList(ErrorActivity.this).clear();
                getErrorList(ErrorActivity.this).addAll(errorBean.getData().getBussData());
                for (int i = 0; i < getErrorList(ErrorActivity.this).size(); i++) {
                    LogUtils.d("Error【" + i + "】：" + ((Error) getErrorList(ErrorActivity.this).get(i)).getMsg());
                }
                //更新ui
                getHandler(ErrorActivity.this).sendEmptyMessage(1);
            }
        });

    }

    /**
     * RecyclerView的条目点击事件
     */
    private void onErrorItemClick(BaseQuickAdapter parent, View view, int position) {
        // Guards clicks arriving before data loads or after onDestroy; position is used as a
        // direct index into the same list the adapter shows.
        if (errorList != null && !errorList.isEmpty()) {
            Error error = errorList.get(position);
            String errorId = error.getId();
            String errorMsg = error.getMsg();
            LogUtils.d("errorId：" + errorId + "、errorMsg：" + errorMsg + "、productId：" + productId);
            submitError(errorId, errorMsg, productId);//提交错误
        }
    }

    /**
     * 提交报错信息
     */
    private void submitError(String errorId, String errorMsg, int productId) {
        ApiClient.postMessage(errorId, errorMsg, productId, new ApiSubscriber<CustomBean>(this) {

            @Override
            public void onError(ApiException e) {
                LogUtils.d("未成功保存app报错信息");
                // Failure and success only differ in which string resource is toasted; nothing is
                // retried.
                ToastUtils.showLong(ErrorActivity.this.getResources().getString(R.string.submit_fail));

            }

            @Override
            public void onSuccess(CustomBean customBean) {
                LogUtils.d("成功保存app报错信息");
                ToastUtils.showLong(ErrorActivity.this.getResources().getString(R.string.submit_suc));
            }
        });
    }

    /**
     * 适配器赋值
     */
    private void setupAdapter() {
        // A new adapter is built on each "what == 1" message, replacing any earlier one along with
        // its click listener.
        errorAdapter = new ErrorAdapter(R.layout.item_error, errorList);
        //设置初始数据
        recyclerView.setAdapter(errorAdapter);
        //设置每个item的点击事件监听
        errorAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onErrorItemClick(baseQuickAdapter, view, i));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_error;
    }

    @Override
    public void initData() {
        fetchErrors();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        activityInstance = this;
        //创建Handler，收到消息后刷新ui
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                //如果消息的“what”为1，则刷新错误数据列表
                if (msg.what == 1) {
                    onErrorsLoaded(ErrorActivity.this);
                }
            }

        };

        // The second argument sets two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new DividerItemDecoration2(0, Color.LTGRAY));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (errorList != null) {
            errorList.clear();
            errorList = null;
        }

        if (handler != null) {
            // A null token removes every pending message, so a queued message 1 can no longer
            // trigger setupAdapter after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
