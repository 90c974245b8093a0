/*
 * Binds one row of a following or followers list: avatar, nickname and a follow button. The
 * button's label depends on the list type, on whose profile is shown and on the row's status. Each
 * button carries its row bean as tag, so one shared listener set through setStatusClickListener
 * can tell which user was tapped.
 */
package com.app.micaihu.view.user.userinfo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.utils.GlideImageLoader;

import java.util.List;

/**
 * 关注/粉丝列表适配器: 头像, 昵称, 关注状态 (status "0" 未关注)
 */
public class AttentionAndFansAdapter extends BaseListAdapter<AttentionAndFansBean> {
    /** 1 关注 2 粉丝 */
    private final String type;
    /**
     * True on another user's profile; then the status field decides the label even in a following
     * list.
     */
    private final boolean otherProfile;
    /** 关注按钮的点击, 按钮的 tag 是该行的 bean */
    private View.OnClickListener statusClick;

    public AttentionAndFansAdapter(List<AttentionAndFansBean> items, Context context, String type, boolean otherProfile) {
        super(items, context);
        this.type = type;
        this.otherProfile = otherProfile;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is rebound on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_attention_fans, parent, false);
        }
        AttentionAndFansBean bean = (AttentionAndFansBean) getItem(position);
        GlideImageLoader.loadWithPlaceholder(bean.getHeadPic(), R.drawable.user_head_def, (ImageView) convertView.findViewById(R.id.ivHead));
        ((TextView) convertView.findViewById(R.id.tvNickName)).setText(bean.getNickName());
        TextView status = convertView.findViewById(R.id.tvStatus);
        status.setTag(bean);
        // Set the listener before the list is shown: rows bound while it is null get no new
        // listener.
        if (statusClick != null) {
            status.setOnClickListener(statusClick);
        }
        // 自己的关注列表里都是已关注的人; 粉丝列表和别人的页面按 status 显示
        boolean followed = !TextUtils.equals(bean.getStatus(), "0");
        if ("1".equals(type) && !otherProfile) {
            followed = true;
        }
        status.setText(followed ? "已关注" : "关注");
        return convertView;
    }

    public void setStatusClickListener(View.OnClickListener listener) {
        statusClick = listener;
    }
}
