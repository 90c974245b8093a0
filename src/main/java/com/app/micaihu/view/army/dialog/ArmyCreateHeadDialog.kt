/*
 * A bottom sheet that lets the user pick an army head icon from a three-column grid. The list
 * comes in through setHeadList, tapping a cell calls the adapter's selectIcon, and the OK button
 * hands the adapter's selected icon to the registered listener and closes the sheet.
 */
package com.app.micaihu.view.army.dialog

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.app.base.BaseBottomSheetDialogFragment
import com.app.micaihu.R
import com.app.micaihu.view.army.adapter.ArmyHeadListAdapter
import com.app.micaihu.view.bean.ArmyIcon
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.android.synthetic.main.army_create_head_dialog.*

/**
 * 军团创建头像
 */
class ArmyCreateHeadDialog  :BaseBottomSheetDialogFragment(){

    // The adapter is created lazily, on first use. It is not tied to the view, so setHeadList can
    // fill it before initData attaches it to rvHead.
    private val headAdapterLazy = lazy(HeadAdapterFactory)

    override fun getLayoutId(): Int {
        return R.layout.army_create_head_dialog
    }


    override fun initData() {
        rvHead.layoutManager = GridLayoutManager(context, 3)
        rvHead.adapter = getHeadAdapter()
    }

    fun setHeadList(list: List<ArmyIcon>){
       // Copies the list into a new mutable list, so the adapter does not hold the caller's list.
       getHeadAdapter().setNewInstance(list.toMutableList())
    }

    private var headClickListener: OnHeadClickListener? = null
    fun setOnHeadClickListener(onHeadClickListener: OnHeadClickListener) {
        headClickListener = onHeadClickListener
    }


    override fun initListeners() {

        tvOk.setOnClickListener {
            // When no listener is set, the selection is dropped, but the dialog still closes.
            headClickListener?.onHeadSelected(getHeadAdapter().getSelectedIcon())
            dismiss()
        }

        getHeadAdapter().setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                quickAdapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Every cell tap only forwards the position to the adapter; the choice is reported
                // only when OK is pressed.
                getHeadAdapter().selectIcon(position)
            }
        })
    }

    private object HeadAdapterFactory : Function0<ArmyHeadListAdapter> {
        override fun invoke(): ArmyHeadListAdapter = ArmyHeadListAdapter()
    }

    private fun getHeadAdapter() = headAdapterLazy.value

    interface OnHeadClickListener {
        fun onHeadSelected(icon: String)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
