/*
 * Gson type token that keeps the generic type of an upload-file response so it can be parsed.
 */
package com.app.micaihu.view.user.userinfo.activity

import com.app.micaihu.base.bean.DataBean
import com.app.micaihu.bean.infor.UploadFileResult
import com.google.gson.reflect.TypeToken

class UploadResultTypeToken : TypeToken<DataBean<UploadFileResult>?>()
