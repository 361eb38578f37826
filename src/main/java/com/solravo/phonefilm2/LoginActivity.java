/*
 * Logs the shop in by serial number. A tap on the button reads the field and sends it through
 * ApiClient.login; on success the session and account fields of the answer are copied into
 * SpUtils, the login flag is set and the splash screen opens, closing this one.
 */
package com.solravo.phonefilm2;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.config.UserBean;

import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.config.AppConstants;
import app.net.api.ApiClient;

/**
 * Log in with the shop's serial number (user/code_login); the session and account it answers
 * with are stored for the other screens, then the splash opens.
 */
@Route(path = AppConstants.LOGIN_PATH)
public class LoginActivity extends BaseActivity {

    private EditText etSerialNum;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        etSerialNum = findViewById(R.id.etSerialNum);
        findViewById(R.id.btLogin).setOnClickListener(v -> login());
    }

    private void login() {
        // Not trimmed, so only a truly empty field is stopped here; spaces are sent as typed.
        String serialNum = etSerialNum.getText().toString();
        if (TextUtils.isEmpty(serialNum)) {
            ToastUtils.showShort(R.string.login_input_serial_num);
            return;
        }
        ApiClient.login(serialNum, new ApiSubscriber<UserBean>(this, true) {
            @Override
            public void onError(ApiException e) {
                // Shows the error text as a toast; the field keeps its text for another try.
                ToastUtils.showShort(e.getMessage());
            }

            @Override
            public void onSuccess(UserBean bean) {
                // An answer without business data ends silently: nothing is stored and the screen
                // stays.
                if (bean == null || bean.getData() == null || bean.getData().getBussData() == null) {
                    return;
                }
                UserBean.DataBean.BussDataBean data = bean.getData().getBussData();
                SpUtils.putString(AppConstants.SESSION_ID, data.getSessionId());
                SpUtils.putString(AppConstants.USER_ID, data.getUserId());
                SpUtils.putString(AppConstants.EMAIL, data.getEmail());
                SpUtils.putString(AppConstants.AGENT_ID, data.getAgentId());
                SpUtils.putString(AppConstants.SERIAL_ID, data.getSerialId());
                // These two are stored under literal keys rather than AppConstants, so readers
                // must use the same strings.
                SpUtils.putString("serial_type", data.getSerialType());
                SpUtils.putString("cut_type", data.getCutType());
                // The flag is written after all account fields, so it is set only once they are
                // stored.
                SpUtils.putBoolean(AppConstants.IS_LOGIN, true);
                navigateTo(AppConstants.SPLASH_PATH);
                // Finishing after navigation keeps the back key from returning to login.
                finish();
            }
        });
    }
}
