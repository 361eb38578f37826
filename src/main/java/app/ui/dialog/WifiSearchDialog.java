/*
 * Searches the local network for printers using AvocadoManager's WLAN discovery and lists them
 * from the shared MyApp.discoveredDevices list. Tapping a device reports it to
 * DeviceSelectListener and closes the dialog. Each show() or refresh clears the list, builds a new
 * discovery callback and starts a timer. The timer's first tick starts discovery and its second
 * tick stops it and ends the timer. Resolved services are added unless their host address is
 * already listed, and lost ones are removed by service name. dismiss stops both the timer and the
 * discovery.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.nsd.NsdServiceInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import app.ui.adapter.NsdDeviceAdapter;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hannto.avocado.lib.AvocadoManager;
import com.hannto.avocado.lib.WlanDiscoverCallback;
import com.solravo.phonefilm2.MyApp;
import com.second.st_phonefilm.R;

import common.ui.dialog.util.DialogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 搜索局域网内打印机的对话框
 */
public class WifiSearchDialog extends Dialog {
    private Button btnClose;
    private Button btnRefresh;
    private RecyclerView recyclerView;
    /**
     * Built over MyApp.discoveredDevices itself, so list changes appear after
     * notifyDataSetChanged.
     */
    private NsdDeviceAdapter adapter;

    public interface DeviceSelectListener {
        void onDeviceSelected(NsdServiceInfo serviceInfo);
    }

    /**
     * Set true by onDiscoveryStarted and false by onDiscoveryStopped or the second tick; the
     * second tick calls stopWlanDiscover only while this is true.
     */
    private boolean searching = false;

    /**
     * A new callback is made for every search and cleared in dismiss.
     */
    private WlanDiscoverCallback discoverCallback;

    private DeviceSelectListener listener;

    private Disposable subscription;

    public WifiSearchDialog(Context context) {
        super(context);
        this.context = context;
    }

    private void disposeSubscription() {
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is subclassed here only to handle taps: it reports the device first and then
        // closes the dialog.
        adapter = new NsdDeviceAdapter(MyApp.discoveredDevices) {
            @Override
            public void onDeviceClick(NsdServiceInfo serviceInfo) {
                if (null != WifiSearchDialog.this.listener) {
                    WifiSearchDialog.this.listener.onDeviceSelected(serviceInfo);
                }

                dismiss();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onRefreshClick(View v) {
        startSearch();
    }

    /**
     * With interval(1, 30), tick 0 comes after about 1 second and starts discovery, and tick 1
     * comes about 30 seconds later and stops it. Discovery therefore runs for about half a minute
     * per search.
     */
    private void onTimerTick(Long aLong) throws Exception {
        if (aLong == 0) {
            AvocadoManager.getInstance().startWlanDiscover(discoverCallback);
        }

        if (aLong == 1) {
            if (searching) {
                searching = false;


                try {
                    AvocadoManager.getInstance().stopWlanDiscover();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Ends the timer after tick 1, so no later ticks arrive.
            disposeSubscription();
        }
    }

    private void startSearch() {
        LogUtils.e("startSearch");



        // The list is emptied before each search, so a refresh starts with no devices shown.
        MyApp.discoveredDevices.clear();

        // This needs the adapter that onCreate sets up; show() calls super.show() first, which
        // creates the dialog before startSearch runs.
        adapter.notifyDataSetChanged();

        discoverCallback = new WlanDiscoverCallback() {
            @Override
            public void onServiceFound(NsdServiceInfo serviceInfo) {
                // Finding a service only shows a toast; the device is listed only once it is
                // resolved.
                ToastUtils.showLong(context.getString(R.string.log_j_print_dev_search_found));
                LogUtils.e("Service discovery success " + serviceInfo);
            }

            @Override
            public void onServiceLost(NsdServiceInfo serviceInfo) {
                LogUtils.e("service lost: " + serviceInfo);
                if (null != recyclerView && null != adapter) {
                    // Posted to the RecyclerView so the list change and the refresh run on its
                    // thread. The loop goes backwards so removing by index skips nothing. Example:
                    // [A, B, A] with A lost becomes [B].
                    recyclerView.post(() -> {
                        boolean removed = false;
                        for (int i = MyApp.discoveredDevices.size() - 1; i >= 0; i--) {
                            NsdServiceInfo info = MyApp.discoveredDevices.get(i);
                            if (serviceInfo.getServiceName().equals(info.getServiceName())) {
                                MyApp.discoveredDevices.remove(i);
                                removed = true;
                            }
                        }
                        if (removed) {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

                ToastUtils.showLong(context.getString(R.string.log_j_print_dev_search_lost));
            }

            @Override
            public void onStartDiscoveryFailed(String serviceType, int errorCode) {
                LogUtils.e("Discovery failed: Error code:" + errorCode);

                ToastUtils.showLong(context.getString(R.string.log_j_print_dev_search_start_fail));
            }

            @Override
            public void onStopDiscoveryFailed(String serviceType, int errorCode) {
                LogUtils.e("Discovery failed: Error code:" + errorCode);

                ToastUtils.showLong(context.getString(R.string.log_j_print_dev_search_stop_fail));
            }

            @Override
            public void onDiscoveryStopped(String serviceType) {
                LogUtils.i("Discovery stopped: " + serviceType);
                searching = false;

                ToastUtils.showLong(context.getString(R.string.log_j_print_dev_search_stop));
            }

            @Override
            public void onDiscoveryStarted() {
                LogUtils.d("Service discovery started");

                ToastUtils.showLong(context.getString(R.string.log_j_print_dev_search));
                searching = true;


            }

            @Override
            public void onServiceResolved(NsdServiceInfo serviceInfo) {
                LogUtils.e("Resolve Succeeded. " + serviceInfo);

                for (Map.Entry<String, byte[]> entry : serviceInfo.getAttributes().entrySet()) {
                    String key = entry.getKey();
                    byte[] value = entry.getValue();

                    // Attribute bytes are turned into text with the default charset just for the
                    // log.
                    LogUtils.d("key = " + key + " value = " + (null == value?"null":(new String(value))));
                }

                // Duplicates are matched by host address, not by name; two services on the same IP
                // give one entry, and the first one to resolve is kept.
                boolean bIsExists = false;

                for (int i = 0; i < MyApp.discoveredDevices.size(); i++) {
                    NsdServiceInfo info = MyApp.discoveredDevices.get(i);
                    if (info.getHost().getHostAddress().equals(serviceInfo.getHost().getHostAddress())) {
                        bIsExists = true;
                        break;
                    }
                }

                if (!bIsExists) {
                    // The list changes here, and only the adapter refresh is posted to the view.
                    MyApp.discoveredDevices.add(serviceInfo);

                    if (null != recyclerView && null != adapter) {
                        recyclerView.post(()-> adapter.notifyDataSetChanged());
                    }
                }
            }

            @Override
            public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
                LogUtils.e("Resolve failed: " + errorCode);
            }
        };

        disposeSubscription();

        // Any earlier timer is disposed first, so a refresh restarts the 1-second and 30-second
        // schedule.
        subscription = Observable.interval(1, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onTimerTick(tick));
    }

    @Override
    public void dismiss() {
        super.dismiss();

        disposeSubscription();

        try {
            // Called on every dismiss even if no discovery is running; any exception is printed
            // and ignored.
            AvocadoManager.getInstance().stopWlanDiscover();
        } catch (Exception e) {
            e.printStackTrace();
        }
        discoverCallback = null;
    }

    public void setListener(DeviceSelectListener l) {
        this.listener = l;
    }

    /**
     * Set in the constructor and used for the toast strings in the discovery callback.
     */
    private Context context;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hprt_search);
        getWindow().setBackgroundDrawable(new ColorDrawable());

        DialogUtils.setupWindow(this);

        setCanceledOnTouchOutside(false);

        btnClose = findViewById(R.id.bt_close);
        btnRefresh = findViewById(R.id.bt_refresh);
        recyclerView = findViewById(R.id.rv_item);
        btnClose.setOnClickListener(view -> onCloseClick(view));
        btnRefresh.setOnClickListener(view -> onRefreshClick(view));

        setupRecyclerView();
    }

    @Override
    public void show() {
        // Every show() starts a new search, after super.show() has run onCreate the first time.
        super.show();

        startSearch();
    }
}
