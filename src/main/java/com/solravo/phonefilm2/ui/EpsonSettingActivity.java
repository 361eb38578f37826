/*
 * Edits the four print offsets of one printer model and saves them as one comma-joined string.
 * initView fills the fields from the saved string, or from EpsonPrintActivity's built-in entry
 * when nothing is saved. save writes the fields back under the same model-name key.
 */
package com.solravo.phonefilm2.ui;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.core.feature.print.printer.PrinterSetting;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.R;
import com.zh.common.base.mvp.BaseActivity;

import app.common.core.util.SpUtils;

/**
 * Print offsets of one Epson model (extra "printName"): align, offsetX, offsetY and scale, stored
 * under the model name as "align,offsetX,offsetY,scale", which EpsonPrintActivity's standard
 * print reads before its built-in table.
 */
public class EpsonSettingActivity extends BaseActivity {

    private EditText alignText;
    private EditText offsetXText;
    private EditText offsetYText;
    private EditText scaleText;
    private String printName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_epson_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // printName is both the preference key and the key into the built-in table, so both
        // lookups below use it.
        printName = getIntent().getStringExtra("printName");
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
        alignText = findViewById(R.id.et_align);
        offsetXText = findViewById(R.id.et_offset_x);
        offsetYText = findViewById(R.id.et_offset_y);
        scaleText = findViewById(R.id.et_scale);
        String filePath = getIntent().getStringExtra("filePath");
        // The preview image is optional; with no filePath extra, the image view keeps its layout
        // default.
        if (!TextUtils.isEmpty(filePath)) {
            ((ImageView) findViewById(R.id.imageview)).setImageBitmap(BitmapFactory.decodeFile(filePath));
        }
        String saved = SpUtils.getString(printName);
        // A saved string always wins, even a partial one; the built-in entry is read only when
        // nothing non-empty is stored.
        if (TextUtils.isEmpty(saved)) {
            saved = EpsonPrintActivity.printerSettingsMap.get(printName);
        }
        PrinterSetting setting = new PrinterSetting(saved);
        alignText.setText(String.valueOf(setting.align));
        offsetXText.setText(String.valueOf(setting.offsetX));
        offsetYText.setText(String.valueOf(setting.offsetY));
        scaleText.setText(String.valueOf(setting.scale));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    private void save() {
        // Fields are trimmed and joined as typed, e.g. 0, 12, -5 and 1.0 give "0,12,-5,1.0"; an
        // empty field leaves an empty slot between commas.
        String value = alignText.getText().toString().trim() + "," + offsetXText.getText().toString().trim() + ","
                + offsetYText.getText().toString().trim() + "," + scaleText.getText().toString().trim();
        SpUtils.putString(printName, value);
        ToastUtils.showLong(R.string.u_msg_saved);
        finish();
    }
}
