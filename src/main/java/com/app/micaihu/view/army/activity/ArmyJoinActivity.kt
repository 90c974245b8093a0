/*
 * Lets the user apply to join an army by typing a reason. The join button sends the army id from
 * the extras, together with the reason text, to the presenter, and onActionResult handles the
 * reply. On success it posts true on the joinArmySuccess LiveEventBus channel and closes the
 * screen. The other detail-view callbacks only call the superclass.
 */
package com.app.micaihu.view.army.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.army.contract.ArmyDetailContract
import com.app.micaihu.army.presenter.ArmyDetailPresenter
import com.app.micaihu.bean.news.ShareBean
import com.app.micaihu.view.bean.ArmyDetail
import com.app.micaihu.view.bean.ArmyUpgrade
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.army_join_activity.*

class ArmyJoinActivity : BaseMvpActivity<ArmyDetailContract.ArmyDetailView, ArmyDetailPresenter>(), ArmyDetailContract.ArmyDetailView{

    // Defaults to "" when no id extra is passed; joinArmy then receives the empty id.
    private var armyId: String = ""

    override fun onFollowResult(bean: BaseBean<Any>?) {
        super.onFollowResult(bean)
    }

    override fun onUpgradeResult(bean: BaseBean<ArmyUpgrade>?) {
        super.onUpgradeResult(bean)
    }

    override fun onDetailLoaded(bean: BaseBean<ArmyDetail>?) {
        super.onDetailLoaded(bean)
    }

    override fun onShareResult(bean: BaseBean<ShareBean>?) {
        super.onShareResult(bean)
    }

    override fun getLayoutId(): Int = R.layout.army_join_activity

    override fun createPresenter(): ArmyDetailPresenter = ArmyDetailPresenter()

    override fun handleExtras(bundle: Bundle) {
        armyId = bundle.getString(Config.Extra.id, "")
    }

    override fun initData() {
        ivBack.setOnClickListener(View.OnClickListener { finish() })
        tvJoin.setOnClickListener(View.OnClickListener {
            // Only an empty string is refused here. A reason made only of spaces passes this check
            // and is sent exactly as typed.
            if (etContent.text.toString().length == 0){
                ToastUtils.showShort("请输入申请理由")
            }else{
                // presenter is called through a safe call, so a tap does nothing while presenter
                // is null.
                presenter?.joinArmy(armyId,etContent.text.toString())
            }
        })

        etContent.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current text length over 20. For example, 7 characters display as
                // 7/20字. This code only reports the count.
                tvLimit.setText(etContent.text.length.toString()+"/20字")
            }
        })
    }

    override fun initViews() {
        BarUtils.addMarginTopEqualStatusBarHeight(rlTitle)
    }

    override fun onActionResult(result: BaseBean<Any>?) {
        // A null result shows the network error message, and the method stops there.
        if (null == result){
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if(result.isSuccess){
            // Listeners on joinArmySuccess are notified before this screen finishes.
            LiveEventBus.get<Boolean>("joinArmySuccess").post(true)
            finish()
        }
        // Runs for both outcomes. On success the server message appears after finish has been
        // called. On failure it is the only feedback, and the screen stays open.
        ToastUtils.showShort(result.msg)
    }
}
