/*
 * Binds video rows. It sets an author avatar, comments, likes and a 2:1 video player, and shows a
 * play count that is hidden while playing or when the player reports certain events. The provider
 * keeps one shared reference, playNumView, to a single row's play-count view. Each player's
 * callback points that reference at its own row before calling onEvent, so the hide acts on the
 * row that fired. Like clicks go through a listener that reads the state convert stored in the
 * like container's tag.
 */
package com.app.micaihu.view.home.original.adapter.providers

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.api.StatConstants
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.utils.AppDataManager
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.videoplayer.JCVideoPlayerStandard
import com.app.micaihu.videoplayer.VideoPlayerUserAction
import com.app.micaihu.view.home.original.adapter.OriginalListAdapter
import com.app.micaihu.view.utils.loadCircleImageWithPlaceholder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class VideoItemProvider: BaseItemProvider<NewsEntity>(), VideoPlayerUserAction {


    /**
     * Holds the play-count view of the row whose player last reported an event (or the row bound
     * last), and onEvent acts on that one view.
     */
    private var playNumView: TextView? = null


    override val itemViewType: Int
        get() = OriginalListAdapter.TYPE_VIDEO

    override val layoutId: Int
        get() = R.layout.original_list_item_video


    /**
     * Event types 0 and 101 hide the play count held in playNumView; any other type leaves it
     * unchanged.
     */
    override fun onEvent(type: Int, url: String?, screen: Int, vararg objects: Any?) {
        // 指定事件时隐藏播放量
        if (type == 0 || type == 101) {
            if (playNumView != null && playNumView?.visibility == View.VISIBLE) {
                playNumView?.visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing when the container has no tag; otherwise hands the container to
     * AppDataManager.praise.
     */
    class LaudClickListener(private val layout: FrameLayout) : View.OnClickListener {
        override fun onClick(v: View) {
            if (layout.tag == null) return
            AppDataManager.getInstance().praise(layout, null)
        }
    }

    /**
     * Each bind logs an exposure event, so a row that scrolls back into view is counted again.
     */
    override fun convert(holder: BaseViewHolder, item: NewsEntity) {
        //记录元素的事件
        EventTracker.onEvent("videolist_exposed", StatConstants.video)
        //加载头像
        val ivAuthorImg = holder.getView<ImageView>(R.id.ivAuthorImg)
        ivAuthorImg.loadCircleImageWithPlaceholder(item.authorHeadPic,R.drawable.user_head_def)

        //播放量
        val rowPlayNumView = holder.getView<TextView>(R.id.tvPlayNum)
        // Until a player event arrives, the shared reference points at the row bound most
        // recently.
        playNumView = rowPlayNumView
        val videoPlayer = holder.getView<JCVideoPlayerStandard>(R.id.item_videoplayer)
//        设置视频播放属性 宽高比为2：1

        videoPlayer.setWidthRatio(2)
        videoPlayer.setHeightRatio(1)
        // The wrapper captures this row's own TextView, so an event from an older row's player
        // hides that row's count and not the one bound last.
        videoPlayer.setJcUserAction(object : VideoPlayerUserAction {
            override fun onEvent(type: Int, url: String?, screen: Int, vararg objects: Any?) {
                playNumView = rowPlayNumView
                this@VideoItemProvider.onEvent(type, url, screen, *objects)
            }
        })

        holder.setText(R.id.tvCommentNum, item.commentNum)
        holder.setText(R.id.tvAuthor, item.authorName)

        videoPlayer.setShowTitle(true)

        // The player gets the first thumbnail as its cover, or an empty string when the thumbnail
        // array is null or empty.
        val articleThumbs: Array<String?>? = item.articleThumb
        if (articleThumbs != null) {
            if (articleThumbs.isNotEmpty()){
                videoPlayer.setUp(item.videoCurl, 1, item.articleTitle, articleThumbs[0])
            }else{
                videoPlayer.setUp(item.videoCurl, 1, item.articleTitle, "")
            }
        }else{
            videoPlayer.setUp(item.videoCurl, 1, item.articleTitle, "")
        }
        videoPlayer.bindNews(item, item.getUrlStatus())

        // The count is shown only when the player is idle and clickNum is non-empty; a playing row
        // keeps it hidden.
        if (!videoPlayer.isPlaying() && !TextUtils.isEmpty(item.clickNum)
        ) {
            playNumView?.text = item.clickNum
            playNumView?.visibility = View.VISIBLE
        } else {
            playNumView?.visibility = View.GONE
        }
        //zan
        val praiseTxt = holder.getView<TextView>(R.id.tvZan)
        praiseTxt.text = item.praiseNum

        val flLaudContainer = holder.getView<FrameLayout>(R.id.flLaudContainer)
        // 检查是否点击过点赞
        if (AppDataManager.getInstance()
                .isPraised(item.articleId, true)) {
            praiseTxt.isEnabled = false
            flLaudContainer.tag = true
        } else {
            praiseTxt.isEnabled = true
            flLaudContainer.tag = item
        }
        //点赞点击事件
        flLaudContainer.setOnClickListener(LaudClickListener(flLaudContainer))
    }


}
