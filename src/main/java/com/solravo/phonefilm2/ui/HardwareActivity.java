/*
 * Shows a read-only device status screen filled from values saved in SpUtils and from flags on
 * MyApp. initView adds the activity to MainActivity.activityStack and onDestroy removes it, so the
 * title bar's home button can finish every registered screen at once. initData looks up the text
 * views, writes each saved value and colours it by whether the matching MyApp flag says it was
 * received. It then asks BleConnectionManager for fresh device info when BLE is connected.
 */
package com.solravo.phonefilm2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import app.common.core.util.SpUtils;
import app.ble.connection.BleConnectionManager;

import io.reactivex.disposables.Disposable;

@Route(path = "/app/hardware")
public class HardwareActivity extends BaseActivity {

  /**
   * 基类
   */
  private BaseActivity baseActivity;
  @BindView(R.id.title)
  public TitleBarView title;

  private TextView networkStateText;
  private TextView modeText;
  private TextView sversionText;
  private TextView hverText;
  private TextView pgheadText;
  private TextView pidText;
  private TextView faultCodeText;
  private TextView cutTypeText;
  private TextView idStateText;
  private TextView emailText;
  private TextView deviceIdText;

  private String cutTypeValue;
  private Disposable deviceInfoHelper;
  private TextView versionTextView;
  private TextView pidTextView;
  private ProgressBar progressBarOne;
  private ProgressBar progressBarOne1;

  @Override
  public int getLayoutId() {
    return R.layout.activity_hardware;
  }

  @Override
  public void onDestroy() {
    // Keeps the shared stack limited to activities that have not been destroyed.
    MainActivity.activityStack.remove(this);
    super.onDestroy();
  }

  @Override
  @SuppressLint({"DefaultLocale", "SetTextI18n"})
  public void initData() {
    modeText = findViewById(R.id.tv_system_text_0);
    sversionText = findViewById(R.id.tv_system_text_1);
    hverText = findViewById(R.id.tv_system_text_2);
    pidText= findViewById(R.id.tv_system_text_3);
    faultCodeText = findViewById(R.id.tv_system_text_4);
    cutTypeText = findViewById(R.id.tv_system_text_5);
    networkStateText = findViewById(R.id.tv_system_text_6);
    idStateText = findViewById(R.id.tv_system_text_7);
    emailText = findViewById(R.id.tv_system_text_14);
    pgheadText= findViewById(R.id.tv_system_text_15);
    deviceIdText = findViewById(R.id.tv_system_text_16);
    String cutType = SpUtils.getString("cut_type");
    // Text is the app version name, the fixed "(02)-" marker and the saved cut type, as
    // versionName(02)-cutType.
    cutTypeText.setText(com.blankj.utilcode.util.AppUtils.getAppVersionName() + "(02)-" + cutType);
    title.setRightImageResource(R.drawable.back_home);
    title.setRightImageVisibility(View.VISIBLE);
    title.setRightImageClickListener(v -> {
      // finish() does not destroy synchronously, so each activity is removed from the stack later
      // in onDestroy rather than while this loop walks the list.
      for (Activity activity : MainActivity.activityStack) {
        activity.finish();
      }
    });
    String PId = SpUtils.getString("PID");
    pidText.setText(PId);
    modeText.setText(SpUtils.getString("MODE"));
    // Black means MyApp has received this value; red means it has not been received.
    modeText.setTextColor(MyApp.modeReceived? Color.BLACK:Color.RED);
    sversionText.setText(SpUtils.getString("SVER"));
    sversionText.setTextColor(MyApp.softwareVersionReceived? Color.BLACK:Color.RED);
    hverText.setText(SpUtils.getString("HVER"));
    hverText.setTextColor(MyApp.hardwareVersionReceived? Color.BLACK:Color.RED);
    pidText.setText(SpUtils.getString("PID"));
    pidText.setTextColor(MyApp.pidReceived? Color.BLACK:Color.RED);
    faultCodeText.setText(SpUtils.getString("faultCode"));
    faultCodeText.setTextColor(MyApp.faultCodeReceived? Color.BLACK:Color.RED);
    String headerPG = SpUtils.getString("PGHEAD");
    pgheadText.setText(headerPG);
    // Colour comes from the saved text itself, not a flag: any header containing CUTA is shown
    // red.
    pgheadText.setTextColor(headerPG.contains("CUTA")? Color.RED: Color.BLACK);

    if (SpUtils.getBoolean("NET_IS_OK")) {
      networkStateText.setText(getString(R.string.system_text_8));
    } else {
      networkStateText.setText(getString(R.string.system_text_9));
    }
    // The saved count is appended in brackets, e.g. 3 gives "(3)"; zero and negative values both
    // show "(0)".
    int subNum = SpUtils.getInt("cut_sub_num");
    if (subNum > 0) {
      networkStateText.append("(" + subNum + ")");
    } else {
      networkStateText.append("(0)");
    }

    // An abnormal ID is checked first, so it wins over the registered flag when both are set.
    if (SpUtils.getBoolean("ID_abnormal")) {
      idStateText.setText(getString(R.string.main_text_18));
    } else if (SpUtils.getBoolean("ID_REGISTERED")) {
      idStateText.setText(getString(R.string.system_text_10));
    } else {
      idStateText.setText(getString(R.string.system_text_11));
    }
    String deviceId = SpUtils.getString("device_id");
    String email = SpUtils.getString("email");
    deviceIdText.setText(deviceId);
    emailText.setText(email);
    int code = MyApp.deviceIdState;

    // deviceIdState 1 shows black, 0 shows yellow, and any other value, such as -1, shows red.
    if (1 == code) {
      deviceIdText.setTextColor(Color.BLACK);
    }
    else if (0 == code) {
      deviceIdText.setTextColor(Color.YELLOW);
    }
    else {
      deviceIdText.setTextColor(Color.RED);
    }
    stub();

    // Fresh info is only requested over a live BLE connection; the values above are what was saved
    // earlier.
    if (MyApp.isBleConnected) {
      BleConnectionManager.getInstance().queryDeviceInfo();
    }

  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // Registers the activity so the home button on any registered screen can finish it.
    MainActivity.activityStack.add(this);
  }

  private void stub() {
  }
}
