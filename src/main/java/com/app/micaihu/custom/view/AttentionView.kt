/*
 * Follow button bound to the IAttUser in its tag: iAttType "1" shows 已关注 and a click sends type 2,
 * anything else shows 关注 and sends type 1. Users without a uid are sent to login and no request is
 * made. On success the returned status is written back to the item; errors leave the item and text
 * unchanged.
 */
package com.app.micaihu.custom.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.app.micaihu.bean.speak.IAttUser
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.utils.ParamsSigner
import com.app.micaihu.utils.ServiceLocator
import com.app.micaihu.manager.UserManager
import com.app.utils.userdata.UserDataStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 关注按钮:tag 放列表项(IAttUser),点击关注或取消关注它的作者(/my/follow,type 1 关注、2 取消),
 * 按返回的 status 显示"关注"/"已关注"。
 */
class AttentionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Sent as the value of the attention_click event.
     */
    private var eventValue = ""

    init {
        text = "关注"
        setOnClickListener { toggle() }
    }

    fun setEventValue(value: String) {
        eventValue = value
    }

    override fun setTag(tag: Any?) {
        super.setTag(tag)
        (tag as? IAttUser)?.let { text = if (it.iAttType == "1") "已关注" else "关注" }
    }

    private fun toggle() {
        val user = tag as? IAttUser ?: return
        if (UserDataStore.getInstance().uid.isEmpty()) {
            // Passes null when the context is not an Activity.
            UserManager.getInstance().toLogin(context as? android.app.Activity)
            return
        }
        EventTracker.onEvent("attention_click", eventValue)
        val map = ParamsSigner.newArrayMap()
        map["uid"] = UserDataStore.getInstance().uid
        map["toUid"] = user.iToUid
        map["type"] = if (user.iAttType == "1") 2 else 1
        ServiceLocator.getService().followUser(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                if (bean.isSuccess) {
                    user.iAttType = bean.data?.status
                    // Checked because the view may have been rebound to another item while the
                    // request was in flight; the item itself is updated either way.
                    if (tag === user) text = if (user.iAttType == "1") "已关注" else "关注"
                }
            }, {})
    }
}
