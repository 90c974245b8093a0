package com.app.micaihu.view.army.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Stateless singleton listener: any item click in its grid shows one fixed toast and does nothing
 * else.
 */
internal object JoinArmyMedalListener : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ToastUtils.showShort("加入军团即可获得勋章")
    }
}
