/*
 * Placeholder page that inflates fragment_empty; every lifecycle hook is empty and it loads
 * nothing.
 */
package com.app.micaihu.view.main.fragment;

import com.app.base.BaseFragment;
import com.app.micaihu.R;

/**
 * 带 csj 栏目的频道的占位页, 内容为空
 */
public class EmptyFragment extends BaseFragment {

    /**
     * Both arguments are ignored and nothing is stored.
     */
    public void setColumn(int index, String column) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initListener() {
    }
}
