/*
 * onCreate fixes the order of set-up: extras are injected, the layout is set, views are bound, and
 * then the hooks run as initView(Bundle), initData(Bundle), initView(), initData(),
 * initListeners(). Every hook is empty here, so a subclass overrides only what it needs. onDestroy
 * unbinds the views before the activity is torn down. The navigation helpers start ARouter routes
 * with this activity as the starting context.
 */
package com.zh.common.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's screens: takes the route's extras, shows getLayoutId(), binds the views,
 * then runs the set-up hooks that subclasses override. initData(Bundle) reads what initView()
 * uses, and initView(Bundle) sets up the views that initData() fills.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The simple class name, e.g. "UpdateActivity", for use as a log tag.
     */
    protected final String tag = getClass().getSimpleName();
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the hooks so that routed extras are already in their fields when
        // initView and initData read them.
        ARouter.getInstance().inject(this);
        setContentView(getLayoutId());
        // Comes after setContentView because binding looks views up in the content just set;
        // before it, the required lookups would throw.
        unbinder = ButterKnife.bind(this);
        // Both Bundle hooks run before both no-argument hooks, so initListeners() sees everything
        // the four set-up hooks prepared. savedInstanceState is null on a fresh start.
        initView(savedInstanceState);
        initData(savedInstanceState);
        initView();
        initData();
        initListeners();
    }

    public abstract int getLayoutId();

    public void initView(Bundle savedInstanceState) {
    }

    public void initView() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public void initListeners() {
    }

    public Context getContext() {
        return this;
    }

    public void navigateTo(String path) {
        ARouter.getInstance().build(path).navigation(this);
    }

    public void navigateWithBundle(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(this);
    }

    /** Opens a route whose answer comes back to onActivityResult under requestCode. */
    public void startRouteForResult(String path, Bundle bundle, int requestCode) {
        // Passing the activity and a request code starts the route for a result, so the answer
        // arrives in this activity's onActivityResult.
        ARouter.getInstance().build(path).with(bundle).navigation(this, requestCode);
    }

    /** Closes the list's pull gesture: the refresh for a first page, the load-more otherwise. */
    public void finishRefresh(RefreshLayout refreshLayout, boolean isRefresh) {
        // A null layout is ignored, so callers need not check for it first.
        if (refreshLayout == null) {
            return;
        }
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding here clears the bound view fields. A binding throws when unbound twice, so
        // this is the only place it happens.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
