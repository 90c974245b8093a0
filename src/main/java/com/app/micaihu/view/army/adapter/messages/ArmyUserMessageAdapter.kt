/*
 * Binds view type 2 rows for army creation messages: icon, time, gid with the "番号 " prefix,
 * message, and army details when armyInfo exists. Status decides whether the state block with its
 * label shows, or only the creation-refused view.
 */
package com.app.micaihu.view.army.adapter.messages

import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.view.bean.ArmyMessage
import com.app.micaihu.view.utils.loadCircleImage
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * <pre>
 *     Description: 消息item(军团创建)
 * </pre>
 */
class ArmyUserMessageAdapter : BaseItemProvider<ArmyMessage>() {

    override val itemViewType: Int
        get() = 2

    override val layoutId: Int
        get() = R.layout.army_message_list_user_item

    override fun convert(helper: BaseViewHolder, item: ArmyMessage) {
        item.apply {
            helper.getView<ImageView>(R.id.ivSysIcon) .loadCircleImage(R.mipmap.icon)
            helper.setText(R.id.tvTime, datetime)
            helper.setText(R.id.tvNo, "番号 "+gid)
            helper.setText(R.id.tvMessage,msg)
            armyInfo?.apply {
                helper.setText(R.id.tvName, title)
                helper.setText(R.id.tvNum, war_zone)
                helper.setText(R.id.tvArmyLevel, level)
            }
            //status 0:等待管理员通过 1:已通过 2:已拒绝 4: 创建军团审核不通过
            when(status){
                // Pending: the state block shows, the refusal view is gone, and the label stays
                // enabled with "等待通过". A status of 3 or above 4 matches no branch, so nothing here
                // changes.
                0 -> {
                    helper.setVisible(R.id.llUserState, true)
                    helper.setGone(R.id.tvCreateRefuse, true)
                    helper.setEnabled(R.id.tvState, true)
                    helper.setText(R.id.tvState,"等待通过")
                }
                // Approved: the label is disabled, so it can take a different look from the
                // pending case, and reads "已通过".
                1 -> {
                    helper.setVisible(R.id.llUserState, true)
                    helper.setGone(R.id.tvCreateRefuse, true)
                    helper.setEnabled(R.id.tvState, false)
                    helper.setText(R.id.tvState,"已通过")
                }
                // Rejected: disabled label reading "已拒绝"; the refusal view stays hidden.
                2 -> {
                    helper.setVisible(R.id.llUserState, true)
                    helper.setGone(R.id.tvCreateRefuse, true)
                    helper.setEnabled(R.id.tvState, false)
                    helper.setText(R.id.tvState,"已拒绝")
                }
                // Creation not approved: the whole state block is removed and only tvCreateRefuse
                // shows.
                4 -> {
                    helper.setGone(R.id.llUserState, true)
                    helper.setVisible(R.id.tvCreateRefuse, true)
                }
            }
        }
    }

}
