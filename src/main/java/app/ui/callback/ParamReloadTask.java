/*
 * A Runnable that passes the ParamFragment2's current key and value to updateParams, reading both
 * at run time rather than at construction.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.ParamFragment2;

public class ParamReloadTask implements Runnable{

    public final ParamFragment2 fragment;

    public ParamReloadTask(ParamFragment2 fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        ParamFragment2.updateParams(fragment, ParamFragment2.getCurrentKey(fragment), ParamFragment2.getCurrentValue(fragment));
    }
}
