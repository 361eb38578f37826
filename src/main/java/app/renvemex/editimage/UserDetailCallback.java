/*
 * Handles the user detail API reply. When business data is present, it copies the agent class name
 * and print permission into MyApp, saves ids and print and cut counters to shared preferences,
 * then finishes the activity or refreshes the shown print balance, as shouldFinish selects. On
 * error it only refreshes the balance.
 */
package app.renvemex.editimage;

import android.annotation.SuppressLint;

import com.solravo.phonefilm_devia.MyApp;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;
import com.solravo.phonefilm_devia.net.bean.UserDetailBean;
import com.zh.common.exception.ApiException;

import common.net.ApiCallback;
import common.net.view.ApiRequestView;
import app.common.core.util.SpUtils;

public class UserDetailCallback extends ApiCallback<UserDetailBean> {
    public final EditImageActivity activity;
    public final boolean shouldFinish;
    public UserDetailCallback(EditImageActivity activity, ApiRequestView apiRequestView, boolean shouldFinish) {
        super(apiRequestView);
        this.activity = activity;
        this.shouldFinish = shouldFinish;
    }

    @Override
    public void onError(ApiException ex) {
        EditImageActivity.callRefreshPrintBalance(activity);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(UserDetailBean bean) {
        // If the reply, its data or the business data is null, the whole step is skipped. The
        // activity then neither finishes nor refreshes its balance.
        if (bean != null && bean.getData() != null && bean.getData().getBussData() != null) {
            UserDetailBean.DataBean.BussDataBean bussData = bean.getData().getBussData();
            MyApp.agentClassName = bean.getData().getBussData().getAgentClassName();
            SpUtils.putString("agentId", bussData.getAgentId());
            SpUtils.putString("serialId", bussData.getSerialId());
            SpUtils.putString("print_balance_num", bussData.getPrintBalanceCount());
            SpUtils.putString("print_total_num", bussData.getPrintTotalCount());
            // The used cut count is derived: for example, useCount 50 and mayUseCount 30 store 20
            // here, and 30 goes under cut_total_num.
            SpUtils.putString("cut_all_num", bussData.getUseCount() - bussData.getMayUseCount());
            SpUtils.putString("cut_total_num", bussData.getMayUseCount());
            MyApp.printEnabled = bussData.getPrintEnabled();
            if (shouldFinish) {
                // The finish goes through runOnUiThread, so it happens on the main thread
                // whichever thread delivers this callback.
                activity.runOnUiThread(new FinishActivityTask(this));
            } else {
                EditImageActivity.callRefreshPrintBalance(activity);
            }
        }
    }
}
