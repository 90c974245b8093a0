/*
 * List adapter for praise entries; each row shows the user's avatar and nickname from a
 * PariseBean. A row view is reused when one is supplied, with its child views cached in a holder
 * kept in the view's tag.
 */
package com.app.micaihu.view.newsdetail.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.comment.PariseBean;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.utils.common.image.ImageLoader;

import java.util.List;

public class PraiseAdapter extends BaseListAdapter<PariseBean> {

    public PraiseAdapter(List<PariseBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        PraiseHolder holder;
        // New rows are inflated from item_parise_list with no parent; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_parise_list, null);
            holder = new PraiseHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PraiseHolder) convertView.getTag();
        }
        PariseBean bean = items.get(position);
        // For a null entry the row keeps whatever the recycled view last showed.
        if (bean != null) {
            ImageLoader.getInstance().loadAvatar(holder.avatar, bean.getHeadPic());
            holder.nickname.setText(bean.getNickName());
        }
        return convertView;
    }

    /**
     * Caches the avatar and nickname views of one row, so later binds skip findViewById.
     */
    class PraiseHolder {
        PraiseHolder(View convertView) {
            avatar = convertView.findViewById(R.id.civ_head);
            nickname = convertView.findViewById(R.id.tv_nickname);
        }

        CustomImageView avatar;
        TextView nickname;
    }
}
