// Stand-in for the zbar scanner (cn.bertsir.zbar.QrManager). Scanning needs a camera, a device: this plain
// stand-in returns the code it was handed (handResult) to the callback, on the main thread, once; with nothing
// handed the scan is cancelled and the callback is not called, as when the user backs out of the scan screen.
package cn.bertsir.zbar;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class QrManager {
    private static final QrManager INSTANCE = new QrManager();
    private QrConfig options;
    private String handed;

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig options) {
        this.options = options;
        return this;
    }

    /** The code the next scan reads (stand-in for holding one in front of the camera). */
    public void handResult(String code) {
        handed = code;
    }

    /**
     * The activity argument is ignored here. The library opens its scan screen from it.
     */
    public void startScan(Activity activity, OnScanResultCallback callback) {
        final String result = handed;
        handed = null;
        if (result == null || callback == null) return;
        new Handler(Looper.getMainLooper()).post(() -> callback.onScanSuccess(result));
    }
}
