/*
 * Runs the home screen. It shows the device label, the remaining cut count and a renewal tip,
 * loads banner images, and sends taps on category tiles to other screens through navigateTo and
 * navigateWithBundle. On every resume it fetches the user detail from the server and caches its
 * fields in SpUtils, then uploads locally logged cut entries; a successful upload fetches the user
 * detail again. Category rows from the server are copied into a local DAO on worker threads and
 * read back when the request fails. It also runs a print-device search into printerList, mirrors
 * the BLE connection state, and writes a bind string to the BLE device once the stored serial
 * checks out.
 */
package com.solravo.phonefilm2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solravo.phonefilm2.net.bean.SysClassOneBean;
import com.solravo.phonefilm2.net.bean.SysSerialGetBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.solravo.phonefilm2.net.db.SysClassOneDB;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zh.common.base.BaseApplication;
import com.zh.common.base.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import app.common.core.http.ApiSubscriber;
import lib.base.common.util.DeviceUtils;
import common.util.ImageLoader;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.NetworkUtils;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import app.net.api.ApiClient;
import app.db.dao.SysClassOneDao;
import modules.app.core.print.device.job.PrintJob;
import com.blankj.utilcode.util.FileUtils;
import app.film.core.device.PrinterConnectHelper;
import d.p.b.outline.HandshakeCodec;
import app.ble.connection.BleConnectionManager;
import lib.rx.permission.android.request.PermissionRequester;
import modules.tools.android.util.StringCodec;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.FileUtils;

import io.reactivex.annotations.NonNull;

import printer.sdk.ij.core.search.device.callback.PrintCallback;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.canon.android.print.ij.sdk.CanonPrintDeviceBase;

import org.json.JSONObject;

/**
 * @Desc 新主界面
 */
@Route(path = "/app/newMain")
public class NewMainActivity extends BaseActivity {

    @BindView(R.id.tvDeviceCode)
    public TextView tvDeviceCode;
    @BindView(R.id.tv_recharge_tip)
    public TextView tvRechargeTip;
    @BindView(R.id.refreshLayoutLeft)
    public SmartRefreshLayout refreshLayoutLeft;
    @BindView(R.id.tvResidueNumber)
    public TextView tvResidueNumber;
    @BindView(R.id.iv_1)
    public ImageView iv1;
    @BindView(R.id.tv_1)
    public TextView tv1;
    @BindView(R.id.iv_2)
    public ImageView iv2;
    @BindView(R.id.tv_2)
    public TextView tv2;
    @BindView(R.id.iv_3)
    public ImageView iv3;
    @BindView(R.id.tv_3)
    public TextView tv3;
    @BindView(R.id.iv_s)
    public ImageView ivS;
    @BindView(R.id.ib_cut_num)
    public ImageButton ibCutNum;
    @BindView(R.id.ib_setting)
    public ImageButton ibSetting;
    @BindView(R.id.tvDeviceStatus)
    public TextView tvDeviceStatus;

    private String className = getClass().getSimpleName();


    /**
     * Assigned only at the end of initView, so the database helpers below do nothing while it is
     * still null.
     */
    private SysClassOneDao dbHelper;

    /**
     * Current category rows. fetchSysClassList replaces them with server data and
     * loadClassListFromDb replaces them with stored rows; syncClassListWithDb treats their ids as
     * the set of rows to keep. It is written both from worker threads and from request callbacks.
     */
    private List<SysClassOneDB> classList = new ArrayList<>();

    /**
     * 刷新状态
     */
    private int refreshState = 1;
    public static ArrayList<Activity> activityStack = new ArrayList<>();
    /**
     * Cuts left, computed in both fetchUserDetail callbacks as cut_total_num minus cut_sub_num,
     * with cut_sub_num floored at 0.
     */
    private int residueCount = 0;

    @BindView(R.id.tv_h_ble)
    public ImageView tv_h_ble;

    /**
     * 打印机列表
     */
    public final List<PrintJob> printerList = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so work posted from startPrinterSearch runs there.
     */
    private Handler handler = new PrintHandler();  //打印机处理句柄
    //打印处理快捷常量
    public static class PrintHandler extends Handler {
        private final static int MSG_ADD_PRINTER = 0x01;    //添加打印机
        private final static int MSG_RESET_PRINTER = 0x02;    //重置打印机

        /**
         * Private, so only the enclosing activity can create instances.
         */
        private PrintHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_PRINTER:
                    // msg.obj must be a PrintJob, as sent by onDeviceReady in startPrinterSearch.
                    PrintJob printerItem = (PrintJob) msg.obj;
                    printerItem.display();
                    break;
                case MSG_RESET_PRINTER:
                    CanonPrintDeviceBase.stopSearch();  //打印机重置
                    break;
            }
        }
    }


    /**
     * 从本地数据库中加载数据
     */
    private void loadClassListFromDb() {
        // The query runs on a new thread to keep it off the main thread. An empty result leaves
        // classList exactly as it was, so earlier rows are kept rather than cleared.
        if(dbHelper != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<SysClassOneDB> classListTemp = dbHelper.getByOtherNorS();
                    if (classListTemp.size() > 0) {
                        classList.clear();
                        classList.addAll(classListTemp);
                    }

                }
            }).start();
        }

    }

    /**
     * Id 10 takes the custom-cut path and needs a live BLE connection. Every other id opens the
     * phone list with its id, agentId and a title in the chosen language.
     */
    private void openClassPage(SysClassOneDB sysClassOneDB){
        Integer id = sysClassOneDB.getId();
        if (10 == id) {   //自定义切膜
            // When BLE is not connected, the user sees a dialog instead. Yes passes control to
            // onBleDialogConfirm and no only dismisses the dialog.
            if (MyApp.isBleConnected) {
                Bundle bundle = new Bundle();
                // The id is passed as a String under productId, unlike the int "id" extra used on
                // the other path.
                bundle.putString("productId", "" + id);
                navigateWithBundle("/app/customprint",  bundle);
            }
            else {
                CommonDialog blueConnectTip = new CommonDialog.CommonDialogBuilder(getContext())
                        .setTitle(getString(R.string.tips)).setMessage(getString(R.string.u_dlg_msg_connect_ble))
                        .setPositiveButton(getString(R.string.yes), (dialog, which) ->{
                            onBleDialogConfirm(dialog, which);
                        }).setNegativeButton(getString(R.string.no), (dialog, which) -> {
                            dialog.dismiss();
                        }).create();
                blueConnectTip.show();
            }
        } else {
                Bundle bundle = new Bundle();
                bundle.putInt("id", sysClassOneDB.getId());
                bundle.putString("agentId", sysClassOneDB.getAgentId());
                // The Chinese name is used only when the stored language is exactly zh_CN. Any
                // other value, zh_TW for example, gets the English name.
                if (SpUtils.getString("language").equals("zh_CN"))
                    bundle.putString("title", sysClassOneDB.getChinaName());
                else
                    bundle.putString("title", sysClassOneDB.getEnglishName());
                navigateWithBundle("/app/phone_list", bundle);
        }
    }

    /**
     * The inserts and the sync pass run in order on the same worker thread, so the delete pass
     * sees the rows just inserted. The list holds the same objects placed in classList, so the
     * rewritten ids of setting rows are stored as rewritten.
     */
    private void persistClassList(final List<SysClassOneDB> list){
        if(dbHelper != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (SysClassOneDB dbClassOne:list) {
                        dbHelper.insertClassOne(dbClassOne);
                    }
                    syncClassListWithDb();
                }
            }).start();
        }
    }

    /**
     * 删除本地数据库中不在当前分类列表里的分类
     */
    private void syncClassListWithDb() {
        // Runs on the caller's thread, which is the worker thread when called from
        // persistClassList. Each stored row is checked with a linear scan of classList by id, and
        // rows whose id is absent are deleted. Example: stored ids 57, 60 and 80 with classList
        // holding 57 and 80 leads to deleting row 60.
        if (dbHelper != null) {
            List<SysClassOneDB> dbList = dbHelper.getByOtherNorS();
            for (int i = 0; i < dbList.size(); i++) {
                boolean exists = false;
                for (int j = 0; j < classList.size(); j++) {
                    // The ids are boxed Integers, so equals compares their values. Using == would
                    // compare references outside the small-integer cache.
                    if (classList.get(j).getId().equals(dbList.get(i).getId())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists && dbHelper.deleteClassOne(dbList.get(i)) > 0) {
                    i--;
                }
            }
        }
    }

    /**
     * The dialog is dismissed straight after the check starts, without waiting for
     * onBleDialogResult.
     */
    private void onBleDialogConfirm(DialogInterface dialog, int which) {
        PrinterConnectHelper.getInstance().checkConnection(getContext(),
                false, this::onBleDialogResult);
        dialog.dismiss();
    }

    /**
     * Opens the device-matching screen only when the connection check reports true. A false result
     * does nothing.
     */
    private void onBleDialogResult(boolean isOpen) {
        if (isOpen) {
            navigateTo("/app/mate_device");
        }
    }

    /**
     * Pull-to-refresh handler. It resets refreshState, then refetches the user detail and reloads
     * the banners.
     */
    private void onLeftRefresh(RefreshLayout refreshLayout) {
        refreshState = 1;
        fetchUserDetail();
        loadBannerImages();
    }

    /**
     * Callback for the automatic connection check started in initView. It behaves the same as
     * onBleDialogResult.
     */
    private void onBlePermissionResult(boolean isOpen) {
        if (isOpen) {
            navigateTo("/app/mate_device");
        }
    }

    private void fetchSysClassList() {
        // A stored value of -1 is sent as 0. Any other value, 0 included, is sent unchanged, and
        // the width travels as a String.
        int MaxWidth = SpUtils.getInt("MaxWidth");
        if(-1==MaxWidth){
            MaxWidth = 0;
        }

        // String concatenation turns a null screen info into the text "null" rather than throwing.
        String device = "" + DeviceUtils.getScreenInfo(getContext());
        ApiClient.getSysClassOne(MaxWidth + "", device, new ApiSubscriber<SysClassOneBean>(this) {
            @Override
            public void onError(ApiException e) {
                // Both callbacks end the refresh animation before doing anything else, so the
                // spinner stops even when the body is empty.
                finishRefresh(refreshLayoutLeft, refreshState == 1);
                if (NetworkUtils.isConnected()) {
                    // The re-login toast appears only for a 401 in either code field while a
                    // network is connected. The database fallback below runs on every error.
                    if (401 == e.getCode() || 401 == e.getResultCode())
                        ToastUtils.showShort(getString(R.string.please_login_again));
                }

                //从本地数据库加载数据
                loadClassListFromDb();
            }

            @Override
            public void onSuccess(SysClassOneBean sysClassOneBean) {
                finishRefresh(refreshLayoutLeft, refreshState == 1);
                if (sysClassOneBean != null && sysClassOneBean.getData() != null && sysClassOneBean.getData().getBussData() != null) {
                    List<SysClassOneDB> beanList = sysClassOneBean.getData().getBussData();
                    // An empty list leaves classList unchanged and persists nothing, but sysDt is
                    // still saved below.
                    if (beanList.size() > 0) {
                        classList.clear();

                        for (int j=0; j<beanList.size(); j++){
                            SysClassOneDB sysClassOneDB = beanList.get(j);
                            // Rows of type one are tagged n and setting rows are tagged s. Setting
                            // rows also get id 9999 plus their index in the response, so a setting
                            // at index 3 gets 10002. Other types pass through untouched.
                            if("one".equals(sysClassOneDB.getType())){
                                sysClassOneDB.setOther("n");
                            }else if("setting".equals(sysClassOneDB.getType())){
                                sysClassOneDB.setId(9999 + j);
                                sysClassOneDB.setOther("s");
                            }
                            classList.add(sysClassOneDB);
                        }


                        //保存数据到本地数据库
                        persistClassList(beanList);
                    }


                    // The cached server time is read by updateRechargeTip as a lower bound for the
                    // current time.
                    SpUtils.putLong("sysDt", sysClassOneBean.getData().getSysDt());
                }

            }
        });

    }

    /**
     * Refreshes the cached account state. On error it falls back to counts stored earlier; on
     * success it caches many fields and then hands off to uploadCutSubLog.
     */
    private void fetchUserDetail() {
        LogUtils.d("onUserDetail" );
        ApiClient.getUserDetail(new ApiSubscriber<UserDetailBean>(this) {
            @Override
            public void onError(ApiException e) {
                finishRefresh(refreshLayoutLeft, true);
                LogUtils.d("onUserDetail  error" );
                // On failure the stored flag is set to false before any view work, so other code
                // reading NET_IS_OK sees the failure even if the views are unbound.
                SpUtils.putBoolean("NET_IS_OK", false);
                String cutType = SpUtils.getString("cut_type");
                if (!TextUtils.isEmpty(cutType) && "0".equals(cutType)) {
                    if (null != tvResidueNumber) {
                        tvResidueNumber.setVisibility(View.GONE);
                    }
                    updateRechargeTip();
                } else {
                    // Offline count from cached values. Example: cut_total_num 50 and cut_sub_num
                    // 8 give 42, while cut_sub_num -3 is treated as 0 and gives 50.
                    int cut_total_num = SpUtils.getInt("cut_total_num");
                    int cut_sub_num = SpUtils.getInt("cut_sub_num");
                    if (cut_sub_num < 0)
                        cut_sub_num = 0;
                    residueCount = cut_total_num - cut_sub_num;
                    if (null != tvResidueNumber) {
                        tvResidueNumber.setVisibility(View.VISIBLE);
                        tvResidueNumber.setText(getString(R.string.home_number_remaining_cuts) + ": " + String.format(getString(R.string.home_number), residueCount));
                    }
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(UserDetailBean userDetailBean) {
                LogUtils.d("onUserDetail  success" );
                finishRefresh(refreshLayoutLeft, true);
                SpUtils.putBoolean("NET_IS_OK", true);
                if (userDetailBean != null && userDetailBean.getData() != null
                        && userDetailBean.getData().getBussData() != null) {
                    UserDetailBean.DataBean.BussDataBean bussData = userDetailBean.getData().getBussData();
                    MyApp.agentClassName = userDetailBean.getData().getBussData().getAgentClassName();
                    LogUtils.d("onUserDetail:"+userDetailBean.getData().getBussData().getAgentClassName() );
                    SpUtils.putString("agentId", bussData.getAgentId());
                    SpUtils.putString("serialId", bussData.getSerialId());
                    SpUtils.putInt("print_balance_num", bussData.getPrintBalanceCount());//打印余额
                    SpUtils.putInt("print_total_num", bussData.getPrintTotalCount());//打印总数
                    // Stores cuts already used. Example: useCount 120 and mayUseCount 45 give 75.
                    SpUtils.putInt("cut_all_num", bussData.getUseCount()-bussData.getMayUseCount());
                    // cut_total_num holds the server's remaining allowance. The branch below reads
                    // it back and subtracts the local count still waiting for upload.
                    SpUtils.putInt("cut_total_num", bussData.getMayUseCount());
                    SpUtils.putString("cut_type", bussData.getCutType());
                    SpUtils.putLong("cut_start_time", bussData.getCutStartTimeNum());
                    SpUtils.putLong("cut_end_time", bussData.getCutEndTimeNum());
                    SpUtils.putInt("cut_off_num", bussData.getCutOffNum());
                    SpUtils.putInt("cutTotalNum", bussData.getCutTotalNum());
                    SpUtils.putString("photo_print", bussData.getPhotoPrint());
                    SpUtils.putLong("sysDt", userDetailBean.getData().getSysDt());
                    SpUtils.putString("serial_type", bussData.getSerialType());//序列号类型
                    MyApp.printEnabled = bussData.getPrintEnabled();
                    // Views are touched only while bound. The SpUtils writes above happen either
                    // way.
                    if (null != tvResidueNumber) {
                        if (!TextUtils.isEmpty(bussData.getCutType()) && "0".equals(bussData.getCutType())) {
                            tvResidueNumber.setVisibility(View.GONE);
                            updateRechargeTip();
                        } else {
                            tvResidueNumber.setVisibility(View.VISIBLE);
                            residueCount = bussData.getMayUseCount();
                            // residueCount is recomputed from the value just stored, so it equals
                            // mayUseCount minus cut_sub_num floored at 0. Example: 45 and 3 give
                            // 42.
                            int cut_total_num = SpUtils.getInt("cut_total_num");
                            int cut_sub_num = SpUtils.getInt("cut_sub_num");
                            if (cut_sub_num < 0)
                                cut_sub_num = 0;
                            residueCount = cut_total_num - cut_sub_num;
                            tvResidueNumber.setText(getString(R.string.home_number_remaining_cuts) + ": " + String.format(getString(R.string.home_number), residueCount));
                        }
                    }

                    try {
                        // A null or invalid config lands in the catch and leaves the earlier
                        // cached keys as they were. Only keys present are copied, and frontCut is
                        // stored under cut_off_front.
                        JSONObject configObj = new JSONObject(bussData.getConfig());
                        if (configObj.has("frontCut")) {
                            SpUtils.putString("cut_off_front", configObj.getString("frontCut"));
                        }
                        if (configObj.has("cutPosition")) {
                            SpUtils.putString("cutPosition", configObj.getString("cutPosition"));
                        }
                        if (configObj.has("monthlyDataExpire")) {
                            SpUtils.putString("monthlyDataExpire", configObj.getString("monthlyDataExpire"));
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after every successful response, even one with no body. Its own success
                // calls fetchUserDetail again, so the cycle repeats until no pending cuts remain.
                // Example: 45 pending entries go to 25, then 5, then 0.
                uploadCutSubLog();
            }
        });
    }

    /**
     * 更新设备名称
     */
    private void updateDeviceCodeText(){
        // The label shows device_id when it is longer than one character, and the email otherwise.
        String deviceId = SpUtils.getString("device_id");
        String email = SpUtils.getString("email");
        String deviceIdText = email;
        if(null != deviceId && deviceId.length() > 1){
            deviceIdText = deviceId;
        }

        tvDeviceCode.setText(getString(R.string.u_device_name) + ": " + deviceIdText);

        // The colour is the theme colour when device_id equals the email, opaque red when it
        // differs, and opaque yellow when device_id is null or shorter than two characters.
        if(null != deviceId && deviceId.length() > 1){
            if (deviceId.equals(email)) {
                tvDeviceCode.setTextColor(getResources().getColor(R.color.color_title_text));
            } else {
                tvDeviceCode.setTextColor(0xffff0000);
            }
        }else{
            tvDeviceCode.setTextColor(0xffffff00);
        }
    }

    private void updateRechargeTip(){
        // A cut_end_time of 0, meaning unset, skips the check entirely.
        long cutEndTime = SpUtils.getLong("cut_end_time");
        long sysDt = SpUtils.getLong("sysDt");
        long localTime = System.currentTimeMillis();
        // Now is the later of the device clock and the cached server time, so a device clock set
        // back behind sysDt does not lengthen the remaining time.
        long realTime = localTime>sysDt ? localTime : sysDt;

        // An end time already passed shows the expired tip. Less than 30 days (2,592,000,000 ms)
        // left shows the near-expiry tip. Example: 10 days left shows it, 40 days left leaves the
        // view alone. This method only shows the view and never hides it.
        if(cutEndTime>0){
            long resTime = cutEndTime-realTime;
            if(resTime <=0){
                //已过期
                tvRechargeTip.setVisibility(View.VISIBLE);
                tvRechargeTip.setText(R.string.u_main_recharge_tip2);
            }
            else if(resTime < (30f * 24 * 60 * 60 * 1000)){
                //剩余时间小于一个月
                tvRechargeTip.setVisibility(View.VISIBLE);
                tvRechargeTip.setText(R.string.u_main_recharge_tip);
            }
        }
    }

    /**
     * Builds a JSON list of pending cut entries and submits it together with the pending count.
     * When 20 or more are pending, only 20 are sent per call and the remainder is stored back
     * after success; otherwise all are sent and then cleared.
     */
    private void uploadCutSubLog() {
        int cut_sub_num = SpUtils.getInt("cut_sub_num");
        Set<String> cut_sub_log = SpUtils.getStringSet("cut_sub_log");
        boolean isLposTotal = false;
        List listTotal = new ArrayList();
        if (null != cut_sub_log) {
            List cut_sub_log_list = new ArrayList<>(cut_sub_log);
            // The capped branch takes indexes 0 to 19 of a list copy, in the set's iteration
            // order, and removes each entry from the set as it is read.
            if (cut_sub_num >= 20) {
                isLposTotal = true;
                for (int i = 0; i < 20; i++) {
                    String sub_log = (String) cut_sub_log_list.get(i);
                    cut_sub_log.remove(sub_log);
                    //日志格式: dt-id[-appUuid[-details]]
                    String[] sub_log_sp = sub_log.split("-");
                    Map<String, Object> mapTotal = new HashMap<>();
                    String localTime = "";
                    String mid = "";
                    if (sub_log_sp.length == 4) {
                        localTime = sub_log_sp[0];
                        mid = sub_log_sp[1];

                        String appUuid = sub_log_sp[2];
                        mapTotal.put("appUuid", appUuid);

                        // The fourth part is decoded with StringCodec and parsed as a
                        // String-to-String JSON map whose keys are merged in. dt and id are put
                        // afterwards, so they override any same-named detail keys.
                        String details = new String(StringCodec.decode(sub_log_sp[3]));
                        Type typeMap = new TypeToken<Map<String, String>>() {
                        }.getType();
                        Map<String, String> mapDetails = new Gson().fromJson(details, typeMap);
                        mapTotal.putAll(mapDetails);
                    } else if (sub_log_sp.length == 3) {
                        localTime = sub_log_sp[0];
                        mid = sub_log_sp[1];

                        String appUuid = sub_log_sp[2];
                        mapTotal.put("appUuid", appUuid);
                    } else if (sub_log_sp.length == 2) {
                        localTime = sub_log_sp[0];
                        mid = sub_log_sp[1];
                    } else {
                        return;
                    }
                    mapTotal.put("dt", localTime);
                    mapTotal.put("id", mid);
                    listTotal.add(mapTotal);
                }
            } else {
                // Same parsing over every entry. The set is not modified here because the whole
                // log is cleared after success.
                for (int i = 0; i < cut_sub_log_list.size(); i++) {
                    String sub_log = (String) cut_sub_log_list.get(i);
                    String[] sub_log_sp = sub_log.split("-");

                    Map<String, Object> mapTotal = new HashMap<>();
                    String localTime = "";
                    String mid = "";
                    if (sub_log_sp.length == 4) {
                        localTime = sub_log_sp[0];
                        mid = sub_log_sp[1];

                        String appUuid = sub_log_sp[2];
                        mapTotal.put("appUuid", appUuid);

                        String details = new String(StringCodec.decode(sub_log_sp[3]));
                        Type typeMap = new TypeToken<Map<String, String>>() {
                        }.getType();
                        Map<String, String> mapDetails = new Gson().fromJson(details, typeMap);
                        mapTotal.putAll(mapDetails);
                    } else if (sub_log_sp.length == 3) {
                        localTime = sub_log_sp[0];
                        mid = sub_log_sp[1];

                        String appUuid = sub_log_sp[2];
                        mapTotal.put("appUuid", appUuid);
                    } else if (sub_log_sp.length == 2) {
                        localTime = sub_log_sp[0];
                        mid = sub_log_sp[1];
                    } else {
                        return;
                    }
                    mapTotal.put("dt", localTime);
                    mapTotal.put("id", mid);
                    listTotal.add(mapTotal);
                }
            }
        }
        // An empty list still serializes, as "[]".
        String listStr = GsonUtils.toJson(listTotal);
        // Effectively final copy so the anonymous callback can read it.
        boolean isLposTotalL = isLposTotal;
        // The request is sent only when the stored count is positive. A log with entries but a
        // count of 0 is not sent.
        if (cut_sub_num > 0) {//网络传上去
            ApiClient.submitPrintJson(cut_sub_num, listStr, new ApiSubscriber<CustomBean>(this) {

                @Override
                public void onError(ApiException e) {
                    // Failure is only logged. The stored count stays unchanged, so the next
                    // successful fetchUserDetail tries again.
                    Log.v("qaz", e.getMessage());
                }

                @Override
                public void onSuccess(CustomBean customBeanBean) {
                    if (customBeanBean != null && customBeanBean.getData() != null && customBeanBean.getData().isBussData()) {
                        if (isLposTotalL) {//超过20条
                            // The stored count becomes the size of the set after 20 entries were
                            // removed above.
                            SpUtils.putInt("cut_sub_num", cut_sub_log.size());
                            SpUtils.putStringSet("cut_sub_log", cut_sub_log);
                        } else {
                            SpUtils.putInt("cut_sub_num", 0);
                            SpUtils.putStringSet("cut_sub_log", null);
                        }
                        // Refetching calls uploadCutSubLog again, which drains the next batch.
                        fetchUserDetail();
                    }
                }
            });
        }
    }



    /**
     * Picks the banner set by language. The second banner also depends on MaxWidth being above
     * 333, the same threshold used for the tablet tile. Any exception, such as a null language, is
     * caught and the remaining images are skipped.
     */
    private void loadBannerImages() {
        try {
            int maxWidth = SpUtils.getInt("MaxWidth");
            if (SpUtils.getString("language").equals("zh_CN")) {
                loadImage(iv1,"http://cdn.example/images/220525170124-46.jpg" );
                if (maxWidth > 333){
                    loadImage(iv2,"http://cdn.example/images/220525170226-48.png");
                }else {
                    loadImage(iv2,"http://cdn.example/images/220525170316-50.png");
                }
                loadImage(iv3,"http://cdn.example/images/220525170329-52.png");
            } else {
                loadImage(iv1, "http://cdn.example/images/220525170157-47.jpg"  );
                if (maxWidth > 333){
                    loadImage(iv2,"http://cdn.example/images/220525170257-49.png");
                }else {
                    loadImage(iv2,"http://cdn.example/images/220525170319-51.png");
                }
                loadImage(iv3, "http://cdn.example/images/220525170335-53.png");
            }
            // These three images are the same for both languages.
            loadImage(ivS,"http://cdn.example/images/220530142628-31.png");
            loadImage(ibCutNum,"http://cdn.example/images/220530142159-29.png");
            loadImage(ibSetting,"http://cdn.example/images/220530142633-32.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads the image with 12dp corners converted to pixels, and uses the same default picture as
     * both placeholder and error image.
     */
    private void loadImage(ImageView imageView, String imgPath){
        ImageLoader.loadRoundedImage(BaseApplication.getInstance(), imgPath,
                SizeUtils.dp2px(12.0F), imageView,
                R.mipmap.default_picture, R.mipmap.default_picture);
    }

    @Override
    public void initData() {
        // Delayed 200 ms on a main-thread Handler. The print search starts only when IS_Print is
        // stored as true, and the two working subdirectories under appDataDir are created if
        // missing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean is_print = SpUtils.getBoolean("IS_Print");
                if (is_print) {//去搜索打印机
                    startPrinterSearch();
                }
                FileUtils.createOrExistsDir(MyApp.appDataDir + "UnboundedSharing/");
                FileUtils.createOrExistsDir(MyApp.appDataDir + "editImage/");
            }
        }, 200);

        loadBannerImages();
        refreshLayoutLeft.setOnRefreshListener(refreshLayout -> onLeftRefresh(refreshLayout));
        // The label is device_id when it is non-empty, otherwise the email under a different
        // caption. onResume later replaces it through updateDeviceCodeText.
        if (!TextUtils.isEmpty(SpUtils.getString("device_id"))) {
            tvDeviceCode.setText(getString(R.string.u_device_name) + ": " + SpUtils.getString("device_id"));
        } else {
            tvDeviceCode.setText(getString(R.string.email_account) + ": " + SpUtils.getString("email"));
        }

    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState) {
        // Static reference used by other code to reach this screen. onDestroy sets it back to
        // null.
        MyApp.mainActivity = this;
        PermissionRequester permissionRequester = new PermissionRequester(NewMainActivity.this);
        // Each permission result is emitted separately, but none of them changes what this screen
        // does.
        permissionRequester.requestEach(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CHANGE_NETWORK_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA
        ).subscribe(permission -> {
            boolean granted = permission.granted;
        });




        // The connection check runs on its own only when BLE is not connected and no device_name
        // has been stored yet.
        if (!MyApp.isBleConnected && TextUtils.isEmpty(SpUtils.getString("device_name"))) {
            PrinterConnectHelper.getInstance().checkConnection(getContext(),
                    false, this::onBlePermissionResult);
        }

        // Disables load-more so only pull-to-refresh triggers onLeftRefresh.
        refreshLayoutLeft.setEnableLoadMore(false);
        try {
            FileUtils.createOrExistsDir(MyApp.appDataDir);
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Shows the not-matched text first. updateBleStatus right after replaces it with the real
        // state.
        tvDeviceStatus.setText(String.format(getString(R.string.home_mate_status),getString(R.string.not_mate)));

        updateBleStatus(MyApp.isBleConnected);




        // After this line, the database helpers stop being no-ops.
        dbHelper = MyApp.appDatabase.getSysClassOneDao();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_new;
    }

    @OnClick({R.id.tv_h_sett,R.id.tv_h_ble, R.id.rl_0, R.id.rl_1, R.id.rl_2, R.id.cl_2, R.id.ib_cut_num, R.id.ib_setting})
    public void onViewClicked(View view) {
        // The settings text and the settings button lead to the same route. The three tile cases
        // build a SysClassOneDB by hand with agentId "0" and pass it through openClassPage; none
        // of them uses id 10, so they always reach the phone list.
        switch (view.getId()) {
            case R.id.tv_h_sett:
                navigateTo("/app/setting");
                break;
            case R.id.tv_h_ble:
                navigateTo("/app/mate_device");
                break;
            case R.id.rl_0: {
                SysClassOneDB sysClassOneDB = new SysClassOneDB();
                sysClassOneDB.setAgentId("0");
                sysClassOneDB.setId(57);
                sysClassOneDB.setChinaName( "手机");
                sysClassOneDB.setEnglishName( "Front Full");
                openClassPage(sysClassOneDB);
                break;
            }
            case R.id.rl_1: {
                SysClassOneDB sysClassOneDB = new SysClassOneDB();
                sysClassOneDB.setAgentId("0");
                // Example: a MaxWidth of 400 picks id 103, while 333 or less, including the
                // default of an unset key, picks 80.
                int maxWidth = SpUtils.getInt("MaxWidth");
                if (maxWidth>333)sysClassOneDB.setId(103);
                else sysClassOneDB.setId(80);
                sysClassOneDB.setChinaName( "平板");
                sysClassOneDB.setEnglishName( "Tablet");
                openClassPage(sysClassOneDB);
                break;
            }
            case R.id.rl_2: {
                SysClassOneDB sysClassOneDB = new SysClassOneDB();
                sysClassOneDB.setAgentId("0");
                sysClassOneDB.setId(60);
                sysClassOneDB.setChinaName( "手表");
                sysClassOneDB.setEnglishName( "WATCH");
                openClassPage(sysClassOneDB);
                break;
            }
            case R.id.cl_2:
                navigateTo("/app/otherMainClass");
                break;
            case R.id.ib_cut_num:
                navigateTo("/app/cutHistory");
                break;
            case R.id.ib_setting:
                navigateTo("/app/setting");
                break;
        }
    }

    /**
     * 启动打印搜索
     */
    public void startPrinterSearch() {
        // The list is cleared first so devices from a previous search do not stay alongside new
        // ones.
        clearPrinterList();
        CanonPrintDeviceBase.startSearch(getBaseContext(), new PrintCallback() {
            @Override
            public void onStatus(final boolean running) {
                // The running flag is posted to the UI thread, but the posted body is empty, so
                // status changes have no visible effect.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onDeviceReady(final CanonPrintDeviceBase printer) {
                // onDeviceReady may arrive on an SDK thread. Posting to the main-thread handler
                // keeps the list append and the follow-up MSG_ADD_PRINTER message on the main
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PrintJob item = new PrintJob(printer);
                        item.finishText = getString(R.string.u_prepare_finish);
                        item.waitText = getString(R.string.u_prepare_wait);
                        printerList.add(item);
                        Message msg = handler.obtainMessage(PrintHandler.MSG_ADD_PRINTER, item);
                        handler.sendMessage(msg);
                    }
                });
            }
        });
    }
    /**
     * 停止打印搜索
     */
    public void stopPrinterSearch() {
        // Clears the list and stops the search. onDestroy uses this.
        clearPrinterList();
        CanonPrintDeviceBase.stopSearch();
    }

    /**
     * 清空打印机列表
     */
    private void clearPrinterList() {
        printerList.clear();
    }

    /**
     * 更新蓝牙状态
     *
     * @param status 是否已连接
     */
    public void updateBleStatus(final boolean status) {
        // The first phase runs at once on the UI thread and sets the status text, the icon and a
        // green or red colour.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Resources res = getResources();
                tvDeviceStatus.setText(String.format(getString(R.string.home_mate_status),
                        status ? getString(R.string.already_mate) : getString(R.string.not_mate)));
                if (status) {
                    // The bitmap is decoded again from resources on every call rather than cached.
                    Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.u_ble_on);
                    tv_h_ble.setImageBitmap(bmp);
                } else {
                    Bitmap bmp = BitmapFactory.decodeResource(res, R.drawable.u_ble_off);
                    tv_h_ble.setImageBitmap(bmp);
                }

                tvDeviceStatus.setTextColor(status ? 0xff00ff00 : 0xffff0000);
            }
        });

        // The second phase runs 1 s later, posted through a Handler on the calling thread and then
        // moved to the UI thread. It refreshes the device label and, while connected, handles the
        // bind code.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(SpUtils.getString("device_id"))) {
                            if (tvDeviceCode != null) {
                                tvDeviceCode.setText(getString(R.string.u_device_name) + ": " + SpUtils.getString("device_id"));
                            }
                        } else {
                            if (tvDeviceCode != null) {
                                tvDeviceCode.setText(getString(R.string.email_account) + ": " + SpUtils.getString("email"));
                            }
                        }
                        if (MyApp.isBleConnected) {
                            // A bind code of 0 resets UserBindPgpidCode and starts the serial
                            // check. Any other code resets it only when the code is not -1 or no
                            // matching attempt has happened. Example: -1 with hasMateAttempt true
                            // stores nothing.
                            if (MyApp.userBindCode == 0) {
                                SpUtils.putInt("UserBindPgpidCode", 0);
                                checkSerialAndBindDevice();
                            } else if (-1 != MyApp.userBindCode || !MyApp.hasMateAttempt) {
                                SpUtils.putInt("UserBindPgpidCode", 0);
                            }
                        }
                    }
                });

            }
        }, 1000);
    }

    public void reportSerialId() {
        // Sends the stored serialId. Both callbacks are empty, so the result has no effect here.
        ApiClient.getCustomDetail(SpUtils.getString("serialId"), new ApiSubscriber<CustomBean>(this) {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(@NonNull CustomBean loginBean) {
            }
        });
    }
    /**
     * 验证一下序列号是否有效，有效则把设备ID写入蓝牙设备
     */
    public void checkSerialAndBindDevice() {
        ApiClient.getSerialDetail(SpUtils.getString("serialId"), new ApiSubscriber<SysSerialGetBean>(this) {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(@NonNull SysSerialGetBean sysSerialGetBean) {
                if (sysSerialGetBean != null && sysSerialGetBean.getData() != null && sysSerialGetBean.getData().getBussData() != null) {
                    SysSerialGetBean.DataBean.BussDataBean bussData = sysSerialGetBean.getData().getBussData();
                    // The serial is usable only when status is 0 or 1 and writeStatus is 0.
                    // Example: status 2, or status 1 with writeStatus 1, shows the unavailable
                    // toast.
                    if ((bussData.getStatus() != 0 && bussData.getStatus() != 1) || bussData.getWriteStatus() != 0) {
                        //序列号不可用
                        ToastUtils.showShort(R.string.log_dev_id_unavailable);
                    } else {
                        // The message is "STR=10," plus the email, then "#" and a handshake
                        // computed from the email and the stored PID. A ";" terminator is appended
                        // before it is written as UTF-8 bytes.
                        String txt = "STR=" + 10 + "," + SpUtils.getString("email") + "#" + HandshakeCodec.computeHandshake(SpUtils.getString("email"), SpUtils.getString("PID"));
                        // Setting device_id to the email makes updateDeviceCodeText show the theme
                        // colour, since the two now match.
                        SpUtils.putString("device_id", SpUtils.getString("email"));
                        BleConnectionManager.getInstance().writeData((txt + ";").getBytes(Charset.forName("UTF-8")));
                        MyApp.deviceBindPending = false;
                    }
                }

            }
        });
    }
    @Override
    public void onDestroy() {
        // Clears the static reference before stopping the print search and handing off to the
        // superclass.
        MyApp.mainActivity = null;
        stopPrinterSearch();  //销毁时停止打印机搜索
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves the whole task to the background. The event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回
            //让程序在后台运行
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches the user detail, which also triggers the pending-cut upload, and
        // then refreshes the label and the BLE status.
        fetchUserDetail();

        updateDeviceCodeText();


        updateBleStatus(MyApp.isBleConnected);
    }
}
