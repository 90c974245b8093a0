/*
 * Binds view type 1 rows for messages that need an admin decision. The row shows the sender's
 * avatar, rank icon and name, the message text and time, plus reject/agree buttons or a state
 * label, depending on status. Tapping the avatar opens the sender's homepage through a small
 * listener class that holds the row's message.
 */
package com.app.micaihu.view.army.adapter.messages

import android.view.View
import android.widget.ImageView
import com.app.micaihu.R
import com.app.micaihu.view.bean.ArmyMessage
import com.app.micaihu.view.user.userinfo.activity.MyHomepageDynamicActivity
import com.app.micaihu.view.utils.loadCircleImage
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.app.micaihu.view.utils.loadImage
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * <pre>
 *     Description: 消息item(管理)
 * </pre>
 */
class ArmyManageMessageAdapter : BaseItemProvider<ArmyMessage>() {

    override val itemViewType: Int
        get() = 1

    override val layoutId: Int
        get() = R.layout.army_message_list_manage_item

    override fun convert(helper: BaseViewHolder, item: ArmyMessage) {
        item.apply {
            helper.setText(R.id.tvTime, datetime)
            helper.getView<ImageView>(R.id.ivSysIcon) .loadCircleImage(R.mipmap.icon)
            helper.setText(R.id.tvMessage,msg)
            // The placeholder user_head_def shows while the avatar URL loads.
            helper.getView<ImageView>(R.id.ivHead).loadCircleImageWithPlaceholder(avatar, R.drawable.user_head_def)
            helper.getView<ImageView>(R.id.ivRank).loadImage(rankIcon)
            helper.setText(R.id.tvRank,rankName)
            helper.setText(R.id.tvName,nickname)

            //status 0:等待管理员通过 1:已通过 2:已拒绝
            when(status){
                // Pending: reject and agree buttons show and the state label is gone. Statuses
                // other than 0, 1 and 2 leave visibility as it was.
                0 -> {
                    helper.setVisible(R.id.tvReject, true)
                    helper.setVisible(R.id.tvAgree, true)
                    helper.setGone(R.id.tvState,true)
                }
                // Approved: the buttons are removed and the label reads "已通过".
                1 -> {
                    helper.setGone(R.id.tvReject, true)
                    helper.setGone(R.id.tvAgree, true)
                    helper.setVisible(R.id.tvState,true)
                    helper.setText(R.id.tvState,"已通过")
                }
                // Rejected: the buttons are removed and the label reads "已拒绝".
                2 -> {
                    helper.setGone(R.id.tvReject, true)
                    helper.setGone(R.id.tvAgree, true)
                    helper.setVisible(R.id.tvState,true)
                    helper.setText(R.id.tvState,"已拒绝")
                }
            }

            // A new listener is set on every bind and holds the item bound now, so a recycled
            // holder opens the profile of the user it currently shows, not the one from an earlier
            // row.
            helper.getView<ImageView>(R.id.ivHead).setOnClickListener(
                AvatarClickListener(
                    this
                )
            )
        }


    }

    /**
     * Captures the bound message and opens the homepage for its from_uid, using the activity
     * returned by ActivityUtils.getTopActivity().
     */
    private class AvatarClickListener(private val message: ArmyMessage) :
        View.OnClickListener {
        /**
         * The listener has no context of its own, so it starts the homepage from whatever activity
         * ActivityUtils reports as topmost. It passes the message's from_uid as the user to show.
         */
        override fun onClick(v: View) {
            MyHomepageDynamicActivity.start(ActivityUtils.getTopActivity(), message.from_uid)
        }
    }
}
