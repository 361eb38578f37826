/*
 * Lets the user redeem a print code, typed in or read from a QR scan, and lists earlier code
 * records. On open, initView starts a request for up to 100 records; the JSON is rebuilt into
 * statsList and handed to the DayStatsAdapter. It also shows a remaining count worked out from two
 * stored integers. Submitting sends the trimmed code for verification and keeps the result in
 * redeemBean. A dialog then offers buttons based on that result's state, and confirming an "n"
 * state sends the code again to activate it. The activity joins MainActivity.activityStack when
 * created and leaves it when destroyed.
 */
package com.solravo.phonefilm2.ui;

import android.annotation.SuppressLint;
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

import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import app.ui.adapter.DayStatsAdapter;
import com.lzy.okgo.OkGo;

import app.net.api.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe 充值
 */

@Route(path = "/app/recharge/print")
public class PrintRechargeActivity extends BaseActivity {

    /**
     * Views from the layout, set by PrintRechargeActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.etCode)
    public EditText etCode;
    @BindView(R.id.cut_total_tip)
    public TextView cut_total_tip;
    @BindView(R.id.cut_total)
    public TextView cut_total;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvScan)
    public ImageView tvScan;

    /**
     * Assigned in initView after loadPrintRecords has started its request; the response callback
     * uses it, so it must exist by the time that callback runs.
     */
    private DayStatsAdapter adapter;
    /**
     * The same list instance is reused on every load: it is cleared, refilled, then passed to the
     * adapter.
     */
    private List<DayStatsBean.DataBean.BussDataBean> statsList = new ArrayList<>();
    /**
     * Result of the last successful verification. Both dialogs and onActivateConfirm read it, so
     * they rely on submitRedeemCode having succeeded first.
     */
    private RedeemCodeBean.DataBean.BussDataBean redeemBean;
    private Map<String, Object> requestParams = new HashMap<>();

    /**
     * Maps one record: "useNum" becomes the count and "code" becomes the date field, so each row
     * shows a code and its use count. Missing keys give 0 and "" through optInt and optString. For
     * example, {"code":"A1","useNum":2} gives date "A1" and count 2. A null object gives null.
     */
    private DayStatsBean.DataBean.BussDataBean parseStatsBean(JSONObject jsonObject) {
        if (jsonObject != null) {
            DayStatsBean.DataBean.BussDataBean bean = new DayStatsBean.DataBean.BussDataBean();
            bean.setCount(jsonObject.optInt("useNum"));
            bean.setDate(jsonObject.optString("code"));
            return bean;
        } else {
            return null;
        }
    }

    /**
     * Builds a scanner setup with light and album buttons, a black title bar and a sound on
     * success, then starts scanning from this activity. The decoded text goes to onScanSuccess.
     */
    private void scanQrCode() {
        // 扫码界面配置
        QrConfig qrConfig = new QrConfig.Builder()
                .setDesText("请将二维码放入扫描框内！")
                .setShowDes(false)
                .setShowLight(true)
                .setShowTitle(true)
                .setShowAlbum(true)
                .setNeedCrop(false)
                .setCornerColor(Color.parseColor("#FFFFFF"))
                .setLineColor(Color.parseColor("#E42E30"))
                .setLineSpeed(3000)
                .setScanType(3)
                .setScanViewType(1)
                .setCustombarcodeformat(13)
                .setPlaySound(true)
                .setDingPath(R.raw.qrcode)
                .setIsOnlyCenter(true)
                .setTitleText(getString(R.string.home_prepaid_scan))
                .setTitleBackgroudColor(ContextCompat.getColor(getContext(), R.color.black))
                .setTitleTextColor(-1)
                .setShowZoom(false)
                .setAutoZoom(true)
                .setScreenOrientation(1)
                .create();
        // The result only fills the input, so the user still has to tap submit to verify the
        // scanned code.
        QrManager.getInstance().init(qrConfig).startScan(this, s -> onScanSuccess(s));
    }

    /**
     * In an Arabic locale the inactive text is used as it is, followed by " : " and without the
     * use count. Other locales format it with redeemBean's useNum. A state of "n", in any case,
     * picks the not-yet-activated suffix; any other state picks the already-activated one.
     */
    @SuppressLint("StringFormatInvalid")
    private void showActivateDialog() {
        String msg;
        if(Locale.getDefault().getLanguage().equals("ar")) {
            msg = getString(R.string.home_prepaid_inactive) + " : " +(redeemBean.getState().equalsIgnoreCase("n")? getString(R.string.home_prepaidactivationed2): getString(R.string.home_prepaidactivationed));
        }else {
            msg = String.format(getString(R.string.home_prepaid_inactive), "" + redeemBean.getUseNum())+ (redeemBean.getState().equalsIgnoreCase("n")? getString(R.string.home_prepaidactivationed2): getString(R.string.home_prepaidactivationed));
        }

        // For state "n" the positive button reads as activation and the negative button cancels.
        // For any other state the positive button reads close, and onActivateConfirm then only
        // dismisses.
        new CommonDialog.CommonDialogBuilder(getContext())
                .setTitle(getString(R.string.home_prepaid_phone_number))
                .setMessage(msg)
                .setPositiveButton(redeemBean.getState().equalsIgnoreCase("n")? getString(R.string.home_prepaidactivation): getString(R.string.home_prepaid_close), (dialog, which) -> onActivateConfirm(dialog, which))
                .setNegativeButton(redeemBean.getState().equalsIgnoreCase("n")? getString(R.string.home_prepaid_cacenl): null, (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Shown after a successful activation, with the same Arabic-locale split as
     * showActivateDialog. The use count comes from the verification result, because activation
     * does not refresh redeemBean.
     */
    @SuppressLint("StringFormatInvalid")
    private void showInactiveDialog() {
        String msg = Locale.getDefault().getLanguage().equals("ar")? getString(R.string.home_prepaid_inactived) :  String.format(getString(R.string.home_prepaid_inactived), "" + redeemBean.getUseNum());
        new CommonDialog.CommonDialogBuilder(getContext())
                .setTitle(getString(R.string.home_prepaid_phone_number))
                .setMessage(msg)
                .setPositiveButton(getString(R.string.home_prepaid_close), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * Only fills the input field; nothing is submitted.
     */
    private void onScanSuccess(String s) {
        Log.e(tag, "onScanSuccess");
        etCode.setText(s);
    }

    /**
     * Dismisses first in every case. Only state "n" goes on to activation, so the close button for
     * other states stops here.
     */
    private void onActivateConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (redeemBean.getState().equalsIgnoreCase("n")) {
            activatePrintCode();
        }
    }

    /**
     * Activation request. An error shows its message in a toast. The input is cleared and the
     * inactive dialog shown only when the response's data reports true for isBussData; any other
     * response does nothing.
     */
    private void activatePrintCode() {
        // The code is read again from etCode, not from redeemBean, so text edited while the dialog
        // was open is what gets sent.
        ApiClient.getImgDown(etCode.getText().toString().trim(), new ApiSubscriber<CustomBean>(this, true) {
            @Override
            public void onError(ApiException ex) {
                ToastUtils.showLong(ex.getMessage());
            }

            @Override
            public void onSuccess(CustomBean bean) {
                if (bean != null && bean.getData() != null && bean.getData().isBussData()) {
                    etCode.setText("");
                    showInactiveDialog();
                }
            }
        });
    }

    /**
     * Verification step, started from onViewClicked once the input is not empty. Errors show their
     * message in a toast.
     */
    private void submitRedeemCode() {
        ApiClient.verifyRedeemCode(etCode.getText().toString().trim(), new ApiSubscriber<RedeemCodeBean>(this) {
            @Override
            public void onError(ApiException ex) {
                ToastUtils.showLong(ex.getMessage());
            }

            @Override
            public void onSuccess(RedeemCodeBean bean) {
                // If the bean, its data or its bussData is null, no dialog appears and redeemBean
                // keeps its earlier value.
                if (bean != null && bean.getData() != null && bean.getData().getBussData() != null) {
                    redeemBean = bean.getData().getBussData();
                    showActivateDialog();
                }
            }
        });
    }

    /**
     * Asks for page 1 with a page size of 100, so at most 100 records are shown; initView turns
     * off refresh and load-more, so no further pages are requested.
     */
    private void loadPrintRecords() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 100);

            // The request is tagged with this activity and carries the stored sessionId as a
            // header.
            OkGo.<String>post("https://service.example/api/redeemPrintCode/find_page")
                    .tag(this)
                    .headers("sessionId", SpUtils.getString("sessionId"))
                    .upJson(jsonObject)
                    .execute(new com.lzy.okgo.callback.StringCallback() {
                        @Override
                        public void onError(Response<String> response) {
                            // A failure changes nothing, and the list keeps what it showed before.
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            if (TextUtils.isEmpty(body)) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                String status = jsonObject.optString("status");
                                // Only a status of exactly "success" updates the list; any other
                                // status leaves it as it was.
                                if (!TextUtils.isEmpty(status) && status.equals("success")) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    JSONArray bussData = data.optJSONArray("bussData");

                                    // The list is cleared before refilling, so a success with an
                                    // empty or absent bussData empties it.
                                    statsList.clear();
                                    if (bussData != null && bussData.length() > 0) {
                                        for (int i = 0; i < bussData.length(); i++) {
                                            JSONObject opt = bussData.getJSONObject(i);
                                            DayStatsBean.DataBean.BussDataBean bussDataBean = parseStatsBean(opt);
                                            statsList.add(bussDataBean);
                                        }
                                    }

                                    // Hands over the same statsList instance and then forces a
                                    // full redraw.
                                    adapter.setNewData(statsList);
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

    @Override
    public void onDestroy() {
        // Leaves the shared stack that initData joined, so the home button on other screens no
        // longer tries to finish this activity.
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_recharge;
    }

    @Override
    public void initView() {
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        // The home button finishes every activity in MainActivity.activityStack, this one
        // included.
        title.setRightImageClickListener(v -> {
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });
        loadPrintRecords();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        this.adapter = new DayStatsAdapter();
        recyclerView.setAdapter(adapter);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        // The header row reuses the record row layout with column titles. It is inflated against
        // the list's parent for layout parameters but not attached there; the adapter shows it.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_day_month, (ViewGroup) recyclerView.getParent(), false);
        TextView tvIncise = header.findViewById(R.id.tv_incise);
        TextView tvNumber = header.findViewById(R.id.tv_number);
        tvIncise.setText(getString(R.string.u_record_no));
        tvNumber.setText(getString(R.string.u_record_num));
        adapter.addHeaderView(header);
        // The scan button is made visible only when the stored "QRCODE" flag is true; otherwise it
        // keeps the layout's own visibility.
        boolean isScan = SpUtils.getBoolean("QRCODE");
        if (isScan) {
            tvScan.setVisibility(View.VISIBLE);
        }
        cut_total_tip.setText(getString(R.string.av_device_print)  + getString(R.string.time));
        // Remaining count is print_total_num minus print_balance_num, for example 50 − 12 = 38. No
        // lower bound is applied.
        int useNum = SpUtils.getInt("print_balance_num");
        int totalNum =SpUtils.getInt("print_total_num") - useNum;
        cut_total.setText(totalNum+"");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Pairs with the removal in onDestroy.
        MainActivity.activityStack.add(this);
    }

    /**
     * Both views are routed here by the binding class. For tvChange, empty input after trimming
     * shows a prompt toast and stops; otherwise the code is verified.
     */
    @OnClick({R.id.tvScan, R.id.tvChange})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tvChange) {
            if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
                ToastUtils.showLong(getString(R.string.home_prepaid_activation_code));
                return;
            }
            submitRedeemCode();
        } else if (i == R.id.tvScan) {
            scanQrCode();
        }
    }
}
