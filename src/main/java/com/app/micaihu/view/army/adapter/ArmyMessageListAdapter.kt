/*
 * A multi-type message list that registers four item providers and picks each row's provider from
 * the message's type field.
 */
package com.app.micaihu.view.army.adapter

import com.app.micaihu.view.army.adapter.messages.ArmyCenterMessageAdapter
import com.app.micaihu.view.army.adapter.messages.ArmyInviteMessageAdapter
import com.app.micaihu.view.army.adapter.messages.ArmyManageMessageAdapter
import com.app.micaihu.view.army.adapter.messages.ArmyUserMessageAdapter
import com.app.micaihu.view.bean.ArmyMessage
import com.chad.library.adapter.base.BaseProviderMultiAdapter

/**
 * <pre>
 *     Description: 军团消息列表, 按消息类型分管理(1)、用户(2)、中心(3)、邀请(4)四种 item
 * </pre>
 */
class ArmyMessageListAdapter : BaseProviderMultiAdapter<ArmyMessage>() {

    init {
        addItemProvider(ArmyManageMessageAdapter())
        addItemProvider(ArmyUserMessageAdapter())
        addItemProvider(ArmyCenterMessageAdapter())
        addItemProvider(ArmyInviteMessageAdapter())
    }

    override fun getItemType(data: List<ArmyMessage>, position: Int): Int {
        // Each row's type is used as is, so it must equal the item type declared by one of the
        // registered providers.
        return data[position].type
    }
}
