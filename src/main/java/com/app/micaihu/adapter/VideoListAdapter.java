/*
 * Fills each video row from a VideoTranslate item: the title, a play-count label, and the first
 * thumbnail as cover, loaded through GlideImageLoader.
 */
package com.app.micaihu.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.news.VideoTranslate;
import com.app.micaihu.utils.GlideImageLoader;

import java.util.List;

/**
 * 视频列表(video/revisionVideo)的行: 封面, 标题, 播放数
 */
public class VideoListAdapter extends BaseListAdapter<VideoTranslate> {

    public VideoListAdapter(List<VideoTranslate> items, Activity activity) {
        super(items, activity);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Any recycled view is taken as is, since every row here uses the same layout.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.video_list_item2, parent, false);
        }
        VideoTranslate entity = (VideoTranslate) getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_video_title)).setText(entity.getArticleTitle());
        String clicks = entity.getClickNum();
        ((TextView) convertView.findViewById(R.id.tv_video_play)).setText(clicks == null ? "" : clicks + "次播放");
        ImageView thumb = convertView.findViewById(R.id.iv_video_thumb);
        String[] thumbs = entity.getArticleThumb();
        if (thumbs != null && thumbs.length > 0) {
            GlideImageLoader.loadImage(thumbs[0], thumb);
        } else {
            // Clearing the image keeps a recycled row from showing the previous video's cover.
            thumb.setImageDrawable(null);
        }
        return convertView;
    }
}
