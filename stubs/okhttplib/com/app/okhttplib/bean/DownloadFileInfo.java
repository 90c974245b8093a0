// Stand-in for okhttplib's download record (the OkHttp wrapper, not served), imported by its real
// name: where a file is saved, its status (the strings callers compare, e.g. "DOWNLOADING") and progress.
package com.app.okhttplib.bean;

import java.io.File;

public class DownloadFileInfo {

    public static final String INIT = "INIT";
    public static final String DOWNLOADING = "DOWNLOADING";
    public static final String PAUSE = "PAUSE";
    public static final String COMPLETED = "COMPLETED";
    public static final String FAILED = "FAILED";

    /** Called on the main thread. */
    public interface ProgressCallback {
        void onProgress(int percent, long completedSize, long totalSize);

        /** Once per run, when it ends COMPLETED, FAILED or PAUSE. */
        void onResponse(DownloadFileInfo info);
    }

    private final String url;
    private String saveFileDir;
    private final String saveFileName;
    private final ProgressCallback progressCallback;
    private volatile String downloadStatus = INIT;
    private volatile long completedSize;
    private volatile long totalSize = -1;
    private volatile String failMessage;

    /** saveFileDir may be null: the directory set with J at start-up is used. */
    public DownloadFileInfo(String url, String saveFileDir, String saveFileName, ProgressCallback progressCallback) {
        this.url = url;
        this.saveFileDir = saveFileDir;
        this.saveFileName = saveFileName;
        this.progressCallback = progressCallback;
    }

    public String getUrl() {
        return url;
    }

    public String getSaveFileDir() {
        return saveFileDir;
    }

    public void setSaveFileDir(String saveFileDir) {
        this.saveFileDir = saveFileDir;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public File getSaveFile() {
        return new File(saveFileDir, saveFileName);
    }

    public ProgressCallback getProgressCallback() {
        return progressCallback;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    /** Setting PAUSE while DOWNLOADING stops the transfer; the part already saved is resumed next time. */
    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public long getCompletedSize() {
        return completedSize;
    }

    /** -1 while the server has not told the length. */
    public long getTotalSize() {
        return totalSize;
    }

    public void setProgress(long completedSize, long totalSize) {
        this.completedSize = completedSize;
        this.totalSize = totalSize;
    }

    /** 0..100; 0 while the length is unknown. */
    public int getPercent() {
        return totalSize > 0 ? (int) (completedSize * 100 / totalSize) : 0;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }
}
