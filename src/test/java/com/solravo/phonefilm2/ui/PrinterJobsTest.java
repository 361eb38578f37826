/*
 * Drives the photo-print and sticker-print screens end to end under Robolectric: search,
 * connection, printing with balance deduction, recharge offers, Wi-Fi setup and firmware updates.
 * setUp sends the app's computation-scheduler timers to a TestScheduler and wraps every
 * ApiSubscriber so awaitedReplies counts server replies still in flight. waitFor advances that
 * clock and the main looper together until a condition holds. Printers write what they receive
 * into per-printer folders under the temporary folder, so printed() can compare output bytes with
 * the source photo. The helpers run in a fixed order: connectedJPrint gives the print screen that
 * settings needs, and remaining needs the settings screen that settings returns.
 */
package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertArrayEquals;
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
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hannto.avocado.lib.AvocadoManager;
import com.hprt.cp4lib.CP4Helper;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.TestSupport;
import com.solravo.phonefilm2.net.bean.UserDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import app.ui.dialog.FirmwareUpdateDialog;
import app.ui.dialog.ResidueDialog;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stubs.backend.BackendStub;
import stubs.printer.Cp4BlePrinter;

/** The Wi-Fi photo printer and the HPRT sticker printer, with their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PrinterJobsTest extends TestSupport {

    /**
     * Serial the test logs in with; every BackendStub count and balance in the tests is set
     * against it.
     */
    private static final String SERIAL = "SN-PRINT-16";

    /**
     * A fresh folder per test holds the source photo and all printer output, so printed() never
     * sees another test's files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /** The clock of the app's Rx timers (discovery, status polls). */
    private final TestScheduler clock = new TestScheduler();
    /** Replies the app's server calls still wait for (each call ends in an ApiSubscriber). */
    private final AtomicInteger awaitedReplies = new AtomicInteger();
    /**
     * The 60x90 PNG written in setUp, sent as both filePath and origFilePath, and compared byte
     * for byte with what a printer receives.
     */
    private File photo;

    @Before
    public void setUp() throws Exception {
        login(SERIAL);
        // Every computation-scheduler timer now runs on clock, so discovery and status polls fire
        // only when a test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Only ApiSubscriber observers are wrapped; other subscriptions pass through unchanged, so
        // awaitedReplies counts server calls alone.
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> observer instanceof ApiSubscriber ? awaited(observer) : observer);
        // Printers write under the temporary root, one subfolder per printer; tearDown clears the
        // property again.
        System.setProperty("printer.out.dir", tmp.getRoot().getPath());
        // These MyApp lists are static, so they are emptied here to keep printers found by one
        // test out of the next.
        MyApp.discoveredDevices.clear();
        MyApp.printerList.clear();
        // One pixel per row on a diagonal that wraps at the width: y=65 sets x=5, so the image is
        // not blank and its bytes are fixed.
        BufferedImage image = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 90; y++) {
            image.setRGB(y % 60, y, 0xE04020);
        }
        photo = tmp.newFile("back.png");
        ImageIO.write(image, "png", photo);
    }

    @After
    public void tearDown() {
        // Static flags set by single tests are reset so they cannot leak into later ones.
        System.clearProperty("printer.out.dir");
        AvocadoManager.testConnectFail = false;
        JPrintActivity.needsReconnect = false;
    }

    /**
     * Resolves a string resource through the Robolectric application so labels and toasts compare
     * in the app's own locale.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Both print screens take the same extras; "D1" and 7 are passed as they are.
     */
    private Intent printIntent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("filePath", photo.getPath())
                .putExtra("origFilePath", photo.getPath()).putExtra("deviceId", "D1").putExtra("iTempId", 7);
    }

    /** Lets time pass on the app's timers until the condition holds. */
    private void waitFor(BooleanSupplier condition) {
        // A deadline of 20 s of real time turns a condition that never holds into a "timed out"
        // failure instead of an endless loop.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the Rx clock one second and the main looper 100 ms, so timer work
            // and the UI work it posts both move on; the short sleep gives other threads real
            // time.
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait without failing; the caller's next assertion then
                // decides.
                break;
            }
        }
    }

    /** Counts the call until its reply has been handed to the app's subscriber. */
    private Observer<Object> awaited(Observer<Object> reply) {
        // Counted at subscription and uncounted only on onError or onComplete, so a call that
        // emits onNext but never ends keeps the count above zero.
        awaitedReplies.incrementAndGet();
        return new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                reply.onSubscribe(d);
            }

            @Override
            public void onNext(Object t) {
                reply.onNext(t);
            }

            @Override
            public void onError(Throwable e) {
                reply.onError(e);
                // Decremented after forwarding, so a count of zero means the app's subscriber has
                // already handled every reply.
                awaitedReplies.decrementAndGet();
            }

            @Override
            public void onComplete() {
                reply.onComplete();
                awaitedReplies.decrementAndGet();
            }
        };
    }

    /** Texts of every toast shown so far. */
    private static List<String> toasts() {
        List<String> all = new ArrayList<>();
        // Robolectric keeps every toast since the test began until ShadowToast.reset; the "|"
        // characters are stripped from the collected view text.
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            all.add(texts(t.getView()).replace("|", ""));
        }
        return all;
    }

    /**
     * One second on the clock, then everything already queued on the main looper runs without
     * moving the looper's time.
     */
    private void tick() {
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickRow(Dialog d, int position) {
        RecyclerView list = d.findViewById(R.id.rv_item);
        // A dialog's list is not laid out on its own, so it is measured and laid out at 480x800 to
        // create view holders; a position without a holder would throw here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // Clicks the row's ll_root when the layout has one, otherwise the whole row.
        click(row.findViewById(R.id.ll_root) != null ? row.findViewById(R.id.ll_root) : row);
    }

    private static int rows(Dialog d) {
        RecyclerView list = d.findViewById(R.id.rv_item);
        // Counts adapter items, not rows on screen.
        return list.getAdapter().getItemCount();
    }

    private List<File> printed(String printer) {
        // listFiles gives null when the printer never wrote its folder, turned into an empty list;
        // isFile leaves out subfolders such as firmware.
        File[] files = new File(tmp.getRoot(), printer).listFiles(File::isFile);
        return files == null ? new ArrayList<>() : Arrays.asList(files);
    }

    /** The account's photo-print mode from the server; no printer saved: search from the help dialog and connect. */
    private JPrintActivity connectedJPrint() {
        accountFromServer();
        JPrintActivity j = open(JPrintActivity.class, printIntent(JPrintActivity.class));
        // Not finishing at once means the screen accepted the intent's extras.
        assertFalse(j.isFinishing());
        // With no printer saved the screen opens on its help dialog, whose search button opens the
        // printer list.
        click(dialog().findViewById(R.id.btn_search_dev));
        Dialog search = dialog();
        waitFor(() -> rows(search) == 1);
        clickRow(search, 0);
        // connected: the channel, then the connection (each reads the printer's serial again)
        String connected = text(R.string.log_j_print_dev_connect_suc);
        waitFor(() -> Collections.frequency(toasts(), connected) == 2);
        // each read of the printer's serial asks the server for its count (print_surplus_count);
        // a reply landing after the test sets a count would store the old one
        waitFor(() -> awaitedReplies.get() == 0);
        return j;
    }

    /** The print screen's settings, opened with the serial it read from the printer. */
    private PrintSettingsActivity settings(JPrintActivity j) {
        // follow returns the screen that j started.
        click(j.imPrintSettings);
        return (PrintSettingsActivity) follow(j);
    }

    /** Remaining prints as the settings screen shows them (and keeps for the print screen). */
    private int remaining(PrintSettingsActivity s) {
        click(s.tvPrintCount);
        // Tapping the count opens a ResidueDialog; the number is read only once it shows, and
        // parseInt fails the test if the text is not a plain integer.
        waitFor(() -> dialog() instanceof ResidueDialog && dialog().isShowing());
        return Integer.parseInt(((TextView) dialog().findViewById(R.id.tv_print_total)).getText().toString());
    }

    /**
     * The count is set after connecting, once no replies are awaited; remaining shows the first
     * number minus the second, so 3 and 0 read 3.
     */
    @Test
    public void printsOnTheWifiPrinterWithProgressAndRecordsThePrint() throws Exception {
        JPrintActivity j = connectedJPrint();
        PrintSettingsActivity s = settings(j);
        BackendStub.setPrinterCount(SERIAL, 3, 0);
        assertEquals(3, remaining(s));
        s.finish();

        click(j.findViewById(R.id.print_button));
        // The transmit message is already shown when the tap returns, before any timer runs.
        assertEquals(text(R.string.log_j_print_job_transmit_suc), j.tvPrintMsg.getText().toString());
        List<String> shown = new ArrayList<>();
        // triggerActions runs what is due now; each round then idles the looper, records the
        // message and moves one second, giving five snapshots: start, then the stages named
        // print_y, print_m, print_c and print_p.
        clock.triggerActions();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown.add(j.tvPrintMsg.getText().toString());
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
        }
        assertEquals(Arrays.asList(text(R.string.log_hprt_msg_print_start), text(R.string.log_hprt_msg_print_y),
                text(R.string.log_hprt_msg_print_m), text(R.string.log_hprt_msg_print_c), text(R.string.log_hprt_msg_print_p)), shown);
        // One more tick ends the job; the stored count then falls from 3 to 2 and the label gains
        // a space before the number.
        tick();
        waitFor(() -> SpUtils.getInt("print_surplus_count") == 2);
        assertEquals(text(R.string.print_balance_num) + " 2", j.tv_print_num.getText().toString());
        assertTrue(j.isFinishing());
        // Exactly one file was sent, and it holds the photo's exact bytes.
        assertEquals(1, printed("hannto").size());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(printed("hannto").get(0).toPath()));
    }

    /**
     * A saved IP, MAC and name make the screen connect as it opens, with no help dialog or search;
     * the state icon shows the connected drawable.
     */
    @Test
    public void theSavedPrinterIsReconnectedWithoutASearch() {
        SpUtils.putString("JPRINT_IP", "127.0.0.1");
        SpUtils.putString("JPRINT_MAC", AvocadoManager.PRINTER_MAC);
        SpUtils.putString("JPRINT_NAME", "Shop printer");
        JPrintActivity j = open(JPrintActivity.class, printIntent(JPrintActivity.class));
        String connected = text(R.string.log_j_print_dev_connect_suc);
        waitFor(() -> Collections.frequency(toasts(), connected) == 2);
        assertEquals("Shop printer", j.printerButton.getText().toString());
        assertEquals(R.drawable.u_prepare_finish, shadowOf(j.imgState.getDrawable()).getCreatedFromResId());
    }

    /**
     * With 1 print left, going back after the job starts still brings the stored count to 0, and
     * the screen closes.
     */
    @Test
    public void backDuringAPrintCancelsAndStillRecordsIt() {
        JPrintActivity j = connectedJPrint();
        PrintSettingsActivity s = settings(j);
        BackendStub.setPrinterCount(SERIAL, 1, 0);
        remaining(s);
        s.finish();
        click(j.findViewById(R.id.print_button));
        // One tick so the job has started before back is pressed.
        tick();
        click(j.findViewById(R.id.back_btn));
        waitFor(() -> SpUtils.getInt("print_surplus_count") == 0);
        assertTrue(j.isFinishing());
    }

    /**
     * No count was set, so the print tap shows an AlertDialog instead of printing; its positive
     * button opens PrintChargeActivity carrying the printer's serial.
     */
    @Test
    public void aPrintWithNoBalanceOffersTheRecharge() {
        JPrintActivity j = connectedJPrint();
        click(j.findViewById(R.id.print_button));
        AlertDialog offer = (AlertDialog) dialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains(text(R.string.home_print_over)));
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent charge = shadowOf(j).getNextStartedActivity();
        assertTrue(charge.getComponent().getClassName().endsWith("PrintChargeActivity"));
        assertNotNull(charge.getStringExtra("printerSerialNum"));
        assertTrue(printed("hannto").isEmpty());
    }

    /**
     * A redeem code worth 3 prints is added; the balance must survive closing the screen and
     * connecting again.
     */
    @Test
    public void theWifiPrinterKeepsItsPrintsOnTheNextConnection() {
        BackendStub.addRedeemCode("PRC-2026-0002", "print", 3);
        JPrintActivity j = connectedJPrint();
        PrintSettingsActivity s = settings(j);
        click(s.tvPrintRecharge);
        PrintChargeActivity charge = (PrintChargeActivity) follow(s);
        charge.etCode.setText("PRC-2026-0002");
        click(charge.findViewById(R.id.bt_change));
        waitFor(() -> "3".contentEquals(charge.tvPrintTotal.getText()));
        j.finish();
        // the next print screen connects the same printer again; its serial comes encrypted anew
        JPrintActivity again = open(JPrintActivity.class, printIntent(JPrintActivity.class));
        String connected = text(R.string.log_j_print_dev_connect_suc);
        // Toasts pile up, so four successes mean two from the first connection and two from this
        // one.
        waitFor(() -> Collections.frequency(toasts(), connected) == 4);
        PrintSettingsActivity s2 = settings(again);
        // The serial strings differ on each connection, yet the count is still 3, so the balance
        // follows the printer, not the string.
        assertNotEquals(s.printerSerialNum, s2.printerSerialNum);
        assertEquals(3, remaining(s2));
    }

    @Test
    public void aFailedConnectionIsShownAndPrintsNothing() {
        // The connect flag makes the connection fail; photo_print is set directly instead of
        // coming from the server.
        AvocadoManager.testConnectFail = true;
        SpUtils.putString("photo_print", "Y");
        JPrintActivity j = open(JPrintActivity.class, printIntent(JPrintActivity.class));
        click(dialog().findViewById(R.id.btn_search_dev));
        Dialog search = dialog();
        waitFor(() -> rows(search) == 1);
        clickRow(search, 0);
        waitFor(() -> text(R.string.log_j_print_dev_connect_fail).equals(toast()));
        click(j.findViewById(R.id.print_button));
        // Without a connected printer, a print tap only asks for a printer to be chosen.
        assertEquals(text(R.string.u_msg_please_sel_print), toast());
        // the refused tap leaves the button working: the next tap is checked again
        ShadowToast.reset();
        click(j.findViewById(R.id.print_button));
        assertEquals(text(R.string.u_msg_please_sel_print), toast());
        assertTrue(printed("hannto").isEmpty());
    }

    /**
     * With no saved printer the help dialog appears on open; its Wi-Fi button leads to the setup
     * screen, where Next stays disabled until an option is chosen.
     */
    @Test
    public void helpAndWifiSetUpSearchOverBluetoothOrResetTheNetwork() {
        JPrintActivity j = open(JPrintActivity.class, printIntent(JPrintActivity.class));
        click(dialog().findViewById(R.id.btn_config_wifi));
        JPrintConfigActivity c = (JPrintConfigActivity) follow(j);
        assertFalse(c.btNext.isEnabled());
        // The first option searches over Bluetooth and sends the network name and password;
        // success closes the search screen and sets needsReconnect, which tearDown clears.
        click(c.findViewById(R.id.ll_select_1));
        click(c.btNext);
        Activity search = follow(c);
        assertTrue(search instanceof JPrintConfigSearchActivity);
        Dialog printers = dialog();
        assertEquals(1, rows(printers));
        clickRow(printers, 0);
        Dialog wifi = dialog();
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("Shop-5G");
        ((EditText) wifi.findViewById(R.id.et_passwd)).setText("secret12");
        click(wifi.findViewById(R.id.btn_config_wifi));
        waitFor(() -> search.isFinishing());
        assertEquals(text(R.string.log_j_print_ble_connect_net_suc), toast());
        assertTrue(JPrintActivity.needsReconnect);

        // The second option opens the network reset screen, whose Next leads on to the same search
        // screen.
        click(c.findViewById(R.id.ll_select_2));
        click(c.btNext);
        Activity reset = follow(c);
        assertTrue(reset instanceof JPrintNetResetActivity);
        click(reset.findViewById(R.id.bt_next));
        assertTrue(follow(reset) instanceof JPrintConfigSearchActivity);

        click(c.findViewById(R.id.ib_help));
        // The help button opens a page whose address goes in the h5_xieyi extra.
        assertTrue(shadowOf(c).getNextStartedActivity().getStringExtra("h5_xieyi").endsWith("/help/jprt.html"));
    }

    /**
     * Counts 5 and 2 show 3 remaining; the recharge screen gets the same serial the settings
     * screen holds.
     */
    @Test
    public void settingsShowRemainingPrintsRechargeAndUpdateTheFirmware() throws Exception {
        JPrintActivity j = connectedJPrint();
        PrintSettingsActivity s = settings(j);
        BackendStub.setPrinterCount(SERIAL, 5, 2);
        assertEquals(3, remaining(s));
        dialog().dismiss();
        click(s.tvPrintRecharge);
        Intent charge = shadowOf(s).getNextStartedActivity();
        assertEquals(s.printerSerialNum, charge.getStringExtra("printerSerialNum"));

        click(s.tvUpdateFirmware);
        waitFor(() -> dialog() instanceof FirmwareUpdateDialog);
        Dialog update = dialog();
        // The update dialog closes at full progress; the file the printer receives must equal the
        // app's stored fw_jprint.rbn, and the length check rules out two empty files.
        waitFor(() -> !update.isShowing());
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.pb_progress)).getProgress());
        assertEquals(text(R.string.picture_completed), toast());
        File sent = new File(tmp.getRoot(), "hannto/firmware/fw_jprint.rbn");
        assertArrayEquals(Files.readAllBytes(new File(MyApp.appDataDir + "fw_jprint.rbn").toPath()), Files.readAllBytes(sent.toPath()));
        assertTrue(sent.length() > 0);
    }

    /**
     * Opened directly with a serial and the firmware version in printerBin, with no connection;
     * the update tap ends in the already-latest toast.
     */
    @Test
    public void firmwareAlreadyLatestIsSaid() {
        PrintSettingsActivity s = open(PrintSettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PrintSettingsActivity.class).putExtra("printerSerialNum", "x").putExtra("printerBin", "1.0.8"));
        click(s.tvUpdateFirmware);
        waitFor(() -> text(R.string.u_update_nook).equals(toast()));
    }

    /** What the editor does before opening a print screen: the account's print balance and mode from the server. */
    private void accountFromServer() {
        // call() returns the parsed user detail; its balance, mode and print flag are stored where
        // the screens read them, e.g. print_balance_num is what the sticker print deducts.
        UserDetailBean.DataBean.BussDataBean a = ((UserDetailBean) call(UserDetailBean.class, ApiClient::getUserDetail))
                .getData().getBussData();
        SpUtils.putInt("print_balance_num", a.getPrintBalanceCount());
        SpUtils.putString("photo_print", a.getPhotoPrint());
        MyApp.printEnabled = a.getPrintEnabled();
    }

    /**
     * A balance of 2 and 0 used falls to 1 after one print; the sticker screen opens straight onto
     * its search list, and after connecting the printer's address is saved as h_print_ip.
     */
    @Test
    public void stickerPrinterIsFoundConnectedPrintsAndTheBalanceIsDeducted() throws Exception {
        BackendStub.setPrintBalance(SERIAL, 2, 0);
        accountFromServer();
        HPRTPrintActivity h = open(HPRTPrintActivity.class, printIntent(HPRTPrintActivity.class));
        assertFalse(h.isFinishing());
        Dialog search = dialog();
        waitFor(() -> rows(search) == 1);
        clickRow(search, 0);
        waitFor(() -> text(R.string.u_j_print_connect_dev_suc).equals(toast()));
        assertEquals(CP4Helper.PRINTER_ADDR, SpUtils.getString("h_print_ip"));

        click(h.findViewById(R.id.print_button));
        waitFor(() -> h.isFinishing() && SpUtils.getInt("print_balance_num") == 1);
        // This label has no space before the number, unlike the photo screen's.
        assertEquals(text(R.string.print_balance_num) + "1", h.tv_print_num.getText().toString());
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(printed("hprt").get(0).toPath()));
    }

    /**
     * A saved address skips the search on open; the Wi-Fi button scans over Bluetooth, and the
     * attached printer records the name, password and security value it was sent.
     */
    @Test
    public void stickerPrinterWifiIsSetOverBluetooth() {
        SpUtils.putString("h_print_ip", CP4Helper.PRINTER_ADDR);
        Cp4BlePrinter printer = Cp4BlePrinter.attach();
        HPRTPrintActivity h = open(HPRTPrintActivity.class, printIntent(HPRTPrintActivity.class));
        click(h.findViewById(R.id.cfg_wifi_button));
        Dialog scan = dialog();
        waitFor(() -> rows(scan) == 1);
        clickRow(scan, 0);
        waitFor(() -> dialog().findViewById(R.id.et_wifi_name) != null);
        Dialog wifi = dialog();
        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("Shop-5G");
        ((EditText) wifi.findViewById(R.id.et_passwd)).setText("secret12");
        click(wifi.findViewById(R.id.btn_config_wifi));
        // The scan dialog closing marks the end of the setup.
        waitFor(() -> !scan.isShowing());
        assertEquals(text(R.string.log_hprt_msg_ble_cfg_wifi_suc), toast());
        assertEquals("Shop-5G", printer.ssid);
        assertEquals("secret12", printer.password);
        assertEquals(0x40, printer.security);
    }

    /**
     * With a saved address but no balance, the print tap shows an offer whose positive button
     * opens PrintRechargeActivity, not the photo screen's PrintChargeActivity, and nothing is
     * printed.
     */
    @Test
    public void aStickerPrintWithNoBalanceOffersTheRecharge() {
        accountFromServer();
        SpUtils.putString("h_print_ip", CP4Helper.PRINTER_ADDR);
        HPRTPrintActivity h = open(HPRTPrintActivity.class, printIntent(HPRTPrintActivity.class));
        click(h.findViewById(R.id.print_button));
        AlertDialog offer = (AlertDialog) dialog();
        click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(PrintRechargeActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        assertTrue(printed("hprt").isEmpty());
    }
}
