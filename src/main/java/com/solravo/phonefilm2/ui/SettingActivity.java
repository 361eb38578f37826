/*
 * Builds a settings screen that reads saved preferences to decide which entries show and what they
 * say, then sends each tap to a routed screen, a confirmation dialog, the language picker, the
 * logout flow or an image download. The screen adds itself to MainActivity.activityStack when
 * created and removes itself when destroyed. The home button, logout and a language change all
 * finish every activity in that stack. A picker row index maps to a locale code that is saved
 * under "language" and applied before the main route is relaunched in a fresh task. The heat-print
 * flow runs from a code dialog, through a server request for an image URL, to an OkHttp download
 * saved under the app data folder, and ends by opening the print screen with that file.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.LoginActivity;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.WelcomeActivity;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.ImgDownBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.base.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import app.common.base.util.DateUtils;
import app.common.core.http.ApiSubscriber;
import com.blankj.utilcode.util.FileUtils;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import app.locale.LanguageUtil;
import app.net.api.ApiClient;
import app.ui.dialog.ImageCodeDialog;
import app.ble.connection.BleConnectionManager;
import app.film.core.device.PrinterConnectHelper;
import d.p.b.outline.LayoutModeUtils;
import d.p.b.outline.LoadingDialogManager;

import io.reactivex.annotations.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * ARouter registers this screen under "/app/setting", so other screens open it by this path rather
 * than by class.
 */
@Route(path = "/app/setting")
public class SettingActivity extends BaseActivity {
    /**
     * Used as the log tag in loadUserDetail.
     */
    private String className = getClass().getSimpleName();
    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.tv_conUs)
    public View tv_conUs;
    @BindView(R.id.bt_restart)
    public View bt_restart;
    @BindView(R.id.bt_shut)
    public View bt_shut;
    @BindView(R.id.tv_recharge)
    public View tv_recharge;
    @BindView(R.id.tv_indate)
    public TextView tv_indate;
    @BindView(R.id.tv_lange)
    public View tv_lange;
    @BindView(R.id.tv_heat_print_statistics)
    public View tv_heat_print_statistics;
    @BindView(R.id.tv_heat_print)
    public View tv_heat_print;
    @BindView(R.id.tv_statistics)
    public View tv_statistics;
    @BindView(R.id.tv_setting)
    public View tv_setting;
    @BindView(R.id.tv_set)
    public TextView tv_set;
    @BindView(R.id.tv_data_update)
    public View tv_data_update;
    @BindView(R.id.tv_wifi)
    public View tv_wifi;
    @BindView(R.id.tv_factory)
    public View tv_factory;
    @BindView(R.id.tv_langeName)
    public TextView tv_langeName;
    @BindView(R.id.tv_shut_down)
    public View tv_shut_down;
    /**
     * Holds the times of the last five taps for checkFactoryMode. It is created on first use and
     * set back to null after a fast burst, so the next burst starts again from five zeros.
     */
    public long[] clickTimes = null;
    /**
     * Set by the first fast burst and cleared by the second, so two separate bursts are needed
     * before tv_factory appears.
     */
    private boolean isFactory = false;
    private OptionsPickerView languageDialog;
    /**
     * The order here is the picker's row order, and onLanguageSelected relies on it: row i of this
     * list is case i there.
     */
    private List<String> languageList = new ArrayList<>();
    /**
     * Built once in showHeatPrintDialog and reused on later taps; onDestroy dismisses it and
     * clears the field.
     */
    private ImageCodeDialog printerNumDialog;
    /**
     * The last code confirmed in the dialog, passed to the print screen as the "code" extra. The
     * scan path leaves it unchanged.
     */
    private String currentPrinterNum;
    /**
     * Recomputed on every onResume and read by the statistics tap to choose between two routes.
     */
    private boolean isHotPrinterOrV3;

    @Override
    public void initData() {
        // The right-hand image finishes each non-null activity in the shared stack. This includes
        // this screen, because initView added it.
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回首页
                for (Activity activity : MainActivity.activityStack) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        // The validity line is filled only when cut_type is "0". Otherwise tv_indate keeps its
        // layout text.
        if ("0".equals(SpUtils.getString("cut_type"))) {
            long temp = SpUtils.getLong("cut_start_time");
            temp = SpUtils.getLong("cut_end_time");
            // Shows the prefix string followed by the stored cut_end_time millis, formatted with
            // the pattern yyyy-MM-dd.
            tv_indate.setText(getResources().getText(R.string.u_prpaid_indate) + DateUtils.millisToString(temp, "yyyy-MM-dd"));
            // Green when monthlyDataExpire is exactly "Y"; any other value, including an empty
            // one, gives red.
            if ("Y".equals(SpUtils.getString("monthlyDataExpire"))) {
                tv_indate.setTextColor(Color.GREEN);
            } else {
                tv_indate.setTextColor(Color.RED);
            }
        }
        // Must run before showLanguagePicker, which hands languageList to the picker as it stands.
        loadLanguageNames();
        updateLanguageName();
    }

    /**
     * Builds the names from string resources, so they appear in the current locale. Clearing first
     * keeps a second call from adding duplicates. For example, index 9 holds the reg string, and
     * selecting it saves "ar_AR".
     */
    private void loadLanguageNames() {
        languageList.clear();
        languageList.add(getString(R.string.zh)); // 中文
        languageList.add(getString(R.string.en)); // English
        languageList.add(getString(R.string.it)); // Italiano
        languageList.add(getString(R.string.fr)); // Français
        languageList.add(getString(R.string.de)); // Deutsch
        languageList.add(getString(R.string.es)); // Español
        languageList.add(getString(R.string.ru)); // Русский
        languageList.add(getString(R.string.pl)); // Polski
        languageList.add(getString(R.string.pt)); // Português
        languageList.add(getString(R.string.reg)); // Arabic
        languageList.add(getString(R.string.vi));  // Tiếng Việt
        languageList.add(getString(R.string.ja));  // 日本語
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Registering here lets the home button, logout and a language change finish this screen
        // together with the others in the stack.
        MainActivity.activityStack.add(this);
        // The statistics entry is hidden whenever LayoutModeUtils.isEpsonMode() is true.
        tv_statistics.setVisibility(LayoutModeUtils.isEpsonMode() ? View.GONE : View.VISIBLE);
        String serialType = SpUtils.getString("serial_type");
        // The speed-setting entry is hidden when the saved serial_type is "printer".
        tv_setting.setVisibility("printer".equals(serialType) ? View.GONE : View.VISIBLE);
        // The same flag that hides statistics also picks the label of tv_set.
        tv_set.setText(LayoutModeUtils.isEpsonMode() ? R.string.u_ui_epson_setting : R.string.speed);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onDestroy() {
        // Removing this screen before super.onDestroy stops the static list from keeping a
        // finished activity that later loops would finish again.
        MainActivity.activityStack.remove(this);
        // Dismissing the dialog keeps it from outliving this window. Clearing the field means a
        // recreated screen builds a new one.
        if (printerNumDialog != null) {
            printerNumDialog.dismiss();
            printerNumDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSettings();
        String hotDl = SpUtils.getString("hotPrinterDL");
        // The heat-print entry shows only when hotPrinterDL is exactly "Y". This is checked on
        // every resume, so a changed preference takes effect on return.
        tv_heat_print.setVisibility(hotDl.equals("Y") ? View.VISIBLE : View.GONE);
        // True if serial_type is "hotPrinter", or if any non-empty hotPrinterSn is stored.
        isHotPrinterOrV3 = "hotPrinter".equals(SpUtils.getString("serial_type"))
                || !TextUtils.isEmpty(SpUtils.getString("hotPrinterSn"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 999 is passed to MyApp.handleResult with this activity; other results
        // get only the base handling.
        if (requestCode == 999) {
            MyApp.handleResult(this);
        }
    }


    @OnClick(value = {R.id.tvOutLogin, R.id.tv_conUs, R.id.tv_statistics, R.id.tv_wifi,
            R.id.tv_setting, R.id.tv_upgrade, R.id.tv_system, R.id.tv_lange, R.id.tv_recharge, R.id.tv_shut,
            R.id.bt_restart, R.id.bt_shut, R.id.tv_shut_down, R.id.tv_setting_high, R.id.tv_help, R.id.tv_heat_print,
            R.id.tv_heat_print_statistics, R.id.tv_data_update, R.id.tv_factory})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_statistics:
                // The route depends on isHotPrinterOrV3 as computed in the last onResume.
                if (isHotPrinterOrV3) {
                    navigateTo("/app/setting/statistics_list");
                } else {
                    navigateTo("/app/statistics");
                }
                break;
            case R.id.bt_restart:
                restartApp();
                break;
            case R.id.bt_shut:
                shutdown();
                break;
            // tv_shut shows the tv_shut_down panel, and a tap on that panel hides it again.
            case R.id.tv_shut:
                tv_shut_down.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shut_down:
                tv_shut_down.setVisibility(View.GONE);
                break;
            case R.id.tvOutLogin:
                // Logout needs a confirmation. "Yes" goes through onLogoutConfirm, and "No" only
                // closes the dialog.
                new CommonDialog.CommonDialogBuilder(getContext())
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.is_exit_sign_in))
                        .setPositiveButton(getString(R.string.yes), (android.content.DialogInterface dialog, int which) -> onLogoutConfirm(dialog, which))
                        .setNegativeButton(getString(R.string.no), (d, which) -> d.dismiss())
                        .create()
                        .show();
                break;
            case R.id.tv_conUs://联系我们
                navigateTo("/app/relation");
                break;
            case R.id.tv_lange://选择语言
                showLanguagePicker();
                break;
            case R.id.tv_setting:
                // With no BLE connection, the user is asked to connect instead of being sent to
                // the speed page. "Yes" starts confirmBleConnect.
                if (!MyApp.isBleConnected) {
                    new CommonDialog.CommonDialogBuilder(getContext())
                            .setTitle(getString(R.string.tips))
                            .setMessage(getString(R.string.u_dlg_msg_connect_ble))
                            .setPositiveButton(getString(R.string.yes), (android.content.DialogInterface dialog, int which) -> confirmBleConnect(dialog, which))
                            .setNegativeButton(getString(R.string.no), (d, which) -> d.dismiss())
                            .create()
                            .show();
                } else {
                    navigateTo("/app/setting/speed");
                }
                break;
            case R.id.tv_setting_high:
                navigateTo("/app/setting/set_high");
                break;
            case R.id.tv_wifi:
                navigateTo("/app/mate_device");
                break;
            case R.id.tv_system:
                navigateTo("/app/hardware");
                break;
            case R.id.tv_recharge://购买套餐
                // MyApp.printEnabled, which loadUserDetail sets from the server, chooses between
                // the recharge and prepaid routes.
                if (MyApp.printEnabled) {
                    navigateTo("/app/recharge");
                } else {
                    navigateTo("/app/prepaid");
                }
                break;
            case R.id.tv_upgrade://版本升级
                navigateTo("/app/setting/update");
                break;
            case R.id.tv_heat_print_statistics:
                navigateTo("/app/heart/print/statistics");
                break;
            case R.id.tv_help://帮助
                // The Web route gets its title and page address through the bundle keys "titleStr"
                // and "h5_xieyi".
                Bundle bundle = new Bundle();
                bundle.putString("titleStr", getString(R.string.ui_sett_help));
                bundle.putString("h5_xieyi", "file:///android_asset/html/help/en/index.html");
                navigateWithBundle("/app/Web", bundle);
                break;
            case R.id.tv_heat_print:
                showHeatPrintDialog();
                break;
        }
    }

    private void shutdown() {
    }

    private void refreshSettings() {
    }

    /**
     * Starts WelcomeActivity with CLEAR_TOP, then kills this process and exits. The intent is sent
     * first, and the app comes back in a new process where static state such as activityStack and
     * MyApp fields starts over.
     */
    private void restartApp() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    // 连续快速点击5次开启工厂模式
    public void checkFactoryMode() {
        // Example: taps at uptime 5000, 5200, 5400, 5600 and 5800 ms leave clickTimes[0] at 5000,
        // and 5800 - 5000 = 800 ≤ 1000, which counts as a burst. With fewer than five taps, slot 0
        // is still 0, and uptime is far past 1000, so no burst is found.
        if (clickTimes == null) {
            clickTimes = new long[5];
        }
        // Shifts every entry one slot left, dropping the oldest, so the newest time can go in the
        // last slot.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        // Compares the current time with the oldest of the five stored taps. The five taps must
        // all fall within one second.
        if (SystemClock.uptimeMillis() - clickTimes[0] <= 1000) {
            clickTimes = null;
            // The first burst only arms isFactory. The second one shows the toast, reveals
            // tv_factory and disarms the flag.
            if (isFactory) {
                ToastUtils.showLong(getString(R.string.factory_model), 2);
                tv_factory.setVisibility(View.VISIBLE);
                isFactory = false;
            } else {
                isFactory = true;
            }
        }
    }

    private void onLogoutConfirm(android.content.DialogInterface dialog, int which) {
        // Logout is started before the dialog closes. With a network connection it finishes later,
        // in the API callback.
        logoutSafely();
        dialog.dismiss();
    }

    private void confirmBleConnect(android.content.DialogInterface dialog, int which) {
        // The result comes back to openDeviceIfOpen as a boolean.
        PrinterConnectHelper.getInstance().checkConnection(getContext(), false, this::openDeviceIfOpen);
        dialog.dismiss();
    }

    private void openDeviceIfOpen(boolean isOpen) {
        // Opens the device-matching route only when the helper reports true; false does nothing.
        if (isOpen)
            navigateTo("/app/mate_device");
    }

    private void showLanguagePicker() {
        // Only the first-column index matters: the picker has a single list, and
        // onLanguageSelected switches on options1 alone.
        languageDialog = new OptionsPickerBuilder(getContext(), (options1, option2, options3, v) -> {
            onLanguageSelected(options1, option2, options3, v);
        })
                .setSubmitText(getString(R.string.affirm))
                .setCancelText(getString(R.string.cancel))
                .setTitleText("")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(getResources().getColor(R.color.color_main))
                .setCancelColor(getResources().getColor(R.color.color_main))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setContentTextSize(18)
                .setLabels("", "", "")
                .isCenterLabel(true)
                .setCyclic(false, false, false)
                .setSelectOptions(0)
                .setOutSideCancelable(true)
                .isDialog(false)
                .isRestoreItem(true)
                .build();
        // Loads the names built by loadLanguageNames. Their order fixes which index each row sends
        // to onLanguageSelected.
        languageDialog.setPicker(languageList);
        languageDialog.show();
    }

    private void onLanguageSelected(int options1, int option2, int options3, View v) {
        // Each row saves a code under "language" and applies a matching Locale through
        // LanguageUtil. Example: row 4 saves "de_DE" and applies Locale.GERMANY. Any index outside
        // 0–11 falls to the English default.
        switch (options1) {
            case 0:
                SpUtils.putString("language", "zh_CN");
                Locale locale = Locale.SIMPLIFIED_CHINESE;
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 1:
                SpUtils.putString("language", "en");
                locale = Locale.ENGLISH;
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 2:
                SpUtils.putString("language", "it_IT");
                locale = Locale.ITALY;
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 3:
                SpUtils.putString("language", "fr_FR");
                locale = Locale.FRANCE;
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 4:
                SpUtils.putString("language", "de_DE");
                locale = Locale.GERMANY;
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 5:
                SpUtils.putString("language", "es_ES");
                locale = new Locale("es", "ES");
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 6:
                SpUtils.putString("language", "ru_RU");
                locale = new Locale("ru", "RU");
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 7:
                SpUtils.putString("language", "pl_PL");
                locale = new Locale("pl", "PL");
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 8:
                SpUtils.putString("language", "pt_PT");
                locale = new Locale("pt", "Pt");
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 9:
                SpUtils.putString("language", "ar_AR");
                locale = new Locale("ar", "AR");
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 10:
                SpUtils.putString("language", "vi_VN");
                locale = new Locale("vi", "VN");
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            case 11:
                SpUtils.putString("language", "ja_JP");
                locale = new Locale("ja", "JP");
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
            default:
                SpUtils.putString("language", "en");
                locale = Locale.ENGLISH;
                LanguageUtil.applyLocale(getContext(),locale, true);
                break;
        }


        // After the locale changes, every stacked activity is finished so none keeps text from the
        // old resources.
        for (Activity activity : MainActivity.activityStack) {
            if (activity != null) {
                //重启Mainactivity
                activity.finish();
            }
        }
        // Relaunches the main route with NEW_TASK and CLEAR_TASK, so it starts as the root of a
        // new task and loads resources in the new locale.
        ARouter.getInstance().build("/app/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
    }

    /**
     * Maps the saved code back to the same string resources loadLanguageNames uses. Its codes must
     * stay in step with those written in onLanguageSelected.
     */
    private void updateLanguageName() {
        String currentLanguage = SpUtils.getString("language");
        if (currentLanguage.equals("zh_CN")) {
            tv_langeName.setText(getString(R.string.zh));
        } else if (currentLanguage.equals("it_IT")) {
            tv_langeName.setText(getString(R.string.it));
        } else if (currentLanguage.equals("fr_FR")) {
            tv_langeName.setText(getString(R.string.fr));
        } else if (currentLanguage.equals("de_DE")) {
            tv_langeName.setText(getString(R.string.de));
        } else if (currentLanguage.equals("es_ES")) {
            tv_langeName.setText(getString(R.string.es));
        } else if (currentLanguage.equals("ru_RU")) {
            tv_langeName.setText(getString(R.string.ru));
        } else if (currentLanguage.equals("pl_PL")) {
            tv_langeName.setText(getString(R.string.pl));
        } else if (currentLanguage.equals("pt_PT")) {
            tv_langeName.setText(getString(R.string.pt));
        } else if (currentLanguage.equals("en")) {
            tv_langeName.setText(getString(R.string.en));
        } else if (currentLanguage.equals("ar_AR")) {
            tv_langeName.setText(getString(R.string.reg));
        } else if (currentLanguage.equals("vi_VN")) {
            tv_langeName.setText(getString(R.string.vi));
        } else if (currentLanguage.equals("ja_JP")) {
            tv_langeName.setText(getString(R.string.ja));
        } else {
            // An unknown or empty saved code is replaced with "en", so later reads match the
            // English branch.
            SpUtils.putString("language", "en");
            title.setRightText(getString(R.string.en));
        }
    }


    /**
     * When online, the customer info request runs first. Logout then happens only on a 401 in
     * either error code, or on a success whose data reports isBussData true. Any other outcome
     * leaves the user logged in, apart from the error toast. When offline, logout runs at once.
     */
    private void logoutSafely() {
        // 判断是否能联网，能联网先请求服务器再退出，不能联网直接退出
        if (NetworkUtils.isConnected()) {
            ApiClient.getCustomInfo(new ApiSubscriber<CustomBean>(SettingActivity.this, true) {
                @Override
                public void onError(ApiException e) {
                    ToastUtils.showLong(e.getMessage());
                    if (e.getCode() == 401 || e.getResultCode() == 401) {
                        logout();
                    }
                }

                @Override
                public void onSuccess(CustomBean customBean) {
                    if (customBean != null && customBean.getData() != null && customBean.getData().isBussData()) {
                        logout();
                    }
                }
            });
        } else {
            logout();
        }
    }

    /**
     * 退出账号
     */
    private void logout() {
        // Clears the login state in this order: remove the shop-user key, disconnect BLE, then
        // blank device_id, isLogin and agentId. Screens are finished only after this.
        SpUtils.remove("hotPrinterShopUser");

        //断开连接
        BleConnectionManager.getInstance().disconnect();

        //清除deviceId
        SpUtils.putString("device_id", "");
        //设置为未登录
        SpUtils.putBoolean("isLogin", false);
        //清除agentId
        SpUtils.putString("agentId", "");
        loadUserDetail(false);
        // Finishes every stacked activity, including this one, then opens LoginActivity.
        // MyApp.currentActivity, if set, is finished as well.
        for (Activity activity : MainActivity.activityStack) {
            if (activity != null) {
                activity.finish();
            }
        }
        startActivity(new Intent(this, LoginActivity.class));
        Activity myActivity = MyApp.currentActivity;
        if (myActivity != null)
            myActivity.finish();

    }

    /**
     * Requests user details only when isLogin is true and a non-empty userId is stored. If userId
     * is missing, the stored isLogin flag is set to false instead.
     */
    private void loadUserDetail(boolean isLogin) {
        LogUtils.i(className, "isLogin:" + isLogin);
        if (isLogin) {
            if (!TextUtils.isEmpty(SpUtils.getString("userId"))) {
                ApiClient.getUserDetail(new ApiSubscriber<UserDetailBean>(this) {
                    @Override
                    public void onSuccess(UserDetailBean result) {
                        if (result != null && result.getData() != null && result.getData().getBussData() != null) {
                            UserDetailBean.DataBean.BussDataBean bussData = result.getData().getBussData();
                            SpUtils.putInt("print_balance_num", bussData.getPrintBalanceCount()); // 打印剩余数量
                            SpUtils.putInt("print_total_num", bussData.getPrintTotalCount()); // 打印总次数
                            // The number saved is useCount minus mayUseCount. For example, 10 and
                            // 3 give 7.
                            SpUtils.putInt("cut_all_num", bussData.getUseCount() - bussData.getMayUseCount());
                            SpUtils.putInt("cut_total_num", bussData.getMayUseCount());
                            SpUtils.putString("cut_type", bussData.getCutType());
                            SpUtils.putLong("cut_start_time", bussData.getCutStartTimeNum());
                            SpUtils.putLong("cut_end_time", bussData.getCutEndTimeNum());
                            SpUtils.putInt("cut_off_num", bussData.getCutOffNum());
                            SpUtils.putInt("cutTotalNum", bussData.getCutTotalNum());
                            SpUtils.putString("photo_print", bussData.getPhotoPrint());
                            SpUtils.putLong("sysDt", result.getData().getSysDt());
                            SpUtils.putString("serial_type", bussData.getSerialType());
                            // This flag is what the recharge tap reads later to choose its route.
                            MyApp.printEnabled = bussData.getPrintEnabled();

                        }

                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
            } else {
                SpUtils.putBoolean("isLogin", false);
            }

        }


    }

    /**
     * The dialog's callback is attached once, on first use. A confirmed code goes through the
     * server lookup in requestImageUrl, while a scanned URL goes straight to downloadAndEditImage.
     */
    private void showHeatPrintDialog() {
        // 弹出输入编号的对话框
        if (printerNumDialog == null) {
            printerNumDialog = new ImageCodeDialog(this);
            printerNumDialog.setCallback(new ImageCodeDialog.ImageCodeCallback() {
                @Override
                public void onCodeConfirmed(String code) {
                    // The code is saved before the request so openPrintWithImage can pass it on
                    // after the download.
                    currentPrinterNum = code;
                    requestImageUrl(code);
                }

                @Override
                public void onCodeScanned(String imageUrl) {
                    downloadAndEditImage(imageUrl);
                }
            });
        }
        printerNumDialog.show();
    }

    /**
     * 请求图片URL
     *
     * @param code 编号
     */
    private void requestImageUrl(String code) {
        // The loading dialog stays up through both the request and the download. Each failure
        // branch, or openPrintWithImage, dismisses it.
        LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
        ApiClient.getImgDownWithApi(true, code, new ApiSubscriber<ImgDownBean>(this) {
            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
                ToastUtils.showLong(getString(R.string.log_img_down));
            }

            @Override
            public void onSuccess(ImgDownBean result) {
                // Continues only when the result, its data and a non-empty imgA4 are all present.
                // Anything else gives the same failure toast as a network error.
                if (result != null && result.data != null && !TextUtils.isEmpty(result.data.imgA4)) {
                    ImgDownBean.Data data = result.data;
                    String imgUrl = data.imgA4;
                    // Shows the server's message, then starts the download while the loading
                    // dialog stays visible.
                    ToastUtils.showLong(result.message);
                    downloadAndEditImage(imgUrl);
                } else {
                    LoadingDialogManager.getInstance().dismiss();
                    ToastUtils.showLong(getString(R.string.log_img_down));
                }

            }
        });
    }


    /**
     * 下载图片并跳转到打印页
     *
     * @param imgUrl 图片URL
     */
    private void downloadAndEditImage(String imgUrl) {

        String editFolder = MyApp.appDataDir + "editImage/";
        // The file name is the current time to the second plus ".jpeg", built before the request
        // so the callback writes to this path.
        String filePath = MyApp.appDataDir + "editImage/" + DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpeg";
        // Creates the target folder before any write. FileOutputStream would fail if the folder
        // were missing.
        if (!FileUtils.isFileExists(editFolder)) {
            FileUtils.createOrExistsDir(editFolder);
        }

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(imgUrl)
                .build();
        // OkHttp calls these methods on a background thread, so every dialog, toast and activity
        // start goes through runOnUiThread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> showFailureOnFailure());
            }

            private void showFailureOnFailure() {
                LoadingDialogManager.getInstance().dismiss();
                ToastUtils.showLong(getContext().getString(R.string.dlg_front_download_failed));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx responses end the flow without writing any file.
                if (!response.isSuccessful()) {
                    runOnUiThread(() -> showFailureOnBadResponse());
                } else {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // 保存图片到文件
                        File file = new File(filePath);
                        try (FileOutputStream out = new FileOutputStream(file)) {//使用try-with-resources语句自动关闭资源
                            // bytes() reads the whole body into memory before it is written. The
                            // print screen opens only after the write succeeds.
                            out.write(responseBody.bytes());

                            // 跳转到打印界面
                            runOnUiThread(() -> openPrintWithImage(filePath));
                        } catch (IOException e) {
                            // An IOException from reading the body or writing the file ends with
                            // the download-failed toast.
                            runOnUiThread(() -> showFailureOnWriteError());
                        }
                    } else {
                        runOnUiThread(() -> showFailureOnEmptyBody());
                    }
                }
            }

            private void showFailureOnWriteError() {
                LoadingDialogManager.getInstance().dismiss();
                ToastUtils.showLong(getContext().getString(R.string.dlg_front_download_failed));
            }

            // Dismisses the loading dialog and opens EpsonPrintActivity with the saved path. The
            // "deviceId" extra is filled from the "email" preference, and "code" from
            // currentPrinterNum.
            private void openPrintWithImage(String path) {
                LoadingDialogManager.getInstance().dismiss();
                String deviceId = SpUtils.getString("email");
                Intent intent = new Intent(SettingActivity.this, EpsonPrintActivity.class);
                intent.putExtra("filePath", path);
                intent.putExtra("iTempId", "-1");
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("code", currentPrinterNum);
                intent.putExtra("editType", 0);
                intent.putExtra("epsonType", 3);
                startActivity(intent);
            }

            // Each failure handler does the same two things: it dismisses the loading dialog and
            // shows the download-failed toast.
            private void showFailureOnEmptyBody() {
                LoadingDialogManager.getInstance().dismiss();
                ToastUtils.showLong(getContext().getString(R.string.dlg_front_download_failed));
            }

            private void showFailureOnBadResponse() {
                LoadingDialogManager.getInstance().dismiss();
                ToastUtils.showLong(getContext().getString(R.string.dlg_front_download_failed));
            }
        });
    }


}
