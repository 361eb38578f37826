/*
 * Drives the advanced settings screen: it restores print type, UV type and several feature
 * switches from SpUtils preferences and writes each change back as the user edits. The staff-edit
 * button is guarded by a check against the stored printer password. When no password is stored, it
 * binds a printer serial number through ApiClient, taking it from the saved email or from a serial
 * dialog, and saves the returned password, counters and API addresses. initView registers the
 * activity in MainActivity.activityStack and finds the views that have no binding, initData then
 * fills them from preferences and attaches listeners, and onDestroy removes the activity from the
 * stack.
 */
package com.solravo.phonefilm2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.BindHotPrintBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import app.common.core.http.ApiSubscriber;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import app.net.api.ApiClient;
import app.ui.dialog.ChangePasswordDialog;
import app.ui.dialog.LoginDialog;
import app.ui.dialog.PasswordDialog;
import d.p.b.outline.LayoutModeUtils;
import d.p.b.outline.LoadingDialogManager;

@Route(path = "/app/setting/set_high")
public class SettingHighActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title)
    public TitleBarView title;
    /**
     * 门店员工编辑
     */
    @BindView(R.id.bt_clerk_edit)
    public Button bt_clerk_edit;
    /**
     * 角度扭转开关
     */
    @BindView(R.id.layout_angle)
    public LinearLayout layout_angle;
    /**
     * UV贴膜开关
     */
    @BindView(R.id.layout_uv)
    public LinearLayout layout_uv;
    /**
     * 打印类型选择
     */
    private Spinner printSpinner;
    /**
     * 门店编辑
     */
    @BindView(R.id.rv_clerk)
    public RelativeLayout rvClerk;
    /**
     * uv
     */
    private Spinner uvSpinner;
    /**
     * UV贴膜开关
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch uvFilmSwitch;
    /**
     * 第一次弹框输入序列号
     */
    private LoginDialog serialDialog;
    /**
     * 打开镜像开关
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch mirroringSwitch;
    /**
     * 角度扭转开关
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch angleSwitch;
    /**
     * sw_tool_statistics
     */
    @BindView(R.id.sw_tool_statistics)
    public Switch sw_tool_statistics;
    /**
     * 管理容器
     */
    @BindView(R.id.ll_num_manage)
    public View ll_num_manage;
    /**
     * et_cut_num
     */
    @BindView(R.id.et_cut_num)
    public EditText et_cut_num;
    /**
     * bt_reset
     */
    @BindView(R.id.bt_reset)
    public Button bt_reset;
    /**
     * sw_sort
     */
    @BindView(R.id.sw_sort)
    public Switch sw_sort;
    /**
     * bt_sort
     */
    @BindView(R.id.bt_sort)
    public Button bt_sort;
    /**
     * ET锁开关
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch etLockSwitch;

    private String className = getClass().getSimpleName();

    /**
     * 检查密码弹框
     */
    private PasswordDialog checkPasswordDialog;
    /**
     * ll_mirror and ll_child_lock are hidden in Epson mode by updateLayoutVisibility, along with
     * the angle and UV containers.
     */
    @BindView(R.id.ll_mirror)
    public LinearLayout ll_mirror;
    /**
     * Returns the lazily created password dialog; it is null until verifyPasswordThenOpen first
     * builds it, and only that dialog's own listener calls this.
     */
    private static PasswordDialog getCheckPasswordDialog(SettingHighActivity ac) {
        return ac.checkPasswordDialog;
    }

    @BindView(R.id.ll_child_lock)
    public LinearLayout ll_child_lock;

    /**
     * Only the three buttons registered in initView reach here; any other id falls through without
     * effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_clerk_edit:
                verifyPasswordThenOpen();
                break;
            case R.id.bt_reset:
                showCutNumClearDialog();
                break;
            case R.id.bt_sort:
                navigateTo("/app/setting/interface_sort");
                break;
        }
    }

    /**
     * 绑定打印机序列号
     */
    private void bindHotPrinterSn(String sn) {
        // Shows the shared loading dialog, then asks the server to bind sn; both callbacks dismiss
        // it, so it closes on either a reply or an error.
        LoadingDialogManager.getInstance().show(SettingHighActivity.this, getString(R.string.u_msg_wait));
        ApiClient.getBindHotPrint(sn, new ApiSubscriber<BindHotPrintBean>(SettingHighActivity.this) {
            @Override
            public void onError(ApiException ex) {
                // Errors only print the stack trace; stored printer values stay as they were.
                ex.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(BindHotPrintBean bean) {
                LoadingDialogManager.getInstance().dismiss();
                // A null bean, data or bussData ends the call with the loader dismissed and
                // nothing stored.
                if (bean != null && bean.getData() != null && bean.getData().getBussData() != null) {
                    // State 0 means accepted: the serial, password, total and used counts, the DL
                    // value and the four API addresses are saved. Any other state blanks the same
                    // keys (counts to 0) and shows the server message, so a rejected bind also
                    // forgets a previously saved printer.
                    if (bean.getData().getBussData().getState() == 0) {
                        String password = bean.getData().getBussData().getPwd();
                        int totalCount = bean.getData().getBussData().getTotalCount();
                        int useCount = bean.getData().getBussData().getUseCount();
                        SpUtils.putString("hotPrinterSn", sn);
                        SpUtils.putString("hotPrinterPwd", password);
                        SpUtils.putInt("hotPrinterTotalCount", totalCount);
                        SpUtils.putInt("hotPrinterUseCount", useCount);
                        SpUtils.putString("hotPrinterDL", bean.getData().getBussData().getTtoDL());
                        SpUtils.putString("printApi", bean.getData().getBussData().getPrintApi());
                        SpUtils.putString("proFilmApi", bean.getData().getBussData().getProFilmApi());
                        SpUtils.putString("xtApi", bean.getData().getBussData().getXtApi());
                        SpUtils.putString("xtdzhApi", bean.getData().getBussData().getXtdzhApi());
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
                        ToastUtils.showLong(bean.getData().getBussData().getMsg());
                    }
                }
            }
        });
    }

    /**
     * 绑定打印机密码
     *
     * @param pwd
     */
    private void setHotPrinterPwd(String pwd) {
        // Sends the new password to the server; only on state 0 is it saved locally as
        // hotPrinterPwd and the staff editor opened, otherwise the server message is shown and the
        // stored password kept.
        LoadingDialogManager.getInstance().show(SettingHighActivity.this, getString(R.string.u_msg_wait));
        ApiClient.bindHotPrint(pwd, new ApiSubscriber<BindHotPrintBean>(SettingHighActivity.this) {
            @Override
            public void onError(ApiException ex) {
                ex.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(BindHotPrintBean bean) {
                LoadingDialogManager.getInstance().dismiss();
                if (bean != null && bean.getData() != null && bean.getData().getBussData() != null) {
                    if (bean.getData().getBussData().getState() == 0) {
                        SpUtils.putString("hotPrinterPwd", pwd);
                        navigateTo("/app/EditShopAssistant");
                    } else {
                        ToastUtils.showLong(bean.getData().getBussData().getMsg());
                    }
                }
            }
        });
    }

    /**
     * 工具统计开关
     *
     * @param buttonView
     * @param isChecked
     */
    private void onToolStatisticsToggled(CompoundButton buttonView, boolean isChecked) {
        // The flag is saved first; the count container is shown only while statistics are on.
        SpUtils.putBoolean("IS_tool_statistics", isChecked);
        ll_num_manage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * 版式排序
     *
     * @param buttonView
     * @param isChecked
     */
    private void onLayoutSortToggled(CompoundButton buttonView, boolean isChecked) {
        // The sort button appears only while layout sorting is on.
        SpUtils.putBoolean("IS_layout_sort", isChecked);
        bt_sort.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * 打开设置密码弹框
     *
     * @param ac
     */
    private static void openSetPasswordDialog(SettingHighActivity ac) {
        // These static forwarders let the dialog listeners reach instance methods through an
        // explicit activity reference.
        ac.showSetPasswordDialog();
    }

    /**
     * Created on first use in showSetPasswordDialog and reused afterwards.
     */
    private ChangePasswordDialog setPasswordDialog;

    /**
     * 设置打印密码
     *
     * @param ac
     * @param pwd
     */
    private static void setHotPrinterPwdStatic(SettingHighActivity ac, String pwd) {
        ac.setHotPrinterPwd(pwd);
    }

    /**
     * 绑定打印机
     * @param ac
     * @param sn
     */
    private static void bindHotPrinterSnStatic(SettingHighActivity ac, String sn) {
        ac.bindHotPrinterSn(sn);
    }

    /**
     * 清除切割计数
     * @param dialog
     * @param which
     */
    private void clearCutNum(DialogInterface dialog, int which) {
        // Resets the stored cut counter and shows the u_set_cut_num text filled with 0 at once,
        // without reloading the screen.
        dialog.dismiss();
        SpUtils.putInt("cut_num_statistics", 0);
        et_cut_num.setText(String.format(getString(R.string.u_set_cut_num), 0));
    }

    /**
     * 清除数据提示框
     */
    private void showCutNumClearDialog() {
        String msg = getString(R.string.log_cut_num_clear);
        // Only the confirm button clears the counter; cancel just closes the dialog.
        new CommonDialog.CommonDialogBuilder(this)
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton(getString(R.string.affirm), (dialog, which) ->
                        clearCutNum(dialog, which))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * 打开设置密码弹框
     */
    private void showSetPasswordDialog() {
        // Built once; later calls only show it again, keeping the first listener.
        if (setPasswordDialog == null) {
            setPasswordDialog = new ChangePasswordDialog(this);
            setPasswordDialog.setListener(new ChangePasswordDialog
                    .OnPasswordConfirmListener() {
                @Override
                public void onPasswordConfirmed(String pwd) {
                    setHotPrinterPwdStatic(SettingHighActivity.this, pwd);
                }
            });
        }
        setPasswordDialog.show();
    }

    /**
     * 验证密码显示员工编辑
     */
    private void verifyPasswordThenOpen() {
        // With a stored printer password the user must enter it; with none, the binding flow runs
        // instead and the staff editor is not opened on this tap.
        if (!TextUtils.isEmpty(SpUtils.getString("hotPrinterPwd"))) {
            if (checkPasswordDialog == null) {
                checkPasswordDialog = new PasswordDialog(SettingHighActivity.this);
                checkPasswordDialog.setListener(new PasswordDialog
                        .OnPasswordEnteredListener() {
                    @Override
                    public void onPasswordEntered(String pwdStr) {
                        // The password is read again at entry time, so a value changed after the
                        // dialog was built is still the one compared.
                        String password = SpUtils.getString("hotPrinterPwd");
                        if (password.equals(pwdStr)) {
                            getCheckPasswordDialog(SettingHighActivity.this).dismiss();
                            // The literal 888888 sends the user to set a new password first, and a
                            // successful change then opens the staff editor; any other correct
                            // password opens the editor directly.
                            if (password.equals("888888")) {
                                openSetPasswordDialog(SettingHighActivity.this);
                            } else {
                                navigateTo("/app/EditShopAssistant");
                            }
                        } else {
                            // A wrong password leaves the dialog open and only shows a toast.
                            ToastUtils.showLong(getString(R.string.incorrect_password));
                        }
                    }
                });
            }
            checkPasswordDialog.show();
        } else {
            bindOrShowSerialDialog();
        }
    }

    /**
     * 绑定打印机或显示序列号弹框
     */
    private void bindOrShowSerialDialog() {
        // For serial_type hotPrinter the saved email serves as the serial and is stored before the
        // request, so a rejected bind blanks it again in bindHotPrinterSn.
        if ("hotPrinter".equals(SpUtils.getString("serial_type"))) {
            String email = SpUtils.getString("email");
            SpUtils.putString("hotPrinterSn", email);
            bindHotPrinterSn(email);
        } else {
            // Otherwise the serial dialog appears only when no serial is stored; with a serial but
            // no password, nothing happens.
            if (TextUtils.isEmpty(SpUtils.getString("hotPrinterSn"))) {
                if (serialDialog == null) {
                    serialDialog = new LoginDialog(SettingHighActivity.this);
                    serialDialog.setListener(new LoginDialog
                            .OnSnConfirmListener() {
                        @Override
                        public void onSnConfirmed(String sn) {
                            bindHotPrinterSnStatic(SettingHighActivity.this, sn);
                        }
                    });
                }
                serialDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Balances the add in initView, so the home button stops finishing this screen once it is
        // destroyed.
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    @Override
    public void initData() {
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        // The home button finishes every activity in MainActivity.activityStack, this one
        // included.
        title.setRightImageClickListener(view -> {
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });
        // Epson mode titles the screen with u_ui_epson_setting, any other mode with speed.
        title.setCenterText(getString(LayoutModeUtils.isEpsonMode() ? R.string.u_ui_epson_setting : R.string.speed));

        // Checked state is set before the listener, so restoring does not write the value back.
        mirroringSwitch.setChecked(SpUtils.getBoolean("IS_Mirroring"));
        mirroringSwitch.setOnCheckedChangeListener((compoundButton, b) -> SpUtils.putBoolean("IS_Mirroring", b));

        etLockSwitch.setChecked(SpUtils.getBoolean("START_ET_LOCK"));
        etLockSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->
                SpUtils.putBoolean("START_ET_LOCK", isChecked));

        printSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // view may be null here, so the recoloring is guarded.
                if (view != null) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color_title_text));

                }

                // Hidden by default; only position 0 shows the staff-edit row.
                rvClerk.setVisibility(View.GONE);

                // The stored type reverses the position: 0 saves 3, 1 saves 2, 2 saves 1, and any
                // other position keeps 0; position 0 also starts the printer binding check.
                int posit = 0;

                switch (position) {
                    case 0:
                        posit = 3;
                        rvClerk.setVisibility(View.VISIBLE);
                        bindOrShowSerialDialog();
                        break;
                    case 1:
                        posit = 2;
                        break;
                    case 2:
                        posit = 1;
                        break;
                }
                SpUtils.putInt("Print_Sel_Type", posit);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // With nothing saved the default 2 selects position 1; each stored type maps back to the
        // position that wrote it, for example a saved 3 selects position 0. The listener is
        // already attached, so the restored selection is reported to it too and rewrites the same
        // type.
        int type = SpUtils.getInt("Print_Sel_Type", 2);
        switch (type) {
            case 0:
                printSpinner.setSelection(3);
                rvClerk.setVisibility(View.VISIBLE);
                break;
            case 1:
                printSpinner.setSelection(2);
                break;
            case 2:
                printSpinner.setSelection(1);
                break;
            case 3:
                printSpinner.setSelection(0);
                break;
        }
        uvSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color_title_text));

                }

                // The UV type is stored as the raw position, unlike the print type; the default 0
                // selects the first item.
                SpUtils.putInt("UV_Sel_Type", position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        int uvType = SpUtils.getInt("UV_Sel_Type", 0);
        uvSpinner.setSelection(uvType);

        // The listener is attached before restoring, so setChecked writes the same value back when
        // it changes the state.
        uvFilmSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> SpUtils.putBoolean("IS_UVFlim", isChecked));

        uvFilmSwitch.setChecked(SpUtils.getBoolean("IS_UVFlim"));

        angleSwitch.setChecked(SpUtils.getBoolean("IS_angle"));
        angleSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> SpUtils.putBoolean("IS_angle", isChecked));


        // Attached before setChecked so that a restored true value also shows the count container
        // through onToolStatisticsToggled.
        sw_tool_statistics.setOnCheckedChangeListener((buttonView, isChecked) -> onToolStatisticsToggled(buttonView, isChecked));
        sw_tool_statistics.setChecked(SpUtils.getBoolean("IS_tool_statistics"));

        int cutNum = SpUtils.getInt("cut_num_statistics", 0);
        // A stored count of 5, for example, is shown as the u_set_cut_num text with 5 inserted.
        et_cut_num.setText(String.format(getString(R.string.u_set_cut_num), cutNum));

        // Same ordering as the statistics switch, so a restored true value shows the sort button.
        sw_sort.setOnCheckedChangeListener((buttonView, isChecked) -> onLayoutSortToggled(buttonView, isChecked));
        sw_sort.setChecked(SpUtils.getBoolean("IS_layout_sort"));
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy.
        MainActivity.activityStack.add(this);
        // Views without @BindView are looked up here; initData dereferences them, so it relies on
        // these assignments.
        etLockSwitch = findViewById(R.id.sw_et_lock);
        mirroringSwitch = findViewById(R.id.sw_mirroring);
        angleSwitch = findViewById(R.id.sw_angle);
        uvFilmSwitch = findViewById(R.id.sw_uvflim);
        uvSpinner = findViewById(R.id.select_uv);
        printSpinner = findViewById(R.id.select_print);
        bt_clerk_edit.setOnClickListener(this);
        bt_reset.setOnClickListener(this);
        bt_sort.setOnClickListener(this);

        // The mode-dependent visibility is set once here.
        updateLayoutVisibility();
    }

    /**
     * 按模式显示或隐藏设置项
     */
    private void updateLayoutVisibility() {
        // Epson mode hides the child-lock, mirror, angle and UV containers; any other mode shows
        // all four.
        ll_child_lock.setVisibility(LayoutModeUtils.isEpsonMode() ? View.GONE : View.VISIBLE);
        ll_mirror.setVisibility(LayoutModeUtils.isEpsonMode() ? View.GONE : View.VISIBLE);
        layout_angle.setVisibility(LayoutModeUtils.isEpsonMode() ? View.GONE : View.VISIBLE);
        layout_uv.setVisibility(LayoutModeUtils.isEpsonMode() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_high;
    }
}
