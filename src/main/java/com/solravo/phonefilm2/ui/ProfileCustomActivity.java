/*
 * Loads a cut file's contours, lets the user shift one at a time, and saves the result, with each
 * heavy step done by a task that calls back into this activity. Loading runs initData,
 * ReadCutFileTask and then refreshProfileView; previews run renderPaths, DotsToBitmapTask and then
 * onPathsReady. Saving renders at another scale, writes the image in onImageSaved, then builds cut
 * commands that arrive in onPathCommandReady. strokes is the shared state: the loader fills it,
 * moves replace one entry, and every render and save reads it.
 */
package com.solravo.phonefilm2.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.print.app.image.edit.util.BitmapSaveUtils;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.ProfileCustomBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import app.dotpath.DotsToBitmapTask;
import app.dotpath.ReadCutFileTask;
import app.dotpath.ScaledPathCommandTask;
import app.ui.adapter.CustomProfileAdapter;
import app.ui.sticker.SizedDialog;
import d.p.b.outline.LoadingDialogManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits a model's outline: each contour of the cut file is listed with its own preview; the
 * selected one is moved up, down, left or right by a typed number of mm. Save writes the edited
 * copy and its preview under prCustom/, which the detail screen then cuts.
 */
@Route(path = "/app/profilecustom")
public class ProfileCustomActivity extends BaseActivity {

    /** Cut file points are in 1/40 mm; previews draw 10 px per mm. */
    private static final float UNITS_PER_MM = 40f;
    /**
     * saveCustom renders with 1 / PREVIEW_SCALE, i.e. 0.25, instead of this value.
     */
    private static final float PREVIEW_SCALE = 4f;

    private TitleBarView title;
    private ImageView iv_bg;
    private RecyclerView rv_profile;

    /** Extra "currentFileName": the prCustom copy when one exists, else the model's cut file. */
    private String currentFileName;
    /** Extra "imagePath": only its file name is used, to name the saved preview image. */
    private String imagePath;

    private ReadCutFileTask profileLoader;
    /**
     * One list per contour, each point an "x,y" string in cut-file units; moveSelected replaces a
     * single entry.
     */
    private ArrayList<ArrayList<String>> strokes = new ArrayList<>();
    /**
     * The same list instance the adapter was given, so it is cleared and refilled in place before
     * notifyDataSetChanged.
     */
    private final List<ProfileCustomBean> items = new ArrayList<>();
    private CustomProfileAdapter adapter;
    /**
     * Index into both strokes and items; it is kept across re-renders, so the highlight survives a
     * move.
     */
    private int selected = 0;
    /**
     * Bounding box of every point as loaded. It is not recomputed after a move, so the limits stay
     * the original outline's box.
     */
    private float minX, minY, maxX, maxY;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profile_custom;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        currentFileName = getIntent().getStringExtra("currentFileName");
        imagePath = getIntent().getStringExtra("imagePath");
        title = findViewById(R.id.title);
        iv_bg = findViewById(R.id.iv_bg);
        rv_profile = findViewById(R.id.rv_profile);
        // All four arrows share one handler, which tells them apart by view id.
        for (int id : new int[]{R.id.iv_move_before, R.id.iv_move_after, R.id.iv_move_left, R.id.iv_move_right}) {
            findViewById(id).setOnClickListener(this::onMoveClicked);
        }
        title.setCenterText(getString(R.string.u_profile_custom_title));
        title.setRightText(getString(R.string.save));
        title.setRightTextVisibility(View.VISIBLE);
        title.setRightTextClickListener(v -> saveCustom());
        adapter = new CustomProfileAdapter(R.layout.item_profile_custom, items);
        rv_profile.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_profile.setAdapter(adapter);
        // Selecting re-renders every preview so that the highlight and the large image follow the
        // tap.
        adapter.setOnItemClickListener((a, view, position) -> {
            selected = position;
            renderPaths();
        });
    }

    @Override
    public void initData() {
        profileLoader = new ReadCutFileTask(this);
        // Parsing happens in the task; the lists stay empty until refreshProfileView is called.
        profileLoader.execute(currentFileName);
    }

    /** Called by ReadCutFileTask once the cut file is parsed. */
    public void refreshProfileView() {
        strokes = profileLoader.getStrokes();
        // Starting from the extreme floats lets the first point set both ends. With no points, the
        // box stays inverted, so every move is refused.
        minX = Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        for (ArrayList<String> stroke : strokes) {
            for (String point : stroke) {
                String[] xy = point.split(",");
                minX = Math.min(minX, Float.parseFloat(xy[0]));
                maxX = Math.max(maxX, Float.parseFloat(xy[0]));
                minY = Math.min(minY, Float.parseFloat(xy[1]));
                maxY = Math.max(maxY, Float.parseFloat(xy[1]));
            }
        }
        renderPaths();
    }

    private void renderPaths() {
        // A new task each time, built from the current strokes, so each edit is drawn.
        new DotsToBitmapTask(this, strokes, PREVIEW_SCALE, false).execute("");
    }

    /** One preview per contour, the contour drawn in red; the large preview shows the selected one. */
    public void onPathsReady(DotsToBitmapTask task) {
        items.clear();
        // One item per drawn path, with only the selected index flagged.
        for (int i = 0; i < task.pathList.size(); i++) {
            items.add(new ProfileCustomBean(task.renderPreview(i), i == selected));
        }
        adapter.notifyDataSetChanged();
        iv_bg.setImageBitmap(task.renderPreview(selected));
    }

    public void onMoveClicked(View view) {
        // Maps the arrow to a direction: before is 1 (up), after is 2 (down), left is 3 and right
        // is 4; any other id falls through to 4.
        int type = view.getId() == R.id.iv_move_before ? 1 : view.getId() == R.id.iv_move_after ? 2
                : view.getId() == R.id.iv_move_left ? 3 : 4;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_profile_custom, null);
        EditText etOffset = dialogView.findViewById(R.id.ev_off);
        TextView tvName = dialogView.findViewById(R.id.tv_name);
        tvName.setText(type == 1 ? R.string.u_profile_custom_up_tip : type == 2 ? R.string.u_profile_custom_down_tip
                : type == 3 ? R.string.u_profile_custom_left_tip : R.string.u_profile_custom_right_tip);
        SizedDialog dialog = new SizedDialog(this, this);
        dialog.setView(dialogView);
        dialog.show();
        dialogView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.tv_save).setOnClickListener(v -> {
            // The dialog closes only when the move was applied, so a refused value can be
            // corrected in place.
            if (moveSelected(type, etOffset.getText().toString().trim())) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Moves the selected contour by value mm (1 up, 2 down, 3 left, 4 right). A value that is not
     * a number, or a move that takes the contour outside the outline's bounds, is refused with
     * the "outside the film" message.
     */
    public boolean moveSelected(int type, String value) {
        float mm;
        try {
            mm = Float.parseFloat(value);
        } catch (NumberFormatException e) {
            mm = Float.NaN;
        }
        // Also refuses while selected has no contour, e.g. before the file has loaded and strokes
        // is empty.
        if (Float.isNaN(mm) || selected >= strokes.size()) {
            ToastUtils.showLong(getString(R.string.u_profile_custom_error_tip));
            return false;
        }
        // Up and left are negative; e.g. up 2 mm gives dy = -2, so every y drops by 2 * 40 = 80
        // units.
        float dx = type == 3 ? -mm : type == 4 ? mm : 0;
        float dy = type == 1 ? -mm : type == 2 ? mm : 0;
        ArrayList<String> moved = new ArrayList<>();
        for (String point : strokes.get(selected)) {
            String[] xy = point.split(",");
            float x = Float.parseFloat(xy[0]) + dx * UNITS_PER_MM;
            float y = Float.parseFloat(xy[1]) + dy * UNITS_PER_MM;
            // One point outside the box refuses the whole move; strokes is untouched because
            // points go into a separate list.
            if (x < minX || x > maxX || y < minY || y > maxY) {
                ToastUtils.showLong(getString(R.string.u_profile_custom_error_tip));
                return false;
            }
            // Written back as float text, so a loaded "100,40" moved right 1 mm becomes
            // "140.0,40.0".
            moved.add(x + "," + y);
        }
        strokes.set(selected, moved);
        renderPaths();
        return true;
    }

    private void saveCustom() {
        LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
        // The output folder must exist before the image and the cut file are written into it.
        FileUtils.createOrExistsDir(MyApp.appDataDir + "prCustom/");
        // Uses the inverse of the preview scale, 0.25, for the image that onImageSaved writes.
        new DotsToBitmapTask(this, strokes, 1 / PREVIEW_SCALE, true).execute("");
    }

    /** Saves the preview under the model image's name, then builds the cut commands. */
    public void onImageSaved(DotsToBitmapTask task) {
        String outputPath = MyApp.appDataDir + "prCustom/" + FileUtils.getFileName(imagePath);
        // Only the first preview is saved, and the bitmap is recycled right after, so it must not
        // be used again.
        Bitmap bitmap = task.renderPreview(0);
        boolean result = BitmapSaveUtils.saveBitmap(bitmap, outputPath);
        bitmap.recycle();
        if (result) {
            // Builds commands from the edited strokes with the same 40 units per mm and no extra
            // offset.
            new ScaledPathCommandTask(this, strokes, UNITS_PER_MM, 0, 0).execute("");
        } else {
            // On failure, the loading dialog is closed and the save stops before any cut file is
            // written.
            LoadingDialogManager.getInstance().dismiss();
            ToastUtils.showLong(getString(R.string.com_text_0));
        }
    }

    /** Writes the edited copy under prCustom/ and tells the detail screen to reload. */
    public void onPathCommandReady(String strProfile) {
        // Named after currentFileName, so editing an existing prCustom copy overwrites it in
        // place.
        String outputPath = MyApp.appDataDir + "prCustom/" + FileUtils.getFileName(currentFileName);
        if (!TextUtils.isEmpty(strProfile) && FileIOUtils.writeFileFromString(outputPath, strProfile)) {
            ToastUtils.showLong(getString(R.string.com_text_1));
            // A plain String event: subscribers to String on the default bus receive
            // "saveProfile".
            EventBus.getDefault().post("saveProfile");
            finish();
        } else {
            ToastUtils.showLong(getString(R.string.com_text_0));
        }
    }
}
