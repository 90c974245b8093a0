/*
 * Shows the blocked users as a plain list, one nickname per row, and reuses recycled row views.
 */
package com.app.micaihu.view.user.userinfo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.infor.BlacklistBean;

import java.util.List;

/**
 * 黑名单列表适配器: 每行一个被拉黑的用户昵称
 */
public class BlacklistAdapter extends BaseListAdapter<BlacklistBean> {

    public BlacklistAdapter(List<BlacklistBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_blacklist, parent, false);
        }
        // Only the nickname is shown; no other field of the bean is read here.
        BlacklistBean bean = (BlacklistBean) getItem(position);
        ((TextView) convertView.findViewById(R.id.tvNickName)).setText(bean.getNickName());
        return convertView;
    }
}
