/*
 * A bottom-anchored font picker with two tabs: tab 0 shows downloaded-or-downloadable fonts passed
 * in through setNetFronts, and tab 1 shows files found in /system/fonts. displayList is the
 * adapter's list and is refilled from netFronts or systemFonts when a tab is selected. Clicking a
 * row clears the select flag on every entry in both lists, marks the clicked one and stores it.
 * Commit passes selectedFront to the listener, which is null if no row was clicked, then
 * dismisses.
 */
package app.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.solravo.phonefilm2.net.bean.FrontsBean;
import com.solravo.phonefilm2.ui.ProfileCustomCutActivity;
import com.second.st_phonefilm.R;
import com.zh.common.base.BaseApplication;

import android.graphics.Color;
import com.blankj.utilcode.util.FileUtils;
import app.ui.adapter.FrontAdapter;
import d.p.b.outline.ColorDividerDecoration;
import common.ui.dialog.util.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FrontSelectDialog extends AppCompatDialog {

    public interface OnFrontSelectListener {
        void onFrontSelected(FrontsBean.FrontBean front);
    }

    private ProfileCustomCutActivity activity;
    private TabLayout tabLayout;
    private RecyclerView frontList;
    private Button commitButton;
    private FrontAdapter frontAdapter;
    private FrontSelectDialog.OnFrontSelectListener listener;
    private FrontsBean.FrontBean selectedFront;
    private List<FrontsBean.FrontBean> displayList = new ArrayList<>();
    private List<FrontsBean.FrontBean> systemFonts = new ArrayList<>();
    private List<FrontsBean.FrontBean> netFronts = new ArrayList<>();

    /**
     * The cast throws ClassCastException when the given Activity is not a
     * ProfileCustomCutActivity.
     */
    public FrontSelectDialog(Activity context) {
        super(context);
        this.activity = (ProfileCustomCutActivity) context;
    }

    private void initRecyclerView() {
        frontList.setItemViewCacheSize(20);
        frontList.setDrawingCacheEnabled(true);
        frontList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext());
        frontList.setLayoutManager(manager);
        ColorDividerDecoration decoration = new ColorDividerDecoration(this.getContext(), RecyclerView.VERTICAL);
        decoration.setColor(Color.parseColor("#000000"), 1);
        frontList.addItemDecoration(decoration);
        frontList.setAdapter(frontAdapter = new FrontAdapter(activity, R.layout.item_front, displayList) {
            @Override
            public void onFrontClick(FrontsBean.FrontBean front) {
                super.onFrontClick(front);
                //设置选中态
                for (int i = 0; i < netFronts.size(); i++) {
                    netFronts.get(i).setSelect(false);
                }
                for (int i = 0; i < systemFonts.size(); i++) {
                    systemFonts.get(i).setSelect(false);
                }
                front.setSelect(true);
                selectedFront = front;
            }
        });
    }

    public void setListener(OnFrontSelectListener callBack) {
        this.listener = callBack;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up in tab 0. Entries whose
     * file is missing keep their existing flags, and a null argument leaves everything unchanged.
     */
    public void setNetFronts(List<FrontsBean.FrontBean> netFrontData) {
        if (netFrontData == null)
            return;
        this.netFronts = netFrontData;
        for (int i = 0; i < netFrontData.size(); i++) {
            FrontsBean.FrontBean front = netFrontData.get(i);
            // The local file name is the last segment of the download path, so a path ending in
            // fonts/abc.ttf is looked up as abc.ttf in the app's files directory.
            final String fileName = FileUtils.getFileName(front.getDl());
            File file = new File(BaseApplication.getInstance().getFilesDir().getPath(), fileName);
            if (file.exists()) {
                front.setDlPath(file.getPath());
                front.setDownload(true);
            }
        }
        // displayList is refilled without an adapter notify; the tab listener notifies when tabs
        // switch.
        displayList.clear();
        displayList.addAll(netFrontData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_front_select_download);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        DialogUtils.setWindowParams(this, 1.0f, 1.0f, 1);
        getWindow().setGravity(Gravity.BOTTOM);
        commitButton = findViewById(R.id.btn_commit);
        frontList = findViewById(R.id.rc_front);
        tabLayout = findViewById(R.id.tabLayout);
        commitButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFrontSelected(selectedFront);
            }
            dismiss();
        });
        //设置tab选择监听事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //判断当前是哪一个tab
                if (tab == tabLayout.getTabAt(0)) {
                    displayList.clear();
                    displayList.addAll(netFronts);
                    frontAdapter.notifyDataSetChanged();
                } else if (tab == tabLayout.getTabAt(1)) {
                    displayList.clear();
                    displayList.addAll(systemFonts);
                    frontAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // systemFonts is filled here but only shown once tab 1 is selected.
        initRecyclerView();
        loadSystemFonts();
    }

    /*
     * 加载系统字库
     * */
    private void loadSystemFonts() {
        systemFonts.clear();
        File systemFontDir = new File("/system/fonts/");
        if (systemFontDir.exists()) {
            String[] fontName = systemFontDir.list();
            if (fontName != null) {
                for (int i = 0; i < fontName.length; i++) {
                    String itemFontName = fontName[i];
                    FrontsBean.FrontBean front = new FrontsBean.FrontBean("", itemFontName, "", i, "/system/fonts/" + itemFontName, true);
                    systemFonts.add(front);
                }
            }
        }
    }
}
