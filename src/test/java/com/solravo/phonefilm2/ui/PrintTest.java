/*
 * Drives the photo editor and the Epson, Canon, PC and UV print screens under Robolectric with
 * native graphics, so the bitmaps are real pixels. Every printer writes its pages into a subfolder
 * of the TemporaryFolder named by the printer.out.dir property, and printed() lists them. Balances
 * and counts are set through BackendStub before a screen opens. started() and dialog() read what
 * each screen did next. Static error switches such as EPrintManager.testError are reset around
 * each test because they persist across tests.
 */
package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.app.core.feature.print.printer.PrinterManager;
import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.TestSupport;
import com.solravo.phonefilm2.WebServer.service.CoreService;
import com.solravo.phonefilm2.imageeditlibrary.editimage.EditImageActivity;
import com.solravo.phonefilm2.imageeditlibrary.editimage.view.UserSelView;
import com.solravo.phonefilm2.net.bean.EditShopUserBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;

import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import cn.bertsir.zbar.QrManager;
import jp.co.canon.android.print.ij.sdk.CanonPrintDeviceBase;
import modules.app.core.print.device.job.PrintJob;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import stubs.backend.BackendStub;
import stubs.printer.LanPrintServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The photo editor and printing on Epson, Canon, UV and PC printers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintTest extends TestSupport {

    /**
     * The serial every test logs in with; BackendStub balances are keyed by it.
     */
    static final String SERIAL = "SN-PRINT-1";

    @Rule
    public TemporaryFolder out = new TemporaryFolder();

    @Before
    public void printers() {
        login(SERIAL);
        // Points the printer output at this test's own folder, so files from other tests never
        // count.
        System.setProperty("printer.out.dir", out.getRoot().getPath());
        // Cleared before and after each test because the static error would otherwise make later
        // prints fail.
        EPrintManager.testError = EPrintManager.ERROR_NONE;
    }

    @After
    public void clear() {
        System.clearProperty("printer.out.dir");
        EPrintManager.testError = EPrintManager.ERROR_NONE;
    }

    /** A photo whose left half is red and right half blue. */
    static File photo(File dir, int w, int h) throws Exception {
        // Filled blue first, then the columns with x below w / 2 turned red; at 1200 wide, columns
        // 0 to 599 are red.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        for (int x = 0; x < w / 2; x++) {
            for (int y = 0; y < h; y++) {
                b.setPixel(x, y, Color.RED);
            }
        }
        return png(dir, b);
    }

    /** Writes the bitmap to a new PNG file in the folder. */
    static File png(File dir, Bitmap b) throws Exception {
        // nanoTime gives each file a new name, so several photos in one folder never overwrite
        // each other.
        File f = new File(dir, "photo-" + System.nanoTime() + ".png");
        try (FileOutputStream o = new FileOutputStream(f)) {
            // The quality argument is ignored for lossless PNG, so the pixels are stored exactly.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    static File[] printed(File root, String printer) {
        File[] files = new File(root, printer).listFiles();
        // listFiles returns null while the printer folder does not exist yet, so a printer that
        // never printed reports zero files.
        return files == null ? new File[0] : files;
    }

    /** The next screen the activity started (pickers and services aside). */
    static Intent started(Activity a) {
        // Intents without a component, such as pickers, are removed from the head of the queue.
        // The wait ends when an explicit screen is at the head, and that intent is taken off and
        // returned.
        await(() -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(a).getNextStartedActivity();
            }
            return next != null && next.getComponent() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    static boolean blue(int pixel) {
        // Strong blue and little red; the red and blue photo halves are told apart by this.
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60;
    }

    static Bitmap panel(Activity editor) {
        // Null until the editor has loaded a photo, which is why tests wait on it.
        return ((UserSelView) editor.findViewById(R.id.user_panel)).bitmap;
    }

    static Intent editor(String outPath, int tempId) {
        // An empty file path opens the editor with no photo, and EXTRA_OUTPUT_KEY sets where it
        // writes its result.
        return new Intent().putExtra(EditImageActivity.FILE_PATH_KEY, "").putExtra(EditImageActivity.EXTRA_OUTPUT_KEY, outPath)
                .putExtra("editType", 0).putExtra("iTempId", tempId).putExtra("deviceId", "D1").putExtra("title", "M1");
    }

    /** Picks the first printer the Epson screen found. */
    static void choosePrinter(EpsonPrintActivity e) {
        click(e.printer_button);
        // Item 0 of the printer list dialog; idling afterwards lets the selection handler run
        // before the caller reads printer_button.
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int balance() {
        // Asks the backend through ApiClient, so it reports the server's print balance, not the
        // locally cached print_balance_num.
        return ((UserDetailBean) call(UserDetailBean.class, ApiClient::getUserDetail)).getData().getBussData().getPrintBalanceCount();
    }

    @Test
    public void printHubNeedsTheThermalSerialThenACodeGoesToThermalEpson() {
        PrintMainActivity p = open(PrintMainActivity.class, null);
        // With no thermal serial stored, the hub opens the serial dialog at once; committing it
        // stores hotPrinterSn.
        Dialog sn = dialog();
        assertTrue(sn.isShowing());
        ((EditText) sn.findViewById(R.id.et_sn)).setText("HP24090001");
        sn.findViewById(R.id.btn_commit).performClick();
        await(() -> "HP24090001".equals(SpUtils.getString("hotPrinterSn")));

        click(p.llImgDown);
        Dialog code = dialog();
        ((EditText) code.findViewById(R.id.ev_code)).setText("G1001");
        code.findViewById(R.id.tvConfirm).performClick();
        Intent epson = started(p);
        assertEquals(EpsonPrintActivity.class.getName(), epson.getComponent().getClassName());
        // A code from the download entry opens the Epson screen with epsonType 3, the code, and a
        // file that decodes as an image.
        assertEquals(3, epson.getIntExtra("epsonType", -1));
        assertEquals("G1001", epson.getStringExtra("code"));
        assertNotNull(BitmapFactory.decodeFile(epson.getStringExtra("filePath")));

        click(p.findViewById(R.id.ll_img_print));
        Intent editor = started(p);
        // The print entry opens the editor empty, with template 0.
        assertEquals("", editor.getStringExtra("file_path"));
        assertEquals(0, editor.getIntExtra("iTempId", -1));

        click(p.llImgDown);
        // The scan result is queued before ib_scan is pressed; the number in its JSON becomes the
        // code passed on.
        QrManager.getInstance().handResult("{\"number\":\"F3003\"}");
        click(dialog().findViewById(R.id.ib_scan));
        assertEquals("F3003", started(p).getStringExtra("code"));
    }

    @Test
    public void epsonSearchChoosePrintDeductsAndCloses() throws Exception {
        BackendStub.setPrintBalance(SERIAL, 5, 0);
        MyApp.printEnabled = true;
        SpUtils.putInt("print_balance_num", 5);
        // A 1200 x 1800 photo; the page the Epson driver writes is 1270 x 2030, the page's size
        // rather than the photo's.
        File photo = photo(out.getRoot(), 1200, 1800);
        Intent i = new Intent().putExtra("filePath", photo.getPath()).putExtra("deviceId", "D1").putExtra("iTempId", 7)
                .putExtra("editType", 0).putExtra("epsonType", 0);
        EpsonPrintActivity e = open(EpsonPrintActivity.class, i);
        // Waits for the search to fill the printer list while no printer is chosen yet, so
        // choosePrinter picks from a complete list.
        await(() -> e.selectedPrinter == null && !PrinterManager.getInstance().printers.isEmpty());
        choosePrinter(e);
        assertEquals("L805 Series", e.printer_button.getText().toString());
        click(e.print_button);
        await(() -> printed(out.getRoot(), "epson").length == 1);
        Bitmap page = BitmapFactory.decodeFile(printed(out.getRoot(), "epson")[0].getPath());
        assertEquals(1270, page.getWidth());
        assertEquals(2030, page.getHeight());
        await(e::isFinishing);
        // the screen closes as it reports the print; the deduction lands a moment later
        await(() -> balance() == 4);
    }

    @Test
    public void composedPhotoGoesThroughTheBalanceCheckToTheChosenPrinter() throws Exception {
        // Print_Sel_Type 1 makes print go to the Canon screen, as the later canonType check shows;
        // the camera permission lets the photo picker start.
        SpUtils.putInt("Print_Sel_Type", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        File photo = photo(out.getRoot(), 600, 900);
        String outPath = new File(out.getRoot(), "edit.jpeg").getPath();
        ActivityController<EditImageActivity> c = Robolectric.buildActivity(EditImageActivity.class, editor(outPath, 7)).setup();
        EditImageActivity e = c.get();
        await(() -> MyApp.printEnabled);
        View root = e.getWindow().getDecorView();
        assertTrue(clickText(root, e.getString(R.string.edit_menu_photo)));
        // The picker's result is delivered by hand; the panel then holds the 600-wide photo
        // unscaled.
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertEquals(600, panel(e).getWidth());
        assertTrue(clickText(root, e.getString(R.string.edit_menu_text)));
        await(() -> e.textFragment.getView() != null);
        ((EditText) ((ViewGroup) e.textFragment.getView()).getChildAt(0)).setText("Hi");
        assertTrue(clickText(e.textFragment.getView(), e.getString(R.string.affirm)));
        assertTrue(clickText(root, e.getString(R.string.edit_menu_sticker)));
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo(out.getRoot(), 50, 50))));
        // After the text and the sticker, the sticker bank holds two entries.
        assertEquals(2, e.stickerPanel.getBank().size());
        click(e.findViewById(R.id.check_rotat));
        // The rotate check puts the panel in mode 2.
        assertEquals(2, ((UserSelView) e.findViewById(R.id.user_panel)).mode);
        click(e.findViewById(R.id.check_190));

        assertTrue(clickText(root, e.getString(R.string.edit_menu_print)));
        // With no balance yet, print is answered by the no-prints dialog, whose OK opens the
        // recharge screen.
        AlertDialog offer = (AlertDialog) dialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains(e.getString(R.string.home_print_over)));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(PrintRechargeActivity.class.getName(), started(e).getComponent().getClassName());

        BackendStub.setPrintBalance(SERIAL, 5, 0);
        // Cycling the activity through pause to resume makes it reload the balance, now 5, before
        // print is tried again.
        c.pause().stop().restart().start().resume();
        await(() -> SpUtils.getInt("print_balance_num") == 5);
        assertTrue(clickText(root, e.getString(R.string.edit_menu_print)));
        Intent canon = started(e);
        assertEquals(CanonPrintActivity.class.getName(), canon.getComponent().getClassName());
        assertEquals(1, canon.getIntExtra("canonType", -1));
        Bitmap page = BitmapFactory.decodeFile(canon.getStringExtra("filePath"));
        Bitmap composite = BitmapFactory.decodeFile(canon.getStringExtra("origFilePath"));
        // The page is taken from the composite by ratio: a composite 1900 high gives a page 2500
        // high and 1800 wide.
        assertEquals(composite.getHeight() * 25 / 19, page.getHeight());
        assertEquals(page.getHeight() * 18 / 25, page.getWidth());
    }

    @Test
    public void aTabletBackPrintsTheWhole200x300Composition() throws Exception {
        // Cuts and print balance are both set for the serial, and serial_type filmCut with
        // Print_Sel_Type 1 is what makes tablet back film printable.
        BackendStub.setCuts(SERIAL, 5, 5);
        BackendStub.setPrintBalance(SERIAL, 5, 0);
        SpUtils.putString("serial_type", "filmCut");
        SpUtils.putInt("Print_Sel_Type", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        DeviceDetailActivity tablet = openDetail(80, 114, 1018);
        CanonPrintActivity c = open(CanonPrintActivity.class, printQuarters(tablet, 0));
        click(c.but_search);
        click(c.print_button);
        // the deduction's reply stores the new balance and returns to the model
        await(() -> SpUtils.getInt("print_balance_num") == 4);
        // the whole composition, as composed, on the page
        assertAround(BitmapFactory.decodeFile(printed(out.getRoot(), "canon")[0].getPath()), Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        // Epson is item 1 of the editor's printer spinner, and its page comes out turned, so green
        // now lies at the top-left.
        EpsonPrintActivity p = open(EpsonPrintActivity.class, printQuarters(tablet, 1));
        await(() -> !PrinterManager.getInstance().printers.isEmpty());
        choosePrinter(p);
        click(p.print_button);
        await(() -> printed(out.getRoot(), "epson").length == 1);
        // turned by -90 degrees over the A4 sheet
        assertAround(BitmapFactory.decodeFile(printed(out.getRoot(), "epson")[0].getPath()), Color.GREEN, Color.YELLOW, Color.RED, Color.BLUE);
    }

    /** From the model's Print: the quarters photo in the 200 x 300 editor, sent to the printer at that place in its list. */
    Intent printQuarters(DeviceDetailActivity model, int printer) throws Exception {
        click(model.tvPrint);
        Intent edit = started(model);
        // editType 1 is the 200 x 300 editor; the detail screen's Print opens it.
        assertEquals(1, edit.getIntExtra("editType", -1));
        EditImageActivity e = start(EditImageActivity.class, edit);
        await(() -> MyApp.printEnabled);
        // the editor empties its output folder 200 ms after it starts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((Spinner) e.findViewById(R.id.select_print)).setSelection(printer);
        View root = e.getWindow().getDecorView();
        assertTrue(clickText(root, e.getString(R.string.edit_menu_photo)));
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(quarters(out.getRoot()))));
        assertTrue(clickText(root, e.getString(R.string.edit_menu_print)));
        return started(e);
    }

    /**
     * The page's black square stays square, and the given colours lie beyond its top-left,
     * top-right, bottom-left and bottom-right corners.
     */
    static void assertAround(Bitmap page, int... colours) {
        // Samples every step pixels in both directions; a 1200-wide page gives step 3, and pages
        // under 800 wide give step 1.
        int step = Math.max(1, page.getWidth() / 400);
        int left = page.getWidth(), top = page.getHeight(), right = 0, bottom = 0;
        int[] row = new int[page.getWidth()];
        for (int y = 0; y < page.getHeight(); y += step) {
            page.getPixels(row, 0, page.getWidth(), 0, y, page.getWidth(), 1);
            for (int x = 0; x < row.length; x += step) {
                // A pixel is part of the black square when its three channels sum below 60; the
                // box grows around every such sample.
                if (Color.red(row[x]) + Color.green(row[x]) + Color.blue(row[x]) < 60) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // Width over height of the dark box must lie between 0.9 and 1.1, so a square stretched on
        // the page fails.
        float ratio = (float) (right - left) / (bottom - top);
        assertTrue("square drawn " + (right - left) + " x " + (bottom - top), 0.9f < ratio && ratio < 1.1f);
        for (int i = 0; i < 4; i++) {
            // i % 2 gives left or right and i / 2 gives top or bottom, in the order top-left,
            // top-right, bottom-left, bottom-right. Each point lies three quarters of the box's
            // size from its centre, outside the square. For a square spanning 200 to 400, x is 150
            // or 450.
            int pixel = page.getPixel((left + right) / 2 + (i % 2 * 2 - 1) * (right - left) * 3 / 4,
                    (top + bottom) / 2 + (i / 2 * 2 - 1) * (bottom - top) * 3 / 4);
            // The summed channel difference must stay under 120, so colours that are softened but
            // still recognisable pass.
            assertTrue(Math.abs(Color.red(pixel) - Color.red(colours[i])) + Math.abs(Color.green(pixel) - Color.green(colours[i]))
                    + Math.abs(Color.blue(pixel) - Color.blue(colours[i])) < 120);
        }
    }

    /** A 600 x 900 photo in red, green, blue and yellow quarters with a black 200 px square in its centre. */
    static File quarters(File dir) throws Exception {
        Bitmap b = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 900; y++) {
                boolean square = Math.abs(x - 300) < 100 && Math.abs(y - 450) < 100;
                // The index x / 300 + y / 450 * 2 gives red top-left, green top-right, blue
                // bottom-left and yellow bottom-right; the black square is centred at (300, 450).
                b.setPixel(x, y, square ? Color.BLACK : colours[x / 300 + y / 450 * 2]);
            }
        }
        return png(dir, b);
    }

    @Test
    public void aPhotoPostedToTheEditorsServerAppearsInTheEditor() throws Exception {
        EditImageActivity e = open(EditImageActivity.class, editor(new File(out.getRoot(), "e.jpeg").getPath(), 7));
        // Robolectric only records startService, so the service is then created and started by
        // hand.
        assertEquals(CoreService.class.getName(), shadowOf(e).getNextStartedService().getComponent().getClassName());
        CoreService service = Robolectric.buildService(CoreService.class).create().startCommand(0, 1).get();
        try {
            // The editor shows the QR dialog once it has a URL; the port of that URL is where the
            // upload goes.
            await(() -> e.qrUrl != null && dialog() != null && dialog().isShowing());
            assertNotNull(((ImageView) dialog().findViewById(R.id.iv_qrcode)).getDrawable());
            File photo = photo(out.getRoot(), 300, 400);
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", "phone.png", RequestBody.create(MediaType.parse("image/png"), photo)).build();
            String url = "http://127.0.0.1:" + Uri.parse(e.qrUrl).getPort() + "/upload";
            try (Response r = new OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).post(body).build()).execute()) {
                assertEquals(200, r.code());
            }
            // A successful upload to /upload lands in the editor's panel at the photo's own width
            // of 300.
            await(() -> panel(e) != null);
            assertEquals(300, panel(e).getWidth());
        } finally {
            // Destroyed in finally, so the service is torn down even when an assertion fails.
            service.onDestroy();
        }
    }

    @Test
    public void anImageCodeInTheEditorLoadsThatImage() {
        SpUtils.putInt("Print_Sel_Type", 1);
        EditImageActivity e = open(EditImageActivity.class, editor(new File(out.getRoot(), "e.jpeg").getPath(), 7));
        // The code menu takes an image code and loads that image into the panel.
        assertTrue(clickText(e.getWindow().getDecorView(), e.getString(R.string.edit_menu_code)));
        Dialog code = dialog();
        ((EditText) code.findViewById(R.id.ev_code)).setText("F3003");
        click(code.findViewById(R.id.tvConfirm));
        await(() -> panel(e) != null);
    }

    @Test
    public void aPausedPrintShowsItsDialogAndSettingsOpenThePrinterSettings() throws Exception {
        BackendStub.setPrintBalance(SERIAL, 1, 0);
        // Paper out makes the Epson print pause instead of writing a page.
        EPrintManager.testError = EPrintManager.ERROR_PAPER_OUT;
        File photo = photo(out.getRoot(), 1200, 1800);
        EpsonPrintActivity e = open(EpsonPrintActivity.class, new Intent().putExtra("filePath", photo.getPath()).putExtra("epsonType", 0));
        await(() -> e.selectedPrinter != null || !PrinterManager.getInstance().printers.isEmpty());
        choosePrinter(e);
        click(e.tv_set);
        Intent set = started(e);
        assertEquals(EpsonSettingActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("L805 Series", set.getStringExtra("printName"));
        EpsonSettingActivity settings = open(EpsonSettingActivity.class, set);
        ((EditText) settings.findViewById(R.id.et_scale)).setText("12");
        click(settings.findViewById(R.id.btn_save));
        assertEquals("0,-8.5,-3.0,12", SpUtils.getString("L805 Series"));
        click(e.print_button);
        // The pause dialog appears and no page is written; its negative button enables print
        // again.
        await(() -> e.pauseDialog != null && e.pauseDialog.isShowing());
        assertEquals(0, printed(out.getRoot(), "epson").length);
        ((AlertDialog) e.pauseDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> e.print_button.isEnabled());
    }

    @Test
    public void thermalPrintIsMirroredForAClerkAndTheUseReported() throws Exception {
        // Three thermal prints, none used; a clerk is added to the shop first, so the print asks
        // which clerk it is for.
        BackendStub.setHotPrinterCount("HP24090001", 3, 0);
        SpUtils.putString("hotPrinterSn", "HP24090001");
        call(EditShopUserBean.class, s -> ApiClient.editShopUser("0", "anna", "123456", 0, s));
        File photo = photo(out.getRoot(), 600, 900);
        EpsonPrintActivity e = open(EpsonPrintActivity.class, new Intent().putExtra("filePath", photo.getPath())
                .putExtra("code", "G1001").putExtra("epsonType", 3));
        await(() -> SpUtils.getInt("hotPrinterTotalCount") == 3);
        await(() -> !PrinterManager.getInstance().printers.isEmpty());
        choosePrinter(e);
        click(e.print_button);
        // The list dialog of the printer chooser has android.R.id.list; the wait skips it and
        // takes only the ShopUserDialog.
        await(() -> dialog() != null && dialog().findViewById(android.R.id.list) == null && dialog().isShowing()
                && dialog().getClass().getSimpleName().equals("ShopUserDialog"));
        ListView clerks = find(dialog().getWindow().getDecorView(), ListView.class);
        clerks.performItemClick(null, 0, 0);
        await(() -> printed(out.getRoot(), "epson").length == 1);
        Bitmap page = BitmapFactory.decodeFile(printed(out.getRoot(), "epson")[0].getPath());
        // The photo's left half is red, but the 3000-wide page has blue at x 900 and red at x
        // 1900, so the image is mirrored.
        assertEquals(3000, page.getWidth());
        assertTrue(blue(page.getPixel(900, 1600)));
        assertTrue(Color.red(page.getPixel(1900, 1600)) > 200);
        // Choosing the clerk reports the print, counted as one use.
        await(() -> SpUtils.getInt("hotPrinterUseCount") == 1);
    }

    @Test
    public void canonFindsThePrinterPrintsTheCopiesAndDeducts() throws Exception {
        BackendStub.setPrintBalance(SERIAL, 5, 0);
        MyApp.printEnabled = true;
        SpUtils.putInt("print_balance_num", 5);
        File photo = photo(out.getRoot(), 600, 900);
        CanonPrintActivity c = open(CanonPrintActivity.class, new Intent().putExtra("filePath", photo.getPath())
                .putExtra("deviceId", "D1").putExtra("iTempId", 7));
        click(c.but_search);
        assertEquals("TS8300 series", c.printer_button.getText().toString());
        // Two copies give two page files, yet the backend balance drops from 5 to 4.
        c.et_copyNum.setText("2");
        click(c.print_button);
        await(() -> printed(out.getRoot(), "canon").length == 2);
        await(c::isFinishing);
        assertEquals(4, balance());
    }

    @Test
    public void aPrinterOutOfPaperShowsItsDialog() throws Exception {
        // Static, so it is put back to RESULT_OK in finally; otherwise later Canon tests would run
        // out of paper too.
        CanonPrintDeviceBase.testError = CanonPrintDeviceBase.RESULT_PAPER_OUT;
        try {
            File photo = photo(out.getRoot(), 60, 90);
            CanonPrintActivity c = open(CanonPrintActivity.class, new Intent().putExtra("filePath", photo.getPath()));
            click(c.but_search);
            click(c.print_button);
            assertTrue(texts(dialog().getWindow().getDecorView()).contains(c.getString(R.string.u_canon_paper_out)));
            // The dialog comes while the test is still on print, and no page file is written.
            assertEquals(0, printed(out.getRoot(), "canon").length);
        } finally {
            CanonPrintDeviceBase.testError = CanonPrintDeviceBase.RESULT_OK;
        }
    }

    @Test
    public void thePcPrintServerIsFoundOnTheLanAndTakesThePhoto() throws Exception {
        // Restricts the LAN scan to the loopback address where LanPrintServers listens.
        System.setProperty("lan.scan.ip", "127.0.0.1");
        LanPrintServers.start();
        try {
            File photo = photo(out.getRoot(), 120, 190);
            PcPrentActivity p = open(PcPrentActivity.class, new Intent().putExtra("filePath", photo.getPath()));
            click(p.btn_extend);
            click(p.findViewById(R.id.tvAutoIP));
            await(() -> LanPrintServers.HOST.equals(p.textIp.getText().toString()));
            // Auto-IP fills in both the server's host and its port 12480.
            assertEquals("12480", p.textProt.getText().toString());
            click(p.btn_print);
            await(() -> printed(out.getRoot(), "pc").length == 1);
            // The PC server receives the photo at its own width of 120.
            assertEquals(120, BitmapFactory.decodeFile(printed(out.getRoot(), "pc")[0].getPath()).getWidth());
            await(p::isFinishing);
        } finally {
            LanPrintServers.stop();
            System.clearProperty("lan.scan.ip");
        }
    }

    @Test
    public void theEditorsPrinterTypeDecidesThePrinterScreenAndTheUvPage() throws Exception {
        BackendStub.setPrintBalance(SERIAL, 5, 0);
        SpUtils.putInt("Print_Sel_Type", 1);
        String outPath = new File(out.getRoot(), "edit.jpeg").getPath();
        EditImageActivity e = open(EditImageActivity.class, editor(outPath, 7));
        await(() -> MyApp.printEnabled);
        Spinner types = e.findViewById(R.id.select_print);
        // the spinner's codes 1 to 4; UV last, since every print writes the same output file
        Class<?>[] screens = {CanonPrintActivity.class, EpsonPrintActivity.class, PcPrentActivity.class, UvPrintActivity.class};
        // Spinner position for each screen in the array: the PC screen sits at 3 and UV at 2.
        int[] positions = {0, 1, 3, 2};
        Intent uv = null;
        for (int i = 0; i < screens.length; i++) {
            types.setSelection(positions[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(clickText(e.getWindow().getDecorView(), e.getString(R.string.edit_menu_print)));
            Intent next = started(e);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            if (screens[i] == UvPrintActivity.class) {
                Bitmap page = BitmapFactory.decodeFile(next.getStringExtra("filePath"));
                // The UV page is 1417 x 2244, whatever the size of the composition.
                assertEquals(1417, page.getWidth());
                assertEquals(2244, page.getHeight());
                uv = next;
            }
        }
        LanPrintServers.start();
        try {
            UvPrintActivity u = open(UvPrintActivity.class, uv);
            // The UV screen defaults to port 8090; only the IP is typed in.
            assertEquals("8090", u.textProt.getText().toString());
            u.textIp.setText(LanPrintServers.HOST);
            click(u.btn_print);
            await(() -> printed(out.getRoot(), "uv").length == 1);
            assertEquals(2244, BitmapFactory.decodeFile(printed(out.getRoot(), "uv")[0].getPath()).getHeight());
        } finally {
            LanPrintServers.stop();
        }
    }

    /** The latest dialog says no prints are left; its OK opens the recharge screen. */
    static void rechargeOffered(Activity a) {
        // The latest dialog must be the no-prints AlertDialog, and its OK must start
        // PrintRechargeActivity.
        AlertDialog offer = (AlertDialog) dialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains(a.getString(R.string.home_print_over)));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(PrintRechargeActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void aFreshAccountIsOfferedRechargeOnEpsonCanonPcAndUvAndPrintsNothing() throws Exception {
        File photo = photo(out.getRoot(), 120, 180);
        // No balance is set for this serial, so every screen finds no prints left.
        Intent print = new Intent().putExtra("filePath", photo.getPath()).putExtra("deviceId", "D1").putExtra("epsonType", 0);
        EpsonPrintActivity e = open(EpsonPrintActivity.class, print);
        await(() -> MyApp.printEnabled && !PrinterManager.getInstance().printers.isEmpty());
        choosePrinter(e);
        click(e.print_button);
        rechargeOffered(e);
        // the other screens check the account that the Epson screen loaded
        CanonPrintActivity c = open(CanonPrintActivity.class, print);
        click(c.but_search);
        click(c.print_button);
        rechargeOffered(c);
        // UvPrintActivity extends PcPrentActivity, so both screens share the IP, port and print
        // fields.
        for (Class<? extends PcPrentActivity> screen : java.util.Arrays.asList(PcPrentActivity.class, UvPrintActivity.class)) {
            PcPrentActivity p = open(screen, print);
            p.textIp.setText(LanPrintServers.HOST);
            p.textProt.setText("12480");
            click(p.btn_print);
            rechargeOffered(p);
        }
        // Only the Epson and Canon folders are checked for pages.
        assertEquals(0, printed(out.getRoot(), "epson").length + printed(out.getRoot(), "canon").length);
    }

    @Test
    public void printIsOfferedOnTheBackModelsOfThePrintableClassesOnly() {
        BackendStub.setCuts(SERIAL, 5, 5);
        SpUtils.putString("serial_type", "filmCut");
        // phone front film (57), and tablet back film (80) for the default photo printer: no Print
        assertEquals(View.GONE, openDetail(57, 101, 1001).tvPrint.getVisibility());
        assertEquals(View.GONE, openDetail(80, 114, 1018).tvPrint.getVisibility());
        DeviceDetailActivity back = openDetail(81, 107, 1009);
        assertEquals(View.VISIBLE, back.tvPrint.getVisibility());
        click(back.tvPrint);
        assertEquals(0, started(back).getIntExtra("editType", -1));
        // the Canon, Epson, UV and PC printers take tablet back film too, in the 200 x 300 editor
        SpUtils.putInt("Print_Sel_Type", 1);
        DeviceDetailActivity tablet = openDetail(80, 114, 1018);
        assertEquals(View.VISIBLE, tablet.tvPrint.getVisibility());
        click(tablet.tvPrint);
        assertEquals(1, started(tablet).getIntExtra("editType", -1));
    }

    @Test
    public void homeConnectsTheCanonPrinterByItselfWhenIsPrintIsSet() {
        // Cleared first, so only a connection made by this start of the home screen can satisfy
        // the wait.
        PrintJob.current = null;
        SpUtils.putBoolean("IS_Print", true);
        open(MainActivity.class, null);
        // The home screen starts connecting after a delay, so the main looper is advanced 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        await(() -> PrintJob.current != null);
        CanonPrintActivity c = open(CanonPrintActivity.class, new Intent());
        // Opened with an empty intent, the Canon screen already names the connected printer
        // without a search.
        assertEquals("TS8300 series", c.printer_button.getText().toString());
    }

    @Test
    public void thermalPrintFromSettingsByCode() {
        // With hotPrinterDL set, the thermal entry in Settings asks for a code and opens the Epson
        // screen in thermal mode 3.
        SpUtils.putString("hotPrinterDL", "Y");
        SettingActivity s = open(SettingActivity.class, null);
        click(s.tv_heat_print);
        Dialog code = dialog();
        ((EditText) code.findViewById(R.id.ev_code)).setText("H2002");
        click(code.findViewById(R.id.tvConfirm));
        Intent epson = started(s);
        assertEquals(EpsonPrintActivity.class.getName(), epson.getComponent().getClassName());
        assertEquals(3, epson.getIntExtra("epsonType", -1));
        assertEquals("H2002", epson.getStringExtra("code"));
        assertNotNull(BitmapFactory.decodeFile(epson.getStringExtra("filePath")));
    }

    @Test
    public void thermalPrintWithNoPrintsLeftOffersThermalRecharge() throws Exception {
        // One thermal print, already used; the wait makes sure the screen has loaded that count
        // before print is pressed.
        BackendStub.setHotPrinterCount("HP24090001", 1, 1);
        SpUtils.putString("hotPrinterSn", "HP24090001");
        EpsonPrintActivity e = open(EpsonPrintActivity.class, new Intent().putExtra("filePath", photo(out.getRoot(), 60, 90).getPath())
                .putExtra("epsonType", 3));
        await(() -> SpUtils.getInt("hotPrinterUseCount") == 1 && !PrinterManager.getInstance().printers.isEmpty());
        choosePrinter(e);
        click(e.print_button);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(HotPrintChargeActivity.class.getName(), started(e).getComponent().getClassName());
        assertEquals(0, printed(out.getRoot(), "epson").length);
    }
}
