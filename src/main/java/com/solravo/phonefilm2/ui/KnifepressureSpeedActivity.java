/*
 * Shows a settings screen with two level selectors (Y and T), each drawn as a row of four buttons
 * that are blue up to the current level and black after it, plus switches for key lock, material
 * management and brightness. A level change goes to the device over BLE in one of two ways. Below
 * hardware version 9 it is sent as a text command through HandshakeCodec and the screen updates at
 * once. From version 9 it is sent as bytes from HandshakeCodec's builders through
 * BleConnectionManager. Device replies arrive as sticky CommandEvents on the main thread, and
 * status strings are parsed on a background task that stores yLevel/tLevel and posts an icon
 * refresh. initView must run before initData because it finds the switches and registers with
 * EventBus, and onDestroy unregisters.
 */
package com.solravo.phonefilm2.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import app.common.core.util.SpUtils;
import d.p.b.outline.CommandEvent;
import app.film.core.device.PrinterConnectHelper;
import d.p.b.outline.HandshakeCodec;
import app.ble.connection.BleConnectionManager;

import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/setting/speed")
public class KnifepressureSpeedActivity extends BaseActivity implements View.OnClickListener {

    private String tag = getClass().getSimpleName();
    @BindView(R.id.title)
    public TitleBarView title;
    /**
     * The switches and level buttons are found by id in initView rather than filled by the binding
     * class.
     */
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch switchForbid;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch switchMaterial;
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch switchBrightness;
    private View brightnessView;

    private int maxWidth;
    private Button ivFreq1, ivFreq2, ivFreq3, ivFreq4;
    private Button ivVolume1, ivVolume2, ivVolume3, ivVolume4;
    private Button ibYAdd, ibYRemove, ibTAdd, ibTRemove;

    /**
     * Levels shown by the two icon rows. The buttons keep them within 1–4, but parseStatusData
     * stores whatever number it parses.
     */
    private int yLevel = 1;
    private int tLevel = 1;
    @BindView(R.id.ll_speed)
    public LinearLayout ll_speed;
    @BindView(R.id.ll_blade_force)
    public LinearLayout ll_blade_force;
    @BindView(R.id.ll_auto)
    public LinearLayout ll_auto;
    @BindView(R.id.bt_test)
    public Button bt_test;

    @BindView(R.id.bt_material)
    public Button bt_material;
    /*物料管理*/
    @BindView(R.id.ll_material_manage)
    public LinearLayout llMaterial;


    /**
     * Fills a row left to right: for y = 3 the first three volume buttons get ic_album_blue and
     * the fourth ic_album_black. The frequency row follows t the same way, and t = 5 looks like 4.
     * A value with no case leaves that row as it was.
     */
    private void updateLevelIcons(int y, int t) {
        switch (y) {
            case 1:
                setButtonBackground(ivVolume1, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivVolume2, "ic_album_black", R.drawable.ic_album_black);
                setButtonBackground(ivVolume3, "ic_album_black", R.drawable.ic_album_black);
                setButtonBackground(ivVolume4, "ic_album_black", R.drawable.ic_album_black);
                break;

            case 2:
                setButtonBackground(ivVolume1, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivVolume2, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivVolume3, "ic_album_black", R.drawable.ic_album_black);
                setButtonBackground(ivVolume4, "ic_album_black", R.drawable.ic_album_black);
                break;

            case 3:
                setButtonBackground(ivVolume1, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivVolume2, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivVolume3, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivVolume4, "ic_album_black", R.drawable.ic_album_black);
                break;

            case 4:
                setButtonBackground(ivVolume1, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivVolume2, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivVolume3, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivVolume4, "ic_album_blue", R.drawable.ic_album_blue);
                break;
        }

        switch (t) {
            case 1:
                setButtonBackground(ivFreq1, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq2, "ic_album_black", R.drawable.ic_album_black);
                setButtonBackground(ivFreq3, "ic_album_black", R.drawable.ic_album_black);
                setButtonBackground(ivFreq4, "ic_album_black", R.drawable.ic_album_black);
                break;

            case 2:
                setButtonBackground(ivFreq1, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq2, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq3, "ic_album_black", R.drawable.ic_album_black);
                setButtonBackground(ivFreq4, "ic_album_black", R.drawable.ic_album_black);
                break;

            case 3:
                setButtonBackground(ivFreq1, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq2, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq3, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq4, "ic_album_black", R.drawable.ic_album_black);
                break;

            case 4:
                setButtonBackground(ivFreq1, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq2, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq3, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq4, "ic_album_blue", R.drawable.ic_album_blue);
                break;

            case 5:
                setButtonBackground(ivFreq1, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq2, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq3, "ic_album_blue", R.drawable.ic_album_blue);
                setButtonBackground(ivFreq4, "ic_album_blue", R.drawable.ic_album_blue);
                break;
        }
    }

    /**
     * Starts at 9.0 so the byte protocol is used unless initData parses a stored HVER below 9.
     */
    private double hardwareVersion = 9.0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_test:
                // Runs on AsyncTask's serial background executor so the BLE write stays off the
                // main thread.
                AsyncTask.execute(() -> BleConnectionManager.getInstance().writeData(";BD:100,100;".getBytes(Charset.forName("UTF-8"))));
                break;
            case R.id.bt_material:
                navigateTo("/app/editMaterialSize");
                break;
            case R.id.ib_t_add:
                // Stepping stops at 4 here and at 1 in ib_t_remove, which keeps tLevel within 1–4.
                if (tLevel < 4) {
                    int updateNum = tLevel + 1;
                    // On the legacy path a level is sent as 30 + 15·(level−1), so going from 2 to
                    // 3 sends "60", and tLevel is set at once. From version 9 only the builder's
                    // bytes go out, and tLevel changes only when a status reply is parsed.
                    if (hardwareVersion < 9) {
                        int value = (updateNum - 1) * 15 + 30; // only used in legacy path
                        AsyncTask.execute(() -> HandshakeCodec.sendTLevelCommand(value + ""));
                        setTLevel(updateNum);
                    } else {
                        AsyncTask.execute(() -> BleConnectionManager.getInstance().writeData(HandshakeCodec.buildTLevelBytes(updateNum)));
                    }
                }
                break;
            case R.id.ib_t_remove:
                if (tLevel > 1) {
                    int updateNum = tLevel - 1;
                    if (hardwareVersion < 9) {
                        // Same mapping as ib_t_add: going from 3 to 2 sends (2−1)·15+30 = 45.
                        int value = (updateNum - 1) * 15 + 30; // only used in legacy path
                        AsyncTask.execute(() -> HandshakeCodec.sendTLevelCommand(value + ""));
                        setTLevel(updateNum);
                    } else {
                        AsyncTask.execute(() -> BleConnectionManager.getInstance().writeData(HandshakeCodec.buildTLevelBytes(updateNum)));
                    }
                }
                break;
            case R.id.ib_y_add:
                if (yLevel < 4) {
                    int newY = yLevel + 1;
                    // The legacy Y command carries the plain level number, e.g. "3". From version
                    // 9, yLevel waits for the device's status reply.
                    if (hardwareVersion < 9) {
                        AsyncTask.execute(() -> HandshakeCodec.sendYLevelCommand(newY + ""));
                        setYLevel(newY);
                    } else {
                        AsyncTask.execute(() -> BleConnectionManager.getInstance().writeData(HandshakeCodec.buildYLevelBytes(newY)));
                    }
                }
                break;
            case R.id.ib_y_remove:
                if (yLevel > 1) {
                    int newY = yLevel - 1;
                    if (hardwareVersion < 9) {
                        AsyncTask.execute(() -> HandshakeCodec.sendYLevelCommand(newY + ""));
                        setYLevel(newY);
                    } else {
                        AsyncTask.execute(() -> BleConnectionManager.getInstance().writeData(HandshakeCodec.buildYLevelBytes(newY)));
                    }
                }
                break;
        }
    }

    /**
     * Connection-check callback; only an open result navigates, to /app/mate_device.
     */
    private void onDeviceCheckResult(boolean isOpen) {
        if (isOpen) navigateTo("/app/mate_device");
    }


    private void refreshLevelIcons() {
        updateLevelIcons(yLevel, tLevel);
    }

    /**
     * Reads a comma-separated status reply. With three fields the second is Y and the third is T,
     * e.g. "a,2,3;" gives Y 2 and T 3. With four fields the third is Y and the fourth a raw T
     * value mapped back by (value−30)/15+1, the inverse of onClick's legacy mapping. Any other
     * field count is ignored.
     */
    private void parseStatusData(final String callbackString) {
        try {
            String[] levelArr = callbackString.split(",");
            if (levelArr.length == 3) {
                yLevel = Integer.parseInt(levelArr[1]);
                // A trailing ';' on the last field is stripped before parsing.
                if (levelArr[2].contains(";")) {
                    tLevel = Integer.parseInt(levelArr[2].replace(";", ""));
                } else {
                    tLevel = Integer.parseInt(levelArr[2]);
                }
                runOnUiThread(() -> {
                    refreshLevelIcons();
                });
            } else if (levelArr.length == 4) {
                yLevel = Integer.parseInt(levelArr[2]);
                int tValue;
                if (levelArr[3].contains(";")) {
                    tValue = Integer.parseInt(levelArr[3].replace(";", "")) - 30;
                } else {
                    tValue = Integer.parseInt(levelArr[3]) - 30;
                }
                // Integer division rounds down: a raw 70 gives 40/15 = 2, so tLevel becomes 3.
                tLevel = tValue / 15 + 1;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateLevelIcons(yLevel, tLevel);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        // Unregisters so no sticky or later CommandEvent reaches this activity after it is
        // destroyed. It also drops itself from the shared stack that the title's right-image
        // button finishes.
        EventBus.getDefault().unregister(this);
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * Relies on initView having found the switches and views. HVER is parsed before
     * sendInitCommands is queued, so those commands see the stored version.
     */
    @Override
    public void initData() {
        title.setRightImageResource(R.drawable.back_home);

        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes every activity in MainActivity.activityStack, including this one, which
                // initView added.
                for (Activity activity : MainActivity.activityStack
                ) {
                    activity.finish();
                }
            }
        });
        title.setCenterText(getString(R.string.speed));

        switchForbid.setOnCheckedChangeListener((buttonView, isChecked) -> onForbidChanged(buttonView, isChecked));
        // A stored -1 is treated as 1, so the brightness switch is checked unless the stored value
        // is 0.
        int brightness = SpUtils.getInt("Brightness");
        if (-1 == brightness) {
            brightness = 1;
        }
        switchBrightness.setChecked(0 == brightness ? false : true);

        // The listener is attached before the saved state is restored. setChecked(true) therefore
        // also shows the material section. setChecked only fires the listener when the state
        // actually changes.
        switchMaterial.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llMaterial.setVisibility(isChecked ? View.VISIBLE : View.GONE);//物料管理
                SpUtils.putBoolean("IS_material", isChecked);
            }
        });
        boolean isShow = SpUtils.getBoolean("IS_material");
        switchMaterial.setChecked(isShow);

        // A stored width from 1 to 198 hides the brightness row; 0 or a negative value keeps it.
        maxWidth = SpUtils.getInt("MaxWidth");
        if (maxWidth > 0 && maxWidth <= 198) {
            brightnessView.setVisibility(View.GONE);

        }

        try {
            String HVERStr = SpUtils.getString("HVER");
            if (!TextUtils.isEmpty(HVERStr)) {
                // Removes every 'V' and 'F' before parsing, e.g. "V8.5" becomes 8.5. If the rest
                // is still not a number, the error is printed and 9.0 is kept.
                hardwareVersion = Double.parseDouble(HVERStr.replaceAll("V", "").replaceAll("F", ""));
                if (hardwareVersion < 9) { //之前的手机膜机器没有
                    bt_test.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Queued on the serial executor so the writes happen off the main thread.
        AsyncTask.execute(() -> sendInitCommands());


    }

    /**
     * Fires on user toggles and also when onSetStatusEvent moves the switch to a different state,
     * so while connected a received state is written back. The two writes differ only in the 1/0
     * value. When not connected, the switch keeps its new position and only the connection check
     * runs.
     */
    private void onForbidChanged(CompoundButton buttonView, boolean isChecked) {
        if (MyApp.isBleConnected) {
            if (isChecked) {
                BleConnectionManager.getInstance().writeData("BD:34,1;BD:34;".getBytes(Charset.forName("UTF-8")));
            } else {
                BleConnectionManager.getInstance().writeData("BD:34,0;BD:34;".getBytes(Charset.forName("UTF-8")));
            }
        } else {
            PrinterConnectHelper.getInstance().checkConnection(getContext(), false, isOpen -> onDeviceCheckResult(isOpen));
        }
    }

    private void sendInitCommands() {
        // From version 9 the two writes are queued behind this task on the same serial executor,
        // so ";BD:101,9;" goes out before "BD:34;".
        if (hardwareVersion < 9) {
            byte[] send = ";BD:13;".getBytes();
            BleConnectionManager.getInstance().writeData(send);
        } else {
            AsyncTask.execute(() -> BleConnectionManager.getInstance().writeData(";BD:101,9;".getBytes(Charset.forName("UTF-8"))));
            AsyncTask.execute(() -> BleConnectionManager.getInstance().writeData("BD:34;".getBytes(Charset.forName("UTF-8"))));
        }
    }

    /**
     * Applies the drawable by resource id on the UI thread, so callers on background threads may
     * use it.
     */
    private void setButtonBackground(Button button, String color, int resource) {

        runOnUiThread(() -> {
            button.setBackgroundResource(resource);
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views are found before register() because a sticky CommandEvent can be delivered during
        // registration, and that delivery touches switchForbid.
        MainActivity.activityStack.add(this);
        switchForbid = findViewById(R.id.sw_jinzhi);
        switchMaterial = findViewById(R.id.sw_material);
        switchBrightness = findViewById(R.id.sw_brightness);
        ibYRemove = findViewById(R.id.ib_y_remove);
        ibYAdd = findViewById(R.id.ib_y_add);
        ibTRemove = findViewById(R.id.ib_t_remove);
        ibTAdd = findViewById(R.id.ib_t_add);
        bt_test = findViewById(R.id.bt_test);
        ivVolume1 = findViewById(R.id.iv_v_1);
        ivVolume2 = findViewById(R.id.iv_v_2);
        ivVolume3 = findViewById(R.id.iv_v_3);
        ivVolume4 = findViewById(R.id.iv_v_4);
        ivFreq1 = findViewById(R.id.iv_f_1);
        ivFreq2 = findViewById(R.id.iv_f_2);
        ivFreq3 = findViewById(R.id.iv_f_3);
        ivFreq4 = findViewById(R.id.iv_f_4);
        brightnessView = findViewById(R.id.brightness);
        EventBus.getDefault().register(this);
        ibYRemove.setOnClickListener(this);
        ibYAdd.setOnClickListener(this);
        ibTRemove.setOnClickListener(this);
        ibTAdd.setOnClickListener(this);
        bt_test.setOnClickListener(this);
        bt_material.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_knifepressure_speed;
    }

    /**
     * 返回的调这里
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSetStatusEvent(CommandEvent data) {
        // Because the subscription is sticky, the last CommandEvent posted before register() is
        // replayed at once. Type 0 checks the switch only for the exact string "1". Types 1 and 3
        // go to the background parser, and other types are ignored.
        String callbackString = data.getData();
        if (data.getType() == 0) {//按键事件
            if (callbackString.equals("1")) {//禁止按键
                switchForbid.setChecked(true);
            } else {
                switchForbid.setChecked(false);
            }
        } else if (data.getType() == 1) { // 整体状态
            parseStatusAsync(callbackString);
        } else if (data.getType() == 3) { // 整体状态
            parseStatusAsync(callbackString);
        }
    }

    /**
     * Called only from onClick's legacy branches on the main thread, to update the level and icons
     * without waiting for a reply.
     */
    private void setYLevel(int newY) {
        yLevel = newY;
        updateLevelIcons(newY, tLevel);
    }

    private void setTLevel(int newT) {
        tLevel = newT;
        updateLevelIcons(yLevel, newT);
    }

    /**
     * Moves parsing off the main thread; parseStatusData posts its own icon refresh.
     */
    private void parseStatusAsync(String callbackString) {
        AsyncTask.execute(() -> parseStatusData(callbackString));
    }
}
