/*
 * Runs the print home screen. On opening it makes sure a thermal printer serial is bound, then
 * lets the user either fetch an image by code and pass it to EpsonPrintActivity, or open the image
 * editor to print. bindHotPrinter saves the server's reply under shared preference keys, and
 * onViewClicked reads those keys to decide whether to ask for a serial again. On the fetch path,
 * fetchImageByCode hands the image URL to downloadImage, whose OkHttp callbacks each return to the
 * UI thread to dismiss the shared loading dialog. The activity joins MainActivity.activityStack so
 * that the title bar's home button can finish every listed screen.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.imageeditlibrary.editimage.EditImageActivity;
import com.solravo.phonefilm2.net.bean.BindHotPrintBean;
import com.solravo.phonefilm2.net.bean.ImgDownBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.view.TitleBarView;

import com.blankj.utilcode.util.TimeUtils;
import app.net.api.ApiClient;
import app.ui.dialog.ImageCodeDialog;
import app.ui.dialog.LoginDialog;
import d.p.b.outline.LoadingDialogManager;
import app.common.core.http.ApiSubscriber;
import com.blankj.utilcode.util.FileUtils;
import app.common.core.util.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@Route(path = "/app/print_main")
public class PrintMainActivity extends BaseActivity {
    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.ll_img_down)
    public LinearLayout llImgDown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_print_main;
    }

    /**
     * Set when a code is confirmed in the code dialog and sent as the "code" extra to
     * EpsonPrintActivity; a scanned URL leaves whatever value it held before, possibly null.
     */
    private String printCode;   //打印码
    private ImageCodeDialog codeDialog;  // 图片码弹窗
    /**
     * Created on first need and then reused, so its listener is attached only once.
     */
    private LoginDialog serialDialog;   // 序列号绑定弹窗

    @Override
    public void initView(Bundle savedInstanceState) {
        // Added here and removed in onDestroy, so the list holds only screens that have not been
        // destroyed.
        MainActivity.activityStack.add(this);
        title.setRightImageResource(R.drawable.back_home);
        title.setRightImageVisibility(View.VISIBLE);
        title.setRightImageClickListener(view -> {
            // Finishes each activity in the shared list, including this one.
            for (Activity activity : MainActivity.activityStack) {
                activity.finish();
            }
        });
        // Checks the printer binding as soon as the screen opens: it either rebinds a stored
        // serial or asks the user for one.
        checkPrinterSetup();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * 下载图片并跳转到打印界面
     */
    private void downloadImage(String imgA4Url) {
        String filePath;
        String rootPath = MyApp.appDataDir + "editImage/";
        // The name is the current time as yyyyMMddHHmmss, which is 14 digits plus ".jpeg", inside
        // editImage under the app data directory.
        filePath = MyApp.appDataDir + "editImage/" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpeg";
        if (!FileUtils.isFileExists(rootPath)) FileUtils.createOrExistsDir(rootPath);

        // enqueue runs the request on an OkHttp worker thread, so every callback below posts its
        // dialog and toast work through runOnUiThread.
        new OkHttpClient().newCall(new Request.Builder()
                .url(imgA4Url).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(this::showFailure);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A status outside 200–299 gets the same failure message as a network
                        // error.
                        if (!response.isSuccessful()) {
                            runOnUiThread(this::showBadResponse);
                            return;
                        }
                        ResponseBody body = response.body();
                        if (body == null) {
                            runOnUiThread(this::showEmptyBody);
                            return;
                        }
                        File fi = new File(filePath);
                        // bytes() reads the whole body into memory, which is written in one call;
                        // try-with-resources closes the stream even when the write throws.
                        try (FileOutputStream fos = new FileOutputStream(fi)) {
                            fos.write(body.bytes());
                            // The print screen opens only after the whole file has been written
                            // without an exception.
                            runOnUiThread(() -> openEpsonPrint(filePath));
                        } catch (IOException e) {
                            runOnUiThread(this::showWriteFailure);
                        }
                    }


                    private void showFailure() {
                        LoadingDialogManager.getInstance().dismiss();
                        ToastUtils.showLong(getContext().getString(R.string.dlg_front_download_failed));
                    }

                    private void showBadResponse() {
                        LoadingDialogManager.getInstance().dismiss();
                        ToastUtils.showLong(getContext().getString(R.string.dlg_front_download_failed));
                    }

                    private void showEmptyBody() {
                        LoadingDialogManager.getInstance().dismiss();
                        ToastUtils.showLong(getContext().getString(R.string.dlg_front_download_failed));
                    }

                    // Passes the saved image path, the stored email as deviceId, and printCode
                    // from the last confirmed code, together with fixed values for iTempId,
                    // editType and epsonType.
                    private void openEpsonPrint(final String saveImage) {
                        LoadingDialogManager.getInstance().dismiss();
                        String email = SpUtils.getString("email");
                        Intent intent = new Intent(PrintMainActivity.this, EpsonPrintActivity.class);
                        intent.putExtra("filePath", saveImage);
                        intent.putExtra("iTempId", String.valueOf(-1));
                        intent.putExtra("deviceId", email);
                        intent.putExtra("code", printCode);
                        intent.putExtra("editType", 0);
                        intent.putExtra("epsonType", 3);
                        startActivity(intent);
                    }

                    private void showWriteFailure() {
                        LoadingDialogManager.getInstance().dismiss();
                        ToastUtils.showLong(getContext().getString(R.string.dlg_front_download_failed));
                    }
                });
    }

    /**
     * 通过编码获取图片
     */
    private void fetchImageByCode(String code) {
        // The loading dialog shown here is dismissed later by downloadImage's callbacks, so on
        // success it stays up through the whole download.
        LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
        ApiClient.getImgDownWithApi(true, code, new ApiSubscriber<ImgDownBean>(this) {
            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
                ToastUtils.showLong(getString(R.string.log_img_down));
            }

            @Override
            public void onSuccess(ImgDownBean result) {
                // Only a non-null result with data starts the download; any other reply just
                // closes the dialog without a message.
                if (result != null) {
                    if (result.data != null) {
                        String imgA4 = result.data.imgA4;
                        ToastUtils.showLong(result.message);
                        downloadImage(imgA4);
                        return;
                    }
                }
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    /**
     * 序列号绑定热敏打印机
     */
    private void bindHotPrinter(String serialNumber) {
        LoadingDialogManager.getInstance().show(this, getString(R.string.u_msg_wait));
        ApiClient.getBindHotPrint(serialNumber, new ApiSubscriber<BindHotPrintBean>(this) {
            @Override
            public void onError(ApiException e) {
                e.printStackTrace();
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onSuccess(BindHotPrintBean response) {
                // The dialog is dismissed before any checks, so every branch, including the silent
                // null ones, leaves no dialog behind.
                LoadingDialogManager.getInstance().dismiss();
                if (response != null) {
                    if (response.getData() != null) {
                        if (response.getData().getBussData() != null) {
                            // State 0 counts as a successful bind: the serial, password, total and
                            // used counts, and the API addresses from the reply are saved to
                            // preferences. If data or bussData is null, the stored values are left
                            // as they were.
                            if (response.getData().getBussData().getState()==0) {
                                String pwd = response.getData().getBussData().getPwd();
                                int totalCount = response.getData().getBussData().getTotalCount();
                                int useCount = response.getData().getBussData().getUseCount();
                                SpUtils.putString("hotPrinterSn", serialNumber);
                                SpUtils.putString("hotPrinterPwd", pwd);
                                SpUtils.putInt("hotPrinterTotalCount", totalCount);
                                SpUtils.putInt("hotPrinterUseCount", useCount);
                                SpUtils.putString("hotPrinterDL", response.getData().getBussData().getTtoDL());
                                SpUtils.putString("printApi", response.getData().getBussData().getPrintApi());
                                SpUtils.putString("proFilmApi", response.getData().getBussData().getProFilmApi());
                                SpUtils.putString("xtApi", response.getData().getBussData().getXtApi());
                                SpUtils.putString("xtdzhApi", response.getData().getBussData().getXtdzhApi());
                            } else {
                                //序列号绑定失败；
                                SpUtils.putString("hotPrinterSn", "");
                                // Any other state empties every stored value; with hotPrinterSn
                                // blank, onViewClicked reruns the check unless serial_type is
                                // hotPrinter.
                                SpUtils.putString("hotPrinterPwd", "");
                                SpUtils.putInt("hotPrinterTotalCount", 0);
                                SpUtils.putInt("hotPrinterUseCount", 0);
                                SpUtils.putString("hotPrinterDL", "");
                                SpUtils.putString("printApi", "");
                                SpUtils.putString("proFilmApi", "");
                                SpUtils.putString("xtApi", "");
                                SpUtils.putString("xtdzhApi", "");
                                ToastUtils.showLong(response.getData().getBussData().getMsg());
                            }
                        }
                    }
                }
            }
        });
    }

    /*校验打印机绑定情况*/
    private void checkPrinterSetup() {
        // For this account type the email serves as the serial, and it is stored at once, before
        // the bind reply arrives.
        if ("hotPrinter".equals(SpUtils.getString("serial_type"))) {//热敏打印机账号直接绑定
            String sn = SpUtils.getString("email");
            SpUtils.putString("hotPrinterSn", sn);
            bindHotPrinter(sn);
        } else {
            String hotPrinterSN = SpUtils.getString("hotPrinterSn");
            // With no stored serial the user is asked for one, and the dialog's confirm callback
            // starts the bind.
            if (TextUtils.isEmpty(hotPrinterSN)) {
                if (serialDialog == null) {
                    serialDialog = new LoginDialog(PrintMainActivity.this);
                    serialDialog.setListener(new LoginDialog.OnSnConfirmListener() {
                        @Override
                        public void onSnConfirmed(String sn) {
                            bindHotPrinter(sn);
                        }
                    });
                }
                serialDialog.show();
            } else {
                // A stored serial is bound again on every check, which refreshes the saved counts
                // and addresses when the reply has state 0.
                bindHotPrinter(hotPrinterSN);
            }
        }
    }

    private void showCodeDialog() {
        // Built once; later calls show the same dialog with its first callback.
        if (codeDialog == null) {
            codeDialog = new ImageCodeDialog(this);
            codeDialog.setCallback(new ImageCodeDialog.ImageCodeCallback() {
                @Override
                public void onCodeConfirmed(String code) {
                    printCode = code;
                    fetchImageByCode(code);
                }

                @Override
                public void onCodeScanned(String imgA4Url) {
                    // A scan already yields the image URL, so the code lookup is skipped and no
                    // loading dialog is shown before the download.
                    downloadImage(imgA4Url);
                }
            });
        }
        codeDialog.show();
    }

    @OnClick({R.id.ll_img_down, R.id.ll_img_print})
    public void onViewClicked(View view) {
        // The device counts as bound when the account type is hotPrinter or a serial is saved; if
        // it is not bound, both rows run the binding check instead of their action.
        boolean isSNBinded = false;
        if ("hotPrinter".equals(SpUtils.getString("serial_type")) || !TextUtils.isEmpty(SpUtils.getString("hotPrinterSn"))) {
            isSNBinded = true;
        }
        switch (view.getId()) {
            case R.id.ll_img_down:
                if (!isSNBinded) {
                    checkPrinterSetup();
                } else {
                    showCodeDialog();
                }
                break;
            case R.id.ll_img_print:
                if (!isSNBinded) {
                    checkPrinterSetup();
                } else {
                    String filePath;
                    String rootPath = MyApp.appDataDir + "editImage/";
                    // Same folder as the other editor images, with the same
                    // one-file-per-second timestamp naming.
                    filePath = MyApp.appDataDir + "editImage/" + TimeUtils.millis2String(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".jpeg";
                    if (!FileUtils.isFileExists(rootPath)) FileUtils.createOrExistsDir(rootPath);
                    String email = SpUtils.getString("email");
                    // Only the folder is created here; the editor gets the target path, the
                    // account email and the print label.
                    EditImageActivity.launch(PrintMainActivity.this, 0, "", filePath, 0, email, getString(R.string.av_device_print));
                }
                break;
        }
    }
}
