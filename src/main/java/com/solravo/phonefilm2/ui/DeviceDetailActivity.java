/*
 * Shows one product's detail page and sends its cut file over Bluetooth to the cutting device.
 * Product data arrives through the routed intent or a network fetch. refreshView then finds or
 * downloads the local cut file, readCutFile loads it into cutDataContent, and in plt mode
 * parseCutSize writes its size header to the device. Send or lock-press runs startCut, which
 * checks login, binding and billing and asks the device for its state. The EventBus reply in
 * onCheckDeviceStatusEvent picks location, UV or plain data, and sendCutData writes it with
 * command prefixes. Angle, mirroring, UV film and material choices change both the preview and
 * those prefixes.
 */
package com.solravo.phonefilm2.ui;

import com.blankj.utilcode.util.FileUtils;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.imageeditlibrary.editimage.EditImageActivity;
import com.solravo.phonefilm2.net.bean.PartHistoryBean;
import com.solravo.phonefilm2.net.bean.ProductDetailBean;
import com.solravo.phonefilm2.net.db.DetailDB;
import com.solravo.phonefilm2.view.CustomLongButton;
import com.zh.common.base.CustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.common.core.http.ApiSubscriber;
import common.ui.dialog.util.DialogUtils;
import common.util.ImageLoader;
import app.common.core.util.SpUtils;
import app.common.core.util.PathUtils;
import app.common.base.util.DateUtils;
import app.film.base.image.edit.task.DotsToBitmapTask1;
import app.dotpath.DotsToBitmapTask2;
import app.dotpath.FilmPathTask;
import app.film.base.image.edit.task.PrintTextTask;
import app.util.DotCodec;
import d.p.b.outline.BooleanEvent;
import d.p.b.outline.CommandEvent;
import d.p.b.outline.DeviceWorkEvent;
import d.p.b.outline.DeviceStatusEvent;
import com.cutter.app.util.BusEvent;
import d.p.b.outline.LayoutModeUtils;
import app.film.core.device.PrinterConnectHelper;
import app.ble.connection.BleConnectionManager;
import app.db.dao.DetailDao;
import app.net.api.ApiClient;
import app.ui.sticker.SizedDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/device_detail")
public class DeviceDetailActivity extends BaseActivity {

    /**
     * Category id; refreshView compares it with 57, 80 and 81 to decide whether the print button
     * shows and which printType it gets.
     */
    @Autowired(name = "classOneId")
    public int classOneId;
    @Autowired(name = "id")
    public int productId;
    /**
     * Product detail, null unless passed in, in which case initData fetches it. Most methods below
     * dereference it without a null check, so they rely on it being set first.
     */
    @Autowired(name = "data")
    public DetailDB detailDb;
    @Autowired(name = "appError")
    public String appError;
    /**
     * Parsed with Integer.parseInt in refreshView whenever it is non-empty.
     */
    @Autowired(name = "agentId")
    public String agentId;

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.ivContent)
    public ImageView ivContent;
    @BindView(R.id.tvType)
    public TextView tvType;
    @BindView(R.id.tvSize)
    public TextView tvSize;
    @BindView(R.id.ll_material)
    public LinearLayout llMaterial;
    @BindView(R.id.tvSend)
    public TextView tvSend;
    @BindView(R.id.tvPrint)
    public TextView tvPrint;
    @BindView(R.id.tvPlt)
    public TextView tvPlt;
    @BindView(R.id.btError)
    public Button btError;
    @BindView(R.id.ib_custom)
    public ImageButton ib_custom;
    @BindView(R.id.ib_cut_custom)
    public ImageButton ib_cut_custom;
    @BindView(R.id.ib_cut_location)
    public ImageButton ib_cut_location;
    @BindView(R.id.bt_angle)
    public Button bt_angle;
    @BindView(R.id.cb_favorite)
    public CheckBox cb_favorite;
    @BindView(R.id.cb_mirroring)
    public CheckBox cb_mirroring;
    @BindView(R.id.cb_uv_film)
    public CheckBox cb_uv_film;
    @BindView(R.id.layout_left)
    public LinearLayout layout_left;
    @BindView(R.id.layout_angle)
    public LinearLayout layout_angle;
    @BindView(R.id.tv_message)
    public TextView tv_message;
    @BindView(R.id.bt_lock)
    public CustomLongButton bt_lock;
    @BindView(R.id.ll_toast)
    public LinearLayout ll_toast;
    @BindView(R.id.ll_message)
    public LinearLayout ll_message;

    /**
     * Local path of the cut file, set by refreshView or downloadCutFile. It points at a
     * prCustomCut or prCustom copy when one exists. While empty, the print paths only show a
     * waiting message.
     */
    private String cutFilePath = "";
    /**
     * Set true only once the file exists on disk. startCut retries the download while it is false.
     */
    private boolean fileReady = false;       // 文件是否就绪
    /**
     * Remote URL as requested, query string included; startCut downloads from it again when the
     * file is not ready.
     */
    private String fileUrl = "";
    /**
     * Subfolder of MyApp.appDataDir that holds downloaded cut files; refreshView, downloadCutFile
     * and openEditImage all build paths from it.
     */
    private String folderName = "skycut/sjc";
    private DetailDao detailDao;
    private static final int CLICK_INTERVAL_MS = 2000;
    /**
     * Static, so the two-second debounce in canClick is shared by every instance of this page,
     * including one reopened right after a send.
     */
    private static long lastClickTime;

    private boolean materialMode = false;        // 是否开启多材料模式
    private int selectedMaterialIndex = -1;      // 当前选中材料索引
    /**
     * 0 for categories 57 and 81, 1 for 80, as set by refreshView; passed on to EditImageActivity.
     */
    private int printType;
    private boolean mirroring = false;           // 是否镜像
    private boolean angleEnabled = false;        // 是否启用角度功能
    /**
     * applyAngle keeps it within -450..450, that is ±45.0 degrees.
     */
    private int angle = 0;                       // 角度值（单位：0.1度）
    /**
     * Recomputed by updateAngleView from the angle. onMirroringChanged reuses it with a negative
     * sign to flip the preview.
     */
    public float scale = 1;                      // 缩放比例
    /**
     * True while a location cut is pending. The cutLocation event sets it; printSelectedData and
     * sendCutData read it; sendCutData clears it after adding the location prefix.
     */
    private boolean onLockLongClick;
    /**
     * Read from SP in initView. A value from 1 to 159 makes parseCutSize swap the FSIZE numbers
     * and sendCutData re-encode the data. updateMaterialStates also uses it as the upper bound for
     * material lengths.
     */
    private int maxWidth;
    /**
     * Set only by parseCutSize. onSetStatusEvent ignores FSIZE replies while it is empty.
     */
    private String cutCode;
    private String cutSizeData;
    private String cutData;                      // UV 胶片切割数据
    private String locationCutData;              // 图纸定位切割数据
    private String cutDataContent;                   // 普通切割数据
    private boolean favoriteListening = true;    // 是否响应收藏状态变化
    private int maxSort = 1;
    /**
     * Last type-5 status text from the device. sendCutData applies a material size only if this
     * contains PAGE=.
     */
    private String statusText = "";
    /**
     * Text after PAGE= with semicolons removed; updateMaterialStates expects two comma-separated
     * numbers.
     */
    private String pageSize = "";
    private String cutType;
    /**
     * Filled from the device's FSIZE reply as raw value divided by 40. printCutFile multiplies the
     * truncated values back by 40 for FilmPathTask.
     */
    private float widthMm = 0, lengthMm = 0;
    /**
     * True when cutDataContent contains FSIZE. Together with plt mode it selects FilmPathTask and
     * the material lock in onUvFilmChecked.
     */
    private boolean hasFsize = false;
    private long cutEndTime;
    /**
     * Set in initData from the monthlyDataExpire flag. refreshView uses it for its expiry check,
     * and startCut uses it to choose between time-based and count-based billing.
     */
    private boolean monthlyExpire = false;
    /**
     * UV preview from onBitmapLoaded, reused when UV film is checked again so the path is not
     * rebuilt.
     */
    private Bitmap cutBitmap;

    /**
     * Returns true at most once per two seconds. A false result leaves lastClickTime untouched, so
     * calls at 0, 1500 and 2000 ms give true, false, true.
     */
    public static boolean canClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= CLICK_INTERVAL_MS) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The page joins MainActivity's stack so the title bar's home button can finish every
        // stacked page at once.
        MainActivity.activityStack.add(this);
        // Must pair with the unregister in onDestroy. Sticky subscribers below receive any last
        // posted CommandEvent, DeviceWorkEvent, DeviceStatusEvent or BooleanEvent as soon as this
        // runs.
        EventBus.getDefault().register(this);
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener((v) -> {
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });
        // The plt label needs both parts, e.g. code A12 and version 3 show A12-3; otherwise tvPlt
        // keeps its layout visibility.
        if (detailDb != null && !TextUtils.isEmpty(detailDb.getPltCode()) && !TextUtils.isEmpty(detailDb.getPltVersion())) {
            String pltFile = detailDb.getPltCode() + "-" + detailDb.getPltVersion();
            tvPlt.setText(pltFile);
            tvPlt.setVisibility(View.VISIBLE);
        }
        LogUtils.d("appError：" + appError);
        // Only the exact value Y shows the error-report button.
        if (!TextUtils.isEmpty(appError) && "Y".equals(appError)) {
            btError.setVisibility(View.VISIBLE);
        } else {
            btError.setVisibility(View.GONE);
        }
        maxWidth = SpUtils.getInt("MaxWidth");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent action) {
        // The cutLocation payload is ready-to-send location data. Setting onLockLongClick routes
        // the next send through the location branch of printSelectedData and sendCutData.
        if (action.getKey().equals("cutLocation")) {
            locationCutData = (String) action.getValue();
            onLockLongClick = true;
            startCut();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_detail;
    }

    @Override
    public void initData() {
        // 禁用操作按钮
        setButtonsEnabled(false);
        // The buttons disabled above stay off until refreshView finds the cut file or a download
        // succeeds. cutType, monthlyExpire and cutEndTime are read before refreshView because its
        // expiry check uses them.
        cutType = SpUtils.getString("cut_type");
        String monthlyDataExpire = SpUtils.getString("monthlyDataExpire");
        if ("Y".equals(monthlyDataExpire)) {
            monthlyExpire = true;
        }
        cutEndTime = SpUtils.getLong("cut_end_time");
        // detailDao must be set before refreshView; when it is null refreshView downloads the file
        // instead of looking for a local copy.
        detailDao = MyApp.appDatabase.getDetailDao();
        // 初始化多材料（从SP读取配置）
        materialMode = SpUtils.getBoolean("IS_material");
        // The boxes are created once, before any status event, so onSetStatusEvent and
        // updateMaterialStates find them in materialBoxes.
        if (materialMode) {
            buildMaterialGrid();
        }
        // 当前产品详情处理
        if (detailDb != null) {
            // An intent-supplied detail renders at once. Otherwise fetchDetail calls refreshView
            // from its success callback.
            refreshView();
        } else {
            fetchDetail();
        }
        angleEnabled = SpUtils.getBoolean("IS_angle");
        boolean isMirroring = SpUtils.getBoolean("IS_Mirroring");
        // The mirror option needs the IS_Mirroring flag and is never offered in print-only layout.
        if (isMirroring && !LayoutModeUtils.isPrintOnly()) {
            cb_mirroring.setVisibility(View.VISIBLE);
        } else {
            cb_mirroring.setVisibility(View.GONE);
        }
        cb_mirroring.setOnCheckedChangeListener((buttonView, isChecked) -> onMirroringChanged(buttonView, isChecked));
        // Favorites load before the listener is attached, so restoring the checked state cannot
        // rewrite the stored list.
        loadFavorites();
        cb_favorite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // loadFavorites turns this flag off around its own setChecked, so only user taps
                // reach updateFavorite.
                if (favoriteListening) {
                    updateFavorite(isChecked);
                }
            }
        });
        if (angleEnabled && !LayoutModeUtils.isPrintOnly()) {
            updateAngleView();
            layout_angle.setVisibility(View.VISIBLE);
        } else {
            layout_angle.setVisibility(View.GONE);
        }
        bt_angle.setOnClickListener(this::onAngleClick);
        // When the detail is still being fetched, offersUvFilm is false here. refreshView shows
        // the box after the fetch.
        if (offersUvFilm()) {
            cb_uv_film.setVisibility(View.VISIBLE);
        } else {
            cb_uv_film.setVisibility(View.GONE);
        }
        cb_uv_film.setOnCheckedChangeListener((buttonView, isChecked) -> onUvFilmChecked(buttonView, isChecked));
        // && binds tighter than ||. The side panel hides when none of mirroring, angle or a
        // visible UV box applies, or whenever the layout is print-only.
        if (!isMirroring && !angleEnabled && cb_uv_film.getVisibility() != View.VISIBLE || LayoutModeUtils.isPrintOnly()) {
            layout_left.setVisibility(View.GONE);
        } else {
            layout_left.setVisibility(View.VISIBLE);
        }
        // Print-only layout hides every cutting control and leaves only the print button.
        if (LayoutModeUtils.isPrintOnly()) {
            ib_cut_custom.setVisibility(View.GONE);
            ib_custom.setVisibility(View.GONE);
            ll_toast.setVisibility(View.GONE);
            ll_message.setVisibility(View.GONE);
            bt_lock.setVisibility(View.GONE);
            tvSend.setVisibility(View.GONE);
            tvPrint.setVisibility(View.VISIBLE);
        } else {
            ib_custom.setVisibility(View.VISIBLE);
            ll_toast.setVisibility(View.VISIBLE);
            ll_message.setVisibility(View.VISIBLE);
            // START_ET_LOCK chooses the trigger: a plain tap on send, or a one-second long press
            // on the lock button.
            boolean ET_LOCK = SpUtils.getBoolean("START_ET_LOCK");
            if (!ET_LOCK) {
                bt_lock.setVisibility(View.GONE);
                tvSend.setVisibility(View.VISIBLE);
                tvSend.setOnClickListener(this::onSendClick);
            } else {
                bt_lock.setVisibility(View.VISIBLE);
                tvSend.setVisibility(View.GONE);
                bt_lock.setLongClickTime(1000);
                bt_lock.setOnLongClickListener(this::onLockLongClick);
            }
        }
    }

    /**
     * 获取检测返回的状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSetStatusEvent(CommandEvent event) {
        String data = event.getData();
        // Only type-5 replies are handled, and the whole text is kept in statusText before any
        // parsing.
        if (event.getType() == 5) {
            statusText = data;
            if (data.contains("FSIZE=")) {
                String[] datas = data.split(";");
                // The FSIZE segment must be followed by at least one ';'. Otherwise the method
                // returns and any PAGE= part in the same text is also skipped.
                if (datas.length < 2) return;
                String[] val = datas[0].replace("FSIZE=", "").split(",");
                // The four FSIZE fields are read as width, length, a third value not used here,
                // and angle. They apply only once parseCutSize has set cutCode.
                if (val.length == 4 && !TextUtils.isEmpty(cutCode)) {
                    angle = Integer.parseInt(val[3]);
                    // Under mirroring the stored angle is negated, the same sign flip sendAngle
                    // applies when writing it.
                    if (mirroring) {
                        angle = Integer.parseInt(val[3]) * -1;
                    }
                    // Raw values are divided by 40 and rounded up to whole millimetres for
                    // display. For example, 4010 gives 100.25 and shows 101, while 6000 stays 150.
                    widthMm = Integer.parseInt(val[0]) / 40f;
                    lengthMm = Integer.parseInt(val[1]) / 40f;
                    int mmWidth = (int) widthMm;
                    int mmLength = (int) lengthMm;
                    if (mmWidth < widthMm) {
                        mmWidth++;
                    }
                    if (mmLength < lengthMm) {
                        mmLength++;
                    }
                    tvSize.setText(getString(R.string.ui_detail_size) + mmWidth + "*" + mmLength + "mm");
                    tvSize.setVisibility(View.VISIBLE);
                    LogUtils.d("Width:" + mmWidth + "mm、Length:" + mmLength + "mm");
                }
            }
            // Everything after PAGE= becomes pageSize without semicolons, e.g. PAGE=190,120; gives
            // 190,120.
            if (data.contains("PAGE=")) {
                String[] datas = data.split("PAGE=");
                if (datas.length < 2) return;
                String size = datas[1];
                if (size.contains(";")) {
                    size = size.replace(";", "");
                }
                pageSize = size;
                LogUtils.d("默认切割尺寸：" + pageSize);
                // A new PAGE size can change which materials fit, so the boxes are re-evaluated.
                if (materialMode) {
                    updateMaterialStates();
                }
            }
        }
    }

    // 解析切割尺寸
    private void parseCutSize() {
        try {
            if (TextUtils.isEmpty(cutDataContent)) {
                return;
            }
            // Without FSIZE in the file nothing is sent, and hasFsize stays false for printCutFile
            // and onUvFilmChecked.
            hasFsize = cutDataContent.contains("FSIZE");
            if (!hasFsize) {
                return;
            }
            String[] strings = cutDataContent.split(";");
            if (strings.length == 0) {
                return;
            }
            // Only the first ';'-separated segment is treated as the size header.
            String result = strings[0];
            if (TextUtils.isEmpty(result)) {
                return;
            }
            if (result.contains("WSJP=")) {
                String[] datas = result.split("WSJP=");
                if (datas.length == 0) {
                    return;
                }
                // The second piece after WSJP= becomes the header body, so any text before the
                // marker is dropped.
                String code = datas[1];
                result = code;
                String[] strArray = code.split(" ");
                // cutCode is the first token only when the body has exactly two space-separated
                // tokens.
                if (2 == strArray.length) {
                    cutCode = strArray[0];
                }
                // For maxWidth 1 to 159 the two FSIZE numbers swap: K FSIZE100,200 becomes ;WSJP=K
                // FSIZE200,100;. If either split does not give exactly two parts, result stays the
                // bare body without delimiters.
                if (maxWidth > 0 && maxWidth < 160) {
                    String[] values = code.split("FSIZE");
                    if (values.length == 2) {
                        String[] val = values[1].split(",");
                        if (val.length == 2) {
                            code = values[0] + "FSIZE" + val[1] + "," + val[0];
                            result = ";WSJP=" + code + ";";
                        }
                    }
                } else {
                    result = ";WSJP=" + code + ";";
                }
            } else {
                // Files without WSJP= get a fixed cutCode so FSIZE replies are still accepted. The
                // IN token is removed and the segment is wrapped in semicolons.
                cutCode = "0123456789";
                result = ";" + result.replace("IN", "").trim() + ";";
            }
            LogUtils.v("获取切割尺寸 " + result);
            cutSizeData = result;
            // Writes only the header to the device, ahead of any cut data.
            BleConnectionManager.getInstance().writeData(cutSizeData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildMaterialGrid() {
        // Lays out MyApp.materialSizes two per row, and an odd count ends with a spacer so the
        // last box keeps half width. Boxes are added in list order, so box i matches entry i.
        // updateMaterialStates, getCheckedMaterialIndex and sendCutData all depend on that match.
        for (int i = 0; i < MyApp.materialSizes.size(); i += 2) {
            LinearLayout layout = createMaterialRow();
            CheckBox cb1 = createMaterialBox(formatMaterialSize(MyApp.materialSizes.get(i)));
            layout.addView(cb1);
            // Copied into an effectively final local so the lambda can capture the loop index.
            int finalI1 = i;
            cb1.setOnCheckedChangeListener((buttonView, isChecked) -> onLeftMaterialChecked(finalI1, buttonView, isChecked));
            materialBoxes.add(cb1);
            if (i + 1 < MyApp.materialSizes.size()) {
                CheckBox cb2 = createMaterialBox(formatMaterialSize(MyApp.materialSizes.get(i + 1)));
                layout.addView(cb2);
                int finalI2 = i;
                cb2.setOnCheckedChangeListener((buttonView, isChecked) -> onRightMaterialChecked(finalI2, buttonView, isChecked));
                materialBoxes.add(cb2);
            } else {
                layout.addView(createSpacer());
            }
            llMaterial.addView(layout);
        }
    }

    private LinearLayout createMaterialRow() {
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundColor(Color.TRANSPARENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Rows get a 12 px top gap in portrait and none in landscape.
        if (!ScreenUtils.isPortrait()) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 12, 0, 0);
        }
        layout.setLayoutParams(layoutParams);
        return layout;
    }

    private CheckBox createMaterialBox(String text) {
        // Zero width with weight 1 splits the row evenly between the two boxes, or a box and the
        // spacer.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 5, 5, 5);
        layoutParams.weight = 1.0f;
        CheckBox checkBox = new CheckBox(this);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        checkBox.setTextColor(getResources().getColor(R.color.color_main));
        checkBox.setButtonDrawable(R.drawable.checkbox_style);
        checkBox.setText(text);
        checkBox.setTextSize(12);
        return checkBox;
    }

    /**
     * An entry W*L becomes a label with the parts swapped and a leading space: 125*196 gives "
     * W:196 L:125 mm". Any other shape gives an empty label, and a non-integer part throws
     * NumberFormatException.
     */
    private String formatMaterialSize(String size) {
        String text = "";
        String[] arr = size.split("\\*");
        if (2 == arr.length) {
            int width = Integer.parseInt(arr[0]);
            int length = Integer.parseInt(arr[1]);
            text = " W:" + length + " L:" + width + " mm";
        }
        return text;
    }

    private Space createSpacer() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!ScreenUtils.isPortrait()) {
            params.setMargins(5, 2, 5, 2);
        } else {
            params.setMargins(5, 5, 5, 5);
        }
        params.weight = 1.0f;
        Space spacer = new Space(this);
        spacer.setLayoutParams(params);
        return spacer;
    }

    /**
     * Keeps at most one box checked, and records the row's even index when the left box is
     * checked.
     */
    private void onLeftMaterialChecked(int index, CompoundButton buttonView, boolean isChecked) {
        uncheckOthers((CheckBox) buttonView, isChecked);
        if (isChecked) {
            selectedIndex = index;
        }
    }

    /**
     * Same as the left box, but records index + 1 for the right-hand position.
     */
    private void onRightMaterialChecked(int index, CompoundButton buttonView, boolean isChecked) {
        uncheckOthers((CheckBox) buttonView, isChecked);
        if (isChecked) {
            selectedIndex = index + 1;
        }
    }

    /**
     * Only a check clears the others. Their listeners then run with false, which changes nothing
     * further.
     */
    private void uncheckOthers(CheckBox buttonView, boolean isChecked) {
        if (buttonView != null && buttonView instanceof CheckBox) {
            if (isChecked) {
                for (int i = 0; i < materialBoxes.size(); i++) {
                    Object obj = materialBoxes.get(i);
                    if (obj != null && obj instanceof CheckBox && obj != buttonView) {
                        CheckBox cb = (CheckBox) obj;
                        cb.setChecked(false);
                    }
                }
            }
        }
    }

    private int selectedIndex;

    private void onAngleClick(View v) {
        showAngleDialog();
    }

    private void showAngleDialog() {
        // Prefills the field with the angle in degrees to one decimal, e.g. 25 shows 2.5.
        float angl = (float) (angle / 10.0);
        String val = String.format(Locale.ROOT, "%.1f", angl);

        // 创建布局
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_cut_angle, null);
        EditText ev_angle = (EditText) layout.findViewById(R.id.ev_angle);
        ev_angle.setText(val);
        Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
        Button btn_sure = (Button) layout.findViewById(R.id.btn_sure);

        // 使用自定义SizedDialog
        SizedDialog dialog = new SizedDialog(this, this);
        dialog.setView(layout);
        dialog.setTitle(getString(R.string.u_set_angle));
        dialog.show();
        // Window setup runs after show() and before the button listeners are attached.
        DialogUtils.setupWindow(dialog);

        // 取消按钮
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        // 确定按钮
        btn_sure.setOnClickListener(v -> applyAngle(ev_angle, dialog, v));
    }

    private void applyAngle(EditText ev_angle, SizedDialog dialog, View v) {
        String text = ev_angle.getText().toString().trim();
        // Together the patterns accept an optional minus with a plain integer or decimal, such as
        // -12.5 or .5. Text such as 1e3 or 12a gets the range message.
        boolean isDecimal = RegexUtils.isMatch("^-?([1-9]\\d*\\.\\d*|0\\.\\d*[1-9]\\d*|0?\\.0+|0)$", text);
        boolean isNumber = RegexUtils.isMatch("^(-?[1-9]\\d*)|0$", text);
        if (TextUtils.isEmpty(text) || !(isNumber || isDecimal)) {
            ToastUtils.showLong(getString(R.string.u_set_range_angle_msg));
            return;
        }
        float angl = Float.parseFloat(text);
        // The cast truncates toward zero, so 12.57 becomes 125 and -0.05 becomes 0.
        int ratio = (int) (angl * 10);
        // Values beyond ±45.0 degrees are refused and the dialog stays open.
        if (ratio < -450 || ratio > 450) {
            ToastUtils.showLong(getString(R.string.u_set_range_angle_msg));
            return;
        }
        angle = ratio;
        dialog.dismiss();
        updateAngleView();
        // In plt mode the new angle goes to the device at once and the size header is written
        // again.
        if (MyApp.pltMode) {
            sendAngle(angle);
            parseCutSize();
        }
    }

    private void sendAngle(int angle) {
        // The device gets the opposite sign under mirroring, e.g. angle 25 mirrored sends
        // BD:8,-25;.
        if (mirroring) {
            angle *= -1;
        }
        String command = "BD:8," + angle + ";";
        BleConnectionManager.getInstance().writeData(command.getBytes());
    }

    /**
     * Redraws the angle button and preview from the angle. The button uses the main color at 0 and
     * the accent color otherwise.
     */
    private void updateAngleView() {
        float angl = (float) (angle / 10.0);
        String val = String.format(Locale.ROOT, "%.1f", angl);
        bt_angle.setText(getString(R.string.u_angle) + "(" + val + "°)");
        if (angle == 0) {
            bt_angle.setBackgroundResource(R.color.color_main);
        } else {
            bt_angle.setBackgroundResource(R.color.colorAccent);
        }
        // Scale drops 0.05 for each whole 5 degrees of |angle|: 12.5 degrees gives 0.9 and 4.9
        // gives 1. scaleX comes out positive, so callers that mirror must flip it afterwards, as
        // onMirroringChanged does.
        scale = 1;
        int num = (int) (Math.abs(angl) / 5);
        scale -= num * 0.05;
        ivContent.setScaleX(scale);
        ivContent.setScaleY(scale);
        ivContent.setRotation(angl * -1);
    }

    private void onMirroringChanged(CompoundButton buttonView, boolean isChecked) {
        // updateAngleView runs first because it resets scaleX. The mirror sign is applied after
        // it.
        mirroring = isChecked;
        updateAngleView();
        if (mirroring) {
            ivContent.setScaleX(scale * -1);
        } else {
            ivContent.setScaleX(scale);
        }
    }

    private void onUvFilmChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // With plt data that has a size header, the material boxes lock to the one UV sheet
            // picked by UV_Sel_Type. Otherwise only the size text switches to 120*190mm.
            if (MyApp.pltMode && hasFsize) {
                if (materialMode) {
                    for (int i = 0; i < materialBoxes.size(); i++) {
                        Object v = materialBoxes.get(i);
                        if (v != null && v instanceof CheckBox) {
                            CheckBox cb = (CheckBox) v;
                            String str = cb.getText().toString().trim();
                            cb.setEnabled(false);
                            int type = SpUtils.getInt("UV_Sel_Type", 0);
                            // Labels come from formatMaterialSize, and trim removes its leading
                            // space. If the sheet is not in materialSizes, every box ends disabled
                            // and unchecked.
                            if (str.equals(type == 1 ? "W:196 L:125 mm" : "W:190 L:120 mm")) {
                                cb.setTextColor(getResources().getColor(R.color.color_main));
                                cb.setEnabled(true);
                                cb.setChecked(true);
                            } else {
                                cb.setTextColor(getResources().getColor(R.color.gray));
                                cb.setEnabled(false);
                                cb.setChecked(false);
                            }
                        }
                    }
                }
            } else {
                tvSize.setText(getString(R.string.ui_detail_size) + "120*190mm");
                tvSize.setVisibility(View.VISIBLE);
            }
            // UV film forces angle 0 and no mirroring. Unchecking cb_mirroring fires
            // onMirroringChanged, which clears the mirroring flag as well.
            angle = 0;
            sendAngle(angle);
            updateAngleView();
            cb_mirroring.setChecked(false);
            cb_mirroring.setEnabled(false);
            bt_angle.setClickable(false);
            bt_angle.setBackgroundResource(R.color.gray);
            // The UV cut data and preview are built once and reused. saveProfile and the clear
            // dialogs rebuild them after the file changes.
            if (TextUtils.isEmpty(cutData) || null == cutBitmap) {
                printCutFile();
            } else {
                ivContent.setImageBitmap(cutBitmap);
            }
        } else {
            cb_mirroring.setEnabled(true);
            bt_angle.setClickable(true);
            bt_angle.setBackgroundResource(R.color.color_main);
            // Unchecking restores the icon preview and the angle controls. In plt mode the header
            // is written again; otherwise the size text returns to the detail's membrane size.
            loadIconPreview();
            if (MyApp.pltMode) {
                parseCutSize();
            } else {
                String data = detailDb.getMembraneSize();
                if (!TextUtils.isEmpty(data)) {
                    tvSize.setText(getString(R.string.ui_detail_size) + data);
                    tvSize.setVisibility(View.VISIBLE);
                } else {
                    tvSize.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * ButterKnife binds these five ids to this handler. Send and lock have their listeners set in
     * initData instead.
     */
    @OnClick({R.id.tvPrint, R.id.btError, R.id.ib_custom, R.id.ib_cut_custom, R.id.ib_cut_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvPrint:
                openEditImage();
                break;
            case R.id.btError:
                LogUtils.d("Click to error！");
                // The error page gets the product id under the key productId.
                Bundle bundle = new Bundle();
                bundle.putInt("productId", productId);
                navigateWithBundle("/app/error", bundle);
                break;
            case R.id.ib_custom:
                // Custom editing needs the cut file on disk. If a prCustom copy named after the
                // detail icon exists, a dialog offers edit or clear; otherwise the folder is
                // created and the editor opens.
                if (FileUtils.isFileExists(cutFilePath)) {
                    String fileName = PathUtils.substringBefore(FileUtils.getFileName(detailDb.getDetailIcon()), "?");
                    if (FileUtils.isFileExists(MyApp.appDataDir + "prCustom/" + fileName)) {
                        showCustomOptionsDialog();
                    } else {
                        FileUtils.createOrExistsDir(MyApp.appDataDir + "prCustom/");
                        openProfileCustomEdit();
                    }
                } else {
                    ToastUtils.showLong(getString(R.string.print_text_8));
                }
                break;
            case R.id.ib_cut_custom:
                // Same check for front-cut customization, using the prCustomCut folder and the
                // clear-cut dialog.
                if (FileUtils.isFileExists(cutFilePath)) {
                    String fileName = PathUtils.substringBefore(FileUtils.getFileName(detailDb.getDetailIcon()), "?");
                    if (FileUtils.isFileExists(MyApp.appDataDir + "prCustomCut/" + fileName)) {
                        showClearCutDialog();
                    } else {
                        FileUtils.createOrExistsDir(MyApp.appDataDir + "prCustomCut/");
                        openProfileCustomCut();
                    }
                } else {
                    ToastUtils.showLong(getString(R.string.print_text_8));
                }
                break;
            case R.id.ib_cut_location:
                openCutLocation();
                break;
            default:
                break;
        }
    }

    private void openCutLocation() {
        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        bundle.putString("currentFileName", cutFilePath);
        // Opened for a result with request code 1, passing the product id and the current cut file
        // path.
        startRouteForResult("/app/profilecutlocation", bundle, 1);
    }

    /**
     * Builds a timestamped JPEG save path under editImage/ and opens the editor. It uses the
     * detail's main file under skycut/sjc, not cutFilePath.
     */
    private void openEditImage() {
        int mId = productId;
        String mEmail = SpUtils.getString("email");
        String imagePath = MyApp.appDataDir + "editImage/";
        String saveImgName = MyApp.appDataDir + "editImage/" + DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpeg";
        // The display name follows the language setting: Chinese name for zh_CN, English name
        // otherwise.
        String mFileName = SpUtils.getString("language").equals("zh_CN") ? detailDb.getChinaName() : detailDb.getEnglishName();
        boolean isExist = FileUtils.isFileExists(imagePath);
        if (!isExist) {
            FileUtils.createOrExistsDir(imagePath);
        }
        String currentFileName = PathUtils.substringBefore(FileUtils.getFileName(detailDb.getFile()), "?");
        String path = MyApp.appDataDir + folderName + "/";
        currentFileName = path + currentFileName;
        EditImageActivity.launch(this, printType, currentFileName, saveImgName, mId, mEmail, mFileName);
    }

    private void openProfileCustomEdit() {
        String imagePath = detailDb.getDetailIcon();
        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        bundle.putString("currentFileName", cutFilePath);
        bundle.putString("imagePath", imagePath);
        String fileName = FileUtils.getFileName(cutFilePath);
        String currentFileName = MyApp.appDataDir + "prCustom/" + fileName;
        // The currentFileName put above is always overwritten: the prCustom copy wins when it
        // exists, so edits build on earlier edits.
        if (FileUtils.isFileExists(currentFileName)) {
            bundle.putString("currentFileName", currentFileName);
        } else {
            bundle.putString("currentFileName", cutFilePath);
        }
        navigateWithBundle("/app/profilecustom", bundle);
    }

    private void openProfileCustomCut() {
        String imagePath = detailDb.getDetailIcon();
        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        bundle.putString("currentFileName", cutFilePath);
        bundle.putString("imagePath", imagePath);
        navigateWithBundle("/app/profilecustomcut", bundle);
    }

    private void showCustomOptionsDialog() {
        final String[] items = {getString(R.string.u_profile_custom_title), getString(R.string.u_profile_custom_clear)};
        AlertDialog customDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 reopens the editor on the existing copy; item 1 asks before
                        // deleting it.
                        dialog.cancel();
                        if (which == 0) {
                            openProfileCustomEdit();
                        } else if (1 == which) {
                            showClearCustomDialog();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .create();
        customDialog.show();
        DialogUtils.setupWindow(customDialog);
    }

    private void showClearCustomDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.u_profile_custom_clear).setCancelable(
                false).setPositiveButton(R.string.affirm,
                (dialog, id) -> onClearCustomConfirmed(dialog, id)).setNegativeButton(R.string.cancel,
                (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
        DialogUtils.setupWindow(alert);
    }

    private void onClearCustomConfirmed(DialogInterface dialog, int id) {
        // Deletes the customized cut file and icon from prCustom. refreshView then resolves
        // cutFilePath to the prCustomCut or original file and reloads it.
        dialog.cancel();
        String fileName = FileUtils.getFileName(cutFilePath);
        String savePathSjc = MyApp.appDataDir + "prCustom/" + fileName;
        LogUtils.d("savePathSjc：" + savePathSjc);
        boolean isExit = FileUtils.isFileExists(savePathSjc);
        if (isExit) {
            FileUtils.delete(savePathSjc);
        }
        String savePathImg = MyApp.appDataDir + "prCustom/" + FileUtils.getFileName(detailDb.getDetailIcon());
        LogUtils.d("savePathImg：" + savePathImg);
        isExit = FileUtils.isFileExists(savePathImg);
        if (isExit) {
            FileUtils.delete(savePathImg);
        }
        ivContent.setImageBitmap(null);
        ivContent.setRotation(0);
        refreshView();
        // A checked UV box needs its path and preview rebuilt from the file now in use.
        if (cb_uv_film.isChecked()) {
            printCutFile();
        }
    }

    private void showClearCutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.u_profile_custom_clear).setCancelable(
                false).setPositiveButton(R.string.affirm,
                (dialog, id) -> onClearCutConfirmed(dialog, id)).setNegativeButton(R.string.cancel,
                (dialog, id) -> dialog.cancel());
        AlertDialog alert = builder.create();
        alert.show();
        DialogUtils.setupWindow(alert);
    }

    private void onClearCutConfirmed(DialogInterface dialog, int id) {
        dialog.cancel();
        // clearCachedFiles removes the prCustomCut copies, so refreshView falls back to a prCustom
        // or original file.
        clearCachedFiles();
        ivContent.setImageBitmap(null);
        ivContent.setRotation(0);
        refreshView();
        if (cb_uv_film.isChecked()) {
            printCutFile();
        }
    }

    private void loadIconPreview() {
        // The query part of the icon URL is dropped, so local copies are matched by bare file
        // name.
        String fileName = PathUtils.substringBefore(FileUtils.getFileName(detailDb.getDetailIcon()), "?");
        final String savePathImg = MyApp.appDataDir + "prCustom/" + fileName;
        final String savePathImgCut = MyApp.appDataDir + "prCustomCut/" + fileName;
        // A prCustomCut image wins over a prCustom one, and either is drawn 300 ms later. With
        // neither on disk, the remote icon loads and both edit buttons turn gray.
        if (FileUtils.isFileExists(savePathImgCut)) {
            new Handler().postDelayed((Runnable) () -> {
                showCustomCutImage(savePathImgCut);
            }, 300);
            ib_cut_custom.setBackgroundResource(R.drawable.btn_20_bg_black);
        } else if (FileUtils.isFileExists(savePathImg)) {
            LogUtils.e("编辑后图片");
            new Handler().postDelayed((Runnable) () -> {
                showCustomImage(savePathImg);
            }, 300);
            ib_custom.setBackgroundResource(R.drawable.btn_20_bg_black);
        } else {
            LogUtils.e("网络图片");
            ImageLoader.loadImage(getContext(), detailDb.getDetailIcon(), ivContent);
            ib_custom.setBackgroundResource(R.drawable.btn_20_bg_gray);
            ib_cut_custom.setBackgroundResource(R.drawable.btn_20_bg_gray);
        }
    }

    private void showCustomImage(String savePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(savePath);
        ivContent.setImageBitmap(bitmap);
    }

    private void showCustomCutImage(String savePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(savePath);
        ivContent.setImageBitmap(bitmap);
    }

    /**
     * Send, lock and print are switched together; there is no per-button state.
     */
    private void setButtonsEnabled(boolean enabled) {
        bt_lock.setEnabled(enabled);
        tvSend.setEnabled(enabled);
        tvPrint.setEnabled(enabled);
    }

    /**
     * 编辑界面保存图片之后刷新图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Only saveProfile is handled. The file behind cutFilePath may have changed, so the view
        // is refreshed and a checked UV preview is rebuilt.
        if ("saveProfile".equals(event)) {
            refreshView();
            boolean isChecked = cb_uv_film.isChecked();
            if (isChecked) {
                printCutFile();
            }
        }
    }

    private void onSendClick(View v) {
        startCut();
    }

    private boolean onLockLongClick(View v) {
        // After the first long press the lock button is swapped for the plain send button. The
        // false result is handed back to the button.
        bt_lock.setVisibility(View.GONE);
        tvSend.setVisibility(View.VISIBLE);
        startCut();
        return false;
    }

    private void showMaxLengthError() {
        ToastUtils.showLong(getContext().getString(R.string.log_exceeds_max_length));
        // Re-enables the buttons so the user can retry after the width error.
        setButtonsEnabled(true);
    }

    private void showMaxWidthError() {
        ToastUtils.showLong(getContext().getString(R.string.log_exceeds_max_width));
        setButtonsEnabled(true);
    }

    private void showNoCreditsToast() {
        ToastUtils.showLong(getString(R.string.print_text_7));
        tv_message.setText(getString(R.string.print_text_7));
    }

    private void showOffCutLimit() {
        ToastUtils.showLong(getString(R.string.print_text_11));
        tv_message.setText(getString(R.string.print_text_11));
    }

    private void showPrintFailed() {
        ToastUtils.showLong(getString(R.string.print_text_10));
        tv_message.setText(getString(R.string.print_text_10));
    }

    private void showPrintingMsg() {
        tv_message.setText(getString(R.string.print_text_8));
    }

    private void showWaitingMsg() {
        tv_message.setText(getString(R.string.print_text_8));
    }

    /**
     * Also re-enables the buttons, since sendCutData reaches this when there is nothing to send.
     */
    private void showPrintReady() {
        tv_message.setText(getString(R.string.print_text_8));
        setButtonsEnabled(true);
    }

    private void showPrintComplete() {
        tv_message.setText(getString(R.string.print_text_5));
        ToastUtils.showLong(getString(R.string.print_text_5));
    }


    private void closeActivity() {
        finish();
    }

    // 切角度
    private void printWithAngle() {
        // Non-plt path for mirrored or rotated cuts. DotsToBitmapTask1 gets the mirror flag and
        // the angle in degrees, e.g. 25 becomes 2.5. Without a path it only shows a message.
        LogUtils.v("-----------------1:");
        if (TextUtils.isEmpty(cutFilePath)) {
            runOnUiThread(() -> showPrintingMsg());
            return;
        }
        float angl = (float) (angle / 10.0);
        new DotsToBitmapTask1(mirroring, angl, DeviceDetailActivity.this).execute(cutFilePath);
    }

    // 普通切割、UV 切割
    private void printCutFile() {
        String filePath = cutFilePath;
        if (TextUtils.isEmpty(filePath)) {
            runOnUiThread(() -> showWaitingMsg());
            return;
        }
        // The UV height calibration falls back to 0 when blank or not an integer.
        String distance = detailDb.getUvHeightCalibration();
        int height = 0;
        if (!TextUtils.isEmpty(distance)) {
            try {
                height = Integer.parseInt(distance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The int cast applies before the multiplication, so widthMm 100.25 passes 4000, not 4010.
        if (MyApp.pltMode && hasFsize) {
            FilmPathTask task = new FilmPathTask(DeviceDetailActivity.this, (int) widthMm * 40, (int) lengthMm * 40, height);
            task.execute(filePath);
        } else {
            // Files without a size header, or non-plt mode, go through PrintTextTask with only the
            // height.
            PrintTextTask populateTextViewTask = new PrintTextTask(DeviceDetailActivity.this, height);
            populateTextViewTask.execute(filePath);
        }
    }

    /**
     * Receives the UV cut text and stores it in cutData. The values 0000 and 0001 raise the width
     * and length errors on the UI thread.
     */
    public void onPrintResult(String data) {
        cutData = data;
        if (data.equals("0000")) {
            runOnUiThread(() -> showMaxWidthError());
        } else if (data.equals("0001")) {
            runOnUiThread(() -> showMaxLengthError());
        }
    }

    public void onBitmapLoaded(DotsToBitmapTask2 task) {
        // Only the first bitmap is kept, both as the preview and in cutBitmap for later reuse.
        cutBitmap = task.getBitmap(0);
        ivContent.setImageBitmap(cutBitmap);
    }

    private void updateMaterialStates() {
        // Without a PAGE= reply, or with no configured sizes, every box is disabled and unchecked.
        if (TextUtils.isEmpty(pageSize)) {
            for (int i = 0; i < materialBoxes.size(); i++) {
                Object v = materialBoxes.get(i);
                if (v != null && v instanceof CheckBox) {
                    CheckBox cb = (CheckBox) v;
                    cb.setEnabled(false);
                    cb.setChecked(false);
                }
            }
            return;
        }
        List<String> mList = MyApp.materialSizes;
        if (mList == null || mList.size() <= 0) {
            for (int i = 0; i < materialBoxes.size(); i++) {
                Object v = materialBoxes.get(i);
                if (v != null && v instanceof CheckBox) {
                    CheckBox cb = (CheckBox) v;
                    cb.setEnabled(false);
                    cb.setChecked(false);
                }
            }
            return;
        }
        // pageSize a,b names the default material b*a, the W*L form of the entries; other shapes
        // leave the boxes unchanged.
        String[] values = pageSize.split(",");
        if (2 != values.length) return;
        String defaultPageSize = values[1] + "*" + values[0];
        float pageWidth = Float.parseFloat(values[1]);
        float pageHeight = Float.parseFloat(values[0]);
        // A 0,0 page size disables and grays out every box.
        if (0 == pageWidth && 0 == pageHeight) {
            for (int i = 0; i < materialBoxes.size(); i++) {
                Object v = materialBoxes.get(i);
                if (v != null && v instanceof CheckBox) {
                    CheckBox cb = (CheckBox) v;
                    cb.setTextColor(getResources().getColor(R.color.gray));
                    cb.setEnabled(false);
                    cb.setChecked(false);
                }
            }
            return;
        }
        // A box is usable when its second part fits between width and maxWidth, its first part is
        // at least lengthMm + 21, and UV is off. With widthMm 100.25, lengthMm 150 and maxWidth
        // 200, entry 180*120 passes: 120 lies in 102.25..200 and 180 >= 171.
        float length = lengthMm + 20 + 1;
        for (int i = 0; i < MyApp.materialSizes.size(); i++) {
            String item = MyApp.materialSizes.get(i);
            Object v = materialBoxes.get(i);
            String[] arr = item.split("\\*");
            if (2 == arr.length) {
                float mmWidth = Float.parseFloat(arr[0]);
                float mmLength = Float.parseFloat(arr[1]);
                if (v != null && v instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) v;
                    float width = widthMm + 2;
                    String HVER = SpUtils.getString("HVER");
                    // Hardware reporting a VF version needs 4 mm of width margin instead of 2.
                    if (!TextUtils.isEmpty(HVER) && HVER.startsWith("VF")) {
                        width = widthMm + 4;
                    }
                    if (mmLength <= maxWidth && mmLength >= width && mmWidth >= length && !cb_uv_film.isChecked()) {
                        checkBox.setTextColor(getResources().getColor(R.color.color_main));
                        checkBox.setEnabled(true);
                        // The entry matching the device's PAGE size is checked automatically,
                        // which unchecks the others.
                        if (defaultPageSize.equals(item)) {
                            checkBox.setChecked(true);
                        }
                    } else {
                        checkBox.setTextColor(getResources().getColor(R.color.gray));
                        checkBox.setEnabled(false);
                        checkBox.setChecked(false);
                    }
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCheckDeviceStatusEvent(DeviceWorkEvent event) {
        LogUtils.v("3333------1111");
        // Acts only after startCut set clickCheckDeviceStatus. The flag is cleared first, so a
        // sticky redelivery of the same event cannot start a second send.
        if (BleConnectionManager.getInstance().clickCheckDeviceStatus) {
            BleConnectionManager.getInstance().clickCheckDeviceStatus = false;
            LogUtils.v("3333------");
            boolean isWorking = event.isWorking();
            if (isWorking) {
                LogUtils.e("MainActivity", "detail 1 - " + isWorking);
                ToastUtils.showLong(getString(R.string.device_work));
            } else {
                // From here the buttons stay disabled until sendCutData, an error toast or
                // finishCut turns them back on.
                setButtonsEnabled(false);
                tv_message.setText(getString(R.string.print_text_0));
                LogUtils.v("3333------2");
                // Plt mode always sends file data, since angle and mirroring travel as BD:8
                // commands. Otherwise mirroring or a nonzero angle needs the bitmap path.
                if (MyApp.pltMode) {
                    printSelectedData();
                } else if (mirroring || angle != 0) {
                    printWithAngle();
                } else {
                    printSelectedData();
                }
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPrintStatusEvent(DeviceStatusEvent event) {
        // Status 1 shows the completion message, then the page closes two seconds later.
        if (event.getStatus() == 1) {
            runOnUiThread(() -> showPrintComplete());
            new Handler().postDelayed(() -> closeActivity(), 2000L);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSendDataSuccessEvent(final BooleanEvent event) {
        // A true value is replaced by a sticky false, so pages that register later do not receive
        // the old success.
        if (event.getValue()) {
            LogUtils.v("4444------");
            EventBus.getDefault().postSticky(new BooleanEvent(false));
            BleConnectionManager.getInstance().clickCheckDeviceStatus = false;
        }
    }

    private void printSelectedData() {
        boolean isChecked = cb_uv_film.isChecked();
        // Priority is location data, then UV data, then the plain file. An empty choice sends
        // nothing and falls through to no other branch.
        if (onLockLongClick) { // 图纸定位切割
            if (!TextUtils.isEmpty(locationCutData)) {
                sendCutData(locationCutData);
            }
        } else if (isChecked) { // UV 切割
            if (!TextUtils.isEmpty(cutData)) {
                sendCutData(cutData);
            }
        } else { // 普通切割
            if (!TextUtils.isEmpty(cutDataContent)) {
                sendCutData(cutDataContent);
            }
        }
    }

    /**
     * 退出时清除图片和切割文件
     */
    private void clearCachedFiles() {
        // Only prCustomCut copies are removed; prCustom edits stay on disk.
        String fileName = FileUtils.getFileName(cutFilePath);
        String savePathSjc = MyApp.appDataDir + "prCustomCut/" + fileName;
        LogUtils.d("savePathSjc：" + savePathSjc);
        boolean isExit = FileUtils.isFileExists(savePathSjc);
        if (isExit) {
            FileUtils.delete(savePathSjc);
        }
        if (detailDb != null) {
            String saveFileUrl = FileUtils.getFileName(detailDb.getDetailIcon());
            String savePathImg = MyApp.appDataDir + "prCustomCut/" + saveFileUrl;
            LogUtils.d("savePathImg：" + savePathImg);
            isExit = FileUtils.isFileExists(savePathImg);
            if (isExit) {
                FileUtils.delete(savePathImg);
            }
        }
    }

    /**
     * 调用接口获取产品网络数据
     */
    private void fetchDetail() {
        // Only a body with data and bussData updates the page, and errors other than 401 pass
        // silently. The server's sysDt is saved for the expiry check in startCut.
        ApiClient.getProductDetail("" + productId, new ApiSubscriber<ProductDetailBean>(this) {
            @Override
            public void onError(ApiException e) {
                if (e.getCode() == 401 || e.getResultCode() == 401) {
                    ToastUtils.showLong(getString(R.string.please_login_again));
                }
            }

            @Override
            public void onSuccess(ProductDetailBean productDetailBean) {
                if (productDetailBean != null) {
                    if (productDetailBean.getData() != null && productDetailBean.getData().getBussData() != null) {
                        detailDb = productDetailBean.getData().getBussData();
                        refreshView();
                        SpUtils.putLong("sysDt", productDetailBean.getData().getSysDt());
                    }
                }
            }
        });
    }

    /**
     * UV film is offered only when the flag is on, the detail is a front model of class 57, and
     * the layout is not print-only.
     */
    private boolean offersUvFilm() {
        return SpUtils.getBoolean("IS_UVFlim") && detailDb != null && detailDb.getIsBack() == 0
                && "57".equals(detailDb.getClassOneId()) && !LayoutModeUtils.isPrintOnly();
    }

    /**
     * 刷新ui
     */
    private void refreshView() {
        // For monthly-expired accounts with cut_type 0 and cutEndTime above a fixed threshold, a
        // product created after cutEndTime closes the page. finish() does not return, so the rest
        // of this method still runs.
        if (monthlyExpire && "0".equals(cutType) && cutEndTime > 946656000L) {
            long timeStamp = DateUtils.stringToMillis(detailDb.getGmtCreated());
            if (timeStamp > cutEndTime) {
                ToastUtils.showLong(getString(R.string.data_unlocking_failed) + DateUtils.millisToString(cutEndTime, "yyyy-MM-dd"));
                finish();
            }
        }
        Integer isModel = detailDb.getIsBack();
        // isBack 1 marks a back model. Its front-cut and location buttons appear only when their
        // SP flags are Y.
        if (1 == isModel) {
            if (SpUtils.getString("cut_off_front").equals("Y")) {
                ib_cut_custom.setVisibility(View.VISIBLE);
            }
            if (SpUtils.getString("cutPosition").equals("Y")) {
                ib_cut_location.setVisibility(View.VISIBLE);
            }
            tvType.setText(getString(R.string.ui_detail_type) + getString(R.string.ui_model_back));
        } else {
            tvType.setText(getString(R.string.ui_detail_type) + getString(R.string.ui_model_first));
        }
        boolean isPrintVisibility = false;
        // Print_Sel_Type 1 allows categories 80, 81 and 57; types 2 and 3 allow 81 and 57 only;
        // the default is 2, and other values never show printing.
        int printSelType = SpUtils.getInt("Print_Sel_Type", 2);
        if (printSelType == 1) {
            if (80 == classOneId || 81 == classOneId || 57 == classOneId) {
                isPrintVisibility = true;
            }
        } else if (printSelType == 2) {
            if (81 == classOneId || 57 == classOneId) {
                isPrintVisibility = true;
            }
        } else if (printSelType == 3) {
            if (81 == classOneId || 57 == classOneId) {
                isPrintVisibility = true;
            }
        }
        LogUtils.d("classOneId：" + classOneId);
        if (1 == isModel && isPrintVisibility) {
            if (80 == classOneId || 81 == classOneId || 57 == classOneId
                    || !TextUtils.isEmpty(agentId) && Integer.parseInt(agentId) > 0) {
                tvPrint.setVisibility(View.VISIBLE);
                if (81 == classOneId || 57 == classOneId) {
                    printType = 0;
                } else if (80 == classOneId) {
                    printType = 1;
                }
            }
        }
        String membraneSize = detailDb.getMembraneSize();
        if (!TextUtils.isEmpty(membraneSize)) {
            tvSize.setText(getString(R.string.ui_detail_size) + membraneSize);
            tvSize.setVisibility(View.VISIBLE);
        } else {
            tvSize.setVisibility(View.GONE);
            tvSize.setText(getString(R.string.ui_detail_size));
        }
        String mLanguage = SpUtils.getString("language");
        if (mLanguage.equals("zh_CN")) {
            title.setCenterText(detailDb.getChinaName());
        } else {
            title.setCenterText(detailDb.getEnglishName());
        }
        // A detail fetched after initView shows the UV option by the same rule.
        if (offersUvFilm()) {
            cb_uv_film.setVisibility(View.VISIBLE);
        }
        loadIconPreview();
        // cutFilePath resolves to skycut/sjc/name, then a prCustom copy, then a prCustomCut copy,
        // the last existing one winning. For example, with both copies present it ends in
        // prCustomCut/name.
        if (detailDao != null) {
            if (detailDb != null) {
                String currentFileName = detailDb.getFile();
                // In plt mode a non-empty plt file replaces the regular file name.
                if (MyApp.pltMode) {
                    String pltFile = detailDb.getPltFile();
                    if (!TextUtils.isEmpty(pltFile)) {
                        currentFileName = pltFile;
                    }
                }
                currentFileName = PathUtils.substringBefore(FileUtils.getFileName(currentFileName), "?");
                String path = MyApp.appDataDir + folderName + "/";
                cutFilePath = path + currentFileName;
                FileUtils.createOrExistsDir(path);
                String saveFileUrl = FileUtils.getFileName(cutFilePath);
                String saveFilePath = MyApp.appDataDir + "prCustom/" + saveFileUrl;
                boolean isExit = FileUtils.isFileExists(saveFilePath);
                if (isExit) {
                    cutFilePath = saveFilePath;
                }
                String savePathImgCut = MyApp.appDataDir + "prCustomCut/" + saveFileUrl;
                isExit = FileUtils.isFileExists(savePathImgCut);
                if (isExit) {
                    cutFilePath = savePathImgCut;
                }
                LogUtils.v("11111------" + folderName);
                LogUtils.v("11111------" + currentFileName);
                LogUtils.v("11111------" + cutFilePath);
                // A local file is read at once; otherwise it is downloaded, and readCutFile runs
                // after the write.
                if (FileUtils.isFileExists(cutFilePath)) {
                    LogUtils.v("11111------fffff");
                    fileReady = true;
                    setButtonsEnabled(true);
                    readCutFile();
                } else {
                    LogUtils.v("11111------eeeee");
                    downloadCutFile();
                }
            }
        } else {
            // With no DAO the file is always downloaded, even if a local copy exists.
            downloadCutFile();
        }
    }

    /**
     * 读取切割文件
     */
    private void readCutFile() {
        try {
            // Reads the whole file in one call sized by available(), using the platform charset.
            // An empty file leaves the previous cutDataContent in place. In plt mode the size
            // header is sent afterwards.
            File file = new File(cutFilePath);
            FileInputStream fis = null;
            fis = new FileInputStream(file);
            int size = fis.available();
            if (size > 0) {
                byte[] buffer = new byte[size];
                fis.read(buffer);
                fis.close();
                String result = new String(buffer);
                cutDataContent = result;
            }
            if (MyApp.pltMode) {
                parseCutSize();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载切割文件
     */
    private void downloadCutFile() {
        // The plt file replaces the regular file in plt mode, as in refreshView. The query part is
        // dropped from the stored detail, but the request still uses the full URL.
        fileUrl = detailDb.getFile();
        if (MyApp.pltMode) {
            String pltFile = detailDb.getPltFile();
            if (!TextUtils.isEmpty(pltFile)) {
                fileUrl = pltFile;
            }
        }
        String filePath = fileUrl.split("\\?")[0];
        detailDb.setFile(filePath);
        // A path without a dot downloads nothing and leaves the buttons disabled.
        if (filePath.contains(".")) {
            File file = new File(MyApp.appDataDir);
            if (!file.exists()) {
                file.mkdir();
            }
            String currentFileName = PathUtils.substringBefore(FileUtils.getFileName(filePath), "?");
            String path = MyApp.appDataDir + folderName + "/";
            cutFilePath = path + currentFileName;
            FileUtils.createOrExistsDir(path);
            LogUtils.v("22222------" + folderName);
            LogUtils.v("22222------" + currentFileName);
            LogUtils.v("22222------" + cutFilePath);
            File mFile = new File(cutFilePath);
            // Any old file at the target is deleted before the download writes a fresh one.
            if (mFile.exists()) {
                mFile.delete();
            }
            startDownload(fileUrl);
        }
    }

    private void startDownload(String fileUrl) {
        ApiClient.downloadFile(fileUrl, new ApiSubscriber<ResponseBody>(this) {
            @Override
            public void onError(ApiException e) {
                String errorMessage = getString(R.string.file_down_fail);
                ToastUtils.showLong(errorMessage);
                fileReady = false;
            }

            @Override
            public void onSuccess(ResponseBody mBody) {
                // A successful write enables the buttons, parses the file and saves its local
                // path. The database update runs on a separate thread, off the main thread.
                boolean writtenToDisk = writeResponseBody(mBody);
                if (writtenToDisk) {
                    setButtonsEnabled(true);
                    fileReady = true;
                    readCutFile();
                    LogUtils.v("33333------" + cutFilePath);
                    detailDb.setFilePath(cutFilePath);
                    new Thread(() -> updateDetailRecord()).start();
                } else {
                    String errorMessage = getString(R.string.file_down_fail);
                    ToastUtils.showLong(errorMessage);
                    fileReady = false;
                }
            }

            private void updateDetailRecord() {
                detailDao.updateDetail(detailDb);
            }
        });
    }

    private boolean writeResponseBody(ResponseBody body) {
        try {
            File file = new File(MyApp.appDataDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The body is written to cutFilePath, so downloadCutFile must set that path first.
            File mFile = new File(cutFilePath);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies the stream in 4 KB chunks until read returns -1. Any IOException,
                // including one from close, makes the method return false.
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(mFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 根据产品ID收藏商品
     */
    private void updateFavorite(boolean isChecked) {
        // Adds this product with sort maxSort + 1, orders the list by sort, then renumbers 0..n-1.
        // For example, sorts 0 and 1 with maxSort 1 gain a 2 and stay 0, 1, 2. The comparator
        // never returns 0, so equal sorts keep no fixed order.
        if (isChecked) {
            if (favoriteList == null) {
                favoriteList = new ArrayList<>();
            }
            favoriteList.add(new PartHistoryBean(maxSort + 1, productId));
            Collections.sort(favoriteList, (o1, o2) -> {
                if (o1.getSort() - o2.getSort() < 0) {
                    return -1;
                } else {
                    return 1;
                }
            });
            for (int i = 0; i < favoriteList.size(); i++) {
                PartHistoryBean ch = favoriteList.get(i);
                ch.setSort(i);
            }
        } else if (favoriteList != null) {
            // Unchecking renumbers while it searches and removes the last entry with this product
            // id.
            PartHistoryBean da = null;
            for (int i = 0; i < favoriteList.size(); i++) {
                PartHistoryBean ch = favoriteList.get(i);
                ch.setSort(i);
                if (ch.getId() == productId) {
                    da = ch;
                }
            }
            if (da != null) {
                favoriteList.remove(da);
            }
        }
        // The whole list is stored as JSON under CutFavorite, which loadFavorites reads back.
        SpUtils.putString("CutFavorite", GsonUtils.toJson(favoriteList));
    }

    private List<PartHistoryBean> favoriteList;

    /**
     * 获取缓存收藏的商品
     */
    private void loadFavorites() {
        String mcustomHistory = SpUtils.getString("CutFavorite");
        if (!TextUtils.isEmpty(mcustomHistory)) {
            favoriteList = new Gson().fromJson(mcustomHistory, new TypeToken<List<PartHistoryBean>>() {
            }.getType());
            if (favoriteList != null) {
                for (int i = 0; i < favoriteList.size(); i++) {
                    PartHistoryBean ch = favoriteList.get(i);
                    // maxSort becomes the highest stored sort, so a new favorite sorts after every
                    // existing one.
                    maxSort = maxSort < ch.getSort() ? ch.getSort() : maxSort;
                    if (ch.getId() == productId) {
                        favoriteListening = false;
                        cb_favorite.setChecked(true);
                        favoriteListening = true;
                    }
                }
            }
        }
    }

    // 数字替换表
    private String mapDigit(String key) {
        // One-to-one substitution over the ten digit strings. Any other key, such as a minus sign,
        // returns null.
        HashMap<String, String> map = new HashMap<>();
        map.put("0", "2");
        map.put("1", "0");
        map.put("2", "9");
        map.put("3", "7");
        map.put("4", "8");
        map.put("5", "6");
        map.put("6", "4");
        map.put("7", "3");
        map.put("8", "5");
        map.put("9", "1");
        return map.get(key);
    }

    // 解码切割数据，平移到原点后重新编码
    private String convertCutData(String data) {
        LogUtils.v("cutData:" + data);
        try {
            // Strips the IN and " @" markers, so the text splits on spaces into the WSJP header
            // and then U/D coordinate tokens.
            String content = data.trim().replaceAll("IN ", "").replaceAll(" @", "").trim();
            if (TextUtils.isEmpty(content)) {
                return "";
            }
            String[] parts = content.split(" ");
            if (parts.length == 0) {
                return "";
            }
            String header = parts[0];
            if (TextUtils.isEmpty(header)) {
                return "";
            }
            if (!header.contains("WSJP=")) {
                return "";
            }
            // Every coordinate is decoded with the key list taken from the header. Without keys
            // the method returns an empty string, which stops sendCutData.
            ArrayList<String> keys = DotCodec.parseKey(header.trim().replaceAll("WSJP=", ""));
            if (keys != null && keys.size() > 0) {
                ArrayList<ArrayList<String>> strokes = new ArrayList<>();
                ArrayList<String> stroke = null;
                int minFirst = 0;
                int maxFirst = 0;
                int minSecond = 0;
                int maxSecond = 0;
                int zeroCount = 0;
                boolean hasPoint = false;
                for (int i = 1; i < parts.length; i++) {
                    String part = parts[i];
                    String prefix = part.substring(0, 1);
                    // A U token starts a new stroke; D tokens add to the current one. Points
                    // before the first U have no stroke and are only counted for the bounds.
                    if (prefix.equals("U")) {
                        stroke = new ArrayList<>();
                        strokes.add(stroke);
                    } else if (prefix.equals("D")) {
                        // 落刀点沿用当前笔画
                    }
                    String[] coords = part.split(",");
                    if (coords != null && 2 == coords.length) {
                        String first = DotCodec.decodeValue(keys, coords[0]);
                        String second = DotCodec.decodeValue(keys, coords[1]);
                        // Decoded values may still carry the U/D letter and a minus sign. These
                        // are removed and the number turned into a signed int.
                        String firstText = first.replaceAll("U", "").replaceAll("D", "");
                        int firstValue;
                        if (firstText.contains("-")) {
                            firstText = firstText.replaceAll("-", "");
                            firstValue = Integer.parseInt(firstText) * -1;
                        } else {
                            firstValue = Integer.parseInt(firstText);
                        }
                        String secondText = second.replaceAll("U", "").replaceAll("D", "");
                        int secondValue;
                        if (secondText.contains("-")) {
                            secondText = secondText.replaceAll("-", "");
                            secondValue = Integer.parseInt(secondText) * -1;
                        } else {
                            secondValue = Integer.parseInt(secondText);
                        }
                        // A 0,0 point is counted and not stored. The next nonzero point only
                        // resets the counter and is skipped, so after 0,0 0,0 5,7 8,9 only 8,9 is
                        // kept.
                        if (firstValue == 0 && secondValue == 0) {
                            zeroCount++;
                        } else if (zeroCount > 0) {
                            zeroCount = 0;
                        } else {
                            if (stroke != null) {
                                // Points are stored with the pair order swapped, second then
                                // first, so x below is the second decoded value.
                                stroke.add(secondValue + "," + firstValue + " ");
                            }
                            if (!hasPoint || minFirst > firstValue) {
                                minFirst = firstValue;
                            }
                            if (maxFirst < firstValue) {
                                maxFirst = firstValue;
                            }
                            if (!hasPoint || minSecond > secondValue) {
                                minSecond = secondValue;
                            }
                            hasPoint = true;
                            if (maxSecond < secondValue) {
                                maxSecond = secondValue;
                            }
                        }
                    }
                }
                LogUtils.v("cutData:" + minFirst + "---------" + maxFirst);
                LogUtils.v("cutData:" + minSecond + "---------" + maxSecond);
                // Bounds become the size header, e.g. second values 5..105 and first values 10..60
                // give FSIZE100,50;.
                String size = "FSIZE" + (maxSecond - minSecond) + "," + (maxFirst - minFirst) + ";";
                // The substituted zero is used for the move to the origin at the start and the
                // end.
                String origin = mapDigit("0");
                StringBuilder builder = new StringBuilder();
                builder.append("IN WSJP=6240092912 ");
                builder.append(size);
                builder.append("U" + origin + "," + origin);
                builder.append(" ");
                builder.append("D" + origin + "," + origin);
                builder.append(" ");
                for (int i = 0; i < strokes.size(); i++) {
                    ArrayList<String> points = strokes.get(i);
                    for (int j = 0; j < points.size(); j++) {
                        String[] coords = points.get(j).split(",");
                        if (coords != null && 2 == coords.length) {
                            String xText = coords[0].trim();
                            String yText = coords[1].trim();
                            int x = xText.contains("-") ? Integer.parseInt(xText.replaceAll("-", "")) * -1
                                    : Integer.parseInt(xText);
                            int y = yText.contains("-") ? Integer.parseInt(yText.replaceAll("-", "")) * -1
                                    : Integer.parseInt(yText);
                            // Subtracting the minimum moves the drawing to the origin. Offsets are
                            // never negative, so only digits reach mapDigit. For minSecond 5 and
                            // minFirst 10, stored 30,10 becomes 25,0 before substitution.
                            int offsetX = x - minSecond;
                            int offsetY = y - minFirst;
                            StringBuilder xBuilder = new StringBuilder();
                            StringBuilder yBuilder = new StringBuilder();
                            char[] xChars = String.valueOf(offsetX).toCharArray();
                            for (int k = 0; k < xChars.length; k++) {
                                xBuilder.append(mapDigit("" + xChars[k]));
                            }
                            char[] yChars = String.valueOf(offsetY).toCharArray();
                            for (int k = 0; k < yChars.length; k++) {
                                yBuilder.append(mapDigit("" + yChars[k]));
                            }
                            // Each stroke opens with a U move to its first point, then a D to
                            // every point including the first.
                            if (j == 0) {
                                builder.append("U" + xBuilder + "," + yBuilder);
                                builder.append(" ");
                            }
                            builder.append("D" + xBuilder + "," + yBuilder);
                            builder.append(" ");
                        }
                    }
                }
                // The result ends with a return to the origin and the @ terminator.
                builder.append("U" + origin + "," + origin);
                builder.append(" @ ");
                LogUtils.v("cutData:" + builder.toString());
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 发送切割数据
     */
    public void sendCutData(String cutData) {
        LogUtils.v("-----------------8:" + cutData);
        if (TextUtils.isEmpty(cutData)) {
            runOnUiThread(() -> showPrintReady());
            return;
        }
        // For maxWidth 1 to 159 the data is re-encoded; a failed conversion re-enables the buttons
        // instead of sending.
        if (maxWidth > 0 && maxWidth < 160) {
            cutData = convertCutData(cutData);
            if (TextUtils.isEmpty(cutData)) {
                runOnUiThread(() -> showPrintReady());
                return;
            }
        }
        boolean isChecked = cb_uv_film.isChecked();
        // Location sends use the fixed BD:33,190,120; size and clear the pending flag.
        if (onLockLongClick) { // 图纸定位
            cutData = "BD:33,190,120;" + cutData;
            onLockLongClick = false;
        } else if (materialMode && selectedMaterialIndex > -1
                && !TextUtils.isEmpty(statusText) && statusText.contains("PAGE=")) {
            // The index comes from getCheckedMaterialIndex in startCut. Entry 125*196 becomes
            // BD:33,196,125; ahead of the data.
            if (selectedMaterialIndex >= 0) {
                String item = MyApp.materialSizes.get(selectedMaterialIndex);
                String[] arr = item.split("\\*");
                if (2 != arr.length) return;
                String size = Integer.parseInt(arr[1]) + "," + Integer.parseInt(arr[0]);
                cutData = "BD:33," + size + ";" + cutData;
            } else {
                cutData = "BD:33,190,120;" + cutData;
            }
        } else if (isChecked) { // UV 切割
            // UV sheets use 190,120 for UV_Sel_Type 0 and 196,125 for any other type.
            String size = "BD:33,190,120;";
            int type = SpUtils.getInt("UV_Sel_Type", 0);
            if (type != 0) {
                size = "BD:33,196,125;";
            }
            cutData = size + cutData;
        }
        // BD:8; is added last, so it leads the data. For example, a mirrored UV cut with type 0
        // becomes BD:8;BD:33,190,120; followed by the data.
        if (MyApp.pltMode) {
            int type = SpUtils.getInt("UV_Sel_Type", 0);
            if (mirroring || isChecked && type == 0) {
                cutData = "BD:8;" + cutData;
            }
        }
        LogUtils.e("qaz cutData=" + cutData);
        // The connection is marked as cutting before the data is written with writeLongData.
        BleConnectionManager.getInstance().setCutting(true);
        BleConnectionManager.getInstance().writeLongData(cutData.getBytes());
        // finishCut runs right after the write call, regardless of the device's later status.
        finishCut(productId);
    }

    private void finishCut(int productId) {
        // The UI change runs on the main thread; the usage report and history post follow on the
        // calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_message.setText(getString(R.string.print_text_5));
                ToastUtils.showLong(getString(R.string.back_to_home));
                setButtonsEnabled(true);
            }
        });
        reportCutUsage(productId);
        postSaveHistory();
    }

    /**
     * The local counter grows only when IS_tool_statistics is on. The server report carries the
     * requestId made in startCut.
     */
    private void reportCutUsage(int productId) {
        boolean isShowStatistics = SpUtils.getBoolean("IS_tool_statistics");
        if (isShowStatistics) {
            int localAllCutNum = SpUtils.getInt("cut_num_statistics", 0);
            localAllCutNum++;
            SpUtils.putInt("cut_num_statistics", localAllCutNum);
        }
        LogUtils.e("MainActivity", "扣掉次数------");
        ApiClient.reportCut("" + productId, requestId, new ApiSubscriber<CustomBean>(this) {
            @Override
            public void onError(ApiException e) {
                // A failed report is recorded locally. cut_type 0 increments cutTotalNum; other
                // types increment cut_sub_num and cut_all_num.
                if ("0".equals(SpUtils.getString("cut_type"))) {
                    int totalNum = SpUtils.getInt("cutTotalNum");
                    SpUtils.putInt("cutTotalNum", ++totalNum);
                } else {
                    int totalNum = SpUtils.getInt("cut_sub_num", 0);
                    SpUtils.putInt("cut_sub_num", ++totalNum);
                    totalNum = SpUtils.getInt("cut_all_num");
                    SpUtils.putInt("cut_all_num", ++totalNum);
                }
                long today = DateUtils.toMillis(new Date());
                Set<String> logs = SpUtils.getStringSet("cut_sub_log");
                if (logs == null) {
                    logs = new HashSet<>();
                }
                // Entries are the day's millis joined to the product id, e.g. 1700000000000-42.
                // Being a set, a repeat for the same day and product is stored once.
                logs.add(today + "-" + DeviceDetailActivity.this.productId);
                SpUtils.putStringSet("cut_sub_log", logs);
            }

            @Override
            public void onSuccess(CustomBean bean) {
                // The result code is read and not used further.
                bean.getData().getResultCode();
            }
        });
    }

    private void postSaveHistory() {
        // Posted as a plain String event; onEvent here ignores it, since only saveProfile is
        // handled.
        EventBus.getDefault().post("saveHistory");
    }


    /**
     * Material checkboxes in materialSizes order, filled once by buildMaterialGrid.
     */
    private ArrayList<CheckBox> materialBoxes = new ArrayList<>();

    private void onLoginStatus(boolean b) {
        if (b) {
            // When the connection check succeeds, the device-matching page opens.
            navigateTo("/app/mate_device");
        }
    }

    /**
     * A new 32-character id for each connected start, sent with the usage report.
     */
    private String requestId;

    private void startCut() {
        // 判断登录状态
        boolean mIsLogin = SpUtils.getBoolean("isLogin");
        // Checks run in order: login, device binding, billing, file readiness and debounce. Each
        // failure returns before anything is sent.
        if (!mIsLogin) {
            navigateTo("/app/login");
            return;
        }
        // A stored device_id must equal the account email; an empty one passes.
        if (!TextUtils.isEmpty(SpUtils.getString("device_id")) && !SpUtils.getString("device_id").equals(SpUtils.getString("email"))) {
            ToastUtils.showLong(getString(R.string.u_dlg_msg_noorid));
            return;
        }
        String cutType = SpUtils.getString("cut_type");
        boolean isMonthType = "1".equals(cutType);
        // A non-empty, non-monthly cut_type without the expired flag is billed by time. Everything
        // else, including an empty cut_type, is billed by count.
        if (!TextUtils.isEmpty(cutType) && !isMonthType && !monthlyExpire) {
            long endTime = SpUtils.getLong("cut_end_time");
            long serverTime = SpUtils.getLong("sysDt");
            long currentTime = System.currentTimeMillis();
            // The later of server time and phone time is compared with the end date, so a phone
            // clock behind the server cannot extend access.
            if (currentTime > serverTime) {
                serverTime = currentTime;
            }
            // An end time of 0 or less means no limit.
            if (serverTime > endTime && endTime > 0) {
                runOnUiThread(() -> showPrintFailed());
                return;
            }
            if (!NetworkUtils.isConnected()) {
                int offNum = SpUtils.getInt("cut_off_num");
                int subNum = SpUtils.getInt("cut_sub_num");
                // Offline, cutting stops once cut_sub_num reaches a positive cut_off_num.
                if (offNum > 0 && offNum <= subNum) {
                    runOnUiThread(() -> showOffCutLimit());
                    return;
                }
            }
        } else { // 以次计费
            int cutTotalNum = SpUtils.getInt("cut_total_num");
            int cutSubNum = SpUtils.getInt("cut_sub_num");
            // Count billing: total 10 with 10 used leaves 0 and is refused, and a negative used
            // count counts as 0.
            cutSubNum = cutSubNum < 0 ? 0 : cutSubNum;
            int remaining = cutTotalNum - cutSubNum;
            if (remaining < 1) {
                runOnUiThread(() -> showNoCreditsToast());
                return;
            }
        }
        // An unready file starts a new download instead of cutting; the user must press again once
        // it finishes.
        if (!fileReady) {
            startDownload(fileUrl);
            return;
        }
        if (TextUtils.isEmpty(cutFilePath)) {
            ToastUtils.showLong(getString(R.string.file_down_fail));
            return;
        }
        // The debounce comes after the other checks, so refused attempts do not use up the
        // two-second window.
        if (!canClick()) { // 快速点击防抖
            LogUtils.e("MainActivity", "点击过快-------------");
            ToastUtils.showLong(getString(R.string.device_work));
            return;
        }
        if (materialMode) {
            // The checked box is read now so sendCutData knows which size to prefix.
            selectedMaterialIndex = getCheckedMaterialIndex();
        }
        boolean isConnected = MyApp.isBleConnected;
        if (isConnected) {
            requestId = UUID.randomUUID().toString().replaceAll("-", "");
            LogUtils.v("1111------");
            String versionStyle = SpUtils.getString("HVER");
            // VF hardware gets the status query ;BD:10; at once. Others get ;RCBM; first, and 1.2
            // s later ;BD:10; unless MyApp.isNewVersion is set.
            if (!TextUtils.isEmpty(versionStyle) && versionStyle.startsWith("VF")) {
                // The flag lets onCheckDeviceStatusEvent act on the status reply.
                BleConnectionManager.getInstance().clickCheckDeviceStatus = true;
                BleConnectionManager.getInstance().writeData(";BD:10;".getBytes());
            } else {
                BleConnectionManager.getInstance().clickCheckDeviceStatus = true;
                BleConnectionManager.getInstance().writeData(";RCBM;".getBytes(Charset.forName("UTF-8")));
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1200);
                            if (!MyApp.isNewVersion) {
                                LogUtils.v("2222------");
                                BleConnectionManager.getInstance().writeData(";BD:10;".getBytes(Charset.forName("UTF-8")));
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();
            }
        } else {
            // Without a Bluetooth link, a connection check runs; success opens the device-matching
            // page and no cut is sent.
            PrinterConnectHelper.getInstance().checkConnection(getContext(), false, (b) -> onLoginStatus(b));
        }
    }

    private int getCheckedMaterialIndex() {
        // Returns the first checked box's index, which matches its materialSizes entry, or -1 if
        // none is checked.
        for (int i = 0; i < materialBoxes.size(); i++) {
            Object v = materialBoxes.get(i);
            if (v != null && v instanceof CheckBox) {
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the rest of cleanup, so no event reaches this page while it tears
        // down.
        EventBus.getDefault().unregister(this);
        BleConnectionManager.getInstance().clickCheckDeviceStatus = false;
        // In plt mode the device's angle is reset to 0 when the page closes.
        if (MyApp.pltMode) {
            sendAngle(0);
        }
        // Front-cut customizations are discarded on exit.
        clearCachedFiles();
        super.onDestroy();
    }

}
