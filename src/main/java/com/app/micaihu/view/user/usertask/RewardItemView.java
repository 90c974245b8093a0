/*
 * Builds one invite reward cell in code: an icon the caller can make clickable, the reward gold,
 * and a line that shows either the invite condition or "已领取". The view keeps the
 * RewardConscription it was built from, and setState writes each state change back into it.
 */
package com.app.micaihu.view.user.usertask;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.bean.task.RewardConscription;

/**
 * 征兵奖励的一格: 图标 (点开征兵页), 奖励金币与邀请人数条件; 状态 "2" 为已领取
 */
public class RewardItemView extends LinearLayout {

    private final ImageView icon;
    private final TextView conditionText;
    /**
     * Held by reference, so setState changes the status the caller's object carries.
     */
    private final RewardConscription reward;

    public RewardItemView(Context context, RewardConscription reward) {
        super(context);
        this.reward = reward;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(context);
        icon.setId(R.id.conscriptionIcon);
        icon.setImageResource(R.drawable.task_icon_invite);
        addView(icon);
        TextView goldText = new TextView(context);
        goldText.setText(reward.getRewardGold());
        addView(goldText);
        conditionText = new TextView(context);
        addView(conditionText);
        // The first label goes through setState, so construction and later updates produce the
        // same text.
        setState(reward.getRewardStatus());
    }

    public void setRewardClickListener(OnClickListener listener) {
        icon.setOnClickListener(listener);
    }

    public void setState(String state) {
        reward.setRewardStatus(state);
        // Only "2" means claimed; any other status, null included, shows the condition.
        conditionText.setText("2".equals(state) ? "已领取" : reward.getCondition());
    }
}
