/*
 * Template for the app's fragments. onCreateView inflates the subclass's layout, binds its
 * ButterKnife fields and then calls the two hooks in that order. onDestroyView unbinds before the
 * view is torn down.
 */
package app.common.lib.base.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's pages inside a screen: shows getLayoutId(), binds the views, then runs
 * initView(Bundle) and initData().
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The last argument is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before initView so the hooks can use the bound views; the Unbinder is kept
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initView(savedInstanceState);
        // Both hooks run every time the view is created, including when a fragment comes back from
        // the back stack.
        initData();
        return view;
    }

    public abstract int getLayoutId();

    public void initView(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    /** Closes a pull-to-refresh gesture once its request has answered. */
    public void finishRefresh(RefreshLayout refreshLayout) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding clears the view references, since a fragment can outlive its view. The null
        // check covers a fragment whose view was never created.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }
}
