/*
 * Sets up a PullToRefreshListView so the user pulls down to refresh and reaching the end of the
 * list loads more automatically. It also sets the pull, refreshing and release texts for both
 * loading layouts from string resources. setHtmlText renders an HTML string into a TextView.
 */
package com.app.micaihu.utils;

import android.text.Html;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.utils.pulltorefresh.PullLabelLayout;
import com.app.utils.pulltorefresh.PullToRefreshBase;
import com.app.utils.pulltorefresh.PullToRefreshListView;

/**
 * 下拉刷新帮助类
 */
public class PullToRefreshHelper {

	public static void setupListView(final PullToRefreshListView listView){
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Reaching the last item acts as a pull-up. Nothing happens while a refresh is running.
		// Otherwise the registered OnRefreshListener2 gets onPullUpToRefresh, and the footer
		// enters its loading state even if no listener is set.
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				if(listView.isRefreshing()){
					return;
				}
				if(listView.getOnRefreshListener2()!=null){
					listView.getOnRefreshListener2().onPullUpToRefresh(listView);
				}
				listView.startLoadingMore();
			}
		});

		PullLabelLayout startLabels = listView.getLoadingLayout(true, false);
		startLabels.setPullLabel(AppApplication.getInstance()
				.getString(R.string.pulltorefresh_down));
		startLabels.setRefreshingLabel(AppApplication.getInstance()
				.getString(R.string.pulltorefresh_loading));
		startLabels.setReleaseLabel(AppApplication.getInstance()
				.getString(R.string.pulltorefresh_ready));

		PullLabelLayout endLabels = listView.getLoadingLayout(false, true);
		endLabels.setPullLabel(AppApplication.getInstance().getString(
				R.string.pulltorefresh_up));
		endLabels.setRefreshingLabel(AppApplication.getInstance().getString(
				R.string.pulltorefresh_loading_up));
		endLabels.setReleaseLabel(AppApplication.getInstance().getString(
				R.string.pulltorefresh_ready));
       // Only the start layout's last-updated text is set here, and it is set to empty.
       startLabels.setLastUpdatedLabel("");

	}

	public static void setHtmlText(TextView txtBody,String body){
		txtBody.setText(Html.fromHtml(body));
	}

}
