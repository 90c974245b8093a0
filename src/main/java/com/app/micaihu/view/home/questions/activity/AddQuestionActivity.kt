/*
 * Screen for writing a question, with a title field, a content field limited by bytes that has an
 * emoji panel, and at most one picture. Tapping the picture slot or the first menu icon opens the
 * album, and onActivityResult stores the chosen path and shows a preview; the delete icon clears
 * both. Send checks the title and hands a chosen picture to the presenter for upload, and
 * showUploadResult shows the outcome as a toast. keyboardHelper is built in initViews and then
 * forced with !! by the menu and back handlers, so those handlers need initViews to have run
 * first.
 */
package com.app.micaihu.view.home.questions.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.bean.infor.UploadFileResult
import com.app.micaihu.custom.view.MaxByteLengthEditText
import com.app.micaihu.custom.view.dataview.MyExpressView
import com.app.micaihu.question.contract.QuestionContract
import com.app.micaihu.question.presenter.QuestionPresenter
import com.app.micaihu.utils.GlideImageLoader
import com.app.micaihu.view.main.view.PickerUtils
import com.app.micaihu.view.main.view.keybord.KeyboardHelper
import com.app.micaihu.view.main.view.keybord.RSoftInputLayout2
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.LogUtils
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import java.io.File

class AddQuestionActivity : BaseMvpActivity<QuestionContract.View2, QuestionPresenter>(),
    QuestionContract.View2 {
    
    /**
     * Null until initViews creates it; every later use forces it with !!.
     */
    private var keyboardHelper: KeyboardHelper? = null
    /**
     * Passed to the content field's setMaxByteLength in initViews.
     */
    private val maxByteLength: Int = 2000
    /**
     * Local path of the chosen picture. An empty string means no picture, and that is what the
     * send handler tests with length > 0.
     */
    private var photoPath:String =""

    override fun getLayoutId(): Int {
        return R.layout.question_add_activity
    }


    /**
     * Used by both the add-picture image and the first menu icon; the keyboard is hidden first so
     * it does not stay open over the album.
     */
    private fun openPhotoPicker(){
        KeyboardUtils.hideSoftInput( this);
        // 打开相册选择图片，结果在 onActivityResult 中以请求码 101 返回
        EasyPhotos.createAlbum(
            this@AddQuestionActivity, true, PickerUtils.getImageEngine()
        )
            .v(Config.fileProviderAuthority)
            .u(1)
            .C(false)
            .t(false)
            .s(0)
            .K(101)
    }

    override fun initData() {
        findViewById<ImageView>(R.id.ivAddPic).setOnClickListener(View.OnClickListener {
            openPhotoPicker()
        })
        findViewById<ImageView>(R.id.menu1).setOnClickListener(View.OnClickListener {
            openPhotoPicker()
        })

        findViewById<ImageView>(R.id.menu2).setOnClickListener(View.OnClickListener {
            // If the panel is open, showing emoji switches back to the keyboard; any other open
            // panel goes to KeyboardUtils.toggleSoftInput. If nothing is open, the emoji panel is shown.
            if (keyboardHelper!!.isPanelShowing()) {
                if (keyboardHelper!!.isExpressionShowing()) {
                    keyboardHelper!!.showKeyboard()
                } else {
                    KeyboardUtils.toggleSoftInput()
                }
            } else {
                keyboardHelper!!.showExpression()
            }
        })
        // Returns to the no-picture state: it clears the path, hides the delete icon and puts the
        // placeholder drawable back in the picture slot.
        findViewById<ImageView>(R.id.ivDel).setOnClickListener(View.OnClickListener {
            photoPath = ""
            findViewById<ImageView>(R.id.ivDel).visibility = View.GONE
            GlideImageLoader.loadImage(R.drawable.posted_ic_pic_more,findViewById<ImageView>(R.id.ivAddPic))
        })
        // With an empty title, send stops after a toast. Otherwise an upload starts only when a
        // picture has been chosen.
        findViewById<TextView>(R.id.tvSend).setOnClickListener(View.OnClickListener {
            // The raw length is checked without trimming, so a title of three spaces has length 3
            // and passes.
            val introLen = findViewById<EditText>(R.id.etTitle).text.toString().length

            if (introLen == 0) {
                ToastUtils.showShort("请输入问题")
                return@OnClickListener
            }

            if(photoPath.length > 0){
                presenter?.uploadFile(File(photoPath))
            }
        })

        // The emoji toggle is hidden while the title has focus and shown again when the content
        // field gains focus, because initViews links the emoji panel only to the content field.
        findViewById<EditText>(R.id.etTitle).onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    findViewById<ImageView>(R.id.menu2).visibility = View.GONE
                }
            }

        findViewById<MaxByteLengthEditText>(R.id.etContent).onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    findViewById<ImageView>(R.id.menu2).visibility = View.VISIBLE
                }
            }
    }

    override fun initViews() {
        findViewById<MaxByteLengthEditText>(R.id.etContent).setMaxByteLength(maxByteLength)

        // Links the emoji panel to the content field so that picked emoji go there, with llMenu as
        // the menu row.
        findViewById<MyExpressView>(R.id.biaoqingview).setup(
            findViewById<MaxByteLengthEditText>(R.id.etContent),
            findViewById<LinearLayout>(R.id.llMenu), 5, R.drawable.expression_yuandian,
            activity
        )
        
        // Built once the layout's views exist, since it wraps the root layout and the menu and
        // back handlers need it.
        keyboardHelper =  KeyboardHelper(
            findViewById<RSoftInputLayout2>(R.id.llRoot), this);
        keyboardHelper!!.init()
        findViewById<EditText>(R.id.etTitle).requestFocus()
    }


    override fun createPresenter(): QuestionPresenter {
        return QuestionPresenter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 is handled, and a cancelled pick that returns null data is
        // ignored. The result list is forced non-null, and only its first photo is used.
        if (data != null && requestCode == 101) {
            val resultPhotos: ArrayList<Photo> =
                data.getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)!!
            if (resultPhotos.isEmpty()) {
                return
            }
            photoPath = resultPhotos[0].path
            GlideImageLoader.loadImage(photoPath, findViewById<ImageView>(R.id.ivAddPic))

            findViewById<ImageView>(R.id.ivDel).visibility = View.VISIBLE
        }
    }
    override fun onBackPressed() {
        // Back finishes the screen only when the helper allows it; otherwise this override does
        // not act on the press.
        if (keyboardHelper!!.canGoBack()) {
            super.onBackPressed()
        }
    }

    /**
     * A null result shows the network-error string. Any other result toasts the server message,
     * and a successful one with data also logs the returned url.
     */
    override fun showUploadResult(result: BaseBean<UploadFileResult>?) {
        if (result == null){
            ToastUtils.showShort(getString(R.string.net_error))
        }else{
            if(result.isSuccess){
                if(result.data!=null){
                    LogUtils.d(result.data!!.url)
                }
            }
            ToastUtils.showLong(result!!.msg)
        }

    }
}
