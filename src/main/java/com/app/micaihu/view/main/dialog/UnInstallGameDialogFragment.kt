/*
 * Offers to install an already downloaded game. newInstance stores a GameDownloadEntity in the
 * arguments, and handleArguments reads it back into game. initData fills the icon, name and size
 * views from that entity, and the install button looks for the APK in
 * DownAndUploadManager.downloadDir. When game is null, initData leaves the views as they are and
 * the install button does nothing.
 */
package com.app.micaihu.view.main.dialog

import android.content.DialogInterface
import android.os.Bundle
import com.app.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.bean.game.GameDownloadEntity
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager
import com.app.micaihu.view.utils.loadRadiusImage
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.dialog_uninstall_game.*
import java.io.File

class UnInstallGameDialogFragment : BaseDialogFragment() {
    companion object Factory {
        @JvmStatic
        fun newInstance(
            gameItem: GameDownloadEntity?,
        ): UnInstallGameDialogFragment {
            return UnInstallGameDialogFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable(Config.Extra.GAME_ITEM, gameItem)
                this.arguments = bundle
            }
        }
    }

    /**
     * Shared by initData and the install click, so both must see the entity read in
     * handleArguments; null turns both into no-ops.
     */
    var game: GameDownloadEntity? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_uninstall_game
    }

    /**
     * Reported as not cancelable, along with the false from isCanceledOnTouchOutside, so the close
     * icon and a successful install are the exits the code handles.
     */
    override fun isCancelableDialog(): Boolean {
        return false
    }

    override fun initData() {
        game?.let {
            ivGameIcon.loadRadiusImage(it.logo, 5)
            tvGameName.text = it.name
            tvGameSize.text = it.appSize
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun initListeners() {
        ivClose.setOnClickListener {
            dismiss()
        }
        btnInstall.setOnClickListener {
            game?.let {
                // The path is iPath plus ".apk" under downloadDir; iPath "abc" gives
                // downloadDir/abc.apk.
                val apk = File(
                    DownAndUploadManager.downloadDir,
                    it.iPath + ".apk"
                )
                // A directory with the APK's name fails isFile and is treated like a missing file.
                if (apk.exists() && apk.isFile){
                    AppUtils.installApp(apk)
                    // The dialog closes only after an install is started; on the toast path it
                    // stays open so the button can be pressed again.
                    dismiss()
                }else{
                    ToastUtils.showShort("文件不存在")
                }
            }
        }
    }

    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        // Reads back the same Config.Extra.GAME_ITEM key that newInstance writes.
        game = bundle.getSerializable(Config.Extra.GAME_ITEM) as GameDownloadEntity
    }

}
