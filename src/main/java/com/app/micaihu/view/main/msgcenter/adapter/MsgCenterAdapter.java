/*
 * ListView adapter that shows one message category per row: its name and its unread count. The
 * count badge is hidden when the count is empty or "0".
 */
package com.app.micaihu.view.main.msgcenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.message.MsgCenter;

import java.util.List;

/**
 * 消息中心分类: 名称和未读数 (无未读时不显示)
 */
public class MsgCenterAdapter extends BaseListAdapter<MsgCenter> {

    public MsgCenterAdapter(List<MsgCenter> items, Context context) {
        super(items, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_msg_center, parent, false);
        }
        // getItem returns Object in the base adapter, hence the cast.
        MsgCenter msgCenter = (MsgCenter) getItem(position);
        ((TextView) convertView.findViewById(R.id.tvName)).setText(msgCenter.getName());
        TextView num = convertView.findViewById(R.id.tvNum);
        String count = msgCenter.getNum();
        // The text is always set, even when the badge is hidden, so a recycled row never keeps
        // another row's count.
        num.setText(count);
        // For example, "3" shows the badge, while "0", "" or null hide it with GONE, so the badge
        // takes no space.
        num.setVisibility(TextUtils.isEmpty(count) || "0".equals(count) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
