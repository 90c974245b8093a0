/*
 * Shows selectable army icons with a select marker and treats the selection as a single choice
 * keyed by icon string.
 */
package com.app.micaihu.view.army.adapter

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.view.bean.ArmyIcon
import com.app.micaihu.view.utils.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ArmyHeadListAdapter :
    BaseQuickAdapter<ArmyIcon, BaseViewHolder>(R.layout.army_head_list_item) {
    override fun convert(holder: BaseViewHolder, item: ArmyIcon) {
        holder.getView<ImageView>(R.id.ivAvatar).loadImage(item.icon)
        if (item.select) {
            holder.setImageResource(R.id.ivSelect, R.mipmap.army_member_select_on)
        } else {
            holder.setImageResource(R.id.ivSelect, R.mipmap.army_member_select_off)
        }
    }

    /**
     * Returns the first selected icon, or an empty string when nothing is selected.
     */
    fun getSelectedIcon(): String {
        data.forEach { item ->
            if (item.select) {
                return item.icon
            }
        }
        return ""
    }

    /**
     * Every row whose icon equals the clicked one is selected, so duplicate icons get selected
     * together. All other rows are cleared.
     */
    fun selectIcon(position: Int) {
        val selectItem = getItem(position)
        data.forEach { item ->
            item.select = item.icon == selectItem.icon
        }
        // The full list is refreshed because the previously selected row can be anywhere.
        notifyDataSetChanged()
    }
}
