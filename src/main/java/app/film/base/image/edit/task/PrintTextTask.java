/*
 * Background task that parses the cut with DotsToBitmapTask1.CutFile, checks it against the film
 * size, shifts it into place and re-encodes it. On the main thread, a placed cut also starts the
 * preview drawing before the result is reported.
 */
package app.film.base.image.edit.task;

import android.app.Activity;
import android.os.AsyncTask;

import com.blankj.utilcode.util.FileIOUtils;
import com.solravo.phonefilm2.ui.DeviceDetailActivity;

import app.common.core.util.SpUtils;
import app.dotpath.DotsToBitmapTask2;

/**
 * Lays the cut file at the given path on the UV film (120 x 190 mm, or 125 x 196 mm with
 * UV_Sel_Type 1): centred, moved along the length by the model's calibration height (1/40 mm).
 * The result goes to DeviceDetailActivity.onPrintResult, "0000" when the outline is wider than
 * the film and "0001" when it is longer; a good result is also drawn for the preview.
 */
public class PrintTextTask extends AsyncTask<String, Integer, String> {
    private final Activity activity;
    private final int height;

    public PrintTextTask(Activity activity, int height) {
        this.activity = activity;
        this.height = height;
    }

    @Override
    public String doInBackground(String... paths) {
        DotsToBitmapTask1.CutFile cut = DotsToBitmapTask1.CutFile.parse(FileIOUtils.readFile2String(paths[0]));
        if (cut == null) {
            return "";
        }
        // Any stored value other than 1, including none, selects the smaller film.
        boolean big = SpUtils.getInt("UV_Sel_Type", 0) == 1;
        int filmWidth = (big ? 125 : 120) * 40;
        int filmLength = (big ? 196 : 190) * 40;
        int[] b = cut.bounds();
        // Width is checked first, so an outline that is both too wide and too long gets "0000".
        if (b[2] - b[0] > filmWidth) {
            return "0000";
        }
        if (b[3] - b[1] > filmLength) {
            return "0001";
        }
        // Film 4800 wide and outline 100..1100: dx = (4800 - 1000) / 2 - 100 = 1800, putting it at
        // 1900..2900; along the length, height is subtracted after centring.
        cut.shift((filmWidth - (b[2] - b[0])) / 2 - b[0], (filmLength - (b[3] - b[1])) / 2 - height - b[1]);
        return cut.encode();
    }

    @Override
    public void onPostExecute(String result) {
        if (isCancelled() || !(activity instanceof DeviceDetailActivity) || activity.isFinishing()) {
            return;
        }
        // Empty results and the two codes skip the preview but still go to onPrintResult.
        if (!result.isEmpty() && !result.equals("0000") && !result.equals("0001")) {
            new DotsToBitmapTask2(activity, result, 2.0f, true).execute("");
        }
        ((DeviceDetailActivity) activity).onPrintResult(result);
    }
}
