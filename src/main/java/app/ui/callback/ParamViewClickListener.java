/*
 * A click handler built on butterknife's DebouncingOnClickListener. That class ignores clicks
 * arriving before its posted re-enable runs, and calls doClick for each accepted click.
 */
package app.ui.callback;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.solravo.phonefilm_devia.fragment.ParamFragment2;
import com.solravo.phonefilm_devia.fragment.ParamFragment2_ViewBinding;

public class ParamViewClickListener extends DebouncingOnClickListener {
    public final ParamFragment2_ViewBinding binding;
    public final ParamFragment2 fragment;

    public ParamViewClickListener(ParamFragment2_ViewBinding binding, ParamFragment2 fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * Each accepted click goes to fragment.onViewClicked with the clicked view, so the fragment
     * tells the sources apart by that view.
     */
    @Override
    public void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
