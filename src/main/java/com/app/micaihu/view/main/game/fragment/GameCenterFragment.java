/*
 * Shows the game center list: a header holding a banner and a four-column category grid, above a
 * list of games loaded page by page from the server. Pull-up and pull-down set loadMode, and
 * loadData sends it as "mark" along with the page index. The success callback fills the header,
 * drops games whose article id this fragment has already recorded, then merges the rest into
 * items. A pull-down refresh places new games at server-given positions or at the top and
 * reinserts a rank placeholder entry, while a non-refresh load appends them. showStateMessage and
 * showLoadError turn status codes into load-view pages, end the pull gesture after 800 ms and
 * signal pullCallback.
 */
package com.app.micaihu.view.main.game.fragment;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.micaihu.R;
import com.app.micaihu.api.Config;
import com.app.micaihu.api.StatConstants;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.bean.game.GameCenterList;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.game.GameClassListActivity;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.main.game.adapter.GameListAdapter;
import com.app.micaihu.view.main.game.adapter.GameListHeaderAdapter;
import com.app.utils.common.NumberUtils;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GameCenterFragment extends BaseListFragment<GameCenterEntity> {
    private Banner banner;
    private RecyclerView classRecycler;
    private GameListHeaderAdapter headerAdapter;
    /**
     * 控制排行数据
     */
    private GameCenterEntity rankEntity;
    /**
     * Index where rankEntity was inserted into items on the last refresh, or -1 if none has been
     * placed yet. It is removed before a pull-down merge so that server positions count game
     * entries only.
     */
    int rankPosition = -1;
    private MainActivity.ActionCallback pullCallback;
    /**
     * 	0: 上拉加载更多； 1: 下拉刷新
     */
    private int loadMode;

    /**
     * Used as a set of article ids, with each id stored as both key and value. Ids stay recorded
     * across refreshes, including the loadMode 0 refresh that clears items.
     */
    private ArrayMap<String, String> seenArticleIds = new ArrayMap<>();

    /**
     * 去除已出现过的文章，并同步移除对应的随机位置
     */
    private void removeDuplicateArticles(List<GameCenterEntity> newEntities, List<String> randPosition) {
        // Walks by index and steps back after each removal, so the element shifted into slot i is
        // checked next. For ids [A, B, A] with nothing seen yet, the list becomes [A, B]. Null
        // entries are skipped and kept.
        for (int i = 0; i < newEntities.size() && i < newEntities.size(); i++) {
            GameCenterEntity entity = newEntities.get(i);
            if (entity == null) {
                continue;
            }
            if (seenArticleIds.get(entity.getArticleId()) == null) {
                seenArticleIds.put(entity.getArticleId(), entity.getArticleId());
            } else {
                // The matching randPosition entry is removed at the same index so that
                // newEntities[i] still pairs with randPosition[i] in the pull-down merge.
                newEntities.remove(i);
                if (randPosition != null && i < randPosition.size()) {
                    randPosition.remove(i);
                }
                i--;
            }
        }
    }
    /**
     * Returns a bare marker entity with isRankList "0" only when the response has a non-empty rank
     * list, and null otherwise. The marker carries none of the rank data. The caller has already
     * checked that getData() is non-null.
     */
    private GameCenterEntity buildRankEntity(DataBean<GameCenterList> dataBean) {
        GameCenterEntity centerEntity = null;
        //添加排行数据
        List<GameCenterEntity> rankList = dataBean.getData().getRankList();
        if (rankList != null && rankList.size() > 0) {
            centerEntity = new GameCenterEntity();
            centerEntity.setIsRankList("0");
        }
        return centerEntity;
    }

    public void setPullCallback(MainActivity.ActionCallback pullCallback) {
        this.pullCallback = pullCallback;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Mode 0 is set before delegating, so any load the base handler starts sends mark=0 and
        // takes the replace or append path.
        loadMode = 0;
        super.onPullUpToRefresh(refreshView);
        StatService.onEvent(activity, "066", "游戏列表上拉", 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include header views, so the header count is subtracted to index
        // items. With only the banner header, tapping the first game gives 1 - 1 = 0.
        position = position - refreshListView.getRefreshableView().getHeaderViewsCount();
        GameCenterEntity entity = items.get(position);
        if (entity == null) {
            return;
        }
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra("parameter1", entity.getArticleId());
            intent.setClass(activity, GameDetailActivity.class);
            startActivity(intent);
            EventTracker.onEvent("game_click", StatConstants.INSTANCE.getGameList());
            StatService.onEvent(AppApplication.getInstance(), "067", "游戏", 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public void lazyLoad() {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMode = 1;
        super.onPullDownToRefresh(refreshView);
        StatService.onEvent(activity, "066", "游戏列表下拉", 1);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        // The page index and mark are sent as strings; mark 1 tells the server this is a pull-down
        // refresh.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("mark", loadMode + "");
        HttpCallback<DataBean<GameCenterList>> cb = new HttpCallback<DataBean<GameCenterList>>() {
            @Override
            public void onError(VolleyError e) {
                // Only a failed pull-down refresh sends the secondary action here; every failure
                // shows state 0 with the network error text.
                if (isRefresh&&loadMode==1) {
                    if (pullCallback != null) {
                        pullCallback.onSecondaryAction();
                    }
                }
                GameCenterFragment.this.showStateMessage(0, AppApplication.getInstance().getString(R.string.neterror_click));
            }

            @Override
            public void onStart() {
                super.onStart();
                // State 2 shows the loading page only while the list is empty, so a refresh over
                // existing content keeps the content visible.
                GameCenterFragment.this.showStateMessage(2, null);
                if (isRefresh&&loadMode==1) {
                    if (pullCallback != null) {
                        pullCallback.onPrimaryAction();
                    }
                }
            }

            @Override
            public void onSuccess(DataBean<GameCenterList> resultDto) {
                if (resultDto.noErrorData()) {
                    GameCenterList center = resultDto.getData();
                    if (center == null) {
                        return;
                    }
                    List<GameCenterList.ClassList> classList = center.getClassList();
                    // Each header section is hidden when its list is missing or empty, so an empty
                    // banner or grid takes no space.
                    if (CollectionUtils.isEmpty(classList)) {
                        classRecycler.setVisibility(View.GONE);
                    } else {
                        classRecycler.setVisibility(View.VISIBLE);
                        headerAdapter.setNewInstance(classList);
                    }
                    List<GameCenterList.Banner> banners = center.getGameBannerList();
                    if (CollectionUtils.isEmpty(banners)) {
                        banner.setVisibility(View.GONE);
                    } else {
                        banner.setVisibility(View.VISIBLE);
                        // A new banner adapter is built on each successful load from that
                        // response's banner list.
                        banner.setAdapter(new BannerImageAdapter<GameCenterList.Banner>(banners) {
                            @Override
                            public void onBindView(BannerImageHolder holder, GameCenterList.Banner data, int position, int size) {
                                Glide.with(holder.itemView)
                                        .load(data.thumb)
                                        .into(holder.imageView);
                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Banner type 1 opens the game detail, 2 opens the
                                        // category list and 3 opens a web page. Other types do
                                        // nothing when tapped.
                                        if (data.type == 1) {
                                            Intent intent = new Intent();
                                            intent.putExtra("parameter1", data.gameId);
                                            intent.setClass(activity, GameDetailActivity.class);
                                            startActivity(intent);
                                        } else if (data.type == 2) {
                                            Intent intent = new Intent(getContext(), GameClassListActivity.class);
                                            Bundle mBundle = new Bundle();
                                            mBundle.putInt(Config.Extra.categoryId, data.classType);
                                            mBundle.putString(Config.Extra.title, data.title);
                                            intent.putExtras(mBundle);
                                            ActivityUtils.startActivity(intent);
                                        } else if (data.type == 3) {
                                            UserManager.getInstance().openWebPage(getActivity(), "", data.url);
                                        }
                                    }
                                });
                            }
                        });
                    }
                    List<GameCenterEntity> newItems = center.getGameList();
                    if (newItems == null || newItems.size() <= 0) {
                        // An empty game list keeps the current items; showLoadError shows the
                        // empty page only if items are still empty 800 ms later.
                        showLoadError(4, R.drawable.empty_icon_news, "暂无游戏");
                        return;
                    }
                    if (items == null) {
                        items = new ArrayList<>();
                    }
                    // Duplicates are removed before merging. If every new game was already seen,
                    // state 3 ends the refresh and the list is left unchanged.
                    removeDuplicateArticles(newItems,resultDto.getData().getRandPosition());
                    if (newItems.isEmpty()) {
                        showStateMessage(3, null);
                        return;
                    }
                    if (isRefresh) {
                        if (loadMode == 0) {
                            // A refresh in mode 0 replaces the whole list with this page of games.
                            items.clear();
                            items.addAll(newItems);
                        } else {
                            //下拉刷新
                            //移除排行位置
                            if (rankPosition > -1 && items != null && rankPosition < items.size()) {
                                // The old rank entry comes out first so the server positions below
                                // index only game entries; it is reinserted after the merge.
                                items.remove(rankPosition);
                            }
                            //向列表中添加新数据
                            List<String> randPosition = resultDto.getData().getRandPosition();
                            //添加新数据，替换掉指定位置
                            if (randPosition != null && !randPosition.isEmpty()) {
                                if (!newItems.isEmpty()) {
                                    for (int i = 0; i < randPosition.size(); i++) {
                                        // Positions are 1-based, and a value that cannot be parsed
                                        // becomes -2 and is skipped. Given three new games and
                                        // positions ["2","5"] on a list of ten, game 0 replaces
                                        // index 1, game 1 replaces index 4, and game 2 is not
                                        // added.
                                        int position = NumberUtils.parseInt(randPosition.get(i), -1) - 1;
                                        if (i < newItems.size() && position >= 0 && position < items.size()) {
                                            items.set(position, newItems.get(i));
                                        }
                                    }
                                }
                            } else {//没有指定位置时插入到顶部
                                // With no positions given, all new games go to the top in their
                                // server order.
                                items.addAll(0, newItems);
                            }
                        }
                        GameCenterEntity entity = buildRankEntity(resultDto);
                        //校验排行位置
                        if (entity != null) {
                            rankEntity = entity;
                            //设置最新的排行的位置
                            int listRankPosition = 0;
                            // The server's rank index is clamped to the list. With ten items, 15
                            // becomes 9 and -3 stays at 0. On an empty list, 9 is not produced;
                            // the result is -1, which fails the check below, so rankPosition keeps
                            // its old value.
                            if (resultDto.getData().getRankListPosition() >= items.size()) {
                                //获得最大的位置
                                listRankPosition = items.size() - 1;
                            } else if (resultDto.getData().getRankListPosition() >= 0) {
                                listRankPosition = resultDto.getData().getRankListPosition();
                            }
                            if (listRankPosition >= 0 && listRankPosition < items.size()) {
                                rankPosition = listRankPosition;
                            }
                        }
                        //添加排行
                        if (rankPosition > -1 && rankEntity != null) {
                            items.add(rankPosition, rankEntity);
                        }
                    } else {
                        // A non-refresh load appends the new games and leaves the rank entry where
                        // it is.
                        items.addAll(newItems);
                    }
                    if (adapter == null) {
                        // The adapter is created on the first successful load; later loads only
                        // notify it.
                        adapter = new GameListAdapter(items, activity);
                        refreshListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    showStateMessage(3, null);
                } else {
                    showStateMessage(1, resultDto.getNnderstoodMsg());
                }
            }
        };
        requestGet("http://api.example/game/gameCenter", new TypeToken<DataBean<GameCenterList>>() {
        }.getType(), params, cb);
    }

    @Override
    protected void initBottomView() {
        // The tag combines the class name with this instance's identity hash, so two instances of
        // this fragment get different tags.
        requestTag = GameCenterFragment.class.getSimpleName() + System.identityHashCode(this);
        ListView listView = refreshListView.getRefreshableView();
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.game_list_header, null, false);
        banner = headView.findViewById(R.id.banner);
        classRecycler = headView.findViewById(R.id.class_recycler);
        headerAdapter = new GameListHeaderAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        classRecycler.setLayoutManager(layoutManager);
        classRecycler.setAdapter(headerAdapter);
        // Adding the header makes it take list position 0, which is why onItemClick subtracts the
        // header count.
        listView.addHeaderView(headView);
        headerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                GameCenterList.ClassList item = headerAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), GameClassListActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt(Config.Extra.categoryId, item.type);
                mBundle.putString(Config.Extra.title, item.name);
                intent.putExtras(mBundle);
                ActivityUtils.startActivity(intent);
            }
        });
        banner.setIndicator(new RectangleIndicator(getContext()));
    }

    /**
     * 显示加载失败的错误信息
     */
    @Override
    protected void showLoadError(final int code, final int iconRes, final String... messages) {
        // Only code 4 is handled here; other codes show nothing. The delayed task checks items
        // again when it runs, so data that arrives within 800 ms prevents the empty page.
        if (code == 4) {
            refreshListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (items == null || items.size() == 0) {
                        GameCenterFragment.this.loadView.showEmptyPage(iconRes, messages);
                    }
                    if (refreshListView != null && refreshListView.isRefreshing()) {
                        refreshListView.onRefreshComplete();
                    }
                }
            }, 800);
        }
    }

    @Override
    protected void showStateMessage(int state, CharSequence message) {
        // States 0 and 1 are errors, 2 is loading and 3 is finished. In every state the error,
        // loading or empty page is shown only when items are empty, so existing content stays on
        // screen.
        switch (state) {
            case 0:
            case 1: //点击重试
                if (items == null || items.size() == 0) {
                    loadView.showErrorPage(message);
                }
                if (refreshListView != null) {
                    // The delay lets the pull animation finish before it is reset; pullCallback
                    // then gets the secondary action, as it does for state 3.
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            if (pullCallback != null) {
                                pullCallback.onSecondaryAction();
                            }
                        }
                    }, 800);
                }
                break;
            case 2: //加载中
                if (items == null || items.size() == 0) {
                    loadView.showLoadingPage(message);
                }
                break;
            case 3://数据加载完成
                if (items != null && items.size() > 0) {
                    loadView.showContentPage();
                } else {
                    loadView.showEmptyPage(0, "");
                }
                if (refreshListView != null) {
                    refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshListView.onRefreshComplete();
                            if (pullCallback != null) {
                                pullCallback.onSecondaryAction();
                            }
                        }
                    }, 800);
                }
                break;
        }
        // A non-empty message shows in notifyView for two seconds. Removing pending callbacks
        // first cancels an earlier hide, so each new message gets the full two seconds.
        if (message != null && !"".equals(message)) {
            notifyView.setText(message);
            notifyView.setVisibility(View.VISIBLE);
            notifyHandler.removeCallbacksAndMessages(null);
            notifyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyView.setVisibility(View.GONE);
                }
            }, 2000);
        }
    }
}
