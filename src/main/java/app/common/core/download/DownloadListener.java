/*
 * Callbacks a resumable download reports through: progress updates, and then the finished file or
 * an error message.
 */
package app.common.core.download;

import java.io.File;

/**
 * Progress and outcome of ApiClient.downloadResumable.
 */
public interface DownloadListener {

    void onProgress(int progress, long current, long total);

    void onSuccess(File file);

    void onError(String message);
}
