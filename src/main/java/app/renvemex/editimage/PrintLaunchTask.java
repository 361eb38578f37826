/*
 * Opens the print screen for the chosen kind of printer, passing the activity's output file,
 * template id and device id as extras. The flags are checked in the order UV, PC, Epson, Canon, so
 * only the first true flag starts a screen, and nothing starts if all are false. Each
 * startActivity is posted with runOnUiThread, so run itself need not be on the main thread. The
 * Canon screen also receives the original file path and a canonType extra.
 */
package app.renvemex.editimage;

import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.solravo.phonefilm_devia.imageeditlibrary.editimage.EditImageActivity;
import com.solravo.phonefilm_devia.ui.CanonPrintActivity;
import com.solravo.phonefilm_devia.ui.EpsonPrintActivity;
import com.solravo.phonefilm_devia.ui.PcPrentActivity;
import com.solravo.phonefilm_devia.ui.UvPrintActivity;

import java.io.File;

public class PrintLaunchTask implements Runnable {
    /**
     * The activity used for every extra and for startActivity is reached through holder.activity.
     */
    public final EditImageActivity.PrintHost holder;
    public final boolean useUvPrint;
    public final boolean usePcPrint;
    public final boolean useEpsonPrint;
    public final boolean useCanonPrint;
    /**
     * Only the Canon branch uses originalPath and canonType.
     */
    public final String originalPath;
    public final boolean canonType;
    public PrintLaunchTask(EditImageActivity.PrintHost holder, boolean useUvPrint, boolean usePcPrint, boolean useEpsonPrint, boolean useCanonPrint, String originalPath, boolean canonType) {
        this.holder = holder;
        this.useUvPrint = useUvPrint;
        this.usePcPrint = usePcPrint;
        this.useEpsonPrint = useEpsonPrint;
        this.useCanonPrint = useCanonPrint;
        this.originalPath = originalPath;
        this.canonType = canonType;
    }
    @Override
    public void run() {

        // This catch covers only the code that runs in run itself. Exceptions thrown inside the
        // posted lambdas happen later on the UI thread and are not caught here.
        try {
            new File(holder.activity.outputPath);
            if (useUvPrint) {
                    // outputPath, templateId and deviceId are read when the UI thread runs the
                    // lambda, not when the task is built.
                    holder.activity.runOnUiThread(() -> {
                        Intent intent = new Intent(holder.activity, UvPrintActivity.class);
                        intent.putExtra("filePath", holder.activity.outputPath);
                        intent.putExtra("iTempId", holder.activity.templateId);
                        intent.putExtra("deviceId", holder.activity.deviceId);
                        holder.activity.startActivity(intent);
                    });
            } else if (usePcPrint) {
                    holder.activity.runOnUiThread(() -> {
                        Intent intent = new Intent(holder.activity, PcPrentActivity.class);
                        intent.putExtra("filePath", holder.activity.outputPath);
                        intent.putExtra("iTempId", holder.activity.templateId);
                        intent.putExtra("deviceId", holder.activity.deviceId);
                        holder.activity.startActivity(intent);
                    });
            } else if (useEpsonPrint) {
                    holder.activity.runOnUiThread(() -> {
                        Intent intent = new Intent(holder.activity, EpsonPrintActivity.class);
                        intent.putExtra("filePath", holder.activity.outputPath);
                        intent.putExtra("iTempId", holder.activity.templateId);
                        intent.putExtra("deviceId", holder.activity.deviceId);
                        holder.activity.startActivity(intent);
                    });
            } else if (useCanonPrint) {
                LogUtils.e("-----" + holder.activity.outputPath);
                holder.activity.runOnUiThread(() -> {
                    Intent intent = new Intent(holder.activity, CanonPrintActivity.class);
                    intent.putExtra("filePath", holder.activity.outputPath);
                    intent.putExtra("origFilePath", originalPath);
                    intent.putExtra("iTempId", holder.activity.templateId);
                    intent.putExtra("deviceId", holder.activity.deviceId);
                    // The boolean is stored as an int extra, 1 or 0, so the receiver must read it
                    // with getIntExtra.
                    if (canonType) {
                        intent.putExtra("canonType", 1);
                    } else {
                        intent.putExtra("canonType", 0);
                    }
                    holder.activity.startActivity(intent);
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
