/*
 * A butterknife DebouncingOnClickListener for ParamFragment2. Clicks arriving before its posted
 * re-enable runs are ignored, and doClick handles each accepted click.
 */
package app.ui.callback;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.solravo.phonefilm_devia.fragment.ParamFragment2;
import com.solravo.phonefilm_devia.fragment.ParamFragment2_ViewBinding;

public class ParamViewClickListener2 extends DebouncingOnClickListener {
    public final ParamFragment2_ViewBinding binding;
    public final ParamFragment2 fragment;

    public ParamViewClickListener2(ParamFragment2_ViewBinding binding, ParamFragment2 fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * Passes the clicked view to fragment.onViewClicked, which decides what to do based on that
     * view.
     */
    @Override
    public void doClick(View view) {
        fragment.onViewClicked(view);
    }
}
