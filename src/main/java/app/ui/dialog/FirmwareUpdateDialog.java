/*
 * Downloads a firmware image on a background thread into a fixed file, shows the byte count as it
 * is written, then passes the file to AvocadoManager.updateFw and checks the device status once a
 * second until the device reports the install as done. startUpdate deletes any old file and starts
 * the thread. download records the reported size and copies the response through
 * ProgressFileOutputStream, which adds to bytesWritten and posts view updates. After a complete
 * copy, sendFirmware switches the bar to a 0–100 transfer percentage. The views are only found in
 * onCreate, and dismiss stops the status polling and interrupts the thread.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hannto.avocado.lib.AvocadoManager;
import com.hannto.avocado.lib.RequestListener;
import com.hannto.avocado.lib.SendFileListener;
import com.hannto.laser.HanntoError;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.net.bean.JPrintDeviceStatusBean;
import com.solravo.phonefilm2.net.bean.PrinterBinUpgradeBean;
import com.second.st_phonefilm.R;

import com.blankj.utilcode.util.GsonUtils;
import common.ui.dialog.util.DialogUtils;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固件升级进度对话框
 */
public class FirmwareUpdateDialog extends Dialog {
    private Activity activity;
    private ProgressBar progressBar;
    private TextView tvStatus;
    private TextView tvPercent;
    private TextView tvMessage;

    private Thread downloadThread;
    private File tempFile;
    /**
     * The file name is appended straight onto MyApp.appDataDir, with no separator added here;
     * startUpdate, download and sendFirmware all use this one path.
     */
    private String firmwarePath = MyApp.appDataDir + "fw_jprint.rbn";
    private ProgressFileOutputStream progressStream;
    /**
     * Running total of bytes written by ProgressFileOutputStream, starting at 0 when the dialog is
     * built; it is written on the download thread and read on the UI thread.
     */
    private int bytesWritten = 0;
    /**
     * The response's Content-Length, or -1 when the server sends none; it becomes the progress bar
     * maximum and the shown total.
     */
    private int totalSize = 0;

    private Disposable subscription;

    public FirmwareUpdateDialog(@NonNull Activity context) {
        super(context);
        this.activity = context;
    }

    /**
     * Copies inputStream to out, closes both streams and returns the number of bytes copied, or -1 if the copy failed.
     */
    private long copyStream(InputStream inputStream, OutputStream out) {

        // 2048 bytes is used both as the read buffer and as the BufferedOutputStream buffer, so
        // each write reaching the file stream is at most one buffer's worth.
        final int buffer_size = 1024 * 2;
        byte[] bytes = new byte[buffer_size];
        long bytesCopied = 0;

        // Closing this wrapper in finally also closes out, so the caller's stream is already
        // closed when this returns.
        OutputStream s = new BufferedOutputStream(out, buffer_size);
        try {
            int bytesRead;
            while ((bytesRead = inputStream.read(bytes)) != -1) {
                s.write(bytes, 0, bytesRead);
                bytesCopied += bytesRead;
            }
            s.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Any negative result means failure; download treats p < 0 as an incomplete copy.
            bytesCopied = -1;
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytesCopied;
    }

    /**
     * The field is set to null only when the subscription was still live; a stale disposed one
     * fails the isDisposed check next time, so calling this twice is harmless.
     */
    private void disposeSubscription() {
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    /**
     * Inner class so each write can add to the dialog's bytesWritten and reach its views.
     */
    public final class ProgressFileOutputStream extends FileOutputStream {

        public ProgressFileOutputStream(File file) throws FileNotFoundException {
            super(file);
        }

        /**
         * Runs on the UI thread and reads bytesWritten when it runs, so it may show a larger count
         * than when it was posted.
         */
        private void updateProgress() {
            progressBar.setProgress(bytesWritten);
            tvStatus.setText(bytesWritten + "");
        }

        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            super.write(b, off, len);
            // The count is increased only after the bytes have reached the file, so a failed write
            // is not counted.
            bytesWritten += len;

            activity.runOnUiThread(this::updateProgress);
        }
    }

    /**
     * Returns the number of bytes copied. It returns 0 without sending when a file of the reported
     * length already exists, and returns p without sending when the copy is short. Firmware is
     * sent only after a full copy.
     */
    private long download(URL url) {
        long p = 0;
        try {

            URLConnection connection = url.openConnection();
            int length = connection.getContentLength();

            totalSize = length;

            // A length of -1 never equals a file length, so an unknown size always downloads. For
            // example, a reported 1048576 bytes with an existing 1048576-byte file returns 0 at
            // once.
            if (tempFile.exists() && length == tempFile.length()) {
                return 0;
            }

            // Posted because this method runs on the download thread, and views may only be
            // touched on the UI thread.
            activity.runOnUiThread(this::updateProgressUi);

            progressStream = new ProgressFileOutputStream(tempFile);
            p = copyStream(connection.getInputStream(), progressStream);
            // Example: if length is 500000 and p is 499000, the copy is logged as incomplete and p
            // is returned, so updateFw is never called. If length is -1, any p of 0 or more counts
            // as complete.
            if (p < 0 || (p != length && length != -1)) {
                LogUtils.v("Download incomplete bytesCopied=" + p + ", length" + length);
                return p;
            }

            // copyStream already closed this stream through its buffered wrapper, so closing it
            // again has no effect.
            progressStream.close();

            // Called on the download thread; the listener's view work is posted to the UI thread,
            // and the polling observes on the main thread.
            sendFirmware();

            LogUtils.e("qaz mAllSize=" + totalSize);
            LogUtils.e("qaz p=" + p);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p;
    }

    /**
     * Starts the firmware transfer and the status polling only if the file exists at firmwarePath;
     * otherwise nothing happens and the dialog stays on the download view.
     */
    private void sendFirmware(){


        SendFileListener listener = new SendFileListener() {

            @Override
            public void onCreated(boolean isSuccess, JSONObject jsonObject, HanntoError error) {
                // 创建任务成功

                if (isSuccess){
                    try {
                        // The job id is only logged; nothing else in this dialog uses it.
                        JSONObject object = jsonObject.getJSONObject("result");
                        int jobId = object.getInt("job_id");
                        LogUtils.i("jobid = " + jobId);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 创建任务失败
                    LogUtils.e("创建任务失败 error = " + error.getMessage());
                }
            }

            @Override
            public void onProgressChange(boolean isSuccess, int i, HanntoError hanntoError) {

                LogUtils.e("文件传输中isSuccess = " + isSuccess + " progress = " + i);
                // Transfer progress replaces the byte display, so the same views now show a
                // percentage.
                activity.runOnUiThread(()-> showProgress(i));

            }

            // Example: progress 42 gives a bar of 42 out of 100, tvStatus "42" and tvPercent
            // "100". These are the same views that showed byte counts during the download.
            private void showProgress(final int progress) {

                progressBar.setMax(100);
                progressBar.setProgress(progress);

                tvStatus.setText(progress + "");
                tvPercent.setText(100 + "");

            }
            @Override
            public void onFinished(boolean isSuccess, HanntoError hanntoError) {

                LogUtils.e("文件传输结束 isSuccess = " + isSuccess);
                activity.runOnUiThread(()-> showTransmitResult(isSuccess));

            }

            // Only the message text changes here; the dialog is closed by the polling when it sees
            // "installed", not by the end of the transfer.
            private void showTransmitResult(final boolean isSuccess) {

                if (isSuccess) {

                    tvMessage.setText(activity.getString(R.string.log_j_print_job_transmit_suc));



                } else {

                    tvMessage.setText(activity.getString(R.string.log_j_print_job_transmit_fail));



                }
            }
        };

        if (!TextUtils.isEmpty(firmwarePath) && new File(firmwarePath).exists()) {
            AvocadoManager.getInstance().updateFw(firmwarePath,listener);

            // Polling starts as soon as updateFw is called, without waiting for any listener
            // callback, and calling it again restarts it.
            pollDeviceStatus();
        }
    }

    /**
     * The bar's scale becomes the byte total. For example, with totalSize 2000000, each write
     * moves the bar toward 2000000 and tvPercent shows "2000000".
     */
    private void updateProgressUi() {
        progressBar.setMax(totalSize);
        progressBar.setProgress(0);
        tvPercent.setText(totalSize + "");

        tvMessage.setText(activity.getString(R.string.downd_loading));
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void startDownload(final URL url) {

        download(url);
    }

    /**
     * Asks for the device status right away and then every second. Only a result with category
     * "updating" changes the view; "downloading" and "installing" set the message, and "installed"
     * closes the dialog and shows a toast. A failed request only logs.
     */
    private void pollDeviceStatus() {
        disposeSubscription();
        // observeOn moves each tick handler to the main thread. Every tick sends a new
        // getDeviceStatus request whether or not the last one has answered.
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {

                        RequestListener requestListener = new RequestListener() {
                            @Override
                            public void onResponse(boolean isSuccess, JSONObject jsonObject, HanntoError hanntoError) {
                                if (isSuccess) {
                                    JPrintDeviceStatusBean jPrintDeviceStatusBean = (JPrintDeviceStatusBean) GsonUtils
                                            .fromJson(jsonObject.toString(), new TypeToken<JPrintDeviceStatusBean>() {
                                            }.getType());
                                    if ("updating".equals(jPrintDeviceStatusBean.getResult().getCategory())) {
                                        // This local variable hides the TextView field of the same
                                        // name and holds only the message text. For any other
                                        // sub-category it stays empty, which clears tvMessage.
                                        String tvStatus ="";
                                        if ("downloading".equals(jPrintDeviceStatusBean.getResult().getSub_category())) {

                                            tvStatus = activity.getString(R.string.downd_loading);

                                        } else if ("installing".equals(jPrintDeviceStatusBean.getResult().getSub_category())) {

                                            tvStatus = activity.getString(R.string.u_print_fw_installing);

                                        }
                                        tvMessage.setText(tvStatus);
                                        if ("installed".equals(jPrintDeviceStatusBean.getResult().getSub_category())) {
                                            // dismiss also disposes this subscription, so no more
                                            // ticks follow.
                                            dismiss();
                                            ToastUtils.showLong(activity.getString(R.string.picture_completed));
                                        }
                                    }

                                    LogUtils.e("qaz",jPrintDeviceStatusBean.getResult().getCategory());
                                    LogUtils.e("qaz",jPrintDeviceStatusBean.getResult().getSub_category());
                                    LogUtils.e("qaz",jPrintDeviceStatusBean.getResult().getError());

                                } else {
                                    LogUtils.e(activity.getString(R.string.log_j_print_dev_statu_fail));
                                }
                            }
                        };

                        AvocadoManager.getInstance().getDeviceStatus(requestListener);
                    }
                });
    }

    /**
     * 下载固件并推送至打印机, 并将进度展示到UI
     */
    public void startUpdate(PrinterBinUpgradeBean.DataBean.BinUpdateBean bean) {
        try {
            // Deleting the old file first means the size check in download cannot skip a fresh
            // download because of a leftover file.
            tempFile = new File(firmwarePath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            URL url = new URL(bean.getUrl());
            // The network work runs on a new thread because Android does not allow network access
            // on the main thread. A bad URL is only printed by the catch.
            downloadThread = new Thread(() -> startDownload(url));
            downloadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // After the window closes, the polling stops and the download thread gets an interrupt
        // flag. The thread field is cleared so the thread is not kept by the dialog.
        super.dismiss();

        disposeSubscription();

        if (null != downloadThread) {
            downloadThread.interrupt();
            downloadThread = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress fields are set only here, so a download or transfer callback that arrives
        // before the dialog is first created would find them null.
        setContentView(R.layout.dialog_j_fw_update_progress);
        DialogUtils.setupWindow(this);

        setCanceledOnTouchOutside(false);
        // The close button id comes from the common library's R class, not the app's.
        findViewById(com.zh.common.R.id.ib_close).setOnClickListener(v -> onCloseClick(v));

        tvStatus = findViewById(R.id.tv_1);
        tvPercent = findViewById(R.id.tv_2);
        tvMessage = findViewById(R.id.tv_msg);
        progressBar = findViewById(R.id.pb_progress);


    }

}
