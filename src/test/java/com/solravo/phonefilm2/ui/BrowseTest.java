/*
 * Drives the browse screens through their views the way a user would. Each test logs in through
 * LoginActivity, opens screens with intents built from alternating key/value extras, taps visible
 * texts and waits for expected texts to appear. It then checks the next started intent's component
 * and extras, toasts, dialogs, Room rows and SpUtils values. Every controller built here is
 * recorded in opened, and stop() destroys the ones still alive after each test. The main looper is
 * advanced by hand with idle(), and BackendStub.stop() switches the rest of a test to the offline
 * path.
 */
package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solravo.phonefilm2.LoginActivity;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.TestSupport;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.core.util.SpUtils;
import stubs.backend.BackendStub;

/**
 * Browse and search models: brand list, searches, series grid, product list with its
 * quota and plan checks, favourites, cut history and the Room copy when the server is away;
 * each screen driven as a user would, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends TestSupport {

    /**
     * The serial typed at login; BackendStub.setCuts and setPlan are keyed by the same value, so
     * they apply to the logged-in account.
     */
    private static final String SERIAL = "SN-BROWSE-1";
    /** Screens opened by a test, closed after it (EventBus and the home stack outlive a test). */
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The detail screen is named only as a string and compared against started components' class
     * names.
     */
    private static final String DETAIL = "com.solravo.phonefilm2.ui.DeviceDetailActivity";

    @After
    public void stop() {
        // Some controllers are already destroyed by then, as the cut-history test destroys its
        // first list itself, so only live ones are destroyed here.
        for (ActivityController<?> screen : opened) {
            if (!screen.get().isDestroyed()) {
                screen.destroy();
            }
        }
        // The list is static, so clearing it keeps one test's screens from being handled again in
        // the next test.
        opened.clear();
    }

    @Test
    public void brandListOpensTheSeriesOfABrand() {
        login();
        Activity brands = open(PhoneListActivity.class, "id", 57, "title", "Phone front film");
        // Prototype is the locked brand that the next test opens with a password.
        waitShown(brands, "Apple", "Samsung", "Xiaomi", "Prototype");
        click(brands, "Samsung");
        Intent next = nextStarted();
        assertEquals(PhoneListThreeActivity.class.getName(), next.getComponent().getClassName());
        // Tapping Samsung passes 12 as id, the same brand id the series and product tests open
        // directly.
        assertEquals(12, next.getIntExtra("id", 0));
        assertEquals("Samsung", next.getStringExtra("title"));
    }

    @Test
    public void lockedBrandNeedsItsPasswordFromTheServer() {
        login();
        Activity brands = open(PhoneListActivity.class, "id", 57, "title", "Phone front film");
        waitShown(brands, "Prototype");
        click(brands, "Prototype");
        // A wrong password first: the test expects the incorrect_password toast and no started
        // activity.
        typePassword("1111");
        await(() -> brands.getString(R.string.incorrect_password).equals(toast()));
        assertNull(nextStarted());
        click(brands, "Prototype");
        typePassword("8642");
        // The password check is asynchronous, so the test waits until a start is pending before
        // consuming it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(14, nextStarted().getIntExtra("id", 0));
        // the server now lists the locked brand's series for this account
        waitShown(open(PhoneListThreeActivity.class, "classOneId", 57, "id", 14), "Samples");
    }

    @Test
    public void loadingPastTheLastPageKeepsTheListAndItsRoomCopy() throws Exception {
        login();
        Activity brands = open(PhoneListActivity.class, "id", 57, "title", "Phone front film");
        waitShown(brands, "Apple", "Prototype");
        // Waits until Room holds all four brands of class 57, so the count after loading more
        // compares against a fully saved copy.
        await(() -> MyApp.appDatabase.getSysClassTwoDao().findByClassOne("57").size() == 4);
        // startLoadMore is not public in SmartRefreshLayout; reflection triggers a load-more
        // without a swipe gesture.
        Method loadMore = SmartRefreshLayout.class.getDeclaredMethod("startLoadMore");
        loadMore.setAccessible(true);
        loadMore.invoke(brands.findViewById(R.id.refreshLayout));
        // Gives the load-more request and its callback 500 ms of looper time.
        idle(500);
        assertTrue(shown(brands).containsAll(names("Apple", "Samsung", "Xiaomi", "Prototype")));
        // The Room copy still has exactly four rows, so the empty extra page neither clears it nor
        // duplicates rows.
        assertEquals(4, MyApp.appDatabase.getSysClassTwoDao().findByClassOne("57").size());
    }

    @Test
    public void brandSearchAsksTheServerThenRoomWhenItFails() {
        login();
        Activity search = open(HomeSearchActivity.class, "classOneId", 57);
        search(search, "sam");
        waitShown(search, "Samsung");
        click(search, "Samsung");
        Intent next = nextStarted();
        assertEquals(PhoneListThreeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("id", 0));
        // The search screen finishes itself once it has opened the result.
        assertTrue(search.isFinishing());

        // Waits until Room holds Samsung (id 12) before the server stops, so the offline search
        // has a row to find.
        await(() -> MyApp.appDatabase.getSysClassTwoDao().getById(12) != null);
        BackendStub.stop();
        Activity offline = open(HomeSearchActivity.class, "classOneId", 57);
        search(offline, "sam");
        waitShown(offline, "Samsung");
        // "nokia" matches nothing in Room, so tvNoData must show and the earlier Samsung row must
        // be gone.
        search(offline, "nokia");
        await(() -> offline.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertTrue(!shown(offline).contains("Samsung"));
    }

    @Test
    public void seriesGridOpensTheProductListOfASeries() {
        login();
        Activity series = open(PhoneListThreeActivity.class, "classOneId", 57, "id", 12,
                "classTwoName", "三星", "classTwoEnName", "Samsung");
        waitShown(series, "S series", "A series");
        click(series, "A series");
        Intent next = nextStarted();
        assertEquals(DeviceListOrSearchActivity.class.getName(), next.getComponent().getClassName());
        // A series carries classThreeId 103, and id keeps the brand, 12.
        assertEquals(103, next.getIntExtra("classThreeId", 0));
        assertEquals(12, next.getIntExtra("id", 0));
        assertEquals("A series", next.getStringExtra("title"));
    }

    @Test
    public void seriesSearchInABrandOpensTheProductList() {
        login();
        Activity search = open(ThreeSearchActivity.class, "classOneId", 57, "classTwoId", 12);
        // The partial query must narrow the results to A series and leave out S series.
        search(search, "a ser");
        waitShown(search, "A series");
        assertTrue(!shown(search).contains("S series"));
        click(search, "A series");
        Intent next = nextStarted();
        assertEquals(DeviceListOrSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, next.getIntExtra("classThreeId", 0));
        assertTrue(search.isFinishing());
    }

    @Test
    public void productListTabsAndAModelWithCutsLeftOpensItsDetail() {
        // Gives the account a non-zero third count, unlike the 0 used in the used-up test, so a
        // model can be opened.
        BackendStub.setCuts(SERIAL, 5, 3);
        login();
        Activity list = openProducts(81, 16, 107);
        waitShown(list, "Apple 15 back", "Apple 15 Pro Max back");
        // The tv_fist tab must hide the back models, and tv_back must bring them back.
        list.findViewById(R.id.tv_fist).performClick();
        idle(100);
        assertTrue(!shown(list).contains("Apple 15 back"));
        list.findViewById(R.id.tv_back).performClick();
        waitShown(list, "Apple 15 back");
        click(list, "Apple 15 back");
        // The cut check runs before the detail screen starts, so the test waits for the pending
        // start.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = nextStarted();
        assertEquals(DETAIL, next.getComponent().getClassName());
        assertEquals(1009, next.getIntExtra("id", 0));
    }

    @Test
    public void noCutsLeftShowsTheUsedUpMessage() {
        // With 0 as the third count, tapping a model must show home_cut_over and start nothing.
        BackendStub.setCuts(SERIAL, 5, 0);
        login();
        Activity list = openProducts(57, 11, 101);
        waitShown(list, "Apple 15");
        click(list, "Apple 15");
        String usedUp = list.getString(R.string.home_cut_over);
        await(() -> usedUp.equals(toast()));
        assertNull(nextStarted());
    }

    @Test
    public void monthlyPlanRefusesModelsNewerThanItsEndWithTheDate() throws Exception {
        // Parsed in the default locale and time zone, so the day in the dialog matches the one
        // checked below.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long end = day.parse("2026-10-01 12:00:00").getTime();
        // The plan starts 90 days before its end: 90 × 86400000 ms.
        BackendStub.setPlan(SERIAL, end - 86400000L * 90, end, 0);
        login();
        // what home keeps from the account (user/find_detail and its config)
        SpUtils.putLong("cut_end_time", end);
        SpUtils.putString("monthlyDataExpire", "Y");
        Activity list = openProducts(57, 11, 101);
        waitShown(list, "Apple 15");
        click(list, "Apple 15");
        idle(100);
        // The refusal is expected as an AlertDialog whose message contains the plan's end day.
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(shadowOf(refused).getMessage()).contains("2026-10-01"));
        assertNull(nextStarted());
    }

    @Test
    public void expiredLoginOnTheProductListAsksToLogInAgain() {
        login();
        // Replacing the session id makes the product list's request fail as logged out. The list
        // must then open LoginActivity and clear isLogin.
        SpUtils.putString("sessionId", "expired");
        openProducts(57, 11, 101);
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(!SpUtils.getBoolean("isLogin"));
    }

    @Test
    public void starredModelsShowNewestFirstAndOpenTheirDetail() {
        login();
        Activity products = openProducts(57, 11, 101);
        waitShown(products, "Apple 15", "Apple 15 Pro Max");
        // The favourites list reads model details from Room, so both ids must be saved before it
        // opens.
        await(() -> MyApp.appDatabase.getDetailDao().getByIds(ids(1001, 1002)).size() == 2);
        // the detail screen's star: Apple 15 first, then Apple 15 Pro Max
        SpUtils.putString("CutFavorite", "[{\"sort\":1,\"id\":1001},{\"sort\":2,\"id\":1002}]");
        // A higher sort value must come first, so 1002 (sort 2) is expected above 1001 (sort 1).
        Activity favourites = open(CollectDeviceListActivity.class);
        waitShown(favourites, "Apple 15", "Apple 15 Pro Max");
        List<String> order = shown(favourites);
        assertTrue(order.indexOf("Apple 15 Pro Max") < order.indexOf("Apple 15"));
        click(favourites, "Apple 15 Pro Max");
        Intent next = nextStarted();
        assertEquals(DETAIL, next.getComponent().getClassName());
        assertEquals(1002, next.getIntExtra("id", 0));
    }

    @Test
    public void cutHistoryListsSeriesByCutCountAndOpensTheirProducts() {
        login();
        // The test expects A series to keep a count of 1, so this list is destroyed before the 15
        // series posts are made.
        ActivityController<DeviceListOrSearchActivity> first = products(57, 12, 103, "A series");
        waitShown(first.get(), "Samsung A55");
        EventBus.getDefault().post("saveHistory");
        first.destroy();
        waitShown(products(57, 11, 101, "15 series").get(), "Apple 15");
        // two cuts from the 15 series (the detail screen posts this after each cut)
        EventBus.getDefault().post("saveHistory");
        EventBus.getDefault().post("saveHistory");
        Activity history = open(CutHistoryActivity.class);
        // The counts 2 and 1 must show, with the series that has more cuts listed first.
        waitShown(history, "15 series", "A series", "2", "1");
        List<String> order = shown(history);
        assertTrue(order.indexOf("15 series") < order.indexOf("A series"));
        click(history, "15 series");
        Intent next = nextStarted();
        assertEquals(DeviceListOrSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, next.getIntExtra("classThreeId", 0));
        assertEquals(11, next.getIntExtra("id", 0));
    }

    @Test
    public void offlineEachListShowsWhatRoomSavedLastTime() {
        login();
        waitShown(open(PhoneListActivity.class, "id", 57), "Apple", "Prototype");
        waitShown(open(PhoneListThreeActivity.class, "classOneId", 57, "id", 12), "S series", "A series");
        waitShown(openProducts(57, 11, 101), "Apple 15", "Apple 15 Pro Max");
        // All three Room tables must hold their rows before the server stops, or the offline
        // screens below would have less to show.
        await(() -> MyApp.appDatabase.getSysClassTwoDao().findByClassOne("57").size() == 4
                && MyApp.appDatabase.getSysClassThreeDao().findByClassOneIdAndClassTwoId("57", "12").size() == 2
                && MyApp.appDatabase.getDetailDao().findByClassIds("57", "11", "101").size() == 2);
        BackendStub.stop();
        waitShown(open(PhoneListActivity.class, "id", 57), "Apple", "Samsung", "Xiaomi", "Prototype");
        waitShown(open(PhoneListThreeActivity.class, "classOneId", 57, "id", 12), "S series", "A series");
        waitShown(openProducts(57, 11, 101), "Apple 15", "Apple 15 Pro Max");
    }

    @Test
    public void shopModelsTileListsTheShopsOwnModelOnlineAndOffline() {
        BackendStub.setCuts(SERIAL, 5, 3);
        login();
        MainActivity home = start(MainActivity.class, intent(MainActivity.class));
        // Waits for home's left list to include a "pri" tile. Earlier started intents are then
        // cleared, so next() returns the one started by the tap.
        await(() -> tiles(home).stream().anyMatch(t -> "pri".equals(t.getType())));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        tap(home.recyclerViewLeft, position(home, "pri"));
        Activity brands = start(PhoneListActivity.class, next());
        waitShown(brands, "Shop private");
        click(brands, "Shop private");
        Activity series = start(PhoneListThreeActivity.class, next());
        waitShown(series, "Custom");
        click(series, "Custom");
        Intent models = next();
        DeviceListOrSearchActivity list = start(DeviceListOrSearchActivity.class, models);
        waitShown(list, "Shop private Shop 6.1");
        // The model row is expected to lead to an intent whose id is 1008.
        assertEquals(1008, pickModel(list.recyclerView, 1008).getIntExtra("id", 0));
        // offline the list comes from what Room kept of it
        await(() -> MyApp.appDatabase.getDetailDao().getByIds(ids(1008)).size() == 1);
        BackendStub.stop();
        // The same intent is reused offline, so the list must rebuild from Room alone.
        waitShown(start(DeviceListOrSearchActivity.class, models), "Shop private Shop 6.1");
    }

    // ---- the user's hands ----

    private void login() {
        // Tracked so stop() destroys the login screen too.
        Activity login = track(Robolectric.buildActivity(LoginActivity.class).setup()).get();
        ((EditText) login.findViewById(R.id.etSerialNum)).setText(SERIAL);
        login.findViewById(R.id.btLogin).performClick();
        // Login is complete once a non-empty sessionId is stored.
        await(() -> !SpUtils.getString("sessionId").isEmpty());
        // Consumes the intent started by login, so a test's own nextStarted() sees only its own
        // starts.
        nextStarted();
    }

    private Activity openProducts(int classOneId, int classTwoId, int classThreeId) {
        // An empty series name is passed as both classThreeEnName and title.
        return products(classOneId, classTwoId, classThreeId, "").get();
    }

    private ActivityController<DeviceListOrSearchActivity> products(int one, int two, int three, String series) {
        Intent intent = intent(DeviceListOrSearchActivity.class, "classOneId", one, "id", two,
                "classThreeId", three, "classThreeEnName", series, "title", series);
        return track(Robolectric.buildActivity(DeviceListOrSearchActivity.class, intent).setup());
    }

    private static Activity open(Class<? extends Activity> screen, Object... extras) {
        return track(Robolectric.buildActivity(screen, intent(screen, extras)).setup()).get();
    }

    /**
     * Generic so callers keep the controller's own type, for example to get() a
     * DeviceListOrSearchActivity.
     */
    private static <T extends ActivityController<?>> T track(T screen) {
        opened.add(screen);
        return screen;
    }

    private static Intent intent(Class<? extends Activity> screen, Object... extras) {
        Bundle bundle = new Bundle();
        // Extras alternate key and value. An Integer value goes in with putInt; any other value is
        // cast to String, so other types throw ClassCastException.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                bundle.putInt((String) extras[i], (Integer) extras[i + 1]);
            } else {
                bundle.putString((String) extras[i], (String) extras[i + 1]);
            }
        }
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(bundle);
    }

    private static void search(Activity screen, String text) {
        EditText box = screen.findViewById(R.id.etSearch);
        box.setText(text);
        // Fires the editor action listener as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void typePassword(String password) {
        // Uses the most recent dialog, which is the password prompt; every visible EditText in it
        // gets the password before the positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        for (View v : views) {
            if (v instanceof EditText) {
                ((EditText) v).setText(password);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Taps the shown text's clickable cell. */
    private static void click(Activity screen, String text) {
        // Lets pending list binding run, so freshly loaded rows have their texts.
        idle(50);
        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        for (View v : views) {
            // The first visible TextView in tree order whose text matches wins.
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                View cell = v;
                // Rows often set the click listener on a parent, not on the text, so the walk
                // climbs to the nearest ancestor that has one.
                while (!cell.hasOnClickListeners()) {
                    cell = (View) cell.getParent();
                }
                cell.performClick();
                idle(50);
                return;
            }
        }
        // The message lists everything shown, so a failure shows what the screen had instead.
        throw new AssertionError(text + " not shown in " + shown(screen));
    }

    // ---- what the screen shows ----

    private static List<String> shown(Activity screen) {
        idle(20);
        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<>();
        for (View v : views) {
            // EditText is left out, so the text typed into a search box does not count as shown.
            if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static void waitShown(Activity screen, String... texts) {
        try {
            // A timeout from await is rethrown with the texts actually shown at that moment.
            await(() -> shown(screen).containsAll(names(texts)));
        } catch (AssertionError e) {
            throw new AssertionError(names(texts) + " not all shown in " + shown(screen));
        }
    }

    private static void collect(View view, List<View> out) {
        // A hidden view is skipped together with its whole subtree, so only what a user could see
        // is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Intent nextStarted() {
        // Idles first so starts posted to the looper are recorded. getNextStartedActivity consumes
        // the intent, so repeated calls return the next one or null.
        idle(20);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static List<String> names(String... texts) {
        return java.util.Arrays.asList(texts);
    }

    private static List<Integer> ids(Integer... ids) {
        return java.util.Arrays.asList(ids);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
