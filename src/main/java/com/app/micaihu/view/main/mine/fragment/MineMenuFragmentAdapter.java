/*
 * Binds each menu entry to a grid cell: icon, title, and a red dot shown only when the entry's
 * red-dot value is above 0.
 */
package com.app.micaihu.view.main.mine.fragment;

import com.app.micaihu.R;
import com.app.micaihu.bean.message.MineSetList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import androidx.annotation.NonNull;

public class MineMenuFragmentAdapter extends BaseQuickAdapter<MineSetList, BaseViewHolder> {

    // 构造函数：传入数据源 List<MineSetList>
    public MineMenuFragmentAdapter(List<MineSetList> dataList) {
        super(R.layout.item_mine_fragment, dataList);
    }

    // 核心方法：将数据绑定到 ViewHolder 上
    @Override
    protected void convert(@NonNull BaseViewHolder holder, MineSetList item) {
        // 设置图标
        holder.setImageResource(R.id.iv_icon, item.getItemDrawableId());

        // 设置文本
        holder.setText(R.id.str, item.getItemString());

        // The dot is set in both branches because a recycled holder keeps the visibility left by
        // the entry it showed before; a value of 0 or less hides it.
        if (item.getItemRedDot() > 0) {
            holder.setVisible(R.id.reddot, true);
        }else {
            holder.setGone(R.id.reddot, true);
        }
    }

}
