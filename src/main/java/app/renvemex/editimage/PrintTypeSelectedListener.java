/*
 * Records the print type chosen in a spinner. It restyles the selected row, stores the position on
 * the activity, saves the matching key under "PintType" and updates the check state.
 */
package app.renvemex.editimage;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;
import com.just.agentweb.R;

import app.common.core.util.SpUtils;

public class PrintTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    public final EditImageActivity activity;
    public PrintTypeSelectedListener(EditImageActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The view can be null, and then only the styling is skipped.
        if (view != null) {
            TextView selectedText = (TextView) view;
            // 设置颜色
            selectedText.setTextColor(activity.getResources().getColor(R.color.white));
            //设置对齐和大小
            selectedText.setGravity(Gravity.CENTER_HORIZONTAL);
            selectedText.setTextSize(14.0f);
        }
        // printKeys is indexed by the spinner position, so it must list keys in the same order as
        // the spinner items. ApplyLayoutTask later reads printKeys.get(printTypeIndex).
        activity.printTypeIndex = position;
        SpUtils.getString("PintType");
        SpUtils.putString("PintType", activity.printKeys.get(position));
        EditImageActivity.callUpdateCheckState(activity);
    }
}
