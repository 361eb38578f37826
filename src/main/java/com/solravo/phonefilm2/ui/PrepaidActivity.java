/*
 * Lets the user type or scan a prepaid code, then either redeem it on the server or send it to the
 * Bluetooth device as a raw command. initData fills the remaining-count and validity header from
 * SpUtils preferences and fetches the redeemed-code history into a DayStatsAdapter. Redeeming runs
 * redeemCode, then showActivationDialog, then onActivateConfirmed, then activateCode, then
 * showInactivedDialog. The first step stores selectedBean and the later steps read it. The
 * activity adds itself to MainActivity.activityStack in initView and removes itself in onDestroy,
 * so the title bar's home button can finish every stacked screen.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bertsir.zbar.QrManager;

import cn.bertsir.zbar.QrConfig;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.DayStatsBean;
import com.solravo.phonefilm2.net.bean.RedeemCodeBean;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zh.common.base.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import app.common.base.util.DateUtils;
import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import app.ui.adapter.DayStatsAdapter;
import com.lzy.okgo.OkGo;

import app.net.api.ApiClient;
import app.ble.connection.BleConnectionManager;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so other screens open it by route string instead of by
 * class.
 */
@Route(path = "/app/prepaid")
public class PrepaidActivity extends BaseActivity {

    @BindView(R.id.etCode)
    public EditText etCode;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.cut_total)
    public TextView cut_total;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tvScan)
    public ImageView tvScan;
    @BindView(R.id.title)
    public TitleBarView title;

    private Map<String, Object> params = new HashMap<>();
    private DayStatsAdapter adapter;


    /**
     * Details of the last code that redeemCode returned. showActivationDialog, showInactivedDialog
     * and onActivateConfirmed all dereference it, so they may only run after a successful redeem
     * has set it.
     */
    private RedeemCodeBean.DataBean.BussDataBean selectedBean;
    /**
     * Backing list for the history adapter. A successful loadRecords response clears and refills
     * it, then hands it to the adapter.
     */
    private List<DayStatsBean.DataBean.BussDataBean> records = new ArrayList<>();

    /**
     * Maps one history JSON item onto the adapter's row bean. The count column gets useNum and the
     * date column gets the code string; optInt and optString give 0 and an empty string when a key
     * is missing. A null input returns null.
     */
    private DayStatsBean.DataBean.BussDataBean toBussBean(JSONObject bean){

        if (bean != null) {
            DayStatsBean.DataBean.BussDataBean bussDataBean = new DayStatsBean.DataBean.BussDataBean();

            bussDataBean.setCount(bean.optInt("useNum"));
            bussDataBean.setDate(bean.optString("code"));
            return bussDataBean;

        }

        return null;

    }
    @Override
    public void initData() {
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        // The home icon finishes every activity in the shared stack, this one included, returning
        // the user to whatever lies below them.
        title.setRightImageClickListener(view -> {
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });
        // The request is asynchronous and its success callback uses adapter, which is only
        // assigned a few lines below.
        this.loadRecords();



        // Pull-to-refresh and load-more are both off, so the list shows one fetch of at most 100
        // entries.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        adapter = new DayStatsAdapter();
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The header reuses the row layout as column titles. Passing the parent with attachToRoot
        // false gives the view proper layout params without adding it to the parent.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_day_month, (ViewGroup) recyclerView.getParent(), false);
        TextView tv_incise = (TextView) header.findViewById(R.id.tv_incise);
        TextView tv_number = (TextView) header.findViewById(R.id.tv_number);
        tv_incise.setText(getString(R.string.u_record_no));
        tv_number.setText(getString(R.string.u_record_num));
        adapter.addHeaderView(header);

        // The scan icon becomes visible only when the QRCODE preference is true; otherwise it
        // keeps its layout default.
        if (SpUtils.getBoolean("QRCODE")) {
            tvScan.setVisibility(View.VISIBLE);
        }

        // A cut_type of "0" marks a time-limited plan: the label shows "yyyy-MM-dd:yyyy-MM-dd"
        // after the validity prefix, and the total comes from cutTotalNum. Any other value,
        // including a missing one, reads cut_all_num instead.
        boolean isTime = "0".equals(SpUtils.getString("cut_type"));
        int total = 0;
        if (isTime) {
            long cutStartTime = SpUtils.getLong("cut_start_time");//开始时间
            long cutEndTime = SpUtils.getLong("cut_end_time");
            tv_time.setText(getResources().getText(R.string.u_prpaid_indate) + DateUtils.millisToString(cutStartTime, "yyyy-MM-dd") + ":" + DateUtils.millisToString(cutEndTime, "yyyy-MM-dd"));
            total = SpUtils.getInt("cutTotalNum");
        } else {
            total = SpUtils.getInt("cut_all_num");
        }

        // Negative stored counts are shown as zero; for example, -3 displays "0".
        if (total < 0) {
            total = 0;
        }
        cut_total.setText(total + "");
    }

    /**
     * Builds the redeem result dialog. A cut_type of "1" uses the home_prepaid_inactive text and
     * any other value uses the _monthly variant, both formatted with useNum. The suffix, the
     * button labels and the positive action depend on whether state equals "n", ignoring case. For
     * "n" the positive button activates and the negative one cancels; for other states the
     * positive button only closes and null is passed as the negative label.
     */
    private void showActivationDialog() {
       String lang =  Locale.getDefault().getLanguage();
        String codeType = SpUtils.getString("cut_type");
        String message = "";
        if (!"1".equals(codeType)) {
            message = String.format(getString(R.string.home_prepaid_inactive_monthly),
                    selectedBean.getUseNum() + "")
                    + (selectedBean.getState().equalsIgnoreCase("n") ? getString(R.string.home_prepaidactivationed2) : getString(R.string.home_prepaidactivationed));
        } else {
            message = String.format(getString(R.string.home_prepaid_inactive), selectedBean.getUseNum() + "")
                    + (selectedBean.getState().equalsIgnoreCase("n") ? getString(R.string.home_prepaidactivationed2) : getString(R.string.home_prepaidactivationed));
        }
        new CommonDialog.CommonDialogBuilder(getContext())
                .setTitle(getString(R.string.home_prepaid_phone_number))

                .setMessage(message)

                .setPositiveButton(selectedBean.getState().equalsIgnoreCase("n") ? getString(R.string.home_prepaidactivation) : getString(R.string.home_prepaid_close),
                        (dialogInterface, i) -> onActivateConfirmed(dialogInterface, i))
                .setNegativeButton(selectedBean.getState().equalsIgnoreCase("n") ? getString(R.string.home_prepaid_cacenl) : null,
                        (dialogInterface, i) -> dialogInterface.dismiss())
                .create().show();


    }

    /**
     * Shown after a successful activation. It picks its text by cut_type the same way as the
     * activation dialog and offers a single close button.
     */
    private void showInactivedDialog() {
       String lang =  Locale.getDefault().getLanguage();
        String codeType = SpUtils.getString("cut_type");
        String message = "";

        if (!"1".equals(codeType)) {
            message = String.format(getString(R.string.home_prepaid_inactived_monthly), selectedBean.getUseNum() + "");

        } else {
            message =String.format(getString(R.string.home_prepaid_inactived), selectedBean.getUseNum() + "");
        }
        new CommonDialog.CommonDialogBuilder(getContext())
                .setTitle(getString(R.string.home_prepaid_phone_number))
                .setMessage(message)
                .setPositiveButton(getString(R.string.home_prepaid_close),
                        (dialogInterface, i) -> dialogInterface.dismiss())
                .create().show();

    }


    /**
     * Reads etCode again, so the field must still hold the redeemed code when the user confirms.
     * On success it clears the input and shows the confirmation only when the response's
     * isBussData is true. Errors surface as a long toast.
     */
    private void activateCode() {
        ApiClient.queryCode(etCode.getText().toString().trim(), new ApiSubscriber<CustomBean>(this, true) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showLong(e.getMessage());
            }

            @Override
            public void onSuccess(CustomBean data) {
                if (data != null && data.getData() != null) {
                    if (data.getData().isBussData()) {
                        etCode.setText("");
                        showInactivedDialog();
                    }

                }
            }
        });


    }



    /**
     * The dialog is dismissed first. Activation runs only for state "n"; for any other state the
     * positive button just closes the dialog.
     */
    private void onActivateConfirmed(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        if (selectedBean.getState().equalsIgnoreCase("n"))
            activateCode();


    }



    /**
     * Without a network connection it shows a toast and returns before any request. A success
     * response with missing data or bussData is ignored silently; otherwise it stores selectedBean
     * before opening the dialog that reads it.
     */
    private void redeemCode() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showLong(getString(R.string.no_network));
            return;
        }
        ApiClient.redeemCode(etCode.getText().toString().trim(), new ApiSubscriber<RedeemCodeBean>(this) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showLong(e.getMessage());
            }

            @Override
            public void onSuccess(RedeemCodeBean data) {
                if (data != null && data.getData() != null && data.getData().getBussData() != null) {
                    selectedBean = data.getData().getBussData();
                    showActivationDialog();
                }
            }
        });


    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Adding itself here is what lets the home button in initData finish this screen.
        MainActivity.activityStack.add(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_prepaid;
    }


    @OnClick({R.id.tvScan, R.id.tvChange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvScan:
                startScan();
                break;
            case R.id.tvChange:
                // 如果输入激活码不合规则，则作为蓝牙指令处理
                final String code = etCode.getText().toString().trim();
                // Empty input shows the prompt toast and leaves the switch, so no request or
                // Bluetooth write happens.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showLong(getString(R.string.home_prepaid_activation_code));
                    break;
                }
                // Input is sent as a Bluetooth command when it contains "BD:" or "STR=", starts
                // with ';', or is shorter than 10 characters. For example, "STR=5" is written as
                // "STR=5;". Anything else is redeemed as a code. The empty check above guarantees
                // substring(0, 1) has a character to read.
                if (code.contains("BD:") || code.contains("STR=")
                        || code.substring(0, 1).equals(";")
                        || code.length() < 10) {
                    // The write runs on a new thread rather than the UI thread, and a ';'
                    // terminator is appended to the command.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            BleConnectionManager.getInstance().writeData((code + ";")
                                    .getBytes());
                            ToastUtils.showLong(getString(R.string
                                    .set_text_20));
                        }
                    }.start();

                } else {
                    redeemCode();
                }

                break;
        }
    }

    /**
     * Posts {"pageIndex":1,"pageSize":100} with the stored sessionId header, tagged with this
     * activity. Only a body whose status is "success" changes the list. An empty body, any other
     * status, a parse error or a network error leaves the current rows untouched.
     */
    private void loadRecords() {
        try {

            JSONObject parms = new JSONObject();
            parms.put("pageIndex", 1);
            parms.put("pageSize", 100);

            OkGo.<String>post("https://redeem.service.example/api/redeemCode/find_page").tag(this)
                    .headers("sessionId", SpUtils.getString("sessionId"))
                    .upJson(parms)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();

                            if (TextUtils.isEmpty(body)) {
                                return;
                            }
                            try {
                                JSONObject orgBean = new JSONObject(body);
                                String status = orgBean.optString("status");

                                if (!TextUtils.isEmpty(status) && status.equals("success")) {
                                    JSONObject bussData = orgBean.optJSONObject("data");
                                    JSONArray jsonArray = bussData != null ? bussData.optJSONArray("bussData") : null;

                                    // Clearing before refilling keeps repeated loads from
                                    // duplicating rows. A success response without a bussData
                                    // array leaves the list empty.
                                    PrepaidActivity.this.records.clear();
                                    if (jsonArray != null && jsonArray.length() > 0){
                                        for (int i = 0; i < jsonArray.length(); i++){
                                            JSONObject itemObj = jsonArray.getJSONObject(i);
                                            DayStatsBean.DataBean.BussDataBean item = PrepaidActivity.this.toBussBean(itemObj);
                                            PrepaidActivity.this.records.add(item);

                                        }

                                    }
                                    // Passes the same records instance each time;
                                    // notifyDataSetChanged then redraws the rows.
                                    adapter.setNewData(records);
                                    adapter.notifyDataSetChanged();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });



        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds a scanner configuration with fixed options and the localized title. The result only
     * fills the input field, so the user still has to tap tvChange to redeem or send it.
     */
    private void startScan() {
        QrConfig options = new QrConfig.Builder().setDesText("\u8bf7\u5c06\u4e8c\u7ef4\u7801\u653e\u5165\u626b\u63cf\u6846\u5185\uff01").setShowDes(false).setShowLight(true).setShowTitle(true).setShowAlbum(true).setNeedCrop(false).setCornerColor(Color.parseColor("#FFFFFF")).setLineColor(Color.parseColor("#E42E30"))
                .setLineSpeed(3000).setScanType(3).setScanViewType(1).setCustombarcodeformat(13).setPlaySound(true).setDingPath(R.raw.qrcode).setIsOnlyCenter(true).setTitleText(getString(R.string.home_prepaid_scan))
                .setTitleBackgroudColor(ContextCompat.getColor(getContext(), R.color.black)).setTitleTextColor(Color.WHITE).setShowZoom(false).setAutoZoom(true).setScreenOrientation(1).create();

        QrManager.getInstance().init(options).startScan(this, result -> {
            showScanResult(result);
        });
    }

    private void showScanResult(String result) {
        Log.e(tag, "onScanSuccess: " + result);
        etCode.setText(result);
    }

    @Override
    public void onDestroy() {
        // Removing the activity before super.onDestroy keeps a destroyed activity out of the stack
        // the home button walks.
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }
}
