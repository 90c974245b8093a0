/*
 * Shows a legion medal detail screen whose background image keeps spinning; the shown code loads
 * no data. The rotation is built lazily when initViews attaches it to ivArmyMedalBg, and onDestroy
 * detaches it again.
 */
package com.app.micaihu.view.army.activity

import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.app.base.BaseMvpActivity
import com.app.micaihu.R
import com.app.micaihu.army.contract.ArmyMemberContract
import com.app.micaihu.army.presenter.ArmyPresenter2 as ArmyMemberPresenter
import kotlinx.android.synthetic.main.army_medal_detail_activity.*

/**
 * Describe: 军团徽章详情
 */
class ArmyMedalDetailActivity :
    BaseMvpActivity<ArmyMemberContract.ArmyMemberView, ArmyMemberPresenter>(),
    ArmyMemberContract.ArmyMemberView {

    private val spinAnimation by lazy {
        // Pivots at half the view's own width and height, so it turns about its centre: one full
        // turn per 5000 ms at constant speed.
        RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            interpolator = LinearInterpolator()
            duration = 5000 // 动画时长（毫秒）
            repeatCount = Animation.INFINITE // 无限重复
            fillAfter = true // 保持最后状态
            startOffset = 10
        }

    }

    override fun getLayoutId(): Int = R.layout.army_medal_detail_activity

    override fun initData() {

    }

    override fun initViews() {
        // This first access builds the animation.
        ivArmyMedalBg.animation = spinAnimation
    }

    override fun createPresenter(): ArmyMemberPresenter = ArmyMemberPresenter("")


    override fun onDestroy() {
        super.onDestroy()
        // Detaches the endlessly repeating animation from the view once the screen is destroyed.
        ivArmyMedalBg.animation = null
    }
}
