/*
 * Drives the custom-cut screens end to end against BackendStub and FakeCutter, checking the
 * outlines the cutter receives. Before each test, connectCutter logs in, clears the BLE manager's
 * static instance and connects a FakeCutter, so every cut a test triggers arrives in cutter.cuts.
 * Cut commands are read back by points, which strips the lead-in and decodes each coordinate
 * through DIGITS with dec; modelFile writes coordinates the other way with enc. Saves are detected
 * by registering this test on EventBus only around the save, with the subscribers storing what was
 * posted in posted.
 */
package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.FileIOUtils;
import com.cutter.app.util.BusEvent;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.TestSupport;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.exception.ApiException;
import com.zh.config.UserBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.ble.connection.BleConnectionManager;
import app.common.core.http.ApiSubscriber;
import app.common.core.retrofit.client.RetrofitClient;
import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import app.ui.dialog.CustomCutInputDialog;
import app.ui.dialog.FrontSelectDialog;
import stubs.backend.BackendStub;
import stubs.cutter.FakeCutter;

/** Custom cuts through the screens, the backend and the cutter stand-ins. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomCutTest extends TestSupport {

    /** The cut file's digit code: DIGITS.charAt(d) stands for digit d. */
    private static final String DIGITS = "2097864351";
    /**
     * Replaced in each connectCutter call; tests wait on cuts.size() to know that a cut command
     * has arrived.
     */
    private FakeCutter cutter;
    /**
     * The last event seen by either subscriber while registered; awaitSaved clears it first so
     * that an old value can't end its wait.
     */
    private String posted;

    private static final String SERIAL = "SN-CUSTOM-1";

    @Before
    public void connectCutter() throws Exception {
        login(SERIAL);
        // Clears the static instance field by reflection so that getInstance below starts from a
        // null instance rather than one left over from an earlier test.
        Field f = BleConnectionManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        cutter = FakeCutter.attach();
        BleConnectionManager.getInstance().connect(cutter.getDevice());
        await(() -> MyApp.isBleConnected);
        // Being connected is not enough: setup also waits until a positive MaxWidth has been
        // stored in preferences.
        until(() -> SpUtils.getInt("MaxWidth") > 0);
        // Sets the logged-in flag after the connection steps, so it is true whatever those steps
        // stored.
        SpUtils.putBoolean("isLogin", true);
    }

    /**
     * Receives BusEvent posts; in cutLocationMovesTheOutlineByTheOffsets its value is the cut
     * command that was sent.
     */
    @Subscribe
    public void onLocation(BusEvent<String> e) {
        posted = e.getValue();
    }

    /**
     * Receives plain String posts such as "saveProfile", which the editor tests wait for after
     * Save.
     */
    @Subscribe
    public void onSaved(String e) {
        posted = e;
    }

    private static void toastIs(String expected) {
        await(() -> expected.equals(toast()));
    }

    /**
     * Replaces each decimal digit of v with DIGITS.charAt(digit) and keeps a leading '-' as it is;
     * modelFile uses it to write coordinates in the form the cut file stores them.
     */
    private static String enc(int v) {
        StringBuilder b = new StringBuilder();
        for (char c : String.valueOf(v).toCharArray()) {
            b.append(c == '-' ? '-' : DIGITS.charAt(c - '0'));
        }
        return b.toString();
    }

    /**
     * Reverses enc: each char's position in DIGITS becomes the digit again. A char missing from
     * DIGITS gives indexOf -1, which yields '/', and parseInt then throws NumberFormatException.
     */
    private static int dec(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            b.append(c == '-' ? '-' : (char) ('0' + DIGITS.indexOf(c)));
        }
        return Integer.parseInt(b.toString());
    }

    /** The points of a cut command in 1/40 mm, in the order written, the fixed lead-in left out (';' joins packets). */
    private static List<int[]> points(String cut) {
        List<int[]> list = new ArrayList<>();
        // Everything before "IN WSJP=" is dropped; if that text is absent, indexOf is -1 and
        // substring throws. Removing ';' rejoins tokens split across packets before the string is
        // split on single spaces.
        for (String t : cut.substring(cut.indexOf("IN WSJP=")).replace(";", "").split(" ")) {
            // Keeps only U or D tokens that carry two integer coordinates, and drops those whose
            // encoded text is exactly "2,2" or "2,82", the tokens modelFile writes at the start
            // and end.
            if (t.matches("[UD]-?\\d+,-?\\d+") && !t.substring(1).matches("2,(2|82)")) {
                String[] xy = t.substring(1).split(",");
                // The first written coordinate goes to index 0 and the second to index 1; the
                // helpers below take the axis as that index.
                list.add(new int[]{dec(xy[0]), dec(xy[1])});
            }
        }
        return list;
    }

    /**
     * The largest value on axis i, or Integer.MIN_VALUE if pts is empty.
     */
    private static int max(List<int[]> pts, int i) {
        int m = Integer.MIN_VALUE;
        for (int[] p : pts) {
            m = Math.max(m, p[i]);
        }
        return m;
    }

    /** A model's cut file as the detail screen keeps it: a 60 x 120 mm frame and a 10 mm camera hole. */
    private static String modelFile() {
        // Coordinates are in 1/40 mm. The frame runs from 40 to 2440 on the first axis (2400 = 60
        // mm) and from 40 to 4840 on the second (4800 = 120 mm); the hole runs from 400 to 800 on
        // both (400 = 10 mm). Each contour ends on its first point.
        int[][][] contours = {{{40, 40}, {2440, 40}, {2440, 4840}, {40, 4840}, {40, 40}},
                {{400, 400}, {800, 400}, {800, 800}, {400, 800}, {400, 400}}};
        // The header and lead-in tokens, which points skips.
        StringBuilder b = new StringBuilder("IN WSJP=6240092912 U2,2 D2,2 D2,82 ");
        for (int[][] c : contours) {
            for (int i = 0; i < c.length; i++) {
                // The first point of each contour is written with U and the rest with D.
                b.append(i == 0 ? "U" : "D").append(enc(c[i][0])).append(',').append(enc(c[i][1])).append(' ');
            }
        }
        String path = MyApp.appDataDir + "skycut/model.sjc";
        // The trailing "U2,2 @ " ends the file; points drops that U2,2 as well.
        FileIOUtils.writeFileFromString(path, b.append("U2,2 @ ").toString());
        return path;
    }

    /** The extras DeviceDetailActivity passes to the custom screens. */
    private static Intent detailExtras(String file) {
        // productId 7 matches the model7.png that editedOutlineIsSavedUnderPrCustom expects to
        // find after saving.
        return new Intent().putExtra("productId", 7).putExtra("currentFileName", file)
                .putExtra("imagePath", "http://127.0.0.1/img/model7.png");
    }

    private static UserDetailBean.DataBean.BussDataBean account() {
        // Reads the account from the backend through ApiClient.getUserDetail, so the checks see
        // the server's counts rather than the screen's.
        return ((UserDetailBean) call(UserDetailBean.class, ApiClient::getUserDetail)).getData().getBussData();
    }

    /** Taps the title bar's Save. */
    private static void save(Activity a) {
        // Clicks every TextView in the title bar whose text is the save string; there is no break,
        // so a second match would also be clicked.
        ViewGroup bar = a.findViewById(R.id.title);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView
                    && a.getString(R.string.save).equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                click(bar.getChildAt(i));
            }
        }
    }

    private static CustomCutActivity customCut(String w, String h) {
        CustomCutActivity a = start(CustomCutActivity.class, null);
        // Fetches the account, then waits for cut_total_num to be stored before the size is typed
        // in.
        CustomCutActivity.refreshUserDetail(a);
        await(() -> SpUtils.getInt("cut_total_num") > 0);
        ((EditText) a.findViewById(R.id.custom_width)).setText(w);
        ((EditText) a.findViewById(R.id.custom_height)).setText(h);
        // a frame: the spinners lay out and report their new choices, as on a device
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    @Test
    public void freeCustomCutIsCutAndReported() {
        BackendStub.setCuts(SERIAL, 5, 5);
        CustomCutActivity a = customCut("60", "120");
        ((Spinner) a.findViewById(R.id.select_radius)).setSelection(5);
        click(a.findViewById(R.id.bt_start));
        until(() -> cutter.cuts.size() == 1);
        // points keeps the order of the file, and max on each axis gives the outline's extent.
        List<int[]> pts = points(cutter.lastCut());
        // written y first: 120 mm plus the 1 mm lead-in, 60 mm plus the 2 mm run-out
        assertEquals(120 * 40 + 40, max(pts, 0));
        assertEquals(60 * 40 + 80, max(pts, 1));
        assertNotNull(((ImageView) a.findViewById(R.id.iv_picfile)).getDrawable());
        // One cut has been used on the server, so 5 usable becomes 4; the value is read from the
        // backend, not from the screen.
        await(() -> account().getMayUseCount() == 4);
    }

    @Test
    public void sizeAndRadiusLimits() {
        BackendStub.setCuts(SERIAL, 5, 5);
        // A 3 mm width is refused with the too-small message, and nothing is sent to the cutter.
        CustomCutActivity a = customCut("3", "50");
        click(a.findViewById(R.id.bt_start));
        toastIs(a.getString(R.string.u_custom_msg_then4));
        ((EditText) a.findViewById(R.id.custom_width)).setText("50");
        ((EditText) a.findViewById(R.id.custom_height)).setText("1000.5");
        click(a.findViewById(R.id.bt_start));
        // 999.9 is the maximum length that the message quotes.
        toastIs(a.getString(R.string.log_exceeds_max_length) + " (999.9)");
        // the radius choices stop at half the shorter side
        ((EditText) a.findViewById(R.id.custom_height)).setText("20");
        Spinner radius = a.findViewById(R.id.select_radius);
        // For a 50 x 20 mm size, the last radius choice is 20 / 2 = 10.0.
        assertEquals("10.0", radius.getAdapter().getItem(radius.getAdapter().getCount() - 1));
        // None of the attempts got past validation, so the cutter received nothing.
        assertTrue(cutter.cuts.isEmpty());
    }

    /** How far in (1/40 mm) the outline reaches from the left (or right) side, between y0 and y1. */
    private static int depth(List<int[]> pts, int y0, int y1, int width, boolean left) {
        // Returns 0 when no point falls in the band.
        int d = 0;
        for (int[] p : pts) {
            // A point counts when its index 0 lies within [y0, y1] and its index 1 is on the
            // chosen half of width. width / 2 is integer division, and a point exactly on the
            // middle counts for neither side.
            if (p[0] >= y0 && p[0] <= y1 && (left ? p[1] < width / 2 : p[1] > width / 2)) {
                // On the left side the depth is measured from 0, on the right side from width; a
                // point beyond the side gives a negative distance, which max with 0 ignores.
                d = Math.max(d, left ? p[1] : width - p[1]);
            }
        }
        return d;
    }

    @Test
    public void notchOnTheChosenEdge() {
        BackendStub.setCuts(SERIAL, 5, 5);
        CustomCutActivity a = customCut("60", "120");
        click(a.findViewById(R.id.bt_opening));
        Dialog notch = dialog();
        ((Spinner) notch.findViewById(R.id.sp_position)).setSelection(0);
        // Lets the spinner's selection callback run before the sizes are typed in.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) notch.findViewById(R.id.ev_width)).setText("20");
        ((EditText) notch.findViewById(R.id.ev_heigth)).setText("5");
        click(notch.findViewById(R.id.tvConfirm));
        click(a.findViewById(R.id.bt_start));
        until(() -> cutter.cuts.size() == 1);
        // 20 mm wide, 5 mm deep into the 60 mm side, centred on the 120 mm edge
        assertEquals(5 * 40, depth(points(cutter.lastCut()), 50 * 40, 70 * 40, 60 * 40, false));
        // Away from the notch, from 10 to 45 mm, nothing reaches inside the right side, so the
        // depth stays 0.
        assertEquals(0, depth(points(cutter.lastCut()), 10 * 40, 45 * 40, 60 * 40, false));
    }

    @Test
    public void dropletTemplateSetsSizeAndOpening() {
        BackendStub.setCuts(SERIAL, 5, 5);
        CustomCutActivity a = customCut("60", "120");
        click(a.findViewById(R.id.bt_screen_droplet));
        Dialog shape = dialog();
        ((EditText) shape.findViewById(R.id.et_custom_w1)).setText("80");
        ((EditText) shape.findViewById(R.id.et_custom_h1)).setText("150");
        ((EditText) shape.findViewById(R.id.et_custom_w2)).setText("6");
        ((EditText) shape.findViewById(R.id.et_custom_h2)).setText("9");
        shape.findViewById(R.id.btn_commit).performClick();
        // the paper takes the template's size; its opening (h2 along the edge, w2 deep) goes on edge 1
        assertEquals("80.0", ((EditText) a.findViewById(R.id.custom_width)).getText().toString());
        assertEquals("150.0", ((EditText) a.findViewById(R.id.custom_height)).getText().toString());
        assertEquals(9f, CustomCutActivity.getCutWidth(a), 0);
        assertEquals(6f, CustomCutActivity.getCutHeight(a), 0);
        assertEquals(1, CustomCutActivity.getShapeIndex(a));
    }

    @Test
    public void editedOutlineIsSavedUnderPrCustom() {
        String file = modelFile();
        ProfileCustomActivity p = start(ProfileCustomActivity.class, detailExtras(file));
        RecyclerView list = p.findViewById(R.id.rv_profile);
        // The two rows match modelFile's two contours; row 1 is the one selected and moved below.
        await(() -> list.getChildCount() == 2);
        click(list.getChildAt(1));
        // moveSelected returns false and shows the error toast for (3, "15"), and returns true for
        // (4, "5").
        assertFalse(p.moveSelected(3, "15"));
        toastIs(p.getString(R.string.u_profile_custom_error_tip));
        assertTrue(p.moveSelected(4, "5"));
        // Registered only around Save, so the subscribers catch this save's post and nothing else.
        EventBus.getDefault().register(this);
        save(p);
        await(() -> "saveProfile".equals(posted));
        EventBus.getDefault().unregister(this);
        // the hole moved 5 mm right: 10 mm in from the frame's edge becomes 15 mm
        List<int[]> saved = points(FileIOUtils.readFile2String(MyApp.appDataDir + "prCustom/model.sjc"));
        boolean moved = false;
        for (int[] pt : saved) {
            // A match needs a point within one unit of (560, 360) on both axes.
            moved |= Math.abs(pt[0] - 560) <= 1 && Math.abs(pt[1] - 360) <= 1;
        }
        assertTrue(moved);
        assertTrue(new File(MyApp.appDataDir + "prCustom/model7.png").exists());
    }

    @Test
    public void letteringInADownloadedFontIsSaved() {
        String file = modelFile();
        ProfileCustomCutActivity p = start(ProfileCustomCutActivity.class, detailExtras(file));
        click(p.btn_add_word);
        CustomCutInputDialog input = (CustomCutInputDialog) dialog();
        click(input.findViewById(R.id.tv_font_type));
        FrontSelectDialog fonts = (FrontSelectDialog) dialog();
        RecyclerView rows = fonts.findViewById(R.id.rc_front);
        // Two server fonts are listed; row 1 is the one downloaded here.
        await(() -> rows.getChildCount() == 2);
        click(rows.getChildAt(1));
        await(() -> ((TextView) rows.getChildAt(1).findViewById(R.id.tv_download_msg)).getText()
                .toString().equals(p.getString(R.string.dlg_front_download_completed)));
        // The download is saved in the app's files directory under the font's file name.
        assertTrue(new File(p.getFilesDir(), "ComingSoon.ttf").exists());
        // A second tap, now that the font is present, chooses it.
        click(rows.getChildAt(1));
        click(fonts.findViewById(R.id.btn_commit));
        assertEquals("Coming Soon", ((TextView) input.findViewById(R.id.tv_font_type)).getText().toString());
        ((EditText) input.findViewById(R.id.et_message)).setText("AB");
        click(input.findViewById(R.id.btn_commit));
        EventBus.getDefault().register(this);
        save(p);
        await(() -> "saveProfile".equals(posted));
        EventBus.getDefault().unregister(this);
        String saved = FileIOUtils.readFile2String(MyApp.appDataDir + "prCustomCut/model.sjc");
        // modelFile holds ten points, so more than 20 shows that the lettering was added to the
        // outline.
        assertTrue(points(saved).size() > 20);
    }

    @Test
    public void letteringNeedsADownloadedFont() {
        ProfileCustomCutActivity p = start(ProfileCustomCutActivity.class, detailExtras(modelFile()));
        click(p.btn_add_word);
        CustomCutInputDialog input = (CustomCutInputDialog) dialog();
        ((EditText) input.findViewById(R.id.et_message)).setText("AB");
        // With no font chosen, committing leaves the dialog open.
        click(input.findViewById(R.id.btn_commit));
        assertTrue(input.isShowing());
        // tapping a font not yet downloaded starts its download instead of choosing it
        click(input.findViewById(R.id.tv_font_type));
        FrontSelectDialog fonts = (FrontSelectDialog) dialog();
        RecyclerView rows = fonts.findViewById(R.id.rc_front);
        await(() -> rows.getChildCount() == 2);
        click(rows.getChildAt(0));
        // Committing the font dialog after only starting a download chooses nothing, so the input
        // dialog still refuses and keeps the text typed in.
        click(fonts.findViewById(R.id.btn_commit));
        click(input.findViewById(R.id.btn_commit));
        assertTrue(input.isShowing());
        assertEquals("AB", ((EditText) input.findViewById(R.id.et_message)).getText().toString());
    }

    @Test
    public void theOutlineIsDrawnAsLargeAsTheEditorAllows() {
        ProfileCustomCutActivity p = start(ProfileCustomCutActivity.class, detailExtras(modelFile()));
        View editor = p.v_profileEditAdd;
        // the 120 mm frame fills the 220 dp editor's height less the 1.2 margin, though that fit isn't whole
        float frame = 220 * p.getResources().getDisplayMetrics().density;
        // Traced at density 1: 220 / 1.2 = 183.3, plus 2 * 4 gives 191.3 px, checked to within one
        // pixel.
        assertEquals(frame / 1.2f + 2 * 4, editor.getLayoutParams().height, 1);
    }

    @Test
    public void cutLocationMovesTheOutlineByTheOffsets() {
        String file = modelFile();
        ProfileCutLocationActivity p = start(ProfileCutLocationActivity.class, detailExtras(file));
        click(p.ib_img_dl);
        ((EditText) dialog().findViewById(R.id.ev_code)).setText("G1001");
        click(dialog().findViewById(R.id.tvConfirm));
        // The background image loads once the code has been confirmed.
        await(() -> p.iv_bg.getDrawable() != null);
        click(p.iv_move_left);
        // One tap on left moves X by 0.1 mm, which is shown as negative.
        await(() -> "X:-0.1mm".equals(p.tv_x.getText().toString()));
        click(p.tv_normal);
        click(p.iv_move_after);
        // Waits for the offset dialog to show before a value is typed.
        await(() -> dialog().findViewById(R.id.ev_off) != null && dialog().isShowing());
        ((EditText) dialog().findViewById(R.id.ev_off)).setText("1000");
        click(dialog().findViewById(R.id.tv_save));
        // 1000 is refused with the error toast, and the same dialog then takes the next value.
        toastIs(p.getString(R.string.u_profile_custom_error_tip));
        ((EditText) dialog().findViewById(R.id.ev_off)).setText("2.5");
        click(dialog().findViewById(R.id.tv_save));
        assertEquals("Y:2.5mm", p.tv_y.getText().toString());
        EventBus.getDefault().register(this);
        click(p.tvSend);
        // posted receives the BusEvent's value, which is the cut command that was sent.
        await(() -> posted != null);
        EventBus.getDefault().unregister(this);
        // every point of the file moved 0.1 mm (4) on x, mirrored on the film, and 2.5 mm (100) on y
        List<int[]> moved = points(posted);
        assertEquals(11, moved.size());
        // Traced: modelFile's first point (40, 40) becomes (44, 140), and the hole's corner (400,
        // 400) becomes (404, 500).
        assertEquals("[44, 140] [2444, 4940] [404, 500]", java.util.Arrays.toString(moved.get(0)) + " "
                + java.util.Arrays.toString(moved.get(3)) + " " + java.util.Arrays.toString(moved.get(6)));
    }

    /** Opens a model's detail from its series' product list, with cuts left on the account. */
    private static DeviceDetailActivity detail(int classOneId, int classThreeId, int id) {
        BackendStub.setCuts(SERIAL, 5, 5);
        SpUtils.putString("serial_type", "filmCut"); // the account's kind, as the login screen keeps it
        return openDetail(classOneId, classThreeId, id);
    }

    /** Taps the detail's Send (its 2 s window reopened); the outline the cutter receives. */
    private String send(DeviceDetailActivity detail) throws Exception {
        // Without this reset, a second send inside the window would add no cut, so the count below
        // would never grow.
        resetSendLock();
        // Counting first lets the wait match exactly one new cut.
        int n = cutter.cuts.size();
        click(detail.tvSend);
        until(() -> cutter.cuts.size() == n + 1);
        // deepToString produces the same text format as outline, so a sent cut and a file can be
        // compared as strings.
        return java.util.Arrays.deepToString(points(cutter.lastCut()).toArray());
    }

    private static String outline(String file) {
        return java.util.Arrays.deepToString(points(FileIOUtils.readFile2String(file)).toArray());
    }

    private void awaitSaved(Activity editor) {
        // Cleared first so that a post from an earlier save can't end the wait.
        posted = null;
        EventBus.getDefault().register(this);
        save(editor);
        await(() -> "saveProfile".equals(posted));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void detailCutsTheEditedOutlineUntilCleared() throws Exception {
        DeviceDetailActivity d = detail(57, 101, 1001);
        // a front film offers neither lettering nor a cut position
        assertEquals(View.GONE, d.ib_cut_custom.getVisibility());
        assertEquals(View.GONE, d.ib_cut_location.getVisibility());
        // The model's own file, kept for comparison after the custom copy has been cleared.
        String original = outline(MyApp.appDataDir + "skycut/sjc/1001.cut");
        click(d.ib_custom);
        // Starts the profile editor from the intent that the detail screen asked for.
        ProfileCustomActivity p = start(ProfileCustomActivity.class, next());
        RecyclerView list = p.findViewById(R.id.rv_profile);
        await(() -> list.getChildCount() == 2);
        click(list.getChildAt(1));
        assertTrue(p.moveSelected(4, "5"));
        awaitSaved(p);
        String edited = MyApp.appDataDir + "prCustom/1001.cut";
        // While the edited copy exists, Send cuts that copy and not the model's file.
        assertEquals(outline(edited), send(d));
        assertNotEquals(original, outline(edited));
        // 'Clear custom' from the custom button's menu, confirmed
        click(d.ib_custom);
        // Item 1 of the button's menu clears the custom copy; idling the looper lets the
        // confirmation show before confirm.
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        assertFalse(new File(edited).exists());
        // With the copy deleted, Send falls back to the model's original outline.
        assertEquals(original, send(d));
    }

    /** How far the points reach on axis i (1/40 mm). */
    private static int span(List<int[]> pts, int i) {
        int m = Integer.MAX_VALUE;
        for (int[] p : pts) {
            m = Math.min(m, p[i]);
        }
        // The smallest value on axis i subtracted from the largest.
        return max(pts, i) - m;
    }

    @Test
    public void detailCutsTheLetteredFileUntilCleared() throws Exception {
        // the account's config (frontCut, cutPosition) as home keeps it; back models offer both
        SpUtils.putString("cut_off_front", "Y");
        SpUtils.putString("cutPosition", "Y");
        // back films of two sizes, Apple 15 (70.6 x 146.6 mm) lettered across, Samsung S24 (69.6 x 146 mm) down
        List<int[]> sizes = new ArrayList<>();
        // Each row holds the class-three id, the model id and the direction radio button: rb1 for
        // across, rb2 for down.
        for (int[] model : new int[][]{{107, 1009, R.id.rb1}, {108, 1011, R.id.rb2}}) {
            DeviceDetailActivity d = detail(81, model[0], model[1]);
            assertEquals(View.VISIBLE, d.ib_cut_custom.getVisibility());
            assertEquals(View.VISIBLE, d.ib_cut_location.getVisibility());
            String file = MyApp.appDataDir + "skycut/sjc/" + model[1] + ".cut";
            String original = outline(file);
            click(d.ib_cut_custom);
            ProfileCustomCutActivity p = start(ProfileCustomCutActivity.class, next());
            click(p.btn_add_word);
            Dialog input = dialog();
            click(input.findViewById(R.id.tv_font_type));
            Dialog fonts = dialog();
            RecyclerView rows = fonts.findViewById(R.id.rc_front);
            await(() -> rows.getChildCount() == 2);
            // tab 1 lists the system's fonts, tab 0 the server's again
            TabLayout tabs = fonts.findViewById(R.id.tabLayout);
            tabs.getTabAt(1).select();
            String[] system = new File("/system/fonts/").list();
            // The system tab shows one row per entry in /system/fonts, or none if that directory
            // can't be listed.
            await(() -> rows.getChildCount() == (system == null ? 0 : system.length));
            tabs.getTabAt(0).select();
            await(() -> rows.getChildCount() == 2);
            // The font file stays between loop passes, so the second model skips the download.
            if (!new File(p.getFilesDir(), "ComingSoon.ttf").exists()) {
                click(rows.getChildAt(1));
                await(() -> ((TextView) rows.getChildAt(1).findViewById(R.id.tv_download_msg)).getText()
                        .toString().equals(p.getString(R.string.dlg_front_download_completed)));
            }
            click(rows.getChildAt(1));
            click(fonts.findViewById(R.id.btn_commit));
            // Chooses this model's lettering direction.
            click(input.findViewById(model[2]));
            ((EditText) input.findViewById(R.id.et_message)).setText("Hi");
            click(input.findViewById(R.id.btn_commit));
            awaitSaved(p);
            // Saving also finishes the lettering editor.
            assertTrue(p.isFinishing());
            String lettered = MyApp.appDataDir + "prCustomCut/" + model[1] + ".cut";
            assertEquals(outline(lettered), send(d));
            // the cutter gets the film's size, the lettering inside it
            List<int[]> plain = points(FileIOUtils.readFile2String(file));
            List<int[]> cut = points(cutter.lastCut());
            // The span on each axis matches the plain film's to within one unit, so the lettering
            // stays inside the outline.
            assertEquals(span(plain, 0), span(cut, 0), 1);
            assertEquals(span(plain, 1), span(cut, 1), 1);
            // More than 20 points beyond the plain film's show that the lettering is in the cut.
            assertTrue(cut.size() > plain.size() + 20);
            // the lettering: the points in the film's middle, clear of its edges and its camera hole
            List<int[]> letters = new ArrayList<>();
            for (int[] pt : cut) {
                // 1400 units is 35 mm in from each side on axis 1; the points between those bounds
                // are taken as the lettering.
                if (pt[1] > 1400 && pt[1] < max(plain, 1) - 1400) {
                    letters.add(pt);
                }
            }
            // Records this model's lettering extent for the comparison after the loop.
            sizes.add(new int[]{span(letters, 0), span(letters, 1)});
            click(d.ib_cut_custom);
            // Tapping the lettering button while a lettered file exists asks to clear it, and
            // confirming deletes the file.
            confirm();
            assertFalse(new File(lettered).exists());
            assertEquals(original, send(d));
            // closed, or the screens would answer the cutter along with the next model's
            for (ActivityController<?> c : screens) {
                // Each screen is paused, stopped and destroyed, and the list is then emptied for
                // the next model.
                c.pause().stop().destroy();
            }
            screens.clear();
        }
        // "Hi" down is narrower than across and more than two of its letters high
        assertTrue(sizes.get(1)[0] < sizes.get(0)[0]);
        assertTrue(sizes.get(1)[1] > 2 * sizes.get(0)[1]);
    }
}
