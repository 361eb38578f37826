/*
 * Lets the user add, delete or reset the material sizes stored on a Bluetooth device, and shows
 * the current list. Add opens a size dialog, while delete and reset go through a confirm dialog.
 * Every path ends in sendCommand, which range-checks the values, writes a ";BD:33,..." command,
 * then schedules a plain ";BD:33;" write and a list redraw. The list shown is MyApp.materialSizes
 * itself, shared with the adapter, and this screen only redraws it without editing it. The screen
 * registers itself in MainActivity.activityStack so the home button can finish the whole stack.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.view.SlideRecyclerView;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import android.graphics.Color;
import app.common.core.util.SpUtils;
import app.common.core.widget.dialog.CommonDialog;
import app.ui.adapter.StringSizeAdapter;
import app.ui.dialog.MaterialSizeDialog;
import app.ble.connection.BleConnectionManager;
import d.p.b.outline.ColorDividerDecoration;

import java.nio.charset.StandardCharsets;

@Route(path = "/app/editMaterialSize")
public class EditMaterialSizeActivity extends BaseActivity {

    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.tv_list_num)
    public TextView tvMaterialSize;
    @BindView(R.id.tv_recyclerview)
    public SlideRecyclerView tvRecyclerview;
    private StringSizeAdapter sizeAdapter;
    private MaterialSizeDialog sizeDialog;

    /**
     * Refuses to open when 8 or more sizes already exist. The dialog and its callback are built on
     * the first open and reused afterwards.
     */
    private void showSizeInputDialog() {
        if (MyApp.materialSizes.size() >= 8) {
            ToastUtils.showLong(getString(R.string.log_edit_msg_max_count));
            return;
        }

        if (sizeDialog == null) {
            sizeDialog = new MaterialSizeDialog(EditMaterialSizeActivity.this);
            sizeDialog.setCallBack(new MaterialSizeDialog.OnSizeConfirmListener() {
                @Override
                public void onSizeConfirmed(int width, int height) {
                    // A stored "MaxWidth" of zero or less turns the width check off. Otherwise,
                    // for example, maxW 600 rejects width 650 with a toast and nothing is sent.
                    int maxW = SpUtils.getInt("MaxWidth");
                    if (maxW > 0 && width > maxW) {
                        ToastUtils.showLong(R.string.log_exceeds_max_width);
                        return;
                    }
                    sendCommand(1, width, height);
                }
            });
        }
        sizeDialog.show();
    }

    /**
     * flat 1 deletes enString and needs at least 2 sizes, so the last size can't be removed this
     * way. Any other value resets to defaults and ignores enString.
     */
    private void showConfirmDialog(int flat, String enString) {
        String msg = "";
        if (flat == 1) {
            if (MyApp.materialSizes.size() < 2) {
                ToastUtils.showLong(getString(R.string.log_edit_msg_min_count));
                return;
            }
            msg = getString(R.string.log_edit_msg_size_delete);
        } else {
            msg = getString(R.string.log_edit_msg_size_default);
        }

        new CommonDialog.CommonDialogBuilder(this)
                .setTitle("")
                .setMessage(msg)
                .setPositiveButton(getString(R.string.affirm), (dialog, which) -> onConfirmSizeChoice(flat, enString, dialog, which))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss())
                .create()
                .show();
    }

    /**
     * 延时发送 ;BD:33; 指令，再刷新尺寸列表
     */
    private void resetDeviceAndRefresh() {
        String cmd2 = ";BD:33;";
        // The plain command is written 50 ms after the sizing command and the list is redrawn at
        // 900 ms. The redraw only re-reads MyApp.materialSizes and does not change it.
        tvRecyclerview.postDelayed(() -> {
            BleConnectionManager.getInstance().writeData(cmd2.getBytes(StandardCharsets.UTF_8));
        }, 50);

        tvRecyclerview.postDelayed(() -> refreshSizeList(), 900);
    }

    private void initRecyclerView() {
        tvRecyclerview.setItemViewCacheSize(20);
        tvRecyclerview.setDrawingCacheEnabled(true);
        tvRecyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        tvRecyclerview.setLayoutManager(manager);

        ColorDividerDecoration colorDividerDecoration = new ColorDividerDecoration(this, LinearLayoutManager.VERTICAL);
        colorDividerDecoration.setDividerStyle(Color.parseColor("#cecece"), 1);
        tvRecyclerview.addItemDecoration(colorDividerDecoration);

        // The adapter is given the shared MyApp.materialSizes list, so notifyDataSetChanged in
        // refreshSizeList shows whatever that list holds at that moment.
        sizeAdapter = new StringSizeAdapter(R.layout.item_edit_material_size, MyApp.materialSizes) {
            @Override
            public void onDeleteItem(String item) {
                EditMaterialSizeActivity.this.tvRecyclerview.closeMenu();
                showConfirmDialog(1, item);
            }
        };

        tvRecyclerview.setAdapter(sizeAdapter);
        tvMaterialSize.setText(String.format(getString(R.string.u_set_config_material_size), MyApp.materialSizes.size()));
    }

    private void onConfirmSizeChoice(int flag, String enString, DialogInterface dialog, int which) {
        dialog.dismiss();

        if (flag == 1) {
            // The item text is split on "*", with the first part taken as height and the second as
            // width. For example, "120*80" sends sendCommand(0, 80, 120). Text that doesn't split
            // into exactly two parts sends nothing, and non-numeric parts make parseInt throw.
            String[] split = enString.split("\\*");
            if (2 == split.length) {
                int h = Integer.parseInt(split[0]);
                int w = Integer.parseInt(split[1]);
                sendCommand(0, w, h);
            }
        } else {
            // A reset sends action 0 with width and height both 0.
            sendCommand(0, 0, 0);
        }
    }

    private void refreshSizeList() {
        sizeAdapter.notifyDataSetChanged();
        tvMaterialSize.setText(String.format(getString(R.string.u_set_config_material_size), MyApp.materialSizes.size()));
    }

    /**
     * Builds the command as text. For example, action 1, width 200 and height 300 give
     * ";BD:33,0,1,200,300;".
     */
    public static byte[] buildCommand(int actionType, int width, int height) {
        String cmd = ";BD:33,0," + actionType + "," + width + "," + height + ";";
        return cmd.getBytes();
    }

    private void sendCommand(int actionType, int width, int height) {
        // Accepts only action 0 or 1, a width from 0 to 999 and a height from 0 to 1500. Anything
        // else returns silently, with no write and no refresh.
        if (actionType != 0 && 1 != actionType) {
            return;
        }
        if (width >= 1000 || width < 0) {
            return;
        }

        if (height < 0 || height > 1500) {
            return;
        }
        BleConnectionManager.getInstance().writeData(buildCommand(actionType, width, height));
        // The follow-up write and redraw are scheduled only after a command has passed every
        // check.
        resetDeviceAndRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_material_size;
    }

    @Override
    public void initData() {
        initRecyclerView();
    }

    @Override
    public void initView(Bundle state) {
        // Added here and removed in onDestroy, so the stack holds this screen only while it
        // exists.
        MainActivity.activityStack.add(EditMaterialSizeActivity.this);
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(v -> {
            // Finishes every screen in the stack, this one included.
            for (Activity mActivity : MainActivity.activityStack) {
                mActivity.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MainActivity.activityStack.remove(EditMaterialSizeActivity.this);
    }

    @OnClick({R.id.bt_add, R.id.bt_def})
    public void onViewClicked(View view) {
        // bt_add opens the size dialog, and bt_def opens the reset confirm with flag 2.
        switch (view.getId()) {
            case R.id.bt_add:
                showSizeInputDialog();
                break;
            case R.id.bt_def:
                showConfirmDialog(2, "");
                break;
        }
    }
}
