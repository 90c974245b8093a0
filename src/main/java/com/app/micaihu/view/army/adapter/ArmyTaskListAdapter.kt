/*
 * Shows army tasks, each with an icon, a name, a gold reward, a progress count, a read-only
 * progress bar and the text of its action button. The bar's max and progress come straight from
 * the task's total and current progress. One shared touch listener swallows every touch so the bar
 * cannot be dragged.
 */
package com.app.micaihu.view.army.adapter

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.app.micaihu.R
import com.app.micaihu.view.bean.MissionX
import com.app.micaihu.view.utils.loadImageWithPlaceholder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ArmyTaskListAdapter(

) : BaseQuickAdapter<MissionX, BaseViewHolder>(R.layout.army_task_list_item) {

    @SuppressLint("ClickableViewAccessibility")
    override fun convert(holder: BaseViewHolder, item: MissionX) {

        holder.getView<ImageView>(R.id.ivTaskIcon)
            .loadImageWithPlaceholder(
                item.taskIcon,
                R.drawable.user_head_def
            )

        holder.setText(
            R.id.tvTaskName,
            item.taskName
        )

        // The reward is prefixed with a plus sign, e.g. 20 gold shows as "+20".
        holder.setText(
            R.id.tvTaskGold,
            "+" + item.taskGold
        )

        // Current over total, e.g. 3 of 5 steps shows "3/5".
        holder.setText(
            R.id.tvProgress,
            item.taskCurrentProgress.toString() + "/" + item.taskAllProgress
        )

        holder.getView<SeekBar>(R.id.barTask).run {
            // Max is set before progress because SeekBar clamps progress to the current max.
            // Setting progress first could clip it against the previous row's smaller max.
            max = item.taskAllProgress
            progress=item.taskCurrentProgress
            setOnTouchListener (NoOpTouchListener)
        }

        holder.setText(
            R.id.tvTaskFinish,
            item.taskBtn
        )

    }

    /**
     * A single stateless instance serves every row's bar, so attaching it on each bind creates no
     * new objects.
     */
    private object NoOpTouchListener : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // 这个监听器的作用就是返回 true，表示事件已被处理，不再进行后续的处理。
            // 这样可以防止滑动 SeekBar。
            return true
        }
    }

}
