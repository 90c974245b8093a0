/*
 * Shows a paged list of the accounts a user follows, or of that user's followers, and lets the
 * viewer follow or unfollow each entry. start() passes the mode and target uid as extras, onCreate
 * reads them, and initBottomView turns the mode into the request type. loadData then fetches one
 * page per call through the base list class, and toggleFollow posts a follow change for the row
 * whose status view was tapped. Both requests send "0" as uid when nobody is logged in. The same
 * item list and adapter are shared by paging, the follow toggle and item clicks.
 */
package com.app.micaihu.view.user.userinfo.activity;

import com.google.gson.reflect.TypeToken;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.infor.AttentionAndFansBean;
import com.app.micaihu.bean.infor.AttentionStautsBean;
import com.app.micaihu.network.RequestCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.LoadingDialog2;
import com.app.micaihu.view.user.userinfo.adapter.AttentionAndFansAdapter;
import com.app.utils.common.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;

import com.android.volley.VolleyError;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注 or 粉丝列表
 */
public class AttentionAndFansListActivity extends BaseListActivity<AttentionAndFansBean> {
    /**
     * 目标用户id
     */
    private String targetUid  = "";
    /**
     * Chosen by the "parameter1" extra, which defaults to true; it selects the follow list over
     * the fan list and is turned into type in initBottomView.
     */
    private boolean showAttention;
    /**
     * 1 关注 2粉丝
     */
    private String type;

    /**
     * 是否是访问别人的页面
     */
    private boolean  isOtherProfile(){
        // True when nobody is logged in or the target uid differs from the logged-in uid; a null
        // targetUid never equals a uid, so it also counts as another user's page.
        return !( UserManager.getInstance().isLogin()
                && TextUtils.equals(targetUid,UserManager.getInstance().getUserInfo().getUid()));
    }

    /**
     * 操作关注
     */
    private void toggleFollow(View v){
       // The adapter's status click passes the row's view, whose tag is expected to hold that
       // row's bean; any other tag is ignored.
       Object obj = v.getTag();
        if (obj instanceof AttentionAndFansBean){
            final AttentionAndFansBean item = (AttentionAndFansBean)obj;
            Map<String, String> params = new HashMap<>();
            if (UserManager.getInstance().isLogin()){
                params.put("uid", UserManager.getInstance().getUserInfo().getUid());
            }else{
                params.put("uid", "0");
            }
            params.put("toUid", item.getUid());
            //1关注 2取关
            params.put("type",TextUtils.equals(item.getStatus(),"0")? "1":"2");
            RequestCallback<DataBean<AttentionStautsBean>> listener = null;
            listener = new RequestCallback<DataBean<AttentionStautsBean>>(){
                @Override
                public void onError(VolleyError anError) {
                    LoadingDialog2.getInstance().dismiss();//关闭
                    ToastUtils.show(getResources().getString(R.string.neterror));
                }
                @Override
                public void onStart() {
                    super.onStart();
                    LoadingDialog2.getInstance().show(AttentionAndFansListActivity.this, getResources().getString(R.string.homepage_attention_start));
                }
                @Override
                public void onSuccess(DataBean<AttentionStautsBean> feedDataBean) {
                    LoadingDialog2.getInstance().dismiss();
                    if(feedDataBean.noError() && feedDataBean.getData() != null){
                        //正常
                        AttentionStautsBean bean = feedDataBean.getData();
                        if (bean != null && adapter != null){
                            // The success toast is picked from the old status, so this check has
                            // to run before setStatus overwrites it with the server's value.
                            if(TextUtils.equals(item.getStatus(),"0")){
                                ToastUtils.show(getResources().getString(R.string.homepage_attentionsucc));
                            }else{
                                ToastUtils.show(getResources().getString(R.string.homepage_attentioncanclesucc));
                            }
                            //切换关注状态
                            item.setStatus(bean.getStatus());
                            // The row's status is replaced with the server's reply rather than
                            // flipped locally, so the button shows what the server recorded.
                            adapter.notifyDataSetChanged();
                        }else{
                            ToastUtils.show(getResources().getString(R.string.dataerror));
                        }
                    }else{
                        ToastUtils.show(getResources().getString(R.string.dataerror));
                    }
                }
            };
            String url = "http://api.service.example/my/follow";
            Type _Type = new TypeToken<DataBean<AttentionStautsBean>>() {}.getType();
            sendActionRequest(url, _Type, params,listener);
        }
    }

    /**
     * 显示关注页面
     */
    public static void start(Activity activity, boolean showAttention, String  targetUid, int requestCode) {
        // Does nothing if the caller is gone or closing, because starting an activity for a result
        // from it would serve no purpose.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(activity, AttentionAndFansListActivity.class);
        // The mode travels as a boolean and the target uid as a string; onCreate reads both back
        // under the same keys.
        intent.putExtra("parameter1", showAttention);
        intent.putExtra("parameter2", targetUid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 载入数据
     * @param reload 是否重新加载
     */
    @Override
    protected void loadData(final boolean reload) {
        Map<String, String> params = new HashMap<>();
        if (UserManager.getInstance().isLogin()){
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }else{
            params.put("uid", "0");
        }
        params.put("toUid", targetUid);
        params.put("type", type);
        // pageIndex is kept by the base list class; this request only sends its current value as
        // the page number.
        params.put("page", pageIndex + "");
        RequestCallback<DataBean<List<AttentionAndFansBean>>> listener = null;

        listener = new RequestCallback<DataBean<List<AttentionAndFansBean>>>() {
            @Override
            public void onError(VolleyError anError) {
                showStateMessage(stateRefresh, AppApplication.getInstance().getString(R.string.neterror_click));
            }
            @Override
            public void onStart() {
                super.onStart();
                showStateMessage(stateLoading, null);
            }
            @Override
            public void onSuccess(DataBean<List<AttentionAndFansBean>> AttentionInfo) {
                boolean isSuccess = AttentionInfo.noError();
                if (isSuccess && AttentionInfo.getData() != null){
                    List<AttentionAndFansBean> data =  AttentionInfo.getData();
                    // A non-empty page is appended; on a reload the old rows are cleared first, so
                    // the list holds only the fresh first page.
                    if (data.size() > 0) {
                        //正常
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        if (reload) {
                            items.clear();
                        }
                        items.addAll(data);
                        if (adapter == null) {
                            // The adapter is built once, so the mode and the isOtherProfile result
                            // captured here stay fixed for its lifetime; later pages only notify
                            // it.
                            adapter = new AttentionAndFansAdapter(items, activity, type,isOtherProfile());
                            ((AttentionAndFansAdapter) adapter).setStatusClickListener(v -> toggleFollow(v));
                            refreshListView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        showStateMessage(stateDone, null);
                    } else {
                        // 获取不到更多
                        if (reload && items != null) {
                            items.clear();
                        }
                        // An empty list gets an empty-state screen, worded by mode ("1" follows,
                        // "2" fans) and by whether the page is the viewer's own; a non-empty list
                        // just gets the no-more message.
                        if ((items == null) || (items.size() == 0)) {
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            //关注
                            if("1".equals(type)){
                                if (isOtherProfile()){
                                    showLoadError(stateError, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_other_noattention));
                                }else{
                                    showLoadError(stateError, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_noattention));
                                }
                            }else  if("2".equals(type)){//粉丝
                                if (isOtherProfile()){
                                    showLoadError(stateError, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_other_otnofans));
                                }else{
                                    showLoadError(stateError, R.drawable.empty_icon_news, getResources().getString(R.string.homepage_nofans));
                                }
                            }
                        } else {
                            // 显示 没有更多
                            showStateMessage(stateDone,
                                    getString(R.string.homepage_msg_nomoremsg));
                        }
                    }

                }else{
                    // A server error or missing data shows the server's message in the load-more
                    // state, so the rows already loaded stay visible.
                    showStateMessage(stateLoadMore, AttentionInfo.getNnderstoodMsg());
                }
            }
        };
        String url = "http://api.service.example/my/myAttention";
        Type _Type = new TypeToken<DataBean<List<AttentionAndFansBean>>>() {}.getType();
        sendRequest(url, _Type, params,listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            //是否为关注页面
            showAttention = intent.getBooleanExtra("parameter1", true);
            // The extras are read before super.onCreate, so the mode and uid are already set for
            // any setup that runs inside the base onCreate.
            targetUid = intent.getStringExtra("parameter2");
        }
       super.onCreate(savedInstanceState);
    }
    @Override
    protected void initBottomView() {
        super.initBottomView();
        if(showAttention){
            setPageTitle(getResources().getString(R.string.homepage_attention));
            //1 关注
            type = "1";
        }else{
            setPageTitle(getResources().getString(R.string.homepage_fans));
            //2 粉丝
            type = "2";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
              // -1 is Activity.RESULT_OK; only a successful result for request code 190 triggers a
              // full reload from the first page.
              if (requestCode == 190  && resultCode ==-1){
                  loadData(true);
            }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        // Clicks report positions that include list header views, so the header count is
        // subtracted to get an index into items.
        int count = refreshListView.getRefreshableView().getHeaderViewsCount();

        if (count > 0) {
            i -= count;
        }
        // Clamps the index into the list, for example position 5 with three items becomes 2, and a
        // negative position becomes 0.
        if (i >= items.size()) {
            i = items.size() - 1;
        } else if (i < 0) {
            i = 0;
        }

        AttentionAndFansBean c = items.get(i);
        if (null == c) {
            return;
        }
        String uid = c.getUid();
        MyHomepageDynamicActivity.start(ActivityUtils.getTopActivity(), uid);
    }
}
