/*
 * Handles the API result for one pending print entry. On error, the entry is added to a per-device
 * list in shared preferences and the activity closes. On success, the list is cleared and print
 * data is reloaded.
 */
package app.renvemex.editimage;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;
import com.zh.common.base.CustomBean;
import com.zh.common.exception.ApiException;

import common.net.ApiCallback;
import common.net.view.ApiRequestView;
import app.common.core.util.SpUtils;

public class PrintOffCallback extends ApiCallback<CustomBean> {
    public final EditImageActivity activity;
    public final String pendingPrintData;

    public PrintOffCallback(EditImageActivity activity, ApiRequestView apiRequestView, String pendingPrintData) {
        super(apiRequestView);
        this.activity = activity;
        this.pendingPrintData = pendingPrintData;
    }

    @Override
    public void onError(ApiException ex) {
        // The key is deviceId followed by "print_off_num". Entries are joined with ';', so storing
        // "a" and then "b" gives "a;b".
        String printImage = SpUtils.getString(activity.deviceId + "print_off_num");
        if (printImage == null || printImage.isEmpty()) {
            printImage = pendingPrintData;
        } else {
            printImage = printImage + ";" + pendingPrintData;
        }
        SpUtils.putString(activity.deviceId + "print_off_num", printImage);
        activity.runOnUiThread(new FinishAfterErrorTask(this));
    }

    @Override
    public void onSuccess(CustomBean bean) {
        // Success empties the whole stored list, including entries kept from earlier failures.
        SpUtils.putString(activity.deviceId + "print_off_num", "");
        EditImageActivity.callLoadPrintData(activity, true);
    }
}
