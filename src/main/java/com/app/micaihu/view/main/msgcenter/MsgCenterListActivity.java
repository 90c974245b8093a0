/*
 * Paged message list whose kind comes from the parameter1 extra. loadData sends uid, type and page
 * to my/msgList. On success it merges the page into the shared items list, creates a
 * CommentListAdapter on the first response and only notifies later, then shows an empty notice,
 * the end of data, or the done state. MsgNoticeListActivity reuses all of this unchanged.
 */
package com.app.micaihu.view.main.msgcenter;

import com.google.gson.reflect.TypeToken;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseListActivity;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.MyComment;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.user.userinfo.adapter.CommentListAdapter;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表 (评论我的 1, @我的 2, 收到的赞 6, 消息提醒 3): parameter1 为消息类型, 标题取 title_name, 按页读 my/msgList
 */
public class MsgCenterListActivity extends BaseListActivity<MyComment> {
    /**
     * Protected so subclasses share the same type handling; it stays null when the extra is
     * missing.
     */
    protected String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // type is assigned before super.onCreate, so a loadData triggered from the base onCreate
        // already sees the type.
        type = getIntent().getStringExtra("parameter1");
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title_name"));
    }

    @Override
    protected void loadData(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // A logged-out user is sent as uid "0" instead of omitting the parameter.
        params.put("uid", UserManager.getInstance().isLogin() ? UserManager.getInstance().getUserInfo().getUid() : "0");
        params.put("type", type);
        params.put("page", String.valueOf(pageIndex));
        requestGet("http://api.news.example/my/msgList", new TypeToken<DataBean<List<MyComment>>>() {
        }.getType(), params, new HttpCallback<DataBean<List<MyComment>>>() {
            @Override
            public void onStart() {
                // Each request, first load or next page, first switches the list to its loading
                // state.
                showStateMessage(stateLoading, null);
            }

            @Override
            public void onSuccess(DataBean<List<MyComment>> bean) {
                if (!bean.noError()) {
                    // A server error shows its message and leaves the current rows unchanged.
                    showLoadError(stateError, R.drawable.error_icon, bean.getNnderstoodMsg());
                    return;
                }
                if (items == null) {
                    // Created lazily so the adapter below wraps this same list instance.
                    items = new ArrayList<>();
                }
                if (isRefresh) {
                    // Refresh empties the list first, so the first page replaces the old rows
                    // instead of being appended.
                    items.clear();
                }
                List<MyComment> page = bean.getData();
                // A null page adds nothing and is later treated as the end of data.
                if (page != null) {
                    items.addAll(page);
                }
                // Only the first successful response creates the adapter; later ones just notify
                // it, since it holds the same list.
                if (adapter == null) {
                    adapter = new CommentListAdapter(items, MsgCenterListActivity.this, false);
                    refreshListView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                if (items.isEmpty()) {
                    // No rows at all shows the empty-news icon with the no-messages text.
                    showLoadError(stateError, R.drawable.empty_icon_news, getString(R.string.homepage_msg_nomoremsg));
                } else {
                    // For example, with 15 rows loaded, an empty page 2 shows the no-more footer,
                    // while a non-empty page passes null for no footer.
                    showStateMessage(stateDone, page == null || page.isEmpty() ? getString(R.string.pullup_nomore_data) : null);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure keeps the current rows and shows the tap-to-retry message.
                showLoadError(stateError, R.drawable.error_icon, getString(R.string.neterror_click));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
