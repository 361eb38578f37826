/*
 * Lists services found through Android network service discovery, showing each service's name and
 * host address. A tap on the row root calls onDeviceClick, an empty hook here for the owning
 * screen to override; the listener is set on each bind and captures the bound item.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.net.nsd.NsdServiceInfo;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.second.st_phonefilm.R;

import app.view.recycler.base.holder.ItemViewHolder;

import java.util.List;

public class NsdDeviceAdapter extends BaseQuickAdapter<NsdServiceInfo, ItemViewHolder> {

    public NsdDeviceAdapter(List<NsdServiceInfo> data) {
        super(R.layout.item_hprt, data);
    }

    @Override
    public void convert(ItemViewHolder helper, final NsdServiceInfo item) {
        helper.setText(R.id.device_name, item.getServiceName())
                .setText(R.id.device_mac, item.getHost().getHostAddress());
        helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeviceClick(item);
            }
        });
    }

    @SuppressLint("MissingPermission")
    public void onDeviceClick(NsdServiceInfo device) {}
}
