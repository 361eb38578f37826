/*
 * A Runnable that makes the class list adapter of the fragment held by its HomeFragmentHolder
 * redraw. Any code that runs a Runnable can trigger it.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.HomeFragment;

public class HomeAdapterRefreshTask implements Runnable {

    public final HomeFragmentHolder holder;


    public HomeAdapterRefreshTask(HomeFragmentHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        HomeFragment.getClassAdapter(holder.fragment).notifyDataSetChanged();
    }
}
