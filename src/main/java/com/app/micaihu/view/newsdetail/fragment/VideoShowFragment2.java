/*
 * Shows a paged list of the videos in one video set, picked by an id and a set number that
 * newInstance stores in the fragment arguments. onViewCreated reads those arguments and wires item
 * clicks. It then either rebinds an already filled dataList or starts the first load with
 * loadData(true). Each load sends a GET with the page, id and setNum, drops entries rejected by
 * ArticleFilter, then replaces or extends dataList and updates the footer or the empty view.
 * Tapping a row opens VideoDetailActivity with that row's article id.
 */
package com.app.micaihu.view.newsdetail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.app.micaihu.R;
import com.app.micaihu.adapter.VideoListAdapter2;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.news.NewsEntity;
import com.app.micaihu.bean.news.ShareBean;
import com.app.micaihu.api.ArticleFilter;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.user.userinfo.fragment.HeaderViewBaseFragment;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频集合列表
 */
public class VideoShowFragment2 extends HeaderViewBaseFragment<NewsEntity> implements
        AdapterView.OnItemClickListener {
	/**
	 * Argument keys that are also sent as the request parameter names in loadData.
	 */
	protected static final String ID_KEY = "id";
	protected static final String SET_NUM_KEY = "setNum";
	private String setNum;  //视频集数
	private String videoId;
	private VideoListAdapter2 adapter;


	/**
	 * 清除无效数据
	 */
	private void removeInvalidEntities(List<NewsEntity> newsList) {
		// A null or empty list is left as is; null entries inside the list are kept, since only
		// non-null entries are checked.
		if (newsList == null || newsList.size() == 0) {
			return;
		}
		for (int i = 0; i < newsList.size() && i < newsList.size(); i++) {
			NewsEntity newsEntity = newsList.get(i);
			if (newsEntity != null) {
				boolean valid = ArticleFilter.isValid(newsEntity);
				if (!valid) {
					// Removing shifts later entries left, so i is stepped back to recheck this
					// index: in [A, B(invalid), C], B is removed at i=1, i goes back to 0 and then
					// to 1, so C is checked.
					newsList.remove(i);
					i--;
				}
			}
		}
	}


	/**
	 * The fragment must be built here, because onViewCreated reads both values from the arguments.
	 */
	public static VideoShowFragment2 newInstance(String id,String setNum) {

		Bundle args = new Bundle();
		args.putString(ID_KEY, id);
		args.putString(SET_NUM_KEY, setNum);
		VideoShowFragment2 fragment = new VideoShowFragment2();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Appends to the shared dataList, creating it if needed, and ignores null; the adapter is not
	 * notified, so the caller must refresh the list.
	 */
	public void addData(List<NewsEntity> data) {
		if (data != null) {
			if (dataList == null) {
				dataList = new ArrayList<>();
			}
			dataList.addAll(data);
		}
	}

	@Override
	public void loadData(final boolean showLoading) {
		Map<String, String> params = new HashMap<>();
		params.put("page", pageNum + "");
		params.put(ID_KEY, videoId);
		params.put(SET_NUM_KEY, setNum);
		HttpCallback<DataBean<List<NewsEntity>>> callback = new HttpCallback<DataBean<List<NewsEntity>>>() {
			@Override
			public void onSuccess(DataBean<List<NewsEntity>> response) {
				// Filtering can empty a non-empty page, so the size is checked only after
				// removeInvalidEntities.
				if (response.noError() && response.getData() != null) {
					List<NewsEntity> dataLst = response.getData();
					removeInvalidEntities(dataLst);
					if (dataLst.size() > 0) {
						if (dataList == null) {
							dataList = new ArrayList<>();
						}
						// A true flag marks a first load or refresh, so the old rows are replaced;
						// otherwise the page is appended.
						if (showLoading) {
							dataList.clear();
						}
						dataList.addAll(dataLst);
						// The adapter is bound once to dataList itself, so later pages only need
						// addAll plus notifyDataSetChanged.
						if (adapter == null) {
							adapter = new VideoListAdapter2(dataList, getActivity());
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						setFooterState(1, "");
					} else {
						// An empty page after earlier rows means the end of paging; with no rows
						// at all, the empty view shows the no-videos message.
						if (dataList != null && !dataList.isEmpty()) {
							setFooterState(2, AppApplication
									.getInstance().getString(R.string.pullup_nomore_data));
						} else {
							listView.setEmptyView(loadView);
							loadView.showMessage(0, AppApplication
									.getInstance().getString(R.string.vidoe_empty));
							loading = false;
						}
					}
				} else {
					if (dataList != null && !dataList.isEmpty()) {
						setFooterState(2, AppApplication
								.getInstance().getString(R.string.pullup_nomore_data));
					} else {
						listView.setEmptyView(loadView);
						loadView.showEmptyPage();
						loading = false;
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				if (dataList != null && !dataList.isEmpty()) {
					// Steps pageNum back so the next load asks for the same page again, keeping
					// the rows already shown.
					pageNum--;
					setFooterState(2, null);
				} else {
					listView.setEmptyView(loadView);
					loadView.showEmptyPage();
					loading = false;
				}
			}

			@Override
			public void onStart() {
				showLoading(null);
			}
		};
		HttpUtils.get("http://api.videoapp.example/video/videoList", new TypeToken<DataBean<List<NewsEntity>>>() {
		                               }.getType()
				, "", params, callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows shift adapter positions: with one header, position 3 maps to dataList index
		// 2, and the result is then clamped into the list's range.
		if (dataList == null || listView == null) {
			return;
		}
		if (listView.getHeaderViewsCount() > 0) {
			position -= listView.getHeaderViewsCount();
		}
		if (position < 0) {
			position = 0;
		} else if (position >= dataList.size()) {
			position = dataList.size() - 1;
		}
		ShareBean shareBean = dataList.get(position);
		if (shareBean != null && getActivity() != null) {
			Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
			intent.putExtra("parameter1", shareBean.getArticleId());
			intent.putExtra("parameter2", "1");
			startActivity(intent);
		}

	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// getArguments() must be non-null here, which newInstance ensures.
		videoId = getArguments().getString(ID_KEY);
		setNum = getArguments().getString(SET_NUM_KEY);
		if (listView != null && footer != null && this.loadView != null) {
			listView.setOnItemClickListener(this);
			// When the view is rebuilt with rows still in dataList, they are rebound without
			// another request; only an empty list triggers loadData(true).
			if (dataList != null && dataList.size() > 0) {
				if (dataList.size() > 0) {
					if (listView != null) {
						if (adapter == null) {
							adapter = new VideoListAdapter2(dataList, getActivity());
							try {
								listView.setAdapter(adapter);
							} catch (NullPointerException e) {
								e.printStackTrace();
							}
						} else {
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						setFooterState(1, null);
					}
				}
			} else {
				loadData(true);
			}
		}
	}
}
