/*
 * Lists the videos of one set inside BaseListFragment, which supplies items, adapter, pageIndex,
 * the refresh list and the state messages. initBottomView reads the id and set number from
 * arguments and gives requests a per-instance tag. loadData fetches a page with id and setNum,
 * drops entries rejected by ArticleFilter, then fills items and a NewsDetailAdapter and reports
 * the outcome through showStateMessage. A tapped row either posts its article id to a Handler
 * given by setHandler, or opens VideoDetailActivity when no handler is set.
 */
package com.app.micaihu.view.newsdetail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.ShareBean;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.newsdetail.adapter.NewsDetailAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoShowListFragment extends BaseListFragment<NewsEntity> {
	private String videoId;
	private String setNum;
	private Handler handler;
	/**
	 * Removes in place the entries ArticleFilter rejects; after each removal i is stepped back so
	 * the entry that moved into slot i is checked too. Null entries stay.
	 */
	private void removeInvalidEntities(List<NewsEntity> newsList) {
		if (newsList == null || newsList.size() == 0) {
			return;
		}
		for (int i = 0; i < newsList.size() && i < newsList.size(); i++) {
			NewsEntity newsEntity = newsList.get(i);
			if (newsEntity != null) {
				boolean valid = ArticleFilter.isValid(newsEntity);
				if (!valid) {
					newsList.remove(i);
					i--;
				}
			}
		}
	}

	/**
	 * Once set, item clicks are sent to this handler as a Message whose obj is the article id,
	 * instead of starting an activity.
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	                        long id) {
		// Header views of the inner ListView shift positions, so they are subtracted before the
		// index is clamped into items.
		if (refreshListView.getRefreshableView().getHeaderViewsCount() > 0) {
			position -= refreshListView.getRefreshableView().getHeaderViewsCount();
		}
		if (position >= items.size()) {
			position = items.size() - 1;
		} else if (position < 0) {
			position = 0;
		}
		ShareBean shareBean = items.get(position);
		if (shareBean == null) {
			return;
		}
		if(handler != null){
			Message message = new Message();
			message.obj = shareBean.getArticleId();
			handler.sendMessage(message);
		}else {
			Intent intent = new Intent(activity, VideoDetailActivity.class);
			intent.putExtra("parameter1", shareBean.getArticleId());
			intent.putExtra("parameter2", "1");
			startActivity(intent);
		}
	}

	@Override
	protected void loadData(final boolean isRefreshRequest) {
		Map<String, String> params = new HashMap<>();
		params.put("page", pageIndex + "");
		params.put("id", videoId);
		params.put("setNum", setNum);
		HttpCallback<DataBean<List<NewsEntity>>> callback = new HttpCallback<DataBean<List<NewsEntity>>>() {
			@Override
			public void onStart() {
				showStateMessage(stateNoData, null);
			}

			@Override
			public void onSuccess(DataBean<List<NewsEntity>> bean) {
				if (bean.noError() && bean.getData() != null) {
					final List<NewsEntity> dataLst = bean.getData();
					removeInvalidEntities(dataLst);
					if (dataLst != null && dataLst.size() > 0) {
						if (items == null) {
							items = new ArrayList<>();
						}
						// A refresh replaces the current rows; a later page is appended to them.
						if (isRefreshRequest) {
							items.clear();
						}
						items.addAll(dataLst);
						// The adapter wraps items itself, so after the first page
						// notifyDataSetChanged is enough.
						if (adapter == null) {
							adapter = new NewsDetailAdapter(items, activity);
							refreshListView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						showStateMessage(stateDone, "");
					} else {
						// An empty page after filtering shows the load-more state with blank text
						// on refresh, and with the no-more-data text on later pages.
						if (isRefreshRequest) {
							showStateMessage(stateLoadMore,"");
						} else {
							showStateMessage(stateLoadMore, getString(R.string.pullup_nomore_data));
						}
					}
				} else {
					// When the server reports an error or sends no data, its message is shown in
					// the load-more state.
					showStateMessage(stateLoadMore, bean.getNnderstoodMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				showStateMessage(stateRefresh, AppApplication
						.getInstance().getString(R.string.neterror));
			}
		};
		requestGet("http://api.videoapp.example/video/videoList", new TypeToken<DataBean<List<NewsEntity>>>() {
		                               }.getType()
				, params, callback);
	}

	@Override
	protected void initBottomView() {
		// identityHashCode ties the request tag to this instance, so two instances of the fragment
		// get different tags.
		requestTag = "VideoShowListFragment" + System.identityHashCode(this);
		Bundle bundle = getArguments();
		// Missing arguments fall back to empty strings, which are then sent as the id and setNum
		// parameters.
		videoId = bundle != null ? bundle.getString("parameter1", "") : "";
		setNum = bundle != null ? bundle.getString("parameter2", "") : "";
	}
}
