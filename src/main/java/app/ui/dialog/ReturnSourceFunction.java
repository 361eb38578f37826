/*
 * Pairs each incoming value with the stored Observable for
 * BleWifiConfigDialog.passThroughSecurity, then returns that same Observable, so any map step
 * using this function always yields the source.
 */
package app.ui.dialog;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * 将收到的值交给 BleWifiConfigDialog 处理后返回源数据
 */
public final class ReturnSourceFunction implements Function {
    public final Observable source;

    public ReturnSourceFunction(Observable source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        BleWifiConfigDialog.passThroughSecurity(source, o);
        return source;
    }

}
