/*
 * Shows an image loaded from the path in the launching intent, lets the user place a user image
 * and stickers over a background, and composes the result into a print-ready file for one of four
 * print types. initView binds views, restores the saved print type and wires the checkbox
 * listeners. onLoadData then reads the extras, starts a BitmapLoader and requests the print
 * balance and user details. Move, rotate and tint edits arrive as ImageEvent posts over EventBus
 * and go to the selected stickers or, when none is selected, to the user panel. Printing runs
 * checkBalanceAndPrint, then startComposeTask, then ComposeTask.onResult, which builds and saves
 * the page and starts PrintLaunchTask on a new thread.
 */
package com.solravo.phonefilm_devia.imageeditlibrary.editimage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm_devia.MyApp;
import com.solravo.phonefilm_devia.R;
import com.solravo.phonefilm_devia.WebServer.receiver.MybroadcastReceiver;
import com.solravo.phonefilm_devia.WebServer.service.CoreService;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.view.CustomViewPager;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.view.StickerView;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.view.UserSelView;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.solravo.phonefilm_devia.ui.PrintRechargeActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zh.common.base.mvp.BaseActivity;

import cn.bertsir.zbar.utils.QRUtils;

import app.common.core.util.BitmapUtils;
import app.common.base.util.DateUtils;
import common.ui.dialog.util.DialogUtils;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import shared.film.core.web.event.UploadEvent;
import app.renvemex.editimage.ApplyLayoutTask;
import app.renvemex.editimage.BackClickListener;
import app.renvemex.editimage.ClearCacheTask;
import app.renvemex.editimage.DeferredRefreshTask;
import app.renvemex.editimage.DismissListener;
import app.renvemex.editimage.HideLoadingTask;
import app.renvemex.editimage.ImageFlingListener;
import app.renvemex.editimage.LoadBitmapTask;
import app.renvemex.editimage.PrintLaunchTask;
import app.renvemex.editimage.PrintMenuClickListener;
import app.renvemex.editimage.PrintOffCallback;
import app.renvemex.editimage.PrintTipDialogTask;
import app.renvemex.editimage.PrintTypeSelectedListener;
import app.renvemex.editimage.RefreshClickListener;
import app.renvemex.editimage.SaveClickListener;
import app.renvemex.editimage.UserDetailCallback;
import shared.film.core.image.edit.fragment.AdjustFragment;
import shared.film.core.image.edit.fragment.CropFragment;
import shared.film.core.image.edit.fragment.SignFragment;
import shared.film.core.image.edit.fragment.TextFragment;
import shared.film.core.image.edit.task.BaseComposeTask;
import shared.film.core.image.edit.task.BitmapLoader;
import shared.film.core.image.edit.menu.PrintMenuManager;
import shared.film.core.image.edit.io.ImageSaver;
import shared.film.core.image.edit.sticker.StickerItem;
import shared.film.core.image.edit.sticker.TextStickerItem;
import shared.film.core.event.ImageEvent;
import app.net.api.PrintApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EditImageActivity extends  BaseActivity {

    /**
     * Intent extra keys read in onLoadData and written by start2; the two must use the same keys
     * or the activity starts with null paths.
     */
    public static final String FILE_PATH_EXTRA = "file_path";
    public static final String EXTRA_OUTPUT_KEY = "extra_output";
    /**
     * Values of currentMode, which onBackPressed uses to pick its action. MODE_ADJUST and
     * MODE_TEXT are also passed straight to bottomGallery.setCurrentItem, so they must stay equal
     * to the EditPagerAdapter positions that return the adjust fragment (1) and the text fragment
     * (5).
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_CROP = 2;
    public static final int MODE_TEXT = 5;
    public static final int MODE_ADJUST = 1;
    /**
     * 底部选项卡索引
     */
    public static final int TAB_CROP = 2;
    public static final int TAB_TEXT = 7;
    public static final int TAB_ADJUST = 1;
    public static final int TAB_STICKER = 8;
    public static final int TAB_FILTER = 9;
    public static final int TAB_SIGN = 10;

    /**
     * Set in initView to the most recently created activity, so code holding no reference can
     * reach it.
     */
    public static  EditImageActivity instance;
    public TextView titleText;
    public TextView printNumText;
    public ImageView backgroundImage;
    public CheckBox check190;
    public CheckBox check180;

    public UserSelView userPanel;
    public StickerView stickerPanel; // 动态贴图交互

    public CheckBox zoomCheck;
    public CheckBox rotateCheck;

    public FrameLayout imageLayout;
    public AlertDialog qrDialog;
    /**
     * Read by onBackPressed to send Back to an editing fragment instead of leaving; onItemSelected
     * resets it to MODE_NONE when the sticker selection is cleared.
     */
    public int currentMode = MODE_NONE;
    /**
     * editCount and modified together drive isEditable: editing is allowed before any edit is
     * counted, or once markModified has run since the last count.
     */
    public int editCount = 0;
    public boolean modified = false;
    public ImageViewTouch mainImage;
    public CustomViewPager bottomGallery;
    public EditPagerAdapter pagerAdapter;
    public CropFragment cropFragment;
    public AdjustFragment adjustFragment;
    public TextFragment textFragment;
    public SignFragment signFragment;
    public String filePath;
    public String outputPath;
    /**
     * The image shown in mainImage. It is replaced only through setCurrentBitmap and is the source
     * bitmap that startComposeTask hands to ComposeTask.
     */
    public Bitmap currentBitmap;
    public View checkSizeView;
    public View codeButton;

    // 给中间显示的图片变色
    @ColorInt
    public int tintColor;
    public ImageButton rotateButton;
    public ImageButton setButton;
    public ImageView contentBackground;


    public ImageView backButton;

    public Spinner printSpinner;

    public String webUrl;

    /**
     * startComposeTask cancels the previous task before creating a new one, so at most one compose
     * started from here is active.
     */
    public ComposeTask composeTask;
    /**
     * Created in onLoadData. loadBitmaps reads the print, saved and preview bitmaps from it, so
     * loadBitmaps must run only after the loader has produced them.
     */
    public BitmapLoader loadTask;

    /**
     * Index into printKeys. updateCheckState, loadBitmaps and ComposeTask.onResult all call
     * printKeys.get(printTypeIndex), so it must stay within 0..3 once initPrintTypes has filled
     * the list.
     */
    public int printTypeIndex;
    /**
     * printKeys and printLabels are parallel lists: spinner position n shows printLabels[n] and
     * means printKeys[n]; printNames maps the same keys to the same labels.
     */
    public HashMap<String, String> printNames = new HashMap<>();
    public ArrayList<String> printKeys = new ArrayList<String>();
    public ArrayList<String> printLabels = new ArrayList<String>();
    public int initialIndex = -1;
    public int previousIndex = -1;

    public boolean hasWebUrl = false;


    public int templateId;
    public String deviceId;
    /**
     * Filled by loadBitmaps from loadTask and recycled in onDestroy; loadBitmaps shows one of them
     * as the preview behind the edit area.
     */
    public Bitmap savedBitmap;
    public Bitmap printBitmap;
    public Bitmap previewBitmap;


    /**
     * Half the screen width and height in pixels, computed once in initView.
     */
    public int halfWidthValue;
    public int halfHeightValue;


    /**
     * Registered in startReceiverAndStorage and unregistered in stopCoreService. It is set back to
     * null after unregistering, so neither method unregisters the same receiver twice.
     */
    public MybroadcastReceiver receiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_edit;
    }

    /**
     * These static helpers take the activity as an explicit argument, so listener, callback and
     * task classes in other packages can call its private methods and read its fields.
     */
    public static void callResetUserPanel(EditImageActivity fragment) {
        fragment.resetUserPanel();
    }

    public static void callUpdateCheckState(EditImageActivity fragment) {
        fragment.updateCheckState();
    }


    public static CropFragment getCropFragment(EditImageActivity fragment) {
        return fragment.cropFragment;
    }

    public static CheckBox getCheck190(EditImageActivity fragment) {
        return fragment.check190;
    }


    public static void callRefreshPrintBalance(EditImageActivity fragment) {
        fragment.refreshPrintBalance();
    }

    public static AlertDialog getQrDialog(EditImageActivity fragment) {
        return fragment.qrDialog;
    }

    public static void callRefreshTextFragment(EditImageActivity fragment) {
        fragment.refreshTextFragment();
    }

    public static FrameLayout getImageLayout(EditImageActivity fragment) {
        return fragment.imageLayout;
    }

    public static ImageView getBackgroundImage(EditImageActivity fragment) {
        return fragment.backgroundImage;
    }

    public static Bitmap getPreviewBitmap(EditImageActivity fragment) {
        return fragment.previewBitmap;
    }

    public static Bitmap getPrintBitmap(EditImageActivity fragment) {
        return fragment.printBitmap;
    }


    public static UserSelView getUserPanel(EditImageActivity fragment) {
        return fragment.userPanel;
    }

    public static Bitmap getSavedBitmap(EditImageActivity fragment) {
        return fragment.savedBitmap;
    }

    public static void callApplyTint(EditImageActivity fragment) {
        fragment.applyTint();
    }
    /**
     * fromBtn is handed unchanged to UserDetailCallback as its show-QR-code flag.
     */
    public static void callLoadPrintData(EditImageActivity fragment, boolean fromBtn) {
        fragment.loadPrintData(fromBtn);
    }

    /**
     * Registers for EventBus first, then starts the service, the receiver and the storage setup.
     * It reads the launch extras and posts cache clearing 200 ms later on a main-thread Handler.
     * It starts the bitmap load on filePath, shows the remaining print count and requests user
     * details with the QR dialog flag set to false.
     */
    @Override
    public void onLoadData() {
        EventBus.getDefault().register(this);
        startReceiverAndStorage();
        // When print counting is on, the remaining-count text takes the place of the title.
        if (MyApp.printCountEnabled) {
            printNumText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        }
        filePath = getIntent().getStringExtra(FILE_PATH_EXTRA);
        outputPath = getIntent().getStringExtra(EXTRA_OUTPUT_KEY);
        templateId = getIntent().getIntExtra("iTempId", 0);
        deviceId = getIntent().getStringExtra("deviceId");
        String tempTitle = getIntent().getStringExtra("title");
        titleText.setText(tempTitle);
        new Handler().postDelayed(new ClearCacheTask(this), 200);
        // The loader is kept in loadTask so that loadBitmaps can later collect its results.
        loadTask = new BitmapLoader(filePath, 180, this);
        loadTask.execute(filePath);
        refreshPrintBalance();
        loadPrintData(false);
    }

    /**
     * Clears the user panel only when the panel exists and already holds a bitmap; otherwise
     * nothing happens.
     */
    private void resetUserPanel() {
        if (userPanel != null) {
            if (userPanel.bitmap != null) {
                userPanel.clear();
            }
        }
    }

    /**
     * Reverses startReceiverAndStorage: stops CoreService and unregisters the receiver if one is
     * registered. onDestroy calls it.
     */
    private void stopCoreService() {
        stopService(new Intent(this, CoreService.class));
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Remaining prints are the stored "print_balance_num" minus the number of pending print codes,
     * which are kept as one ';'-separated string under deviceId + "print_off_num". Example: a
     * balance of 5 with pending "a;b" shows 3; a balance of 1 with three pending codes gives -2,
     * which is clamped to 0.
     */
    private void refreshPrintBalance() {
        String targetPrintCodesKey = deviceId + "print_off_num";
        String offNum = SpUtils.getString(targetPrintCodesKey);
        int num = 0;
        // A missing or empty string counts as zero pending codes. String.split drops trailing
        // empty pieces, so "a;b;" counts as 2.
        if (offNum != null && !offNum.isEmpty()) {
            String[] split = offNum.split(";");
            if (split != null && split.length > 0) {
                num = split.length;
            }
        }
        // 余额
        num = SpUtils.getInt("print_balance_num") - num;
        if (num < 0) {
            num = 0;
        }
        String tempPrintBalanceTips = getString(R.string.home_number_remaining_prints);
        String printBalanceTips = tempPrintBalanceTips + ": " + num;
        // Guards against printNumText not yet being bound when this runs.
        if (printNumText != null) {
            printNumText.setText(printBalanceTips);
        }
    }


    private void uploadPrintRecords() {
        LogUtils.i("MainActivity", "扣掉次数------");
        try {
            List<String> printOffNums = new ArrayList<>();
            String printOffTime = DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
            String printKey = deviceId + "_" + templateId + "_" + printOffTime;
            JSONObject object = new JSONObject();
            object.put("keyId", printKey);
            object.put("productId", templateId + "");
            object.put("dt", printOffTime);
            printOffNums.add(object.toString());
            //历史没有上传完成的打印码
            String targetPrintCodesKey = deviceId + "print_off_num";
            String offNum1 = SpUtils.getString(targetPrintCodesKey);
            if (offNum1 != null && !offNum1.isEmpty()) {
                String[] split = offNum1.split(";");
                if (split != null && split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        String key1 = split[i];
                        String[] hunks = key1.split("_");
                        if (hunks != null && 3 == hunks.length) {
                            JSONObject object1 = new JSONObject();
                            object1.put("keyId", key1);
                            object1.put("productId", hunks[1]);
                            object1.put("dt", hunks[2]);
                            printOffNums.add(object1.toString());
                        }
                    }
                }
            }
            String arraysJson = printOffNums.toString();
            PrintApi.uploadRecords(arraysJson, new PrintOffCallback(EditImageActivity.this, this, printKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    /**
     * Counts one edit and clears modified, so isEditable returns false until markModified runs
     * again. Example: with editCount 0 editing is allowed; after one increment it is allowed again
     * only after markModified.
     */
    public void incrementEditCount() {
        ++editCount;
        modified = false;
    }

    public void markModified() {
        modified = true;
    }


    public boolean isEditable() {
        return modified || editCount == 0;
    }

    public void resetPanel() {
        userPanel.reset();
    }


    // 当tintColor 值被改变了，更新显示变色效果
    private void applyTint() {
        // Tints the current drawable of contentBackground in place. A drawable must already be set
        // on that view, because getDrawable returns null otherwise.
        Drawable drawable = contentBackground.getDrawable();
        drawable.setTint(tintColor);
    }

    private void refreshTextFragment() {
        // Skips the refresh while the text fragment is not added to this activity.
        if (textFragment.isAdded()) {
            textFragment.refresh();
        }
    }

    /**
     * Records whether a web URL is available. The URL is stored only when has is true, and only a
     * non-empty URL posts DeferredRefreshTask to the UI thread. When has is false, any earlier
     * webUrl is kept. tag0 only prefixes the log line.
     */
    public void setWebUrl(String tag0, String webUrl, boolean has) {
        this.hasWebUrl = has;
        if (has) {
            this.webUrl = webUrl;
            LogUtils.e(tag0 + has);
            if (!TextUtils.isEmpty(this.webUrl)) {
                runOnUiThread(new DeferredRefreshTask(this));
            }
        }
    }

    /**
     * Key "3" hides the size chooser and selects the 190 box; every other key shows the chooser
     * and selects 180. Both branches then post a layout task with the matching value. Once
     * initView has attached the checkbox listeners, any setChecked here that changes a box also
     * runs those listeners, which post further layout tasks.
     */
    private void updateCheckState() {
        String printKey = printKeys.get(printTypeIndex);
        // refresh UV's behaviors
        if (printKey.equals("3")) {
            checkSizeView.setVisibility(View.GONE);
            check190.setChecked(true);
            check180.setChecked(false);
            postRotation(190);
        } else {
            checkSizeView.setVisibility(View.VISIBLE);
            check190.setChecked(false);
            check180.setChecked(true);
            postRotation(180);
        }
    }

    /**
     * Fills the three print-type structures in the same key order, "1" to "4". Spinner position,
     * printKeys index and label have to line up, so a new type must be added at the same place in
     * all three. initView calls this before it reads printKeys.
     */
    private void initPrintTypes() {
        printNames.put("1", getString(R.string.u_array_canon_print));
        printNames.put("2", getString(R.string.u_array_epson_print));
        printNames.put("3", getString(R.string.u_array_uv_print));
        printNames.put("4", getString(R.string.u_array_pc_print));

        printKeys.add("1");
        printKeys.add("2");
        printKeys.add("3");
        printKeys.add("4");

        printLabels.add(getString(R.string.u_array_canon_print));
        printLabels.add(getString(R.string.u_array_epson_print));
        printLabels.add(getString(R.string.u_array_uv_print));
        printLabels.add(getString(R.string.u_array_pc_print));
    }

    /**
     * The previous compose is cancelled with interruption allowed; the new task receives the
     * current bitmap as its input.
     */
    private void startComposeTask() {
        if (composeTask != null) {
            composeTask.cancel(true);
        }
        composeTask = new ComposeTask(this);
        composeTask.execute(getCurrentBitmap());
    }

    /**
     * Returns the PictureSelector image folder under external storage, ending in '/', and creates
     * it if it is missing. The path is returned in every case, because mkdirs also returns false
     * when the folder already exists.
     */
    public String getSavePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PictureSelector/image/";
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;
    }

    /**
     * Acts only on RESULT_OK. Request 10000 adds the picked image as a sticker, but only when the
     * item reports itself compressed, and it decodes the compressed path. Request 188, which
     * openImagePicker uses, decodes the original path into the user panel. Other codes are
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 10000:
                    List<LocalMedia> selectList0 = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used; openImagePicker limits selection to
                    // one image.
                    if (selectList0.get(0) != null) {
                        LocalMedia localMedia0 = selectList0.get(0);
                        if (localMedia0.isCompressed()) {
                            String path0 = localMedia0.getCompressPath();
                            Bitmap bitmap0 = decodeBitmap(path0);
                            stickerPanel.addSticker(bitmap0);
                        }
                    }
                    break;
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList.get(0) != null) {
                        LocalMedia localMedia = selectList.get(0);
                        String path = localMedia.getPath();

                        if (!TextUtils.isEmpty(path)) {
                            try {
                                File file = new File(path);
                                long fileSize = file.length();
                                // Files of 20 KB (20480 bytes) or less only get a warning toast
                                // and are still decoded and used below. Example: a 15000-byte file
                                // shows the toast and is set anyway.
                                if (20 * 1024 >= fileSize) { //当图片大小小于20KB
                                    ToastUtils.showShort("选择的图片文件过小");

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // decodeBitmap can return null here, and that null is passed on to
                            // setBitmap.
                            Bitmap bitmap1 = decodeBitmap(path);
                            userPanel.setBitmap(bitmap1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decodes the whole file at full size with no subsampling. Returns null when the file is
     * missing or the data can't be decoded. On OutOfMemoryError it asks for garbage collection and
     * also returns null.
     */
    private Bitmap decodeBitmap(String path) {
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            return BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();//通知系统回收
        }
        return null;
    }

    /**
     * In MODE_NONE, or any mode not listed, Back asks for confirmation and finishes only if the
     * user confirms. In the listed editing modes, Back calls a fragment's backToMain and the
     * activity stays open.
     */
    @Override
    public void onBackPressed() {
        switch (currentMode) {
            default: {
                new CommonDialog.CommonDialogBuilder(getContext())
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.exit_without_save))
                        .setPositiveButton(getString(R.string.affirm), (dialog, which) -> {
                            dialog.dismiss();
                            EditImageActivity.this.finish();
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                        .create()
                        .show();
                break;
            }
            case MODE_ADJUST:
                adjustFragment.backToMain();
                break;
            case MODE_CROP:
                signFragment.backToMain();
                break;
            case MODE_TEXT:
                textFragment.backToMain();
                break;
        }
    }

    /**
     * Without camera permission it requests camera and storage access with request code 2 and
     * opens nothing, so the user has to trigger it again once access is granted;
     * onRequestPermissionsResult reacts only to code 1. With permission it opens a single-image
     * gallery that offers the camera and returns with code 188.
     */
    public void openImagePicker() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        } else {
            PictureSelector.create(EditImageActivity.this)
                    .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(1)
                    .selectionMode(1)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .imageFormat(".png")
                    .compress(false)
                    .synOrAsy(true)
                    .compressSavePath(getSavePath())
                    .glideOverride(160, 160)
                    .forResult(188);
        }
    }

    /**
     * Picks the preview shown behind the edit area: key "3" uses the preview bitmap, otherwise a
     * checked 190 box uses the print bitmap, otherwise the saved bitmap. A null choice leaves the
     * image that was shown before.
     */
    public void loadBitmaps() {
        printBitmap = loadTask.getPrintBitmap();
        savedBitmap = loadTask.getSavedBitmap();
        previewBitmap = loadTask.getPreviewBitmap();
        final String printType = printKeys.get(printTypeIndex);
        boolean isUVPrint = printType.equals("3");
        boolean is190 = check190.isChecked();
        if (isUVPrint) {
            if (null != previewBitmap) {
                contentBackground.setImageBitmap(previewBitmap);
            }
        } else if (is190) {
            if (null != printBitmap) {
                contentBackground.setImageBitmap(printBitmap);
            }
        } else {
            if (null != savedBitmap) {
                contentBackground.setImageBitmap(savedBitmap);
            }
        }

    }

    /**
     * Order matters here: initPrintTypes must fill printKeys before the saved type is looked up.
     * updateCheckState then runs before the checkbox listeners exist, so its setChecked calls post
     * only its own layout task.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        instance = this;
        initPrintTypes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        halfWidthValue = dm.widthPixels / 2;
        halfHeightValue = dm.heightPixels / 2;

        titleText = findViewById(R.id.title);
        printNumText = findViewById(R.id.tv_print_num);
        contentBackground = findViewById(R.id.ivContentBk);
        imageLayout = findViewById(R.id.iamge_layout_bk);
        mainImage = findViewById(R.id.main_image);
        backgroundImage = findViewById(R.id.image_bg);
        checkSizeView = findViewById(R.id.tv_checkSize);
        check180 = findViewById(R.id.check_180);
        check190 = findViewById(R.id.check_190);
        codeButton = findViewById(R.id.tv_code);
        rotateButton = findViewById(R.id.tv_rotate);
        rotateButton.setOnClickListener(new SaveClickListener(this));
        setButton = findViewById(R.id.tv_set);
        setButton.setOnClickListener(new PrintMenuClickListener(this));
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new BackClickListener(this));
        // The stored "PintType" key is matched against printKeys. A missing or unknown value makes
        // indexOf return -1, which is caught just below.
        String pintTypeString = SpUtils.getString("PintType");
        int now = printKeys.indexOf(pintTypeString);
        if (now < 0) {
            now = 0;
        }//默认是第一个，也就是佳能printType
        printTypeIndex = now;

        updateCheckState();

        printSpinner = findViewById(R.id.select_print);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, printLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        printSpinner.setAdapter(adapter);
        printSpinner.setSelection(now);
        printSpinner.setOnItemSelectedListener(new PrintTypeSelectedListener(this));
        userPanel = findViewById(R.id.user_panel);
        stickerPanel = findViewById(R.id.sticker_panel);
        bottomGallery = findViewById(R.id.bottom_gallery);
        // Each fragment is created once here, and EditPagerAdapter hands out these same instances
        // for their pages.
        cropFragment = new CropFragment();
        pagerAdapter = new EditPagerAdapter(getSupportFragmentManager());

        adjustFragment = new AdjustFragment();
        textFragment = new TextFragment();
        signFragment = new SignFragment();

        bottomGallery.setAdapter(pagerAdapter);

        codeButton.setOnClickListener(new RefreshClickListener(this));

        mainImage.setFlingListener(new ImageFlingListener(this));
        zoomCheck = findViewById(R.id.check_zoom);
        rotateCheck = findViewById(R.id.check_rotat);
        // zoomCheck and rotateCheck work as mutually exclusive toggles for userPanel.mode: 1 when
        // zoom is on, 2 when rotate is on, 0 when neither is. Trace with rotate on and zoom
        // tapped: the zoom listener unchecks rotate, the rotate listener sees zoom already checked
        // and sets 1, and the zoom listener then sets 1 again.
        zoomCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rotateCheck.setChecked(false);
                userPanel.mode = 1;
            } else {
                if (rotateCheck.isChecked()) {
                    userPanel.mode = 2;
                } else {
                    userPanel.mode = 0;
                }
            }
        });
        rotateCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                zoomCheck.setChecked(false);
                userPanel.mode = 2;
            } else {
                if (zoomCheck.isChecked()) {
                    userPanel.mode = 1;
                } else {
                    userPanel.mode = 0;
                }
            }
        });

        // The 180 and 190 boxes mirror each other: each one sets the other to its opposite and
        // posts a layout with the value it now stands for. Trace for tapping 190 on: its listener
        // unchecks 180, and the 180 listener tries to check 190, which is already checked, so no
        // further callback runs. The 180 listener posts 190, then the 190 listener posts 190.
        check180.setOnCheckedChangeListener((buttonView, isChecked) -> {
            check190.setChecked(!isChecked);
            int scale = 180;
            if (isChecked) {
                scale = 180;
            } else {
                scale = 190;
            }
            postRotation(scale);
        });
        check190.setOnCheckedChangeListener((buttonView, isChecked) -> {
            check180.setChecked(!isChecked);
            int scale = 190;
            if (isChecked) {
                scale = 190;
            } else {
                scale = 180;
            }
            postRotation(scale);
        });
        // These defaults are applied after the listeners are attached, so any box whose state
        // changes runs its listener. For example, turning zoomCheck on sets userPanel.mode to 1,
        // and checking 180 when 190 was selected clears 190 and posts 180.
        check180.setChecked(true);
        zoomCheck.setChecked(true);
        postRotation(180);
    }


    /**
     * Releases everything this activity started: the EventBus registration, the service and
     * receiver, a running compose, the QR dialog and the bitmaps. savedBitmap and printBitmap are
     * recycled and set to null first, so the later BitmapUtils.recycle calls for those two receive
     * null.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopCoreService();
        if (composeTask != null) {
            composeTask.cancel(true);
        }
        if (qrDialog != null) {
            qrDialog.dismiss();
        }
        if (savedBitmap != null) {
            savedBitmap.recycle();
            savedBitmap = null;
        }
        if (printBitmap != null) {
            printBitmap.recycle();
            printBitmap = null;
        }
        PrintMenuManager.getInstance().release();

        BitmapUtils.recycle(currentBitmap);
        BitmapUtils.recycle(savedBitmap);
        BitmapUtils.recycle(printBitmap);
        BitmapUtils.recycle(previewBitmap);
        super.onDestroy();

    }

    /**
     * Maps the event key to a type from 0 to 3 and runs on the main thread. Type 0 sets the tint
     * and needs an Integer value; types 1 and 2 move and type 3 rotates. For types 1 to 3, the
     * value's toString must parse as an int, or Integer.parseInt throws NumberFormatException.
     * Unknown keys leave the type at -1 and do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBus(ImageEvent event) {
        int type = -1;
        switch (event.getKey()) {
            case "image_set_color":
                type = 0;
                break;
            // image_set_v_move passes its value as the first translate argument, and
            // image_set_h_move passes its value as the second.
            case "image_set_v_move":
                type = 1;
                break;
            case "image_set_h_move":
                type = 2;
                break;
            case "image_set_rotate":
                type = 3;
                break;

        }
        switch (type) {
            case 0:
                //设置颜色
                tintColor = (Integer) event.getValue();
                applyTint();
                break;
            case 1:
                // 设置垂直移动
                int translationV = Integer.parseInt(event.getValue().toString());

                boolean translated = false;
                if (null != stickerPanel) {
                    // Every selected sticker is moved, not only the first, iterating over an array
                    // copy of the bank's values. The user panel moves only when no sticker was
                    // selected.
                    for (StickerItem vp : stickerPanel.getBank().values().toArray(new StickerItem[0])) {
                        if (vp.selected) {
                            vp.translate(translationV, 0);
                            stickerPanel.invalidate();
                            translated = true;
                        }
                    }
                }
                if (null != userPanel && !translated) {
                    userPanel.translate(translationV, 0.0f);
                }
                break;
            case 2:
                int translationH = Integer.parseInt(event.getValue().toString());
                boolean translatedH = false;
                if (null != stickerPanel) {
                    for (StickerItem vp : stickerPanel.getBank().values().toArray(new StickerItem[0])) {
                        if (vp.selected) {
                            vp.translate(0, translationH);
                            stickerPanel.invalidate();
                            translatedH = true;
                        }
                    }
                }
                if (null != userPanel && !translatedH) {
                    userPanel.translate(0.0f, translationH);
                }
                break;
            case 3:
                // 设置旋转角度
                //将值转换为int 再放进去

                int degrees = Integer.parseInt(event.getValue().toString());
                boolean rotated = false;
                if (null != stickerPanel) {
                    // As with moves, all selected stickers rotate by the same degrees, and the
                    // user panel rotates only when none was selected.
                    for (StickerItem vp : stickerPanel.getBank().values().toArray(new StickerItem[0])) {
                        if (vp.selected) {
                            vp.rotate(degrees);
                            stickerPanel.invalidate();
                            rotated = true;
                        }
                    }
                }
                if (null != userPanel && !rotated) {
                    userPanel.rotate(degrees);
                }
                break;
        }

    }

    /**
     * Handles only request code 1, the storage request from startReceiverAndStorage, and posts
     * PrintTipDialogTask when it is denied. The camera request with code 2 from openImagePicker
     * gets no handling here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                runOnUiThread(new PrintTipDialogTask(this));
            }
        }
    }


    /**
     * Only a successful event with code 1 is used; its message is taken as the URL that
     * LoadBitmapTask loads on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(UploadEvent event) {
        LogUtils.e("----------------------------1" + event.getMessage());
        if (event.isSuccess() && event.getCode() == 1) {
            String url = event.getMessage();
            runOnUiThread(new LoadBitmapTask(this, url));
        }
    }

    /**
     * A text sticker (type 1) opens the text page and fills TextFragment with the sticker's text,
     * color and typeface. An image sticker (type 0) opens the adjust page. Null clears the mode
     * and returns to page 0; other types do nothing.
     */
    public void onItemSelected(StickerItem item) {
        if (null != item) {
            if (1 == item.type) {
                TextStickerItem tsi = (TextStickerItem) item;
                bottomGallery.setCurrentItem(MODE_TEXT);
                textFragment.setTextContent(tsi.text, tsi.paint.getColor(), tsi.paint.getTypeface());
                textFragment.onShow();
            } else if (0 == item.type) {
                bottomGallery.setCurrentItem(MODE_ADJUST);
                adjustFragment.onShow();
            }
        } else {
            currentMode = MODE_NONE;
            bottomGallery.setCurrentItem(0);
        }
    }

    public void setPreviewVisible(boolean visible) {
        if (visible) {
            contentBackground.setVisibility(View.VISIBLE);
        } else {
            contentBackground.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores null and the bitmap already shown. Only a different bitmap replaces the image and is
     * refit to the screen. When autoIncrement is set it also counts an edit, which clears
     * modified.
     */
    public void setCurrentBitmap(Bitmap bitmap, boolean autoIncrement) {
        if (bitmap == null) {
            return;
        }
        if (currentBitmap == null || currentBitmap != bitmap) {
            if (autoIncrement) {
                incrementEditCount();
            }
            currentBitmap = bitmap;
            mainImage.setImageBitmap(currentBitmap);
            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        }
    }

    /**
     * Mode 6 opens pager page 6, the sign fragment; MODE_ADJUST and MODE_TEXT open their pages.
     * For text, a selected text sticker also preloads its content. Other modes are ignored, and
     * currentMode is not changed here.
     */
    public void switchMode(int mode) {
        if (6 == mode) {
            bottomGallery.setCurrentItem(6);
            signFragment.onShow();
        } else if (MODE_ADJUST == mode) {
            bottomGallery.setCurrentItem(MODE_ADJUST);
            adjustFragment.onShow();
        } else if (MODE_TEXT == mode) {
            bottomGallery.setCurrentItem(MODE_TEXT);
            textFragment.onShow();

            if (stickerPanel.selected != null) {
                StickerItem stickerItem = stickerPanel.selected;
                if (1 == stickerItem.type) {
                    TextStickerItem tsi = (TextStickerItem) stickerItem;
                    bottomGallery.setCurrentItem(MODE_TEXT);
                    textFragment.setTextContent(tsi.text, tsi.paint.getColor(), tsi.paint.getTypeface());
                }
            }
        }
    }

    /**
     * With counting on, it composes only when the stored balance minus the pending codes is above
     * zero, using the same count as refreshPrintBalance. Example: a balance of 2 with 2 pending
     * gives 0, so a dialog offers PrintRechargeActivity instead. With counting off it composes
     * directly.
     */
    public void checkBalanceAndPrint(int source) {
        if (MyApp.printCountEnabled) {
            String offNum = SpUtils.getString(deviceId + "print_off_num");
            int num = 0;
            if (offNum != null && !offNum.isEmpty()) {
                String[] split = offNum.split(";");
                if (split != null && split.length > 0) {
                    num = split.length;
                }
            }
            if (SpUtils.getInt("print_balance_num") - num > 0) {
                startComposeTask();
            } else {
                // 余额不足时提示充值
                Dialog dialog = new CommonDialog.CommonDialogBuilder(getContext())
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.home_print_over))
                        .setPositiveButton(getString(R.string.affirm), (dialogInterface, which) -> {
                            dialogInterface.dismiss();
                            startActivity(new Intent(this, PrintRechargeActivity.class));
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialogInterface, which) -> dialogInterface.dismiss())
                        .create();
                dialog.show();
                // setupWindow runs after show, once the dialog's window is in place.
                DialogUtils.setupWindow(dialog);
            }
        } else {
            startComposeTask();
        }
    }

    /**
     * Returns 1 when the source fits the target. Otherwise it takes the smaller of the rounded
     * per-axis ratios, then increases the factor until the sampled pixel count is at most twice
     * the target's. Example with the 1302×2128 target: 8000×6000 gives ratios 6 and 3, so 3;
     * 48000000/9 = 5333333 is within the cap of 5541312, so the result is 3.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        int reqWidth = targetWidth;
        int reqHeight = targetHeight;
        // source image size.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // compute w、h radio
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math
                    .round((float) width / (float) reqWidth);
            // select the smaller ratio.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            // 缩放后像素总数仍大于上限时，继续增大缩放比例
            final float totalPixels = width * height;
            // set desired max size
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    /**
     * Starts CoreService and registers a receiver for the "lyy" action, unregistering any earlier
     * one first so that only one stays registered. On API 23 and later it requests write storage
     * permission with code 1 when that permission is missing. Finally it makes sure the
     * UnboundedSharing directory under MyApp.basePath exists.
     */
    public void startReceiverAndStorage() {
        startService(new Intent(this, CoreService.class));

        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        receiver = new MybroadcastReceiver(EditImageActivity.this);
        registerReceiver(receiver, new IntentFilter("lyy"));
        //Android6.0以上动态获取内存读取权限
        String[] NeededPermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //判断有没有内存读取权限
        int writePer = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //如果SDK版本大于等于23，也就是Android6.0或者以上，则此处为动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断有无权限，如果没有权限则执行词句。
            if (writePer != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, NeededPermissions, 1);
            }
        }
        // This local filePath hides the field of the same name; the field is not changed here.
        String filePath = MyApp.basePath + "UnboundedSharing" + "/";
        if (!com.blankj.utilcode.util.FileUtils.isFileExists(filePath)) {
            boolean flag = com.blankj.utilcode.util.FileUtils.createOrExistsDir(filePath);
            LogUtils.e(TAG, "目录是否创建成功：" + flag);
        }
    }

    /**
     * Posting to imageLayout runs ApplyLayoutTask on the UI thread after layout work already
     * queued. The value is 180 or 190, depending on the checkbox state.
     */
    private void postRotation(int scale) {
        imageLayout.post(new ApplyLayoutTask(this, scale));
    }


    /**
     * Appends "/index_zh.html" to webUrl when the stored language is "zh_CN", encodes the result
     * as an 800×800 QR bitmap and shows it centered. qrDialog keeps the shown dialog so onDestroy
     * can dismiss it.
     */
    public void showQrCodeDialog() {

        String language = SpUtils.getString("language");
        String webUrl2 = webUrl;
        if (!TextUtils.isEmpty(language) && (language.equals("zh_CN"))) {
            webUrl2 = webUrl + "/index_zh.html";
        }
        Bitmap qr = QRUtils.getInstance().createQRCode(webUrl2, 800, 800);
        View dialogView = LayoutInflater.from(EditImageActivity.this).inflate(R.layout.dialog_qrcode, null);
        ImageView iv = (ImageView) dialogView.findViewById(R.id.iv_qrcode);
        iv.setImageBitmap(qr);
        AlertDialog.Builder builder = new AlertDialog.Builder(EditImageActivity.this);

        builder.setView(dialogView);
        builder.create();
        Window window = Objects.requireNonNull(builder.create().getWindow());
        window.setGravity(Gravity.CENTER);
        qrDialog = builder.show();
        qrDialog.setOnDismissListener(new DismissListener(this));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        Window window2 = qrDialog.getWindow();
        WindowManager.LayoutParams params = window2.getAttributes();
        // The width is set on the shown dialog's window at 80% of the screen width. Example: a
        // 1080 px screen gives 864 px.
        params.width = (int) (0.8 * screenWidth);
        window2.setAttributes(params);
    }

    private void loadPrintData(final boolean isShowQRCode) {
        // isShowQRCode is passed on to UserDetailCallback.
        PrintApi.fetchUserDetail(new UserDetailCallback(EditImageActivity.this, this, isShowQRCode));
    }


    /**
     * drawOverlays draws the user panel bitmap and then every sticker onto the compose canvas.
     * onResult turns the composed bitmap into a saved print page for the selected print type.
     */
    public class ComposeTask extends BaseComposeTask {

        public ComposeTask(EditImageActivity activity) {
            super(activity);
        }

        @Override
        public void drawOverlays(Canvas canvas, Matrix matrix) {
            if (null != userPanel.bitmap) {
                // Copying the item's matrix and post-concatenating the canvas matrix applies the
                // item's own transform first and the canvas mapping after it, without changing the
                // item.
                Matrix m = new Matrix(userPanel.matrix);
                m.postConcat(matrix);
                canvas.drawBitmap(userPanel.bitmap, m, null);
            }
            // Stickers are drawn after the user panel, so they appear on top, and in the bank's
            // insertion order because it is a LinkedHashMap.
            LinkedHashMap<Integer, StickerItem> bank = stickerPanel.getBank();
            for (Integer id : bank.keySet()) {
                StickerItem item = bank.get(id);
                Matrix m = new Matrix(item.matrix);
                m.postConcat(matrix);
                canvas.drawBitmap(item.bitmap, m, null);
            }
        }

        /**
         * Uses background eidt_bgsj for key "3" or a checked 190 box, and eidt_bg otherwise. It
         * creates a white bitmap the size of that background, draws the background, then draws the
         * composed bitmap at full size with its right edge on the background's right edge and its
         * top at 0. Example: a 1000-wide background and an 800-wide bitmap place it at x 200 to
         * 1000.
         */
        @Override
        public void onResult(Bitmap bitmap) {
            final String printType = printKeys.get(printTypeIndex);
            boolean isUVPrint = printType.equals("3");
            boolean isOffice = printType.equals("4");
            boolean canonEtp = printType.equals("1");
            boolean epsonEtp = printType.equals("2");
            LogUtils.e("------" + printType);
            boolean saved = false;

            boolean is190 = getCheck190(EditImageActivity.this).isChecked();
            Resources res = getResources();
            Bitmap bg = null;
            if (isUVPrint) {
                bg = BitmapFactory.decodeResource(res, R.drawable.eidt_bgsj);
            } else if (is190) {
                bg = BitmapFactory.decodeResource(res, R.drawable.eidt_bgsj);
            } else {
                bg = BitmapFactory.decodeResource(res, R.drawable.eidt_bg);
            }
            int bgWidth = bg.getWidth();
            int bgHeight = bg.getHeight();

            Bitmap image = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.WHITE);

            final Canvas canvas = new Canvas(image);
            RectF rectF = new RectF(bgWidth - bitmap.getWidth(), 0, bgWidth, 0 + bitmap.getHeight());
            canvas.save();
            Rect bgBM = new Rect(0, 0, bgWidth, bgHeight);
            canvas.drawBitmap(bg, bgBM, bgBM, null);
            Rect gs = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, gs, rectF, null);
            canvas.restore();
		 /*
             * 文件存储目录
         */
            String updateImagePath = MyApp.basePath + "editImage/" + DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + "_2.jpeg";

            // Key "3": the whole page is scaled into a fixed rectangle on a white 1417×2244
            // bitmap, which savePrint writes to outputPath; saved takes that result.
            if (isUVPrint) {

                int preWidth = image.getWidth();
                int preHeight = image.getHeight();
                Rect preR = new Rect(0, 0, preWidth, preHeight);  //生成处理前的矩形
                RectF bgRectF = new RectF(6.4210205F, 23.0F, 1394.0F, 2221.0F);
                Bitmap bgImage = Bitmap.createBitmap(1417, 2244, Bitmap.Config.ARGB_8888);
                bgImage.eraseColor(Color.WHITE);
                final Canvas canvas1 = new Canvas(bgImage);
                canvas1.save();
                canvas1.drawBitmap(image, preR, bgRectF, null);
                canvas1.restore();

                //裁切缩放后的底板打印图
                boolean isSavePrint = ImageSaver.savePrint(bgImage, outputPath);
                saved = isSavePrint;

            } else if (isOffice) {  //PC端传来的图片不做裁剪和缩放
                boolean logo = ImageSaver.saveFile(image, outputPath);
                saved = logo;
            } else if (epsonEtp) {
                boolean logo = ImageSaver.saveFile(image, outputPath);
                saved = logo;
            } else if (canonEtp) {
                // Key "1" with 190: the new page is image height × 25/19 tall and that × 18/25
                // wide. The image is drawn at 95% size, centered horizontally, with a top margin
                // of 1.5% of its height; integer division truncates at each step. Example: a
                // 1400×1900 image gives a 1800×2500 page, moveX 200 and the rectangle 235,28 to
                // 1565,1833.
                if (is190) {
                    int realWidth = image.getHeight() * 25 / 19;
                    int scaleWidth = realWidth * 18 / 25;
                    int moveXValue = (scaleWidth - image.getWidth()) / 2;
                    int realHeight = image.getHeight() * 25 / 19;
                    int moveYValue = (realHeight - image.getHeight()) / 2;
                    Bitmap bgImage = Bitmap.createBitmap(scaleWidth, realHeight, Bitmap.Config.ARGB_8888);
                    bgImage.eraseColor(Color.WHITE); //设置背景为白色
                    int preWidth = image.getWidth();
                    int preHeight = image.getHeight();
                    Rect preR = new Rect(0, 0, preWidth, preHeight);  //生成处理前的矩形
                    int l = (int) (moveXValue + (image.getWidth() * 0.05) / 2);
                    int t = (int) ((image.getHeight() * 0.03) / 2);
                    int r = (int) (l + image.getWidth() * 0.95);
                    int b = (int) (t + image.getHeight() * 0.95);
                    Rect bgRectF = new Rect(l, t, r, b);
                    final Canvas canvas1 = new Canvas(bgImage);
                    canvas1.save();
                    canvas1.drawBitmap(image, preR, bgRectF, null);
                    canvas1.restore();
                    // The result of this save to outputPath is not used; for key "1", saved comes
                    // from writing the unpadded page to updateImagePath below.
                    boolean saveFile = ImageSaver.saveFile(bgImage, outputPath);
                    //裁切缩放后的底板打印图
                } else {
                    // Key "1" with 180: the page is image width × 13/12 wide and as tall as the
                    // background. The image is drawn at 97.35% size, shifted by half the extra
                    // width plus small margins. Example: width 1200 gives a 1300-wide page, moveX
                    // 50 and a left edge of 67.
                    int realWidth = image.getWidth() * 13 / 12;
                    int moveXValue = (realWidth - image.getWidth()) / 2;
                    Bitmap bgImage = Bitmap.createBitmap(realWidth, bg.getHeight(), Bitmap.Config.ARGB_8888);
                    bgImage.eraseColor(Color.WHITE); //设置背景为白色
                    int preWidth = image.getWidth();
                    int preHeight = image.getHeight();
                    Rect preR = new Rect(0, 0, preWidth, preHeight);  //生成处理前的矩形
                    int l = (int) (moveXValue + (image.getWidth() * 0.0265 * 0.5) + image.getWidth() * 0.001);
                    int t = (int) (((image.getHeight() * 0.0265) * 0.5));
                    int r = (int) (l + image.getWidth() * 0.9735);
                    int b = (int) (t + image.getHeight() * 0.9735);
                    Rect bgRectF = new Rect(l, t, r, b);
                    final Canvas canvas1 = new Canvas(bgImage);
                    canvas1.save();
                    canvas1.drawBitmap(image, preR, bgRectF, null);
                    canvas1.restore();
                    boolean saveFile = ImageSaver.saveFile(bgImage, outputPath);
                }
                //裁切缩放后的底板打印图
                boolean isSavePrint = ImageSaver.saveFile(image, updateImagePath);
                saved = isSavePrint;
            }

            // Only after a successful save, PrintLaunchTask runs on a new background thread with
            // the type flags, the 190 state and updateImagePath. A file is written to that path
            // only for key "1".
            if (saved) {
                new Thread(new PrintLaunchTask(this, isUVPrint, isOffice, epsonEtp, canonEtp, updateImagePath, is190)).start();
            }
        }
    }

    /**
     * Reads the whole file into memory, then first decodes only the bounds to learn the width.
     * Only a width above 7000 is subsampled toward 1302×2128 through calculateInSampleSize;
     * smaller images decode at full size. Any exception posts HideLoadingTask and returns null,
     * and a failed decode also returns null.
     */
    public Bitmap loadScaledBitmap(String imagePath) {
        InputStream inputStream = null;
        try {
            final File file0 = new File(imagePath);
            inputStream = new FileInputStream(file0);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Holding the bytes lets the bounds pass and the real decode use the same data without
            // opening the file again.
            byte[] batyeArray = readAllBytes(inputStream);
            BitmapFactory.decodeByteArray(batyeArray, 0, batyeArray.length, options);
            final int width = options.outWidth;
            if (width > 7000) {
                final int reqHeight = 2128;
                final int reqWidth = 1302;
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            } else {
                options.inSampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            Bitmap bmp = BitmapFactory.decodeByteArray(batyeArray, 0, batyeArray.length, options);

            //方法结束前关闭文件输入流
            inputStream.close();
            return bmp;
        } catch (Exception ex) {
            ex.printStackTrace();
            runOnUiThread(new HideLoadingTask(this));
        }
        return null;
    }

    /**
     * Copies the stream in 1024-byte blocks until read returns -1, then closes both streams.
     * Example: 2500 bytes are read as 1024, 1024 and 452.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws Exception {
        final int BlockSize = 1024;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[BlockSize];
        int readedBytes = 0;
        while ((readedBytes = inputStream.read(buffer)) != -1) {
            output.write(buffer, 0, readedBytes);
        }
        output.close();
        inputStream.close();
        return output.toByteArray();
    }

    /**
     * Puts the same extras that onLoadData reads, so the two must agree on keys and types:
     * templateId as an int, the rest as strings.
     */
    public static void start2(Activity activity, String filePath, String outputPath, int templateId, String deviceId, String title) {
        Intent intent = new Intent(activity, EditImageActivity.class);
        intent.putExtra(EditImageActivity.FILE_PATH_EXTRA, filePath);
        intent.putExtra(EditImageActivity.EXTRA_OUTPUT_KEY, outputPath);
        intent.putExtra("iTempId", templateId);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    /**
     * Pages 0, 1, 5 and 6 return the crop, adjust, text and sign fragments made in initView. Any
     * other position gets a new CropFragment each time getItem is called; FragmentPagerAdapter
     * calls it only when that page has no fragment yet.
     */
    private final class EditPagerAdapter extends FragmentPagerAdapter {

        public EditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return getCropFragment(EditImageActivity.this);
                case 6:
                    return EditImageActivity.this.signFragment;
                case 1:
                    return adjustFragment;
                case 5:
                    return textFragment;
                default:
                    return new CropFragment();
            }
        }

        @Override
        public int getCount() {
            // Must stay above 6 so that the page 6 opened by switchMode exists; positions 5 and 1
            // must also keep matching MODE_TEXT and MODE_ADJUST.
            return 8;
        }

    }
}
