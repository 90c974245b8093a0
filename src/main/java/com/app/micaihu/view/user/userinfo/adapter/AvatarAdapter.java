/*
 * Fills a grid of avatar pictures and draws a check mark on each item whose selected flag is set.
 */
package com.app.micaihu.view.user.userinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.infor.AvatarBean;
import com.app.micaihu.utils.GlideImageLoader;

import java.util.List;

/**
 * 虎哥头像网格: 头像图, 选中的显示勾
 */
public class AvatarAdapter extends BaseListAdapter<AvatarBean> {

    public AvatarAdapter(List<AvatarBean> items, Context context) {
        super(items, context);
    }

    /**
     * Only swaps the list; nothing here asks the grid to redraw, so the caller has to trigger
     * that.
     */
    public void setData(List<AvatarBean> list) {
        items = list;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_avatar, parent, false);
        }
        AvatarBean bean = (AvatarBean) getItem(position);
        GlideImageLoader.loadWithPlaceholder(bean.url, R.drawable.user_head_def, (ImageView) convertView.findViewById(R.id.mieravatar_item_image));
        // Visibility is set both ways because views are recycled: a cell that once showed a check
        // would otherwise keep it.
        convertView.findViewById(R.id.mieravatar_item_select).setVisibility(bean.selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
