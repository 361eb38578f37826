/*
 * Shows Bluetooth devices by name. Two shared fields decide each row's loading bar and status
 * label: the position of the connected device and whether a connection attempt is running. The
 * setters only store values, so callers set both fields and then refresh the list themselves.
 */
package app.ui.adapter;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.second.st_phonefilm.R;

import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class BluetoothDeviceAdapter extends BaseQuickAdapter<BluetoothDevice, ItemViewHolder> {
    /**
     * Adapter position of the connected or connecting row; -1 means none, which selects the second
     * case in convert.
     */
    private int connectedPosition = -1;
    /**
     * True while an attempt runs; together with connectedPosition it tells a connecting row from a
     * connected one.
     */
    private boolean connecting = false;


    public BluetoothDeviceAdapter(int layoutResId, @Nullable List<BluetoothDevice> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(ItemViewHolder helper, BluetoothDevice item) {
        helper.setText(R.id.tvDeviceName, item.getName());
        // Three cases: this row is connected and no attempt is running; nothing is connected and
        // nothing is running; this row is being connected. Rows that fit none of these show
        // neither view.
        if (connectedPosition == helper.getAdapterPosition() && !connecting) {
            helper.setGone(R.id.pbLoading, true);
            helper.setGone(R.id.tvDeviceStatus, false);
        } else if (connectedPosition == -1 && !connecting) {
            helper.setGone(R.id.pbLoading, false);
            helper.setGone(R.id.tvDeviceStatus, false);
        } else {
            if (connectedPosition == helper.getAdapterPosition() && connecting) {
                helper.setGone(R.id.pbLoading, false);
                helper.setGone(R.id.tvDeviceStatus, true);
            } else {
                helper.setGone(R.id.pbLoading, false);
                helper.setGone(R.id.tvDeviceStatus, false);
            }
        }
    }

    public void setConnectedPosition(int connectedPosition) {
        this.connectedPosition = connectedPosition;
    }

    /**
     * Stores the flag under the parameter name success; passing true marks the row at
     * connectedPosition as connecting.
     */
    public void setConnecting(boolean success) {
        this.connecting = success;
    }
}
