/*
 * Shows a notice text and lets the user edit and save it when the passed toUid matches the current
 * user. handleExtras must fill desc, id and toUid before initViews reads them to fill the views
 * and decide whether the edit button shows. The right-hand button works in two steps: the first
 * tap swaps the read-only text for the editor, and every later tap posts the edited text through
 * the presenter. A successful reply broadcasts an event and closes the screen.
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
import com.app.micaihu.army.contract.ArmyCreateContract
import com.app.micaihu.army.presenter.ArmyPresenter
import com.app.micaihu.view.bean.ArmyCreateInfo
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.BarUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.army_notice_activity.*

/**
 * 军情通报；toUid 为当前用户时可编辑并保存
 */
class ArmyNoticeActivity : BaseMvpActivity<ArmyCreateContract.ArmyCreateView, ArmyPresenter>(),
    ArmyCreateContract.ArmyCreateView {

    private var desc = ""
    private var id = ""
    private var toUid = "";
    private var editing = false;
    // Used only as the divisor shown in the counter, for example "12/30" for a 12-character
    // notice.
    private var maxLength = 30

    override fun getLayoutId(): Int {
        return R.layout.army_notice_activity
    }

    override fun initViews() {
        tvTitle.text = title
        BarUtils.addMarginTopEqualStatusBarHeight(rlTitle)

        tvArmyNotice.text = desc
        etArmyNotice.setText(desc)

        tvCount.text = "${etArmyNotice.text.toString().length}/${maxLength}"

        // The edit/save button shows only when the notice's toUid is the signed-in user's uid.
        if(UserDataStore.getInstance().uid == toUid){
            tvRight.visibility = View.VISIBLE
        }else{
            tvRight.visibility = View.GONE
        }

    }

    override fun initData() {
        //finish
        ivBack.setOnClickListener {
            finish()
        }

        //edit,save
        tvRight.setOnClickListener {
            // editing is never reset, so once edit mode is on, each further tap posts the current
            // text again.
            if(editing){//saving

                presenter?.postNotice(id,etArmyNotice.text.toString())

            }else{//editing
                editing = true
                tvArmyNotice.visibility = View.GONE
                llEditNotice.visibility = View.VISIBLE
                tvCount.visibility = View.VISIBLE

                tvRight.text = "保存"
            }
        }

        etArmyNotice.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Keeps the counter in step with the editor after every change, using the same format
            // as initViews.
            override fun afterTextChanged(s: Editable?) {
                val len = s.toString().length
                tvCount.text = "${len}/${maxLength}"
            }

        })
    }

    override fun handleExtras(bundle: Bundle) {
        desc =bundle.getString(Config.Extra.desc,"")
        id =bundle.getString(Config.Extra.id,"")
        toUid =bundle.getString(Config.Extra.toUid,"")
    }

    override fun createPresenter(): ArmyPresenter {
        return ArmyPresenter()
    }

    override fun onArmyCreated(bean: BaseBean<ArmyCreateInfo>?) {
        super.onArmyCreated(bean)
    }

    override fun onArmyUpdated(bean: BaseBean<Any>?) {
        super.onArmyUpdated(bean)
    }

    // On success, posts true on the "armyEditNoticeSuccess" event so observers elsewhere can
    // react, then closes. The server message is shown whether or not the call succeeded, and a
    // null result only shows a network error.
    override fun onJoinResult(result: BaseBean<Any>?) {
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
            return
        }
        if(result.isSuccess){
            LiveEventBus.get<Boolean>("armyEditNoticeSuccess").post(true)
            finish()
        }
        ToastUtils.showShort(result.msg)
    }

}
