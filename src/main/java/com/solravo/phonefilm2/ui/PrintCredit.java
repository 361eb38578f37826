/*
 * Keeps the print balance consistent across print screens: check decides whether a print may
 * start, and deduct records it afterwards. Deductions that could not reach the server are kept as
 * pending keys under the device. Those keys count against the stored balance until a later deduct
 * sends them, so remaining works offline. Every path of deduct ends in returnToModel.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.base.CustomBean;
import com.zh.common.exception.ApiException;

import app.common.base.util.DateUtils;
import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import common.ui.dialog.util.DialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo-print balance as EpsonPrintActivity keeps it, for the Canon, UV and PC screens: the
 * server balance "print_balance_num" minus the deductions still pending under
 * deviceId + "print_off_num" (';'-separated keys), checked only when MyApp.printEnabled is set.
 */
final class PrintCredit {

    private PrintCredit() {
    }

    static int remaining(String deviceId) {
        String pending = SpUtils.getString(deviceId + "print_off_num");
        // Pending keys are ';'-separated; e.g. a balance of 5 with "a;b" pending leaves 3. The
        // result can go below 0.
        int count = pending == null || pending.isEmpty() ? 0 : pending.split(";").length;
        return SpUtils.getInt("print_balance_num") - count;
    }

    /** The balance line shown on the print screens, clamped at 0. */
    static String balanceText(Activity activity, String deviceId) {
        return activity.getString(R.string.print_balance_num) + Math.max(0, remaining(deviceId));
    }

    /** True when printing may go ahead; otherwise offers PrintRechargeActivity. */
    static boolean check(Activity activity, String deviceId) {
        // When printing is not enabled, the balance is ignored; otherwise, exactly 0 remaining
        // already blocks.
        if (!MyApp.printEnabled || remaining(deviceId) > 0) {
            return true;
        }
        AlertDialog alert = new AlertDialog.Builder(activity)
                .setMessage(R.string.home_print_over)
                .setCancelable(false)
                .setPositiveButton(R.string.affirm, (dialog, id) -> {
                    dialog.cancel();
                    // The recharge screen opens only through the confirm button; cancel just
                    // closes the dialog.
                    activity.startActivity(new Intent(activity, PrintRechargeActivity.class));
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.cancel())
                .create();
        alert.show();
        DialogUtils.setupWindow(alert);
        return false;
    }

    /**
     * After a finished print: deducts one print on the server (with the pending ones), keeping the
     * key pending if that fails, then refreshes the balance and returns to the model detail.
     */
    static void deduct(Activity activity, String deviceId, int tempId) {
        if (!MyApp.printEnabled) {
            returnToModel(activity);
            return;
        }
        // The key is deviceId_tempId_time with 14 time digits; the part after the last '_' becomes
        // dt.
        String keyId = deviceId + "_" + tempId + "_" + DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
        List<String> details = new ArrayList<>();
        try {
            details.add(detail(keyId, "" + tempId, keyId.substring(keyId.lastIndexOf('_') + 1)));
            String pending = SpUtils.getString(deviceId + "print_off_num");
            if (pending != null && !pending.isEmpty()) {
                for (String key : pending.split(";")) {
                    // A pending key splits into exactly three parts only when deviceId contains no
                    // '_'; any other key is not added to the request.
                    String[] vals = key.split("_");
                    if (3 == vals.length) {
                        details.add(detail(key, vals[1], vals[2]));
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error, the list that is sent holds only the details built so far.
            e.printStackTrace();
        }
        // List.toString joins the JSON object strings as [a, b], which reads as a JSON array.
        ApiClient.submitDetails(details.toString(), new ApiSubscriber<CustomBean>(activity) {
            @Override
            public void onError(ApiException e) {
                String now = SpUtils.getString(deviceId + "print_off_num");
                // Only the new key is appended, since the pending keys sent with it are still
                // stored from before.
                SpUtils.putString(deviceId + "print_off_num", now == null || now.isEmpty() ? keyId : now + ";" + keyId);
                returnToModel(activity);
            }

            @Override
            public void onSuccess(CustomBean result) {
                // Success covers every key sent, so the whole pending list is cleared.
                SpUtils.putString(deviceId + "print_off_num", "");
                ApiClient.getUserDetail(new ApiSubscriber<UserDetailBean>(activity) {
                    @Override
                    public void onError(ApiException e) {
                        // A failed refresh still leaves the screen; the stored balance is then the
                        // old one, with nothing pending.
                        returnToModel(activity);
                    }

                    @Override
                    public void onSuccess(UserDetailBean bean) {
                        if (bean != null && bean.getData() != null && bean.getData().getBussData() != null) {
                            // Server counts replace the stored ones, and printEnabled may change
                            // what check does next time.
                            SpUtils.putInt("print_balance_num", bean.getData().getBussData().getPrintBalanceCount());
                            SpUtils.putInt("print_total_num", bean.getData().getBussData().getPrintTotalCount());
                            MyApp.printEnabled = bean.getData().getBussData().getPrintEnabled();
                        }
                        returnToModel(activity);
                    }
                });
            }
        });
    }

    private static String detail(String keyId, String productId, String dt) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("keyId", keyId);
        object.put("productId", productId);
        object.put("dt", dt);
        return object.toString();
    }

    /** As EpsonPrintActivity after a print: back to the model detail if it is open, else close. */
    static void returnToModel(Activity activity) {
        if (ActivityUtils.isActivityExistsInStack(DeviceDetailActivity.class)) {
            // false keeps DeviceDetailActivity open and finishes the screens above it.
            ActivityUtils.finishToActivity(DeviceDetailActivity.class, false);
        } else {
            activity.finish();
        }
    }
}
