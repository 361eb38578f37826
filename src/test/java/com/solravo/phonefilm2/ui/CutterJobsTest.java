/*
 * Covers pairing the cutter and sending cuts through the app's screens. setUp clears the EventBus
 * default instance and the app's static flags, points BleConnectionManager at the Robolectric
 * Bluetooth adapter, attaches a fresh FakeCutter and logs in through the API. Tests set SpUtils
 * keys and the stub's counts or plan first, open a model's detail with openDetail, connect, tap
 * Send, then read what the cutter got from cuts and commands. Paths are compared through
 * DotsToBitmapTask1.CutFile, whose parsed points hold x at index 1 and y at index 2.
 */
package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solravo.phonefilm2.LoginActivity;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.TestSupport;
import com.solravo.phonefilm2.net.bean.CutHistoryBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.exception.ApiException;
import com.zh.config.UserBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.ble.connection.BleConnectionManager;
import app.common.core.http.ApiSubscriber;
import app.common.core.retrofit.client.RetrofitClient;
import app.common.core.util.SpUtils;
import app.film.base.image.edit.task.DotsToBitmapTask1;
import app.net.api.ApiClient;
import stubs.backend.BackendStub;
import stubs.cutter.FakeCutter;

/**
 * Pairing the cutter and sending a cut, through the app's screens
 * with the backend and cutter stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CutterJobsTest extends TestSupport {

    /**
     * Login serial; FakeCutter reports it as its deviceId and connect waits for it in device_id.
     */
    private static final String SERIAL = "SN-CUTTER-0001";
    private FakeCutter cutter;

    @Before
    public void setUp() throws Exception {
        // The link, its flags and the event bus live in statics: each test starts afresh, without
        // the screens that earlier tests left subscribed.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Both are static; connect waits for sizeOptionsReceived again, so it must start false.
        MyApp.pltMode = false;
        MyApp.sizeOptionsReceived = false;
        BleConnectionManager ble = BleConnectionManager.getInstance();
        // Drops any link or scan left from an earlier test before the adapter is swapped.
        ble.disconnect();
        ble.stopScan();
        // The shadowed system adapter, which pairTheCutter turns off and then expects on.
        ble.setBluetoothAdapter(adapter());
        ble.clickCheckDeviceStatus = false;
        // The cutter is attached before login, since login writes deviceId onto it.
        cutter = FakeCutter.attach();
        login();
    }

    @After
    public void tearDown() {
        // The manager is static, so an open link would carry into the next test.
        BleConnectionManager.getInstance().disconnect();
    }

    /** From home, Bluetooth is offered to be turned on, the scan lists the cutter, a tap connects. */
    @Test
    public void pairTheCutter() {
        // Adapter off, so the mate screen first offers to turn Bluetooth on.
        shadowOf(adapter()).setEnabled(false);
        MainActivity home = start(MainActivity.class);
        home.tv_h_ble.performClick();
        // Home is paused while the mate screen is in front and resumed at the end, when its status
        // text is checked.
        screens.get(0).pause();
        MateDeviceActivity mate = start(MateDeviceActivity.class, next());
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(mate.getString(R.string.open_device_bluetooth), shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> adapter().isEnabled());
        // The progress bar is tapped to start the scan.
        mate.progressBar.performClick();
        until(() -> mate.recyclerView.getAdapter().getItemCount() == 1);
        // row lays the list out first, so the view holder for position 0 exists.
        row(mate.recyclerView, 0).performClick();
        // The mate screen finishes itself after a successful connect.
        until(mate::isFinishing);
        assertTrue(cutter.isConnected());
        assertEquals(mate.getString(R.string.connect_success), toast());
        screens.get(0).resume();
        String mated = home.getString(R.string.home_mate_status, home.getString(R.string.already_mate));
        until(() -> mated.equals(home.tvDeviceStatus.getText().toString()));
    }

    /** The model's detail shows its type, film size and PLT code; its cut file is fetched. */
    @Test
    public void modelDetailDownloadsItsCutFile() {
        BackendStub.setCuts(SERIAL, 3, 3);
        DeviceDetailActivity detail = openDetail(1001);
        assertEquals(detail.getString(R.string.ui_detail_type) + detail.getString(R.string.ui_model_first), detail.tvType.getText().toString());
        // The size text is the label followed by 72*148.
        assertEquals(detail.getString(R.string.ui_detail_size) + "72*148", detail.tvSize.getText().toString());
        assertEquals("P1001-1", detail.tvPlt.getText().toString());
        // Opening the detail fetches the cut file to skycut/sjc/1001.cut.
        assertTrue(cutFile(1001).isFile());
        assertTrue(detail.tvSend.isEnabled());
    }

    /** A cut goes through the checks, is streamed to the cutter, is done and is deducted. */
    @Test
    public void sendACut() throws Exception {
        BackendStub.setCuts(SERIAL, 3, 3);
        connect();
        DeviceDetailActivity detail = openDetail(1001);
        // Time of the tap, for the 2 s wait below.
        long sent = System.currentTimeMillis();
        detail.tvSend.performClick();
        until(() -> cutter.cuts.size() == 1);
        // Both sides go through path, so only the decoded points are compared.
        assertEquals(path(read(cutFile(1001))), path(cutter.lastCut()));
        until(() -> detail.getString(R.string.print_text_5).equals(toast()));
        // The cutter answered ";RCBM;": past the app's wait, no ";BD:10;" of its own follows.
        until(() -> System.currentTimeMillis() > sent + 2000);
        List<String> afterSend = cutter.commands.subList(cutter.commands.lastIndexOf("RCBM"), cutter.commands.size());
        assertEquals(1, Collections.frequency(afterSend, "BD:10"));
        // No toast shown in the whole test may carry the device_work message.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            assertFalse(texts(t.getView()).contains(detail.getString(R.string.device_work)));
        }
        // Three cuts left and one made leave 2.
        assertEquals(2, userDetail().getData().getBussData().getMayUseCount());
        // The newest history entry is class-three 101, from openDetail(57, 101, id).
        assertEquals(101, ((List<CutHistoryBean>) SpUtils.getObject("cut_history_data")).get(0).getClassThreeId());
    }

    /** A cutter under 160 mm wide gets the outline turned onto its axes, from its own corner at 0. */
    @Test
    public void aNarrowCutterGetsTheOutlineTurned() throws Exception {
        BackendStub.setCuts(SERIAL, 3, 3);
        // 120 is under the 160 mm limit, so the outline is turned.
        cutter.maxWidth = 120;
        connect();
        DeviceDetailActivity detail = openDetail(1001);
        detail.tvSend.performClick();
        until(() -> cutter.cuts.size() == 1);
        List<String> turned = new ArrayList<>();
        for (int[] p : DotsToBitmapTask1.CutFile.parse(read(cutFile(1001))).points) {
            // Builds each file point as y,x; a sent point x,y must match one of these, so the axes
            // are swapped.
            turned.add(p[2] + "," + p[1]);
        }
        List<int[]> sent = DotsToBitmapTask1.CutFile.parse(cutter.lastCut()).points;
        assertTrue(sent.size() > 10);
        for (int[] p : sent) {
            // The message names the sent point that has no swapped match in the file.
            assertTrue(p[1] + "," + p[2], turned.contains(p[1] + "," + p[2]));
        }
    }

    /** The checks stop the cut in their order, each with its message. */
    @Test
    public void sendChecksInOrder() {
        // One cut left, used up by the offline send below.
        BackendStub.setCuts(SERIAL, 1, 1);
        connect();
        DeviceDetailActivity detail = openDetail(1001);
        // First check: not logged in sends the user to LoginActivity.
        SpUtils.putBoolean("isLogin", false);
        detail.tvSend.performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        SpUtils.putBoolean("isLogin", true);
        // Second check: a device_id other than the login serial gives the u_dlg_msg_noorid toast.
        SpUtils.putString("device_id", "SOMEONE-ELSE-01");
        detail.tvSend.performClick();
        assertEquals(detail.getString(R.string.u_dlg_msg_noorid), toast());
        SpUtils.putString("device_id", SERIAL);
        // Offline: the one cut left is logged for upload, then the purchase check stops the next.
        BackendStub.stop();
        detail.tvSend.performClick();
        // Offline, the cut still goes out, and it is counted in cut_sub_num and logged once in
        // cut_sub_log.
        until(() -> cutter.cuts.size() == 1 && SpUtils.getInt("cut_sub_num") == 1);
        assertEquals(1, SpUtils.getStringSet("cut_sub_log").size());
        detail.tvSend.performClick();
        // With no cuts left the second tap stops at the purchase message.
        assertEquals(detail.getString(R.string.print_text_7), detail.tv_message.getText().toString());
        // Leaves time for a late send to show up before checking that the count is still 1.
        idle(5000);
        assertEquals(1, cutter.cuts.size());
    }

    /** On a plan, the plan's end (kept by home) stops the cut with its message. */
    @Test
    public void endedPlanStopsTheCut() {
        long now = System.currentTimeMillis(), day = 86400000L;
        // The plan ran from 30 days ago until one day ago, so it has ended.
        BackendStub.setPlan(SERIAL, now - 30 * day, now - day, 0);
        connect();
        // Home must load before the detail, since it writes the cut_type that the send check
        // reads.
        start(MainActivity.class);
        until(() -> "0".equals(SpUtils.getString("cut_type")));
        DeviceDetailActivity detail = openDetail(1001);
        detail.tvSend.performClick();
        assertEquals(detail.getString(R.string.print_text_10), detail.tv_message.getText().toString());
        idle(5000);
        assertTrue(cutter.cuts.isEmpty());
    }

    /** With the child lock a tap sends nothing; a long press sends. */
    @Test
    public void childLockNeedsALongPress() {
        BackendStub.setCuts(SERIAL, 3, 3);
        connect();
        SpUtils.putBoolean("START_ET_LOCK", true);
        DeviceDetailActivity detail = openDetail(1001);
        // With the lock on, Send is hidden and bt_lock is the control that sends.
        assertEquals(View.GONE, detail.tvSend.getVisibility());
        detail.bt_lock.performClick();
        idle(5000);
        assertTrue(cutter.cuts.isEmpty());
        detail.bt_lock.performLongClick();
        until(() -> cutter.cuts.size() == 1);
    }

    /** Angle and mirror change the path the cutter receives. */
    @Test
    public void angleAndMirrorTurnTheSentPath() throws Exception {
        BackendStub.setCuts(SERIAL, 3, 3);
        connect();
        SpUtils.putBoolean("IS_angle", true);
        SpUtils.putBoolean("IS_Mirroring", true);
        DeviceDetailActivity detail = openDetail(1001);
        setAngle(detail, "50");
        // 50 is out of range, so the toast names the allowed range; the -30 entered next is the
        // angle used.
        assertEquals(detail.getString(R.string.u_set_range_angle_msg), toast());
        setAngle(detail, "-30");
        detail.cb_mirroring.setChecked(true);
        detail.tvSend.performClick();
        until(() -> cutter.cuts.size() == 1);
        // Mirrored, then turned as the preview turns (by 30 degrees with y down): an edge of the
        // outline keeps its length and its direction turns by 30 degrees after the flip.
        int[] a = edge(cutter.lastCut()), b = edge(read(cutFile(1001)));
        // The edge keeps its length within 2 units.
        assertEquals(Math.hypot(b[0], b[1]), Math.hypot(a[0], a[1]), 2);
        // The file edge is flipped by negating x, and the angle from it to the sent edge, reduced
        // to within ±π, must be 30 degrees within 0.01 rad.
        assertEquals(Math.toRadians(30), Math.IEEEremainder(Math.atan2(a[1], a[0]) - Math.atan2(b[1], -b[0]), 2 * Math.PI), 0.01);
    }

    /** In PLT mode the angle goes to the cutter at once, and mirroring marks the cut. */
    @Test
    public void pltModeSendsTheAngle() {
        BackendStub.setCuts(SERIAL, 3, 3);
        MyApp.pltMode = true;
        connect();
        SpUtils.putBoolean("IS_angle", true);
        SpUtils.putBoolean("IS_Mirroring", true);
        DeviceDetailActivity detail = openDetail(1001);
        setAngle(detail, "12.5");
        // The angle goes out as BD:8 with the value in tenths: 12.5 becomes 125.
        until(() -> cutter.commands.contains("BD:8,125"));
        detail.cb_mirroring.setChecked(true);
        detail.tvSend.performClick();
        until(() -> cutter.cuts.size() == 1);
        // Mirroring puts BD:8; at the head of the cut.
        assertTrue(cutter.lastCut().startsWith("BD:8;"));
    }

    /** Only the cutter's material sizes that fit the model can be chosen; the choice is sent. */
    @Test
    public void materialSizeFromTheCutter() {
        BackendStub.setCuts(SERIAL, 3, 3);
        MyApp.pltMode = true;
        SpUtils.putBoolean("IS_material", true);
        connect();
        DeviceDetailActivity detail = openDetail(1001);
        // The first row holds two boxes: the small size never enables for this model, the big one
        // enables once the cutter's sizes arrive.
        LinearLayout row = (LinearLayout) detail.llMaterial.getChildAt(0);
        CheckBox small = (CheckBox) row.getChildAt(0), big = (CheckBox) row.getChildAt(1);
        until(() -> big.isEnabled());
        assertFalse(small.isEnabled());
        big.setChecked(true);
        detail.tvSend.performClick();
        until(() -> cutter.cuts.size() == 1);
        // The chosen size, 120 by 190, heads the cut as BD:33.
        assertTrue(cutter.lastCut().startsWith("BD:33,120,190;"));
    }

    /** UV film lays the model on the UV sheet and names its size to the cutter. */
    @Test
    public void uvFilmSize() {
        BackendStub.setCuts(SERIAL, 3, 3);
        SpUtils.putBoolean("IS_UVFlim", true);
        // UV sheet type 1, named to the cutter as 196 by 125.
        SpUtils.putInt("UV_Sel_Type", 1);
        connect();
        DeviceDetailActivity detail = openDetail(1001);
        assertEquals(View.VISIBLE, detail.cb_uv_film.getVisibility());
        detail.cb_uv_film.setChecked(true);
        idle(1000);
        detail.tvSend.performClick();
        until(() -> cutter.cuts.size() == 1);
        assertTrue(cutter.lastCut().startsWith("BD:33,196,125;"));
        // substring(14) drops "BD:33,196,125;", which is exactly 14 characters.
        int[] b = DotsToBitmapTask1.CutFile.parse(cutter.lastCut().substring(14)).bounds();
        // b[0] + b[2] must come to 125 * 40 = 5000, within 2.
        assertEquals(125 * 40, b[0] + b[2], 2);
    }

    /** A busy cutter refuses with its message; without a link pairing is offered. */
    @Test
    public void busyOrMissingCutterIsRefused() {
        BackendStub.setCuts(SERIAL, 3, 3);
        DeviceDetailActivity detail = openDetail(1001);
        // Not yet connected: Send opens the mate screen instead of cutting.
        detail.tvSend.performClick();
        assertEquals(MateDeviceActivity.class.getName(), next().getComponent().getClassName());
        connect();
        cutter.busy = true;
        // RCBM queries are counted first, so the wait needs a new one.
        int queries = Collections.frequency(cutter.commands, "RCBM");
        // The earlier tap set the send lock; without the reset this tap would not register.
        resetSendLock();
        detail.tvSend.performClick();
        until(() -> Collections.frequency(cutter.commands, "RCBM") > queries && detail.getString(R.string.device_work).equals(toast()));
        idle(5000);
        assertTrue(cutter.cuts.isEmpty());
    }

    /** The Error button's screen lists the reasons; tapping one submits it. */
    @Test
    public void reportBadCutFile() {
        BackendStub.setCuts(SERIAL, 3, 3);
        DeviceDetailActivity detail = openDetail(1001);
        detail.btError.performClick();
        ErrorActivity screen = start(ErrorActivity.class, next());
        // The stub serves four reasons; row 1 is submitted.
        until(() -> screen.recyclerView.getAdapter() != null && screen.recyclerView.getAdapter().getItemCount() == 4);
        row(screen.recyclerView, 1).performClick();
        until(() -> screen.getString(R.string.submit_suc).equals(toast()));
    }

    // ---------------------------------------------------------------------------------------

    private <A extends Activity> A start(Class<A> type) {
        return start(type, new Intent());
    }

    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private void connect() {
        BleConnectionManager.getInstance().connect(cutter.getDevice());
        // The link alone is not enough: the cutter's size options and its serial in device_id must
        // also have arrived.
        until(() -> MyApp.isBleConnected && MyApp.sizeOptionsReceived && SERIAL.equals(SpUtils.getString("device_id")));
    }

    /** Opens the model from its series' product list, which checks the cuts left first. */
    private DeviceDetailActivity openDetail(int id) {
        // Series 57 and class-three 101, the id that sendACut finds in the cut history.
        return openDetail(57, 101, id);
    }

    private void setAngle(DeviceDetailActivity detail, String degrees) {
        detail.bt_angle.performClick();
        // The angle dialog is the latest one shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ev_angle)).setText(degrees);
        dialog.findViewById(R.id.btn_sure).performClick();
    }

    private UserDetailBean userDetail() {
        return (UserDetailBean) call(UserDetailBean.class, ApiClient::getUserDetail);
    }

    private static File cutFile(int id) {
        return new File(MyApp.appDataDir + "skycut/sjc/" + id + ".cut");
    }

    /** The first edge of the outline in a cut (x, y in 1/40 mm). */
    private static int[] edge(String cut) {
        List<int[]> p = DotsToBitmapTask1.CutFile.parse(cut).points;
        // Points 3 and 4 give the first outline edge as (dx, dy) in 1/40 mm.
        return new int[]{p.get(4)[1] - p.get(3)[1], p.get(4)[2] - p.get(3)[2]};
    }

    /** The points of a cut, decoded. */
    private static String path(String cut) {
        return DotsToBitmapTask1.CutFile.parse(cut).encode();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Signs in with the backend and keeps what the login screen keeps. */
    private void login() {
        // call's result is cast to UserBean, and the session fields below are copied from it into
        // SpUtils.
        UserBean.DataBean.BussDataBean data = ((UserBean) call(UserBean.class, r -> ApiClient.login(SERIAL, r))).getData().getBussData();
        SpUtils.putString("sessionId", data.getSessionId());
        SpUtils.putString("email", data.getEmail());
        SpUtils.putString("cut_type", data.getCutType());
        SpUtils.putString("serial_type", data.getSerialType());
        SpUtils.putBoolean("isLogin", true);
        // The fake reports this serial, so connect's device_id check can pass.
        cutter.deviceId = SERIAL;
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080 by 1920 makes the view holders exist; an unlaid list
        // has none for findViewHolderForAdapterPosition to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lets the main looper run, its clock going on, for the given time. */
    private static void idle(long millis) {
        // The deadline is a quarter of millis by System.currentTimeMillis(), so idle(5000) ends
        // 1250 ms after the call by that clock.
        long end = System.currentTimeMillis() + millis / 4;
        until(() -> System.currentTimeMillis() > end);
    }
}
