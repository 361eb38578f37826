/*
 * Lists CP4Printer devices, showing each one's name and its serial number in the device_mac view.
 * A tap on the row's ll_root is forwarded to onPrinterClick.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hprt.cp4lib.CP4Printer;
import com.second.st_phonefilm.R;

import java.util.List;

public class PrinterAdapter extends BaseQuickAdapter<CP4Printer, BaseViewHolder> {

    public PrinterAdapter(List<CP4Printer> data) {
        // The row layout is fixed to item_hprt rather than passed in.
        super(R.layout.item_hprt, data);
    }

    @Override
    public void convert(BaseViewHolder helper, CP4Printer item) {
        helper.setText(R.id.device_name, item.getName());
        helper.setText(R.id.device_mac, item.getSn());
        CP4Printer printer = item;
        helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrinterClick(printer);
            }
        });
    }

    /**
     * Does nothing here; a tap has an effect only where a subclass overrides this.
     */
    @SuppressLint("MissingPermission")
    public void onPrinterClick(CP4Printer printer) {

    }

}
