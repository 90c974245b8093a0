/*
 * Adapts a lambda to the adapter library's item-click interface, passing each click's adapter,
 * clicked view and position to the callback unchanged.
 */
package com.app.micaihu.view.main.game

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class GameItemClickListener(private val callback:(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) : OnItemClickListener
{
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        return callback(adapter, view, position)
    }
}
