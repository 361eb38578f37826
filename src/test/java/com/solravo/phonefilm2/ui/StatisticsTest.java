/*
 * Tests the statistics, clerk and thermal-printer screens under Robolectric, on the account that
 * StoreTestBase signs in before each test. Each test first seeds the backend through ApiClient
 * calls: cuts in the offline log, clerks, or prints bound to a clerk. It then opens a screen with
 * open() and uses await() until the screen's adapters hold rows. Rows are read two ways: as
 * adapter data through rows(), and as bound views through item() or shown(). pick() and find()
 * work the date-picker dialog by walking its view tree. Cut times and expected dates all come from
 * System.currentTimeMillis() and the default time zone, so the asserted dates follow the machine
 * clock.
 */
package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.fragment.ClerkChartFragment;
import com.solravo.phonefilm2.fragment.DayFragment;
import com.solravo.phonefilm2.fragment.HistoryFragment;
import com.solravo.phonefilm2.fragment.MonthFragment;
import com.solravo.phonefilm2.fragment.PieChartFragment;
import com.solravo.phonefilm2.net.bean.BindHotPrintBean;
import com.solravo.phonefilm2.net.bean.DayStatsBean;
import com.solravo.phonefilm2.net.bean.EditShopUserBean;
import com.solravo.phonefilm2.net.bean.ReportProductsBean;
import com.solravo.phonefilm2.net.bean.ReportShopUserModelsBean;
import com.solravo.phonefilm2.net.bean.ReportShopUsersBean;
import com.solravo.phonefilm2.net.bean.ShopUsersBean;
import com.zh.common.base.CustomBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import stubs.backend.BackendStub;

/** Statistics, clerks and the thermal-printer account. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends StoreTestBase {

    /**
     * Serial typed in as the hot printer in the thermal-account test and looked up with
     * getBindHotPrint in the print-statistics test.
     */
    private static final String HOT = "HP24090001";
    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;

    /** Cuts of model 1001 made the given number of days ago, sent as the offline cut log. */
    private void cutsDaysAgo(int... days) {
        // Builds a JSON array with one entry per argument. For example, days (0, 1) give
        // [{"dt":"<now-60000>","id":"1001","appUuid":"u0"},{"dt":"<now-86460000>","id":"1001","appUuid":"u1"}],
        // each entry with its own appUuid.
        StringBuilder log = new StringBuilder("[");
        for (int i = 0; i < days.length; i++) {
            // days[i] is an int multiplied by the long DAY, so the product is long: 200 days is
            // 17,280,000,000 ms, which would overflow an int. The extra minute keeps a cut from "0
            // days ago" strictly before now.
            log.append(i == 0 ? "" : ",").append("{\"dt\":\"").append(System.currentTimeMillis() - days[i] * DAY - 60000)
                    .append("\",\"id\":\"1001\",\"appUuid\":\"u").append(i).append("\"}");
        }
        String details = log.append("]").toString();
        // The first argument is the number of entries in the log. The seeding must report result
        // code 200 before any screen is opened, so a failed upload fails here and not as an empty
        // list later.
        assertEquals(200, ((CustomBean) call(CustomBean.class, s -> ApiClient.submitPrintJson(days.length, details, s)))
                .getData().getResultCode());
    }

    /**
     * Only looks at the fragments of the activity's own support manager, not at nested child
     * fragments, and returns the first one of the type. When none is found it throws an
     * AssertionError naming the type, instead of letting a null fail later.
     */
    private static <F extends Fragment> F fragment(FragmentActivity a, Class<F> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** The view the list shows at a position (0 = its header block). */
    @SuppressWarnings("unchecked")
    private static View item(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        // Makes and binds a new holder straight from the adapter, without measuring the list or
        // needing a layout manager. The view it gives has no parent, and positions are adapter
        // positions.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The view the list lays out at a position on a phone-sized screen; none without a layout manager. */
    private static View shown(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        // Exact 1080 x 1920 specs make the list lay out its children. Only then do holders exist
        // for the visible positions and have real heights (test 168 checks a chart height > 0).
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Null for a position that is not laid out, for example one past the first screen, or when
        // the list has no layout manager. The assertion then fails with the position.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " is not laid out", holder != null);
        return holder.itemView;
    }

    /** Opens the picker of a date field; wheelsToStart turns year and month to the earliest they offer. */
    private static void pick(View field, boolean wheelsToStart) {
        // The click on the field opens the picker. The picker is then taken from dialog() and
        // searched through its window's decor view.
        field.performClick();
        Dialog picker = dialog();
        if (wheelsToStart) {
            // Year and month are the first and second NumberPicker in depth-first order. findIn
            // does not count pickers nested inside another picker.
            NumberPicker year = find(picker.getWindow().getDecorView(), NumberPicker.class, 0);
            NumberPicker month = find(picker.getWindow().getDecorView(), NumberPicker.class, 1);
            // Calls the value-change listener through the shadow, because NumberPicker.setValue
            // does not notify its listener. The year is told its minimum value; the month is told
            // 1 whatever its minimum is.
            shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getMinValue());
            shadowOf(month).getOnValueChangeListener().onValueChange(month, month.getValue(), 1);
        }
        // The confirm button is found by its text, which must equal the platform's ok string.
        String ok = RuntimeEnvironment.getApplication().getString(android.R.string.ok);
        // The loop has no bound of its own. It ends either at the matching text or when find runs
        // past the last TextView and throws.
        for (int i = 0; ; i++) {
            TextView t = find(picker.getWindow().getDecorView(), TextView.class, i);
            if (ok.contentEquals(t.getText())) {
                t.performClick();
                break;
            }
        }
        // Called with a condition that already holds. The tests use this form after a click or a
        // page change, before reading what it changed.
        await(() -> true);
    }

    private static <V extends View> V find(View v, Class<V> type, int index) {
        // A one-element array lets the recursive calls share one countdown. Index 0 means the
        // first match in depth-first pre-order.
        int[] left = {index};
        V found = findIn(v, type, left);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " #" + index);
        }
        return found;
    }

    private static <V extends View> V findIn(View v, Class<V> type, int[] left) {
        // The post-decrement compares first and then counts down. With index 1, the first match
        // turns 1 into 0 and is skipped, and the second turns 0 into -1 and is returned. Views of
        // other types never reach the counter, because of the short-circuit.
        if (type.isInstance(v) && left[0]-- == 0) {
            return type.cast(v);
        }
        // A NumberPicker's children are not searched. Its inner text field is an EditText, which
        // is also a TextView, and would otherwise be counted when pick() looks for the ok text.
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = findIn(((ViewGroup) v).getChildAt(i), type, left);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static String date(long ms, String pattern) {
        // Uses the default locale and time zone, the same clock and zone that the cut times come
        // from.
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    @Test
    public void dayAndMonthTabsCountTheCutsOfTheAccount() {
        // Two cuts today and one from a day ago.
        cutsDaysAgo(0, 0, 1);
        StatisticsActivity a = open(StatisticsActivity.class, null);
        View day = fragment(a, DayFragment.class).getView();
        View month = fragment(a, MonthFragment.class).getView();
        // The day and month tabs load separately, so the test waits until both lists have rows.
        await(() -> !rows(day, R.id.recyclerView).isEmpty() && !rows(month, R.id.recyclerView).isEmpty());
        List<DayStatsBean.DataBean.BussDataBean> days = rows(day, R.id.recyclerView);
        // The test expects the rows oldest first: the last row is today with 2 cuts, and the one
        // before it is yesterday with 1.
        DayStatsBean.DataBean.BussDataBean today = days.get(days.size() - 1);
        assertEquals(date(System.currentTimeMillis(), "yyyy-MM-dd"), today.getDate());
        assertEquals(2, today.getCount().intValue());
        assertEquals(1, days.get(days.size() - 2).getCount().intValue());
        List<DayStatsBean.DataBean.BussDataBean> months = rows(month, R.id.recyclerView);
        // Yesterday's cut is stamped one day and one minute back. When that falls in the previous
        // month, for example on the 1st, the last month row holds only 2 and the added 1 brings it
        // to 3. Otherwise the row already holds all 3 and nothing is added.
        int thisMonth = months.get(months.size() - 1).getCount().intValue()
                + (date(System.currentTimeMillis() - DAY - 60000, "MM").equals(date(System.currentTimeMillis(), "MM")) ? 0 : 1);
        assertEquals(3, thisMonth);
        // Adapter position 0 holds the chart, which must get a non-zero height once laid out. The
        // first date row is position 1, so days.get(0) appears there.
        assertTrue(shown(day, R.id.recyclerView, 0).findViewById(R.id.chart).getHeight() > 0);
        assertEquals(days.get(0).getDate(), ((TextView) shown(day, R.id.recyclerView, 1).findViewById(R.id.tv_incise)).getText().toString());
        assertTrue(shown(month, R.id.recyclerView, 0).findViewById(R.id.chart).getHeight() > 0);
        assertEquals(months.get(0).getDate(), ((TextView) shown(month, R.id.recyclerView, 1).findViewById(R.id.tv_incise)).getText().toString());
    }

    @Test
    public void historyShowsTheRecordsOfThePickedRangeAndTheirTotal() {
        // Cuts 2, 10 and 200 days ago. Only the first two fall inside the range picked below.
        cutsDaysAgo(2, 10, 200);
        StatisticsActivity a = open(StatisticsActivity.class, null);
        // Page index 2 is the third tab, the history list.
        a.viewPager.setCurrentItem(2);
        await(() -> true);
        View history = fragment(a, HistoryFragment.class).getView();
        // tv_count is read from this same view after the query finishes. The test therefore relies
        // on the header holder wrapping the adapter's one header view, not a copy.
        View head = item(history, R.id.recyclerView, 0);
        TextView start = head.findViewById(R.id.tv_start_time);
        pick(start, true);
        // With only a start date picked, no query runs; the screen shows the hint_date toast
        // instead.
        assertEquals(a.getString(R.string.hint_date), toast());
        // The end picker is confirmed as it opens, without turning its wheels.
        pick(head.findViewById(R.id.tv_end_time), false);
        await(() -> rows(history, R.id.recyclerView).size() == 2);
        // the earliest date the picker gives is 183 days back, so the 200-day-old cut is outside
        assertEquals(date(System.currentTimeMillis() - 183 * DAY, "yyyy-MM-dd"), start.getText().toString().substring(0, 10));
        // The total line is total_s_count formatted with the number of rows, 2.
        assertEquals(String.format(a.getString(R.string.total_s_count), 2),
                ((TextView) head.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void historyRefusesAnEndBeforeTheStart() {
        cutsDaysAgo(2);
        StatisticsActivity a = open(StatisticsActivity.class, null);
        a.viewPager.setCurrentItem(2);
        await(() -> true);
        View history = fragment(a, HistoryFragment.class).getView();
        View head = item(history, R.id.recyclerView, 0);
        // Here the start is left at the picker's opening date and the end is turned to the
        // earliest date, so the end comes before the start.
        pick(head.findViewById(R.id.tv_start_time), false);
        pick(head.findViewById(R.id.tv_end_time), true);
        // The refusal shows as the hint_date_barbarism toast. The list stays empty and the total
        // reads 0.
        assertEquals(a.getString(R.string.hint_date_barbarism), toast());
        assertTrue(rows(history, R.id.recyclerView).isEmpty());
        assertEquals(String.format(a.getString(R.string.total_s_count), 0),
                ((TextView) head.findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void thermalAccountChoosesCutOrPrintStatistics() {
        SettingHighActivity high = open(SettingHighActivity.class, null);
        click(high.findViewById(R.id.bt_clerk_edit));
        // Types the printer serial into the dialog that bt_clerk_edit opens.
        type(dialog(), R.id.et_sn, HOT);
        click(dialog(), R.id.btn_commit);
        // Waits until the serial is stored under hotPrinterSn, and only then opens the settings
        // screen whose statistics entry is tested.
        await(() -> HOT.equals(SpUtils.getString("hotPrinterSn")));
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings.tv_statistics);
        // follow gives the activity that the given one started. Here it must be the list that
        // offers both kinds of statistics.
        StatisticsListActivity a = (StatisticsListActivity) follow(settings);
        click(a.findViewById(R.id.tv_cut_statistics));
        // Each click on the list screen starts a new activity, which follow takes in turn.
        assertTrue(follow(a) instanceof StatisticsActivity);
        click(a.findViewById(R.id.tv_print_statistics));
        assertTrue(follow(a) instanceof HeartPrintStatisticsActivity);
    }

    private String clerk(String name) {
        // An empty id creates a new clerk with enable 0.
        call(EditShopUserBean.class, s -> ApiClient.editShopUser("", name, "pw", 0, s));
        List<ShopUsersBean.ShopUserBean> all = server();
        // The new clerk is taken as the last one the server lists.
        return all.get(all.size() - 1).getId();
    }

    /** A thermal print of a model recorded against a clerk, as the Epson screen reports it. */
    private void print(String clerkId, String productId) {
        // The first argument gets a new System.nanoTime() value on every call, so two prints of
        // the same model for the same clerk are sent as two separate records. State 0 is expected
        // back.
        BindHotPrintBean b = (BindHotPrintBean) call(BindHotPrintBean.class,
                s -> ApiClient.bindShopUser("print-" + System.nanoTime(), productId, clerkId, "", s));
        assertEquals(0, b.getData().getBussData().getState());
    }

    @Test
    public void printStatisticsByClerkAndProductAndAClerksModels() {
        // anna gets two prints of model 1001 and ben one of 1003, so each list below has two rows.
        String anna = clerk("anna");
        String ben = clerk("ben");
        assertEquals(0, ((BindHotPrintBean) call(BindHotPrintBean.class, s -> ApiClient.getBindHotPrint(HOT, s)))
                .getData().getBussData().getState());
        BackendStub.setHotPrinterCount(HOT, 10, 0);
        print(anna, "1001");
        print(anna, "1001");
        print(ben, "1003");
        HeartPrintStatisticsActivity a = open(HeartPrintStatisticsActivity.class, null);
        View clerks = fragment(a, ClerkChartFragment.class).getView();
        View pie = fragment(a, PieChartFragment.class).getView();
        // The clerk chart and the pie chart load separately, so the test waits until both lists
        // have their two rows.
        await(() -> rows(clerks, R.id.rv_item).size() == 2 && rows(pie, R.id.rv_item).size() == 2);
        List<ReportShopUsersBean.ReportShopUser> byClerk = rows(clerks, R.id.rv_item);
        assertEquals("anna", byClerk.get(0).getName());
        // Counts come back as strings. anna, with two prints, is expected first.
        assertEquals("2", byClerk.get(0).getSumcnt());
        List<ReportProductsBean.ReportProduct> byProduct = rows(pie, R.id.rv_item);
        assertEquals("Apple 15", byProduct.get(0).getNameEn());
        assertEquals("1", byProduct.get(1).getSumcnt());
        // The first product row is at adapter position 1 of the laid-out list. Its tv1 shows the
        // English name that the data row carries.
        assertEquals("Apple 15", ((TextView) shown(pie, R.id.rv_item, 1).findViewById(R.id.tv1)).getText().toString());

        // After rb3 is clicked, the clerk's model screen is started with days "90". The row is
        // then read again from the re-laid-out list.
        clerks.findViewById(R.id.rb3).performClick();
        await(() -> true);
        View annaRow = shown(clerks, R.id.rv_item, 1);
        assertEquals("anna", ((TextView) annaRow.findViewById(R.id.tv2)).getText().toString());
        annaRow.findViewById(R.id.tv4).performClick();
        ClerkModelStatisticsActivity models = (ClerkModelStatisticsActivity) follow(a);
        assertEquals("90", models.days);
        assertEquals(anna, models.shopUserId);
        // The model list must reach two rows, although anna printed only one model. The count 2 is
        // on the second row.
        await(() -> rows(models.getWindow().getDecorView(), R.id.recyclerView).size() == 2);
        List<ReportShopUserModelsBean.ReportModel> sold = rows(models.getWindow().getDecorView(), R.id.recyclerView);
        assertEquals("2", sold.get(1).getSumcnt());
        assertTrue(models.tv1.getText().toString().endsWith("anna"));
    }

    private static List<ShopUsersBean.ShopUserBean> shown(Activity a) {
        // Overloads shown by argument count. It gives the clerk rows of the activity's
        // recyclerView as data, not as views.
        return rows(a.getWindow().getDecorView(), R.id.recyclerView);
    }

    private static void saveClerk(String name, String pwd) {
        // A clerk dialog must already be open. The same fields serve both adding and editing, and
        // tvConfirm sends them.
        Dialog d = dialog();
        type(d, R.id.ev_name, name);
        type(d, R.id.ev_pwd, pwd);
        click(d, R.id.tvConfirm);
    }

    private static List<ShopUsersBean.ShopUserBean> server() {
        // Reads the clerk list straight from the backend, including clerks the screen hides.
        return ((ShopUsersBean) call(ShopUsersBean.class, ApiClient::getShopUserList)).getData().getBussData();
    }

    @Test
    public void clerksAreAddedEditedAndDeletedThroughTheServer() {
        EditShopAssistantActivity a = open(EditShopAssistantActivity.class, null);
        click(a.bt_add);
        saveClerk("anna", "pw1");
        await(() -> shown(a).size() == 1);
        // Position 0 here is the first clerk row. tv_edit opens the same dialog as bt_add, filled
        // for this clerk.
        item(a.getWindow().getDecorView(), R.id.recyclerView, 0).findViewById(R.id.tv_edit).performClick();
        saveClerk("anna2", "pw2");
        await(() -> "anna2".equals(shown(a).get(0).getLoginName()));
        // The new password must reach the server, not only the screen.
        assertEquals("pw2", server().get(0).getUserPwd());
        View row = item(a.getWindow().getDecorView(), R.id.recyclerView, 0);
        // item() gives a row with no parent, so it is put into a FrameLayout before the long
        // click.
        new android.widget.FrameLayout(a).addView(row);
        row.performLongClick();
        // button1 is the positive button of the confirm dialog.
        dialog().findViewById(android.R.id.button1).performClick();
        await(() -> shown(a).isEmpty());
        // Deleting keeps the record on the server and sets its enable to 2; it is not removed.
        assertEquals(2, server().get(0).getEnable());
    }

    @Test
    public void aDeletedClerkIsHiddenAndReAddingTheNameEnablesItAgain() {
        String id = clerk("ben");
        // Sets enable to 2 on the server, the same state a delete from the screen leaves.
        call(EditShopUserBean.class, s -> ApiClient.editShopUser(id, "ben", "pw", 2, s));
        EditShopAssistantActivity a = open(EditShopAssistantActivity.class, null);
        // getAllUsers still holds the disabled clerk, while the shown list leaves it out.
        await(() -> EditShopAssistantActivity.getAllUsers(a).size() == 1);
        assertTrue(shown(a).isEmpty());
        click(a.bt_add);
        saveClerk("ben", "new");
        await(() -> shown(a).size() == 1);
        // Adding the same name again brings back the old id, and the server still has one record.
        assertEquals(id, shown(a).get(0).getId());
        assertEquals(1, server().size());
        // The re-added record is back at enable 0.
        assertFalse(server().get(0).getEnable() != 0);
    }
}
