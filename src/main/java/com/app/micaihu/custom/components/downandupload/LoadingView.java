package com.app.micaihu.custom.components.downandupload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.app.micaihu.bean.game.IDownload;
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
        if (tag instanceof IDownload) {
            setOnClickListener(this);
            showState((IDownload) tag);
        } else {
            setOnClickListener(null);
            setClickable(false);
            setText("下载");
        }
    }

    private void showState(IDownload item) {
        DownloadFileInfo info = DownAndUploadManager.getInstance().getDownloadInfo(b.E(item.getIUrl()));
        if (info == null) {
            setText("下载");
        } else if (DownloadFileInfo.DOWNLOADING.equals(info.getDownloadStatus())) {
            setText("下载中");
        } else if (DownloadFileInfo.COMPLETED.equals(info.getDownloadStatus())) {
            setText("安装");
        } else {
            setText("继续");
        }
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
        }
        showState(item);
    }
}
