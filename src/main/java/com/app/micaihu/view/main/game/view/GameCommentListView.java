/*
 * Lists one article's comments in a ListView that fetches its own pages and shows load state in a
 * LoadingFooterView footer. startLoad or reload set the article and tag, reset the page to 1 and
 * request comments; scrolling near the bottom or tapping the footer's error page requests more.
 * The first response puts hot comments ahead of the rest and records hotOffset, where addComment
 * later inserts a newly posted comment. The refreshing flag is set when a request starts and
 * cleared when the footer updates, and loadNextPage checks it and hasMore so requests don't
 * overlap.
 */
package com.app.micaihu.view.main.game.view;

import com.google.gson.reflect.TypeToken;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.base.bean.DataBean;
import com.app.micaihu.bean.comment.CommentList;
import com.app.micaihu.bean.comment.NewsComment;
import com.app.micaihu.custom.view.LoadingFooterView;
import com.app.micaihu.http.HttpCallback;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.utils.AppDataManager;
import com.app.micaihu.utils.HttpUtils;
import com.app.micaihu.view.main.game.adapter.GameCommentAdapter;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论列表ListView
 *
 */

public class GameCommentListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * Added in initView to every instance; it shows load state and routes error-page taps to
     * onClick for a retry.
     */
    LoadingFooterView footerView;

    private String articleId;
    /**
     * Sent with each request; startLoad and reload set it to 1 and loadNextPage increments it
     * before loading, while a retry from the error page resends the same value.
     */
    private int page = 1;
    //新评论的插入位置
    private int hotOffset;
    /**
     * Cleared when a response brings no new comments, after which loadNextPage does nothing until
     * a later response with comments sets it again.
     */
    private boolean hasMore = true;
    private String tag;

    private List<NewsComment> commentList;
    private GameCommentAdapter commentAdapter;
    private Activity activity;
    /**
     * True from a request's start until updateFooter runs; setIsRefreshing can also change it from
     * outside.
     */
    private boolean refreshing;

    public GameCommentListView(Context context) {
        super(context);
        initView(context);
    }

    public GameCommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameCommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Each constructor ends here, so every instance gets the footer and listens to its own scroll
     * state.
     */
    private void initView(Context context) {
        setVerticalScrollBarEnabled(false);
        footerView = new LoadingFooterView(context);
        footerView.setErrorPageOnClickListener(this);
        addFooterView(footerView);
        setOnScrollListener(this);
    }

    /**
     * Without an article id nothing is requested and the footer keeps its current state.
     */
    private void loadComments() {
        if (TextUtils.isEmpty(articleId)) return;

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("articleId", articleId);
        params.put("page", page + "");
        // The uid goes out only for a logged-in user.
        if (UserManager.getInstance().isLogin()) {
            params.put("uid", UserManager.getInstance().getUserInfo().getUid());
        }

        HttpCallback callback = new HttpCallback<DataBean<CommentList>>() {
            @Override
            public void onError(VolleyError error) {
                updateFooter(2, null);
            }

            @Override
            public void onStart() {
                showLoading(null);
            }

            @Override
            public void onSuccess(DataBean<CommentList> response) {
                // Defaults to the error footer with no message, which is what a response failing
                // noError ends with.
                int state = 2;
                String msg = null;
                if (response.noError()) {
                    if (commentList == null) {
                        commentList = new ArrayList<NewsComment>();
                    }
                    if (commentAdapter == null) {
                        commentAdapter = new GameCommentAdapter(commentList, activity);
                        setAdapter(commentAdapter);
                    }

                    CommentList data = response.getData();
                    // Comments by blacklisted users are removed from both lists before anything is
                    // counted; i steps back after each removal so the shifted element is still
                    // checked.
                    if (data != null && data.getHotCmtList() != null && data.getHotCmtList().size() > 0)
                        for (int i = 0; i < data.getHotCmtList().size(); i++) {
                            if (AppDataManager.getInstance().isBlacklisted(data.getHotCmtList().get(i).getUid())) {
                                data.getHotCmtList().remove(data.getHotCmtList().get(i));
                                i--;
                            }
                        }
                    if (data != null && data.getNormalCmtList() != null && data.getNormalCmtList().size() > 0)
                        for (int i = 0; i < data.getNormalCmtList().size(); i++) {
                            if (AppDataManager.getInstance().isBlacklisted(data.getNormalCmtList().get(i).getUid())) {
                                data.getNormalCmtList().remove(data.getNormalCmtList().get(i));
                                i--;
                            }
                        }
                    List<NewsComment> newComments = null;
                    if (data != null) {
                        // hotOffset is 0 only before the first successful page of a load, so that
                        // page takes the full list with hot comments while later pages add only
                        // normal ones. Example: 3 hot comments left after filtering give hotOffset
                        // 5 and hotCount 3; with none, hotOffset is 1.
                        if (hotOffset == 0) {
                            // 第一次
                            if (data.getHotCmtList() != null && data.getHotCmtList().size() > 0) {
                                hotOffset = data.getHotCmtList().size() + 2;// 热门评论(n)+分割线(1)+最新评论(1)
                                commentAdapter.hotCount = data.getHotCmtList().size();
                            } else {
                                hotOffset = 1;// 没有热门评论
                            }
                            newComments = data.getAllCommentList();
                        } else {
                            newComments = data.getNormalCmtList();
                        }
                    }
                    if (newComments != null && newComments.size() > 0) {
                        commentList.addAll(newComments);
                        commentAdapter.notifyDataSetChanged();
                        state = 1;
                        hasMore = true;
                    } else if (commentList != null && commentList.size() > 0) {
                        hasMore = false;
                        msg = AppApplication.getInstance().getString(R.string.comment_data_empty);

                    } else {
                        // Nothing loaded at all: the same "最新评论" header row that addComment adds
                        // to an empty list is shown, and the footer switches to its empty state.
                        if (commentList.size() == 0) {
                            NewsComment title = new NewsComment();
                            title.setCommentTypeName("最新评论");
                            commentList.add(title);
                            commentAdapter.notifyDataSetChanged();
                        }
                        hasMore = false;
                        state = 3;
                    }
                }
                updateFooter(state, msg);
            }
        };
        HttpUtils.request("http://api.service.example/comment/newCmtList",
                new TypeToken<DataBean<CommentList>>() {
                }.getType(), tag
                , params,
                callback);
    }

    // 1: 加载完成, 2: 出错或提示信息, 3: 无数据
    private void updateFooter(int state, String message) {
        // A state outside 1 to 3 leaves the footer as it is, yet refreshing is still cleared
        // whenever the footer exists.
        if (footerView != null) {
            switch (state) {
                case 1:
                    footerView.showComplete();
                    break;
                case 2:
                    footerView.showError(message);
                    break;
                case 3:
                    footerView.showEmpty();
                    break;
                default:
                    break;
            }
            refreshing = false;
        }
    }

    /**
     * Inserts a new comment at hotOffset, after the hot block and its header rows; with 3 hot
     * comments it becomes row 5. An empty list first gets the "最新评论" header row. If hotOffset
     * exceeds the list size the insert throws, the exception is only printed and the comment is
     * left out, but the footer is still set to complete.
     */
    public void addComment(NewsComment comment) {
        if (commentList == null) {
            commentList = new ArrayList<NewsComment>();
        }
        if (commentList.size() == 0) {
            NewsComment title = new NewsComment();
            title.setCommentTypeName("最新评论");
            commentList.add(title);
        }
        try {
            commentList.add(hotOffset, comment);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (commentAdapter == null) {
            commentAdapter = new GameCommentAdapter(commentList, activity);
            setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        updateFooter(1, "");
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void refreshAdapter(boolean isc) {
        // Does nothing unless isc is true; then the adapter is asked to refresh itself.
        if (!isc) return;
        if (commentAdapter != null)
            commentAdapter.refresh();
    }

    @Override
    public void onClick(View view) {
        if (view == null) return;
        switch (view.getId()) {
            // Only the footer's error page reloads here, and since page is unchanged the same page
            // is requested again.
            case R.id.load_error_page:
                loadComments();
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动到底自动加载
        if (scrollState == SCROLL_STATE_IDLE
                && view.getLastVisiblePosition() >= view.getCount() - 2) {
            loadNextPage();
        }

    }

    public void loadNextPage() {
        // Skipped while a request is in flight or after a page came back empty.
        if (!isRefreshing() && hasMore) {
            page++;
            loadComments();
        }
    }

    public void showLoading(String msg) {
        // Each request's onStart comes through here; refreshing is set only when the footer
        // exists.
        if (null != footerView) {
            footerView.showLoading(msg);
            refreshing = true;
        }
    }

    public void startLoad(Activity activity, String articleId, String tag) {
        // Ignored for a missing or finishing activity. Unlike reload it builds a new list and
        // adapter, so rows from an earlier article are dropped.
        if (activity == null || activity.isFinishing())
            return;
        this.activity = activity;
        this.articleId = articleId;
        this.tag = tag;
        commentList = new ArrayList<NewsComment>();
        commentAdapter = new GameCommentAdapter(commentList, this.activity);
        setAdapter(commentAdapter);
        page = 1;
        hotOffset = 0;
        loadComments();
    }

    public void reload(Activity activity, String articleId, String tag) {
        if (activity == null || activity.isFinishing())
            return;
        this.activity = activity;
        this.articleId = articleId;
        this.tag = tag;
        // Unlike startLoad, the adapter is kept. hotOffset and the adapter's hot count are reset
        // with the list, so the first response adds hot comments again.
        if (commentList == null) {
            commentList = new ArrayList<NewsComment>();
        } else {
            commentList.clear();
        }
        if (commentAdapter == null) {
            commentAdapter = new GameCommentAdapter(commentList, this.activity);
        }
        commentAdapter.hotCount = 0;
        if (getAdapter() == null) {
            setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        page = 1;
        hotOffset = 0;
        loadComments();

    }

    public void setEmptyViewOnClickListener(OnClickListener listener) {
        if (null != footerView) {
            footerView.setEmptyPageOnClickListener(listener);
        }
    }

    public void setFootViewColor(int color) {
        if (null != footerView) {
            // color is a color resource id, resolved through getResources before being set as the
            // footer background.
            footerView.setBackgroundColor(getResources().getColor(color));
        }
    }

    public void setIsRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
