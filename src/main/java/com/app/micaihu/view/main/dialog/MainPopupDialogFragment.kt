/*
 * Shows the promotional image whose address and link come from shared preferences. Any dismissal
 * stamps today's date under isShowPopupDialogData, which the login and no-login dialogs compare
 * against to skip the popup for the rest of the day. It then calls DialogUtils.showNextDialog.
 */
package com.app.micaihu.view.main.dialog

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.app.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.api.PrefKeys
import com.app.micaihu.view.user.userinfo.activity.WebActivity
import com.app.micaihu.view.utils.DialogUtils
import com.app.micaihu.view.utils.ImageViewUtils
import com.app.micaihu.view.utils.loadImage
import com.app.utils.date.DateUtils
import com.blankj.utilcode.util.SPUtils

class MainPopupDialogFragment : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.mian_popup_dialog
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    override fun initData() {
        val imageUrl = SPUtils.getInstance().getString(PrefKeys.popupImg, "")
        // Margins are applied before the image is loaded; an empty popupImg value is passed to
        // loadImage unchanged.
        ImageViewUtils.setMargins(requireView().findViewById<ImageView>(R.id.ivImage), 0, 57, 66, 0)
        requireView().findViewById<ImageView>(R.id.ivImage).loadImage(imageUrl)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        SPUtils.getInstance().put(PrefKeys.isShowPopupDialogData, DateUtils.formatNow(DateUtils.DATE_FORMAT))
        DialogUtils.showNextDialog(parentFragmentManager)
    }

    override fun initListeners() {
        val  mCloseView = requireView().findViewById<ImageView>(R.id.ivClose)
        mCloseView.setOnClickListener { v: View? ->
            dismiss()
        }
        val mImageView = requireView().findViewById<ImageView>(R.id.ivImage)
        mImageView.setOnClickListener {
            // The date is also written here, ahead of onDismiss. WebActivity then opens with the
            // popupUrl link, or with an empty string when none is stored.
            dismiss()
            SPUtils.getInstance().put(PrefKeys.isShowPopupDialogData, DateUtils.formatNow(DateUtils.DATE_FORMAT))
            val link: String = SPUtils.getInstance().getString(PrefKeys.popupUrl, "")
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra(Config.Extra.url, link)
            startActivity(intent)
        }
    }
}
