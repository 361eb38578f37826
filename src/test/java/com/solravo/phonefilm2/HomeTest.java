package com.solravo.phonefilm2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.solravo.phonefilm2.net.bean.HomeCategoryBean;
import com.solravo.phonefilm2.net.db.SysClassOneDB;
import com.zh.common.view.TitleBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.ble.connection.BleConnectionManager;
import app.common.core.retrofit.client.RetrofitClient;
import app.common.core.util.SpUtils;
import lib.rx.permission.android.request.PermissionRequester;
import stubs.backend.BackendStub;
import stubs.cutter.FakeCutter;

/**
 * From the launcher through log-in and splash to home, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

    private static final String SERIAL = "SN2026000777";
    private final Application app = RuntimeEnvironment.getApplication();

    // A1: launcher -> log in -> splash with two server pages -> Continue -> home
    @Test
    public void startGoesThroughLoginAndSplashToHome() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        LoginActivity login = (LoginActivity) startNext(LoginActivity.class);
        SplashActivity splash = (SplashActivity) logIn(login, SERIAL);
        until(() -> splash.viewPager.getAdapter() != null);
        assertEquals(2, splash.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, splash.tvGoOn.getVisibility());
        splash.viewPager.setCurrentItem(1);
        assertEquals(View.VISIBLE, splash.tvGoOn.getVisibility());
        click(splash.tvGoOn);
        assertTrue(splash.isFinishing());
        startNext(MainActivity.class);
    }

    // the cover request fails (the session is stale): the splash goes straight on to home
    @Test
    public void failedCoverGoesStraightHome() {
        SpUtils.putString("sessionId", "stale");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        until(splash::isFinishing);
        assertNull(splash.viewPager.getAdapter());
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    // A2: an empty field is refused; the session and account are stored and the splash opens
    @Test
    public void loginStoresTheAccountAndOpensSplash() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btLogin).performClick();
        assertEquals(login.getString(R.string.login_input_serial_num), toast());
        assertNull(nextScreen());
        logIn(login, SERIAL);
        assertTrue(login.isFinishing());
        assertTrue(SpUtils.getBoolean("isLogin"));
        assertEquals(SERIAL, SpUtils.getString("email"));
        assertFalse(SpUtils.getString("sessionId").isEmpty());
        assertFalse(SpUtils.getString("userId").isEmpty());
    }

    // the server refuses the log-in: its message shows, nothing is stored, the screen stays
    @Test
    public void refusedLoginShowsTheServerMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etSerialNum)).setText("   ");
        login.findViewById(R.id.btLogin).performClick();
        until(() -> "serial number required".equals(toast()));
        assertFalse(SpUtils.getBoolean("isLogin"));
        assertFalse(login.isFinishing());
    }

    // A3: banner, tiles sorted by sort, device code and colour, BLE state, remaining cuts; pull to refresh
    @Test
    public void homeShowsBannerTilesDeviceAndCuts() {
        MainActivity home = home(25);
        until(() -> home.banner.getChildCount() > 0 && ((ViewPager) home.banner.getChildAt(0)).getAdapter() != null
                && tiles(home).size() == 9 && text(home.tvResidueNumber).endsWith(": 25"));
        assertEquals(3, ((ViewPager) home.banner.getChildAt(0)).getAdapter().getCount());
        List<HomeCategoryBean.BussData> tiles = tiles(home);
        for (int i = 1; i < tiles.size(); i++) {
            assertTrue(tiles.get(i - 1).getSort() <= tiles.get(i).getSort());
        }
        assertEquals("Phone front film", tiles.get(0).getNameEn());
        assertEquals("Device: " + SERIAL, text(home.tvDeviceCode));
        assertEquals(Color.YELLOW, home.tvDeviceCode.getCurrentTextColor());
        assertEquals("Cutter: not paired", text(home.tvDeviceStatus));
        BackendStub.setCuts(SERIAL, 0, 40);
        home.refreshLayoutLeft.autoRefresh();
        until(() -> text(home.tvResidueNumber).equals("Remaining cuts: 40"));
    }

    // A1 on the host's default screen (320 x 470 dp), text measured in real fonts: the banner, two full rows of
    // tiles and every status row show
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void defaultScreenShowsBannerTwoRowsOfTilesAndEveryStatusRow() {
        MainActivity home = home(25);
        until(() -> tiles(home).size() == 9 && home.recyclerViewLeft.getChildCount() > 0);
        assertTrue(shownTiles(home.recyclerViewLeft) >= 4);
        for (View row : new View[]{home.banner, home.tvDeviceCode, home.tvDeviceStatus, home.tvResidueNumber, home.tv_h_ble, home.findViewById(R.id.tv_h_sett)}) {
            Rect shown = new Rect();
            assertTrue(row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        }
        // a 412 x 915 dp screen shows every tile
        View screen = home.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(412, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(915, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 412, 915);
        assertEquals(9, shownTiles(home.recyclerViewLeft));
    }

    /** Tiles that lie wholly within the grid. */
    private static int shownTiles(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (tile.getTop() >= 0 && tile.getBottom() <= grid.getHeight()) {
                shown++;
            }
        }
        return shown;
    }

    // A4: on resume the account is refreshed and the offline cut log goes up in batches of 20
    @Test
    public void resumeUploadsTheOfflineCutLog() {
        Set<String> log = new HashSet<>();
        for (int i = 0; i < 25; i++) {
            log.add((1765000000000L + i) + "-1-uuid" + i);
        }
        SpUtils.putInt("cut_sub_num", 25);
        SpUtils.putStringSet("cut_sub_log", log);
        home(30);
        until(() -> SpUtils.getInt("cut_sub_num") == 0 && SpUtils.getInt("cut_total_num") == 5);
        assertNull(SpUtils.getStringSet("cut_sub_log"));
    }

    // A4 (BLE): after a connect an unbound cutter gets the account's id written, checked with the server
    @Test
    public void connectWritesTheAccountIdToAnUnboundCutter() {
        MainActivity home = home(5);
        FakeCutter cutter = FakeCutter.attach();
        BleConnectionManager.getInstance().connect(cutter.getDevice());
        until(() -> SERIAL.equals(cutter.deviceId) && text(home.tvDeviceStatus).equals("Cutter: paired"));
        assertEquals(SERIAL, SpUtils.getString("device_id"));
        home.onResume();
        assertEquals(home.getResources().getColor(R.color.color_title_text), home.tvDeviceCode.getCurrentTextColor());
    }

    // A5: a tile opens its target by type
    @Test
    public void tilesOpenTheirTargetByType() {
        MainActivity home = home(5);
        until(() -> tiles(home).size() == 9);
        shadowOf(app).clearNextStartedActivities();
        Object[][] targets = {{"class", "/app/phone_list", "title", "Phone front film"}, {"pri", "/app/phone_list", "sid", 7},
                {"custom", "/app/customprint", "productId", "10"}, {"print", "/app/print_main", null, null},
                {"collect", "/app/CollectDeviceList", null, null}};
        for (Object[] target : targets) {
            tap(home.recyclerViewLeft, position(home, (String) target[0]));
            assertOpened((String) target[1], (String) target[2], target[3]);
        }
    }

    // A6 and the cached data: offline, home shows the saved tiles; "other" lists the saved classes,
    // class 10 opens custom cut, another class its brand list; a tile type with no target opens nothing
    @Test
    public void offlineOtherTileListsSavedClasses() {
        login();
        BackendStub.stop();
        SpUtils.putString("HOME_Class_Id", "3,15"); // pinned on home, so not listed; 15 hides no class 5
        SpUtils.putString("HOME_Category", "[{\"type\":\"other\",\"nameEn\":\"More\",\"sort\":1},"
                + "{\"type\":\"shop\",\"nameEn\":\"Shop\",\"sort\":2}]");
        MyApp.appDatabase.getSysClassOneDao().insertClassOne(savedClass(5, "Tablet film"));
        MyApp.appDatabase.getSysClassOneDao().insertClassOne(savedClass(10, "Custom"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(() -> tiles(home).size() == 2);
        shadowOf(app).clearNextStartedActivities();
        tap(home.recyclerViewLeft, 1);
        assertNull(nextScreen());
        tap(home.recyclerViewLeft, 0);
        OtherMainClassActivity other = (OtherMainClassActivity) startNext(OtherMainClassActivity.class);
        until(() -> other.recyclerViewContent.getAdapter().getItemCount() == 2);
        tap(other.recyclerViewContent, 0);
        assertOpened("/app/phone_list", "id", 5);
        tap(other.recyclerViewContent, 1);
        assertOpened("/app/customprint", "productId", "10");
    }

    // A7: the alternative home by its route, with its fixed tiles
    @Test
    public void newHomeByItsRouteOpensItsTiles() {
        login();
        BackendStub.setCuts(SERIAL, 0, 12);
        ARouter.getInstance().build("/app/newMain").navigation(app);
        NewMainActivity home = (NewMainActivity) startNext(NewMainActivity.class);
        shadowOf(app).clearNextStartedActivities();
        until(() -> text(home.tvResidueNumber).equals("Remaining cuts: 12"));
        click(home.findViewById(R.id.rl_0));
        assertOpened("/app/phone_list", "id", 57);
        click(home.findViewById(R.id.rl_2));
        assertOpened("/app/phone_list", "id", 60);
        click(home.findViewById(R.id.cl_2));
        startNext(OtherMainClassActivity.class);
    }

    // A8: the title bar's home button closes the stacked screens; back on home moves the app to the background
    @Test
    public void homeButtonClosesStackAndBackLeavesApp() {
        MainActivity home = home(5);
        OtherMainClassActivity other = Robolectric.buildActivity(OtherMainClassActivity.class).setup().get();
        TitleBarView title = other.findViewById(R.id.title);
        title.getChildAt(2).performClick();
        assertTrue(other.isFinishing());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }

    // The first home start asks for the permissions, checks Bluetooth and offers pairing
    @Test
    public void firstStartAsksPermissionsAndOffersPairing() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity home = home(5);
        List<String> asked = Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)));
        assertOpened("/app/mate_device", null, null);
        // once the user has answered, a new request reports the answer, not the state before the dialog
        answerPermissions(home, PackageManager.PERMISSION_DENIED);
        List<Boolean> answered = new ArrayList<>();
        new PermissionRequester(home).request(Manifest.permission.CAMERA).subscribe(p -> answered.add(p.granted));
        assertTrue(answered.isEmpty());
        answerPermissions(home, PackageManager.PERMISSION_GRANTED);
        assertEquals(Arrays.asList(true), answered);
    }

    /** The user answers the system's permission dialog: the same for each permission it asks. */
    private static void answerPermissions(Activity screen, int answer) {
        Intent dialog;
        do {
            dialog = shadowOf(screen).getNextStartedActivityForResult().intent;
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(dialog.getAction()));
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] answers = new int[names.length];
        Arrays.fill(answers, answer);
        shadowOf(screen).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", answers));
    }

    private void login() {
        logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), SERIAL);
    }

    /** Logs in through the screen and returns the splash it opens. */
    private Activity logIn(LoginActivity login, String serial) {
        ((EditText) login.findViewById(R.id.etSerialNum)).setText(serial);
        login.findViewById(R.id.btLogin).performClick();
        until(login::isFinishing);
        return startNext(SplashActivity.class);
    }

    /** Logged in with the given cuts, the splash skipped: home. */
    private MainActivity home(int cuts) {
        SplashActivity splash = (SplashActivity) logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), SERIAL);
        BackendStub.setCuts(SERIAL, 0, cuts);
        click(splash.findViewById(R.id.tvJump));
        return (MainActivity) startNext(MainActivity.class);
    }

    private static SysClassOneDB savedClass(int id, String name) {
        SysClassOneDB c = new SysClassOneDB();
        c.setId(id);
        c.setEnglishName(name);
        c.setChinaName(name);
        c.setAgentId("0");
        c.setOther("y");
        return c;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /** Starts the screen asked for next, which must be of the given type. */
    private Activity startNext(Class<? extends Activity> type) {
        Intent next = nextScreen();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** The screen last asked for is the route's, with the extra (key null: none checked). */
    private void assertOpened(String route, String key, Object value) {
        Postcard postcard = ARouter.getInstance().build(route);
        LogisticsCenter.completion(postcard);
        Intent next = nextScreen();
        assertEquals(route, postcard.getDestination().getName(), next.getComponent().getClassName());
        if (key != null) {
            assertEquals(route, value, next.getExtras().get(key));
        }
    }

    /**
     * The next screen asked for (the router opens screens from its own thread), leaving out the
     * system's permission prompt; null if none within two seconds.
     */
    private Intent nextScreen() {
        long end = System.currentTimeMillis() + 2000;
        AtomicReference<Intent> next = new AtomicReference<>();
        until(() -> next.updateAndGet(i -> shadowOf(app).getNextStartedActivity()) != null && next.get().getComponent() != null
                || System.currentTimeMillis() > end);
        return next.get() != null && next.get().getComponent() != null ? next.get() : null;
    }
}
