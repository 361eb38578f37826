/*
 * Handles the serial-number check. When status is 0 or 1 and write status is 0, it builds a
 * command from the cached email and PID. It writes that command as UTF-8 bytes to the app's serial
 * connection and clears MyApp.needWriteSerial. Any other combination shows the same toast.
 */
package app.ui.callback;

import com.blankj.utilcode.util.ToastUtils;
import com.solravo.phonefilm_devia.MyApp;
import com.solravo.phonefilm_devia.fragment.HomeFragment;
import com.solravo.phonefilm_devia.net.bean.SysSerialGetBean;
import com.zh.common.exception.ApiException;

import app.common.base.net.view.ApiRequestView;
import app.common.base.net.ApiCallback;
import app.common.core.util.SpUtils;
import app.client.core.util.SerialUtils;
import app.client.core.util.AppState;

import io.reactivex.annotations.NonNull;

import java.nio.charset.Charset;

public class HomeSerialObserver extends ApiCallback<SysSerialGetBean>{

    public final HomeFragment fragment;

    public HomeSerialObserver(HomeFragment fragment, ApiRequestView view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(@NonNull SysSerialGetBean sysSerialGetBean) {
        if (sysSerialGetBean == null || sysSerialGetBean.getData() == null
                || sysSerialGetBean.getData().getBussData() == null) return;

        SysSerialGetBean.DataBean.BussDataBean bussDataBean = sysSerialGetBean.getData().getBussData();

        if (bussDataBean.getStatus() == 0 || bussDataBean.getStatus() == 1) {
            if (bussDataBean.getWriteStatus() == 0) {
                // For a stored email value E, the text sent is "STR=10,E#", then
                // SerialUtils.encode(E, PID), then a closing semicolon.
                String cmdStr = "STR=10," + SpUtils.getString("email") +
                        "#" + SerialUtils.encode(SpUtils.getString("email")
                        , SpUtils.getString("PID"));

                String serial = cmdStr + ";";
                // The email is also cached as device_id before the write.
                SpUtils.putString("device_id", SpUtils.getString("email"));

                AppState.getInstance().serial.write(
                        serial.getBytes(Charset.forName("UTF-8")));
                // The flag is cleared only after a write; rejected statuses and failed requests
                // leave it as it was.
                MyApp.needWriteSerial = false;
            } else {
                ToastUtils.showShort("设备号不可用");
            }
        } else {
            ToastUtils.showShort("设备号不可用");
        }
    }

    @Override
    public void onFailure(ApiException e) {


    }
}
