/*
 * Binds view type 4 army message rows: icon, time, the gid prefixed with "番号 ", the message, and
 * the army's title, war zone and level from armyInfo. The status field then picks between a
 * pending pair of reject/agree buttons and one state label reading passed or rejected.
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
 *     Description: 消息item(军团入驻)
 * </pre>
 */
class ArmyInviteMessageAdapter : BaseItemProvider<ArmyMessage>() {

    override val itemViewType: Int
        get() = 4

    override val layoutId: Int
        get() = R.layout.army_message_list_invite_item

    override fun convert(helper: BaseViewHolder, item: ArmyMessage) {
        item.apply {
            helper.getView<ImageView>(R.id.ivSysIcon) .loadCircleImage(R.mipmap.icon)
            helper.setText(R.id.tvTime, datetime)
            helper.setText(R.id.tvNo, "番号 "+gid)
            helper.setText(R.id.tvMessage,msg)
            // Skipped when armyInfo is null, so the name, number and level views are not set for
            // that row.
            armyInfo?.apply {
                helper.setText(R.id.tvName, title)
                helper.setText(R.id.tvNum, war_zone)
                helper.setText(R.id.tvArmyLevel, level)
            }
            //status 0:等待通过 1:已通过 2:已拒绝
            when(status){
                // Pending: both action buttons show and the state label is taken out of the
                // layout. A status other than 0, 1 or 2 matches no branch and changes no
                // visibility.
                0 -> {
                    helper.setVisible(R.id.tvInviteReject, true)
                    helper.setVisible(R.id.tvInviteAgree, true)
                    helper.setGone(R.id.tvState, true)
                }
                // Accepted: the buttons go and the label shows "已通过"; setGone also frees their
                // layout space.
                1 -> {
                    helper.setGone(R.id.tvInviteReject, true)
                    helper.setGone(R.id.tvInviteAgree, true)
                    helper.setVisible(R.id.tvState, true)
                    helper.setText(R.id.tvState,"已通过")
                }
                // Rejected: same layout as accepted, but the label text is "已拒绝".
                2 -> {
                    helper.setGone(R.id.tvInviteReject, true)
                    helper.setGone(R.id.tvInviteAgree, true)
                    helper.setVisible(R.id.tvState, true)
                    helper.setText(R.id.tvState,"已拒绝")
                }
            }
        }
    }
}
