/*
 * Shows the image at the launching intent's data URI in a crop view. On confirm it saves the
 * cropped bitmap as a JPEG in the cache directory and returns the file path as the activity
 * result. onCreate restores the crop frame and source URI from saved state before calling the base
 * onCreate. initViews passes that restored frame to the crop view's load.
 */
package com.app.micaihu.view.user.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.app.base.BaseActivity
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.utils.common.file.ApkInstaller
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ImageUtils
import com.isseiaoki.simplecropview.CropImageView

class UserHeaderCorpActivity : BaseActivity() {
    private val frameRectKey = "FrameRect"
    private val sourceUriKey = "SourceUri"
    private val compressFormat = Bitmap.CompressFormat.JPEG
    /**
     * Stays null unless it was restored from saved state.
     */
    private var frameRect: RectF? = null
    var sourceUri: Uri? = null
    private val cropCallback = CropCallback()
    override fun initData() {
        findViewById<TextView>(R.id.tvOk).setOnClickListener {
            findViewById<CropImageView>(R.id.cropImageView).apply {
                val bitmap = croppedBitmap
                // croppedBitmap may be null, and then the click does nothing and the activity
                // stays open.
                bitmap?.also {
                    val file = ApkInstaller.createFile(cacheDir.absolutePath)
                    val isSave = ImageUtils.save(it, file, compressFormat)
                    // If saving fails no result is set, yet the activity still finishes, so the
                    // caller sees Android's default canceled result.
                    if (isSave) {
                        val data = Intent()
                        data.putExtra(Config.Extra.IMAGE_PATH, file.absolutePath)
                        setResult(Activity.RESULT_OK, data)
                    }
                    finish()
                }
            }
        }
    }

    override fun initStatusBar(initBar: Boolean) {
        // Passes false whatever the caller asked, then colors the status bar and moves the title
        // bar down by the status bar height.
        super.initStatusBar(false)
        BarUtils.setStatusBarColor(this, ColorUtils.getColor(R.color.color222))
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.rlTitle))
    }

    override fun initViews() {
        // Loading starts only when the intent carries a data URI; otherwise nothing is loaded into
        // the crop view.
        intent.data?.also {
            sourceUri = it
            findViewById<CropImageView>(R.id.cropImageView).apply {
                load(it).initialFrameScale(0.7f)
                        .initialFrameRect(frameRect)
                        .useThumbnail(true)
                        .execute(cropCallback)
            }
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)


    }

    override fun getLayoutId(): Int {
        return R.layout.user_header_corp_activity
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        savedInstanceState?.also {
            frameRect = it.getParcelable(frameRectKey)
            sourceUri = it.getParcelable(sourceUriKey)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        // The home button finishes the activity, and the call then still falls through to the base
        // handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the actual crop rectangle and the crop view's own source URI under the keys that
        // onCreate reads back.
        outState.putParcelable(frameRectKey, findViewById<CropImageView>(R.id.cropImageView).actualCropRect)
        outState.putParcelable(sourceUriKey, findViewById<CropImageView>(R.id.cropImageView).sourceUri)
    }
}
