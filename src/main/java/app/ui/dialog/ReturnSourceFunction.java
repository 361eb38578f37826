package app.ui.dialog;

import i.b.u0.o_2;
import i.b.z;

/**
 * 将收到的值交给 BleWifiConfigDialog 处理后返回源数据
 */
public final class ReturnSourceFunction implements o_2 {
    public final z source;

    public ReturnSourceFunction(z source) {
        this.source = source;
    }

    /**
     * The incoming value is only handed on; the stored source is always returned.
     */
    @Override
    public final Object apply(Object o) throws Exception {
        BleWifiConfigDialog.passThroughSecurity(source, o);
        return source;
    }

}
