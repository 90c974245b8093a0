/*
 * Shows one game ranking list, picked by the "parameter1" argument, as a lazily loaded paged list.
 * loadData sends the rank type and current page to the rank-list endpoint. On success it drops
 * games whose package name was already shown, appends the rest, and creates the GameRankAdapter on
 * the first non-empty page. seenPackageNames is kept across pages and cleared only with the items
 * on a refresh, so duplicates are filtered across the whole loaded list. Tapping a row opens
 * GameDetailActivity with that game's article id.
 */
package com.app.micaihu.view.main.game.fragment;

import com.google.gson.reflect.TypeToken;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.LazyBaseListFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.game.GameCenterEntity;
import com.app.micaihu.api.StatConstants;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.EventTracker;
import com.app.micaihu.view.main.game.GameDetailActivity;
import com.app.micaihu.view.main.game.adapter.GameRankAdapter;
import com.baidu.mobstat.StatService;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排行榜fragment
 */
public class GameRankingFragment extends LazyBaseListFragment<GameCenterEntity> {

    /**
     * Values for the "type" request parameter; this class reads its own type from arguments and
     * does not compare against these.
     */
    public static final String RANK_TYPE_1 = "1";
    public static final String RANK_TYPE_2 = "2";
    public static final String RANK_TYPE_3 = "3";
    public static final String RANK_TYPE_4 = "4";

    public static final String RANK_TYPE_5 = "5";
    public static final String RANK_TYPE_6 = "6";

    /**
     * Read from the "parameter1" argument in onCreate; without arguments it stays null and goes
     * into the request parameters as null.
     */
    private String rankType;

    /**
     * Removes, in place, each entity whose package name is already recorded, and records new ones
     * as it goes; after a removal i steps back so the element shifted into slot i is still
     * checked. Example with an empty map and [A, B, A]: A and B are recorded, the A at index 2 is
     * removed and i returns to 1, leaving [A, B]. A null package name is stored with a null value,
     * so its lookup keeps returning null and such entities stay.
     */
    private void removeDuplicates(List<GameCenterEntity> entityList) {
        if (entityList == null || entityList.size() == 0) return;

        for (int i = 0; i < entityList.size(); i++) {
            if (i >= entityList.size()) continue;
            GameCenterEntity entity = entityList.get(i);

            //以游戏为判断依据
            if (entity == null) continue;
            if (seenPackageNames.get(entity.getPackageName()) == null) {
                seenPackageNames.put(entity.getPackageName(), entity.getPackageName());
            } else {
                entityList.remove(i);
                i--;
            }
        }
    }

    //已加载游戏的包名,用于剔除重复游戏
    private HashMap<String, String> seenPackageNames = new HashMap<>();

    //刷新列表适配器
    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankType = getArguments().getString("parameter1");

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift list positions, so they are subtracted, and the result is clamped into
        // the items range before the lookup.
        if (listView.getRefreshableView().getHeaderViewsCount() > 0)
            position -= listView.getRefreshableView().getHeaderViewsCount();
        if (position >= items.size()) {
            position = items.size() - 1;
        } else if (position < 0) {
            position = 0;
        }
        //统计
        EventTracker.onEvent("game_click", StatConstants.INSTANCE.getGameCenter());

        StatService.onEvent(getContext(), "067", "排行榜", 1);
        GameCenterEntity entity = items.get(position);
        if (entity == null) return;

        Intent intent = new Intent();
        intent.putExtra("parameter1", entity.getArticleId());
        intent.setClass(activity, GameDetailActivity.class);
        startActivity(intent);
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("type", rankType);
        params.put("page", page + "");
        HttpCallback callback = new HttpCallback<DataBean<List<GameCenterEntity>>>() {
            @Override
            public void onStart() {
                super.onStart();
                // 2: 加载中
                showStateMessage(STATE_LOAD_MORE, null);
            }

            @Override
            public void onError(VolleyError error) {
                // 0: 网络错误
                showStateMessage(STATE_NORMAL, AppApplication.getInstance().getString(R.string.neterror_click));
            }

            @Override
            public void onSuccess(DataBean<List<GameCenterEntity>> response) {
                // A business error or null data leaves the list untouched and shows the server's
                // message in the footer's refresh state.
                if (response.noError() && response.getData() != null) {
                    List<GameCenterEntity> dataList = response.getData();
                    if (dataList.size() > 0) {
                        if (items == null) {
                            items = new ArrayList<GameCenterEntity>();
                        }
                        // On a refresh the old rows and recorded package names go first, so the
                        // new first page is compared only against itself.
                        if (isRefresh) {
                            items.clear();
                            seenPackageNames.clear();  //同时清空已记录的包名
                        }
                        //去除重复的内容,依据游戏的packageName
                        removeDuplicates(dataList);
                        items.addAll(dataList);
                        // The adapter is built on the first non-empty page and handed the items
                        // list, so later pages only need notifyDataSetChanged.
                        if (adapter == null) {
                            adapter = new GameRankAdapter(items, getActivity());
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // 3: 加载完成
                        showStateMessage(STATE_NO_MORE, null);
                    } else {
                        // An empty refresh clears what was shown; an empty later page keeps the
                        // existing rows.
                        if (isRefresh && items != null) {
                            items.clear();
                            seenPackageNames.clear();  //同时清空已记录的包名
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // With no rows at all the empty-state page is shown; otherwise the footer
                        // gets the no-more-messages text.
                        if (items == null || items.size() == 0) {
                            // 4: 无数据
                            showErrorState(STATE_ERROR, R.drawable.empty_icon_news,
                                    getResources().getString(R.string.game_no_game));
                        } else {
                            showStateMessage(STATE_NO_MORE, getString(R.string.homepage_msg_nomoremsg));
                        }
                    }
                } else {
                    // 1: 业务错误
                    showStateMessage(STATE_REFRESH, response.getNnderstoodMsg());
                }
            }
        };

        requestData("http://api.service.example/game/rankList", new TypeToken<DataBean<List<GameCenterEntity>>>() {
                }.getType(),
                params,
                callback);
    }
}
