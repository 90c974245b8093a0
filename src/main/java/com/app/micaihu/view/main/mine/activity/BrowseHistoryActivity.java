/*
 * Shows the reading history kept by CacheStore as a list of news items that is loaded once in
 * onCreate and never refreshed or paged, with a header action that wipes the history after
 * confirmation. onCreate creates the adapter and the clear action only when history exists, so the
 * two always appear together. The confirm callback empties the cache, the list and the adapter,
 * then switches to the empty-state view. Item taps go to ArticleFilter first, and leaving the
 * screen stops any playing video.
 */
package com.app.micaihu.view.main.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsListAdapter2;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.cache.CacheStore;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.micaihu.videoplayer.VideoPlayerCallbacks;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ActivityUtils;

import java.util.HashMap;

public class BrowseHistoryActivity extends BaseListActivity<NewsEntity> {

    @Override
    public void initExtraViews() {
        // Clearing the last-item listener turns off loading more at the bottom, because the whole
        // history is already in memory.
        refreshListView.setOnLastItemVisibleListener(null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.page_head_function_text:
                HashMap<String, String> map = new HashMap<>();
                map.put("title", AppApplication.getInstance().getString(R.string.common_prompt));
                map.put("desc", "确定要删除吗");
                map.put("btnPosi", AppApplication.getInstance().getString(R.string.common_confirm));
                map.put("btnNega", AppApplication.getInstance().getString(R.string.common_cancel));
                LoadingDialog2.getInstance().setCallback(new LoadingDialog2.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The cache is cleared first, so reopening the screen also finds no
                        // history. The adapter is then emptied and redrawn, and the title action
                        // text is blanked so the empty state shows without the clear button.
                        CacheStore.getInstance().clearHistory();
                        items.clear();
                        adapter.replaceData(items);
                        adapter.notifyDataSetChanged();
                        setTitleFunctionText("");
                        showLoadError(stateError, R.drawable.empty_icon_collect, getString(R.string.pullup_no_data));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                LoadingDialog2.getInstance().show(ActivityUtils.getTopActivity(), map);
                break;
        }
    }


    /**
     * Left empty because onCreate takes the full history from the cache, so there is nothing to
     * load here.
     */
    @Override
    protected void loadData(boolean forceRefresh) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count the list's header rows ahead of the adapter's items.
        NewsEntity news = (NewsEntity) adapter.getItem(position - refreshListView.getRefreshableView().getHeaderViewsCount());
        // The local handling below runs only when handleItemClick returns false. A null entity
        // then ends the tap, and article type "100" resets the list position and sends a stats
        // event.
        if (!ArticleFilter.handleItemClick(news, this, "1")) {
            if (news == null) {
                return;
            }
            String articleType = news.getArticleType();

            if (TextUtils.equals(articleType, "100")) {
                resetListPosition();
                StatService.onEvent(this, "032", "1", 1);
            }
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("阅读历史");
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        items = CacheStore.getInstance().getHistoryList();
        // The clear action is set up only when the history is non-empty. That guarantees adapter
        // exists by the time the clear handler in onClick uses it.
        if (items.size() > 0) {
            setTitleFunctionText("清空").setOnClickListener(this);
            adapter = new NewsListAdapter2(items, this, "1", "", null, "");
            refreshListView.setAdapter((NewsListAdapter2) adapter);
            showStateMessage(stateDone, "");

        } else {
            showLoadError(stateError, R.drawable.empty_icon_collect, getString(R.string.pullup_no_data));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video player when the screen is paused, so playback does not go on behind
        // another screen.
        VideoPlayerCallbacks.releaseAllVideos();
    }
}
