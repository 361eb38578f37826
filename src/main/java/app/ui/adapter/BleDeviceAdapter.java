/*
 * Lists BLE devices, one row each with name and MAC address, in a fixed row layout. A tap on a row
 * goes from the listener set in convert through onItemClick to onDeviceClick, which does nothing
 * here and is meant to be overridden by the screen that owns the list.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.data.BleDevice;
import com.second.st_phonefilm.R;

import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class BleDeviceAdapter  extends BaseQuickAdapter<BleDevice, ItemViewHolder> {

    public BleDeviceAdapter(@Nullable List<BleDevice> data) {
        super(R.layout.item_hprt_bluetooths, data);
    }



    private void onItemClick(BleDevice device, View view) {
        onDeviceClick(device);
    }


    @Override
    public void convert(ItemViewHolder helper, final BleDevice device) {

        TextView tvName = helper.getView(R.id.device_name);
        TextView tvMac = helper.getView(R.id.device_mac);

        tvName.setText(device.getName());
        tvMac.setText(device.getMac());


        // The listener is set on every bind because holders are reused, and the lambda captures
        // the device bound to this row.
        helper.itemView.setOnClickListener(view -> onItemClick(device, view));
    }

    @SuppressLint("MissingPermission")
    public void onDeviceClick(BleDevice device) {}
}
