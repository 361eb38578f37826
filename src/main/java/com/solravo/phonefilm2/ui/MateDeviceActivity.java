/*
 * Scans for Bluetooth devices, lists them, and connects to the one the user taps, closing the
 * screen once a connected event arrives. initView registers for events and builds the adapter over
 * the shared devices list, and initData then starts the first scan. Sticky ConnectionStateEvent
 * messages either replace the list contents or update the connection marks. A 40 ms interval
 * drives a countdown on the progress ring, and tapping the ring restarts the scan once the
 * countdown shows the reset text. onDestroy unregisters, stops scanning and disposes the timer.
 */
package com.solravo.phonefilm2.ui;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.view.CircleProgressBar;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.view.TitleBarView;

import app.ui.adapter.BluetoothDeviceAdapter;
import d.p.b.outline.ConnectionStateEvent;
import app.ble.connection.BleConnectionManager;

import app.common.core.widget.dialog.CommonDialog;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/mate_device")
public class MateDeviceActivity extends BaseActivity {
    @BindView(R.id.title)
    public TitleBarView title;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public CircleProgressBar progressBar;

    private BluetoothDeviceAdapter deviceAdapter;
    private List<BluetoothDevice> devices = new ArrayList<>();
    private Disposable scanDisposable;
    /**
     * The ring counts down from 359 to 0, which is 360 ticks; the last one fires at 359 × 40 =
     * 14360 ms, about 14.4 s after the start.
     */
    private int scanTicks = 359;
    /**
     * Stays -1 until the user taps a row; a later connected event marks this row.
     */
    private int selectedPosition = -1;

    /**
     * Because the event is sticky and registration happens before the adapter exists, a stored
     * scan result fills devices during initView with the adapter still null, while a stored
     * connection event is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onBluetoothListData(ConnectionStateEvent msg) {
        if (msg.isScanResult()) {
            // Clearing and refilling the same list keeps it the instance the adapter was built
            // over.
            this.devices.clear();
            this.devices.addAll(msg.getDevices());
        } else if (deviceAdapter != null) {
            if (msg.isConnected()) {
                deviceAdapter.setConnectedPosition(selectedPosition);
                deviceAdapter.setConnecting(true);
                finish();
            } else {
                deviceAdapter.setConnectedPosition(-1);
                deviceAdapter.setConnecting(false);
            }
        }

        if (deviceAdapter != null) {
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mate_device;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        BleConnectionManager.getInstance().stopScan();
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            scanDisposable.dispose();
            scanDisposable = null;
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        startScan();
        progressBar.setOnClickListener(this::onProgressClick);
        // deviceAdapter is created in initView, so this line needs initView to have run first.
        deviceAdapter.setOnItemClickListener((adapter, view, position) -> onDeviceItemClick(adapter, view, position));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        deviceAdapter = new BluetoothDeviceAdapter(R.layout.item_mate_device, devices);
        recyclerView.setAdapter(deviceAdapter);
    }

    private void onProgressClick(View v) {
        // Taps only count when the ring shows the reset text, that is after a countdown has
        // finished or when Bluetooth was off.
        if (progressBar.getTextString().equals(getString(R.string.reset_search))) {
            startScan();
        }
    }

    private void onDeviceItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes devices, the same list the adapter shows; the scan is stopped before
        // the connect call.
        selectedPosition = position;
        deviceAdapter.setConnectedPosition(position);
        deviceAdapter.setConnecting(false);
        deviceAdapter.notifyDataSetChanged();
        BleConnectionManager.getInstance().stopScan();
        BleConnectionManager.getInstance().connect(devices.get(position));
    }

    private void startScan() {
        // When getBluetoothAdapter returns null, the enable check is skipped and the countdown and
        // scan still start.
        if (BleConnectionManager.getInstance().getBluetoothAdapter() != null) {
            if (!BleConnectionManager.getInstance().getBluetoothAdapter().isEnabled()) {
                new CommonDialog.CommonDialogBuilder(this)
                        .setTitle(getString(R.string.tips))
                        .setMessage(getString(R.string.open_device_bluetooth))
                        .setPositiveButton(getString(R.string.open),
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    // Enabling does not start a scan; the ring already shows the
                                    // reset text, so the user taps it to search again.
                                    BleConnectionManager.getInstance().getBluetoothAdapter().enable();
                                })
                        .setNegativeButton(getString(R.string.close_open),
                                (dialog, which) -> dialog.dismiss())
                        .create().show();
                // The ring is set to 0 with the reset text so that a tap on it retries after
                // Bluetooth is turned on.
                progressBar.setProgressWithText(0, getString(R.string.reset_search));
                return;
            } else {
                BleConnectionManager.getInstance().stopScan();
            }
        }

        // Countdown of scanTicks steps, 40 ms each, driving the progress ring
        scanDisposable = Observable.interval(0, 40, TimeUnit.MILLISECONDS)
                .take(scanTicks + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onScanTick(aLong));

        // A new scan forgets the old results and any selected or connecting row.
        devices.clear();
        deviceAdapter.setConnectedPosition(-1);
        deviceAdapter.setConnecting(false);
        deviceAdapter.notifyDataSetChanged();
        BleConnectionManager.getInstance().startScan2();
    }

    private void onScanTick(Long aLong) throws Exception {
        // Ticks can still arrive after the views are unbound, when this field is null.
        if (progressBar == null) {
            return;
        }

        // The final tick, with aLong at 359, shows 0 and the reset text; tick 100, for example,
        // shows 259 with the searching text.
        if (scanTicks == aLong) {
            progressBar.setProgressWithText(0, getString(R.string.reset_search));
        } else {
            progressBar.setProgressWithText((int) (scanTicks - aLong), getString(R.string.searching));
        }
    }
}
