/*
 * Transformer that subscribes on the io scheduler and delivers items, errors and completion on the
 * Android main thread, for use with compose.
 */
package app.common.core.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests run on the io scheduler, their results arrive on the main thread.
 */
public class RxSchedulers {

    public static <T> ObservableTransformer<T, T> io2Main() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
