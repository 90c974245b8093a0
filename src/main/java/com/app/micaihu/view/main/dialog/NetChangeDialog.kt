/*
 * Shows a bottom sheet saying how many downloads were paused: handleArguments reads the count, and
 * initData puts it in the title. Cancel only closes the sheet, and Download closes it and then
 * calls DialogUtils.continueDownload.
 */
package com.app.micaihu.view.main.dialog

import android.os.Bundle
import com.app.base.BaseBottomSheetDialogFragment
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.view.utils.DialogUtils
import kotlinx.android.synthetic.main.game_net_change_dialog.*

/**
 * 描述： 游戏下载页--提示网络变化
 */
class NetChangeDialog : BaseBottomSheetDialogFragment() {

    // Stays 0 unless handleArguments reads a value; Bundle.getInt also gives 0 when the key is
    // absent.
    var pausedCount = 0


    override fun getLayoutId() = R.layout.game_net_change_dialog

    override fun initData() {
        // A count of 3 gives the title "3个下载已暂停".
        tvTitle.text = "$pausedCount" + "个下载已暂停"
    }

    override fun initListeners() {
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvDownload.setOnClickListener {
            dismiss()
            DialogUtils.continueDownload()
        }
    }

    override fun handleArguments(bundle: Bundle) {
        super.handleArguments(bundle)
        pausedCount = bundle.getInt(Config.Extra.NET_CHANGE_COUNT)
    }

}
