/*
 * Shows the prompt for a visitor who is not logged in, with a login button and a three-column grid
 * of military ranks to pick from. The list is built from Config.militaryNames and
 * Config.militaryIcons. The selection is kept as a 1-based index string in UserDataStore.military,
 * written both when the list is built and on each tap. On dismissal it continues the home dialog
 * sequence the same way the login variant does, then records today's date under
 * isShowNoLoginDialogData.
 */
package com.app.micaihu.view.main.dialog

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.base.BaseDialogFragment
import com.app.micaihu.R
import com.app.micaihu.api.Config
import com.app.micaihu.api.PrefKeys
import com.app.micaihu.manager.UserManager
import com.app.micaihu.utils.GlideImageLoader
import com.app.micaihu.view.bean.Military
import com.app.micaihu.view.main.dialog.adapter.MilitaryAdapter
import com.app.micaihu.view.utils.DialogUtils
import com.app.utils.date.DateUtils
import com.app.utils.userdata.UserDataStore
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class MainNoLoginDialogFragment : BaseDialogFragment() {
    /**
     * The first access wires the grid layout manager and this adapter into rvMilitary and loads
     * the list, so it needs the fragment's view; in this class that first access is the item-click
     * registration in initListeners.
     */
    private val adapter by lazy {
        MilitaryAdapter().also { adapter ->
            val gridLayoutManager =
                GridLayoutManager(context, 3)
            requireView().findViewById<RecyclerView>(R.id.rvMilitary).layoutManager =
                gridLayoutManager
            requireView().findViewById<RecyclerView>(R.id.rvMilitary).adapter = adapter
            adapter.setNewInstance(loadMilitaryList())
        }
    }

    private fun loadMilitaryList(): ArrayList<Military> {
        val ranks = Config.militaryNames;
        val rankIcons = Config.militaryIcons;
        val list: ArrayList<Military>  = ArrayList()

        val membership_type = UserDataStore.getInstance().military
        val memberShipType = if(membership_type.isNotEmpty()) membership_type.toInt() else  1

        // i is 1-based: rank i uses icon i-1 and is matched against the stored number, so
        // militaryIcons needs at least as many entries as militaryNames. With a stored "3", the
        // third rank is marked selected and "3" is written back; a number matching no rank selects
        // nothing and writes nothing.
        var i = 0;
        for (value in ranks) {
            i++
            if (memberShipType == i) {
                val bean = Military(i, value, rankIcons[i-1], true)

                UserDataStore.getInstance().military = i.toString()
                list.add(bean);
            } else {
                val bean = Military(i, value, rankIcons[i-1], false)
                ;
                list.add(bean);
            };
        }
        return list;
    }

    override fun getLayoutId(): Int {
        return R.layout.mian_no_login_dialog
    }

    override fun initData() {
        GlideImageLoader.loadImage(R.mipmap.main_login_huniu, requireView().findViewById(R.id.ivHuniu))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Popup already shown today: skip it and go straight to the next dialog.
        val popupShownToday = DateUtils.formatNow(DateUtils.DATE_FORMAT) == SPUtils.getInstance().getString(PrefKeys.isShowPopupDialogData)
        val imageUrl =  SPUtils.getInstance().getString(PrefKeys.popupImg, "");
        val show = SPUtils.getInstance().getString(PrefKeys.popupStatus, "");
        // An empty image URL or a status other than "1" also sends control straight to the next
        // dialog.
        if (popupShownToday || StringUtils.isEmpty(imageUrl) || "1" != show) {
            DialogUtils.showNextDialog(parentFragmentManager)
        } else {
            val mainPopupDialogFragment = MainPopupDialogFragment()
            mainPopupDialogFragment.showDialog(parentFragmentManager)
        }
        super.onDismiss(dialog)
        // The no-login date is written after the base dismissal, unlike the login variant, which
        // writes its date first.
        SPUtils.getInstance().put(PrefKeys.isShowNoLoginDialogData, DateUtils.formatNow(DateUtils.DATE_FORMAT))
    }

    override fun initListeners() {
        val  okView = requireView().findViewById<TextView>(R.id.tvOk)
        okView.setOnClickListener {
            dismiss()
            UserManager.getInstance().toLogin(this@MainNoLoginDialogFragment.activity)
        }
        val mCloseView = requireView().findViewById<ImageView>(R.id.ivClose)
        mCloseView.setOnClickListener {
            dismiss()
        }
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Takes the item from the fragment's adapter property rather than the callback
                // parameter, marks it selected, and stores its id as the chosen rank.
                val bean = this@MainNoLoginDialogFragment.adapter.getItem(i);
                this@MainNoLoginDialogFragment.adapter.selectItem(i);
                UserDataStore.getInstance().military = bean.id.toString();
            }
        });
    }
}
