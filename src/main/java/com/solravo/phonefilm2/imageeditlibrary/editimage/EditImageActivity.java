/*
 * Runs the image editing screen that lays a user image and stickers over a background sized to the
 * chosen print format, then renders, saves and hands the result to a printer-specific screen.
 * initView reads the printer type from preferences and the edit settings from the launching
 * intent, then fills the spinner, whose selection drives updatePrintOptions, postPrintLayout and
 * applyPrintLayout to size the print area. initData starts a PathAnalysisTask or PathParseTask on
 * imagePath, and refreshPreviewBitmap or refreshPrintBitmap later puts their rendered previews
 * into contentBg. Printing goes through onPrintClick, which checks the cached balance, then
 * PrintTask, whose onBitmapSaved picks a layout by printType and the selected code. printType,
 * editType, selectedIndex and the check boxes are shared state read by nearly every step.
 */
package com.solravo.phonefilm2.imageeditlibrary.editimage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import android.os.AsyncTask;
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import app.common.core.http.ApiSubscriber;
import app.common.core.util.BitmapUtils;
import app.common.base.util.DateUtils;
import common.ui.dialog.util.DialogUtils;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.WebServer.receiver.MybroadcastReceiver;
import com.solravo.phonefilm2.WebServer.service.CoreService;
import com.solravo.phonefilm2.imageeditlibrary.editimage.view.CustomViewPager;
import com.solravo.phonefilm2.imageeditlibrary.editimage.view.StickerView;
import com.solravo.phonefilm2.imageeditlibrary.editimage.view.UserSelView;
import com.solravo.phonefilm2.imageeditlibrary.editimage.view.imagezoom.ImageViewTouch;
import com.solravo.phonefilm2.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;
import com.solravo.phonefilm2.net.bean.ImgDownBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.solravo.phonefilm2.ui.CanonPrintActivity;
import com.solravo.phonefilm2.ui.EpsonPrintActivity;
import com.solravo.phonefilm2.ui.JPrintActivity;
import com.solravo.phonefilm2.ui.PcPrentActivity;
import com.solravo.phonefilm2.ui.PrintRechargeActivity;
import com.solravo.phonefilm2.ui.UvPrintActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.print.app.event.bean.UploadEvent;
import com.print.app.image.edit.fragment.AddTextFragment;
import com.print.app.image.edit.fragment.MainMenuFragment;
import com.print.app.image.edit.fragment.StickerFragment;
import com.print.app.image.edit.model.StickerItem;
import com.print.app.image.edit.model.TextStickerItem;
import com.print.app.image.edit.setting.EditSettingManager;
import app.dotpath.PathAnalysisTask;
import app.dotpath.PathParseTask;
import app.dotpath.SaveImageTask;
import com.print.app.image.edit.util.BitmapSaveUtils;
import app.net.api.ApiClient;
import app.ui.dialog.ImageCodeDialog;
import com.print.app.util.KeyValueEvent;
import d.p.b.outline.LoadingDialogManager;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;

import cn.bertsir.zbar.utils.QRUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ============================================================
 * <p>
 * 描 述 ：图片编辑页
 * <p/>
 * ============================================================
 **/
public class EditImageActivity extends BaseActivity implements StickerView.OnStickerSelectedListener {
    public static final int TYPE_EPSON = 2;

    public static final int TYPE_CANON = 1;

    /**
     * 图片路径
     */
    public static final String FILE_PATH_KEY = "file_path";
    /**
     * 编辑结果
     */
    public static final String EXTRA_OUTPUT_KEY = "extra_output";


    /**
     * Positions in the bottom pager: switchPage, onStickerSelected and BottomPagerAdapter.getItem
     * use these indexes, so PAGE_TEXT = 5 must stay a position inside the adapter's count of 8.
     */
    public static final int PAGE_HOME = 0;
    public static final int PAGE_ZOOM = 1;
    public static final int PAGE_TEXT = 5;

    /**
     * Holds the two compatibility-mode boxes, which are shown only when printType is 2; their
     * states are stored under the keys print_compatible_mode_hs and print_compatible_mode_kns, and
     * the listeners keep at most one of them checked.
     */
    private LinearLayout compatLayout;
    private CheckBox hsCheck;
    private CheckBox knsCheck;


    public String imagePath;
    public String outputPath;

    private UserSelView userPanel;

    public StickerView stickerPanel;

    public ImageViewTouch mainImage;
    /**
     * The bitmap shown in mainImage and passed to PrintTask by startPrintTask; it changes only
     * through setEditBitmap and is recycled in onDestroy.
     */
    private Bitmap currentBitmap;

    /**
     * Drives onBackPressed: PAGE_ZOOM and PAGE_TEXT hand the back press to their fragment, and any
     * other value asks before leaving; the only assignment here is the reset to PAGE_HOME in
     * onStickerSelected.
     */
    public int pageState = PAGE_HOME;

    /**
     * Together with modified this decides canSave: pushUndo raises the count and clears modified,
     * and markModified sets the flag again.
     */
    public int undoCount = 0;

    public boolean modified = false;

    /**
     * Zero means no tint; any other value is reapplied by applyPrintLayout after each background
     * swap, because the new drawable starts untinted.
     */
    @ColorInt
    public int tintColor;


    private View topBorder;
    private View bottomBorder;

    private View imageLayout;
    private View headView;
    private ImageView imageBg;
    public ImageView contentBg;
    private TextView titleText;
    private TextView printNumText;
    private FrameLayout editLayout;
    private LinearLayout editBg;
    private View codeView;

    private CheckBox zoomCheck;
    private CheckBox rotateCheck;

    private View checkSizeView;
    private CheckBox check180;
    private CheckBox check190;


    private ImageButton rotateButton;
    private ImageButton setButton;
    private ImageView backButton;

    private Spinner printSpinner;

    public CustomViewPager bottomGallery;

    public MybroadcastReceiver receiver;


    /**
     * Packs every value that initView reads back (file path, output path, edit type, template id,
     * device id and title) into the intent; editType 1 switches the screen to the 200x300 layout.
     */
    public static void launch(Activity context, int editType, String filePath, String outFilePath, int iTempId, String deviceId, String title) {
        Intent it = new Intent(context, EditImageActivity.class);
        it.putExtra(FILE_PATH_KEY, filePath);
        it.putExtra(EXTRA_OUTPUT_KEY, outFilePath);
        it.putExtra("editType", editType);
        it.putExtra("iTempId", iTempId);
        it.putExtra("deviceId", deviceId);
        it.putExtra("title", title);
        context.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // The default of 2 applies when no printer type was ever stored; the later branches treat
        // 3, 2 and every other value differently.
        printType = SpUtils.getInt("Print_Sel_Type", 2);
        LogUtils.d("打印机类型：" + printType);

        Intent intent = getIntent();
        editType = intent.getIntExtra("editType",0);
        LogUtils.d("editType：" + editType);
        imagePath = intent.getStringExtra(FILE_PATH_KEY);
        LogUtils.i("mImagePath:" + imagePath);
        outputPath = intent.getStringExtra(EXTRA_OUTPUT_KEY);

        tempId = intent.getIntExtra("iTempId",0);
        deviceId = intent.getStringExtra("deviceId");

        // With no image path, editType 0 and template id 0 the stored type is overridden with 3,
        // so this screen offers a single printer entry.
        if(TextUtils.isEmpty(imagePath) && editType == 0 && tempId == 0){
            printType = 3;
        }


        // printTypeCodes and printTypeNames are filled in step, so a spinner position is also an
        // index into the codes. Type 3 yields ["1"], type 2 yields ["2"], and any other type
        // yields ["1","2"] plus "3" and "4" when editType is 0.
        if(printType == 3){
            printTypeCodes.add("1");
            printTypeNames.add(getResources().getStringArray(R.array.printerType)[0]);

        }else if(printType == 2){
            printTypeCodes.add("2");
            printTypeNames.add(getString(R.string.u_print_x));
        }else{
            //佳能，爱普生
            printTypeCodes.add("1");
            printTypeCodes.add("2");
            printTypeNames.add(getString(R.string.u_array_canon_print));
            printTypeNames.add(getString(R.string.u_array_epson_print));
            LogUtils.d("editType："+editType);
            if(editType==0){//uv和pc
                printTypeCodes.add("3");
                printTypeCodes.add("4");
                printTypeNames.add(getString(R.string.u_array_uv_print));
                printTypeNames.add(getString(R.string.u_array_pc_print));
            }

        }

        // Registers this screen in the shared activity stack; onDestroy removes it again.
        MainActivity.activityStack.add(this);
        titleText = findViewById(R.id.title);
        printNumText = findViewById(R.id.tv_print_num);
        contentBg = findViewById(R.id.ivContentBk);
        editLayout = findViewById(R.id.fl_editlayout);
        editBg = findViewById(R.id.ll_editbg);
        imageLayout = findViewById(R.id.iamge_layout_bk);
        headView = findViewById(R.id.iv_head);
        mainImage = findViewById(R.id.main_image);
        imageBg = findViewById(R.id.image_bg);
        checkSizeView = findViewById(R.id.tv_checkSize);

        codeView = findViewById(R.id.tv_code);

        check180 = findViewById(R.id.check_180);
        check190 = findViewById(R.id.check_190);


        rotateButton = findViewById(R.id.tv_rotate);
        rotateButton.setOnClickListener(v -> rotateUserPanelClick(v));
        setButton = findViewById(R.id.tv_set);
        setButton.setOnClickListener(v -> onSetClick(v));
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(v -> onBackClick(v));

        // Restores the last stored code, e.g. a stored "3" in ["1","2","3","4"] gives position 2;
        // a code missing from the list gives -1, which falls back to position 0.
        String lastPrintType = SpUtils.getString("PintType");
        int position = printTypeCodes.indexOf(lastPrintType);
        if (position < 0) position = 0;
        selectedIndex = position;

        printSpinner = findViewById(R.id.select_print);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, printTypeNames);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        printSpinner.setAdapter(adapter);
        printSpinner.setSelection(position);
        // The spinner also reports its starting selection here, so updatePrintOptions first runs
        // once the spinner has been laid out, not inside initView.
        printSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                //这里拿到选择框上字体样式对象可以修改它的样式了
                if (view != null) {
                    // The row view comes from the simple_spinner_item layout, which is a TextView;
                    // it may be null, so styling is skipped then while the selection is still
                    // stored.
                    TextView tv = (TextView) view;
                    tv.setTextColor(getResources().getColor(R.color.color_title_text));
                    tv.setGravity(Gravity.CENTER_HORIZONTAL);//设置居中
                    tv.setTextSize(14f);//sp

                }
                // The index is stored before updatePrintOptions runs because that method and every
                // later layout step read the code through selectedIndex.
                selectedIndex = position;
                String selected = printTypeCodes.get(position);
                SpUtils.putString("PintType", selected);
                updatePrintOptions();

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });


        userPanel = findViewById(R.id.user_panel);

        stickerPanel = findViewById(R.id.sticker_panel);

        bottomGallery = findViewById(R.id.bottom_gallery);
        galleryFragment = new MainMenuFragment();
        printFragment = new StickerFragment();
        textFragment = new AddTextFragment();
        pagerAdapter = new BottomPagerAdapter(getSupportFragmentManager());
        bottomGallery.setAdapter(pagerAdapter);


        // Only the vertical speed is used: onFling hides the text input when velocityY exceeds 1.
        mainImage.setFlingListener((e1, e2, velocityX, velocityY) -> onFling(e1,e2,velocityX,velocityY));
        codeView.setOnClickListener(v -> onQrClick(v));
        zoomCheck = findViewById(R.id.check_zoom);
        rotateCheck = findViewById(R.id.check_rotat);

        zoomCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onZoomCheckChanged( buttonView,  isChecked));
        rotateCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onRotateCheckChanged( buttonView,  isChecked));

        check180.setOnCheckedChangeListener((buttonView, isChecked) -> onCheck180Changed(buttonView,isChecked));
        check190.setOnCheckedChangeListener((buttonView, isChecked) -> onCheck190Changed(buttonView,isChecked));

        // In the 200x300 mode the first size box is relabeled and the second hidden, so only one
        // size can be chosen.
        if(editType == 1){
            check180.setText("200x300mm");
            check190.setVisibility(View.INVISIBLE);
        }

        // Runs after the listener is attached, so onZoomCheckChanged fires and the user panel
        // starts in mode 1.
        zoomCheck.setChecked(true);

        compatLayout = findViewById(R.id.ll_print_compatibility);
        hsCheck = findViewById(R.id.check_hs_print);
        knsCheck = findViewById(R.id.check_kns_print);
        // The saved states are applied before the listeners below are attached, so restoring a
        // checked box does not open the confirm dialog; initData then starts the matching task
        // from these states.
        if(printType == 2){
            compatLayout.setVisibility(View.VISIBLE);
            hsCheck.setChecked(SpUtils.getBoolean("print_compatible_mode_hs"));
            knsCheck.setChecked(SpUtils.getBoolean("print_compatible_mode_kns"));
        }
        hsCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onHsCheckChanged(buttonView, isChecked));
        knsCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onKnsCheckChanged(buttonView, isChecked));

    }


    /**
     * Re-runs the user panel's layout for the new print area and redraws it; applyPrintLayout
     * calls this 100 ms after resizing, so the new layout params have taken effect.
     */
    private void resetPanelFive(){
        userPanel.resetLayout();
        userPanel.invalidate();
    }


    private AlertDialog printDialog;


    private PathAnalysisTask previewTask;


    private BottomPagerAdapter pagerAdapter;

    private MainMenuFragment galleryFragment;

    public StickerFragment printFragment;
    public AddTextFragment textFragment;


    private PrintTask printTask;


    /**
     * -1 marks "not measured yet": applyPrintLayout captures imageLayout's size once and keeps
     * fitting later layouts into that first area, not into the size it last set.
     */
    private int viewWidth = -1;

    private int viewHeight = -1;


    private PathParseTask hsPrintTask;

    /**
     * 3 and 2 each select a single fixed printer path in updatePrintOptions, onBitmapSaved and
     * refreshPreviewBitmap; any other value offers the Canon, Epson, UV and PC choices.
     */
    private int printType;

    private int editType = 0;

    public String qrUrl;

    private ImageCodeDialog printerDialog;

    /**
     * Parallel to printTypeNames; codes "1" to "4" are read as Canon, Epson, UV and PC in
     * onBitmapSaved and the layout code.
     */
    public ArrayList<String> printTypeCodes = new ArrayList<>();

    public ArrayList<String> printTypeNames = new ArrayList<>();

    /**
     * Index into printTypeCodes for the current spinner choice; it starts at the restored position
     * and is updated by the spinner listener.
     */
    public int selectedIndex;

    public int tempId;

    public String deviceId;


    /**
     * Cached previews from the analysis tasks, one per layout: bgBitmap for 180, bgSjBitmap and
     * bgSjKnsBitmap for 190, bitmap200x300 for 300, bitmap185 and bitmap175 for the type 2 sizes,
     * and bitmap107 for 105; applyPrintLayout shows them and onDestroy recycles them.
     */
    private Bitmap bgBitmap;
    private Bitmap bgSjBitmap;
    private Bitmap bgSjKnsBitmap;
    private Bitmap bitmap200x300;
    private Bitmap bitmap185;
    private Bitmap bitmap175;
    private Bitmap bitmap107;

    /**
     * Set by onUploadResult; when true the upload URL in qrUrl is shown as a QR code.
     */
    public boolean running = false;


    /**
     * Posting to imageLayout defers the work until after the pending layout pass, so getWidth and
     * getHeight in applyPrintLayout return measured sizes, not zero.
     */
    private void postPrintLayout(int type) {
        imageLayout.post(() -> applyPrintLayout(type));
    }

    /**
     * Type selects the print format: 300, 175, 185, 190 and 105 each have a branch, and any other
     * value (180 in practice) takes the 2:3 branch. Each branch sizes imageLayout, sets the frame
     * image and cached preview, loads the edit background into mainImage without an undo step, and
     * resets the user panel 100 ms later.
     */
    private void applyPrintLayout(int type) {
        if(viewWidth == -1 || viewHeight == -1){//按布局中的固定高进行填充
            viewWidth = imageLayout.getWidth();
            viewHeight = imageLayout.getHeight();
        }
        headView.setVisibility(View.VISIBLE);

        topBorder = findViewById(R.id.iv_top);
        bottomBorder = findViewById(R.id.iv_bottom);

      // The 300 layout takes its width from editBg, not from the captured view size.
      int  width = editBg.getWidth();
        LogUtils.v("width:"+viewWidth);
        LogUtils.v("height:"+viewHeight);
        Resources resources = getResources();

       // The 200x300 layout is landscape: layoutPrintArea re-weights the head and edit areas and
       // gives imageLayout a 3:2 width to height.
       if(300 == type){
           layoutPrintArea(width);

           imageBg.setImageDrawable(getResources().getDrawable(R.drawable.edit_bg_200x300_min));
           contentBg.setImageBitmap(bitmap200x300);

            setEditBitmap(loadBitmapWithDensity(resources,R.drawable.edit_draw_bg_200x300), false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPanelOne();
                }
            }, 100);
        }else if(175 == type){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            int wight_new ;
            int height_new ;

            // Fits a 100:195 width to height box into the captured area. With 600x1000,
            // 1000*100/195 = 512 is not above 600, so the box is 512x1000; with 400x1000 the width
            // binds, giving 400x780.
            if (viewHeight * 100 / 195 > viewWidth) {
                wight_new = viewWidth;
                height_new = viewWidth * 195 / 100;

                layoutParams.width = wight_new;
                layoutParams.height = height_new;
            } else {
                wight_new = viewHeight * 100 / 195;
                height_new = viewHeight;
                layoutParams.width = wight_new;
                layoutParams.height = height_new;
            }
            LogUtils.v("qaz","layoutParams.width:"+layoutParams.width);
            LogUtils.v("qaz","layoutParams.height:"+layoutParams.height);
            imageLayout.setLayoutParams(layoutParams);

            headView.setVisibility(View.GONE);

            // The height is divided by 195 before multiplying, so the result steps in whole
            // multiples: height 1000 gives 1000/195 = 5, so a 25 px top band and a 75 px bottom
            // band.
            int top_y = layoutParams.height / 195 * 5;
            LinearLayout.LayoutParams top_param = (LinearLayout.LayoutParams) topBorder.getLayoutParams();
            top_param.width = layoutParams.width;
            top_param.height = top_y;
            topBorder.setVisibility(View.VISIBLE);
            topBorder.setLayoutParams(top_param);

            LinearLayout.LayoutParams bottom_param = (LinearLayout.LayoutParams) bottomBorder.getLayoutParams();
            int bottom_y = layoutParams.height / 195 * 15;
            bottom_param.width = layoutParams.width;
            bottom_param.height = bottom_y;
            bottomBorder.setVisibility(View.VISIBLE);
            bottomBorder.setLayoutParams(bottom_param);


            imageBg.setImageDrawable(getResources().getDrawable(R.drawable.edit_bg_100x175));
            contentBg.setImageBitmap(bitmap175);

            setEditBitmap(loadBitmapWithDensity(resources,R.drawable.edit_bg_100x175), false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPanelTwo();
                }
            }, 100);

        }else if(185 == type){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            int wight_new ;
            int height_new ;

            // Same fit as the 175 branch, but with type itself as the ratio, i.e. 100:185; with
            // 600x1000, 1000*100/185 = 540, so the box is 540x1000.
            if (viewHeight * 100 / type > viewWidth) {
                wight_new = viewWidth;
                height_new = viewWidth * type / 100;

                layoutParams.width = wight_new;
                layoutParams.height = height_new;
            } else {
                wight_new = viewHeight * 100 / type;
                height_new = viewHeight;
                layoutParams.width = wight_new;
                layoutParams.height = height_new;
            }
            LogUtils.v("qaz","layoutParams.width:"+layoutParams.width);
            LogUtils.v("qaz","layoutParams.height:"+layoutParams.height);
            imageLayout.setLayoutParams(layoutParams);

            headView.setVisibility(View.GONE);

            imageBg.setImageDrawable(getResources().getDrawable(R.drawable.edit_bg_100x185));
            contentBg.setImageBitmap(bitmap185);

            setEditBitmap(loadBitmapWithDensity(resources,R.drawable.edit_bg_100x185), false);
           new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPanelThree();
                }
            }, 100);

        }else if(190 == type){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            int wight_new ;
            int height_new ;
            // Fits a 12:19 box: with 600x1000, 1000*12/19 = 631 exceeds 600, so the width binds
            // and the box is 600x950. The head view stays visible in this branch.
            if (viewHeight * 12 / 19 > viewWidth) {
                wight_new = viewWidth;
                height_new = viewWidth * 19 / 12;
                layoutParams.width = wight_new;
                layoutParams.height = height_new;
            } else {
                wight_new = viewHeight * 12 / 19;
                height_new = viewHeight;
                layoutParams.width = wight_new;
                layoutParams.height = height_new;
            }
            LogUtils.v("layoutParams.width:"+layoutParams.width);
            LogUtils.v("layoutParams.height:"+layoutParams.height);
            imageLayout.setLayoutParams(layoutParams);

            // UV (code "3") shows the alternate preview; the other codes show the bottom preview.
            boolean isSj = printTypeCodes.get(selectedIndex).equals("3");


            Bitmap bgTop = BitmapFactory.decodeResource(resources, R.mipmap.eidt_bgsj_min);
            imageBg.setImageBitmap(bgTop);
            if(isSj)contentBg.setImageBitmap(bgSjKnsBitmap);
            else contentBg.setImageBitmap(bgSjBitmap);
            setEditBitmap(BitmapFactory.decodeResource(resources, R.mipmap.edit_draw_bgsj), false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPanelFour();
                }
            }, 100);
        } else if(105 == type){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            int wight_new ;
            int height_new ;
            // Fits a 107:202 box: with 600x1000, 1000*107/202 = 529, so the box is 529x1000.
            if (viewHeight * 107 / 202 > viewWidth) {
                wight_new = viewWidth;
                height_new = viewWidth * 202 / 107;
                layoutParams.width = wight_new;
                layoutParams.height = height_new;
            } else {
                wight_new = viewHeight * 107 / 202;
                height_new = viewHeight;
                layoutParams.width = wight_new;
                layoutParams.height = height_new;
            }
            LogUtils.v("qaz","layoutParams.width:"+layoutParams.width);
            LogUtils.v("qaz","layoutParams.height:"+layoutParams.height);
            imageLayout.setLayoutParams(layoutParams);

            headView.setVisibility(View.GONE);

            imageBg.setImageDrawable(getResources().getDrawable(R.drawable.edit_bg_107x202));
            contentBg.setImageBitmap(bitmap107);

            setEditBitmap(loadBitmapWithDensity(resources,R.drawable.edit_bg_107x202), false);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The 105 layout reuses the same panel reset as the 190 layout.
                    resetPanelFour();
                }
            }, 100);
        }else{
            // 2:3
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
            int wight_new ;
            int height_new ;
            // Default 2:3 box: with 600x1000, 1000*2/3 = 666 exceeds 600, so the box is 600x900.
            // The head view stays visible here.
            if (viewHeight * 2 / 3 > viewWidth) {
                wight_new = viewWidth;
                height_new = viewWidth * 3 / 2;
                layoutParams.width = wight_new;
                layoutParams.height = height_new;
            } else {
                wight_new = viewHeight * 2 / 3;
                height_new = viewHeight;
                layoutParams.width = wight_new;
                layoutParams.height = height_new;
            }
            LogUtils.v("layoutParams.width:"+layoutParams.width);
            LogUtils.v("layoutParams.height:"+layoutParams.height);
            imageLayout.setLayoutParams(layoutParams);
            Bitmap bgTop = BitmapFactory.decodeResource(resources, R.mipmap.eidt_bg_min);
            imageBg.setImageBitmap(bgTop);
            contentBg.setImageBitmap(bgBitmap);
            setEditBitmap(BitmapFactory.decodeResource(resources, R.mipmap.edit_draw_bg), false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetPanelFive();
                }
            }, 100);

        }
        // The previews set above replaced contentBg's drawable, so a chosen tint must be applied
        // again.
        if(tintColor != 0){
            applyColorTint();
        }

    }

    /**
     * Maps printer type and selection to a layout type: type 3 always gives 105; type 2 gives 175
     * for code "2" and 185 otherwise; editType 1 only checks the first box; UV gives 190; all else
     * gives 180.
     */
    private void updatePrintOptions() {
        String selected = printTypeCodes.get(selectedIndex);
        if(printType == 3){
            postPrintLayout(105);
            check180.setVisibility(View.INVISIBLE);
            check190.setVisibility(View.INVISIBLE);
            check190.setChecked(false);
            check180.setChecked(true);
        }else if(2 == printType){
            checkSizeView.setVisibility(View.VISIBLE);
            check190.setVisibility(View.INVISIBLE);
            check180.setChecked(true);
            if(selected.equals("2")){
                check180.setText("100x195mm");
                postPrintLayout(175);
            }else{
                check180.setText("100x185mm");
                postPrintLayout(185);
            }

        } else if(1 == editType){
            check180.setChecked(true);
            checkSizeView.setVisibility(View.VISIBLE );
        } else if(selected.equals("3")){
            checkSizeView.setVisibility(View.GONE );
            check190.setChecked(true);
            check180.setChecked(false);
            postPrintLayout(190);
        } else {
            checkSizeView.setVisibility(View.VISIBLE );
            check190.setChecked(false);
            check180.setChecked(true);
            postPrintLayout(180);
        }
    }


    /**
     * Type 2 print path. The white canvas takes the pixel size of the 100x175 background;
     * rendering and both saves run on an io thread, and launchJPrint handles the result on the
     * main thread.
     */
    private void saveAndPrint(Bitmap result) {
        // Names carry only a second-precision timestamp, so two prints within the same second
        // write to the same file.
        String origSaveImage = MyApp.appDataDir + "editImage/" + DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + "_2.jpeg";
        LogUtils.v("---------------------1" + outputPath);
        Bitmap editBg =  loadBitmapWithDensity(getResources(), R.drawable.edit_bg_100x175);
        Bitmap newBitmap = Bitmap.createBitmap(editBg.getWidth(), editBg.getHeight(), Bitmap.Config.ARGB_8888);
        newBitmap.eraseColor(Color.WHITE);
        // Any render still running is disposed first, so only the latest request can launch the
        // print screen.
        disposePending();
        renderDisposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> renderPrintImage(newBitmap, result, origSaveImage, emitter))
                .subscribeOn(Schedulers.io()) // 在子线程完成保存处理
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(isOk -> launchJPrint(origSaveImage, isOk));

    }

    /**
     * Always dismisses the loading dialog; the print screen opens only when the print file was
     * saved, and it gets both the print file and the unscaled copy.
     */
    private void launchJPrint(String origSaveImage, Boolean isOk) throws Exception {
        LoadingDialogManager.getInstance().dismiss();
        if (isOk) {
            Intent it = new Intent(EditImageActivity.this, JPrintActivity.class);
            it.putExtra("filePath", outputPath);
            it.putExtra("origFilePath", origSaveImage);
            it.putExtra("iTempId", tempId);
            it.putExtra("deviceId", deviceId);
            startActivity(it);
        }
    }


    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and closes both streams,
     * including the caller's input stream.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    /**
     * Renders the edit through SaveImageTask, adding the user panel and stickers in drawEdits,
     * then onBitmapSaved turns the rendered bitmap into the file for the chosen printer.
     */
    public class PrintTask extends SaveImageTask {

        public PrintTask(EditImageActivity ctx) {
            super(ctx);
        }

        /**
         * The given matrix is concatenated after each item's own matrix, so the user image and
         * stickers land where they appear on screen within the canvas space that the caller's
         * matrix targets.
         */
        @Override
        public void drawEdits(Canvas canvas, Matrix matrix) {
            if (userPanel.bitmap != null) {
                Matrix userPanelMatrix = new Matrix(userPanel.matrix);
                userPanelMatrix.postConcat(matrix);
                canvas.drawBitmap(userPanel.bitmap, userPanelMatrix, null);
            }

            // Stickers are drawn in the bank's insertion order, so later stickers cover earlier
            // ones; the user panel is drawn first, underneath them all.
            LinkedHashMap<Integer, StickerItem> stickerBank = stickerPanel.getBank();
            Iterator<Integer> stickerIt = stickerBank.keySet().iterator();
            while (stickerIt.hasNext()) {
                StickerItem sticker = stickerBank.get(stickerIt.next());
                Matrix stickerMatrix = new Matrix(sticker.matrix);
                stickerMatrix.postConcat(matrix);
                canvas.drawBitmap(sticker.bitmap, stickerMatrix, null);
            }
        }


        @Override
        public void onBitmapSaved(final Bitmap result) {

            // Type 3 and type 2 leave early for their own render paths; the code after this
            // handles the Canon, Epson, UV and PC choices.
            String selected = printTypeCodes.get(selectedIndex);
            LogUtils.v("type：" + selected);
            if (3 == printType) {//爱普生
                printWithEpson(result);
                return;
            } else if (2 == printType) {
                saveAndPrint(result);
                return;
            }

            final boolean isCanonPrint = selected.equals("1");
            final boolean isEpsonPrint = selected.equals("2");
            final boolean isUVPrint = selected.equals("3");
            final boolean isPCPrint = selected.equals("4");
            LogUtils.d("isCanonPrint：" + isCanonPrint + "、isEpsonPrint：" + isEpsonPrint + "、isUVPrint：" + isUVPrint + "、isPCPrint：" + isPCPrint);
            boolean print190 = check190.isChecked();
            Resources resources = getResources();
            Bitmap bitmap;
            // Picks the frame whose size defines the output: the UV frame for UV, the 200x300
            // frame for editType 1, the UV frame also when the 190 box is checked, else the
            // default frame.
            if (isUVPrint) {
                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.eidt_bgsj);

            }else if(editType == 1){
                bitmap = BitmapFactory.decodeResource(resources, R.drawable.edit_bg_200x300_min);
            } else if (print190) {
                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.eidt_bgsj);
            } else {
                bitmap = BitmapFactory.decodeResource(resources, R.mipmap.eidt_bg);
            }
            final Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            newBitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(newBitmap);
            // The result is placed right-aligned at the top: with a 1200 px frame and a 1000 px
            // result the target spans x 200 to 1200; a result wider than the frame gets a negative
            // left edge and is clipped.
            RectF dstRectF2 = new RectF(bitmap.getWidth()-result.getWidth(), 0, bitmap.getWidth(), 0 + result.getHeight());
            canvas.save();
            Rect dstRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

            canvas.drawBitmap(bitmap, dstRect, dstRect, null);
            canvas.drawBitmap(result, new Rect(0, 0, result.getWidth(), result.getHeight()), dstRectF2, null);
            canvas.restore();

            final String origSaveImage = MyApp.appDataDir + "editImage/" + DateUtils.millisToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + "_2.jpeg";
            LogUtils.d("origSaveImage：" + origSaveImage);
            boolean yuvSaveSuc = false;
            //uv
            if (isUVPrint) {
                Rect dstRect2 = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
                // UV output goes onto a fixed 1417x2244 white canvas, with the composed image
                // scaled into this fixed rectangle and saved through savePrintBitmap.
                RectF dstRectF = new RectF(6.4210205f,23f,1394f,2221f);//左，上，右，下
                Bitmap bitmap2 = Bitmap.createBitmap(1417, 2244, Bitmap.Config.ARGB_8888);
                bitmap2.eraseColor(Color.WHITE);
                Canvas canvas2 = new Canvas(bitmap2);
                canvas2.save();
                canvas2.drawBitmap(newBitmap, dstRect2, dstRectF, null);
                canvas2.restore();
                yuvSaveSuc = BitmapSaveUtils.savePrintBitmap(bitmap2, outputPath);

            } else if (isPCPrint) {
                yuvSaveSuc = BitmapSaveUtils.saveBitmap(newBitmap, outputPath);
            } else if (isEpsonPrint) {
                yuvSaveSuc = BitmapSaveUtils.saveBitmap(newBitmap, outputPath);
                LogUtils.d("爱普生打印机：" + yuvSaveSuc + "——————>" + outputPath);
            } else if (isCanonPrint) {
                Bitmap cutBitmap = null;

                // Pads to 18:25: with a 1200x1900 image, py = 2500 and px = 1800, so lx = 300; the
                // image is scaled to 95%, drawn at x = 300 + 30 = 330 and y = 28, and spans
                // 1140x1805.
                if(print190){
                    //120*190的大小
                     int py =(int) (newBitmap.getHeight() * 25 / 19);
                     int px = py*18/25;

                    int lx = (px - newBitmap.getWidth()) / 2;
                    int ty = (py - newBitmap.getHeight()) / 2;

                    cutBitmap = Bitmap.createBitmap(px, py, Bitmap.Config.ARGB_8888);
                    cutBitmap.eraseColor(Color.WHITE);
                    Rect targetRect = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
                    int x = (int)(lx + newBitmap.getWidth()*0.05/2);
                    int y = (int)(newBitmap.getHeight()*0.03/2);
                    int w = (int)(newBitmap.getWidth()*0.95);
                    int h = (int)(newBitmap.getHeight()*0.95);
                    Rect dstrect = new Rect(x,y,x + w,y + h);
                    Canvas canvas2 = new Canvas(cutBitmap);
                    canvas2.save();
                    canvas2.drawBitmap(newBitmap, targetRect, dstrect, null);
                    canvas2.restore();
                    yuvSaveSuc = BitmapSaveUtils.saveBitmap(cutBitmap, outputPath);
                    LogUtils.d("佳能打印机（120 x 190mm）" +  yuvSaveSuc + "——————>" + outputPath);
                }else{
                    // Widens the canvas by 13/12 and keeps the height: for 1200x1800, px = 1300
                    // and lx = 50, so x = 50 + 15.9 + 1.2 = 67 and y = 23; w and h here are right
                    // and bottom edges (1235 and 1775), not sizes.
                    int px = (int)(newBitmap.getWidth()*13/12);
                    int lx = (px - newBitmap.getWidth()) / 2;
                    cutBitmap = Bitmap.createBitmap(px, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    cutBitmap.eraseColor(Color.WHITE);
                    Rect targetRect = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
                    int x = (int)(lx + newBitmap.getWidth()*0.0265*.5 + newBitmap.getWidth()*0.001 );
                    int y = (int)(newBitmap.getHeight()*0.0265*.5);
                    int w = (int)(x + newBitmap.getWidth()*0.9735);
                    int h = (int)(y + newBitmap.getHeight()*0.9735);
                    Rect dstrect = new Rect(x,y,w,h);
                    Canvas canvas2 = new Canvas(cutBitmap);
                    canvas2.save();
                    canvas2.drawBitmap(newBitmap, targetRect, dstrect, null);
                    canvas2.restore();
                    yuvSaveSuc = BitmapSaveUtils.saveBitmap(cutBitmap, outputPath);
                    LogUtils.d("佳能打印机（120 x 180mm）" +  yuvSaveSuc + "——————>" + outputPath);
                }

                // This second save overwrites the flag, so for Canon the print screen opens only
                // when the unpadded copy saves; the padded file's result is only logged.
                yuvSaveSuc = BitmapSaveUtils.saveBitmap(newBitmap, origSaveImage);
                LogUtils.d("佳能打印机" + yuvSaveSuc + "——————>" + origSaveImage);
            }
            // The success flag gates every launch below, and each intent is built on the UI thread
            // through runOnUiThread; print190 is copied into p for the inner class.
            if (yuvSaveSuc) {
                final boolean p = print190;
                (new Thread() {
                    public void run() {
                        try {
                            if (isUVPrint) {//uv
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Intent it = new Intent(EditImageActivity.this, UvPrintActivity.class);
                                        it.putExtra("filePath", outputPath);
                                        it.putExtra("iTempId", tempId);
                                        it.putExtra("deviceId", deviceId);
                                        startActivity(it);
                                    }
                                });
                            } else if (isPCPrint) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Intent it = new Intent(EditImageActivity.this, PcPrentActivity.class);
                                        it.putExtra("filePath", outputPath);
                                        it.putExtra("iTempId", tempId);
                                        it.putExtra("deviceId", deviceId);
                                        startActivity(it);
                                    }
                                });
                            } else if (isEpsonPrint) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Intent it = new Intent(EditImageActivity.this, EpsonPrintActivity.class);
                                        it.putExtra("filePath", outputPath);
                                        it.putExtra("iTempId", tempId);
                                        it.putExtra("deviceId", deviceId);
                                        it.putExtra("editType", editType);
                                        if(editType == 1){
                                            it.putExtra("epsonType", 1);
                                        }
                                        startActivity(it);
                                    }
                                });
                            } else if (isCanonPrint) {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        Intent it = new Intent(EditImageActivity.this, CanonPrintActivity.class);
                                        it.putExtra("filePath", outputPath);
                                        it.putExtra("origFilePath", origSaveImage);
                                        it.putExtra("iTempId", tempId);
                                        it.putExtra("deviceId", deviceId);
                                        it.putExtra("editType", editType);
                                        // canonType encodes the layout: 2 for the 200x300 mode, 1
                                        // for the 190 size, 0 otherwise.
                                        if(editType == 1){
                                            it.putExtra("canonType", 2);
                                        }else  if (p) {
                                            it.putExtra("canonType", 1);
                                        } else {
                                            it.putExtra("canonType", 0);
                                        }
                                        startActivity(it);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }


        }
    }

    ////////////////////////////////////// Common Utility ///////////////////////////////////////

    //返回压缩后的图片
    public Bitmap loadBitmapDownsampled(String leftFilePath) {
        // Reads the whole file into memory once and decodes twice from the bytes: the first pass
        // only reads the size, and the second decodes with inSampleSize set.
        Bitmap newBit = null;
        try {
            File leftFile = new File(leftFilePath);
            InputStream lefts = new FileInputStream(leftFile);
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            int lwidth = 0;
            int lheight = 0;
            //第一次解析将inJustDecodeBounds设置为true，来获取图片大小

            byte[] rb = readStream(lefts);

            BitmapFactory.decodeByteArray(rb, 0, rb.length, op);

            lwidth = op.outWidth;
            lheight = op.outHeight;

            // Only images with a side above 7000 px are downsampled, toward 1302x2128; smaller
            // ones decode at full size.
            if (lwidth > 7000 || lheight > 7000) {
                op.inSampleSize = calculateInSampleSize(op, 1302, 2128);
            } else {
                op.inSampleSize = 1;
            }

            //二次解析将inJustDecodeBounds设置为false
            op.inJustDecodeBounds = false;

            newBit = (BitmapFactory.decodeByteArray(rb, 0, rb.length, op));
            lefts.close();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                public void run() {
                    LoadingDialogManager.getInstance().dismiss();
                }
            });
            return null;
        }
        return newBit;
    }

    /**
     * 计算压缩比,获得压缩比
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //选择合适的压缩比, 先得到原始图高宽
        final int height = options.outHeight;
        // Starts from the smaller of the rounded side ratios, then raises it until the decoded
        // pixel count is at most twice the requested area.
        final int width = options.outWidth;
        int inSampleSize = 1;
        //如果原始图高和宽大于需求的图高和宽, 计算缩放比

        if (height > reqHeight || width > reqWidth) {
            //获得图高和所需高的缩放比
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            //获得图宽和所需宽的缩放比
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            //给压缩比赋值为缩放比中最小的值
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            //获取总像素

            final float totalPixels = width * height;

            //缩放后的图片总像素不超过需求像素的2倍

            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // For 8000x6000 into 1302x2128: ratios round(6000/2128) = 3 and round(8000/1302) = 6,
            // so 3; 48,000,000/9 = 5.33 million is below the cap of 5,541,312, so 3 is returned.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }


        }
        return inSampleSize;
    }

    /**
     * 是否允许保存
     *
     * @return
     */
    public boolean canSave() {
        // True for a fresh screen (undoCount 0) or after markModified; after pushUndo it stays
        // false until the next markModified.
        return modified || undoCount == 0;
    }


    /**
     * 页面切换
     *
     * @param index
     */
    public void switchPage(int index) {
        // Only the zoom and text pages are handled; any other index, PAGE_HOME included, changes
        // nothing here.
        if (PAGE_ZOOM == index) {
            bottomGallery.setCurrentItem(PAGE_ZOOM);
            printFragment.onSelected();
        } else if (PAGE_TEXT == index) {
            bottomGallery.setCurrentItem(PAGE_TEXT);
            textFragment.onSelected();
            // When a text sticker is selected, its text, color and typeface are loaded into the
            // text page so editing starts from the current values.
            StickerItem curSticker = stickerPanel.currentItem;
            if (curSticker != null) {
                if (1 == curSticker.type) {
                    TextStickerItem textSticker = (TextStickerItem) curSticker;
                    bottomGallery.setCurrentItem(PAGE_TEXT);
                    textFragment.loadText(textSticker.text, textSticker.paint.getColor(), textSticker.paint.getTypeface());
                }
            }
        }
    }

    /**
     * Backs the bottom pager with 8 positions: 0, 1 and 5 return the shared fragment instances
     * that the activity calls directly, and every other position gets a new MainMenuFragment on
     * each getItem call.
     */
    public final class BottomPagerAdapter extends FragmentPagerAdapter {

        public BottomPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return galleryFragment;
                case 1:
                    return printFragment;
                case 5:
                    return textFragment;
                default:
                    return new MainMenuFragment();
            }
        }

        @Override
        public int getCount() {
            return 8;
        }

    }


    /**
     * 设置编辑图片
     *
     * @param bitmap
     */
    public void setEditBitmap(Bitmap bitmap, boolean pushUndo) {
        // A null bitmap is ignored, and so is the bitmap already shown, so repeated calls neither
        // push an undo step nor reset the fit.
        if (bitmap == null) {
            return;
        }

        if (currentBitmap == null || currentBitmap != bitmap) {
            if (pushUndo) {
                pushUndo();
            }

            currentBitmap = bitmap;

            // The new bitmap is fitted to the view, which discards any zoom the user had applied.
            mainImage.setImageBitmap(bitmap);

            mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        }
    }


    /**
     * 重置涂鸦
     */
    public void resetUserPanel() {
        // Clears only the user panel; stickers are left in place.
        userPanel.clear();
    }

    /**
     * 显示二维码弹框
     */
    public void showQrDialog() {
        // The Chinese page is chosen only for the exact stored language "zh_CN"; other values keep
        // qrUrl unchanged.
        String lan = SpUtils.getString("language");
        String url = qrUrl;
            if (!TextUtils.isEmpty(lan) && lan.equals("zh_CN")) {
                url = qrUrl + "/index_zh.html";
            }
        Bitmap qr = QRUtils.getInstance().createQRCode(url, 800, 800);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_qrcode, null);
        ImageView iv = dialogView.findViewById(R.id.iv_qrcode);
        iv.setImageBitmap(qr);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(dialogView);
        dialog.create();

        Window window = dialog.create().getWindow();
        Objects.requireNonNull(window);
        window.setGravity(Gravity.CENTER);
        printDialog = dialog.show();
        printDialog.setOnDismissListener(dialogInterface -> {

        });

        // Sizes the shown dialog to a square of 80% of the screen width, e.g. 864x864 px on a 1080
        // px wide screen.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        Window dialogWindow = printDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (screenWidth * 0.8);
        lp.height = (int) (screenWidth * 0.8);
        dialogWindow.setAttributes(lp);
    }

    public String getImageDir() {
        // The folder is created when missing and the mkdirs result is ignored; openImagePicker
        // uses it as the save path.
        String dirs = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PictureSelector/image/";
        File file = new File(dirs);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dirs;
    }

    /**
     * 获取当前图片
     *
     * @return
     */
    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    /**
     * Each call counts one undo step and clears modified, so canSave turns false until
     * markModified runs.
     */
    public void pushUndo() {
        undoCount++;
        modified = false;
    }

    private Disposable renderDisposable;

    /**
     * Disposes a render that has not finished so its callback never launches a print screen; it is
     * cleared only when it was still active.
     */
    private void disposePending() {
        if (renderDisposable != null && !renderDisposable.isDisposed()) {
            renderDisposable.dispose();
            renderDisposable = null;
        }
    }


    private void resetPanelOne() {
        userPanel.resetLayout();
        userPanel.invalidate();
    }

    private void resetPanelTwo() {
        userPanel.resetLayout();
        userPanel.invalidate();
    }


    private void resetPanelThree() {
        userPanel.resetLayout();
        userPanel.invalidate();
    }

    private void resetPanelFour() {
        userPanel.resetLayout();
        userPanel.invalidate();
    }


    /**
     * A downward fling faster than 1 px/s hides the text input if the text page is attached.
     */
    private void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (velocityY > 1) {
            hidePrintTool();
        }
    }

    /**
     * Reads the resource's density and decodes with inScaled off, so the bitmap keeps the file's
     * pixel size and the canvases built from it have fixed dimensions on every screen.
     */
    private Bitmap loadBitmapWithDensity(Resources resources,int draw) {
        TypedValue value = new TypedValue();
        resources.openRawResource(draw, value);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTargetDensity = value.density;
        options.inScaled = false;
        return BitmapFactory.decodeResource(resources, draw, options);
    }

    /**
     * Reads previews from previewTask, so it must be set first; every branch keeps the current
     * image when a preview comes back null. The branch order matches updatePrintOptions.
     */
    public void refreshPreviewBitmap(){
        if(printType == 3){
            bitmap107 = previewTask.renderSidePreview();
            if(bitmap107 != null){
                contentBg.setImageBitmap(bitmap107);
            }
        }else if(printType == 2){
            String selected = printTypeCodes.get(selectedIndex);
            boolean isHs = selected.equals("2");

            // Both type 2 previews are fetched; which one is shown depends on whether the selected
            // code is "2".
            bitmap175 = previewTask.renderFrontPreview();
            bitmap185 = previewTask.renderBackPreview();
            if(isHs){
                if(bitmap175 != null){
                    contentBg.setImageBitmap(bitmap175);
                }
            }else{
                if(bitmap185 != null){
                    contentBg.setImageBitmap(bitmap185);
                }
            }


        }else if(1 == editType){
            bitmap200x300 = previewTask.renderSmallPreview();
            if(bitmap200x300 != null){
                // The 300 layout is rebuilt here too, because the print area needs editBg's width
                // once the preview exists.
                int width = editBg.getWidth();
                layoutPrintArea(width);
                contentBg.setImageBitmap(bitmap200x300);
                setEditBitmap(loadBitmapWithDensity(getResources(),R.drawable.edit_draw_bg_200x300), false);
            }
        } else{
            // All three default previews are cached so later size switches can show them without a
            // new task.
            bgSjBitmap = previewTask.renderBottomPreview();
            bgBitmap = previewTask.renderTopPreview();
            bgSjKnsBitmap = previewTask.renderAltPreview();

            String selected = printTypeCodes.get(selectedIndex);

            boolean isSj = selected.equals("3");//UV打印
            boolean print190 = check190.isChecked();
            if(isSj){
                if(bgSjKnsBitmap != null){
                    contentBg.setImageBitmap(bgSjKnsBitmap);
                }
            }else if(print190){
                if(bgSjBitmap != null){
                    contentBg.setImageBitmap(bgSjBitmap);
                }
            }else{
                if(bgBitmap != null){
                    contentBg.setImageBitmap(bgBitmap);
                }
            }
        }

    }

    /**
     * Returns "" when the download fails or throws, never null, and callers test it with isEmpty.
     * Any query string is cut from the file name first, e.g. "a.jpg?x=1" becomes "a.jpg". Files go
     * under MyApp.appDataDir + "UnboundedSharing/", the folder that initData empties 200 ms after start.
     */
    public String downloadToLocal(String strUrl){
        String localPath = "";
        try {
            String fileName = FileUtils.getFileName(strUrl);
            fileName = fileName.split("\\?")[0];
            LogUtils.d("下载 fileName：" + fileName);
            String rootPath = MyApp.appDataDir + "UnboundedSharing/";
            FileUtils.createOrExistsDir(rootPath);
            LogUtils.d("下载 rootPath：" + rootPath);

            if (ApiClient.downloadFile(strUrl,rootPath,fileName)) {
                localPath = rootPath + fileName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return localPath;
    }


    /**
     * Draws the result at the top-left of the white canvas and saves that as the unscaled copy,
     * then scales it into a fixed rectangle on a 1200x2100 white canvas for the print file.
     */
    private void renderPrintImage(Bitmap newBitmap, Bitmap result, String origSaveImage, ObservableEmitter<Boolean> emitter) throws Exception {
        Canvas canvas = new Canvas(newBitmap);
        RectF dstRectF2 = new RectF(0, 0, result.getWidth(), result.getHeight());
        canvas.drawBitmap(result, new Rect(0, 0, result.getWidth(), result.getHeight()), dstRectF2, null);
        canvas.save();
        BitmapSaveUtils.saveBitmap(newBitmap, origSaveImage);

        Rect dstRect = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        RectF dstRectF = new RectF(3.5433002f,17.7165f,1190.5511f,2082.2834f);//左，上，右，下
        Bitmap bitmap2 = Bitmap.createBitmap(1200, 2100, Bitmap.Config.ARGB_8888);
        bitmap2.eraseColor(Color.WHITE);
        Canvas canvas2 = new Canvas(bitmap2);
        canvas2.save();
        canvas2.drawBitmap(newBitmap, dstRect, dstRectF, null);
        canvas2.restore();

        // The second compatibility mode sends the print file rotated by 180 degrees; the first
        // mode and the plain mode leave it upright.
        if (knsCheck.isChecked()) {//旋转180度
            bitmap2 = BitmapSaveUtils.rotateBitmap(180, bitmap2);
        }
        boolean yuvSaveSuc = BitmapSaveUtils.savePrintBitmap(bitmap2, outputPath);

        // Emits the save result of the print file only; the unscaled copy's save result is not
        // checked.
        emitter.onNext(yuvSaveSuc);
    }

    private void onRechargeConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        EditImageActivity.this.startActivity(new Intent(EditImageActivity.this, PrintRechargeActivity.class));
    }

    /**
     * Checking this box unchecks the other one, whose own listener then stores false and refreshes
     * the preview, and then asks for confirmation. Unchecking stores false and shows the normal
     * preview, starting the analysis task when none exists yet.
     */
    private void onHsCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            knsCheck.setChecked(false);
            showHsPrintConfirm(1);
        }else{
            SpUtils.putBoolean("print_compatible_mode_hs", false);
            if (previewTask == null) {
                previewTask = new PathAnalysisTask(EditImageActivity.this);
                previewTask.execute(new String[]{imagePath});
            } else {
                refreshPreviewBitmap();
            }
        }
    }

    /**
     * The zoom and rotate boxes act as exclusive modes for the user panel: 1 zoom, 2 rotate, 0
     * neither; a box turned off leaves the other one's mode if it is checked.
     */
    private void onZoomCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            rotateCheck.setChecked(false);
            userPanel.mode = 1;
        }else if(rotateCheck.isChecked()){
            userPanel.mode = 2;
        }else{
            userPanel.mode = 0;
        }
    }

    private void onRotateCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            zoomCheck.setChecked(false);
            userPanel.mode = 2;
        }else if(zoomCheck.isChecked()){
            userPanel.mode = 1;
        }else{
            userPanel.mode = 0;
        }
    }

    /**
     * Keeps the two size boxes opposite. setChecked on the other box fires its listener only when
     * the state changes, so the exchange stops after one round, though both listeners may post a
     * layout.
     */
    private void onCheck180Changed(CompoundButton buttonView, boolean isChecked) {
        check190.setChecked(!isChecked);


        if(printType == 3){
            postPrintLayout(105);
        }else if(2 == printType){
            String selected = printTypeCodes.get(selectedIndex);
            if(selected.equals("2")){
                postPrintLayout(175);
            }else{
                postPrintLayout(185);
            }
        } else if(1 == editType){
            postPrintLayout(300);
        }else{
            // For the multi-printer case a checked first box means 180 and an unchecked one 190.
            postPrintLayout(isChecked?180:190);
        }
    }

    /**
     * Unlike onCheck180Changed this ignores printType and editType and always posts 190 or 180.
     */
    private void onCheck190Changed(CompoundButton buttonView, boolean isChecked) {
        check180.setChecked(!isChecked);
        postPrintLayout(isChecked?190:180);
    }

    /**
     * Gives the head and edit areas weights 20 and 280 and makes imageLayout 3:2 across the given
     * width, e.g. width 900 gives a height of 600.
     */
    private void layoutPrintArea(int width) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headView.getLayoutParams();
        layoutParams.weight = 20;
        headView.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
        layoutParams.weight = 280;
        editLayout.setLayoutParams(layoutParams);

        layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        int height_new =  width * 200 / 300;
        layoutParams.width = width;
        layoutParams.height = height_new;
        LogUtils.v("qaz","layoutParams.width:"+layoutParams.width);
        LogUtils.v("qaz","layoutParams.height:"+layoutParams.height);
        imageLayout.setLayoutParams(layoutParams);
    }

    private void onQrClick(View v) {
        showQrDialog();
    }


    private void rotateUserPanelClick(View v) {
        rotateUserPanel();
    }

    private void showQrDialogAction() {
        showQrDialog();
    }


    private void onSetClick(View v) {
       EditSettingManager.getInstance().show(EditImageActivity.this);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Type 3 print path. The canvas takes the pixel size of the 107x202 background, and the result
     * is mirrored on an io thread before saving.
     */
    private void printWithEpson(Bitmap result){
        LogUtils.v("---------------------1" + outputPath);
        Bitmap editBg =  loadBitmapWithDensity(getResources(), R.drawable.edit_bg_107x202);
        Bitmap newBitmap = Bitmap.createBitmap(editBg.getWidth(), editBg.getHeight(), Bitmap.Config.ARGB_8888);
        newBitmap.eraseColor(Color.WHITE);
        disposePending();
        renderDisposable = Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            Canvas canvas = new Canvas(newBitmap);
            Matrix matrix = new Matrix();
            // The scale by -1 flips x around 0 and the translate moves it back, so a pixel at x
            // maps to width - x; with width 1000, x = 100 lands at 900.
            matrix.setScale(-1f, 1f); // 对图片进行水平镜像翻转
            matrix.postTranslate(result.getWidth(), 0);
            canvas.drawBitmap(result, matrix, null);
            canvas.save();
            boolean yuvSaveSuc = BitmapSaveUtils.saveBitmap(newBitmap, outputPath);
            emitter.onNext(yuvSaveSuc);
        })
                .subscribeOn(Schedulers.io()) // 在子线程完成保存处理
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理结果
                .subscribe(isOk -> launchEpsonPrint(isOk));
    }

    /**
     * Dismisses the loading dialog, and only on success opens the Epson screen with epsonType 3.
     */
    private void launchEpsonPrint(Boolean isOk) {
        LoadingDialogManager.getInstance().dismiss();
        if (isOk) {
            Intent it = new Intent(EditImageActivity.this, EpsonPrintActivity.class);
            it.putExtra("filePath", outputPath);
            it.putExtra("iTempId", tempId);
            it.putExtra("deviceId", deviceId);
            it.putExtra("editType", editType);
            it.putExtra("epsonType", 3);
            startActivity(it);
        }
    }

    /**
     * Mirror of onHsCheckChanged for the second mode: checking unchecks the first box and asks,
     * unchecking stores false and shows the normal preview.
     */
    private void onKnsCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            hsCheck.setChecked(false);
            showHsPrintConfirm(2);
        }else{
            SpUtils.putBoolean("print_compatible_mode_kns", false);

            if (previewTask == null) {
                previewTask = new PathAnalysisTask(EditImageActivity.this);
                previewTask.execute(new String[]{imagePath});
            } else {
                refreshPreviewBitmap();
            }
        }
    }

    /**
     * Type 1 is the first compatibility mode and 2 the second; it is passed on to whichever button
     * handler runs.
     */
    private void showHsPrintConfirm(int type) {
        Dialog dialog = new CommonDialog.CommonDialogBuilder(this)
                .setTitle("")
                .setMessage(getString(R.string.u_edit_img_hs_print_tips))
                .setPositiveButton(getString(R.string.affirm), (dialog1, which) -> onHsPrintConfirmed(type, dialog1, which))
                .setNegativeButton(getString(R.string.cancel), (dialog12, which) -> onHsPrintCancelled(type, dialog12, which))
                .create();
        dialog.show();
    }

    /**
     * Cancel unchecks the box, which runs its listener's uncheck path as well, and stores false.
     */
    private void onHsPrintCancelled(int type, DialogInterface dialog, int which) {
        dialog.dismiss();
        if(type == 1){
            hsCheck.setChecked(false);
            SpUtils.putBoolean("print_compatible_mode_hs", false);
        }else{
            knsCheck.setChecked(false);
            SpUtils.putBoolean("print_compatible_mode_kns", false);
        }
    }

    /**
     * The parse task is created once with the first confirmed type; later confirmations reuse it
     * through refreshPrintBitmap, which picks the preview for the new type.
     */
    private void onHsPrintConfirmed(int type, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (hsPrintTask == null) {
            hsPrintTask = new PathParseTask(EditImageActivity.this, type);
            hsPrintTask.execute(new String[]{imagePath});
        } else {
            refreshPrintBitmap(type);
        }
        if(type == 1){
            SpUtils.putBoolean("print_compatible_mode_hs", true);
        }else{
            SpUtils.putBoolean("print_compatible_mode_kns", true);
        }
    }

    /**
     * Only acts when printType is 2; type 1 takes renderPreview and any other takes
     * renderThumbnail. The result replaces bitmap175, so the 175 layout shows it later, but it is
     * displayed now only when the selected code is "2".
     */
    public void refreshPrintBitmap(int i) {
        String selected = printTypeCodes.get(selectedIndex);

        if(printType == 2){
            // 兼容模式
            if (i == 1) {
                bitmap175 = hsPrintTask.renderPreview();
            }else{
                bitmap175 = hsPrintTask.renderThumbnail();
            }
            if(selected.equals("2")){
                contentBg.setImageBitmap(bitmap175);
            }
        }

    }

    /**
     * The dialog is created once and reused; only a confirmed code triggers downloadAndPrint.
     */
    public void showPrinterSelector() {
        if (printerDialog == null) {
            printerDialog = new ImageCodeDialog(EditImageActivity.this);

            printerDialog.setCallback(new ImageCodeDialog.ImageCodeCallback() {
                @Override
                public void onCodeConfirmed(String code) {
                    downloadAndPrint(code);
                }

                @Override
                public void onCodeScanned(String url) {
                }
            });
        }
        printerDialog.show();

    }

    public void onPrintStateChanged(boolean isOff) {
    }

    /**
     * Looks up an image by its code, downloads it off the main thread, and either opens the Epson
     * screen or posts an UploadEvent that onUploadEvent loads into the user panel.
     */
    private void downloadAndPrint(String imageCode) {
        LoadingDialogManager.getInstance().show(EditImageActivity.this, getString(R.string.u_msg_wait));
        ApiClient.getImageByCode(false, imageCode, new ApiSubscriber<ImgDownBean>(EditImageActivity.this) {
            @Override
            public void onError(ApiException apiException) {
                apiException.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
                ToastUtils.showLong(getString(R.string.log_img_down));

            }

            @Override
            public void onSuccess(ImgDownBean o) {
                if (o != null && o.data != null) {
                    String img = o.data.smallPic;
                    final boolean[] isC_scan = {true};

                    // Prefix order matters: "hf" must be tested before "h" because "hf..." also
                    // starts with "h". hf and f codes and unknown codes use smallPic and are not
                    // custom; h and g codes use imgA4 and are custom.
                    if (imageCode.toLowerCase(Locale.ROOT).startsWith("hf")) {
                        img = o.data.smallPic;
                        isC_scan[0] = false;
                    } else if (imageCode.toLowerCase(Locale.ROOT).startsWith("f")) {
                        img = o.data.smallPic;
                        isC_scan[0] = false;
                    } else if (imageCode.toLowerCase(Locale.ROOT).startsWith("h")) {
                        img = o.data.imgA4;
                    } else if (imageCode.toLowerCase(Locale.ROOT).startsWith("g")) {
                        img = o.data.imgA4;
                    } else {
                        isC_scan[0] = false;
                    }
                    // Final copies let the background lambda read the chosen URL and custom flag.
                    final String finalImgA4Url = img;
                    final boolean finalIsCustom = isC_scan[0];//定制款

                    AsyncTask.execute(() -> {
                        String localPath =downloadToLocal(finalImgA4Url);
                        if (!TextUtils.isEmpty(localPath)) {
                            // Only custom codes with printer type 3 go straight to the Epson
                            // screen; every other successful download is posted as an upload event
                            // of type 1.
                            if (finalIsCustom && printType == 3) {
                                String deviceId = SpUtils.getString("email");
                                //启动爱普生打印机
                                Intent it = new Intent(EditImageActivity.this, EpsonPrintActivity.class);
                                it.putExtra("filePath", localPath);
                                it.putExtra("iTempId", "-1");
                                it.putExtra("deviceId", deviceId);
                                it.putExtra("code", imageCode);
                                it.putExtra("editType", 0);
                                it.putExtra("epsonType", 3);
                                startActivity(it);
                            } else {
                                EventBus.getDefault().post(new UploadEvent(true, 1, localPath));
                            }
                        } else {
                            // On a failed download the loading dialog is dismissed here; on
                            // success it is dismissed by onUploadEvent or left for the next
                            // screen.
                            runOnUiThread(() -> {
                                LoadingDialogManager.getInstance().dismiss();
                            });
                        }
                    });
                }
            }
        });
    }

    public void onPrintClick(int type) {
        LogUtils.d("type：" + type);
        // The balance is checked only when printing is enabled and printType is 1; in every other
        // case printing starts directly.
        if ((!MyApp.printEnabled || 1 != printType)) {
            startPrintTask();
        } else {
            String offNum = SpUtils.getString(deviceId + "print_off_num");
            int onDayZt = 0;
            // Each ";"-separated entry stored for this device counts as one print; "a;b;c" gives
            // 3, and trailing empty entries are dropped, so "a;b;" gives 2.
            if (offNum != null && !offNum.isEmpty()) {
                String[] offNumDay = offNum.split(";");
                if (offNumDay != null && offNumDay.length > 0) {
                    onDayZt = offNumDay.length;
                }
            }
            int printBalance = SpUtils.getInt("print_balance_num");
            int finalPrintBalance = printBalance - onDayZt;
            // The stored balance minus those entries must be above zero: balance 5 with 3 entries
            // prints, balance 3 with 3 entries shows the recharge prompt.
            if (finalPrintBalance > 0) {
                startPrintTask();
            } else {
                Dialog dialog = new CommonDialog.CommonDialogBuilder(getContext())
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.home_print_over))
                        .setPositiveButton(getString(R.string.affirm), (dialog1, which) -> onRechargeConfirm(dialog1, which))
                        .setNegativeButton(getString(R.string.cancel), (dialog12, which) -> dialog12.dismiss())
                        .create();
                dialog.show();
                DialogUtils.setupWindow(dialog);
            }
        }

    }

    /**
     * Cancels an earlier task so only one render runs, then renders the bitmap currently shown in
     * mainImage.
     */
    private void startPrintTask() {
        if (printTask != null) printTask.cancel(true);
        printTask = new PrintTask(EditImageActivity.this);
        printTask.execute(getCurrentBitmap());
    }

    /**
     * Returns null when the file is missing; after an OutOfMemoryError it asks for garbage
     * collection and also returns null.
     */
    private Bitmap decodeFile(String imagePath2) {
        Bitmap b = null;
        try {
            FileInputStream fis = new FileInputStream(imagePath2);
            b = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e) {
            System.gc();
        }

        return b;
    }

    /**
     * Rotation is skipped until the user panel holds an image.
     */
    private void rotateUserPanel() {
        if (userPanel != null) {
            if (userPanel.bitmap != null) {
                userPanel.rotate();
            }
        }
    }

    private void finishOnConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back on the zoom or text page returns to the main menu through that fragment; elsewhere
        // the user must confirm leaving without saving.
        switch (pageState) {
            case PAGE_ZOOM:
                printFragment.backToMain();
                break;
            case PAGE_TEXT:
                textFragment.backToMain();
                break;
            default:
                //弹出确认不保存退出提示框
                Dialog dialog = new CommonDialog.CommonDialogBuilder(getContext())
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.exit_without_save))
                        .setPositiveButton(getString(R.string.affirm), (dialog1, which) -> finishOnConfirm(dialog1, which))
                        .setNegativeButton(getString(R.string.cancel), (dialog12, which) -> dialog12.dismiss())
                        .create();
                dialog.show();
                DialogUtils.setupWindow(dialog);

        }
    }

    public void markModified() {
        modified = true;
    }

    /**
     * Handles edit setting events. Color values must be Integers; rotate and move values are
     * parsed from their string form, so non-numeric values throw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvenBus(KeyValueEvent str) {
        switch (str.getKey()) {
            case "image_set_color":
                tintColor = (int) str.getValue();
                applyColorTint();
                break;
            case "image_set_rotate":
                int roatate = Integer.parseInt(str.getValue() + "");
                // Every selected sticker is rotated; the user panel turns only when no sticker is
                // selected.
                boolean esitItemFlag = false;
                if (stickerPanel != null) {
                    StickerItem[] items = stickerPanel.getBank()
                            .values().toArray(new StickerItem[0]);
                    for (int i = 0; i < items.length; i++) {
                        if (items[i].selected) {
                            items[i].rotate(roatate);
                            stickerPanel.invalidate();
                            esitItemFlag = true;
                        }
                    }
                }
                if (userPanel != null) {
                    if (!esitItemFlag) {
                        userPanel.rotateBy(roatate);
                    }
                }
                break;
            case "image_set_h_move"://水平
                int h_x = Integer.parseInt(str.getValue() + "");
                // Same rule for horizontal moves: the offset goes to every selected sticker as
                // move's second argument, else to the user panel.
                boolean esitItemM = false;
                if (stickerPanel != null) {
                    StickerItem[] items = stickerPanel.getBank()
                            .values().toArray(new StickerItem[0]);
                    for (int i = 0; i < items.length; i++) {
                        if (items[i].selected) {
                            items[i].move(0, h_x);
                            stickerPanel.invalidate();
                            esitItemM = true;
                        }
                    }
                }
                if (userPanel != null) {
                    if (!esitItemM) {
                        userPanel.moveBy(0, h_x);
                    }
                }
                break;

            case "image_set_v_move"://垂直
                int v_x = Integer.parseInt(str.getValue() + "");
                // Vertical moves pass the offset as the first argument of move and moveBy, again
                // reaching the user panel only when no sticker is selected.
                boolean esitItemM2 = false;
                if (stickerPanel != null) {
                    StickerItem[] items = stickerPanel.getBank()
                            .values().toArray(new StickerItem[0]);
                    for (int i = 0; i < items.length; i++) {
                        if (items[i].selected) {
                            items[i].move(v_x, 0);
                            stickerPanel.invalidate();
                            esitItemM2 = true;
                        }
                    }
                }
                if (userPanel != null) {
                    if (!esitItemM2) {
                        userPanel.moveBy(v_x, 0);
                    }
                }
                break;
        }
    }


    /**
     * Tints whatever drawable contentBg holds now; when applyPrintLayout swaps the drawable the
     * tint must be applied again.
     */
    private void applyColorTint() {
        contentBg.getDrawable().setTint(tintColor);
    }

    /**
     * Text stickers (type 1) open the text page loaded with their values and image stickers (type
     * 0) the zoom page; a null selection returns the pager and pageState to home.
     */
    public void onStickerSelected(StickerItem sticker) {
        if (null != sticker) {
            if (1 == sticker.type) {
                TextStickerItem textSticker = (TextStickerItem) sticker;
                bottomGallery.setCurrentItem(PAGE_TEXT);
                textFragment.onSelected();
                textFragment.loadText(textSticker.text, textSticker.paint.getColor(), textSticker.paint.getTypeface());
            } else  if (0 == sticker.type) {

                bottomGallery.setCurrentItem(PAGE_ZOOM);
                printFragment.onSelected();
            }
        } else {
            pageState = PAGE_HOME;
            bottomGallery.setCurrentItem(PAGE_HOME);
        }


    }


    /**
     * The flag is always stored; the URL is kept and shown only while running and non-empty, and
     * the dialog is shown on the UI thread.
     */
    public void onUploadResult(String success, String qrUrl, boolean running) {
        this.running = running;
            if (running) {
                this.qrUrl = qrUrl;
                LogUtils.v(success + running);
                if (!TextUtils.isEmpty(this.qrUrl)) {
                    runOnUiThread(() -> showQrDialogAction());
                }
            }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 188 is the gallery pick from openImagePicker and loads into the user panel;
        // 10000 adds a sticker.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 188:

                    if (null != PictureSelector.obtainMultipleResult(data).get(0)) {
                        String path = PictureSelector.obtainMultipleResult(data).get(0).getPath();
                        if (!TextUtils.isEmpty(path)) {
                            try {
                                // Files of 20480 bytes or less only trigger a warning; the image
                                // is still loaded.
                                long size = 20480;
                                if (size >= new File(path).length()) {
                                    ToastUtils.showLong(getString(R.string.log_img_small));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            userPanel.setBitmap(decodeFile(path));
                        }
                    }
                    break;
                case 10000:
                    if (null != PictureSelector.obtainMultipleResult(data).get(0)) {
                        final LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);

                        // Sticker images are added only when the picker returned a compressed
                        // copy; other results are ignored.
                        if (localMedia.isCompressed()) {
                            String path = localMedia.getCompressPath();
                            Bitmap bit = decodeFile(path);
                            stickerPanel.addBitmapImage(bit);
                        }
                    }

                    break;
            }
        }
    }

    @Override
    public void initData() {
        // Registration pairs with the unregister in onDestroy and enables onEvenBus and
        // onUploadEvent.
        EventBus.getDefault().register(this);

        registerPrintReceiver();

        // Only when printing is enabled for printer type 1 does the balance line replace the
        // title.
        if (MyApp.printEnabled && 1 == printType) {
            printNumText.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
        }
        titleText.setText(getIntent().getStringExtra("title"));


        // Deletes the UnboundedSharing and editImage folders under MyApp.appDataDir 200 ms after
        // start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FileUtils.delete(MyApp.appDataDir + "UnboundedSharing/");
                FileUtils.delete(MyApp.appDataDir + "editImage/");
            }
        }, 200);

        // In type 2 with a saved compatibility mode the parse task runs with mode 2 if the second
        // box is checked, else 1; otherwise the analysis task builds the normal previews, so
        // previewTask stays null in the first case.
        if(printType==2 && (hsCheck.isChecked() || knsCheck.isChecked())){
            int mode = !knsCheck.isChecked() ? 1 : 2;
            hsPrintTask = new PathParseTask(EditImageActivity.this,mode);
            hsPrintTask.execute(new String[]{imagePath});
        }else{
            previewTask = new PathAnalysisTask(EditImageActivity.this);
            previewTask.execute(new String[]{imagePath});
        }
    }

    /**
     * The balance is shown from cached values at once and refreshed after loadUserDetail returns.
     */
    @Override
    public void onStart() {
        super.onStart();
        updatePrintBalanceText();
        loadUserDetail(false);
    }

    /**
     * Caches the account's print and cut figures in preferences and MyApp; with finishWhenDone the
     * screen closes afterwards, otherwise the balance text is refreshed. On an error the cached
     * balance is shown again.
     */
    private void loadUserDetail(boolean finishWhenDone) {
        ApiClient.getUserDetail(new ApiSubscriber<UserDetailBean>(this) {
            @Override
            public void onError(ApiException e) {
                updatePrintBalanceText();
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onSuccess(UserDetailBean userDetailBean) {
                if (userDetailBean != null && userDetailBean.getData() != null
                        && userDetailBean.getData().getBussData() != null) {
                    UserDetailBean.DataBean.BussDataBean bussData = userDetailBean.getData().getBussData();
                    MyApp.agentClassName = bussData.getAgentClassName();
                    SpUtils.putString("agentId", bussData.getAgentId());
                    SpUtils.putString("serialId", bussData.getSerialId());
                    SpUtils.putInt("print_balance_num", bussData.getPrintBalanceCount());
                    SpUtils.putInt("print_total_num", bussData.getPrintTotalCount());
                    // The cut usage stored here is the total use count minus the remaining count,
                    // e.g. 50 and 20 give 30.
                    SpUtils.putInt("cut_all_num", bussData.getUseCount() - bussData.getMayUseCount());
                    SpUtils.putInt("cut_total_num", bussData.getMayUseCount());
                    SpUtils.putString("cut_type", bussData.getCutType());
                    SpUtils.putLong("cut_start_time", bussData.getCutStartTimeNum());
                    SpUtils.putLong("cut_end_time", bussData.getCutEndTimeNum());
                    SpUtils.putInt("cut_off_num", bussData.getCutOffNum());
                    SpUtils.putString("photo_print", bussData.getPhotoPrint());
                    SpUtils.putLong("sysDt", userDetailBean.getData().getSysDt());
                    SpUtils.putString("serial_type", bussData.getSerialType());
                    MyApp.printEnabled = bussData.getPrintEnabled();
                    LogUtils.d("打印抵扣次数：" + bussData.getPrintEnabled());
                    if (finishWhenDone) {
                        runOnUiThread(() -> finish());
                    } else {
                        updatePrintBalanceText();
                    }
                }
            }
        });
    }

    private void updatePrintBalanceText() {
        int balance = getPrintBalance();
        String txt = getString(R.string.print_balance_num)
                + " " + balance;
        if(printNumText != null){
            printNumText.setText(txt);
        }
    }

    /**
     * Same count as onPrintClick, but clamped at zero for display: balance 2 with 3 entries shows
     * 0, not -1; 0 is returned when the balance check does not apply.
     */
    private int getPrintBalance() {
        if (MyApp.printEnabled && 1 == printType) {
            String offNum = SpUtils.getString(deviceId + "print_off_num");
            int onDayZt = 0;
            if (offNum != null && !offNum.isEmpty()) {
                String[] offNumDay = offNum.split(";");
                if (offNumDay != null && offNumDay.length > 0) {
                    onDayZt = offNumDay.length;
                }
            }
            int printBalance = SpUtils.getInt("print_balance_num");
            int finalPrintBalance = printBalance - onDayZt;
            if (finalPrintBalance < 0) finalPrintBalance = 0;
            return finalPrintBalance;
        }else{
            return 0;
        }

    }

    /**
     * Starts the service and registers a receiver for the "lyy" action, replacing one already
     * registered so two are never active; write permission is requested with code 1, whose denial
     * onRequestPermissionsResult reports.
     */
    public void registerPrintReceiver() {
        Intent service = new Intent(EditImageActivity.this, CoreService.class);
        startService(service);

        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        receiver = new MybroadcastReceiver(EditImageActivity.this);
        registerReceiver(receiver, new IntentFilter("lyy"));
        int permission = ContextCompat.checkSelfPermission(EditImageActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT >= 23) {
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // If do not have write external storage permission, apply for a dynamic permission
                ActivityCompat.requestPermissions(EditImageActivity.this, new
                        String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        String rootPath = MyApp.appDataDir + "UnboundedSharing/";
        if (!FileUtils.isFileExists(rootPath)) {
            boolean rea = FileUtils.createOrExistsDir(rootPath);
            LogUtils.v(tag, "目录是否创建成功：" + rea);
        }
    }

    /**
     * Without camera permission it only requests camera and storage with code 2 and returns, so
     * the user must open the picker again after granting. The pick returns with request code 188.
     */
    public void openImagePicker() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            return;
        }
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage()).theme(R.style.picture_default_style).maxSelectNum(1).selectionMode(1).isCamera(true).isZoomAnim(true)
                .imageFormat(".png").compress(false).synOrAsy(true).compressSavePath(getImageDir()).glideOverride(160, 160).forResult(188);
    }

    /**
     * Undoes registerPrintReceiver: stops the service and unregisters the receiver if one is held.
     */
    private void stopCoreService() {

        Intent service = new Intent(this, CoreService.class);
        stopService(service);
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

    }

    /**
     * Explains the missing write permission; the dialog has only a dismiss button.
     */
    private void showPrintTipDialog() {
        Dialog dialog = new CommonDialog.CommonDialogBuilder(EditImageActivity.this)
                .setTitle(getString(R.string.msg_tit_print_tip))
                .setMessage(getString(R.string.u_webserver_permission))
                .setNegativeButton(getString(R.string.home_prepaid_cacenl), (dialog1, which) -> dialog1.dismiss())
                .create();
        dialog.show();
        DialogUtils.setupWindow(dialog);
    }


    //接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadEvent(UploadEvent eventMsg) {
        // Upload events of type 1 come from downloadAndPrint; the downloaded file is decoded,
        // downsampled if very large, into the user panel, and the loading dialog is closed.
        LogUtils.v("----------------------------1" + eventMsg.getPath());
        if (eventMsg.isSuccess()) {
            if (eventMsg.getType() == 1) {
                Bitmap bit = loadBitmapDownsampled(eventMsg.getPath());
                userPanel.setBitmap(bit);
                LoadingDialogManager.getInstance().dismiss();
            }
        }
    }

    private void hidePrintTool() {
        if (textFragment.isAdded()) {
            textFragment.hideInput();
        }

    }


    /**
     * Releases everything this screen set up: the event bus, stack entry, service and receiver, a
     * running print task, the QR dialog, settings, and all cached bitmaps.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        MainActivity.activityStack.remove(this);
        stopCoreService();
        if(printTask != null){
            printTask.cancel(true);
        }
        if(printDialog != null)printDialog.dismiss();
        EditSettingManager.getInstance().release();
        BitmapUtils.recycle(currentBitmap);
        BitmapUtils.recycle(bgBitmap);
        BitmapUtils.recycle(bgSjBitmap);
        BitmapUtils.recycle(bgSjKnsBitmap);
        BitmapUtils.recycle(bitmap185);
        BitmapUtils.recycle(bitmap175);
        BitmapUtils.recycle(bitmap200x300);
        BitmapUtils.recycle(bitmap107);

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the write permission from registerPrintReceiver, is handled; a
        // denial shows the tip dialog.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    runOnUiThread(() -> showPrintTipDialog());
                }
                break;
            default:
        }
    }

}
