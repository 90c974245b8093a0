/*
 * Renders Military items as an icon and a name and draws each item's check flag: checked rows at
 * full opacity, unchecked rows at half. selectItem makes the chosen position the only checked item
 * and redraws the whole list.
 */
package com.app.micaihu.view.main.dialog.adapter

import android.widget.ImageView
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.view.bean.Military
import com.app.micaihu.view.utils.loadImageNoScaleType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MilitaryAdapter : BaseQuickAdapter<Military, BaseViewHolder>(R.layout.military_list_item) {

    override fun convert(holder: BaseViewHolder, item: Military) {
        val textView = holder.getView<TextView>(R.id.tv_name)
        textView.text = item.name
        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        ivIcon.loadImageNoScaleType(item.icon)
        // Both views share one alpha, so an unchecked row shows as one dimmed unit.
        if (item.check){
            ivIcon.alpha = 1f
            textView.alpha = 1f
        }else{
            ivIcon.alpha = 0.5f
            textView.alpha = 0.5f
        }
    }

    /**
     * Single selection: with 3 items, selectItem(1) leaves the flags false, true, false. A
     * position outside 0 until the list size clears every flag.
     */
    fun selectItem(pos: Int){
        var index = 0
        for (option in data){
            if (index == pos){
                option.check = true
            }else{
                option.check = false
            }
            index++
        }
        // A full refresh is needed because up to every row's flag can change.
        notifyDataSetChanged()
    }
}
