/*
 * Binds each NewsEntity into a row of the knowledge video list: the author, the play count, a 2:1
 * video player and, when the entity carries game info, a game card with score stars and tag chips.
 * Each row has two clickable bars, llBottom and llStart, and only one of them is visible at a
 * time. The entity's isThreeSecondDisplay flag picks which bar shows at bind time.
 * VideoProgressListener is attached only to rows with game info; during playback it sets that flag
 * and swaps the bars on the live holder, so a later rebind of the same entity keeps showing
 * llStart.
 */
package com.app.micaihu.view.home.knowledge.adapter

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.micaihu.R
import com.app.micaihu.bean.news.NewsEntity
import com.app.micaihu.custom.view.RatingBarView
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.videoplayer.JCVideoPlayerStandard
import com.app.micaihu.videoplayer.VideoPlayerCallbacks
import com.app.micaihu.videoplayer.VideoPlayerUserAction
import com.app.micaihu.view.utils.ImageLoader
import com.app.utils.common.NumberUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class KnowledgeListAdapter() : BaseQuickAdapter<NewsEntity, BaseViewHolder>(R.layout.knowledge_item_video_list), LoadMoreModule,
    VideoPlayerUserAction {

    override fun convert(helper: BaseViewHolder, item: NewsEntity) {
        // This fires on every bind, so a row that is scrolled off and back is counted again.
        EventTracker.onEvent("knowledgelist_exposure", "知识视频曝光")
        ImageLoader.loadCircleImageWithPlaceholder(helper.getView<ImageView>(R.id.ivAuthorImg), item.authorHeadPic, R.drawable.user_head_def)
        helper.setText(
            R.id.tvPlayNum, item.clickNum + "" + "播放"
        )
        val videoOptimise = helper.getView<JCVideoPlayerStandard>(R.id.item_videoplayer)
        //设置宽高比
        videoOptimise.setWidthRatio(2)
        videoOptimise.setHeightRatio(1)
        // User-action events from the player are routed to this adapter's onEvent, which does
        // nothing with them.
        videoOptimise.setJcUserAction(this)
        helper.setText(R.id.tvAuthor, item.authorName)
        videoOptimise.setShowTitle(true)
        // The first thumbnail URL becomes the player cover; a null array and an empty array both
        // fall back to an empty cover string.
        val urls: Array<String>? = item.articleThumb
        if (urls != null) {
            if (urls.isNotEmpty()) {
                videoOptimise.setUp(item.videoCurl, 1, item.articleTitle, urls[0])
            } else {
                videoOptimise.setUp(item.videoCurl, 1, item.articleTitle, "")
            }
        } else {
            videoOptimise.setUp(item.videoCurl, 1, item.articleTitle, "")
        }
        // A no-op listener, so a click on the player view itself triggers nothing from this
        // adapter.
        videoOptimise.setOnClickListener(EmptyClickListener)
        videoOptimise.setNewsInfo(item, item.urlStatus)
        val gameInfo = item.gameInfo
        //无游戏数据时显示底部栏
        if (gameInfo == null) {
            videoOptimise.setOnVideoListener(null)
            helper.setVisible(R.id.llBottom, true)
            helper.setGone(R.id.llStart, true)
        }else{
            // A new listener is created on each bind, which ties progress events to this item and
            // this holder.
            videoOptimise.setOnVideoListener(VideoProgressListener(item, helper))
            ImageLoader.loadImage(helper.getView<ImageView>(R.id.ivGameLogo),gameInfo.appIcon)
            helper.setText(R.id.tvGameName,gameInfo.title)
            helper.setText(R.id.tvGameScore,gameInfo.gradeScore)
            // The score is halved for the star bar, so "8.6" gives 4.3 stars; 0f is passed to
            // NumberUtils as the fallback value.
            helper.getView<RatingBarView>(R.id.rbScore).setStar(NumberUtils.parseFloat(gameInfo.gradeScore,0f)/2)
            //添加标签
            val llTag = helper.getView<LinearLayout>(R.id.llTag)
            // The container is cleared first because recycled rows still hold the previous item's
            // chips.
            llTag.removeAllViews()
            gameInfo.appType.forEachIndexed { index, tag ->
                val tagView = TextView(context)
                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                params.rightMargin = SizeUtils.dp2px(10f)
                tagView.layoutParams = params
                tagView.text = tag
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
                tagView.setTextColor(ColorUtils.getColor(R.color.white))
                tagView.setPadding(
                    SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(2f),
                    SizeUtils.dp2px(10f),
                    SizeUtils.dp2px(2f)
                )
                // Index 0 and every index from 3 on use bg1, index 1 uses bg2 and index 2 uses
                // bg3, so four tags come out as bg1, bg2, bg3, bg1.
                when (index) {
                    1 -> tagView.setBackgroundResource(R.drawable.knowledge_game_tag_bg2)
                    2 -> tagView.setBackgroundResource(R.drawable.knowledge_game_tag_bg3)
                    else -> tagView.setBackgroundResource(R.drawable.knowledge_game_tag_bg1)
                }
                llTag.addView(tagView)
            }
        }
        // This runs last and decides the final bar visibility for every row, overriding the choice
        // made in the null-game branch.
        if(item.isThreeSecondDisplay){
            helper.setVisible(R.id.llStart, true)
            helper.setGone(R.id.llBottom, true)
        }else{
            helper.setVisible(R.id.llBottom, true)
            helper.setGone(R.id.llStart, true)
        }
    }

    override fun onEvent(type: Int, url: String?, screen: Int, vararg objects: Any) {

    }


    private object EmptyClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    class VideoProgressListener(private val entity:NewsEntity,private val holder: BaseViewHolder) : VideoPlayerCallbacks.VideoListener {

        override fun onPlayClick() {
            EventTracker.onEvent("knowledgelist_click", "知识视频点击")
        }

        override fun onProgress(position: Int) {
            // This fires once per entity because the flag blocks repeats: progress 4 sets the
            // flag, and later values log nothing more.
            if (position > 3 && !entity.isThreeSecondDisplay) {
                EventTracker.onEvent("knowledgelist_gameexposure", "知识列表游戏曝光")
                entity.isThreeSecondDisplay = true
                holder.setVisible(R.id.llStart, true)
                holder.setGone(R.id.llBottom, true)
            }
        }
    }
}
