/*
 * Runs one print from this screen. initView reads the extras and reuses PrintJob.current if it is
 * set, and the buttons route through onViewClicked to search, selectJob and print. printJob is the
 * shared state: search sets it through selectJob, and print refuses to run while it is null. The
 * print button stays disabled for each job until the job callback or a failed start enables it
 * again.
 */
package com.solravo.phonefilm2.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm2.MainActivity;
import com.solravo.phonefilm2.R;
import com.zh.common.base.mvp.BaseActivity;

import jp.co.canon.android.print.ij.sdk.CanonPrintDeviceBase;
import modules.app.core.print.device.job.PrintJob;
import printer.sdk.ij.core.search.device.callback.PrintCallback;

/**
 * Canon printing. The printer is the one the home screen connected (IS_Print), or one found by
 * "search" or by the IP typed under "extend"; "prepare" checks that it is idle. Print checks the
 * print balance, hands the page (filePath) to the printer with the copies, and after a finished
 * job deducts the print and returns to the model. A printer error shows a dialog.
 */
public class CanonPrintActivity extends BaseActivity {

    public TextView title;
    public TextView tv_print_num;
    public ImageView imageview;
    public EditText et_copyNum;
    public ImageButton prepare_button;
    public ImageView img_state;
    public Button but_search;
    public ImageButton btn_extend;
    public LinearLayout ip_input;
    public Button printer_button;
    public Button print_button;
    public Button cancel_button;
    public Button unicast_button;
    public EditText editText0;
    public EditText editText1;
    public EditText editText2;
    public EditText editText3;

    /**
     * Path of the page image from the "filePath" extra; it is used for the preview and handed
     * unchanged to the printer.
     */
    private String filePath;
    /**
     * From the "deviceId" extra. It is passed to PrintCredit for the balance text, the check and
     * the deduction, so all three use the same id.
     */
    private String deviceId;
    /**
     * From the "iTempId" extra, 0 when absent; it is used only in the deduction after a finished
     * job.
     */
    private int tempId;
    private PrintJob printJob;

    @Override
    public int getLayoutId() {
        return R.layout.activity_canon_print;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Paired with the remove in onDestroy; tv_home finishes every activity in this list.
        MainActivity.activityStack.add(this);
        filePath = getIntent().getStringExtra("filePath");
        deviceId = getIntent().getStringExtra("deviceId");
        tempId = getIntent().getIntExtra("iTempId", 0);
        title.setText(R.string.u_array_canon_print);
        tv_print_num.setText(PrintCredit.balanceText(this, deviceId));
        if (!TextUtils.isEmpty(filePath)) {
            imageview.setImageBitmap(BitmapFactory.decodeFile(filePath));
        }
        // Reuses a printer that is already connected, so no search is needed; otherwise the user
        // must search before printing.
        if (PrintJob.current != null) {
            selectJob(PrintJob.current);
        }
    }

    @Override
    public void onDestroy() {
        MainActivity.activityStack.remove(this);
        // Ends any search still running, so its callback does not reach this closed screen.
        CanonPrintDeviceBase.stopSearch();
        super.onDestroy();
    }

    /** Searches; with an IP only the printer at that address is taken. */
    private void search(String ip) {
        // Each call builds a new callback with its own found flag, so an earlier search's match
        // does not count for this one.
        CanonPrintDeviceBase.startSearch(getApplicationContext(), new PrintCallback() {
            private boolean found;

            @Override
            public void onStatus(boolean running) {
                // Fires only when the search has stopped with no match, and the digit 0 is
                // appended to the message text.
                if (!running && !found) {
                    ToastUtils.showLong(getString(R.string.u_print_info) + 0);
                }
            }

            @Override
            public void onDeviceReady(CanonPrintDeviceBase printer) {
                // A null ip accepts every printer reported, and each one replaces printJob, so the
                // last one reported is kept. An IP must equal getIpAddress as a string.
                if (ip == null || ip.equals(printer.getIpAddress())) {
                    found = true;
                    PrintJob job = new PrintJob(printer);
                    job.finishText = getString(R.string.u_prepare_finish);
                    job.waitText = getString(R.string.u_prepare_wait);
                    selectJob(job);
                }
            }
        });
    }

    private void selectJob(PrintJob job) {
        printJob = job;
        job.display();
        printer_button.setText(job.device.getModelName());
        printer_button.setTextColor(Color.GREEN);
        img_state.setImageResource(job.isReady() ? R.drawable.u_prepare_finish : R.drawable.u_prepare_failed);
    }

    private void print() {
        if (printJob == null) {
            ToastUtils.showLong(getString(R.string.u_msg_please_sel_print));
            return;
        }
        String copiesStr = et_copyNum.getText().toString().trim();
        // Empty input becomes 0, so the range check rejects it: "3" passes, while "0" and "12" are
        // refused.
        int copies = TextUtils.isEmpty(copiesStr) ? 0 : Integer.parseInt(copiesStr);
        if (copies < 1 || 10 < copies) {
            ToastUtils.showLong(getString(R.string.u_msg_print_num));
            return;
        }
        // Runs only after the printer and the copies are valid; when it returns false nothing is
        // started and the button stays enabled.
        if (!PrintCredit.check(this, deviceId)) {
            return;
        }
        // Disabled before the job starts so a second tap cannot start another job; the finish
        // callback and the failed-start branch both enable it again.
        print_button.setEnabled(false);
        boolean started = printJob.device.print(filePath, copies, new CanonPrintDeviceBase.JobCallback() {
            @Override
            public void onProgress(int percent) {
            }

            @Override
            public void onFinished(int result) {
                print_button.setEnabled(true);
                // Only a finished job with RESULT_OK deducts a print; every other result deducts
                // nothing and shows the error dialog.
                if (result == CanonPrintDeviceBase.RESULT_OK) {
                    ToastUtils.showLong(R.string.u_epson_msg_pntret_success);
                    PrintCredit.deduct(CanonPrintActivity.this, deviceId, tempId);
                } else {
                    showError(result);
                }
            }
        });
        // False means the job did not start, so the button is re-enabled here rather than by
        // onFinished.
        if (!started) {
            print_button.setEnabled(true);
            ToastUtils.showLong(R.string.u_epson_printstatus_busy);
        }
    }

    private void showError(int result) {
        int msgId = result == CanonPrintDeviceBase.RESULT_PAPER_OUT ? R.string.u_canon_paper_out
                : result == CanonPrintDeviceBase.RESULT_INK_OUT ? R.string.u_canon_ink_out
                : R.string.u_epson_msg_pntret_printererror;
        new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(msgId)
                .setPositiveButton(R.string.affirm, (dialog, which) -> dialog.dismiss()).create().show();
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.but_search:
                search(null);
                break;
            case R.id.btn_extend:
                ip_input.setVisibility(ip_input.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.unicast_button:
                // Joins the four fields with dots, so fields a, b, c and d give "a.b.c.d". The
                // text is not checked, and empty fields still produce the dots.
                search(editText0.getText() + "." + editText1.getText() + "." + editText2.getText() + "." + editText3.getText());
                break;
            case R.id.printer_button:
            case R.id.prepare_button:
                if (printJob == null) {
                    search(null);
                } else {
                    selectJob(printJob);
                }
                break;
            case R.id.print_button:
                print();
                break;
            case R.id.cancel_button:
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_home:
                // finish only requests closing. Each activity's onDestroy, which removes it from
                // the list, runs after this loop, so the loop walks an unchanged list.
                for (Activity activity : MainActivity.activityStack) {
                    activity.finish();
                }
                break;
        }
    }
}
