/*
 * Hosts the topic screen: two paged TopicRecommendFragment lists switched by tab labels or
 * swiping, plus a button that opens the post composer. Tab clicks move the ViewPager, and
 * onPageSelected then updates the tab highlight. When AppFlags.topicAttentionChanged is set,
 * onPageSelected also reloads the page being shown. The view tree and pages are built once and
 * reused when the view is recreated, and a one-time guide event is posted the first time the pages
 * are set up.
 */
package com.app.micaihu.view.main.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.adapter.NewsFragmentPagerAdapter;
import com.app.micaihu.api.AppFlags;
import com.app.micaihu.api.PrefKeys;
import com.app.micaihu.base.BaseListFragment;
import com.app.micaihu.base.BaseOldFragment;
import com.app.micaihu.manager.AppConfigManager;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.main.MainActivity;
import com.app.micaihu.view.main.topic.PostSendActivity;
import com.app.utils.common.statusbar.StatusBarUtils;
import com.baidu.mobstat.StatService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TopicFragment extends BaseOldFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private TextView recommendTab;
	private TextView essenceTab;
	private ArrayList<Fragment> fragments = new ArrayList<>();
	private MainActivity mainActivity;
	private String uid;
	private View rootView;

	private void initPages() {

		// 推荐，默认第一个
		Fragment fragment = new TopicRecommendFragment();
		Bundle args = new Bundle();
		// The two pages are the same class and differ only by the indexType argument, "1" here and
		// "2" below.
		args.putString("indexType", "1");
		fragment.setArguments(args);
		// 精华
		Fragment fragmentessence = new TopicRecommendFragment();
		Bundle argsessence = new Bundle();
		argsessence.putString("indexType", "2");
		fragmentessence.setArguments(argsessence);

		fragments.add(fragment);
		fragments.add(fragmentessence);

		NewsFragmentPagerAdapter adapter = new
										NewsFragmentPagerAdapter(getChildFragmentManager(),			
																fragments);
		viewPager.setAdapter(adapter);
		// Page order fixes the indices used elsewhere: 0 is the recommend page and 1 the essence
		// page, as onClick and onPageSelected assume.
		viewPager.setOnPageChangeListener(this);
		showGuideOnce(viewPager);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity or this cast throws; openPostSend uses this reference.
		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.topicRecommd:
				selectTab(0);
				break;
			case R.id.topicEssence:
				selectTab(1);
				
				break;
			case R.id.topicSend:
				openPostSend();
				break;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (UserManager.getInstance().isLogin()) {
			uid = UserManager.getInstance().getUserInfo().getUid();
		}
		// The view is cached, so a later onCreateView returns the same tree and does not add
		// another pair of pages to fragments.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.activity_topic, null);
			StatusBarUtils.setStatusBarColor(getActivity(), rootView, R.color.app_theme);
			viewPager = rootView.findViewById(R.id.mViewPager);
			recommendTab = rootView.findViewById(R.id.topicRecommd);
			essenceTab = rootView.findViewById(R.id.topicEssence);
			ImageView sendTab = rootView.findViewById(R.id.topicSend);
			recommendTab.setOnClickListener(this);
			essenceTab.setOnClickListener(this);
			sendTab.setOnClickListener(this);

			recommendTab.setSelected(true);
			essenceTab.setSelected(false);
			initPages();
		}
		return rootView;

	}

	@Override
	public void onPageSelected(int position) {
		if (essenceTab != null && recommendTab != null) {
			if (position == 0) {
				recommendTab.setSelected(true);
				essenceTab.setSelected(false);
			} else if (position == 1) {
				recommendTab.setSelected(false);
				essenceTab.setSelected(true);
			}
		}
		// Only pages after the first reload after a follow change; the reload clears the flag.
		if (AppFlags.topicAttentionChanged && position >= 1 && fragments != null) {
			// Worked case: with the flag set and two pages, swiping to position 1 gives 2 >= 2, so
			// the essence page reloads and the flag clears. Going to position 0 leaves the flag
			// set. The cast requires the page to be a BaseListFragment.
			if (fragments.size() >= position + 1) {
				BaseListFragment fragment = (BaseListFragment) fragments.get(position);
				fragment.refreshData();
				AppFlags.topicAttentionChanged = false;
			}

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
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public List<Fragment> getFragments() {
		return fragments;
	}

	public void selectTab(int index) {
		if (fragments == null || viewPager == null || index < 0 || index > fragments.size()) {
			return;
		}
		// When the page actually changes, the ViewPager listener updates the tab highlight in
		// onPageSelected.
		viewPager.setCurrentItem(index);
	}

   private void openPostSend() {
		if (UserManager.getInstance().isLogin()) {
			Intent intent = new Intent(mainActivity, PostSendActivity.class);
			// getUserInfo is read only after the login check; logged-out users are sent to login
			// instead.
			intent.putExtra("tansImg", UserManager.getInstance().getUserInfo().getTansImg());
			startActivity(intent);
			mainActivity.overridePendingTransition(R.anim.translate_slide_in_bottom, R.anim.slide_out_left);
			StatService.onEvent(getContext(), "063", "跳转发帖页面", 1);
		} else {
			UserManager.getInstance().toLogin((Activity) mainActivity);
		}

	}

	private void showGuideOnce(ViewPager viewPager) {
		boolean showed = AppConfigManager.getInstance().getBoolean(PrefKeys.firstshowPost, false);
		if (showed||getActivity().isFinishing()) {
			return;
		}
		// The flag is saved before the delayed post, so the guide goes out at most once even if
		// the fragment leaves before the post runs.
		AppConfigManager.getInstance().putBoolean(PrefKeys.firstshowPost, true);
		viewPager.postDelayed(new Runnable() {

			@Override
			public void run() {
				ArrayList<String> cs = new ArrayList<String>();
				cs.add("7");
				
				// Subscribers to a List of strings receive this one-element list 300 ms after the
				// pages are set up.
				EventBus.getDefault().post(cs);
			}

		}, 300);

	}
    public void refreshRecommendFragments(){
    	if (this.fragments ==null  ||this.fragments.isEmpty()) {
			return;
		}
    	// Every page built by initPages is a TopicRecommendFragment, so both pages get
    	// scheduleAutoRefresh; before the pages exist the method does nothing.
    	for(int i = 0; i < fragments.size(); i++){
    		 if (fragments.get(i) instanceof TopicRecommendFragment) {
 				((TopicRecommendFragment) fragments.get(i)).scheduleAutoRefresh();
			 }
    	}
    }

}
