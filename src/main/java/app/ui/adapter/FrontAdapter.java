/*
 * Lists FrontBean items, each with a name, a status line and a selection marker. Tapping a
 * downloaded item hides the marker tracked in selectedView, shows this row's marker and calls the
 * onFrontClick hook. Tapping one that is neither downloaded nor downloading starts a resumable
 * download into the app's files directory. Download callbacks update the bean's flags and post
 * status text to the row, so the bean flags decide what the next tap does.
 */
package app.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solravo.phonefilm2.net.bean.FrontsBean;
import com.solravo.phonefilm2.ui.ProfileCustomCutActivity;
import com.second.st_phonefilm.R;
import com.zh.common.base.BaseApplication;

import app.net.api.ApiClient;
import app.common.core.download.DownloadListener;
import com.blankj.utilcode.util.FileUtils;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class FrontAdapter extends BaseQuickAdapter<FrontsBean.FrontBean, BaseViewHolder> {
    private String className = this.getClass().getSimpleName();
    /**
     * The one marker view last shown. It is shared by all rows, so a new selection can hide the
     * previous one.
     */
    private View selectedView;
    private ProfileCustomCutActivity activity;

    public FrontAdapter(ProfileCustomCutActivity activity, int layoutReourceId, @Nullable List<FrontsBean.FrontBean> data) {
        super(layoutReourceId, data);
        this.activity = activity;
    }

    @Override
    public void convert(BaseViewHolder helper, FrontsBean.FrontBean bean) {

        // The listener is replaced on each bind and captures this bind's helper and bean.
        helper.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The downloaded state wins over everything else; a tap while downloading does
                // nothing.
                if (bean.isDownload()) {
                    // select front
                    if (selectedView != null) {
                        selectedView.setVisibility(View.INVISIBLE);
                    }
                    selectedView = helper.getView(R.id.tv_img);
                    selectedView.setVisibility(View.VISIBLE);
                    onFrontClick(bean);

                } else if (!bean.isDownloading()) {
                    // start download
                    helper.setText(R.id.tv_download_msg, mContext.getText(R.string.dlg_front_download_start));
                    // The flag is set before the request starts, so a second tap during the
                    // download cannot start another one.
                    bean.setDownloading(true);
                    downloadFront(helper, bean);
                }
            }
        });

        helper.setText(R.id.tv_typena, bean.getName());
        // Cleared on each bind, so status messages from earlier downloads are not kept after the
        // row is rebound.
        helper.setText(R.id.tv_download_msg, "");

        // Restores the marker from the bean and records it as selectedView, so the hide step on
        // the next tap reaches it.
        if (bean.isSelect()) {
            selectedView = helper.getView(R.id.tv_img);
            selectedView.setVisibility(View.VISIBLE);

        } else {
            helper.getView(R.id.tv_img).setVisibility(View.INVISIBLE);
        }
    }

    public void hideSelection() {
        if (selectedView != null) {
            selectedView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called after the marker moves. It does nothing here, so selection has an effect only where a
     * subclass overrides it.
     */
    public void onFrontClick(FrontsBean.FrontBean bean) {

    }

    private void downloadFront(final BaseViewHolder helper, final FrontsBean.FrontBean bean) {
        // The saved file takes its name from the download URL and is written to the files
        // directory of BaseApplication's instance.
        String fileName = FileUtils.getFileName(bean.getDl());

        ApiClient.downloadResumable(bean.getDl(), BaseApplication.getInstance().getFilesDir().getPath(),
                fileName, new DownloadListener() {

                    private void showProgress(final BaseViewHolder holder) {
                        holder.setText(R.id.tv_download_msg, mContext.getText(R.string.dlg_front_downloading));
                    }

                    private void showCompleted(final BaseViewHolder holder) {
                        holder.setText(R.id.tv_download_msg, mContext.getText(R.string.dlg_front_download_completed));
                    }

                    private void showFailed(final BaseViewHolder holder) {
                        holder.setText(R.id.tv_download_msg, mContext.getText(R.string.dlg_front_download_failed));
                    }

                    @Override
                    public void onProgress(int progress, long current, long total) {
                        // The progress numbers are not used; post queues the generic downloading
                        // text on the row view's UI thread.
                        helper.itemView.post(() -> showProgress(helper));
                    }

                    @Override
                    public void onSuccess(File response) {
                        // Recording the path and marking the bean downloaded makes the next tap
                        // select the item instead of downloading it again. The marker is not moved
                        // here.
                        bean.setDlPath(response.getPath());
                        bean.setDownload(true);
                        bean.setDownloading(false);
                        helper.itemView.post(() -> showCompleted(helper));
                    }

                    @Override
                    public void onError(String message) {
                        helper.itemView.post(() -> showFailed(helper));
                        // Clearing the flag lets a later tap retry the download.
                        bean.setDownloading(false);
                    }
                });
    }

    private boolean writeResponseToFile(ResponseBody response, String currentFileName) {
        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        try {
            // process mkdirs folder is not exist.
            File fileDir = new File(BaseApplication.getInstance().getFilesDir().getPath());
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // createNewFile file
            File file = new File(BaseApplication.getInstance().getFilesDir().getPath(), currentFileName);

            try {
                response.contentLength();

                is = response.byteStream();
                fos = new FileOutputStream(file);

                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }

                fos.flush();
            } catch (IOException e) {
                if (is != null) is.close();
                if (fos != null) fos.close();
                return false;
            } catch (Throwable e) {
                if (is != null) is.close();
                if (fos != null) fos.close();
                throw e;
            }

            is.close();
            fos.close();
            return true;
        } catch (IOException e) {

        }
        return false;
    }
}
