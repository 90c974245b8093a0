/*
 * Bottom-sheet share menu for a ShareBean taken from the fragment arguments. The QQ, WeChat and
 * Sina buttons close the sheet and pass the bean to ShareHelper with the matching SHARE_MEDIA
 * value. The copy button puts the bean's share URL on the clipboard instead. Activity results are
 * passed on to the Umeng share SDK.
 */
package com.app.micaihu.view.army.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.app.base.BaseBottomSheetDialogFragment
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.api.StatConstants
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.view.utils.ShareHelper
import com.blankj.utilcode.util.ToastUtils
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

class ArmyMemberShareDialog : BaseBottomSheetDialogFragment() {

    /**
     * Stays null until handleArguments runs, and every button checks it first.
     */
    var shareBean: ShareBean? = null

    override fun getLayoutId(): Int {
        return R.layout.army_member_share_dialog
    }

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun handleArguments(bundle: Bundle) {
        bundle.run {
            // The cast is non-null, so the arguments must carry a ShareBean under
            // Config.Extra.shareBean.
            shareBean = this.getSerializable(Config.Extra.shareBean) as ShareBean
        }
    }

    override fun initListeners() {
        requireView().findViewById<TextView>(R.id.tvQQ).setOnClickListener {
            // Dismissing before the null check means the sheet closes even when there is no bean
            // to share; the same holds for the WeChat and Sina buttons.
            dismiss()
            shareBean?.let { bean ->
                ShareHelper.instance.share2(bean, SHARE_MEDIA.QQ)
            }
        }

        requireView().findViewById<TextView>(R.id.tvWx).setOnClickListener {
            dismiss()
            shareBean?.let { bean ->
                ShareHelper.instance.share2(bean, SHARE_MEDIA.WEIXIN)
            }
        }

        requireView().findViewById<TextView>(R.id.tvSina).setOnClickListener {
            dismiss()
            shareBean?.let { bean ->
                ShareHelper.instance.share2(bean, SHARE_MEDIA.SINA)
            }
        }

        requireView().findViewById<TextView>(R.id.tvCopy).setOnClickListener {
            // Unlike the platform buttons, this one dismisses only after the copy. With no bean,
            // no attached context or no clipboard service, the sheet stays open and nothing is
            // tracked.
            shareBean?.let { bean ->
                val clipboard =
                    context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                clipboard?.let { manager ->
                    EventTracker.onEvent("articleshare_click", StatConstants.shareCopy)
                    // The clip has a null label and holds only bean.shareUrl as plain text.
                    manager.setPrimaryClip(ClipData.newPlainText(null, bean.shareUrl))
                    ToastUtils.showShort("复制成功")
                    this.dismiss()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands results of share activities started from this fragment to Umeng, so it can finish
        // the share flow the buttons began.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }
}
