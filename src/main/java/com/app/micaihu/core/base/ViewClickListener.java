package com.app.micaihu.core.base;

import android.view.View;

/**
 * 点击监听: 子类在 onViewClick 中按 view id 分发
 */
public abstract class ViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    public abstract void onViewClick(View view);
}
