/*
 * Lists locally recorded game downloads with swipe-to-delete, above a four-column grid of
 * recommended games loaded by the presenter. Download records live in the game_download table
 * through CacheStore. insertGameRecord adds a row and posts a delayed "gameLikeDownLoad" event,
 * which this screen observes to reload its list. Deleting starts in the swipe menu, which stores
 * the row position and asks DownAndUploadManager to cancel, passing this activity as the
 * OnDeleteListener. Its deleteDownload callback then removes the row, the table entry, the
 * notification and the saved file. initViews and onBackPressed both reset
 * DownAndUploadManager.downloadState to 0.
 */
package com.app.micaihu.view.main.game

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.base.BaseMvpActivity
import com.app.http.bean.BaseBean
import com.app.micaihu.R
import com.app.micaihu.api.StatConstants
import com.app.micaihu.bean.game.GameCenterEntity
import com.app.micaihu.bean.game.GameDownloadEntity
import com.app.micaihu.bean.game.IDownload
import com.app.micaihu.custom.components.downandupload.DownAndUploadManager
import com.app.micaihu.cache.CacheStore
import com.app.micaihu.utils.EventTracker
import com.app.micaihu.utils.LoadingDialog2
import com.app.micaihu.view.lunch.LunchActivity
import com.app.micaihu.view.main.MainActivity
import com.app.micaihu.view.main.game.adapter.GameDownloadAdapter
import com.app.micaihu.view.main.game.adapter.GameLikeDownloadAdapter
import com.app.micaihu.view.main.game.contract.GameCenterContract
import com.app.micaihu.view.main.game.presenter.GameCenterPresenterImpl
import com.app.micaihu.view.utils.DialogUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.*
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import download.file.naming.util.FileNameUtils
import kotlinx.android.synthetic.main.game_download_list.*
import java.io.File

/**
 * 我的游戏页面
 */
class GameDownloadActivity : BaseMvpActivity<GameCenterContract.GameCenterView, GameCenterPresenterImpl>(),
    LoadingDialog2.OnDeleteListener, GameCenterContract.GameCenterView {

    /**
     * Row chosen in the swipe menu. cancelDownloadAt sets it and deleteDownload reads it later, so
     * a delete acts on the row swiped most recently.
     */
    private var position = 0
    /**
     * Bridge of the last clicked menu, kept so deleteDownload can close that menu afterwards.
     */
    private var swipeMenuBridge: SwipeMenuBridge? = null
    private val downloadAdapter: GameDownloadAdapter by lazy {
        GameDownloadAdapter()
    }

    private val likeAdapter: GameLikeDownloadAdapter by lazy {
        GameLikeDownloadAdapter()
    }


    /**
     * When downloadAdapter.hasEmptyView() is true, rows of view type 0 get no delete menu.
     */
    private val swipeMenuCreator = SwipeMenuCreator { leftMenu, rightMenu, viewType -> //删除
        LogUtils.d("SwipeMenuCreator", viewType)
        if (downloadAdapter.hasEmptyView() && viewType == 0) {
            return@SwipeMenuCreator
        }
        // One item, 90dp wide and full row height, is added on the right; nothing goes on the
        // left.
        val width = resources.getDimensionPixelSize(R.dimen.dp_90)
        val deleteItem = SwipeMenuItem(this)
            .setBackground(R.color.common_bg_color_3) // 颜色。
            .setImage(R.drawable.common_delete_icon) // 图标。
            .setTextColor(ColorUtils.getColor(R.color.color666))
            .setWidth(width) // 宽度。
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        rightMenu.addMenuItem(deleteItem) // 添加右侧的，如果不添加，则右侧不会出现菜单。

    }
    private val menuItemClickListener =
        OnItemMenuClickListener { menuBridge, adapterPosition ->
            val menuPosition: Int = menuBridge.direction
            swipeMenuBridge = menuBridge
            // A direction of -1 is the right-side menu, the only one created above.
            if (menuPosition == -1) {
                cancelDownloadAt(adapterPosition)
            }
        }

    override fun initViews() {
        rvGame.setSwipeMenuCreator(swipeMenuCreator)
        rvGame.setOnItemMenuClickListener(menuItemClickListener)
        rvGame.layoutManager = LinearLayoutManager(context)
        rvGame.adapter = downloadAdapter

        val likeLayoutManager = GridLayoutManager(context, 4)
        rvGameLike.layoutManager = likeLayoutManager

        rvGameLike.adapter = likeAdapter

        // Reset before the table is read; onBackPressed resets it again on exit.
        DownAndUploadManager.downloadState = 0
        loadLocalGames()
        presenter?.loadData()
    }

    override fun initData() {
        // insertGameRecord posts this event 500 ms after an insert. Only a true value triggers a
        // reload, which waits a further 500 ms on the UI thread.
        LiveEventBus.get("gameLikeDownLoad", Boolean::class.java).observe(this
        ) { b ->
            if (b != null && b) {
                LogUtils.d("insertGame", "gameLikeDownLoad->" + b)
                ThreadUtils.runOnUiThreadDelayed(Runnable {
                    loadLocalGames()
                }, 500)
            }
        }

        likeAdapter.setOnItemClickListener(com.chad.library.adapter.base.listener.OnItemClickListener { adapter, view, position ->
            EventTracker.onEvent("game_click", StatConstants.gameLike);
            val item = likeAdapter.getItem(position);
            item?.let {
                val intent = Intent()
                // The tapped game's articleId goes to the detail page under "parameter1", the same
                // key GameClassListActivity uses.
                intent.putExtra("parameter1", it.articleId)
                intent.setClass(context, GameDetailActivity::class.java)
                startActivity(intent)
            }
        })
    }

    override fun onDataLoaded(result: BaseBean<List<GameCenterEntity>>?) {
        super.onDataLoaded(result)
        // A null result shows a network toast. A result that is not successful is ignored, and the
        // recommended grid keeps its old items.
        if (result == null) {
            ToastUtils.showShort(getString(R.string.net_error))
        } else {
            if (result.isSuccess) {
                result.data?.let {
                    likeAdapter.setNewInstance(it.toMutableList())
                }
            }
        }
    }

    override fun createPresenter(): GameCenterPresenterImpl {
        return GameCenterPresenterImpl()
    }

    override fun onDataEmpty() {
    }

    override fun getLayoutId(): Int {
        return R.layout.game_download_list
    }

    override fun onBackPressed() {
        super.onBackPressed()
        DownAndUploadManager.downloadState = 0
    }

    override fun onDestroy() {
        // Unless ActivityUtils.isActivityExistsInStack(MainActivity) holds, LunchActivity is started in a new task that
        // clears the current one.
        if (!ActivityUtils.isActivityExistsInStack(MainActivity::class.java)) {
            val intent = Intent(this, LunchActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        downloadAdapter.notifyDataSetChanged()
    }


    override fun deleteDownload() {
        // Guards against a stale position, e.g. position 3 after the list shrank to 2 rows; then
        // only the menu is closed and the list refreshed.
        if (downloadAdapter.data.size > position && downloadAdapter.data[position] != null) {
            try {
                val bean = downloadAdapter.data[position] as GameDownloadEntity?
                if (bean != null) {
                    // The row is removed first. If a later step below throws, the error is caught
                    // and printed, the row stays gone, and its table entry, notification or file
                    // may remain.
                    downloadAdapter.data.removeAt(position)
                    // cancelAll stops every download held by the manager, not just this row's.
                    DownAndUploadManager.getInstance().cancelAll()
                    val deleteSql = "delete from game_download where _id='" + escapeSql(bean.iGameId.toString()) + "'"
                    CacheStore.getInstance().execute(deleteSql)
                    val notificationManager = DialogUtils.getNotificationManager()
                    // Parses iGameId as a long and narrows it to int for the notification id, e.g.
                    // 42 cancels notification 42. A non-numeric id throws here, which also skips
                    // the file deletion.
                    notificationManager.cancel(java.lang.Long.valueOf(bean.iGameId).toInt())
                    // The saved file name is derived from iTag; a null or empty name leaves any
                    // file on disk.
                    val fileName: String? = FileNameUtils.getFileName(bean.iTag, true)
                    LogUtils.d(fileName)
                    if (!fileName.isNullOrEmpty()) {
                        val mSaveFile = File(DownAndUploadManager.downloadDir, fileName)
                        if (mSaveFile.exists() && mSaveFile.isFile) {
                            mSaveFile.delete()
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }

        swipeMenuBridge?.closeMenu()
        downloadAdapter.notifyDataSetChanged()
        // Shows the placeholder once the last row is deleted.
        if (downloadAdapter.data.isEmpty()) {
            downloadAdapter.setEmptyView(createEmptyView(R.drawable.empty_icon_news, "暂无游戏", 200f))
        }
    }

    /**
     * 取消下载。
     *
     * @param position position。
     */
    private fun cancelDownloadAt(position: Int) {
        // Stored before cancelling so deleteDownload knows which row to remove.
        this.position = position
        if (downloadAdapter.data.size > position && downloadAdapter.data[position] != null) {
            // This activity is passed as the OnDeleteListener.
            DownAndUploadManager.getInstance().cancelDownload(
                downloadAdapter.data[position] as IDownload?,
                this
            )
        }
    }

    companion object {
        @JvmStatic
        fun insertGameRecord(
            id: String,
            title: String,
            url: String,
            icon: String,
            desc: String,
            packagename: String,
            path: String,
            size: String
        ) {
            try {
                // The statement has no column list, so the values must follow the table's column
                // order: id, title, desc, url, icon, package name, path, size. Each value is
                // escaped, so O'Neil is written as 'O''Neil' in the statement.
                val sql =
                    "insert into game_download values ('" + escapeSql(id) + "','" + escapeSql(title) + "','" + escapeSql(desc) + "','" + escapeSql(url) + "','" + escapeSql(icon) + "','" + escapeSql(packagename) + "','" + escapeSql(path) + "','" + escapeSql(size) + "');"
                val isInserted = CacheStore.getInstance().execute(sql)
                // The event is posted whatever isInserted holds, so observers reload even after a
                // failed insert.
                LiveEventBus.get("gameLikeDownLoad", Boolean::class.java).postDelay(true, 500)
                LogUtils.d("insertGame", "insertGame-> " + isInserted)


            } catch (e: java.lang.Exception) {
            }
        }

        /**
         * 转义 SQL 字符串中的单引号。
         */
        private fun escapeSql(value: String): String = value.replace("'", "''")
    }

    private fun loadLocalGames() {
        var mHistoryList: MutableList<Map<String?, Any?>?>
        mHistoryList = CacheStore.getInstance().query(null, null, null, "game_download", null)

        LogUtils.d("insertGame", "cache->" + mHistoryList.size)
        if (mHistoryList != null && !mHistoryList.isEmpty()) {
            val size = mHistoryList.size
            val entities: MutableList<GameDownloadEntity> = ArrayList()
            // Walks rows from last to first, so the list shows them in reverse of the query order,
            // e.g. rows A, B, C display as C, B, A.
            for (i in size - 1 downTo 0) {
                val data = GameDownloadEntity()
                // Each column is cast to a nullable String: a missing key yields null, and a
                // non-String value throws ClassCastException.
                data.id = (mHistoryList[i] as Map<*, *>)["_id"] as String?
                data.name = (mHistoryList[i] as Map<*, *>)["name"] as String?
                data.app_url = (mHistoryList[i] as Map<*, *>)["url"] as String?
                data.describe = (mHistoryList[i] as Map<*, *>)["desc"] as String?
                data.logo = (mHistoryList[i] as Map<*, *>)["logo"] as String?
                data.packageName = (mHistoryList[i] as Map<*, *>)["packname"] as String?
                data.path = (mHistoryList[i] as Map<*, *>)["path"] as String?
                data.appSize = (mHistoryList[i] as Map<*, *>)["size"] as String?
                entities.add(data)
            }
            if (!entities.isEmpty()) {
                downloadAdapter.setNewInstance(entities)
            } else {
                downloadAdapter.setEmptyView(createEmptyView(R.drawable.empty_icon_news, "暂无游戏", 200f))
            }
        } else {
            downloadAdapter.setEmptyView(createEmptyView(R.drawable.empty_icon_news, "暂无游戏", 200f))
        }
    }
}
