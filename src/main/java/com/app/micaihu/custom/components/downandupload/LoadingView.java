/*
 * Turns a text view into a download button for the IDownload item stored as its tag. setTag wires
 * the click handler and starts the progress runnable, which calls showState and reposts itself
 * every 500 ms only while the status is DOWNLOADING. onClick installs a completed file, or starts
 * a download and records the game when none is running, then restarts the refresh loop. Status is
 * looked up by b.E(item.getIUrl()), the same value DownAndUploadManager.startDownload stores.
 */
package com.app.micaihu.custom.components.downandupload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.micaihu.bean.game.IDownload;
import com.app.micaihu.view.main.game.GameDownloadActivity;
import com.app.okhttplib.bean.DownloadFileInfo;
import com.app.utils.common.file.ApkInstaller;

import java.util.HashMap;

import h.d.d.b;

/**
 * 游戏下载按钮: tag 为可下载的条目 (IDownload) 时点击开始下载, 其余条目交给所在行处理
 */
public class LoadingView extends AppCompatTextView implements View.OnClickListener {

    /** 下载统计的来源参数 */
    private HashMap<String, Object> eventData;
    /** 下载中每半秒刷新一次进度 */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (getTag() instanceof IDownload && showState((IDownload) getTag())) {
                postDelayed(this, 500);
            }
        }
    };

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("下载");
    }

    public void setEventData(HashMap<String, Object> eventData) {
        this.eventData = eventData;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        // Drops any refresh loop left from the previous tag, so a recycled view never updates from
        // two items.
        removeCallbacks(progress);
        if (tag instanceof IDownload) {
            setOnClickListener(this);
            progress.run();
        } else {
            setOnClickListener(null);
            // setOnClickListener marks the view clickable even with null, so clickable is reset
            // here to let touches reach the enclosing row.
            setClickable(false);
            setText("下载");
        }
    }

    /** 返回是否下载中 */
    private boolean showState(IDownload item) {
        DownloadFileInfo info = DownAndUploadManager.getInstance().getDownloadInfo(b.E(item.getIUrl()));
        if (info == null) {
            setText("下载");
        } else if (DownloadFileInfo.DOWNLOADING.equals(info.getDownloadStatus())) {
            setText(info.getPercent() + "%");
            return true;
        } else if (DownloadFileInfo.COMPLETED.equals(info.getDownloadStatus())) {
            setText("安装");
        } else {
            setText("继续");
        }
        // Only DOWNLOADING returns true; a missing record shows 下载, COMPLETED shows 安装, and any
        // other status shows 继续.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (!(getTag() instanceof IDownload)) {
            return;
        }
        IDownload item = (IDownload) getTag();
        DownloadFileInfo info = DownAndUploadManager.getInstance().getDownloadInfo(b.E(item.getIUrl()));
        if (info != null && DownloadFileInfo.COMPLETED.equals(info.getDownloadStatus())) {
            ApkInstaller.install(info.getSaveFile(), getContext());
        } else if (info == null || !DownloadFileInfo.DOWNLOADING.equals(info.getDownloadStatus())) {
            DownAndUploadManager.getInstance().startDownload(item.getIUrl(), item.getIPath(), null, eventData);
            GameDownloadActivity.insertGameRecord(item.getIGameId(), item.getITitle(), item.getIUrl(), item.getIAppIcon(),
                    item.getIGameSummary(), item.getIPackageName(), item.getIPath(), item.getISize());
        }
        // Removed before running so a click during a download does not start a second 500 ms loop.
        removeCallbacks(progress);
        progress.run();
    }
}
