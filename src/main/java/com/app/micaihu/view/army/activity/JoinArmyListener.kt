package com.app.micaihu.view.army.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * Shared across instances as a singleton; every item click gets the same toast, whatever the
 * position.
 */
internal object JoinArmyListener : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ToastUtils.showShort("加入军团即可获得勋章")
    }
}
