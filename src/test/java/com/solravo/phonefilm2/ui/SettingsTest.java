/*
 * Runs each settings task from home through the settings screens under Robolectric, against the
 * backend stub, with the cutter stub used for log-out. Every test starts signed in through the
 * real login screen. Screens are opened by clicking and then following the intent the app started,
 * so each step goes through the same navigation a user would. Preferences in SpUtils, the Room
 * class table and the BLE connection manager form the shared state that the tests check after each
 * action. Helpers at the end open settings, advanced settings and layout sort, and read back list
 * rows.
 */
package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.solravo.phonefilm2.LoginActivity;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.TestSupport;
import com.solravo.phonefilm2.WebActivity;
import com.solravo.phonefilm2.WelcomeActivity;
import com.solravo.phonefilm2.net.bean.HomeCategoryBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.exception.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.ble.connection.BleConnectionManager;
import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import stubs.backend.BackendStub;
import stubs.cutter.FakeCutter;

/**
 * Settings: each job from home through the settings screen, against the backend
 * stand-in (and the cutter stand-in for the log-out).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends TestSupport {

    /**
     * The serial used to log in, which the stub calls also key on.
     */
    private static final String SERIAL = "SN-SET-1";

    /**
     * Logs in through the real screen and waits for the stored login flag. It then clears the
     * app's activity stack so screens from the login do not carry into the test.
     */
    @Before
    public void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etSerialNum)).setText(SERIAL);
        click(login.findViewById(R.id.btLogin));
        await(() -> SpUtils.getBoolean("isLogin"));
        MainActivity.activityStack.clear();
    }

    /**
     * Runs whatever is still posted to the main looper, so late callbacks from one test do not run
     * during the next.
     */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsShowPlanValidityAndEveryEntry() {
        // GregorianCalendar months start at 0, so month 0 is January. 86400000 ms is one day, so
        // the plan starts 30 days before it ends.
        long end = new GregorianCalendar(2027, 0, 31, 12, 0).getTimeInMillis();
        BackendStub.setPlan(SERIAL, end - 86400000L * 30, end, 0);
        // Waits until home's account reply has stored plan mode "0", which settings reads to show
        // the validity date.
        SettingActivity settings = openSettings(() -> "0".equals(SpUtils.getString("cut_type")));
        assertEquals("Valid until: 2027-01-31", settings.tv_indate.getText().toString());
        // Red is used here, where the monthly flag is not set; the next test shows green when it
        // is "Y".
        assertEquals(Color.RED, settings.tv_indate.getCurrentTextColor());
        for (int id : new int[]{R.id.tv_recharge, R.id.tv_statistics, R.id.tv_setting, R.id.tv_setting_high,
                R.id.tv_wifi, R.id.tv_system, R.id.tv_lange, R.id.tv_upgrade, R.id.tv_help, R.id.tv_conUs,
                R.id.tv_shut, R.id.tvOutLogin}) {
            assertTrue(settings.findViewById(id).isShown());
        }
        assertEquals("English", settings.tv_langeName.getText().toString());
        // The heat-print entry is the only one that stays hidden for this account.
        assertFalse(settings.tv_heat_print.isShown());
    }

    @Test
    public void planDateIsGreenWhileTheMonthlyFlagIsSetAndAbsentOffPlan() {
        long end = new GregorianCalendar(2027, 5, 1, 12, 0).getTimeInMillis();
        SpUtils.putString("cut_type", "0");
        SpUtils.putLong("cut_end_time", end);
        SpUtils.putString("monthlyDataExpire", "Y");
        // Built directly from the stored preferences, without home or a server reply, so only
        // SpUtils decides the label.
        SettingActivity plan = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Valid until: " + new SimpleDateFormat("yyyy-MM-dd").format(end), plan.tv_indate.getText().toString());
        assertEquals(Color.GREEN, plan.tv_indate.getCurrentTextColor());
        SpUtils.putString("cut_type", "1");
        SettingActivity perCut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A per-cut account (type "1") shows no validity date at all.
        assertEquals("", perCut.tv_indate.getText().toString());
    }

    @Test
    public void chosenLanguageIsStoredAndHomeReopensInIt() {
        // Row 3 of the picker is French. Choosing it stores the locale code, and home reopens with
        // its resources in that locale.
        MainActivity home = pickLanguage(3);
        assertEquals("fr_FR", SpUtils.getString("language"));
        assertEquals(Locale.FRANCE, home.getResources().getConfiguration().getLocales().get(0));
        assertEquals("Machine de découpe : non appairée", home.tvDeviceStatus.getText().toString());
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Français", again.tv_langeName.getText().toString());
        assertEquals("Paramètres avancés", ((TextView) again.findViewById(R.id.tv_setting_high)).getText().toString());
        // The expected strings show the separators that texts puts between view texts.
        assertEquals("Retour|Paramètres||Tous|", labels(again));
        // Rows 0 and 1 switch back to Chinese and English, and each choice also relabels a freshly
        // built settings screen and product list.
        assertEquals("切割机: 未配对", pickLanguage(0).tvDeviceStatus.getText().toString());
        assertEquals("返回|设置||全部|", labels(Robolectric.buildActivity(SettingActivity.class).setup().get()));
        assertEquals("Cutter: not paired", pickLanguage(1).tvDeviceStatus.getText().toString());
        assertEquals("Back|Settings||All|", labels(Robolectric.buildActivity(SettingActivity.class).setup().get()));
    }

    /** The Settings title, then the product list's first tab, as shown. */
    private static String labels(SettingActivity settings) {
        // The product list is started with the same extras each time, so only the language changes
        // its labels.
        DeviceListOrSearchActivity list = start(DeviceListOrSearchActivity.class,
                new Intent().putExtra("classOneId", 57).putExtra("classThreeId", 101));
        return texts(settings.findViewById(R.id.title)) + texts(list.findViewById(R.id.tv_allData));
    }

    /** Settings → Language → the picker's row → OK; home as it reopens. */
    private static MainActivity pickLanguage(int row) {
        SettingActivity settings = openSettings(null);
        click(settings.findViewById(R.id.tv_lange));
        // The language dialog holds a NumberPicker; setting its value directly stands in for
        // scrolling, and OK is found by its localized text.
        View picker = dialog().getWindow().getDecorView();
        find(picker, NumberPicker.class).setValue(row);
        clickText(picker, settings.getString(R.string.affirm));
        // Settings finishes after OK, and home is the next screen started.
        assertTrue(settings.isFinishing());
        return follow(MainActivity.class);
    }

    @Test
    public void advancedSettingsAreStoredAndReadBack() {
        // A stored cut count of 7 must appear in the count field once tool statistics are turned
        // on.
        SpUtils.putInt("cut_num_statistics", 7);
        SettingHighActivity high = openAdvanced();
        for (int id : new int[]{R.id.sw_mirroring, R.id.sw_et_lock, R.id.sw_uvflim, R.id.sw_angle, R.id.sw_tool_statistics}) {
            click(high.findViewById(id));
        }
        ((Spinner) high.findViewById(R.id.select_print)).setSelection(2);
        ((Spinner) high.findViewById(R.id.select_uv)).setSelection(1);
        // The spinners report selection through posted callbacks, so the looper is run before
        // reading the stored values.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SpUtils.getBoolean("IS_Mirroring") && SpUtils.getBoolean("START_ET_LOCK")
                && SpUtils.getBoolean("IS_UVFlim") && SpUtils.getBoolean("IS_angle"));
        // Print position 2 is stored as 1 while UV position 1 is stored as 1, so the stored value
        // is not always the position; the reopened screen still shows position 2.
        assertEquals(1, SpUtils.getInt("Print_Sel_Type"));
        assertEquals(1, SpUtils.getInt("UV_Sel_Type"));
        assertTrue(high.ll_num_manage.isShown());
        assertEquals("7", high.et_cut_num.getText().toString());
        click(high.bt_reset);
        confirm();
        assertEquals("0", high.et_cut_num.getText().toString());
        // A default of -1 tells a stored 0 apart from a missing key.
        assertEquals(0, SpUtils.getInt("cut_num_statistics", -1));

        // A fresh screen must read every switch and spinner back from SpUtils.
        SettingHighActivity again = Robolectric.buildActivity(SettingHighActivity.class).setup().get();
        for (int id : new int[]{R.id.sw_mirroring, R.id.sw_et_lock, R.id.sw_uvflim, R.id.sw_angle, R.id.sw_tool_statistics}) {
            assertTrue(((Switch) again.findViewById(id)).isChecked());
        }
        assertEquals(2, ((Spinner) again.findViewById(R.id.select_print)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.select_uv)).getSelectedItemPosition());
    }

    @Test
    public void homeShowsTheClassesChosenAndOrderedInLayoutSort() {
        LayoutSortActivity sort = openLayoutSort();
        assertEquals(List.of("Phone front film", "Phone back film", "Watch film"), names(sort.rcSortShow));
        // Moving a class appends it to the end of the other list, so front film returns after
        // watch film.
        toggle(sort.rcSortShow, 0);   // front film to the hidden list
        assertEquals(List.of("Tablet film", "Phone front film"), names(sort.rcSortOther));
        toggle(sort.rcSortOther, 1);  // and back, now last
        assertEquals(List.of("Phone back film", "Watch film", "Phone front film"), names(sort.rcSortShow));
        // The saved string lists class ids in shown order; the next test reads "57,60" back as
        // front film then watch film.
        assertEquals("81,60,57", SpUtils.getString("HOME_Class_Id"));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home rebuilds its category column from the saved order, so the first three class rows
        // follow it.
        await(() -> classRows(home).contains("Phone front film"));
        assertEquals(List.of("Phone back film", "Watch film", "Phone front film"), classRows(home).subList(0, 3));
    }

    @Test
    public void savedOrderIsReadBackInThatOrder() {
        // Classes not named in the saved string are shown in the hidden list.
        SpUtils.putString("HOME_Class_Id", "57,60");
        LayoutSortActivity sort = openLayoutSort();
        assertEquals(List.of("Phone front film", "Watch film"), names(sort.rcSortShow));
        assertEquals(List.of("Tablet film", "Phone back film"), names(sort.rcSortOther));
    }

    @Test
    public void contactUsShowsTheCompanyCardFromTheServer() {
        SettingActivity settings = openSettings(null);
        click(settings.findViewById(R.id.tv_conUs));
        RelationActivity contact = follow(RelationActivity.class);
        // The contact screen shows one card from the server; the image view proves the card was
        // bound.
        await(() -> contact.recyclerView.getChildCount() == 1);
        assertTrue(contact.recyclerView.getChildAt(0).findViewById(R.id.ivImg).isShown());
    }

    @Test
    public void logOutEndsTheSessionClearsTheDeviceAndOpensLogin() {
        // A connected cutter and a stored device id are set up, so the log-out has something to
        // clear.
        FakeCutter cutter = FakeCutter.attach();
        BleConnectionManager.getInstance().connect(cutter.getDevice());
        await(cutter::isConnected);
        SpUtils.putString("device_id", cutter.pid);
        SettingActivity settings = openSettings(null);
        click(settings.findViewById(R.id.tvOutLogin));
        // Log-out asks for confirmation before it ends the session.
        confirm();
        await(() -> !SpUtils.getBoolean("isLogin"));
        assertEquals("", SpUtils.getString("device_id"));
        assertEquals("", SpUtils.getString("agentId"));
        assertFalse(cutter.isConnected());
        assertFalse(BleConnectionManager.getInstance().isConnected());
        assertTrue(settings.isFinishing());
        follow(LoginActivity.class);
        // Once logged out the server refuses the old session: call returns the ApiException, with
        // code 401, instead of a bean.
        Object reply = call(UserDetailBean.class, ApiClient::getUserDetail);
        assertEquals(401, ((ApiException) reply).getCode());
    }

    @Test
    public void restartStartsTheLauncherAgainAndShutDownDoesNothing() {
        SettingActivity settings = openSettings(null);
        // The restart button appears only after the shut entry is tapped; shut itself starts
        // nothing and leaves settings open.
        assertFalse(settings.bt_restart.isShown());
        click(settings.findViewById(R.id.tv_shut));
        assertTrue(settings.bt_restart.isShown());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(settings.bt_shut);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(settings.isFinishing());
        // Restart calls System.exit. This manager allows every permission, so it can be installed
        // and removed, but it throws on exit, turning the exit into a catchable exception with its
        // status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            settings.bt_restart.performClick();
            fail("the process goes on");
        } catch (SecurityException processEnds) {
            assertEquals("exit 0", processEnds.getMessage());
        } finally {
            // Always removed, even if the click fails, so later tests can exit normally.
            System.setSecurityManager(null);
        }
        // The launcher was started before the exit, so its intent is still queued.
        follow(WelcomeActivity.class);
    }

    // J65
    @Test
    public void helpOpensTheLocalPageAndOnlinePagesComeFromTheSetting() throws Exception {
        SettingActivity settings = openSettings(null);
        click(settings.findViewById(R.id.tv_help));
        WebActivity help = follow(WebActivity.class);
        // The help entry loads the English help page from the app's assets, and that asset must
        // exist with its heading.
        assertEquals("file:///android_asset/html/help/en/index.html", shadowOf(find(help.container, WebView.class)).getLastLoadedUrl());
        try (InputStream page = help.getAssets().open("html/help/en/index.html")) {
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<h1>Help</h1>"));
        }
        Intent online = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("titleStr", "Help").putExtra("h5_xieyi", "http://docs.example/dl/help/missing.html");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, online).setup().get();
        // An online page keeps its path but is loaded from the backend stub's server: the stub
        // base URL with its api segment replaced by that path.
        assertEquals(BackendStub.baseUrl().replace("/api/", "/dl/help/missing.html"),
                shadowOf(find(page.container, WebView.class)).getLastLoadedUrl());
        // A page that is missing on the server does not close the screen.
        assertFalse(page.isFinishing());
    }

    // L67
    @Test
    public void upgradeShowsAppVersionAndCutterFilesFromServer() {
        SettingActivity settings = openSettings(null);
        click(settings.findViewById(R.id.tv_upgrade));
        UpdateActivity update = follow(UpdateActivity.class);
        RecyclerView apps = update.findViewById(R.id.rv_app);
        RecyclerView files = update.findViewById(R.id.rv_device);
        await(() -> apps.getChildCount() == 1 && files.getChildCount() == 1);
        // The installed app version is shown apart from the server lists. Both lists prefix their
        // name with the version label, even the cutter file's name.
        assertEquals("Version: 1.0", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("Version: 2.4.1", text(apps.getChildAt(0), R.id.tvName));
        assertEquals("Version: Cutter firmware", text(files.getChildAt(0), R.id.tvName));
        // The file row's content ends with the file's path on the server.
        assertTrue(text(files.getChildAt(0), R.id.tvContent).endsWith("dev/cutter-3.2.bin"));
    }

    /** Home, then its settings entry; waits for home's account reply first when asked. */
    private static SettingActivity openSettings(BooleanSupplier homeLoaded) {
        // Home is built fresh each time, so its account request runs again before settings opens.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (homeLoaded != null) {
            await(homeLoaded);
        }
        click(home.findViewById(R.id.tv_h_sett));
        return follow(SettingActivity.class);
    }

    private static SettingHighActivity openAdvanced() {
        // Goes through settings, so home has loaded and stored its classes by the time advanced
        // settings opens.
        click(openSettings(null).findViewById(R.id.tv_setting_high));
        return follow(SettingHighActivity.class);
    }

    /** Home has stored its classes; advanced settings, layout sort switch, sort button. */
    private static LayoutSortActivity openLayoutSort() {
        SettingHighActivity high = openAdvanced();
        // Home writes four first-level classes to the database; sorting needs all of them, so the
        // test waits for the table.
        await(() -> MyApp.appDatabase.getSysClassOneDao().getAll().size() == 4);
        // The sort button works only once layout sort is switched on.
        click(high.sw_sort);
        click(high.bt_sort);
        LayoutSortActivity sort = follow(LayoutSortActivity.class);
        // The shown and hidden lists split the four classes between them, so their rows together
        // must total four.
        await(() -> sort.rcSortShow.getChildCount() + sort.rcSortOther.getChildCount() == 4);
        return sort;
    }

    private static void toggle(RecyclerView list, int row) {
        // The move icon in a row sends that class to the other list.
        click(list.getChildAt(row).findViewById(R.id.iv_move_sort));
    }

    /**
     * Reads only the rows that are laid out as child views, which is all of them for these short
     * lists.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.tv_class_name));
        }
        return names;
    }

    private static List<String> classRows(MainActivity home) {
        List<String> names = new ArrayList<>();
        // Home's left column mixes class rows with other row types; only those typed "class" are
        // kept, by their English names.
        for (Object row : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) home.recyclerViewLeft.getAdapter()).getData()) {
            HomeCategoryBean.BussData category = (HomeCategoryBean.BussData) row;
            if ("class".equals(category.getType())) {
                names.add(category.getNameEn());
            }
        }
        return names;
    }

    /** The screen of this class that the app starts (others started meanwhile are passed over). */
    private static <T extends Activity> T follow(Class<T> screen) {
        // An AtomicReference holds the match because the polled lambda cannot assign a local
        // variable.
        AtomicReference<Intent> found = new AtomicReference<>();
        await(() -> {
            Intent next;
            while (found.get() == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                    found.set(next);
                }
            }
            return found.get() != null;
        });
        // Builds the screen from the matched intent, so any extras the app passed reach it.
        return Robolectric.buildActivity(screen, found.get()).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
