/*
 * A Runnable that reapplies the ParamFragment2's current key and value through updateParams,
 * reading both when it runs rather than when it is built.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.ParamFragment2;

public class ParamRefreshTask implements Runnable{

    public final ParamFragment2 fragment;

    public ParamRefreshTask(ParamFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        ParamFragment2.updateParams(fragment, ParamFragment2.getCurrentKey(fragment), ParamFragment2.getCurrentValue(fragment));
    }
}
