/*
 * Binds the system-message rows in a multi-type ArmyMessage list, with view type 3. It shows the
 * fixed app icon, the message time, and the message body parsed from HTML, so markup in msg
 * appears as styled text.
 */
package com.app.micaihu.view.army.adapter.messages

import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.view.bean.ArmyMessage
import com.app.micaihu.view.utils.loadCircleImage
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * <pre>
 *     Description: 消息item(系统消息)
 * </pre>
 */
class ArmyCenterMessageAdapter : BaseItemProvider<ArmyMessage>() {


    /**
     * Each provider in one multi-type adapter needs its own type; the sibling providers use 1, 2
     * and 4.
     */
    override val itemViewType: Int
        get() = 3

    override val layoutId: Int
        get() = R.layout.army_message_list_center_item

    override fun convert(helper: BaseViewHolder, item: ArmyMessage) {
        item.apply {
            helper.getView<ImageView>(R.id.ivSysIcon) .loadCircleImage(R.mipmap.icon)
            helper.setText(R.id.tvTime, datetime)
            helper.getView<TextView>(R.id.tvMessage).text = Html.fromHtml(msg)
        }
    }
}
