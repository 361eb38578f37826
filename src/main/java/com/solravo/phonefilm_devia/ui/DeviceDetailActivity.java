/*
 * Shows one film design's details, prepares its cut file locally and sends it to a connected
 * cutting device over Bluetooth. initView either uses the DetailDB passed through the route or
 * fetches it, then init fills the labels, picks the preview and resolves currentFile (edited copy,
 * cached download or a new download). sendToMate runs the login, quota, file and connection
 * checks, sets the shared AppState.waitingStatus flag and sends a command; the DeviceStatusEvent
 * that follows triggers the actual data send, and SendDataSuccessEvent leads to the usage count
 * being deducted. External callback and listener classes reach private members through the static
 * call/get/set helpers.
 */
package com.solravo.phonefilm_devia.ui;

import app.common.core.util.PathUtils;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm_devia.MyApp;
import com.solravo.phonefilm_devia.R;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;
import com.solravo.phonefilm_devia.net.db.DetailDB;
import com.solravo.phonefilm_devia.util.SendBluetoothService;
import com.solravo.phonefilm_devia.view.CustomLongButton;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import app.common.core.util.SpUtils;
import app.common.base.util.DateUtils;
import common.ui.dialog.util.DialogUtils;
import com.blankj.utilcode.util.FileUtils;
import common.util.ImageLoader;
import app.common.core.widget.dialog.CommonDialog;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.FileUtils;
import ext.app.film.image.edit.task.CutAngleTask;
import ext.app.film.image.edit.task.ImageResult;
import ext.app.film.image.edit.task.UvCalibrationTask;
import ext.app.film.net.api.DeviceApi;
import app.net.api.PrintApi;
import ext.app.film.ui.ProfileOptionListener;
import ext.app.film.ui.ClearCancelListener;
import ext.app.film.ui.ClearConfirmListener;
import ext.app.film.ui.DownloadStartThread;
import ext.app.film.ui.LoadDetailCallback;
import ext.app.film.ui.ShowPreviewRunnable;
import ext.app.film.ui.FileDownloadCallback;
import ext.app.film.ui.DeductCountCallback;
import ext.app.film.ui.BackToHomeRunnable;
import ext.app.film.ui.PrintStartRunnable;
import ext.app.film.ui.PrintDelayRunnable;
import ext.app.film.ui.ProfileCancelListener;
import ext.app.film.device.PrintStatusEvent;
import ext.app.film.device.SendDataSuccessEvent;
import app.client.core.util.AppState;
import ext.app.film.device.DeviceConnector;
import d.p.b.outline.DeviceStatusEvent;
import ext.app.film.widget.AngleInputDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/device_detail")
public class DeviceDetailActivity extends BaseActivity {

  public static final int classOneId = 5000;
  /**
   * Static, so it is shared by every instance; only fastClick reads and updates it.
   */
  public static long lastClickTime = 0L;
  @BindView(R.id.ivContent)
  public ImageView ivContent;
  @BindView(R.id.tvType)
  public TextView tvType;
  @BindView(R.id.tvSize)
  public TextView tvSize;
  @BindView(R.id.tvPrint)
  public TextView tvPrint;
  @BindView(R.id.ib_custom)
  public ImageButton ib_custom;
  @BindView(R.id.tv_message)
  public TextView tv_message;
  @BindView(R.id.bt_lock)
  public CustomLongButton bt_lock;
  @BindView(R.id.tvSend)
  public TextView tvSend;
  @BindView(R.id.cb_mirroring)
  public CheckBox cb_mirroring;
  @BindView(R.id.cb_uv_film)
  public CheckBox cb_uv_film;
  @BindView(R.id.layout_left)
  public LinearLayout layout_left;
  @BindView(R.id.layout_angle)
  public LinearLayout layout_angle;
  @BindView(R.id.bt_angle)
  public Button bt_angle;
  @BindView(R.id.title)
  public TitleBarView title;

  /**
   * Product id from the route; used to fetch the detail, to name the edit session and to deduct a
   * use after a successful send.
   */
  @Autowired(name = "id")
  public int p_id;
  @Autowired(name = "classOneId")
  public int classOneId2;
  @Autowired(name = "agentId")
  public String agentId;
  /**
   * Local path of the cut file. It stays empty until obtainCompanyInfo or getBigFile sets it, and
   * the send, cut and calibration paths refuse to run while it is empty.
   */
  public String currentFile = "";
  /**
   * Becomes true once the cut file exists locally; while false, sendToMate starts a download
   * instead of sending.
   */
  public boolean isCustom = false;
  /**
   * Holds the full file URL, query included, as read by getBigFile, and is the URL passed to
   * fetchDesignFile.
   */
  public String icon = "";
  /**
   * Subfolder under MyApp.rootPath where downloaded cut files are kept.
   */
  public String savePath2 = "skycut/sjc";
  public boolean mirroring = false;
  public boolean angleOn = false;
  /**
   * Cut angle in tenths of a degree, e.g. 125 means 12.5°; showAngleInput keeps it within
   * -450..450.
   */
  public int angle = 0;
  /**
   * Preview shrink factor recomputed by updateAngleView; the mirroring listener reuses it with a
   * negative sign for the flipped X axis.
   */
  public float scale = 1.0F;
  /**
   * Result code from the cut/calibration tasks; "0000" and "0001" are treated as errors (the width
   * and length limit toasts), any other non-empty value is sent as bytes in UV film mode.
   */
  public String printCode;
  public DeviceApi presenter;

  @Autowired(name = "data")
  public DetailDB detailDB;

  /**
   * Preview bitmap set by hbyCallback; shown again when the UV film box is rechecked while
   * printCode is set.
   */
  public Bitmap customBitmap;

  @Override
  public int getLayoutId() {
    return R.layout.activity_device_detail;
  }


  /**
   * Used only when no DetailDB came with the route; LoadDetailCallback receives the response.
   */
  private void getDetail() {
    PrintApi.getDetail("" + p_id,
        new LoadDetailCallback(this, this));
  }


  /**
   * Gates run in a fixed order: login, bind code, device owner, remaining count, file ready, tap
   * throttle, then connection. Each failed gate returns early without sending anything.
   */
  private void sendToMate() {
    if (!SpUtils.getBoolean("isLogin")) {
      navigateTo("/app/login");
      return;
    }
    // Print mode is reset to 0 on every send attempt.
    AppState.getInstance().printMode = 0;
    // Bind code 1 with no orId (-1) blocks sending and shows a dialog whose only button dismisses
    // it.
    if (1 == SpUtils.getInt("UserBindPgpidCode") && -1 == MyApp.orId) {
      final CommonDialog.CommonDialogBuilder noAdorDialog =
          new CommonDialog.CommonDialogBuilder(getContext());
      noAdorDialog.setTitle(getString(R.string.tips))
          .setMessage(getString(R.string.u_dlg_msg_noorid))

          .setNegativeButton(getString(R.string.cancel), (dialogInterface, i) -> {
            dialogInterface.dismiss();
          })
          .create()
          .show();

      return;
    }

    // A stored device_id must equal the logged-in email; an empty device_id skips this check.
    if (!TextUtils.isEmpty(SpUtils.getString("device_id")) && !SpUtils.getString(
        "device_id").equals(SpUtils.getString("email"))) {
      ToastUtils.showShort(getString(R.string.u_dlg_msg_noorid));
      return;
    }
    // Remaining uses = total minus used, with a negative used count clamped to 0. E.g. total 5,
    // used 5 gives 0 and blocks; total 3, used -2 gives 3 and passes.
    int cutNum = SpUtils.getInt("cut_total_num");
    int cutNum2 = SpUtils.getInt("cut_sub_num");
    if (cutNum2 < 0) cutNum2 = 0;
    if ((cutNum - cutNum2) < 1) {
      runOnUiThread(() -> {
        ToastUtils.showShort(getString(R.string.home_cut_over));
        tv_message.setText(getString(R.string.print_text_7));
      });
      return;
    }
    // Without a local file this only starts the download and returns, so this call sends nothing.
    if (!isCustom) {
      fetchDesignFile(icon, savePath2);
      return;
    }
    if (TextUtils.isEmpty(currentFile)) {
      ToastUtils.showShort(getString(R.string.file_down_fail));
      return;
    }
    // fastClick returns false for a tap less than 5 s after the last accepted one, so that tap is
    // dropped.
    if (!fastClick()) {
      LogUtils.i("MainActivity", "点击过快-------------");
      return;
    }
    // waitingStatus makes onChecDeviceStatusEvent handle the next device reply. Hardware versions
    // starting with "VF" get the ";BD:10;" command; all others get ";RCBM;" plus a
    // DownloadStartThread.
    if (MyApp.connectStatus) {
      //发送命令
      AppState.getInstance().waitingStatus = true;
      String version = SpUtils.getString("HVER");
      if (!TextUtils.isEmpty(version) && version.startsWith("VF")) {
        AppState.getInstance().commandSender.send(";BD:10;".getBytes());
      } else {
        AppState.getInstance().commandSender.send(";RCBM;".getBytes());
        new DownloadStartThread(this).start();
      }
    } else {
      //先去连接设备
      DeviceConnector.getInstance()
          .connect(getContext(), false, isSuccess -> {
            if (isSuccess) {
              navigateTo("/app/mate_device");
            }
          });
    }
  }

  /**
   * Returns true and records the time only when at least 5000 ms have passed since the last
   * accepted tap. Rejected taps leave lastClickTime unchanged, so the window counts from the
   * accepted tap: accepted at 0 ms, rejected at 3000 ms, accepted at 5000 ms.
   */
  public static boolean fastClick() {
    boolean isPass = true;
    long timeD = 5 * 1000;
    long time = System.currentTimeMillis();
    if (time - lastClickTime < timeD) {
      isPass = false;
    } else {
      lastClickTime = time;
    }
    return isPass;
  }

  // 供外部回调类访问本页面的成员
  public static void callInit(DeviceDetailActivity activity) {
    activity.init();
  }

  public static void callSetViewEnable(DeviceDetailActivity activity, boolean enable) {
    activity.setViewEnable(enable);
  }

  public static DeviceApi getPresenter(DeviceDetailActivity activity) {
    return activity.presenter;
  }

  public static void callOpenCustomProfile(DeviceDetailActivity activity) {
    activity.openCustomProfile();
  }

  public static void callShowClearDialog(DeviceDetailActivity activity) {
    activity.showClearDialog();
  }

  public static void callCheckPreview(DeviceDetailActivity activity) {
    activity.checkPreview();
  }

  public static void callObtainCompanyInfo(DeviceDetailActivity activity) {
    activity.obtainCompanyInfo();
  }

  /**
   * Setters return the value they store.
   */
  public static Bitmap setCustomBitmap(DeviceDetailActivity activity, Bitmap bitmap) {
    activity.customBitmap = bitmap;
    return bitmap;
  }

  public static String getCurrentFile(DeviceDetailActivity activity) {
    return activity.currentFile;
  }

  public static boolean setCustom(DeviceDetailActivity activity, boolean custom) {
    activity.isCustom = custom;
    return custom;
  }

  public static String setPrintCode(DeviceDetailActivity activity, String code) {
    activity.printCode = code;
    return code;
  }

  public static boolean callSaveResponseBody(DeviceDetailActivity activity, ResponseBody body) {
    return activity.saveResponseBody(body);
  }

  /**
   * Sends currentFile unchanged (no angle or mirroring); the sending flag is set before the
   * transfer starts.
   */
  private void sendBitmat() {
    if (TextUtils.isEmpty(currentFile)) {
      runOnUiThread(() -> {
        tv_message.setText(getString(R.string.print_text_8));
      });
      return;
    }
    AppState.getInstance().sending = true;
    SendBluetoothService.sendFile(currentFile);
  }

  /**
   * Converts tenths to degrees for the label and preview. E.g. angle -125 gives -12.5 and the
   * label "(-12.5°)" on the accent colour; |12.5|/5 truncates to 2, so scale = 1 - 0.12 = 0.88,
   * and the rotation is +12.5. At the 45° limit the scale is 1 - 0.54 = 0.46. setScaleX here drops
   * any mirror flip, which the mirroring listener reapplies after calling this.
   */
  private void updateAngleView() {
    float angle2 = (float) (this.angle / 10.0);
    String assciiNum = String.format(Locale.ROOT, "%.1f", angle2);
    this.bt_angle.setText(getString(R.string.u_angle) + "(" + assciiNum + "°" + ")");
    if (this.angle == 0) {
      this.bt_angle.setBackgroundResource(R.color.color_main);
    } else {
      this.bt_angle.setBackgroundResource(R.color.colorAccent);
    }
    this.scale = 1f;
    float temp2 = Math.abs(angle2);
    int angle3 = (int) (temp2 / 5);
    this.scale -= 0.06 * angle3;
    this.ivContent.setScaleX(this.scale);
    this.ivContent.setScaleY(this.scale);
    this.ivContent.setRotation(-1 * angle2);

  }

  @Override
  public void initView() {
    if (!NetworkUtils.isConnected()) {
      ToastUtils.showShort(getString(R.string.u_profile_net_error));
    }
    // Send and print stay disabled until a local cut file is confirmed (setViewEnable(true) in
    // obtainCompanyInfo).
    setViewEnable(false);
    presenter = MyApp.apiManager.getDeviceApi();
    if (detailDB != null) {
      init();
    } else {
      getDetail();
    }

    boolean isMirroring = SpUtils.getBoolean("IS_Mirroring");
    if (isMirroring) {
      cb_mirroring.setVisibility(View.VISIBLE);
    } else {
      cb_mirroring.setVisibility(View.GONE);
    }
    cb_mirroring.setOnCheckedChangeListener((compoundButton, b) -> {
      this.mirroring = b;
      updateAngleView();
      if (mirroring) {
        ivContent.setScaleX(-1 * this.scale);
      } else {
        ivContent.setScaleX(this.scale);
      }

    });
    angleOn = SpUtils.getBoolean("IS_angle");
    if (angleOn) {
      updateAngleView();
      layout_angle.setVisibility(View.VISIBLE);
    } else {
      layout_angle.setVisibility(View.GONE);
    }

    bt_angle.setOnClickListener(view -> {
      showAngleInput();

    });

    // detailDB can still be null here while getDetail is pending; the box then stays hidden, and
    // init repeats the same visibility check once data arrives.
    Integer isBack = detailDB != null ? detailDB.getIsBack() : null;
    String classOneId2 = detailDB != null ? detailDB.getClassOneId() : null;
    boolean IS_UVFlim = SpUtils.getBoolean("IS_UVFlim");
    if (IS_UVFlim) {
      if (isBack != null && isBack == 0 && "57".equals(classOneId2)) {
        cb_uv_film.setVisibility(View.VISIBLE);
      } else {
        cb_uv_film.setVisibility(View.GONE);
      }
    } else {
      cb_uv_film.setVisibility(View.GONE);
    }

    // Checking the box switches to a fixed 120*190 mm size, resets the angle to 0, forces
    // mirroring off and locks the angle button. It reuses customBitmap only when a printCode is
    // already set; otherwise it runs the UV calibration task.
    cb_uv_film.setOnCheckedChangeListener((compoundButton, b) -> {
      if (b) {
        tvSize.setText(getString(R.string.ui_detail_size) + "120" + "*" + "190" + "mm");
        tvSize.setVisibility(View.VISIBLE);

        this.angle = 0;
        updateAngleView();

        cb_mirroring.setChecked(false);
        cb_mirroring.setEnabled(false);
        bt_angle.setClickable(false);
        bt_angle.setBackgroundResource(R.color.gray);

        if (!TextUtils.isEmpty(printCode) && customBitmap != null) {
          ivContent.setImageBitmap(customBitmap);
        } else {
          cutBitmapOfPrCode();
        }

      } else {

        // Unchecking restores the controls and the normal preview and size. detailDB must be
        // non-null here.
        cb_mirroring.setEnabled(true);
        bt_angle.setClickable(true);
        bt_angle.setBackgroundResource(R.color.color_main);
        checkPreview();
        String sizeInfo = detailDB.getMembraneSize();
        if (!TextUtils.isEmpty(sizeInfo)) {
          tvSize.setText(getString(R.string.ui_detail_size) + sizeInfo);
          tvSize.setVisibility(View.VISIBLE);
        } else {
          tvSize.setVisibility(View.GONE);
        }

      }
    });

    // The left options panel appears when at least one of mirroring, angle or UV film is enabled.
    if (isMirroring || angleOn || IS_UVFlim) {
      layout_left.setVisibility(View.VISIBLE);
    } else {
      layout_left.setVisibility(View.GONE);
    }

    // With the lock setting on, sending needs a 1000 ms long press on bt_lock. The press hides the
    // lock and shows tvSend; tvSend has no click listener on this path.
    boolean et_lock = SpUtils.getBoolean("START_ET_LOCK");

    if (!et_lock) {
      bt_lock.setVisibility(View.GONE);
      tvSend.setVisibility(View.VISIBLE);
      tvSend.setOnClickListener(view -> sendToMate());
    } else {
      bt_lock.setVisibility(View.VISIBLE);
      tvSend.setVisibility(View.GONE);
      bt_lock.setLongClickTime(1000L);
      bt_lock.setOnLongClickListener(view -> {
        bt_lock.setVisibility(View.GONE);
        tvSend.setVisibility(View.VISIBLE);
        sendToMate();
        return false;
      });
    }
  }


  // 有编辑后的本地图片时优先显示，否则加载网络图片
  private void checkPreview() {
    // Looks for an edited copy under prCustom named after the detail icon's file name, cut before
    // any '?'.
    String name = PathUtils.substringBefore(FileUtils.getFileName(detailDB.getDetailIcon()), "?");
    String path = MyApp.profilePath + "prCustom/" + name;

    if (FileUtils.isFileExists(path)) {
      LogUtils.i("编辑后图片");
      Handler handler = new Handler();
      // The edited local image is shown after a 300 ms delay by ShowPreviewRunnable; the dark
      // button background marks that a custom version exists.
      handler.postDelayed(new ShowPreviewRunnable(this, path), 300L);
      ib_custom.setBackgroundResource(R.drawable.btn_20_bg_black);
    } else {
      //默认网络图片
      LogUtils.i("网络图片");
      ImageLoader.loadImage(getContext(), this.detailDB.getDetailIcon(), ivContent);
      ib_custom.setBackgroundResource(R.drawable.btn_20_bg_gray);
    }
  }

  /**
   * Offers editing or clearing the custom profile; the dialog can only be closed through its
   * buttons.
   */
  private void showCustomDialog() {
    final String[] items = {getString(R.string.u_profile_custom_title),
        getString(R.string.u_profile_custom_clear)};
    AlertDialog alertDialog = new AlertDialog.Builder(this)
        .setCancelable(false)
        .setItems(items, new ProfileOptionListener(this))
        .setNegativeButton(R.string.cancel, new ProfileCancelListener(this))
        .create();
    alertDialog.show();
    DialogUtils.register(alertDialog);
  }

  private void showClearDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.u_profile_custom_clear)
        .setCancelable(false)
        .setPositiveButton(R.string.affirm,
            new ClearConfirmListener(this))
        .setNegativeButton(R.string.cancel,
            new ClearCancelListener(this));
    final AlertDialog dialog = builder.create();
    dialog.show();
    DialogUtils.register(dialog);

  }

  /**
   * Converts angle from tenths to degrees and hands it with the mirror flag to CutAngleTask, which
   * processes currentFile.
   */
  private void cutPic() {
    LogUtils.e("-----------------1:");
    if (TextUtils.isEmpty(currentFile)) {
      runOnUiThread(() -> {
        tv_message.setText(getString(R.string.print_text_8));
      });

      return;
    }
    float angle2 = (float) (this.angle / 10.0);

    CutAngleTask cutAngleTask = new CutAngleTask(mirroring, angle2, this);
    cutAngleTask.execute(currentFile);
  }

  private void cutBitmapOfPrCode() {
    String filePath = currentFile;
    if (TextUtils.isEmpty(filePath)) {
      runOnUiThread(() -> {
        tv_message.setText(getString(R.string.print_text_8));
      });

      return;
    }
    // The calibration height defaults to 0 when it is missing or not an integer, e.g. "35" gives
    // 35 and "3.5" gives 0.
    int cutLength = 0;
    String lengthStr = detailDB.getUvHeightCalibration();
    //UV膜 切割 标定高度
    if (!TextUtils.isEmpty(lengthStr)) {
      try {
        cutLength = Integer.parseInt(lengthStr);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    new UvCalibrationTask(this, cutLength).execute(filePath);
  }

  /**
   * icon keeps the full URL, while the DetailDB file is replaced in place by the URL without its
   * query, e.g. "x/a.cut?t=1" becomes "x/a.cut", so later getFile calls see no query. Nothing
   * happens unless the stripped URL contains a '.'.
   */
  private void getBigFile() {
    icon = detailDB.getFile();
    String[] temp = icon.split("\\?");
    detailDB.setFile(temp[0]);
    if (detailDB.getFile().contains(".")) {
      File path = new File(MyApp.rootPath);
      if (!path.exists()) {
        path.mkdir();
      }
      String name = PathUtils.substringBefore(FileUtils.getFileName(detailDB.getFile()), "?");
      String dir = MyApp.rootPath + savePath2 + "/";
      currentFile = dir + name;

      FileUtils.createOrExistsDir(dir);
      LogUtils.e("22222------" + savePath2);
      LogUtils.e("22222------" + name);
      LogUtils.e("22222------" + currentFile);
      // Any existing copy at the target path is deleted before downloading, so the file is fully
      // replaced.
      File mm = new File(currentFile);
      if (mm.exists()) {
        mm.delete();
      }
      fetchDesignFile(icon, savePath2);
    }
  }

  /**
   * Enables or disables all three action controls (lock, send, print) together.
   */
  private void setViewEnable(boolean enable) {
    bt_lock.setEnabled(enable);
    tvSend.setEnabled(enable);
    tvPrint.setEnabled(enable);

  }

  /**
   * Resolves currentFile in order: the edited copy under profilePath/prCustom, then the cached
   * download under rootPath/savePath2, otherwise a fresh download. The first two set isCustom and
   * enable the actions. With no presenter it downloads directly; with a presenter but no detailDB
   * it does nothing.
   */
  private void obtainCompanyInfo() {
    if (presenter != null) {
      if (detailDB != null) {
        Log.e("sdsd", detailDB.toString() + "");
        String link = detailDB.getFile();
        String name = PathUtils.substringBefore(FileUtils.getFileName(link), "?");
        String cutFileName = MyApp.profilePath + "prCustom/" + name;

        LogUtils.e("11111------" + savePath2);
        LogUtils.e("11111------" + name);
        if (FileUtils.isFileExists(cutFileName)) {
          currentFile = cutFileName;
          isCustom = true;
          setViewEnable(true);
        } else {
          String dir = MyApp.rootPath + savePath2 + "/";
          currentFile = dir + name;
          FileUtils.createOrExistsDir(dir);
          LogUtils.e("11111------" + currentFile);
          if (FileUtils.isFileExists(currentFile)) {
            LogUtils.e("11111------fffff");
            isCustom = true;
            setViewEnable(true);

          } else {
            LogUtils.e("11111------eeeee");
            getBigFile();
          }
        }

      }
    } else {
      getBigFile();
    }
  }


  /**
   * Needs a non-null detailDB whose isBack is non-null, since isBack is unboxed by the == 1
   * comparison.
   */
  private void init() {
    boolean isPrint = SpUtils.getBoolean("IS_Print");
    Integer isBack = detailDB.getIsBack();
    if (isBack == 1) {
      String info = getString(R.string.ui_detail_type) + getString(R.string.ui_model_back);
      tvType.setText(info);
    } else {
      String info = getString(R.string.ui_detail_type) + getString(R.string.ui_model_first);
      tvType.setText(info);
    }
    // The print button appears only for the back type with IS_Print on, and only when classOneId2
    // is 81 or 57 or agentId parses to a positive integer.
    if (isBack == 1 && isPrint) {
      if (classOneId2 == 81 || classOneId2 == 57 || (!TextUtils.isEmpty(agentId) && Integer.parseInt(
          agentId) > 0)) {
        tvPrint.setVisibility(View.VISIBLE);
      }
    }

    String sizeInfo = detailDB.getMembraneSize();
    if (!TextUtils.isEmpty(sizeInfo)) {
      tvSize.setText(getString(R.string.ui_detail_size) + sizeInfo);
      tvSize.setVisibility(View.VISIBLE);
    } else {
      tvSize.setVisibility(View.GONE);
      tvSize.setText(getString(R.string.ui_detail_size));
    }

    if (SpUtils.getString("language").equals("zh_CN")) {
      title.setCenterText(this.detailDB.getChinaName());
    } else {
      title.setCenterText(this.detailDB.getEnglishName());
    }

    if (SpUtils.getBoolean("IS_UVFlim") && isBack != null && isBack == 0
        && "57".equals(detailDB.getClassOneId())) {
      cb_uv_film.setVisibility(View.VISIBLE);
    } else {
      cb_uv_film.setVisibility(View.GONE);
    }

    // checkPreview runs before obtainCompanyInfo, so the preview does not wait for currentFile to
    // be resolved.
    checkPreview();
    obtainCompanyInfo();
  }

  /**
   * Opens the image editor on currentFile; the output goes to rootPath/editImage/ under a
   * yyyyMMddHHmmss timestamp name with ".jpeg".
   */
  private void editImage() {

    int id = p_id;
    String userId = SpUtils.getString("email");
    String savePath = MyApp.rootPath + "editImage/";
    String finalPathName = MyApp.rootPath + "editImage/" + DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpeg";
    String productName = SpUtils.getString("language").equals("zh_CN") ? this.detailDB.getChinaName() : this.detailDB.getEnglishName();

    if (!FileUtils.isFileExists(savePath)) {
      FileUtils.createOrExistsDir(savePath);
    }
    this.detailDB.getDetailIcon();
    EditImageActivity.start2(this, currentFile, finalPathName, id, userId, productName);
  }

  @Override
  public void initData(Bundle bundle) {

    // Registered here and unregistered in onDestroy, so the @Subscribe handlers only run while
    // this screen exists.
    EventBus.getDefault().register(this);

  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    // Clearing the shared flag means a device reply that arrives later is ignored by
    // onChecDeviceStatusEvent.
    AppState.getInstance().waitingStatus = false;
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(String s) {
    // After a custom profile is saved, the preview and currentFile are refreshed. UV mode is
    // switched off and its cached bitmap and code cleared, because they came from the old file.
    if ("saveProfile".equals(s)) {
      checkPreview();
      obtainCompanyInfo();
      if (cb_uv_film.isChecked()) {
        cb_uv_film.setChecked(false);
        customBitmap=null;
        printCode="";
      }

    }
  }

  @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
  public void onChecDeviceStatusEvent(DeviceStatusEvent event) {
    LogUtils.e("3333------1111");
    if (AppState.getInstance().waitingStatus) {
      AppState.getInstance().waitingStatus = false;
      LogUtils.e("3333------");
      if (event.isSuccess()) {
        LogUtils.i("MainActivity", "detail 1 - " + event.isSuccess());
        runOnUiThread(new BackToHomeRunnable(this));
      } else {
        setViewEnable(false);
        tv_message.setText(getString(R.string.print_text_0));
        LogUtils.e("3333------2");
        if (cb_uv_film.isChecked()) {
          if (!TextUtils.isEmpty(printCode)) {
            if (printCode.equals("0000") || printCode.equals("0001")) {
              ToastUtils.showShort(getContext().getString(R.string.log_data_err));
            } else {
              sendDataOverBluetooth(printCode);
            }

          } else {
            ToastUtils.showShort(getContext().getString(R.string.log_data_err));
          }

        } else {
          if (this.mirroring || this.angle != 0) {
            cutPic();
          } else {
            sendBitmat();
          }
        }
      }
    }
  }

  @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
  public void onPrintStatusEvent(PrintStatusEvent event) {
    LogUtils.e("111sdfsafdsafd");
    if (event.getStatus() == 1) {
      runOnUiThread(new PrintStartRunnable(this));
      new Handler().postDelayed(new PrintDelayRunnable(this), 2000L);
    }
  }

  @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
  public void onSendDataSuccessEvent(SendDataSuccessEvent event) {
    // A confirmed transfer ends the wait and deducts one use for this product.
    if (event.isSuccess()) {
      LogUtils.e("4444------");
      AppState.getInstance().waitingStatus = false;
      onBackToHome(p_id);
    }
  }

  @OnClick({R.id.tvPrint, R.id.ib_custom})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.tvPrint:
        editImage();
        break;
      case R.id.ib_custom:
        // Customising needs the downloaded file. If an edited copy already exists the user chooses
        // between editing and clearing; otherwise the prCustom folder is created and the editor
        // opens.
        if (FileUtils.isFileExists(currentFile)) {
          String name = PathUtils.substringBefore(FileUtils.getFileName(detailDB.getDetailIcon()), "?");
          if (FileUtils.isFileExists(MyApp.profilePath + "prCustom/" + name)) {
            showCustomDialog();
          } else {
            FileUtils.createOrExistsDir(MyApp.profilePath + "prCustom/");
            openCustomProfile();
          }

        } else {
          ToastUtils.showShort(getString(R.string.print_text_8));
        }
        break;
      default:
        break;
    }
  }


  /**
   * Prefers an edited copy in prCustom named after currentFile's file name; the second put
   * overwrites the first "currentFileName".
   */
  private void openCustomProfile() {
    String savePath = currentFile;
    String newImg = detailDB.getDetailIcon();
    Bundle bundle = new Bundle();
    bundle.putInt("productId", p_id);
    bundle.putString("currentFileName", savePath);
    bundle.putString("imagePath", newImg);
    String name = FileUtils.getFileName(savePath);
    String filePath2 = MyApp.profilePath + "prCustom/" + name;
    if (FileUtils.isFileExists(filePath2)) {
      bundle.putString("currentFileName", filePath2);
    } else {
      bundle.putString("currentFileName", savePath);
    }
    navigateWithBundle("/app/profilecustom", bundle);
  }

  /**
   * Re-enables the actions and asks the server to deduct one use for this id.
   */
  private void onBackToHome(int id) {
    ToastUtils.showShort(getString(R.string.back_to_home));
    setViewEnable(true);
    requestCutCount(id);
  }

  //扣掉次数
  private void requestCutCount(int id) {
    LogUtils.i("MainActivity", "扣掉次数------");
    PrintApi.deductCount("" + id,
        new DeductCountCallback(this, this));


  }

  /**
   * Stores every result code. Only "0000" (too wide) and "0001" (too long) show a toast and
   * re-enable the actions, on the UI thread because this may be called from a task thread.
   */
  public void cutCallBack(String result) {
    this.printCode = result;
    if (result.equals("0000")) {
      runOnUiThread(() -> {
            ToastUtils.showShort(getContext().getString(R.string.log_exceeds_max_width));
            setViewEnable(true);
          }
      );

    } else if (result.equals("0001")) {
      runOnUiThread(() -> {
            ToastUtils.showShort(getContext().getString(R.string.log_exceeds_max_length));
            setViewEnable(true);
          }
      );

    }
  }

  /**
   * FileDownloadCallback receives the download; the body can then be written through
   * callSaveResponseBody.
   */
  private void fetchDesignFile(String url, String directory) {

    PrintApi.downloadFile(url,
        new FileDownloadCallback(this, this));

  }

  /**
   * Copies the body to currentFile in 4096-byte chunks. Only rootPath is created here;
   * currentFile's own folder is created in obtainCompanyInfo or getBigFile. Any IOException,
   * including one from closing the streams, returns false.
   */
  private boolean saveResponseBody(ResponseBody responseBody) {
    try {
      File parent = new File(MyApp.rootPath);
      if (!parent.exists()) {
        parent.mkdirs();
      }
      File file = new File(currentFile);
      InputStream is = null;
      byte[] buf = new byte[4096];
      int len = 0;
      FileOutputStream fos = null;
      try {
        responseBody.contentLength();
        is = responseBody.byteStream();
        fos = new FileOutputStream(file);
        while ((len = is.read(buf)) != -1) {
          fos.write(buf, 0, len);
        }
        fos.flush();
        return true;
      } catch (IOException e) {
        return false;
      } finally {
        if (is != null) {
          is.close();
        }
        if (fos != null) {
          fos.close();
        }
      }
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Navigates to the device page only on a successful connection.
   */
  private void nav(boolean isSuccess) {
    if (isSuccess) {
      navigateTo("/app/mate_device");
    }
  }

  //发送数据到蓝牙
  public void sendDataOverBluetooth(String result) {
    // An empty code shows the no-file message and sends nothing; otherwise the code string's bytes
    // go out as one send.
    LogUtils.e("-----------------8:" + result);
    if (TextUtils.isEmpty(result)) {
      runOnUiThread(() -> {
        tv_message.setText(getString(R.string.print_text_8));
      });

      return;
    }
    AppState.getInstance().sending = true;
    SendBluetoothService.sendBytes(result.getBytes());
  }

  /**
   * Shows the first bitmap of the task result; it becomes customBitmap, which UV mode reuses.
   */
  public void hbyCallback(ImageResult result) {
    customBitmap = result.getBitmap(0);
    this.ivContent.setImageBitmap(customBitmap);


  }

  /**
   * Pre-fills the input with the current angle in degrees. Accepted input is an integer or decimal
   * within ±45°, stored in tenths and truncated toward zero: "12.37" stores 123, "-45" stores
   * -450, "45.5" (455) is rejected, "-0.05" stores 0.
   */
  private void showAngleInput() {
    float angle2 = (float) (this.angle / 10.0);
    String assciiNum = String.format(Locale.ROOT, "%.1f", angle2);
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_cut_angle, null);
    EditText et_angle = view.findViewById(R.id.ev_angle);
    et_angle.setText(assciiNum);
    Button btn_cancel = view.findViewById(R.id.btn_cancel);
    Button btn_sure = view.findViewById(R.id.btn_sure);
    AngleInputDialog angleInputDialog = new AngleInputDialog(this, this);
    angleInputDialog.setView(view);
    angleInputDialog.setTitle(getString(R.string.u_set_angle));
    angleInputDialog.show();
    DialogUtils.register(angleInputDialog);
    btn_cancel.setOnClickListener(v -> {
      angleInputDialog.dismiss();
    });
    btn_sure.setOnClickListener(v -> {
      String angle3 = et_angle.getText().toString().trim();

      String regEx3 = "^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$";
      String regEx2 = "^(-?[1-9]\\d*)|0$";
      boolean isFloatAngle = RegexUtils.isMatch(regEx3, angle3);
      boolean isIntAngle = RegexUtils.isMatch(regEx2, angle3);

      // Empty text, non-numeric text and out-of-range values all show the same range message and
      // keep the dialog open.
      if (!TextUtils.isEmpty(angle3) && (isIntAngle || isFloatAngle)) {
        float temp = Float.parseFloat(angle3);
        int temp2 = (int) (temp * 10);
        if (temp2 < -450 || temp2 > 450) {
          ToastUtils.showShort(getString(R.string.u_set_range_angle_msg));
        } else {
          angle = temp2;
          angleInputDialog.dismiss();
          updateAngleView();

        }
      } else {
        ToastUtils.showShort(getString(R.string.u_set_range_angle_msg));
      }

    });
  }
}
