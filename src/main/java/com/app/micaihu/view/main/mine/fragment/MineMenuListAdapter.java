/*
 * List adapter that draws each menu entry in the same cell layout as the grid adapter. It reuses
 * inflated rows through a holder kept in the view tag and sets the icon, title and red dot on
 * every bind.
 */
package com.app.micaihu.view.main.mine.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListAdapter;
import com.app.micaihu.bean.message.MineSetList;
import com.blankj.utilcode.util.LogUtils;

import java.util.List;

public class MineMenuListAdapter extends BaseListAdapter<MineSetList> {
    public MineMenuListAdapter(List<MineSetList> datas, Context context) {
        super(datas, context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        MenuViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once. Reused rows take the
        // holder from the tag, so those lookups are skipped.
        if(convertView == null){
            viewHolder = new MenuViewHolder();
            convertView = inflater.inflate(R.layout.item_mine_fragment,null);
            viewHolder.icon = convertView.findViewById(R.id.iv_icon);
            viewHolder.text = convertView.findViewById(R.id.str);
            viewHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            viewHolder.redDot = convertView.findViewById(R.id.reddot);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (MenuViewHolder)convertView.getTag();
        }
        viewHolder.icon.setImageResource(items.get(position).getItemDrawableId());
        viewHolder.text.setText(items.get(position).getItemString());
        LogUtils.d("setHonourMsg",items.get(position));
        // Set in both cases because a reused row keeps the red-dot visibility of the entry it
        // showed before.
        if (items.get(position).getItemRedDot()>0) {
            viewHolder.redDot.setVisibility(View.VISIBLE);
        } else {
            viewHolder.redDot.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row.
     */
    static class MenuViewHolder {
        ImageView icon;
        TextView text;
        View bottomLine;
        View redDot;
    }
}
