/*
 * A dialog lets the user pick a military from a three-column grid built from
 * `Config.militaryNames` and `Config.militaryIcons`. The grid marks the choice stored in
 * `UserDataStore` as selected. Tapping an item highlights it, saves its id to the store and passes
 * the id to the listener, so the choice is saved before OK or close is pressed.
 */
package com.app.micaihu.view.login.b

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.base.BaseDialog
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.utils.GlideImageLoader
import com.app.micaihu.view.bean.Military
import com.app.micaihu.view.main.dialog.adapter.MilitaryAdapter
import com.app.utils.userdata.UserDataStore
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * desc:   改变我的职业弹窗
 */
class MilitaryDialog(context: Context) : BaseDialog(context) {

      var listener : OnChangeMilitaryListener? = null

      /**
       * The adapter is created on first use, which is the click-listener setup in `initListener`.
       * At that point it looks up rvMilitary, so the content view must already be in place.
       * Creating it also attaches it to the grid and loads the generated list.
       */
      private val adapter: MilitaryAdapter by lazy {
          MilitaryAdapter().apply {
              val layoutManager = GridLayoutManager(context, 3)
              val recyclerView: RecyclerView = findViewById(R.id.rvMilitary)
              recyclerView.layoutManager = layoutManager
              recyclerView.adapter = this

              val list: java.util.ArrayList<Military> = generateList()
              setNewInstance(list)

          }
      }

        override fun getLayoutId(): Int {
            return R.layout.mian_no_login_dialog
        }

        override fun initListener() {

             findViewById<TextView>(R.id.tvOk).setOnClickListener {
                 this@MilitaryDialog.dismiss()
             }

             findViewById<ImageView>(R.id.ivClose).setOnClickListener {
                 this@MilitaryDialog.dismiss()
             }

            // On a tap, the handler highlights the item, stores its id as a string and notifies
            // the listener in that order.
            adapter.setOnItemClickListener(object : OnItemClickListener {
                 override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                     val item = this@MilitaryDialog.adapter.getItem(position)
                     this@MilitaryDialog.adapter.selectItem(position)
                     UserDataStore.getInstance().military = item.id.toString()
                     this@MilitaryDialog.listener?.onChange(item.id)
                 }
             })
        }

        override fun initData() {
            GlideImageLoader.loadImage(R.mipmap.main_login_huniu, findViewById(R.id.ivHuniu))
        }

        fun setNonNullListener(onChangeMilitaryListener: OnChangeMilitaryListener) {
              this.listener = onChangeMilitaryListener
        }

        /**
         * Ids are 1-based (index + 1). An empty stored value falls back to id 1. For example, a
         * stored "3" selects the third name (index 2). A stored value that matches no entry leaves
         * every item unselected. A non-numeric stored value makes `toInt()` throw.
         */
        private fun generateList(): java.util.ArrayList<Military>{
            val list = ArrayList<Military>()
            var selectMilitary = 1

            val military = UserDataStore.getInstance().military
            if(military.isNotEmpty()){
                selectMilitary = military.toInt()
            }
            // Icons are read by the same index as the names, so `militaryIcons` needs at least as
            // many entries as `militaryNames`.
            val names = Config.militaryNames
            names.forEachIndexed { index, name ->
                var date: Military
                if(selectMilitary == index + 1){
                    date = Military(index + 1, name, Config.militaryIcons[index], true)
                    // This writes back the id of the matched entry, e.g. a stored "03" becomes
                    // "3".
                    UserDataStore.getInstance().military = (index + 1).toString()
                }else{
                    date = Military(index + 1, name, Config.militaryIcons[index], false)
                }
                list.add(date)
            }

            return list
        }

        /**
         * 回调接口
         */
        interface OnChangeMilitaryListener {
            fun onChange(index : Int)
        }

}
