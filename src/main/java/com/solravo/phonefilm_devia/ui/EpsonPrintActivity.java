/*
 * Screen that prints one edited image on an Epson printer through the EPrintManager singleton, and
 * receives that manager's callbacks as its IPrintListener. onLoadData decodes the image at
 * filePath into bitmap. It then either restores the last used printer from PrinterManager's list
 * or starts a background search, whose start and end arrive as EventBus strings. Pressing print
 * runs startPrint, which calls printPage. printPage renders the bitmap onto a white page, saves it
 * to pageImagePath, and starts the job only when the printer reports state 0. The print callbacks
 * then show and close a loading dialog and a pause dialog. When enabled, printing also submits
 * usage records stored per deviceId and shows the remaining print balance.
 */
package com.solravo.phonefilm_devia.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.epson.isv.eprinterdriver.Common.EpsPrinter;
import com.epson.isv.eprinterdriver.Common.EpsStatus;
import com.epson.isv.eprinterdriver.Ctrl.EPSetting;
import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;
import com.epson.isv.eprinterdriver.Ctrl.IPrintListener;
import com.solravo.phonefilm_devia.MyApp;
import com.solravo.phonefilm_devia.R;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;
import com.zh.common.base.mvp.BaseActivity;

import app.common.base.util.DateUtils;
import common.ui.dialog.util.DialogUtils;
import app.common.core.util.SpUtils;
import app.core.main.editimage.tools.print.PrintMargins;
import app.core.main.editimage.tools.print.PrinterManager;
import app.core.main.editimage.tools.save.ImageSaver;
import app.net.api.PrintApi;
import app.core.main.callback.SearchPrintersTask;
import app.core.main.callback.PrinterSelectListener;
import app.core.main.callback.PrintConfirmListener;
import app.core.main.callback.PauseCancelListener;
import app.core.main.callback.PauseContinueListener;
import app.core.main.callback.PrintRecordCallback;
import app.core.main.callback.PrinterStatusCallback;
import d.p.b.outline.LoadingDialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印机设置和打印界面
 */
@Route(path = "/app/imageedit/epson")
public class EpsonPrintActivity extends BaseActivity implements IPrintListener {
    /**
     * Injected from the Intent and also read again in onLoadData. It names the source image that
     * is decoded into bitmap.
     */
    @Autowired(name = "filePath")
    public String filePath;
    /**
     * Forms part of the SharedPreferences key for stored offline records and prefixes every record
     * keyId.
     */
    @Autowired(name = "deviceId")
    public String deviceId;
    /**
     * Sent as productId in submitted records and embedded in each keyId.
     */
    @Autowired(name = "iTempId")
    public int tempId;

    /**
     * Null until the user picks a printer or autoSelectPrinter matches the saved serial number.
     * Print and settings actions refuse to run while it is null.
     */
    public EpsPrinter selectedPrinter;
    /**
     * Set by printPage to a new timestamped JPEG path, then handed to the print library in
     * onPageBegin.
     */
    public String pageImagePath;
    public EPrintManager printManager;
    public ArrayList<String> alignOptions = new ArrayList<>();
    public int orientation;
    public Dialog pauseDialog = null;
    /**
     * Decoded once in onLoadData and recycled in onDestroy. printPage bails out with a toast when
     * it is null.
     */
    public Bitmap bitmap;
    //位置 偏移量 大小
    public static HashMap<String, String> printerOffsets = new HashMap<>();

    /**
     * Static entry points that let outside listener classes reach this activity's private methods.
     */
    public static void requestPrinterStatus(EpsonPrintActivity activity, boolean showLoading) {
        activity.loadPrinterStatus(showLoading);
    }

    public static void selectPrinter(EpsonPrintActivity activity, EpsPrinter printer){
        activity.setPrinter(printer);
    }

    public static void refreshPrintBalance(EpsonPrintActivity activity){
        activity.updatePrintBalance();
    }

    /**
     * Called on every onLoadData. Because put replaces existing keys, repeated calls leave the
     * same four entries.
     */
    public static void initPrinterOffsets(){
        printerOffsets.put("L3150 Series","1,-0.5,-2.5,0");
        printerOffsets.put("L805 Series","0,-8.5,-3.0,-10.15");
        printerOffsets.put("XP-6100 Series","0,-2.0,-3.0,0");
        printerOffsets.put("ET-8500 Series","0,-4.0,-2.0,0");
    }

    /**
     * Restores the printer whose serial number setPrinter last saved. It runs only when no printer
     * is selected yet and stops at the first match in PrinterManager's list. It does nothing when
     * the saved serial number is empty or no printer matches.
     */
    private void autoSelectPrinter(){
        if (selectedPrinter == null) {
            String serialNumber = SpUtils.getString("EpsonPintSerialNumber");
            if (!TextUtils.isEmpty(serialNumber)) {
                int count = PrinterManager.getInstance().printers.size();
                for (int i = 0; i < count; i++) {
                    EpsPrinter printer = PrinterManager.getInstance().printers.get(i);
                    if (printer.getSerialNo().equals(serialNumber)) {
                        setPrinter(printer);
                        return;
                    }
                }
            }
        }
    }

    private void closeEditors(){
        // Closes this screen and the image editor, so after a print the user goes back past the
        // editor.
        finish();
        EditImageActivity.instance.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_epson_print;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registering here pairs with the unregister in onDestroy, and it lets onEventBus receive
        // the search start and end messages.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onLoadData() {
        initPrinterOffsets();
        title.setText(getString(R.string.u_array_epson_print));

        // With print counting on, the balance text takes the title's place.
        if (MyApp.printCountEnabled){
            tv_print_num.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        }
        filePath = getIntent().getStringExtra("filePath");

        resetPreview(false);
        initAlignOptions();

        printManager = EPrintManager.instance();
        printManager.addPrintListener(this);
        // An empty path only shows a toast. A path to a missing file shows nothing and leaves
        // bitmap null, so printPage later reports the image error.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.exists()) {
                bitmap = BitmapFactory.decodeFile(filePath);
                imageview.setImageBitmap(bitmap);
            }
        } else {
            ToastUtils.showShort(getString(R.string.u_msg_image_error));
        }

        // Uses printers already found by an earlier search when there are any. Otherwise it
        // searches, and the EPSON_SEARCH_END event then retries autoSelectPrinter.
        if (PrinterManager.getInstance().printers.size() > 0){
            autoSelectPrinter();
        }else {
            //搜索打印机
            searchPrinters();
        }
    }

    /**
     * Events arrive on a background thread, so the dialog, toast and printer selection are posted
     * to the UI thread. Strings other than the two checked here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventBus(String info){
        runOnUiThread(() -> {
            if (info.equals("EPSON_SEARCH_BEGIN")){
                LoadingDialogManager.getInstance().show(EpsonPrintActivity.this,getString(R.string.u_msg_wait));
            }else if (info.equals("EPSON_SEARCH_END")){
                int count = PrinterManager.getInstance().printers.size();
                LoadingDialogManager.getInstance().dismiss();
                // The toast shows how many printers the search found, for example the message text
                // followed by 2.
                ToastUtils.showShort(getString(R.string.u_print_info) + count);
                autoSelectPrinter();
            }
        });
    }

    private void searchPrinters() {
        // The search runs on its own thread so the UI thread is not blocked.
        new Thread(new SearchPrintersTask(this)).start();
    }

    /**
     * Records the choice in EPSetting and clears page 0's image path before updating the UI. A
     * non-null printer turns the button green with its model name, resets the copy count to 1, and
     * saves its serial number and address for autoSelectPrinter. A null printer restores the
     * "select printer" text in black.
     */
    private void setPrinter(EpsPrinter printer){
        this.selectedPrinter = printer;
        EPSetting.instance().setSelEpsPrinter(this.selectedPrinter);
        PrinterManager.getInstance().setPageImagePath(0, "");
        if (this.selectedPrinter != null) {
            printer_button.setText(this.selectedPrinter.getModelName());
            img_state.setImageResource(R.drawable.u_prepare_finish);
            printer_button.setTextColor(Color.GREEN);
            resetPreview(true);
            et_copyNum.setText("1");
            SpUtils.putString("EpsonPintSerialNumber", this.selectedPrinter.getSerialNo());
            SpUtils.putString("EpsonPintIp", this.selectedPrinter.getLocation());
        } else {
            printer_button.setText(getString(R.string.u_select_print));
            img_state.setImageBitmap(null);
            printer_button.setTextColor(Color.BLACK);
            resetPreview(false);
        }
    }

    private void resetPreview(boolean isExists) {
    }

    /**
     * When busy, only a dialog is shown and the print button stays enabled. Otherwise the button
     * is disabled, and onPrintFinished, a missing image, a failed image save or a printer that is
     * not ready enables it again.
     */
    public void startPrint() {
        if (EPrintManager.instance().isPrintBusy()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.u_epson_printstatus_busy)
                    .setPositiveButton(R.string.affirm, new PrintConfirmListener(this))
                    .create().show();
        }else{
            // Disabled before printPage so repeated taps cannot queue a second job. Each path out
            // of printPage that does not start the job re-enables it.
            print_button.setEnabled(false);
            printPage(1);
        }
    }

    @OnClick({R.id.printer_button,R.id.print_button,R.id.but_search,R.id.tv_set,R.id.back_btn})
    public void onViewClicked(View view){
        switch (view.getId()) {
            case R.id.but_search:
                searchPrinters();
                break;
            case R.id.printer_button:
                // Lists the printers currently held by PrinterManager. The chosen index is handled
                // by PrinterSelectListener.
                showPrinterChooser();
                break;
            case R.id.print_button:
                if(selectedPrinter!=null){
                    startPrint();
                }else{
                    ToastUtils.showShort(getString(R.string.u_msg_please_sel_print));
                }
                break;
            case R.id.tv_set:
                if(selectedPrinter!=null){
                    // Passes the image path and the model name to the settings screen. The model
                    // name is also the key under which custom offsets are read back in printPage.
                    Intent intent = new Intent(this, EpsonSettingActivity.class);
                    intent.putExtra("filePath",filePath);
                    intent.putExtra("printName", selectedPrinter.getModelName());

                    intent.putExtra("title", selectedPrinter.getModelName()+" "+getString(R.string.u_ui_epson_setting));
                    startActivity(intent);
                }else{
                    ToastUtils.showShort(getString(R.string.u_msg_please_sel_print));
                }
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * Greys out the current pause dialog so a stale dialog cannot send cancel or continue twice.
     * Only the positive button is null-checked, because createPauseDialog adds it only when the
     * job can continue.
     */
    public void disablePauseDialogButtons() {
        Button button = ((AlertDialog) pauseDialog).getButton(Dialog.BUTTON_NEGATIVE);
        button.setEnabled(false);
        button = ((AlertDialog) pauseDialog).getButton(Dialog.BUTTON_POSITIVE);
        if (button != null) {
            button.setEnabled(false);
        }
    }

    private void loadPrinterStatus(boolean show) {
        // The activity is passed twice, and PrinterStatusCallback receives the result of the
        // status query.
        PrintApi.queryStatus(new PrinterStatusCallback(this,this));
    }

    private void showPrinterChooser() {
        AlertDialog.Builder ad = new AlertDialog.Builder(EpsonPrintActivity.this);
        ad.setTitle(getString(R.string.u_select_print));
        ArrayList<String> prints = new ArrayList<>();
        for (int i = 0; i < PrinterManager.getInstance().printers.size(); i++) {
            prints.add(PrinterManager.getInstance().printers.get(i).getModelName());
        }
        // The item order matches PrinterManager's list, so the clicked index maps straight back to
        // a printer.
        ad.setItems(prints.toArray(new String[prints.size()]),new PrinterSelectListener(this));
        DialogUtils.show(ad.show());
    }

    @Override
    public void onPrintBegin() {
        // This loading dialog stays up for the whole job and is dismissed in onPrintFinished or
        // onDestroy.
        LoadingDialogManager.getInstance().show(EpsonPrintActivity.this,getString(R.string.u_msg_wait));
    }

    @Override
    public String onPageBegin(int page) {
        // Asks for garbage collection before the library loads the large page image, then returns
        // the file that printPage saved.
        System.gc();
        return pageImagePath;
    }

    @Override
    public boolean onPageFinished(int page) {
        LogUtils.e(new Object[]{"IPrintListener","onPageFinished : " + page});
        int totalPages = EPSetting.instance().getTotalPages();
        // Compares the finished page with EPSetting's total. For example, with 1 total page, page
        // 1 gives true and page 2 gives false.
        return page <= totalPages;
    }

    @Override
    public void onPrintPause(int page, int reason, EpsStatus status) {
        LogUtils.e(new Object[]{"IPrintListener","onPrintPause : " + page +" pauseFactor : " + reason + " isJobContinue : " + status.isJobContinue()});
        // Builds a new dialog from the pause status. createPauseDialog first disables the buttons
        // of any previous dialog.
        pauseDialog = createPauseDialog(status);
        pauseDialog.show();
    }

    @Override
    public void onPrintResume() {
        LogUtils.d(new Object[]{"IPrintListener","onPrintResume"});
        // When the job continues on its own or after the user's choice, the pause dialog's buttons
        // are disabled so they cannot act again.
        disablePauseDialogButtons();
    }

    @Override
    public void onPrintAutoContinue() {
        LogUtils.d(new Object[]{"IPrintListener","onPrintResume"});
        disablePauseDialogButtons();
    }

    @Override
    public void onPrintFinished(int status) {
        LogUtils.e(new Object[]{"IPrintListener","onPrintFinished : " + status});
        System.gc();
        // Every status takes the default branch, so any finish re-enables printing, dismisses the
        // loading dialog and closes both this screen and the editor.
        switch (status) {
            default:
                print_button.setEnabled(true);
                LoadingDialogManager.getInstance().dismiss();
                closeEditors();
                break;
        }
    }

    @Override
    public void onCleaningTime(int time) {
        ToastUtils.showShort("onCleaningTimeInformation = " + time +" seconds");
    }

    @Override
    public void onDestroy(){
        // Teardown stops EventBus delivery and any running search or print before it frees the
        // bitmap. The listener is removed last, before super, so late callbacks do not reach a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        printManager.cancelFindPrinter();
        printManager.cancelPrint();
        if (bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
        LoadingDialogManager.getInstance().dismiss();
        printManager.removePrintListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The balance is the stored total minus the number of ';'-separated offline records for this
     * deviceId, floored at 0. For example, a total of 5 with records "a;b" shows 3. A total of 1
     * with three records shows 0.
     */
    private void updatePrintBalance(){
        int leftNum = 0;
        int num = 0;
        String offRecord = SpUtils.getString(deviceId+"print_off_num");
        if(offRecord!=null&&!offRecord.isEmpty()){
            String[] records  = offRecord.split(";");
            if(records!=null&&records.length>0){
                num = records.length;
            }
        }

        leftNum = SpUtils.getInt("print_balance_num");
        leftNum = leftNum - num;
        if(leftNum<0){
            leftNum = 0;
        }
        String str = getString(R.string.print_balance_num) + leftNum;
        tv_print_num.setVisibility(MyApp.printCountEnabled?View.VISIBLE:View.GONE);
        tv_print_num.setText(str);
    }

    /**
     * Sends the new print as the first record, followed by every stored offline record for this
     * deviceId. Stored entries are kept only when they split on '_' into exactly three parts, read
     * as keyId, productId and dt. The keyId has the form deviceId_tempId_timestamp, for example
     * D1_7_ followed by 14 digits. The list's toString joins the JSON objects inside square
     * brackets, so the payload reads as a JSON array. The new keyid is handed to
     * PrintRecordCallback.
     */
    private void submitPrintRecords(){
        LogUtils.i("MainActivity", "扣掉次数------");
        try {
            ArrayList<String> printRecords = new ArrayList<>();
            String dt = DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
            String keyid = deviceId + "_"+ tempId +"_"+ dt;
            JSONObject object = new JSONObject();
            object.put("keyId",keyid);
            object.put("productId",tempId+"");
            object.put("dt",dt);
            printRecords.add(object.toString());
            String offRecord = SpUtils.getString(deviceId+"print_off_num");
            if(offRecord!=null&&!offRecord.isEmpty()){
                String[] records  = offRecord.split(";");
                if(records!=null&&records.length>0){
                    for(String id:records){
                        String[] content = id.split("_");
                        if(content==null||3!=content.length){
                            continue;
                        }
                        JSONObject obj = new JSONObject();
                        obj.put("keyId",id);
                        obj.put("productId",content[1]);
                        obj.put("dt",content[2]);
                        printRecords.add(obj.toString());
                    }
                }
            }
            // A JSONException from put only prints a stack trace, and nothing is submitted.
            PrintApi.submitRecords(printRecords.toString(),new PrintRecordCallback(this,this,keyid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void printPage(int page) {
        if (bitmap == null) {
            ToastUtils.showShort(getString(R.string.u_msg_image_error));
            print_button.setEnabled(true);
            return;
        }
        // The offsets are looked up in three places: a value saved under the model name, then the
        // static table, then "0,0,0,0".
        String modelName = selectedPrinter.getModelName();
        pageImagePath = MyApp.rootPath + "editImage/" + DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + "_2" + ".jpeg";
        String offsets = SpUtils.getString(modelName);
        if (TextUtils.isEmpty(offsets)){
            offsets = printerOffsets.get(modelName);
            if (TextUtils.isEmpty(offsets))
                offsets = "0,0,0,0";
        }
        PrintMargins pms = new PrintMargins(offsets);
        int alignment = pms.alignment;
        float offset_x = pms.offsetX;
        float offset_y = pms.offsetY;
        float offset_z = pms.scaleOffset;
        // The page is 127/120 of the image width wide, with a 203:127 height-to-width ratio. For a
        // 1200x1900 image this gives 1270x2030. The offsets below are scaled by width/120, so for
        // this image one unit equals 10 pixels.
        float print_w = bitmap.getWidth() * 127f / 120;
        float print_h = print_w * 203 / 127f;
        int new_print_w = (int) print_w;
        int new_print_h = (int) print_h;
        Bitmap imagePage = Bitmap.createBitmap(new_print_w, new_print_h, Bitmap.Config.ARGB_8888);
        imagePage.eraseColor(Color.WHITE);
        Rect rect_src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The image is scaled to 105% width plus the scale offset, keeping its aspect ratio. With
        // offset 0, 1200x1900 becomes 1260x1995, and it is centred horizontally: (1270-1260)/2 =
        // 5, plus offset_x*10.
        float new_imgWidth = bitmap.getWidth() * 1.05f + offset_z * bitmap.getWidth() / 120;
        float new_imgHeight = bitmap.getHeight() * new_imgWidth / bitmap.getWidth();
        float move_left = (print_w - new_imgWidth) / 2 + offset_x * bitmap.getWidth() / 120;
        int left = 0;
        int top = 0;
        // Alignment 2 places the image at the bottom: 2030-1995 = 35. Alignment 1 centres it, 17.5
        // plus offset_y*10, truncated to 17 with zero offset. Any other value places it at the
        // top, at offset_y*10.
        if (2 == alignment) {
            top = (int) (print_h - new_imgHeight);
        } else if (1 == alignment) {
            top = (int) ((print_h - new_imgHeight) / 2.0 + offset_y * bitmap.getWidth() / 120);
        } else {
            top = (int) (0 + offset_y * bitmap.getWidth() / 120);
        }
        left = (int) move_left;

        Rect rect_dst = new Rect(left, top, (int) (left + new_imgWidth), (int) (top + new_imgHeight));

        Canvas canvas = new Canvas(imagePage);
        // Areas of the white page outside rect_dst stay white. Parts of rect_dst that fall outside
        // the page are clipped.
        canvas.save();
        canvas.drawBitmap(bitmap, rect_src, rect_dst, null);
        canvas.restore();

        boolean isSuccess = ImageSaver.saveBitmap(imagePage,pageImagePath);
        if (isSuccess){
            // The page path is registered before the job starts, so onPageBegin and the library
            // both have the file.
            PrinterManager.getInstance().setPageImagePath(page,pageImagePath);
            if (printManager.isPrintBusy()) {
                ToastUtils.showShort("Printing in");
                print_button.setEnabled(true);
            } else {
                EpsStatus status = printManager.getStatus();
                // The button stays disabled only in state 0, and a null status also re-enables it.
                // In every other case the user can retry.
                print_button.setEnabled(status == null || status.getPrinterStatus() != 0);
                if(status!=null){
                    int state = status.getPrinterStatus();
                    // Only state 0 starts the job and, with counting on, submits a record. The
                    // other listed states show a toast, and every state but 0 enables the print
                    // button again.
                    switch (state) {
                        case 0:
                            printManager.startPrint();
                            if(MyApp.printCountEnabled){
                                // A record is submitted only when the job is actually started and
                                // counting is enabled.
                                submitPrintRecords();
                            }
                            break;
                        case 1:
                            ToastUtils.showShort("Printing in");
                            break;
                        case 4:
                            ToastUtils.showShort("Printer error");
                            break;
                        case 3:
                            ToastUtils.showShort("Cancel in progress");
                            break;
                        case 2:
                            ToastUtils.showShort("Running (interface not selected)");
                            break;
                    }
                }

            }
        }else{
            print_button.setEnabled(true);
        }
    }

    /**
     * Reads the saved orientation and rebuilds the three alignment labels in left, centre, right
     * order.
     */
    private void initAlignOptions() {
        orientation = SpUtils.getInt("EpsonOrientation");
        alignOptions = new ArrayList<String>();
        alignOptions.add(getString(R.string.u_epson_left));
        alignOptions.add(getString(R.string.u_epson_centre));
        alignOptions.add(getString(R.string.u_epson_right));
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap, so the user must cancel, or
     * continue when isJobContinue allows it. The dialog text is the status object's toString.
     */
    public Dialog createPauseDialog(EpsStatus status) {
        if (pauseDialog != null) {
            disablePauseDialogButtons();
        }
        String strDetail = status.toString();
        boolean flg = status.isJobContinue();
        AlertDialog.Builder gssDial = new AlertDialog
                .Builder(this);
        gssDial.setMessage(strDetail);
        gssDial.setCancelable(false);
        gssDial.setNegativeButton(getString(R.string.cancel), new PauseCancelListener(this));
        if (flg) {
            gssDial.setPositiveButton(getString(R.string.confirm), new PauseContinueListener(this));
        }
        return gssDial.create();
    }

    /**
     * Bound after the layout is inflated. These fields are null before binding and after unbind.
     */
    @BindView(R.id.title)
    public TextView title;
    @BindView(R.id.tv_print_num)
    public TextView tv_print_num;
    @BindView(R.id.imageview)
    public ImageView imageview;
    @BindView(R.id.et_copyNum)
    public EditText et_copyNum;
    @BindView(R.id.img_state)
    public ImageView img_state;
    @BindView(R.id.but_search)
    public Button but_search;
    @BindView(R.id.printer_button)
    public Button printer_button;
    @BindView(R.id.print_button)
    public Button print_button;
    @BindView(R.id.tv_set)
    public ImageButton tv_set;
}
