/*
 * Edits a custom cut profile and saves it. On start, a ReadCutFileTask reads the file named by
 * currentFileName, and refreshCutView then puts its strokes into ProfileEditAddView in
 * millimetres. The user can add text: layoutCutText turns the text into outline strokes with
 * PathExtractor, lays the glyphs in a row or column, and adds them as one item. Saving starts in
 * startCutSave, which shows a loading dialog and runs DotsToBitmapTask. onImageSaved then writes a
 * preview image and starts ScaledPathCommandTask. saveProfile writes the profile text to disk. The
 * dialog is dismissed wherever this chain fails and at the end of saveProfile.
 */
package com.solravo.phonefilm2.ui;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.cut.androidfreetype.PathExtractor;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.FrontsBean;
import com.solravo.phonefilm2.view.ProfileEditAddView;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.FileIOUtils;
import app.common.core.http.ApiSubscriber;
import app.common.core.util.BitmapUtils;
import com.print.app.image.edit.util.BitmapSaveUtils;
import app.dotpath.DotsToBitmapTask;
import app.dotpath.ReadCutFileTask;
import app.dotpath.ScaledPathCommandTask;
import app.net.api.ApiClient;
import app.ui.dialog.CustomCutInputDialog;
import app.ui.dialog.FrontSelectDialog;
import d.p.b.outline.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/profilecustomcut")
public class ProfileCustomCutActivity extends BaseActivity {

    /**
     * These three views are assigned by ProfileCustomCutActivity_ViewBinding and set back to null
     * on unbind.
     */
    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.v_profileEditAdd)
    public ProfileEditAddView v_profileEditAdd;
    @BindView(R.id.btn_add_word)
    public ImageView btn_add_word;

    /**
     * Filled from the intent extra of the same name; it stays 0 when the extra is missing.
     */
    @Autowired(name = "productId")
    public int productId;
    @Autowired(name = "currentFileName")
    public String currentFileName;
    @Autowired(name = "imagePath")
    public String imagePath;

    /**
     * Kept as a field because refreshCutView later reads its strokes, width and height.
     */
    private ReadCutFileTask loadTask;
    /**
     * Both dialogs are built on first use and reused afterwards, so their listeners are set only
     * once.
     */
    private CustomCutInputDialog cutDialog;
    private FrontSelectDialog frontPicker;
    private PathExtractor pathExtractor;
    /**
     * Reusable outputs for PathExtractor. Each stroke in pathPoints and glyphPoints is a list of
     * "x,y" strings. glyphPoints holds one extractPath result, and pathPoints gathers the results
     * for the whole text.
     */
    private Path cutPath = new Path();
    private RectF cutBounds = new RectF();
    private PathExtractor.Metrics textMetrics = new PathExtractor.Metrics();
    private ArrayList<ArrayList<String>> pathPoints = new ArrayList<>();
    private ArrayList<ArrayList<String>> glyphPoints = new ArrayList<>();
    /**
     * Stays null until loadFronts succeeds. setNetFronts receives whatever it holds when the
     * picker is first built.
     */
    private List<FrontsBean.FrontBean> frontBeans;

    @Override
    public void initView() {
        title.setRightText(getString(R.string.save));
        title.setRightTextVisibility(View.VISIBLE);
        title.setRightTextClickListener(this::onSaveClicked);

        btn_add_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCutDialog();
            }
        });

        // Starts reading the cut file before the fonts request is sent; both run asynchronously.
        loadTask = new ReadCutFileTask(this);
        loadTask.execute(currentFileName);

        loadFronts();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_custom_cut;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    private void onSaveClicked(View view) {
        startCutSave();
    }

    private void startCutSave() {
        LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
        // Ensures the folder exists, since onImageSaved and saveProfile both write into it.
        FileUtils.createOrExistsDir(MyApp.appDataDir + "prCustomCut/");
        DotsToBitmapTask bitmapTask = new DotsToBitmapTask(this,
                v_profileEditAdd.collectPaths(false), 2.0f, true);
        bitmapTask.execute("");
    }

    /**
     * 输入文字对话框
     */
    private void showCutDialog() {
        if (cutDialog == null) {
            cutDialog = new CustomCutInputDialog(this);
            cutDialog.setCallBack(new CustomCutInputDialog.OnInputListener() {
                @Override
                public void onInputConfirmed(boolean isHorizontal, String fontPath, String value) {
                    layoutCutText(isHorizontal, fontPath, value);
                }

                @Override
                public void onFontTypeRequested() {
                    showFrontPicker();
                }
            });
        }
        cutDialog.show();
    }

    /**
     * 字体选择对话框
     */
    private void showFrontPicker() {
        if (frontPicker == null) {
            frontPicker = new FrontSelectDialog(this);
            frontPicker.setListener(new FrontSelectDialog.OnFrontSelectListener() {
                @Override
                public void onFrontSelected(FrontsBean.FrontBean front) {
                    // cutDialog is non-null here, because the picker is opened only from the input
                    // dialog's callback.
                    cutDialog.setFront(front);
                }
            });
            frontPicker.setNetFronts(frontBeans);
        }
        frontPicker.show();
    }

    /**
     * 文字转线（依次缩放）
     */
    private void layoutCutText(boolean isHorizontal, String fontPath, String value) {
        // A new extractor is created for each confirmed text. Coordinates come out at text size 10
        // and are divided by 10 below.
        pathExtractor = new PathExtractor(fontPath);
        pathExtractor.setTextSize(10);
        pathExtractor.getMetrics(textMetrics);

        boolean result = false;
        float bottomOffest = 0;
        float leftOffest = 0;
        float maxLeftOffest = 0;
        float maxBottomOffest = 0;
        for (int i = 0; i < value.length(); i++) {
            // Each pass hands extractPath the part of the text that starts at position i.
            result = pathExtractor.extractPath(value.substring(i), cutPath, cutBounds, glyphPoints);
            // When there is no outline, the previous glyph's advance is repeated, which leaves an
            // empty slot of the same size. At i = 0 both advances are still 0, so nothing moves.
            if (!result) {
                bottomOffest = bottomOffest + maxBottomOffest;
                leftOffest = leftOffest + maxLeftOffest;
                continue;
            }
            float maxLeft = 0;
            float maxBottom = 0;
            float minLeft = 0;
            float minBottom = 0;
            for (int j = 0; j < glyphPoints.size(); j++) {
                ArrayList<String> paths = glyphPoints.get(j);
                for (int z = 0; z < paths.size(); z++) {
                    String path = paths.get(z);
                    String[] positions = path.split(",");
                    float x = Float.parseFloat(positions[0]) / 10;
                    float y = Float.parseFloat(positions[1]) / 10;
                    // The first point seeds the minimums. The maximums start at 0, so they never
                    // drop below 0.
                    if (j == 0 && z == 0) {
                        minLeft = x;
                        minBottom = y;
                    }
                    minLeft = Math.min(x, minLeft);
                    maxLeft = Math.max(x, maxLeft);
                    minBottom = Math.min(y, minBottom);
                    maxBottom = Math.max(y, maxBottom);
                    // In a row, only x moves by the running offset; in a column, only y moves.
                    if (isHorizontal) {
                        x = x + leftOffest;
                    } else {
                        y = y + bottomOffest;
                    }
                    paths.set(z, x + "," + y);
                }
            }
            // The horizontal advance is measured from 0, not from minLeft. For example, a glyph
            // whose x runs from 1.2 to 6.0 gives an advance of 11.0. Both offsets are updated
            // whatever the direction, but only one is used.
            maxLeftOffest = maxLeft - 0 + 5;
            leftOffest = leftOffest + maxLeftOffest;
            maxBottomOffest = maxBottom - minBottom + 5;
            bottomOffest = bottomOffest + maxBottomOffest;
            // In a column, the glyph's own minBottom is subtracted so its lowest point sits at the
            // offset it was shifted by. For example, y from -7 to 1 at offset 0 becomes 0 to 8,
            // and the next glyph starts at 13.
            if (!isHorizontal) {
                for (int j = 0; j < glyphPoints.size(); j++) {
                    ArrayList<String> paths = glyphPoints.get(j);
                    for (int z = 0; z < paths.size(); z++) {
                        String path = paths.get(z);
                        String[] positions = path.split(",");
                        float x = Float.parseFloat(positions[0]);
                        float y = Float.parseFloat(positions[1]);
                        paths.set(z, x + "," + (y - minBottom));
                    }
                }
            }
            // The stroke lists move into pathPoints, and glyphPoints is emptied so nothing carries
            // over to the next character.
            pathPoints.addAll(glyphPoints);
            glyphPoints.clear();
        }

        // Anything laid out is added; an empty value or one with no outlines adds nothing.
        if (!pathPoints.isEmpty()) {
            // Bounding box of all strokes. maxRight and maxBottom start at 0, so the box always
            // includes 0.
            float minLeft = 0;
            float maxRight = 0;
            float minBottom = 0;
            float maxBottom = 0;
            for (int j = 0; j < pathPoints.size(); j++) {
                ArrayList<String> paths = pathPoints.get(j);
                for (int z = 0; z < paths.size(); z++) {
                    String path = paths.get(z);
                    String[] positions = path.split(",");
                    float x = Float.parseFloat(positions[0]);
                    float y = Float.parseFloat(positions[1]);
                    if (j == 0 && z == 0) {
                        minLeft = x;
                        minBottom = y;
                    }
                    minLeft = Math.min(x, minLeft);
                    maxRight = Math.max(x, maxRight);
                    minBottom = Math.min(y, minBottom);
                    maxBottom = Math.max(y, maxBottom);
                }
            }
            float width = maxRight - minLeft;
            float height = maxBottom - minBottom;

            ArrayList<ArrayList<String>> tempPaths = new ArrayList<>();
            for (int j = 0; j < pathPoints.size(); j++) {
                tempPaths.add(new ArrayList<String>());
                ArrayList<String> paths = pathPoints.get(j);
                for (int z = 0; z < paths.size(); z++) {
                    String path = paths.get(z);
                    String[] positions = path.split(",");
                    float x = Float.parseFloat(positions[0]);
                    float y = Float.parseFloat(positions[1]);
                    // Mirrors x about maxRight and moves minBottom to 0. For example, with x from
                    // 0 to 20, a point at 5 becomes 15, and the width passed on is 20.
                    tempPaths.get(j).add((maxRight - x) + "," + (y - minBottom));
                }
            }
            v_profileEditAdd.addItem(tempPaths, width, height);
        }
        // Cleared so the next text starts empty. The logged result reflects only the last
        // character.
        pathPoints.clear();
        LogUtils.e("result:" + result);
    }

    private void loadFronts() {
        ApiClient.getFronts(new ApiSubscriber<FrontsBean>(this) {
            @Override
            public void onSuccess(FrontsBean bean) {
                LogUtils.d("成功保存app报错信息");
                // On error, frontBeans keeps its previous value.
                frontBeans = bean.getData().getBussData();
            }

            @Override
            public void onError(ApiException e) {
                LogUtils.d("未成功保存app报错信息");
            }
        });
    }

    /**
     * 保存imagePath图片
     */
    public void onImageSaved(DotsToBitmapTask task) {
        // The preview is stored under the file name of imagePath, replacing any earlier file.
        String fileName = FileUtils.getFileName(imagePath);
        String outputPath = MyApp.appDataDir + "prCustomCut/" + fileName;
        if (FileUtils.isFileExists(outputPath)) {
            FileUtils.delete(outputPath);
        }
        // The bitmap is recycled whether or not the save succeeded.
        Bitmap bitmap = task.renderPreview(0);
        boolean result = BitmapSaveUtils.saveBitmap(bitmap, outputPath);
        BitmapUtils.recycle(bitmap);
        if (result) {
            // On success, the next stage runs with collectPaths(true) and the view's current
            // scale. On failure, the chain stops here.
            ScaledPathCommandTask scaledPathTask = new ScaledPathCommandTask(this,
                    v_profileEditAdd.collectPaths(true), v_profileEditAdd.getmScale(), 0, 0);
            scaledPathTask.execute("");
        } else {
            LoadingDialogManager.getInstance().dismiss();
            ToastUtils.showLong(getString(R.string.com_text_0));
        }
    }

    /**
     * 文件数据加载完成
     */
    public void refreshCutView() {
        // The cut file is in 1/40 mm; the view and ScaledPathCommandTask (which multiplies by 40)
        // work in mm.
        ArrayList<ArrayList<String>> paths = new ArrayList<>();
        // For example, "400,80" becomes "10.0,2.0".
        for (ArrayList<String> stroke : loadTask.getStrokes()) {
            ArrayList<String> mm = new ArrayList<>();
            for (String point : stroke) {
                String[] xy = point.split(",");
                mm.add(Float.parseFloat(xy[0]) / 40 + "," + Float.parseFloat(xy[1]) / 40);
            }
            paths.add(mm);
        }
        // The width and height get the same 1/40 conversion. 1.2f is passed through unchanged.
        v_profileEditAdd.setData(paths, loadTask.width / 40f, loadTask.height / 40f, 1.2f);
    }

    /**
     * 保存currentFileName
     */
    public void saveProfile(String strProfile) {
        LogUtils.v("----" + strProfile);
        // An empty or null profile ends the save chain with an error toast.
        if (TextUtils.isEmpty(strProfile)) {
            ToastUtils.showLong(getString(R.string.com_text_0));
            LoadingDialogManager.getInstance().dismiss();
            return;
        }
        // Written under the file name of currentFileName, replacing any earlier copy. On success,
        // the "saveProfile" event is posted and the activity closes.
        String fileName = FileUtils.getFileName(currentFileName);
        String outputPath = MyApp.appDataDir + "prCustomCut/" + fileName;
        if (FileUtils.isFileExists(outputPath)) {
            FileUtils.delete(outputPath);
        }
        boolean result = FileIOUtils.writeFileFromString(outputPath, strProfile);
        if (result) {
            ToastUtils.showLong(getString(R.string.com_text_1));
            EventBus.getDefault().post("saveProfile");
            finish();
        } else {
            ToastUtils.showLong(getString(R.string.com_text_0));
        }
        // The loading dialog is dismissed whether the write succeeded or failed.
        LoadingDialogManager.getInstance().dismiss();
    }

}
