/*
 * Shows an edited image and prints it through the Epson driver, for either a standard account with
 * a print balance or a hot-print account bound by a serial. initData loads the image from the
 * intent path, restores or searches for a printer, and refreshes the balance in the title bar. A
 * print click runs the login and balance checks and then printCopies. printCopies draws the image
 * onto a page bitmap for the print type, saves it to printFilePath, queues it in PrinterManager
 * and starts the driver. The driver then calls the IPrintListener methods below: onPageBegin hands
 * it printFilePath, and onPrintFinished reports usage and leaves the screen. Balances, printer
 * identity and offline usage records live in SpUtils preferences shared with loadUserDetail and
 * bindHotPrinter.
 */
package com.solravo.phonefilm2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.epson.isv.eprinterdriver.Common.EpsPrinter;
import com.epson.isv.eprinterdriver.Common.EpsStatus;
import com.epson.isv.eprinterdriver.Ctrl.EPSetting;
import com.epson.isv.eprinterdriver.Ctrl.EPrintManager;
import com.epson.isv.eprinterdriver.Ctrl.IPrintListener;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.BindHotPrintBean;
import com.solravo.phonefilm2.net.bean.ShopUsersBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.base.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import com.blankj.utilcode.util.ActivityUtils;
import app.common.core.http.ApiSubscriber;
import com.common.lib.util.ClickUtils;
import app.common.base.util.DateUtils;
import common.ui.dialog.util.DialogUtils;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.core.feature.print.printer.PrinterManager;
import com.app.core.feature.print.printer.PrinterSetting;
import com.app.core.feature.print.image.ImageUtils;
import app.net.api.ApiClient;
import app.ui.dialog.LoginDialog;
import com.app.core.widget.dialog.ShopUserDialog;
import d.p.b.outline.LoadingDialogManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作界面
 */
@Route(path = "/app/imageedit/epson")
public class EpsonPrintActivity extends BaseActivity implements IPrintListener {

    /**
     * Values compared with the epsonType intent extra. NORMAL is the only type that shows the
     * settings button. SIZE_1 selects printLayoutSheet, HOT switches the whole flow to the
     * hot-print account path, and every other value, including the -1 default, goes to
     * printStandard.
     */
    public static final int EPSON_TYPE_NORMAL = 0;
    public static final int EPSON_TYPE_SIZE_1 = 1;
    public static final int EPSON_TYPE_SIZE_2 = 2;
    public static final int EPSON_TYPE_HOT = 3; // 热敏
    /**
     * Rebuilt by initOrientation with three localized entries in left, centre, right order.
     */
    public ArrayList<String> orientationNames = new ArrayList();
    /**
     * The driver singleton, assigned in initData. This activity registers as its print listener
     * there and removes itself in onDestroy, so the callbacks below reach it between those two
     * points.
     */
    public EPrintManager printManager;
    /**
     * Null until selectPrinter runs. The print and settings clicks check it before doing anything,
     * and printStandard and printLayoutSheet read its model name.
     */
    public EpsPrinter selectedPrinter;
    /**
     * Holds the last dialog built in onPrintPause. disablePauseDialogButtons casts it to
     * AlertDialog, which createPauseDialog guarantees.
     */
    public Dialog pauseDialog = null;
    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.but_search)
    public Button but_search;
    @BindView(R.id.printer_button)
    public Button printer_button;
    @BindView(R.id.img_state)
    public ImageView img_state;
    @BindView(R.id.et_copyNum)
    public EditText et_copyNum;
    @BindView(R.id.print_button)
    public Button print_button;
    @BindView(R.id.imageview)
    public ImageView imageview;
    @BindView(R.id.tv_set)
    public ImageButton tv_set;
    private String filePath;//编辑图片路经
    /**
     * Bitmap decoded from filePath in initData, possibly rotated or mirrored there. It is the
     * source image for every renderer and is recycled in onDestroy.
     */
    private Bitmap editBitmap;
    /**
     * The value 1 makes initData rotate the decoded image by -90 degrees.
     */
    private int editType;
    /**
     * Prefix of the preference key that holds unsent usage records, and the first part of each
     * record key built in reportPrintUsage.
     */
    private String deviceId;
    private boolean isHotPrint;
    /**
     * Defaults to -1 when the extra is missing.
     */
    private int epsonType;
    /**
     * In hot mode a non-empty value makes initData mirror the image. It is also sent with the hot
     * usage report.
     */
    private String code;
    private int orientation;
    /**
     * Path of the page file written by the current renderer. onPageBegin returns it to the driver,
     * so it must be set and saved before startPrint is called.
     */
    private String printFilePath;
    // 热敏照相关
    private LoginDialog hotPrinterSnDialog;//热敏输入id
    /**
     * Read from the iTempId extra (0 if absent) and sent as the product id in both usage reports.
     */
    private int tempId;
    /**
     * Created once with the list current at that moment, then reused for later prints.
     */
    private ShopUserDialog shopUserDialog;
    /**
     * A fresh random id for each hot print, created in printCopies and sent by
     * reportHotPrintUsage.
     */
    private String taskUuid;
    private List<ShopUsersBean.ShopUserBean> allShopUsers = new ArrayList<>();
    /**
     * Subset of allShopUsers whose enable field is 0. checkShopUsers may replace it with the
     * cached copy from preferences.
     */
    private List<ShopUsersBean.ShopUserBean> enabledShopUsers = new ArrayList<>();
    /**
     * Set from the chosen shop user, or to an empty string when there are none, before printCopies
     * runs.
     */
    private String selectedUserId;

    /**
     * 支持打印机列表
     */
    public static HashMap<String, String> printerSettingsMap = new HashMap<>();

    /**
     * 初始化打印机参数设置
     */
    public static void initPrinterSettings() {
        // Entries are keyed by the model name that EpsPrinter.getModelName returns. printStandard
        // passes the string to PrinterSetting, which yields its align, offsetX, offsetY and scale
        // fields. put replaces existing keys, so calling this on every initData still leaves one
        // entry per model.
        printerSettingsMap.put("L3150 Series", "1,-0.5,-2.5,0");
        printerSettingsMap.put("L805 Series", "0,-8.5,-3.0,-10.15");
        printerSettingsMap.put("XP-6100 Series", "0,-2.0,-3.0,0");
        printerSettingsMap.put("ET-8500 Series", "0,-4.0,-2.0,0");
    }

    private void showExitDialog() {
        // On confirm, this finishes every activity registered in MainActivity.activityStack. That
        // includes this one, because initView adds it.
        new CommonDialog.CommonDialogBuilder(getContext()).setTitle(getString(R.string.tips)).setMessage(getString(R.string.exit_without_save))
                .setPositiveButton(getString(R.string.affirm), (dialog, which) -> {
                    dialog.dismiss();
                    for (Activity activity : MainActivity.activityStack) {
                        activity.finish();
                    }
                }).setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss()).create().show();
    }

    /**
     * 恢复打印机
     */
    private void restoreSavedPrinter() {
        // Keeps a printer already chosen in this session. Otherwise it matches the serial saved by
        // selectPrinter against the printers from the last search; if nothing matches, no printer
        // is selected.
        if (selectedPrinter != null) {
            return;
        }
        String serialNumber = SpUtils.getString("EpsonPintSerialNumber");
        if (TextUtils.isEmpty(serialNumber)) {
            return;
        }
        for (int i = 0; i < PrinterManager.getInstance().printers.size(); i++) {
            EpsPrinter printer = PrinterManager.getInstance().printers.get(i);
            if (printer.getSerialNo().equals(serialNumber)) {
                selectPrinter(printer);
                return;
            }
        }
    }

    /**
     * 执行打印
     */
    private void printCopies() {
        // The driver-busy check comes first, so a second job is not rendered while one is running.
        // The dialog only informs the user and does nothing on confirm.
        if (EPrintManager.instance().isPrintBusy()) {
            new AlertDialog.Builder(this).setTitle(R.string.tips)
                    .setMessage(R.string.u_epson_printstatus_busy)
                    .setPositiveButton(R.string.affirm, (dialog, which) -> {
                    })
                    .create().show();
            return;
        }
        // Null when initData found no file or could not decode it.
        if (editBitmap == null) {
            ToastUtils.showLong(getString(R.string.u_msg_image_error));
            return;
        }
        String copiesStr = et_copyNum.getText().toString().trim();
        if (TextUtils.isEmpty(copiesStr)) {
            ToastUtils.showLong(getString(R.string.u_msg_please_num));
            return;
        }
        // The button is re-enabled on a bad count, on a failed save, when the printer is not
        // ready, or in onPrintFinished. When the job is started or queued behind a running one,
        // it stays disabled until onPrintFinished.
        print_button.setEnabled(false);
        // Only 1 to 10 copies are accepted. For example, "0" or "11" shows a toast and re-enables
        // the button, because it was disabled just above.
        int copies = Integer.parseInt(copiesStr);
        if (copies < 1 || 10 < copies) {
            ToastUtils.showLong(getString(R.string.u_msg_print_num));
            print_button.setEnabled(true);
            return;
        }
        // The page file goes under editImage in the app data directory and is named from the
        // current time in yyyyMMddHHmmss form plus "_2.jpeg".
        printFilePath = MyApp.appDataDir + "editImage/" + DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + "_2.jpeg";
        // Chooses the renderer. Hot mode gets a new taskUuid first and goes to printHotPhoto;
        // SIZE_1 uses printLayoutSheet; every other type uses printStandard.
        if (isHotPrint) {
            taskUuid = UUID.randomUUID().toString();
            printHotPhoto(copies);
        } else {
            if (EPSON_TYPE_SIZE_1 == epsonType) {
                printLayoutSheet(copies);
            } else {
                printStandard(copies);
            }
        }
    }

    /**
     * 检测热敏余额
     */
    private void checkHotPrintCount() {
        // The remaining hot prints are total minus used, both stored by bindHotPrinter or
        // reportHotPrintUsage. For example, 10 total and 10 used gives 0, which shows the dialog
        // instead of continuing to shop user selection.
        int hotPrinterBalance = SpUtils.getInt("hotPrinterTotalCount") - SpUtils.getInt("hotPrinterUseCount");
        if (hotPrinterBalance > 0) {
            // 检测热敏账号
            checkShopUsers();
        } else {
            // The dialog cannot be dismissed by tapping outside. Confirm opens the hot-print
            // recharge screen; cancel just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.home_print_over)
                    .setCancelable(false)
                    .setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent intent = new Intent(EpsonPrintActivity.this, HotPrintChargeActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
            DialogUtils.setupWindow(alert);
        }
    }

    /**
     * 检测余额
     */
    private void checkPrintBalance() {
        // The printEnabled flag is set by loadUserDetail. The balance is the stored count minus
        // the offline records still waiting to be uploaded. For example, print_balance_num 3 with
        // stored "k1;k2" leaves 1, so printing goes ahead; with "k1;k2;k3" it leaves 0, which
        // shows the recharge dialog.
        if (MyApp.printEnabled) {
            // 打印设备
            int printOffNums = 0;
            String printOffLocation = SpUtils.getString(deviceId + "print_off_num");
            if (printOffLocation != null && !printOffLocation.isEmpty()) {
                String[] printOffs = printOffLocation.split(";");
                if (printOffs != null && printOffs.length > 0) {
                    printOffNums = printOffs.length;
                }
            }
            if (SpUtils.getInt("print_balance_num") - printOffNums > 0) {
                // 大于0
                printCopies();
            } else {
                // 余额为0，不可使用打印功能，引导圈存
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.home_print_over)
                        .setCancelable(false)
                        .setPositiveButton(R.string.affirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                Intent intent = new Intent(EpsonPrintActivity.this, PrintRechargeActivity.class);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
                DialogUtils.setupWindow(alert);
            }
        } else {
            // 普通设备
            printCopies();
        }
    }

    /**
     * 关闭已存在编辑页面
     */
    private void closeEditImageActivities() {
        //关闭EditImageActivity界面
        for (Activity activity : MainActivity.activityStack) {
            // Matches by a substring of the class name, so any stacked activity whose class name
            // contains that text is finished, and then this one.
            if (activity.getClass().getName().contains("EditImageActivity")) {
                activity.finish();
            }
        }
        finish();//关闭当前页面
    }

    /**
     * 绑定热敏打印机
     *
     */
    private void bindHotPrinter(String printerSn) {
        // The loading dialog is dismissed in both callbacks. The title balance is refreshed on
        // both, so a failed bind still shows the stored counts.
        LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
        ApiClient.getBindHotPrint(printerSn, new ApiSubscriber<BindHotPrintBean>(this) {
            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
                showHotPrintBalance();
            }

            @Override
            public void onSuccess(BindHotPrintBean result) {
                LoadingDialogManager.getInstance().dismiss();
                if (result != null && result.getData() != null && result.getData().getBussData() != null) {
                    // State 0 stores the serial, password, counts and the API addresses from the
                    // response. Any other state blanks all of them and shows the server message,
                    // so later checks treat the account as unbound unless serial_type is
                    // "hotPrinter".
                    if (result.getData().getBussData().getState() == 0) {
                        // 正确
                        String pwd = result.getData().getBussData().getPwd();
                        int totalCount = result.getData().getBussData().getTotalCount();
                        int useCount = result.getData().getBussData().getUseCount();
                        SpUtils.putString("hotPrinterSn", printerSn);
                        SpUtils.putString("hotPrinterPwd", pwd);
                        SpUtils.putInt("hotPrinterTotalCount", totalCount);
                        SpUtils.putInt("hotPrinterUseCount", useCount);
                        SpUtils.putString("hotPrinterDL", result.getData().getBussData().getTtoDL());
                        SpUtils.putString("printApi", result.getData().getBussData().getPrintApi());
                        SpUtils.putString("proFilmApi", result.getData().getBussData().getProFilmApi());
                        SpUtils.putString("xtApi", result.getData().getBussData().getXtApi());
                        SpUtils.putString("xtdzhApi", result.getData().getBussData().getXtdzhApi());
                    } else {
                        SpUtils.putString("hotPrinterSn", "");
                        SpUtils.putString("hotPrinterPwd", "");
                        SpUtils.putInt("hotPrinterTotalCount", 0);
                        SpUtils.putInt("hotPrinterUseCount", 0);
                        SpUtils.putString("hotPrinterDL", "");
                        SpUtils.putString("printApi", "");
                        SpUtils.putString("proFilmApi", "");
                        SpUtils.putString("xtApi", "");
                        SpUtils.putString("xtdzhApi", "");
                        ToastUtils.showLong(result.getData().getBussData().getMsg());
                    }
                }
                // Runs even when the response has no business data, showing whatever counts are
                // already stored.
                showHotPrintBalance();
            }
        });
    }

    /**
     * 热敏账号列表
     */
    private void fetchShopUsers() {
        // Keeps the users whose enable field is 0 and caches them as JSON, so checkShopUsers skips
        // the network on later prints. On error only the loading dialog closes, and the print does
        // not continue.
        LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
        ApiClient.getShopUserList(new ApiSubscriber<ShopUsersBean>(EpsonPrintActivity.this) {
            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(ShopUsersBean result) {
                LoadingDialogManager.getInstance().dismiss();
                if (result != null && result.getData() != null && result.getData().getBussData() != null) {
                    allShopUsers.clear();
                    allShopUsers.addAll(result.getData().getBussData());
                    enabledShopUsers.clear();
                    for (int i = 0; i < allShopUsers.size(); i++) {
                        ShopUsersBean.ShopUserBean shopUser = allShopUsers.get(i);
                        if (shopUser.getEnable() == 0) {
                            enabledShopUsers.add(shopUser);
                        }
                    }
                    SpUtils.putString("hotPrinterShopUser", new Gson().toJson(enabledShopUsers));
                    showShopUserDialog();
                }
            }
        });
    }

    private void initOrientation() {
        // Reads the stored orientation index. orientationNames is rebuilt on each call rather than
        // appended to.
        orientation = SpUtils.getInt("EpsonOrientation");
        orientationNames = new ArrayList<>();
        orientationNames.add(getString(R.string.u_epson_left));
        orientationNames.add(getString(R.string.u_epson_centre));
        orientationNames.add(getString(R.string.u_epson_right));
    }

    private void handleTitleRightClick(View v) {
        // In hot mode the right title icon opens the recharge screen when the account counts as
        // bound, and otherwise asks for a serial. In other modes it offers to close the whole
        // stack.
        if (isHotPrint) {
            // 检测是否登录
            String serialType = SpUtils.getString("serial_type");
            boolean hotPrinterBind = false;
            // hotPrinterBind becomes true only when serial_type is not "hotPrinter" and no hot
            // printer serial is stored. isLogin is its negation.
            if (!("hotPrinter".equals(serialType)) && TextUtils.isEmpty(SpUtils.getString("hotPrinterSn"))) {
                hotPrinterBind = true;
            }
            boolean isLogin = !hotPrinterBind;
            if (isLogin) {
                //跳转热敏充值
                navigateTo("/app/imageedit/HotPrintCharge");
            } else {
                ToastUtils.showLong(getString(R.string.no_sign_in));
                promptHotPrinterSn();
            }
        } else {
            // 关闭界面
            showExitDialog();
        }
    }

    private void setPrintReady(boolean value) {
    }

    private void onPrinterSelected(DialogInterface dialog, int which) {
        // which is an index into the chooser list, which showPrinterChooser builds in the same
        // order as PrinterManager's printers.
        selectPrinter(PrinterManager.getInstance().printers.get(which));
    }

    /**
     * 获取用户详情
     */
    private void loadUserDetail(boolean checkEnabled) {
        // On success this copies the account fields into preferences, updates MyApp.printEnabled
        // and redraws the balance. On error it redraws from the stored values. A response without
        // business data leaves the title unchanged.
        ApiClient.getUserDetail(new ApiSubscriber<UserDetailBean>(this) {
            @Override
            public void onError(ApiException e) {
                showPrintBalance();
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onSuccess(UserDetailBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().getBussData() != null) {
                    UserDetailBean.DataBean.BussDataBean bussData = bean.getData().getBussData();
                    MyApp.agentClassName = bean.getData().getBussData().getAgentClassName();
                    SpUtils.putString("agentId", bussData.getAgentId());
                    SpUtils.putString("serialId", bussData.getSerialId());
                    SpUtils.putInt("print_balance_num", bussData.getPrintBalanceCount());
                    SpUtils.putInt("print_total_num", bussData.getPrintTotalCount());
                    // The stored count is useCount minus mayUseCount. For example, 50 and 30 store
                    // 20.
                    SpUtils.putInt("cut_all_num", bussData.getUseCount() - bussData.getMayUseCount());
                    SpUtils.putInt("cut_total_num", bussData.getMayUseCount());
                    SpUtils.putString("cut_type", bussData.getCutType());
                    SpUtils.putLong("cut_start_time", bussData.getCutStartTimeNum());
                    SpUtils.putLong("cut_end_time", bussData.getCutEndTimeNum());
                    SpUtils.putInt("cut_off_num", bussData.getCutOffNum());
                    SpUtils.putInt("cutTotalNum", bussData.getCutTotalNum());
                    SpUtils.putString("photo_print", bussData.getPhotoPrint());
                    SpUtils.putLong("sysDt", bean.getData().getSysDt());
                    SpUtils.putString("serial_type", bussData.getSerialType());
                    MyApp.printEnabled = bussData.getPrintEnabled();
                    showPrintBalance();
                }
            }
        });
    }

    /**
     * 选择打印机
     */
    private void showPrinterChooser() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.u_select_print));
        final ArrayList<String> list = new ArrayList<>();
        // Model names are added in list order, so the index passed back by the dialog selects the
        // matching printer.
        for (int i = 0; i < PrinterManager.getInstance().printers.size(); i++) {
            list.add(PrinterManager.getInstance().printers.get(i).getModelName());
        }
        builder.setItems((CharSequence[]) list.toArray(new String[list.size()]), (dialog, which) -> onPrinterSelected(dialog, which));
        AlertDialog alert = builder.show();
        DialogUtils.setupWindow(alert);
    }

    /**
     * 标准打印
     */
    private void printStandard(int copies) {
        // Offsets come from preferences stored under the model name, then from printerSettingsMap,
        // then from all-zero defaults. A stored value therefore overrides the built-in entry for
        // that model.
        String printName = selectedPrinter.getModelName();
        String printerSettings = SpUtils.getString(printName);
        if (TextUtils.isEmpty(printerSettings)) {
            printerSettings = printerSettingsMap.get(printName);
            if (TextUtils.isEmpty(printerSettings)) {
                printerSettings = "0,0,0,0";
            }
        }
        PrinterSetting setting = new PrinterSetting(printerSettings);
        int printAlign = setting.align;
        float offsetX = setting.offsetX;
        float offsetY = setting.offsetY;
        float psScale = setting.scale;

        // The page is 127/120 of the image width wide and 203/127 of that high. For example, a
        // 1200-pixel-wide image gives a page of 1270 by 2030.
        float printWidth = editBitmap.getWidth() * 127f / 120f; // 宽
        float printHeight = printWidth * 203f / 127f; // 高

        Bitmap sourceBitmap = Bitmap.createBitmap((int) printWidth, (int) printHeight, Bitmap.Config.ARGB_8888);
        sourceBitmap.eraseColor(Color.WHITE);
        Rect srcRect = new Rect(0, 0, editBitmap.getWidth(), editBitmap.getHeight());
        // The drawn image is 5% wider than the source plus scale units of width/120 pixels, and
        // its height keeps the source aspect. For example, width 1200 with scale 0 gives 1260
        // (with scale 2, 1280); height 1800 at 1260 gives 1890.
        float computeWidth = editBitmap.getWidth() * 1.05f + psScale * editBitmap.getWidth() / 120f;
        float computeHeight = editBitmap.getHeight() * computeWidth / editBitmap.getWidth(); // 高

        // The image is centred horizontally and then shifted by offsetX units of width/120. For
        // example, (1270 - 1260) / 2 = 5, and offsetX -0.5 moves it by -5, so the left edge is 0.
        int printLeft = (int) ((printWidth - computeWidth) / 2 + offsetX * editBitmap.getWidth() / 120);
        int printTop;
        // Align 2 puts the image at the bottom, ignoring offsetY (2030 - 1890 = 140 in the
        // example). Align 1 centres it (70 + offsetY*10). Any other value starts at the top plus
        // offsetY*10. A negative top pushes the image partly off the page, where the canvas clips
        // it.
        if (2 == printAlign) {
            printTop = (int) (printHeight - computeHeight);
        } else if (1 == printAlign) {
            printTop = (int) ((printHeight - computeHeight) / 2.0 + offsetY * editBitmap.getWidth() / 120);
        } else {
            printTop = (int) (0f + offsetY * editBitmap.getWidth() / 120);
        }
        // Rect takes right and bottom coordinates, so the drawn size is added to the left and top
        // edges.
        Rect printRectF = new Rect(printLeft, printTop, (int) (printLeft + computeWidth), (int) (printTop + computeHeight));
        Canvas canvas = new Canvas(sourceBitmap);
        canvas.save();
        canvas.drawBitmap(editBitmap, srcRect, printRectF, null);
        canvas.restore();
        boolean saveSuccess = ImageUtils.saveBitmap(sourceBitmap, printFilePath);
        if (saveSuccess) {
            // 添加打印队列
            PrinterManager.getInstance().addPrintTask(copies, printFilePath, epsonType);
            if (printManager.isPrintBusy()) {
                ToastUtils.showLong(R.string.log_printing_in);
            } else {
                EpsStatus printStatus = printManager.getStatus();
                // The button is re-enabled unless the status is 0, the only case that calls
                // startPrint. With a null status nothing starts and the button comes back.
                print_button.setEnabled(printStatus == null || printStatus.getPrinterStatus() != 0);
                if (printStatus != null) {
                    // Statuses 1 to 4 only show their message. The task stays queued, since it was
                    // added before this switch.
                    switch (printStatus.getPrinterStatus()) {
                        case 0:
                            printManager.startPrint();
                            break;
                        case 1:
                            ToastUtils.showLong(R.string.log_printing_in);
                            break;
                        case 2:
                            ToastUtils.showLong(R.string.log_printing_running);
                            break;
                        case 3:
                            ToastUtils.showLong(R.string.log_printing_cancel);
                            break;
                        case 4:
                            ToastUtils.showLong(R.string.log_printing_err);
                            break;
                    }
                }
            }
        } else {
            print_button.setEnabled(true);
        }
    }

    /**
     * 打印热敏照
     */
    private void printHotPhoto(int copies) {
        // This local copy shadows the field, so the transformed bitmap is what gets drawn while
        // the field keeps the loaded image.
        Bitmap editBitmap = ImageUtils.transformBitmap(0f, 0f, 50f, 0, 0, 0, this.editBitmap);
        int w = editBitmap.getWidth();
        int h = editBitmap.getHeight();
        Rect clipRect = new Rect(0, 0, w, h);
        // The page has a fixed size, and the photo is stretched into a fixed rectangle of about
        // 1500 by 2807 pixels whatever its own aspect.
        int iWidth = 3000;
        int iHeight = 4242;

        Bitmap dbitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        dbitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(dbitmap);
        canvas.save();
        RectF dstRect = new RectF(673.227f, 212.598f, 2173.23f, 3019.5615f);
        canvas.drawBitmap(editBitmap, clipRect, dstRect, null);
        // The arrow resource is drawn twice at its own size with its top at y 50. The left copy
        // starts at x 708.66 and the right copy ends at x 2114.175.
        Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.drawable.ic_up);
        Rect arrowClip = new Rect(0, 0, arrow.getWidth(), arrow.getHeight());
        RectF arrowLRect = new RectF(708.66f, 50f, 708.66f + arrow.getWidth(), 50f + arrow.getHeight());
        RectF arrowRRect = new RectF(2114.175f - arrow.getWidth(), 50f, 2114.175f, 50f + arrow.getHeight());
        canvas.drawBitmap(arrow, arrowClip, arrowLRect, null);
        canvas.drawBitmap(arrow, arrowClip, arrowRRect, null);
        canvas.restore();
        boolean isSuccess = ImageUtils.saveBitmap(dbitmap, printFilePath);
        if (isSuccess) {
            // 添加打印队列
            PrinterManager.getInstance().addPrintTask(copies, printFilePath, EPSON_TYPE_HOT);
            if (printManager.isPrintBusy()) {
                ToastUtils.showLong(R.string.log_printing_in);
            } else {
                EpsStatus printStatus = printManager.getStatus();
                print_button.setEnabled(printStatus == null || printStatus.getPrinterStatus() != 0);
                if (printStatus != null) {
                    switch (printStatus.getPrinterStatus()) {
                        case 0:
                            printManager.startPrint();
                            break;
                        case 1:
                            ToastUtils.showLong(R.string.log_printing_in);
                            break;
                        case 2:
                            ToastUtils.showLong(R.string.log_printing_running);
                            break;
                        case 3:
                            ToastUtils.showLong(R.string.log_printing_cancel);
                            break;
                        case 4:
                            ToastUtils.showLong(R.string.log_printing_err);
                            break;
                    }
                }
            }
        } else {
            print_button.setEnabled(true);
        }

    }

    /**
     * 版面分割
     */
    private void printLayoutSheet(int copies) {
        String printName = selectedPrinter.getModelName();
        // The page is fixed at 2480 by 3508. perMillimeter is 2480/210, about 11.81 pixels.
        int iWidth = 2480;
        int iHeight = 3508;
        Bitmap sourceBitmap = Bitmap.createBitmap(iWidth, iHeight, Bitmap.Config.ARGB_8888);
        sourceBitmap.eraseColor(Color.WHITE);
        Rect printRectF = null;
        float perMillimeter = (float) iWidth / 210; // 每毫米所占像素
        // The defaults stretch the image over the whole page. brWidth and brHeight are the right
        // and bottom edges of the target Rect, not sizes.
        int tlLeft = 0, tlTop = 0, brWidth = iWidth, brHeight = iHeight;
        // Worked through for this branch: left 41, top 23, right 2344, bottom 3496. Each value is
        // truncated by the int cast.
        if ("ET-8500 Series".equals(printName)) {
            tlLeft = (int) (3.5 * perMillimeter);
            tlTop = (int) (perMillimeter * 4 - 2 * perMillimeter);
            brWidth = (int) (iWidth - 11.5 * perMillimeter);
            brHeight = (int) (iHeight - perMillimeter * 4 + 3 * perMillimeter);
        } else if ("L805 Series".equals(printName)) {
            // This branch gives left -29, top -41, right 2397 and bottom 3620. The cast truncates
            // toward zero, and the parts outside the canvas are clipped.
            tlLeft = (int) (-2 * perMillimeter + 9.5 * perMillimeter - 10f * perMillimeter);
            tlTop = (int) (-3.5 * perMillimeter);
            brWidth = (int) (iWidth + 3 * perMillimeter - 10f * perMillimeter);
            brHeight = (int) (iHeight + 6.5 * perMillimeter + 3 * perMillimeter);
        } else if ("L3150 Series".equals(printName)) {
            // This branch gives left 29, top 59, right 2456 and bottom 3696, so the image runs
            // past the bottom of the page.
            tlLeft = (int) (perMillimeter * 2.5);
            tlTop = (int) (perMillimeter * 5.0);
            brWidth = (int) (iWidth - perMillimeter * 2);
            brHeight = (int) (iHeight + 8 * perMillimeter + 8 * perMillimeter);
        }
        printRectF = new Rect(tlLeft, tlTop, brWidth, brHeight);
        Canvas canvas = new Canvas(sourceBitmap);
        canvas.save();
        Rect srcRect = new Rect(0, 0, editBitmap.getWidth(), editBitmap.getHeight());
        canvas.drawBitmap(editBitmap, srcRect, printRectF, null);
        canvas.restore();
        boolean saveSuccess = ImageUtils.saveBitmap(sourceBitmap, printFilePath);
        if (saveSuccess) {
            // 添加打印队列
            PrinterManager.getInstance().addPrintTask(copies, printFilePath, EPSON_TYPE_SIZE_2);
            if (printManager.isPrintBusy()) {
                ToastUtils.showLong(R.string.log_printing_in);
            } else {
                EpsStatus printStatus = printManager.getStatus();
                print_button.setEnabled(printStatus == null || printStatus.getPrinterStatus() != 0);
                if (printStatus != null) {
                    switch (printStatus.getPrinterStatus()) {
                        case 0:
                            printManager.startPrint();
                            break;
                        case 1:
                            ToastUtils.showLong(R.string.log_printing_in);
                            break;
                        case 2:
                            ToastUtils.showLong(R.string.log_printing_running);
                            break;
                        case 3:
                            ToastUtils.showLong(R.string.log_printing_cancel);
                            break;
                        case 4:
                            ToastUtils.showLong(R.string.log_printing_err);
                            break;
                    }
                }
            }
        } else {
            print_button.setEnabled(true);
        }
    }

    /**
     * 上报热敏打印次数
     */
    private void reportHotPrintUsage() {
        // Success replaces the stored hot counts with the server's values. Failure only logs, so
        // the counts stay as they were until the next bind.
        ApiClient.bindShopUser(taskUuid, "" + tempId, selectedUserId, code, new ApiSubscriber<BindHotPrintBean>(EpsonPrintActivity.this) {
            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(BindHotPrintBean result) {
                if (result != null && result.getData() != null && result.getData().getBussData() != null) {
                    SpUtils.putInt("hotPrinterTotalCount", result.getData().getBussData().getTotalCount());
                    SpUtils.putInt("hotPrinterUseCount", result.getData().getBussData().getUseCount());
                }
            }
        });
    }

    /**
     * 上报打印次数
     */
    private void reportPrintUsage() {
        // Builds one JSON record for this print, followed by the unsent records kept in
        // preferences, and uploads them in a single call.
        LogUtils.e("MainActivity", "扣掉次数------");
        try {
            List<String> printOffNums = new ArrayList<String>();
            String dt = DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
            // Record keys have the form deviceId_tempId_timestamp. Stored keys are parsed back
            // into that shape below.
            String keyId = deviceId + "_" + tempId + "_" + dt;
            JSONObject object = new JSONObject();
            object.put("keyId", keyId);
            object.put("productId", "" + tempId);
            object.put("dt", dt);
            printOffNums.add(object.toString());
            String printOffLocation = SpUtils.getString(deviceId + "print_off_num");
            if (printOffLocation != null && !printOffLocation.isEmpty()) {
                String[] printOffs = printOffLocation.split(";");
                if (printOffs != null && printOffs.length > 0) {
                    for (int i = 0; i < printOffs.length; i++) {
                        String key = printOffs[i];
                        String[] vals = key.split("_");
                        // A stored key that does not split into exactly three parts, such as one
                        // whose deviceId contains "_", is left out of the upload.
                        if (vals != null && 3 == vals.length) {
                            JSONObject objectVal = new JSONObject();
                            objectVal.put("keyId", key);
                            objectVal.put("productId", vals[1]);
                            objectVal.put("dt", vals[2]);
                            printOffNums.add(objectVal.toString());
                        }
                    }
                }
            }
            // List.toString joins the JSON strings inside brackets with ", ", which forms a JSON
            // array text.
            ApiClient.submitDetails(printOffNums.toString(), new ApiSubscriber<CustomBean>(EpsonPrintActivity.this) {
                @Override
                public void onError(ApiException e) {
                    // The new key is appended to the stored list with ";". For example, "k1"
                    // becomes "k1;k2". It then counts against the balance in checkPrintBalance and
                    // showPrintBalance and is resent with the next report.
                    String printOffLocation = SpUtils.getString(deviceId + "print_off_num");
                    if (printOffLocation == null || printOffLocation.isEmpty()) {
                        printOffLocation = keyId;
                    } else {
                        printOffLocation = printOffLocation + ";" + keyId;
                    }
                    SpUtils.putString(deviceId + "print_off_num", printOffLocation);
                }

                @Override
                public void onSuccess(CustomBean result) {
                    // 更新成功
                    SpUtils.putString(deviceId + "print_off_num", "");
                    loadUserDetail(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void searchPrinters() {
        // The search runs off the main thread. Its progress is handled in onEventBus, which reads
        // the printers list when the end event arrives.
        Thread thread = new Thread(() -> PrinterManager.getInstance().search());
        thread.start();
    }

    private void checkShopUsers() {
        // Uses the cached enabled users when present. Otherwise it fetches them, and
        // fetchShopUsers shows the dialog afterwards.
        String shopUserData = SpUtils.getString("hotPrinterShopUser");
        if (TextUtils.isEmpty(shopUserData)) {
            fetchShopUsers();
        } else {
            enabledShopUsers = new Gson().fromJson(shopUserData, new TypeToken<List<ShopUsersBean.ShopUserBean>>() {
            }.getType());
            showShopUserDialog();
        }
    }

    private void selectPrinter(EpsPrinter printer) {
        // The printer is set both here and in the driver's EPSetting, and PrinterManager gets a
        // task with zero copies and an empty path on every selection.
        selectedPrinter = printer;
        EPSetting.instance().setSelEpsPrinter(selectedPrinter);
        PrinterManager.getInstance().addPrintTask(0, "", epsonType);
        if (selectedPrinter != null) {
            printer_button.setText(selectedPrinter.getModelName());
            img_state.setImageResource(R.drawable.u_prepare_finish);
            printer_button.setTextColor(Color.GREEN);
            setPrintReady(true);
            // Selecting a printer resets the copy count to 1. The serial and location are saved so
            // restoreSavedPrinter can find the printer after the next launch or search.
            et_copyNum.setText("1");
            SpUtils.putString("EpsonPintSerialNumber", selectedPrinter.getSerialNo());
            SpUtils.putString("EpsonPintIp", selectedPrinter.getLocation());
        } else {
            printer_button.setText(getString(R.string.u_select_print));
            img_state.setImageBitmap(null);
            printer_button.setTextColor(Color.BLACK);
            setPrintReady(false);
        }
    }

    /**
     * 提示绑定热敏打印机
     */
    private void promptHotPrinterSn() {
        // An account whose serial_type is "hotPrinter" binds with the stored email as the serial.
        // Otherwise it binds with the stored serial, or asks for one through the dialog when none
        // is stored.
        String serialType = SpUtils.getString("serial_type");
        if ("hotPrinter".equals(serialType)) {
            String email = SpUtils.getString("email");
            SpUtils.putString("hotPrinterSn", email);
            bindHotPrinter(email);
        } else {
            String hotPrinterSn = SpUtils.getString("hotPrinterSn");
            if (TextUtils.isEmpty(hotPrinterSn)) {
                if (hotPrinterSnDialog == null) {
                    hotPrinterSnDialog = new LoginDialog(this);
                    hotPrinterSnDialog.setListener(new LoginDialog.OnSnConfirmListener() {
                        @Override
                        public void onSnConfirmed(String sn) {
                            bindHotPrinter(sn);
                        }
                    });
                }
                hotPrinterSnDialog.show();
            } else {
                bindHotPrinter(hotPrinterSn);
            }
        }
    }

    private void showShopUserDialog() {
        // With no enabled users the print goes ahead with an empty user id. Otherwise the user's
        // choice in the dialog triggers printCopies.
        if (enabledShopUsers != null && enabledShopUsers.size() > 0) {
            if (shopUserDialog == null) {
                shopUserDialog = new ShopUserDialog(this, enabledShopUsers);
                shopUserDialog.setOnUserSelectedListener(new ShopUserDialog.OnUserSelectedListener() {
                    @Override
                    public void onUserSelected(ShopUsersBean.ShopUserBean shopUser) {
                        selectedUserId = shopUser.getId();
                        printCopies();
                    }
                });
            }
            shopUserDialog.show();
        } else {
            selectedUserId = "";
            printCopies();
        }
    }

    /**
     * 显示打印余额
     */
    private void showHotPrintBalance() {
        int hotPrinterBalance = 0;
        hotPrinterBalance = SpUtils.getInt("hotPrinterTotalCount") - SpUtils.getInt("hotPrinterUseCount");
        // A negative result is clamped to 0. For example, 5 total and 7 used shows 0.
        if (hotPrinterBalance < 0) {
            hotPrinterBalance = 0;
        }
        String title = getString(R.string.print_balance_num) + hotPrinterBalance;
        this.title.setCenterText(title);
    }

    /**
     * 刷新打印余额
     */
    private void showPrintBalance() {
        // Uses the same net balance as checkPrintBalance. When printEnabled is false the title
        // keeps its current text.
        if (MyApp.printEnabled) {
            // 打印设备
            int printOffNums = 0;
            String printOffLocation = SpUtils.getString(deviceId + "print_off_num");
            if (printOffLocation != null && !printOffLocation.isEmpty()) {
                String[] printOffs = printOffLocation.split(";");
                if (printOffs != null && printOffs.length > 0) {
                    printOffNums = printOffs.length;
                }
            }
            int title = SpUtils.getInt("print_balance_num") - printOffNums;
            if (title < 0) {
                title = 0;
            }
            String strTitle = getString(R.string.print_balance_num) + title;
            this.title.setCenterText(strTitle);
        }
    }

    //导航栏事件
    @OnClick({R.id.but_search, R.id.printer_button, R.id.tv_set, R.id.print_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.but_search://0.搜索
                searchPrinters();
                break;
            case R.id.printer_button://1.选择打印机
                showPrinterChooser();
                break;
            case R.id.tv_set://2.设置
                if (selectedPrinter != null) {
                    // Repeated taps within 1000 ms do not open the settings screen twice. The
                    // screen receives the image path and the model name, and printStandard reads
                    // settings stored under that model name.
                    if (ClickUtils.isIntervalPassed(1000L)) {
                        Intent intent = new Intent(EpsonPrintActivity.this, EpsonSettingActivity.class);
                        intent.putExtra("filePath", filePath);
                        intent.putExtra("printName", selectedPrinter.getModelName());
                        intent.putExtra("title", selectedPrinter.getModelName() + " " + getString(R.string.u_ui_epson_setting));
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showLong(getString(R.string.u_msg_please_sel_print));
                }
                break;
            case R.id.print_button://4.打印
                if (selectedPrinter != null) {
                    // 检测余额
                    if (isHotPrint) {
                        // 检测是否登录
                        String serialType = SpUtils.getString("serial_type");
                        boolean hotPrinterBind = false;
                        if (!("hotPrinter".equals(serialType)) && TextUtils.isEmpty(SpUtils.getString("hotPrinterSn"))) {
                            hotPrinterBind = true;
                        }
                        boolean isLogin = !hotPrinterBind;
                        if (isLogin) {
                            checkHotPrintCount();
                        } else {
                            promptHotPrinterSn();
                        }
                    } else {
                        checkPrintBalance();
                    }
                } else {
                    ToastUtils.showLong(getString(R.string.u_msg_please_sel_print));
                }
                break;
        }
    }

    @Override
    public void onCleaningTime(int cleaningTime) {
        ToastUtils.showLong("onCleaningTimeInformation = " + cleaningTime + " seconds");
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in initView and initData and cancels any search or print
        // in progress before releasing the bitmap.
        EventBus.getDefault().unregister(this);
        MainActivity.activityStack.remove(this);
        printManager.cancelFindPrinter();
        printManager.cancelPrint();
        printManager.removePrintListener(this);
        if (editBitmap != null) {
            editBitmap.recycle();
            editBitmap = null;
        }
        LoadingDialogManager.getInstance().dismiss();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(String event) {
        // These strings bracket a printer search. The end event shows the number of printers found
        // and tries to reselect the saved one.
        if (event.equals("EPSON_SEARCH_BEGIN")) {
            LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
        } else if (event.equals("EPSON_SEARCH_END")) {
            int size = PrinterManager.getInstance().printers.size();
            LoadingDialogManager.getInstance().dismiss();
            ToastUtils.showLong(getString(R.string.u_print_info) + size);
            restoreSavedPrinter();
        }
    }

    /**
     * 在打印完成时调用 将返回值确定为“true”或“false”。
     * return true：要求打印所有页面。 返回值：false：终止连续打印所有页面。
     */
    @Override
    public boolean onPageFinished(int pageNo) {
        LogUtils.v("IPrintListener", "onPageFinished : " + pageNo);
        // Printing continues while pageNo is within the total from EPSetting. For example, with 2
        // pages, page 2 returns true and page 3 returns false.
        if (pageNo <= EPSetting.instance().getTotalPages()) {
            return true;
        }
        return false;
    }

    @Override
    public void onPrintAutoContinue() {
        LogUtils.d("IPrintListener", "onPrintResume");
        // Disables the pause dialog's buttons so a late tap cannot cancel or continue the job the
        // driver has already resumed, then closes the dialog.
        disablePauseDialogButtons();
        pauseDialog.dismiss();
    }

    @Override
    public void onPrintBegin() {
        // The loading dialog stays up until onPrintFinished dismisses it.
        LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
    }

    @Override
    public void onPrintFinished(int result) {
        LogUtils.v("IPrintListener", "onPrintFinished : " + result);
        int msgId;
        // The result 131073 is treated as success: it reports usage for the current mode and later
        // leaves the screen. 131075 and 131076 have their own messages, and every other result
        // shows the printer error message.
        switch (result) {
            case 131073:
                // 上报打印次数
                if (isHotPrint) {
                    reportHotPrintUsage();
                } else {
                    if (MyApp.printEnabled) {
                        reportPrintUsage();
                    }
                }
                msgId = R.string.u_epson_msg_pntret_success;
                break;
            case 131075:
                msgId = R.string.u_epson_msg_pntret_usercancel;
                break;
            case 131076:
                msgId = R.string.u_epson_msg_pntret_stopbutton;
                break;
            default:
                msgId = R.string.u_epson_msg_pntret_printererror;
                break;
        }
        // Every result re-enables printing and dismisses the loading dialog, which is what
        // releases the button disabled in printCopies.
        print_button.setEnabled(true);
        LoadingDialogManager.getInstance().dismiss();
        ToastUtils.showLong(msgId);
        // After success, this returns to DeviceDetailActivity if it is in the stack, finishing the
        // activities above it and keeping it. Otherwise only this screen closes.
        if (result == 131073) {
            if (ActivityUtils.isActivityExistsInStack(DeviceDetailActivity.class)) {
                ActivityUtils.finishToActivity(DeviceDetailActivity.class, false);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPrintPause(int reason, int status, EpsStatus statusWrapper) {
        LogUtils.v("IPrintListener", "onPrintPause : " + reason + " pauseFactor : " + status + " isJobContinue : " + statusWrapper.isJobContinue());
        // Each pause builds a new dialog. createPauseDialog first disables the buttons of the
        // previous one.
        pauseDialog = createPauseDialog(statusWrapper);
        pauseDialog.show();
    }

    @Override
    public void onPrintResume() {
        LogUtils.d("IPrintListener", "onPrintResume");
        // The dialog stays on screen with its buttons disabled. It is dismissed by
        // onPrintAutoContinue, not here.
        disablePauseDialogButtons();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public Dialog createPauseDialog(EpsStatus status) {
        if (pauseDialog != null) {
            disablePauseDialogButtons();
        }
        // The dialog text is the status object's toString output. It cannot be dismissed without a
        // button, and Cancel always cancels the whole job.
        String message = status.toString();
        boolean isJobContinue = status.isJobContinue();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                printManager.cancelPrint();
            }
        });
        // A confirm button that continues the job is added only when the status says the job can
        // continue.
        if (isJobContinue) {
            builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    printManager.continuePrint();
                }
            });
        }
        return builder.create();
    }

    /**
     * -2 and -1 are the AlertDialog negative and positive button ids. The positive button may be
     * absent, which is why only it is null-checked.
     */
    public void disablePauseDialogButtons() {
        ((AlertDialog) pauseDialog).getButton(-2).setEnabled(false);
        Button posButton = ((AlertDialog) pauseDialog).getButton(-1);
        if (posButton != null) posButton.setEnabled(false);
    }

    @Override
    public String onPageBegin(int pageNo) {
        System.gc();
        // The same file is returned for every page, so each page prints the image last saved by
        // printCopies.
        return printFilePath;
    }

    @Override
    public void initData() {
        // Order matters: the extras set the mode before balance and login checks run, and
        // printManager is assigned and registered before any printer is selected or searched for.
        initPrinterSettings();
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setCenterText(getString(R.string.u_array_epson_print));
        title.setRightImageClickListener(view -> handleTitleRightClick(view));
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        filePath = intent.getStringExtra("filePath");
        deviceId = intent.getStringExtra("deviceId");
        tempId = intent.getIntExtra("iTempId", 0);
        editType = intent.getIntExtra("editType", -1);
        epsonType = intent.getIntExtra("epsonType", -1);
        LogUtils.d("epson_filePath：" + filePath + "、设备ID：" + deviceId + "、iTempId：" + tempId + "、editType：" + editType + "、epsonSizeType：" + epsonType);
        // 是否是热敏
        isHotPrint = (epsonType == EPSON_TYPE_HOT);
        if (isHotPrint) {
            title.setRightImageResource(R.drawable.bt_ic_print_settings);
            promptHotPrinterSn();
        } else {
            showPrintBalance();
            loadUserDetail(false);
        }
        initOrientation();
        printManager = EPrintManager.instance();
        printManager.addPrintListener(this);
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                if (bitmap != null) {
                    LogUtils.d("Epson————————>ByteCount：" + bitmap.getByteCount() + "、Width：" + bitmap.getWidth() + "、Height：" + bitmap.getHeight());
                    // editType 1 rotates the image by -90 degrees, and this takes precedence over
                    // hot mirroring.
                    if (editType == 1) {
                        //图片旋转
                        Matrix matrix = new Matrix();
                        matrix.setRotate(-90);
                        editBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    } else if (isHotPrint) {
                        if (!TextUtils.isEmpty(code)) {
                            // 镜像
                            Matrix matrix = new Matrix();
                            // Scaling by -1 flips the image horizontally, and the translation by
                            // its width moves it back into positive coordinates. For example, the
                            // pixel at x 0 ends up at x equal to the width.
                            matrix.setScale(-1, 1);
                            matrix.postTranslate(bitmap.getWidth(), 0);
                            editBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                        } else {
                            editBitmap = bitmap;
                        }
                    } else {
                        editBitmap = bitmap;
                    }
                    imageview.setImageBitmap(editBitmap);
                }
            }
        } else {
            ToastUtils.showLong(getString(R.string.u_msg_image_error));
        }
        setPrintReady(false);
        // Printers from an earlier search are reused. Otherwise a search starts, and onEventBus
        // restores the saved printer when it ends.
        if (PrinterManager.getInstance().printers.size() > 0) {
            restoreSavedPrinter();
        } else {
            searchPrinters();
        }
        // Only the normal type offers the settings screen, whose values printStandard reads.
        if (epsonType == EPSON_TYPE_NORMAL) {
            tv_set.setVisibility(View.VISIBLE);
        } else {
            tv_set.setVisibility(View.GONE);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Joining the shared activity stack lets showExitDialog and closeEditImageActivities
        // finish this screen. The EventBus registration delivers the search events; onDestroy
        // reverses both.
        MainActivity.activityStack.add(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_epson_print;
    }

}
