/*
 * Hosts three GameRankingFragment pages in a ViewPager linked to a sliding tab bar, with titles
 * taken from string resources in the same order. Each page gets "parameter1" set to "1", "2" or
 * "3" by index. The root view is inflated once and cached, so the pages and adapter are set up
 * only on the first onCreateView. The selected index is kept in currentPage, and pageHandler uses
 * it to refresh that page's adapter when it gets message 1.
 */
package com.app.micaihu.view.main.game.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.adapter.PagerAdapter.CommonFragmentAdapter;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseOldFragment;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 游戏排行页签切换页面
 */
public class GameRankPageFragment extends BaseOldFragment implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private View rootView;
	private int currentPage;

	/**
	 * The title order must match the page order in setupPages: index 0 is popular, 1 is new and 2
	 * is monthly.
	 */
	private String[] pageTitles = {
			AppApplication.getInstance().getString(R.string.game_rank_popul),
			AppApplication.getInstance().getString(R.string.game_rank_new),
			AppApplication.getInstance().getString(R.string.game_rank_month)};

	/**
	 * 页面集合
	 */
	private ArrayList<Fragment> pageFragments = new ArrayList<>();

	private void setupPages() {
		pageFragments.clear();
		for (int i = 0; i<3; i++) {
			Fragment fragment  =  new GameRankingFragment();
			Bundle bundle = new Bundle();
			// Page index i gets parameter "i+1", so the second tab loads with "2".
			if (i==0) {
				bundle.putString("parameter1", "1");
			}else if (i==1){
				bundle.putString("parameter1", "2");
			}else if (i==2){
				bundle.putString("parameter1", "3");
			}

			fragment.setArguments(bundle);
			pageFragments.add(fragment);
		}

		CommonFragmentAdapter mAdapter = new CommonFragmentAdapter(getChildFragmentManager(),pageFragments, pageTitles);
		viewPager.setAdapter(mAdapter);
		// The limit equals the page count, so all three pages stay alive while switching tabs.
		viewPager.setOffscreenPageLimit(pageFragments.size());

		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(this);
		viewPager.setCurrentItem(0);
		tabLayout.setTabSelected(0);

	}

	private Handler pageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what==1) {
				// The cast relies on setupPages filling the list only with GameRankingFragment
				// instances.
				GameRankingFragment rankingFragment = (GameRankingFragment) pageFragments.get(currentPage);
				if (rankingFragment!=null) {
					rankingFragment.refreshAdapter();
				}
			}
		}

	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returning the cached root on later calls keeps the existing pager and its child pages
		// instead of building new ones.
		if (rootView==null) {
			rootView = inflater.inflate(R.layout.fragment_gameranking, null);
			viewPager = (ViewPager) rootView
					.findViewById(R.id.mViewPager);
			tabLayout = rootView.findViewById(R.id.navig_tab);
			setupPages();
		}
		return rootView;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// currentPage is updated from the tab listener so that pageHandler refreshes the page now
		// on screen.
		currentPage = position;
		onPageChosen(currentPage);
	}

	@Override
	public void onResume() {
		super.onResume();
		onPageChosen(currentPage);
	}

	private void onPageChosen(int position) {


	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}


}
