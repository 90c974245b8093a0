/*
 * Shares a ShareBean as a web link through the Umeng social SDK, using whatever activity is
 * currently on top. share2 first checks that the target client is installed, then records a click
 * event for QQ, WeChat and Weibo. It then builds a UMWeb from the bean's URL, title, summary and
 * image, and starts a ShareAction whose result goes to the given listener. A single shared
 * instance is reached through the companion.
 */
package com.app.micaihu.view.utils

import com.app.micaihu.api.StatConstants
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.utils.EventTracker
import com.app.utils.toast.ToastUtils2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * @desc <p>友盟分享</p>
 */
class ShareHelper private constructor() {
    /**
     * Ignores every callback, and is the initial default, so share2 always has a listener to pass
     * to ShareAction.
     */
    private class NoOpShareListener : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {

        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {

        }

        override fun onCancel(platform: SHARE_MEDIA) {

        }
    }

    /**
     * This is read each time share2 is called without a listener, so replacing it changes the
     * default for every later share.
     */
    var shareListener: UMShareListener = NoOpShareListener()

    fun share2(
        shareBean: ShareBean, type: SHARE_MEDIA,
        umShareListener: UMShareListener = shareListener
    ) {
        // If the client is missing, this shows a toast asking for it to be installed and returns
        // before any tracking or sharing happens.
        if (!UMShareAPI.get(ActivityUtils.getTopActivity()).isInstall(ActivityUtils.getTopActivity(), type)) {
            ToastUtils2.show("请先安装客户端")
            return
        }
        when (type) {
            SHARE_MEDIA.QQ -> {
                EventTracker.onEvent("articleshare_click", StatConstants.shareQq)
            }

            SHARE_MEDIA.WEIXIN -> {
                EventTracker.onEvent("articleshare_click", StatConstants.shareWx)
            }

            SHARE_MEDIA.SINA -> {
                EventTracker.onEvent("articleshare_click", StatConstants.shareWeibo)
            }

            else -> {

            }
        }
        val web = UMWeb(shareBean.getShareUrl())
        web.title = shareBean.getShareTitle(null)
        web.description = shareBean.getShareSummary()
        web.setThumb(
            UMImage(
                Utils.getApp(), shareBean.getShareImg()
            )
        )
        // Bound to the current top activity, which is also the activity used for the install check
        // above.
        ShareAction(ActivityUtils.getTopActivity())
            .setPlatform(type)
            .setCallback(umShareListener)
            .withMedia(web)
            .share()
    }

    companion object {
        val instance: ShareHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { ShareHelper() }
    }
}
