/*
 * Sends a print page to a network print server over HTTP. The server's address comes from stored
 * preferences, a LAN scan, or typing. The protected hook methods (keys, port, scan kind, upload
 * path, reply check, title) let a subclass reuse the whole flow for another server type. Printing
 * runs from onViewClicked through validation, the balance check in PrintCredit and a multipart
 * upload on OkHttp's thread, then back to the UI thread. There, PrintCredit.deduct is called only
 * after the server accepts the job.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.zh.common.base.mvp.BaseActivity;

import app.common.core.util.SpUtils;
import app.renvemex.PrinterScanner;
import d.p.b.outline.LoadingDialogManager;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Printing through the PC print server (port 12480): its address is typed and saved, or found by
 * the LAN scan (PrinterScanner); print checks the balance, uploads the page (filePath) with the
 * copies, and after the server accepts it deducts the print and returns to the model.
 */
public class PcPrentActivity extends BaseActivity {

    /**
     * Never assigned in this class; initView uses title, tv_print_num and imageview at once, so
     * all of them must be bound before it runs.
     */
    public TextView title;
    public TextView tv_print_num;
    public ImageView imageview;
    public EditText textIp;
    public EditText textProt;
    public EditText et_copyNum;
    public Button btn_print;
    public ImageButton btn_update;
    public ImageButton btn_extend;
    public View tv_extFun2;

    protected String filePath;
    protected String deviceId;
    /**
     * Falls back to 0 when the iTempId extra is absent; it is sent as productId and used in the
     * deduction key.
     */
    protected int tempId;
    private PrinterScanner scanner;
    /**
     * Only the connect timeout is set, to 10 seconds; one client is shared by every print from
     * this screen.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();

    @Override
    public int getLayoutId() {
        return R.layout.activity_pc_prent;
    }

    /** The stored address keys and default port of this kind of print server. */
    protected String ipKey() {
        return "print_ip";
    }

    protected String portKey() {
        return "print_port";
    }

    protected String defaultPort() {
        return "12480";
    }

    /** True for the UV printer scan (port 8090), false for the PC print server (12480). */
    protected boolean cloudScan() {
        return false;
    }

    protected String uploadPath() {
        return "/print/cloud/appUploadImage";
    }

    /** The server's reply says the image was taken. */
    protected boolean accepted(JSONObject reply) {
        // optBoolean gives false when success is missing or not a boolean, so such a reply counts
        // as a failure.
        return reply.optBoolean("success");
    }

    protected int titleId() {
        return R.string.u_array_pc_print;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered so that the home button can finish every screen in this list; onDestroy
        // removes it again.
        MainActivity.activityStack.add(this);
        filePath = getIntent().getStringExtra("filePath");
        deviceId = getIntent().getStringExtra("deviceId");
        tempId = getIntent().getIntExtra("iTempId", 0);
        title.setText(titleId());
        tv_print_num.setText(PrintCredit.balanceText(this, deviceId));
        if (!TextUtils.isEmpty(filePath)) {
            imageview.setImageBitmap(BitmapFactory.decodeFile(filePath));
        }
        showSavedAddress();
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        if (scanner != null) {
            // Stops a scan that is still running so it does not outlive the screen.
            scanner.stopScan();
        }
        super.onDestroy();
    }

    private void showSavedAddress() {
        textIp.setText(SpUtils.getString(ipKey()));
        String port = SpUtils.getString(portKey());
        // An empty stored port shows the default; e.g. with nothing saved, this shows 12480.
        textProt.setText(TextUtils.isEmpty(port) ? defaultPort() : port);
    }

    private void scan() {
        // Created once and reused, so repeated scan taps share one scanner and one listener.
        if (scanner == null) {
            scanner = new PrinterScanner(this);
            scanner.setCheckListener(new PrinterScanner.ScanListener() {
                @Override
                public void onPrinterFound() {
                    // The found callback is posted to the UI thread before it touches the dialog
                    // and the fields.
                    runOnUiThread(() -> {
                        dismissLoading();
                        showSavedAddress();
                    });
                }

                @Override
                public void onScanStopped() {
                    dismissLoading();
                    ToastUtils.showLong(R.string.u_msg_no_print_server);
                }
            });
        }
        scanner.getLocalIp();
        LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
        if (cloudScan()) {
            scanner.startCloudScan(true);
        } else {
            scanner.startCleanupScan(true);
        }
    }

    private void dismissLoading() {
        LoadingDialogManager.getInstance().dismiss();
    }

    private void print() {
        String ip = textIp.getText().toString().trim();
        String port = textProt.getText().toString().trim();
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
            ToastUtils.showLong(R.string.u_msg_no_print_server);
            return;
        }
        String copiesStr = et_copyNum.getText().toString().trim();
        // Empty text becomes 0, so it fails the range check below; allowed copies are 1 to 10,
        // e.g. 11 is refused.
        int copies = TextUtils.isEmpty(copiesStr) ? 0 : Integer.parseInt(copiesStr);
        if (copies < 1 || 10 < copies) {
            ToastUtils.showLong(getString(R.string.u_msg_print_num));
            return;
        }
        // isFile is false both for a missing path and for a directory.
        if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            ToastUtils.showLong(getString(R.string.u_msg_image_error));
            return;
        }
        // When it returns false, check has already shown the recharge dialog.
        if (!PrintCredit.check(this, deviceId)) {
            return;
        }
        // Disabled until the reply is handled, so a second tap cannot start a parallel upload;
        // both the success path and showError enable it again.
        btn_print.setEnabled(false);
        File file = new File(filePath);
        // serialNo carries the stored email value, and the image is always labelled image/jpeg,
        // whatever its file holds.
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("serialNo", SpUtils.getString("email"))
                .addFormDataPart("productId", "" + tempId)
                .addFormDataPart("num", "" + copies)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file))
                .build();
        Request request = new Request.Builder().url("http://" + ip + ":" + port + uploadPath()).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> showError());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ok;
                try {
                    // A non-2xx status, a body that is not a JSON object, or a reply that accepted
                    // rejects all count as a failure.
                    ok = response.isSuccessful() && accepted(new JSONObject(response.body().string()));
                } catch (Exception e) {
                    ok = false;
                }
                // Copied to a final local so the UI-thread lambda can read it.
                final boolean done = ok;
                runOnUiThread(() -> {
                    if (done) {
                        btn_print.setEnabled(true);
                        ToastUtils.showLong(R.string.u_epson_msg_pntret_success);
                        // Deducts only after the server has accepted the job; deduct then also
                        // leaves this screen.
                        PrintCredit.deduct(PcPrentActivity.this, deviceId, tempId);
                    } else {
                        showError();
                    }
                });
            }
        });
    }

    private void showError() {
        btn_print.setEnabled(true);
        new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.u_epson_msg_pntret_printererror)
                .setPositiveButton(R.string.affirm, (dialog, which) -> dialog.dismiss()).create().show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_print:
                print();
                break;
            case R.id.btn_update:
                showSavedAddress();
                break;
            case R.id.btn_extend:
                tv_extFun2.setVisibility(tv_extFun2.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tvSaveUserIP:
                // Saves the typed host and port as they are; an empty port field is stored empty
                // and shows the default on the next read.
                SpUtils.putString(ipKey(), textIp.getText().toString().trim());
                SpUtils.putString(portKey(), textProt.getText().toString().trim());
                ToastUtils.showLong(R.string.u_msg_saved);
                break;
            case R.id.tvAutoIP:
                scan();
                break;
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_home:
                for (Activity activity : MainActivity.activityStack) {
                    activity.finish();
                }
                break;
        }
    }
}
