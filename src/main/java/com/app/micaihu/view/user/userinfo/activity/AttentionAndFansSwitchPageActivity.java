/*
 * Hosts two tabbed pages, a follow list and a fan list, for one user. parseIntent reads a string
 * page index and a uid from the intent, then initViews builds one fragment per list, picks tab
 * titles by whether the uid is the logged-in user's, and connects the ViewPager to the tab strip.
 * onCreate has to run parseIntent before initViews, because the fragments and titles are built
 * from those values.
 */
package com.app.micaihu.view.user.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.micaihu.R;
import com.app.micaihu.adapter.PagerAdapter.CommonFragmentAdapter;
import com.app.micaihu.base.BaseOldActivity;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.user.userinfo.fragment.AttentionAndFansPageFragment;
import com.app.utils.common.NumberUtils;
import com.app.utils.stickheaderview.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注和粉丝切换页面
 */
public class AttentionAndFansSwitchPageActivity extends BaseOldActivity {
	private  String[] selfTitles= {"关注","粉丝"};
	private  String[] otherTitles = {"TA的关注","TA的粉丝"};
	private  ArrayList<String> titles;
	private List<Fragment> fragments = new ArrayList<>();
	private CommonFragmentAdapter pagerAdapter;
	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	private String type;
	private String uid;
	 private void parseIntent(){
        	if(getIntent() != null){
        		final Intent intent = getIntent();
        		// A string here, unlike the boolean the list activity stores under the same key;
        		// it is parsed as a page index.
        		type = intent.getStringExtra("parameter1");
				uid = intent.getStringExtra("parameter2");
        	}
        }

    /**
     * 初始化
     */
    private void initViews() {
		tabLayout = ((SlidingTabLayout) findViewById(R.id.nav_tab));
		viewPager = ((ViewPager)findViewById(R.id.viewpager));
		if(fragments != null){
			fragments.clear();
		}
		if(titles == null){
			titles =new ArrayList<>();
		}
		titles.clear();
		for (int i = 1; i <= 2; i++) {
			// Fragment i gets type "i", so page 0 holds the follow list ("1") and page 1 holds the
			// fan list ("2").
			AttentionAndFansPageFragment fragment = AttentionAndFansPageFragment.newInstance(""+i,uid);
			fragments.add(fragment);
		}
		if(pagerAdapter == null){
			if(UserManager.getInstance().isLogin() && TextUtils.equals(UserManager.getInstance().getUserInfo().getUid(), uid)){
				pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager(),fragments, selfTitles);
			}else{
				pagerAdapter = new CommonFragmentAdapter(getSupportFragmentManager(), fragments, otherTitles);
			}
			viewPager.setAdapter(pagerAdapter);
			// A limit equal to the page count keeps both fragments alive while switching tabs.
			viewPager.setOffscreenPageLimit(fragments.size());
			tabLayout.setViewPager(viewPager);
			// A missing or non-numeric extra parses to 0, so the first page opens; "1" opens the
			// fan page.
			viewPager.setCurrentItem(NumberUtils.parseInt(type, 0));

			if (NumberUtils.parseInt(type, 0) == 0) {
				// At index 0 the pager is already on that page, so the tab strip is also told
				// directly to mark the first tab.
				tabLayout.setTabSelected(0);
			}
		}
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        setTitleBarVisible(false);
        addContentLayout(R.layout.activity_attention_and_fans_switchpage);
        initViews();
    }
}
