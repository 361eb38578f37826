/*
 * Runs the Settings screens against a FakeCutter on the Bluetooth link and checks, command by
 * command, what reaches that cutter and what the screens then show. Before each test a fresh
 * SettingActivity is built. connect() attaches the cutter and waits until the app has read its two
 * film sizes and its HVER. The openSpeed and openSizes helpers go one screen deeper from there.
 * After each test the main looper is drained and the shared BleConnectionManager is disconnected.
 * Without that, a link or queued callback from one test would carry into the next.
 */
package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.ble.connection.BleConnectionManager;
import app.common.core.util.SpUtils;
import stubs.cutter.FakeCutter;

/**
 * Cutter settings and information, each from Settings with
 * the cutter stand-in connected.
 */
@RunWith(RobolectricTestRunner.class)
public class CutterSettingsTest extends StoreTestBase {

    /**
     * Assigned by connect() inside each test rather than in the set-up, because the speed tests
     * set pressure and speed on it before the screen opens. It stays null in tests that never
     * connect.
     */
    private FakeCutter cutter;
    private SettingActivity settings;

    @Before
    public void openSettings() {
        // A new activity per test, so no view state survives between tests; the Bluetooth manager
        // is a singleton and is reset in disconnect() instead.
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @After
    public void disconnect() {
        // Idling first lets callbacks still queued from the test run before the link drops.
        shadowOf(Looper.getMainLooper()).idle();
        BleConnectionManager.getInstance().disconnect();
    }

    @Test
    public void levelsKeyLockTestCutAndMaterialSwitchReachTheCutter() {
        // Pressed before connect(), so the screen answers with the connect-Bluetooth dialog
        // instead of opening the speed screen.
        click(settings.findViewById(R.id.tv_setting));
        assertEquals(settings.getString(R.string.u_dlg_msg_connect_ble), shadowOf((AlertDialog) dialog()).getMessage().toString());
        dialog().dismiss();
        KnifepressureSpeedActivity speed = openSpeed();
        click(speed.findViewById(R.id.ib_t_add));
        click(speed.findViewById(R.id.ib_y_add));
        // openSpeed() starts the cutter at pressure 45 and speed 2. One add on each row must leave
        // the cutter at pressure 60 and speed 3, with three of the four icons lit in each row.
        until(() -> cutter.pressure == 60 && cutter.speed == 3 && lit(speed, "iv_f_") == 3 && lit(speed, "iv_v_") == 3);
        click(speed.findViewById(R.id.sw_jinzhi));
        // Requires the key lock on the cutter and a BD:34 command sent after the first BD:34,1.
        // The switch is checked on screen only once that order holds.
        until(() -> cutter.keyLock && cutter.commands.lastIndexOf("BD:34") > cutter.commands.indexOf("BD:34,1"));
        assertTrue(((Switch) speed.findViewById(R.id.sw_jinzhi)).isChecked());
        // A single test cut must be recorded, so one press sends exactly one.
        click(speed.bt_test);
        until(() -> cutter.testCuts.size() == 1);
        click(speed.findViewById(R.id.sw_material));
        // Turning the material switch on must both show the material row and store IS_material as
        // true.
        assertTrue(speed.llMaterial.isShown() && SpUtils.getBoolean("IS_material"));
    }

    @Test
    public void levelsStayWithinOneToFour() {
        // Pressure 75 lights all four pressure icons and speed 1 lights one, so the next presses
        // test the top and bottom limits.
        KnifepressureSpeedActivity speed = openSpeed(75, 1);
        until(() -> lit(speed, "iv_f_") == 4 && lit(speed, "iv_v_") == 1);
        // At the top and bottom level these two presses must change nothing; only the following
        // pressure remove moves the cutter, from 75 down to 60.
        click(speed.findViewById(R.id.ib_t_add));
        click(speed.findViewById(R.id.ib_y_remove));
        click(speed.findViewById(R.id.ib_t_remove));
        until(() -> cutter.pressure == 60 && lit(speed, "iv_f_") == 3);
        // Neither command that would go past the top or bottom level may ever have been sent, and
        // speed stays at 1.
        assertFalse(cutter.commands.contains("BD:101,11,90") || cutter.commands.contains("BD:101,12,0"));
        assertEquals(1, cutter.speed);
    }

    @Test
    public void sizesAreAddedDeletedAndResetOnTheCutter() {
        EditMaterialSizeActivity sizes = openSizes();
        addSize(sizes, "100", "180");
        // The cutter starts with the two sizes connect() waits for, so one add gives three both on
        // the cutter and in the heading.
        until(() -> cutter.materialSizes.size() == 3 && shown(sizes).equals("Film sizes (3)"));
        // Deleting row 0 and confirming removes the first size; the width left at index 0 must
        // then be 120.
        click(row(sizes, 0).findViewById(R.id.tv_delete));
        confirm();
        until(() -> cutter.materialSizes.size() == 2 && shown(sizes).equals("Film sizes (2)"));
        assertEquals(120, cutter.materialSizes.get(0)[0]);
        // The default button, once confirmed, restores the cutter's first width to 80 and puts the
        // size text 160*80 back in the app's list.
        click(sizes.findViewById(R.id.bt_def));
        confirm();
        until(() -> cutter.materialSizes.get(0)[0] == 80 && MyApp.materialSizes.contains("160*80"));
    }

    @Test
    public void sizeRulesRefuseTooManyTooWideOutOfRangeAndTheLastOne() {
        EditMaterialSizeActivity sizes = openSizes();
        // Widths 195 and 40 are both refused with the range toast, and the dialog stays open for
        // correction, so the cutter keeps its two sizes.
        for (String width : new String[]{"195", "40"}) {
            addSize(sizes, width, "180");
            assertEquals(sizes.getString(R.string.log_edit_msg_range_size), toast());
            assertTrue(dialog().isShowing());
        }
        assertEquals(2, cutter.materialSizes.size());
        dialog().dismiss();
        // Widths 60 to 65 at length 150 are all accepted, which brings the count from 2 to 8.
        for (int i = 0; i < 6; i++) {
            addSize(sizes, String.valueOf(60 + i), "150");
        }
        until(() -> MyApp.materialSizes.size() == 8 && shown(sizes).equals("Film sizes (8)"));
        // With eight sizes, the add button refuses with the max-count toast instead of opening a
        // dialog, and the cutter still holds eight.
        click(sizes.findViewById(R.id.bt_add));
        assertEquals(sizes.getString(R.string.log_edit_msg_max_count), toast());
        assertEquals(8, cutter.materialSizes.size());

        // Keeps only the first size on the cutter, then sends the command after which the test
        // waits for the app's list to shrink to one.
        cutter.materialSizes.subList(1, 8).clear();
        BleConnectionManager.getInstance().writeData(";BD:33;".getBytes());
        until(() -> MyApp.materialSizes.size() == 1);
        // Counts the dialogs shown so far, so the last assert can prove that deleting the only
        // size opened no confirm dialog.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        // Rebinds the list to the single remaining size before row 0 is looked up.
        sizes.tvRecyclerview.getAdapter().notifyDataSetChanged();
        // Deleting the last size is refused with the min-count toast, before any confirm dialog.
        click(row(sizes, 0).findViewById(R.id.tv_delete));
        assertEquals(sizes.getString(R.string.log_edit_msg_min_count), toast());
        assertEquals(dialogs, org.robolectric.shadows.ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void hardwareScreenShowsWhatTheCutterReports() {
        cutter = connect();
        // The fault code is pushed from the cutter side, and the preferences are set before the
        // wait so the hardware screen reads them when it opens.
        cutter.send("ERR=E07;");
        SpUtils.putBoolean("NET_IS_OK", true);
        SpUtils.putInt("cut_sub_num", 3);
        SpUtils.putString("email", "shop@example.test");
        until(() -> MyApp.faultCodeReceived && MyApp.modeReceived && MyApp.softwareVersionReceived);
        click(settings.findViewById(R.id.tv_system));
        HardwareActivity hardware = (HardwareActivity) follow(settings);
        // Expected texts for tv_system_text_0 to _7; index 5 is null and is skipped. "Network
        // connected(3)" follows from NET_IS_OK true and cut_sub_num 3.
        String[] expected = {"1", "9.2", "9.0", "PF2CUT0001", "E07", null, "Network connected(3)", "ID not registered"};
        for (int i = 0; i < expected.length; i++) {
            if (expected[i] != null) {
                assertEquals(expected[i], text(hardware, "tv_system_text_" + i));
            }
        }
        assertEquals("shop@example.test", text(hardware, "tv_system_text_14"));
        // The device id set in connect() must appear unchanged on the hardware screen.
        assertEquals("CUT-ID-0001", text(hardware, "tv_system_text_16"));
    }

    @Test
    public void prepaidServiceFieldSendsCommandsToTheCutter() {
        cutter = connect();
        MyApp.printEnabled = false;
        click(settings.findViewById(R.id.tv_recharge));
        PrepaidActivity prepaid = (PrepaidActivity) follow(settings);
        // Each pair is the text typed and the command that must then reach the cutter. The leading
        // ";RPGHEAD;" of the third entry must not reach it, only RSVER.
        String[][] inputs = {{"BD:34,1", "BD:34,1"}, {"STR=10,NEW-ID-0042#", "STR=10,NEW-ID-0042#"},
                {";RPGHEAD;RSVER", "RSVER"}, {"RMODE", "RMODE"}};
        for (String[] input : inputs) {
            // Only commands sent after this point count, so an earlier identical command cannot
            // satisfy the wait.
            int from = cutter.commands.size();
            prepaid.etCode.setText(input[0]);
            click(prepaid.findViewById(R.id.tvChange));
            // The command list is copied before slicing, so the slice is taken from a snapshot of
            // it.
            until(() -> new ArrayList<>(cutter.commands).subList(from, cutter.commands.size()).contains(input[1]));
        }
        // The first entry turns the key lock on. The second sets the device id to the text between
        // "STR=10," and "#".
        assertTrue(cutter.keyLock);
        assertEquals("NEW-ID-0042", cutter.deviceId);
        until(() -> prepaid.getString(R.string.set_text_20).equals(toast()));
    }

    // ---------------------------------------------------------------------------------------

    private FakeCutter connect() {
        // The device id is set before connect, so the app reads this id from the first exchange
        // on.
        FakeCutter c = FakeCutter.attach();
        c.deviceId = "CUT-ID-0001";
        BleConnectionManager.getInstance().connect(c.getDevice());
        // Every later test relies on this wait: connected, two film sizes loaded, and HVER stored
        // as 9.0.
        until(() -> MyApp.isBleConnected && MyApp.materialSizes.size() == 2 && "9.0".equals(SpUtils.getString("HVER")));
        return c;
    }

    /** Settings' speed entry with the cutter at the given pressure and speed. */
    private KnifepressureSpeedActivity openSpeed(int pressure, int speed) {
        cutter = connect();
        // Set before the screen opens, so the values the screen reads on start are these.
        cutter.pressure = pressure;
        cutter.speed = speed;
        click(settings.findViewById(R.id.tv_setting));
        KnifepressureSpeedActivity screen = (KnifepressureSpeedActivity) follow(settings);
        // Returns only after the screen has sent both of these commands, so the level icons
        // already reflect the cutter's values.
        until(() -> cutter.commands.contains("BD:101,9") && cutter.commands.contains("BD:34"));
        return screen;
    }

    private KnifepressureSpeedActivity openSpeed() {
        return openSpeed(45, 2);
    }

    /** Speed screen, multi-material on, its sizes button. */
    private EditMaterialSizeActivity openSizes() {
        KnifepressureSpeedActivity speed = openSpeed();
        // The sizes button is reached with the material switch turned on.
        click(speed.findViewById(R.id.sw_material));
        click(speed.bt_material);
        EditMaterialSizeActivity sizes = (EditMaterialSizeActivity) follow(speed);
        assertEquals("Film sizes (2)", shown(sizes));
        return sizes;
    }

    private void addSize(EditMaterialSizeActivity sizes, String width, String length) {
        click(sizes.findViewById(R.id.bt_add));
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.ev_width)).setText(width);
        ((EditText) d.findViewById(R.id.ev_heigth)).setText(length);
        click(d, R.id.tvConfirm);
        until(() -> true);
    }

    private static String shown(EditMaterialSizeActivity sizes) {
        return sizes.tvMaterialSize.getText().toString();
    }

    private static android.view.View row(EditMaterialSizeActivity sizes, int position) {
        RecyclerView list = sizes.tvRecyclerview;
        // RecyclerView creates no view holders until it has been measured and laid out; without
        // this, findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many of the four level icons with this id prefix are blue. */
    private static int lit(android.app.Activity screen, String prefix) {
        int n = 0;
        for (int i = 1; i <= 4; i++) {
            // The icons are found by resource name, prefix plus 1 to 4, so each of those ids must
            // exist on the screen.
            android.view.View icon = screen.findViewById(screen.getResources().getIdentifier(prefix + i, "id", screen.getPackageName()));
            // An icon counts as lit only if its background was inflated from ic_album_blue; a null
            // background counts as unlit.
            if (icon.getBackground() != null && shadowOf(icon.getBackground()).getCreatedFromResId() == R.drawable.ic_album_blue) {
                n++;
            }
        }
        return n;
    }

    private static String text(android.app.Activity screen, String id) {
        return ((TextView) screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()))).getText().toString();
    }
}
