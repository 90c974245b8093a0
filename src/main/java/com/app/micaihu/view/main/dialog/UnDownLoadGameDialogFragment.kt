/*
 * Shows a game-download dialog that reports itself as not cancelable and not closed by outside
 * touches, leaving its two buttons as the handled exits. btnWifi only dismisses it. btnContinue
 * resumes downloads through DialogUtils.continueDownload, opens GameDownloadActivity and then
 * dismisses. newInstance takes no arguments, so the dialog reads no Bundle and initData has
 * nothing to fill.
 */
package com.app.micaihu.view.main.dialog

import android.content.DialogInterface
import android.content.Intent
import com.app.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.view.main.game.GameDownloadActivity
import com.app.micaihu.view.utils.DialogUtils
import kotlinx.android.synthetic.main.dialog_undownload_game.*

class UnDownLoadGameDialogFragment : BaseDialogFragment() {
    companion object Factory {
        @JvmStatic
        fun newInstance(
        ): UnDownLoadGameDialogFragment {
            return UnDownLoadGameDialogFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_undownload_game
    }

    // Tells the base class the dialog is not cancelable, paired with the false from
    // isCanceledOnTouchOutside.
    override fun isCancelableDialog(): Boolean {
        return false
    }

    override fun initData() {

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun initListeners() {
        btnWifi.setOnClickListener {
            dismiss()
        }
        btnContinue.setOnClickListener {
            DialogUtils.continueDownload()
            // The activity is started from this fragment's context before dismiss runs.
            startActivity(Intent(context, GameDownloadActivity::class.java))
            dismiss()
        }
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

}
