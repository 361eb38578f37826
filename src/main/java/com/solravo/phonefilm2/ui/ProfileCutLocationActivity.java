/*
 * Screen for placing a cut profile. It loads the profile's strokes, using a previously saved copy
 * when one exists, and lets the user shift them up, down, left or right, either in 0.1 steps or by
 * typed amounts, while keeping the total shift as X/Y offsets. Move buttons post MoveEvents, which
 * printOver receives on a background thread and hands back to the UI thread. Sending either reuses
 * the cached converted profile or starts PathCommandTask. onProfileReceived takes converted text
 * and either posts it as a cutLocation BusEvent or writes it to savePath. The cb_save checkbox is
 * changed only from code and ties the saved file and stored offsets to the current paths.
 */
package com.solravo.phonefilm2.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.ImgDownBean;
import com.solravo.phonefilm2.view.ProfileEditLocationView;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.FileIOUtils;
import app.common.core.http.ApiSubscriber;
import common.util.ImageLoader;
import app.common.core.util.SpUtils;
import d.p.b.outline.CommandEvent;
import d.p.b.outline.DeviceStatusEvent;
import d.p.b.outline.LoadingDialogManager;
import lib.film.app.common.MoveEvent;
import com.cutter.app.util.BusEvent;
import app.ble.connection.BleConnectionManager;
import app.net.api.ApiClient;
import app.dotpath.PathCommandTask;
import app.dotpath.ReadCutFileTask;
import app.ui.dialog.ImageCodeDialog;
import app.ui.sticker.SizedDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initData reads the injected currentFileName to find both the source profile and its saved copy.
 */
@Route(path = "/app/profilecutlocation")
public class ProfileCutLocationActivity extends BaseActivity {

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.tv_x)
    public TextView tv_x;
    @BindView(R.id.tv_y)
    public TextView tv_y;
    @BindView(R.id.cb_save)
    public CheckBox cb_save;
    @BindView(R.id.ib_img_dl)
    public ImageButton ib_img_dl;
    @BindView(R.id.v_profileEdit)
    public ProfileEditLocationView v_profileEdit;
    @BindView(R.id.iv_bg)
    public ImageView iv_bg;
    @BindView(R.id.tvSend)
    public Button tvSend;
    @BindView(R.id.tv_tiny)
    public TextView tv_tiny;
    @BindView(R.id.tv_normal)
    public TextView tv_normal;
    @BindView(R.id.iv_move_before)
    public ImageButton iv_move_before;
    @BindView(R.id.iv_move_left)
    public ImageButton iv_move_left;
    @BindView(R.id.iv_move_right)
    public ImageButton iv_move_right;
    @BindView(R.id.iv_move_after)
    public ImageButton iv_move_after;

    @Autowired(name = "productId")
    public int productId;
    /**
     * Path of the profile to load; its file name also names the saved copy, and the full string
     * prefixes the stored offset keys.
     */
    @Autowired(name = "currentFileName")
    public String currentFileName;

    /**
     * Reads stroke data; refreshProfileView later takes its strokes, width and height.
     */
    private ReadCutFileTask profileLoader;
    /**
     * Chooses what onProfileReceived does with converted text: true writes it to savePath, false
     * posts it as a cutLocation event. Checking cb_save sets it true and submitProfile sets it
     * false.
     */
    private boolean saveToFile;
    /**
     * Cached converted profile. It is cleared whenever cb_save is unchecked or the paths move, so a
     * non-empty value always matches the current paths.
     */
    private String profileData;
    /**
     * Saved-copy location: appDataDir + "prCutLocation/" + the file name of currentFileName.
     */
    private String savePath;

    /**
     * Editor size, computed from a code-4 CommandEvent payload in onSetStatusEvent.
     */
    private float profileWidth;
    private float profileHeight;
    /**
     * 0 means each tap moves 0.1 (tiny, the default because an int field starts at 0); 1 means
     * each tap opens the typed-offset dialog.
     */
    private int sizeMode;
    /**
     * Running totals of all moves: up and left subtract, down and right add. They are stored in
     * SpUtils under currentFileName + "x"/"y" when cb_save becomes checked, and read back in
     * initData if the saved copy exists.
     */
    private float offsetX, offsetY;

    /**
     * Created on first use and reused for later picks.
     */
    private ImageCodeDialog imagePicker;
    private String selectedFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_cut_location;
    }

    private void submitProfile() {
        // With a cached conversion the profile is posted at once. Otherwise it converts with
        // saveToFile cleared, so onProfileReceived posts the result instead of writing a file.
        if (!TextUtils.isEmpty(profileData)) {
            EventBus.getDefault().post(new BusEvent<>("cutLocation", profileData));
        } else {
            saveToFile = false;
            convertProfile();
        }
    }

    private void downloadAndShowImage(String code) {
        // Shows a wait dialog, asks the server for image info by code and on success loads the
        // small picture into iv_bg. Both outcomes dismiss the dialog.
        LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
        ApiClient.getImgDownInfo(code, new ApiSubscriber<ImgDownBean>(this) {
            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(ImgDownBean imgDownBean) {
                // The loading dialog is hidden here whether or not data is present.
                if(imgDownBean != null && imgDownBean.data != null) {
                    ImageLoader.loadImage(ProfileCutLocationActivity.this, imgDownBean.data.smallPic, iv_bg);
                }
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title.setRightText(getString(R.string.save));
        title.setRightTextVisibility(View.VISIBLE);
        // The title's save text only checks cb_save; the checkbox listener set in initData does
        // the conversion and saving.
        title.setRightTextClickListener(this::onSaveClicked);
        // Registers for MoveEvent, DeviceStatusEvent and CommandEvent. Sticky events posted
        // earlier are delivered at this point; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    private void onSaveClicked(View view) {
        // setChecked fires the listener only when the state changes, so pressing save while
        // cb_save is already checked does nothing.
        cb_save.setChecked(true);
    }

    private void showPrintSuccess() {
        ToastUtils.showLong(getString(R.string.print_text_5));
    }

    private void closeActivity() {
        finish();
    }

    private void updateViewSize() {
        // Passes the sizes computed in onSetStatusEvent to the editor view.
        v_profileEdit.setOffset(profileWidth, profileHeight);
    }


    private void showOffsetInput(int type) {
        showOffsetDialog(type);
    }

    /**
     * Unchecking drops the saved file through the listener (when it was checked), and profileData
     * is dropped here either way, so the next send rebuilds from the moved paths.
     */
    private void applyMove(int type, float value) {
        cb_save.setChecked(false);
        profileData = "";

        v_profileEdit.adjustPaths(type, value);
        // Mode 1 makes applyOffset show the direction hint. For example, type 3 with 0.1 moves X
        // from 0.0 to -0.1 and shows the left text followed by 0.1mm.
        applyOffset(1, type, value);
    }

    private void resetProfileEdit() {
        // Rebuilds the editor's paths; profileData and the offsets are left unchanged.
        v_profileEdit.rebuildPaths();
    }


    private void onOffsetConfirmed(EditText etOffset, SizedDialog dialog, int
            type, View view) {
        // Handles the dialog's save tap. The trimmed text must match one of the two patterns and
        // be at most 999; otherwise a toast appears and the dialog stays open.
        String inputValue = etOffset.getText().toString().trim();
        // Accepts decimal forms such as 12.5, 12., 0.05, .0 or 0, each with an optional leading
        // minus.
        boolean decimal = RegexUtils.isMatch("^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$", inputValue);
        // RegexUtils.isMatch needs the whole input to match, so this accepts whole numbers such as
        // 7 or -7, and 0.
        boolean positive = RegexUtils.isMatch("^(-?[1-9]\\d*)|0$", inputValue);
        if (!TextUtils.isEmpty(inputValue) &&
                (positive || decimal)) {
            // Only the upper bound is checked here, so "1000" gets the error toast.
            if (Float.parseFloat(inputValue) <= 999) {
                dialog.dismiss();

                // Same invalidation as applyMove: once the paths shift, the saved copy and the
                // cached conversion no longer match them.
                cb_save.setChecked(false);
                profileData = "";

                float value = Float.valueOf(inputValue);
                v_profileEdit.adjustPaths(type, value);

                // Same sign rules as applyOffset, without the hint toast. Typing 2.5 for type 4
                // takes offsetX from 1.0 to 3.5.
                if (type == 1) {
                    offsetY = offsetY - value;
                } else if (type == 2) {
                    offsetY = offsetY + value;
                } else if (type == 3) {
                    offsetX = offsetX - value;
                } else if (type == 4) {
                    offsetX = offsetX + value;
                }

                // "#0.0" keeps one decimal and at least one integer digit: 0 shows as 0.0 and 3.5
                // as 3.5.
                DecimalFormat decimalFormat = new DecimalFormat("#0.0");
                String x = decimalFormat.format(offsetX);
                String y = decimalFormat.format(offsetY);
                tv_x.setText("X:" + x + "mm");
                tv_y.setText("Y:" + y + "mm");
            } else {
                ToastUtils.showLong(getString(R.string.u_profile_custom_error_tip));
            }
        } else {
            ToastUtils.showLong(getString(R.string.u_profile_custom_error_tip));
        }
    }

    // Shows the move hint, then adds the step to the offsets and refreshes the X/Y labels
    private void applyOffset(int mode, int type, float value) {
        // A hint is built only for mode 0 or 1 with types 1 to 4; any other combination leaves it
        // empty, and no toast appears.
        String tip;
        if (mode == 0 || 1 == mode) {
            if (3 == type) {
                tip = getString(R.string.u_profile_custom_left) + value + "mm";
            } else if (4 == type) {
                tip = getString(R.string.u_profile_custom_right) + value + "mm";
            } else if (1 == type) {
                tip = getString(R.string.u_profile_custom_up) + value + "mm";
            } else if (2 == type) {
                tip = getString(R.string.u_profile_custom_lower) + value + "mm";
            } else {
                tip = "";
            }
        } else {
            tip = "";
        }

        // Type 1 (up) lowers Y, 2 (down) raises Y, 3 (left) lowers X and 4 (right) raises X. Other
        // types change nothing but still refresh the labels.
        if (type == 1) {
            offsetY = offsetY - value;
        } else if (type == 2) {
            offsetY = offsetY + value;
        } else if (type == 3) {
            offsetX = offsetX - value;
        } else if (type == 4) {
            offsetX = offsetX + value;
        }

        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        String x = decimalFormat.format(offsetX);
        String y = decimalFormat.format(offsetY);
        tv_x.setText("X:" + x + "mm");
        tv_y.setText("Y:" + y + "mm");

        if (!TextUtils.isEmpty(tip)) {
            ToastUtils.showShort(tip);
        }
    }

    private void convertProfile() {
        // Converts the editor's current converter paths. What happens to the result depends on
        // saveToFile at the moment onProfileReceived runs.
        new PathCommandTask(this, v_profileEdit.getmConverterPaths()).execute("");
    }

    private void showOffsetDialog(int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_profile_custom, null);

        EditText etOffset = (EditText) view.findViewById(R.id.ev_off);
        TextView tvTittle = (TextView) view.findViewById(R.id.tv_name);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvSave = (TextView) view.findViewById(R.id.tv_save);
        // The title shows the up, down, left or right prompt for types 1 to 4, and is blank for
        // any other type.
        tvTittle.setText((1 == type) ? getString(R.string.u_profile_custom_up_tip) :
                (2 == type) ? getString(R.string.u_profile_custom_down_tip) :
                        (3 == type) ? getString(R.string.u_profile_custom_left_tip) :
                                (4 == type) ? getString(R.string.u_profile_custom_right_tip) : "");

        SizedDialog customDialog = new SizedDialog(this, this);
        customDialog.setView(view);

        customDialog.show();
        tvCancel.setOnClickListener((v) -> customDialog.dismiss());
        // Only onOffsetConfirmed dismisses the dialog after a valid entry, so invalid input keeps
        // it open.
        tvSave.setOnClickListener((v) -> onOffsetConfirmed(etOffset, customDialog, type, v));
    }

    private void showImagePicker() {
        if (imagePicker == null) {
            imagePicker = new ImageCodeDialog(this);
            imagePicker.setCallback(new ImageCodeDialog.ImageCodeCallback() {
                @Override
                public void onCodeScanned(String url) {
                }

                @Override
                public void onCodeConfirmed(String code) {
                    // Keeps the confirmed code and loads its image; scanned URLs are ignored.
                    selectedFile = code;
                    downloadAndShowImage(code);
                }
            });
        }
        imagePicker.show();
    }

    @OnClick({R.id.ib_img_dl, R.id.tvSend, R.id.tv_tiny, R.id.tv_normal, R.id.iv_move_before, R.id.iv_move_left,
            R.id.iv_move_right, R.id.iv_move_after})
    public void onViewClicked(View view) {
        // Move buttons don't move the paths directly; they post a MoveEvent that printOver turns
        // into a dialog (normal) or a 0.1 step (tiny). Direction codes are before = 1 up, after =
        // 2 down, left = 3 and right = 4.
        switch (view.getId()) {

            case R.id.ib_img_dl:
                showImagePicker();
                break;
            case R.id.tvSend:
                submitProfile();
                break;

            case R.id.tv_tiny:
                // Tiny mode highlights tv_tiny and switches the arrows to the second icon set;
                // tv_normal below does the reverse.
                sizeMode = 0;

                tv_tiny.setBackgroundColor(getResources().getColor(R.color.color_main));
                tv_tiny.setTextColor(Color.WHITE);
                tv_normal.setBackgroundColor(getResources().getColor(R.color.color_eeee));
                tv_normal.setTextColor(Color.BLACK);

                iv_move_before.setImageResource(R.drawable.u_profile_custom_up2);
                iv_move_left.setImageResource(R.drawable.u_profile_custom_left2);
                iv_move_right.setImageResource(R.drawable.u_profile_custom_right2);
                iv_move_after.setImageResource(R.drawable.u_profile_custom_down2);
                break;
            case R.id.tv_normal:
                sizeMode = 1;

                tv_normal.setBackgroundColor(getResources().getColor(R.color.color_main));
                tv_normal.setTextColor(Color.WHITE);
                tv_tiny.setBackgroundColor(getResources().getColor(R.color.color_eeee));
                tv_tiny.setTextColor(Color.BLACK);

                iv_move_before.setImageResource(R.drawable.u_profile_custom_up);
                iv_move_left.setImageResource(R.drawable.u_profile_custom_left);
                iv_move_right.setImageResource(R.drawable.u_profile_custom_right);
                iv_move_after.setImageResource(R.drawable.u_profile_custom_down);
                break;
            case R.id.iv_move_before:
                if (1 == sizeMode) {
                    //normal
                    EventBus.getDefault().post(new MoveEvent(0, 1, 0));
                } else {
                    //tiny
                    EventBus.getDefault().post(new MoveEvent(1, 1, 0.1f));
                }
                break;
            case R.id.iv_move_left:
                if (1 == sizeMode) {
                    //normal
                    EventBus.getDefault().post(new MoveEvent(0, 3, 0));
                } else {
                    //tiny
                    EventBus.getDefault().post(new MoveEvent(1, 3, 0.1f));
                }
                break;
            case R.id.iv_move_right:
                if (1 == sizeMode) {
                    //normal
                    EventBus.getDefault().post(new MoveEvent(0, 4, 0));
                } else {
                    //tiny
                    EventBus.getDefault().post(new MoveEvent(1, 4, 0.1f));
                }
                break;
            case R.id.iv_move_after:
                if (1 == sizeMode) {
                    //normal
                    EventBus.getDefault().post(new MoveEvent(0, 2, 0));
                } else {
                    //tiny
                    EventBus.getDefault().post(new MoveEvent(1, 2, 0.1f));
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void printOver(MoveEvent event) {
        // ASYNC delivers on a background thread, so each action goes through runOnUiThread before
        // touching views. getType picks the action: 0 opens the input dialog, 1 moves, 2 rebuilds
        // the paths, and any other type is ignored.
        int type = event.getType();
        int value = event.getState();
        float dx = event.getValue();
        if (type == 0) {
            //输入页
            runOnUiThread(() -> showOffsetInput(value));
        } else if (1 == type) {
            //移动
            runOnUiThread(() -> applyMove(value, dx));
        } else if (2 == type) {
            //复位
            runOnUiThread(() -> resetProfileEdit());
        }
    }

    @Override
    public void initData() {
        // Makes sure the save folder exists before the saved copy's path is built from it.
        String path = MyApp.appDataDir + "prCutLocation/";
        FileUtils.createOrExistsDir(path);
        savePath = path + FileUtils.getFileName(currentFileName);

        profileLoader = new ReadCutFileTask(this);
        if (FileUtils.isFileExists(savePath)) {
            // cb_save is checked before its listener is attached, so restoring the state neither
            // converts nor rewrites the file.
            cb_save.setChecked(true);
            profileLoader.execute(savePath);

            // Offsets are restored only when a saved copy exists; without one they stay at 0.
            offsetX = SpUtils.getFloat(currentFileName + "x");
            offsetY = SpUtils.getFloat(currentFileName + "y");

        } else {
            profileLoader.execute(currentFileName);
        }

        // The user can't toggle cb_save; it changes only through save, moves and typed offsets.
        cb_save.setEnabled(false);
        cb_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checking converts with saveToFile set, so the result is written to savePath,
                    // and stores the current offsets alongside it.
                    saveToFile = true;
                    convertProfile();

                    SpUtils.putFloat(currentFileName + "x", offsetX);
                    SpUtils.putFloat(currentFileName + "y", offsetY);
                } else {
                    // Unchecking drops both the cache and the saved copy.
                    profileData = "";
                    FileUtils.delete(savePath);
                }
            }
        });

        DecimalFormat decimalFormat = new DecimalFormat("#0.0");
        String x = decimalFormat.format(offsetX);
        String y = decimalFormat.format(offsetY);
        tv_x.setText("X:" + x + "mm");
        tv_y.setText("Y:" + y + "mm");

        // Writes the BD:32; command off the main thread.
        new Thread(() ->
                BleConnectionManager.getInstance().writeData("BD:32;".getBytes())).start();
    }

    //填充刀路数据
    public void onProfileReceived(String strProfile) {
        LogUtils.v("----" + strProfile);
        // Empty text gets the failure toast and keeps the previous cache. Any non-empty result is
        // cached, then written to savePath when saveToFile is set or posted as cutLocation
        // otherwise.
        if (!TextUtils.isEmpty(strProfile)) {
            profileData = strProfile;
            if (saveToFile) {
                //write file
                if (FileUtils.isFileExists(savePath)) {
                    // The old copy is deleted first so the write replaces it.
                    FileUtils.delete(savePath);
                }
                boolean success = FileIOUtils.writeFileFromString(savePath, strProfile);
                LoadingDialogManager.getInstance().dismiss();

                if (success) {
                    ToastUtils.showLong(getString(R.string.com_text_1));
                } else {
                    ToastUtils.showLong(getString(R.string.com_text_0));
                }
            } else {
                //submit profile directly
                EventBus.getDefault().post(new BusEvent<>("cutLocation", profileData));
            }
        } else {
            ToastUtils.showLong(getString(R.string.com_text_0));
        }
    }

    public void refreshProfileView() {
        // Hands the strokes and size held by profileLoader to the editor, replacing its paths.
        ArrayList<ArrayList<String>> path = profileLoader.getStrokes();
        v_profileEdit.setPaths(path, profileLoader.width, profileLoader.height, false);
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no further event reaches this screen, then frees
        // the editor's bitmaps.
        EventBus.getDefault().unregister(this);
        v_profileEdit.recycleBitmaps();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPrintStatusEvent(DeviceStatusEvent event) {
        // Because the subscription is sticky, a status-1 event posted before this screen
        // registered is delivered at registration too. Status 1 shows the success toast and
        // finishes the screen after 2000 ms.
        if (event.getStatus() == 1) {
            //印刷成功提示
            runOnUiThread(() -> showPrintSuccess());
            //关闭页面
            Handler handler = new Handler();
            handler.postDelayed(() -> closeActivity(), 2000);
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSetStatusEvent(CommandEvent event) {
        String payload = event.getPayload();
        // Only code 4 is handled. With MaxWidth 2, "RCMD=32,800,1200,0,0;" becomes 800,1200,0,0,
        // giving width (800 + 2*40)/40 = 22.0 and height 1200/40 + 5 = 35.0.
        if (event.getCode() == 4) {
            int rwidth = SpUtils.getInt("MaxWidth", 0);
            payload = payload.replace("RCMD=32,", "");
            payload = payload.replace(";", "");
            String[] datas = payload.split(",");
            // Payloads without exactly four fields are ignored; a non-numeric field makes parseInt
            // throw NumberFormatException.
            if (datas.length == 4) {
                profileWidth = (Integer.parseInt(datas[0]) + (rwidth * 40)) / 40f;
                profileHeight = Integer.parseInt(datas[1]) / 40f + 5;
                runOnUiThread(() -> updateViewSize());
            }
        }
    }
}
