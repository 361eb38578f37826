/*
 * Discovery results land in the app-wide MyApp.printerList, the same list the adapter draws, so
 * that list holds both the search state and the screen content. Each show or refresh clears it,
 * starts CP4Discovery and arms a timer that stops discovery after 15 seconds. A refresh replaces
 * the previous timer. addPrinter and startSearch change the list only while holding its lock, and
 * redraws from discovery are posted to the UI thread.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.LogUtils;
import com.hprt.cp4lib.CP4Printer;
import com.hprt.cp4lib.utils.CP4Discovery;
import com.solravo.phonefilm2.MyApp;
import com.second.st_phonefilm.R;

import app.ui.adapter.PrinterAdapter;
import common.ui.dialog.util.DialogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Lists printers found by CP4Discovery in MyApp.printerList. Tapping one reports it through the callback and
 * closes the dialog. The context passed in must be an Activity, because found printers are posted
 * to its UI thread.
 */
public class PrinterSearchDialog extends Dialog {

    private PrinterAdapter adapter;

    private RecyclerView deviceList;

    private Button closeButton, refreshButton;

    /**
     * The timer that ends discovery; it is replaced on every search.
     */
    private io.reactivex.disposables.Disposable subscription;

    private Context context;

    private CP4Discovery discovery = new CP4Discovery();

    private PrinterFoundCallback callback;

    public PrinterSearchDialog(Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    /**
     * Disposes of the timer and drops the reference only while it is still live. A disposed one is
     * left for the next search to overwrite.
     */
    private void cancelSubscription() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        deviceList.setLayoutManager(manager);
        // The adapter draws MyApp.printerList directly, so changes from addPrinter and startSearch
        // appear after notifyDataSetChanged. A tap reports the printer, then closes the dialog.
        adapter = new PrinterAdapter(MyApp.printerList) {
            @Override
            public void onPrinterClick(CP4Printer hsp) {
                if (callback != null) {
                    callback.onPrinterFound(hsp);
                }
                dismiss();
            }
        };
        deviceList.setAdapter(adapter);
    }

    /**
     * Skips the redraw while onCreate has not yet created the adapter.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onRefreshClicked(View view) {
        startSearch();
    }

    /**
     * Duplicates, as judged by CP4Printer.equals, are dropped. The check and the add run under the
     * list lock, and the redraw is posted to the Activity's UI thread.
     */
    private void addPrinter(CP4Printer hsp) {
        synchronized (MyApp.printerList) {
            if (!MyApp.printerList.contains(hsp)) {
                MyApp.printerList.add(hsp);
                LogUtils.e("startSearch:" + MyApp.printerList.size());
                LogUtils.e("hprtSearchAdapter:" + adapter);
                ((Activity) context).runOnUiThread(() -> refreshList());
            }
        }
    }

    private void startSearch() {
        LogUtils.e("startSearch");
        // Clears under the same lock as addPrinter, so a discovery result cannot be added while
        // the list is being reset.
        synchronized (MyApp.printerList) {
            MyApp.printerList.clear();
        }
        refreshList();
        LogUtils.e("startDiscovery");
        discovery.startDiscovery(hsp -> addPrinter(hsp));
        cancelSubscription();
        // interval(15, 15, SECONDS) first emits 0 after 15 seconds; discovery then stops and the
        // timer is disposed. Each search therefore lasts about 15 seconds, and a refresh restarts
        // that window.
        subscription = io.reactivex.Observable.interval(15, 15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (aLong == 0L) {
                            discovery.stopDiscovery();
                            cancelSubscription();
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops discovery on every close, including the close after a printer tap.
        discovery.stopDiscovery();
    }

    /**
     * 设置回调
     */
    public void setCallback(PrinterFoundCallback callBack) {
        this.callback = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hprt_search);

        getWindow().setBackgroundDrawable(new ColorDrawable());
        DialogUtils.setupWindow(this);
        setCanceledOnTouchOutside(false);

        closeButton = findViewById(R.id.bt_close);
        refreshButton = findViewById(R.id.bt_refresh);
        deviceList = findViewById(R.id.rv_item);
        closeButton.setOnClickListener((view) -> {
            onCloseClicked(view);
        });
        refreshButton.setOnClickListener((view) -> {
            onRefreshClicked(view);
        });
        initList();
    }

    @Override
    public void show() {
        // Every show starts a new search after super.show, which on first show runs onCreate and
        // builds the adapter.
        super.show();
        startSearch();
    }

    /**
     * 搜索回传
     */
    public interface PrinterFoundCallback {

        void onPrinterFound(CP4Printer hsp);
    }


}
