/*
 * Receives the crop view's load result and ignores both success and errors.
 */
package com.app.micaihu.view.user.userinfo.activity

import com.isseiaoki.simplecropview.callback.LoadCallback

class CropCallback : LoadCallback {
    override fun onError(e: Throwable) {
    }

    override fun onSuccess() {
    }
}
