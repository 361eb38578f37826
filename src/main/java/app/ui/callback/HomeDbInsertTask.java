/*
 * A Runnable that saves each list item through the fragment's class DAO, then refreshes the home
 * page.
 */
package app.ui.callback;

import com.solravo.phonefilm_devia.fragment.HomeFragment;
import com.solravo.phonefilm_devia.net.db.SysClassOneDB;

import java.util.List;

public class HomeDbInsertTask implements Runnable {

    public final HomeFragment fragment;
    public final List list;


    public HomeDbInsertTask(HomeFragment fragment, List list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public void run() {
        // The list is raw, so every element must be a SysClassOneDB. Any other element throws
        // ClassCastException at the cast, and the refresh is skipped.
        for (Object item : list) {
            HomeFragment.getClassDao(fragment).save((SysClassOneDB) item);
        }

        HomeFragment.refreshPage(fragment);
    }
}
