/*
 * Holder for a text-only news row; it inherits its binding unchanged from ViewNewsParent.
 */
package com.app.micaihu.bean.news;

import android.view.View;

/** 无图新闻条目 */
public class ViewNewsNoImg extends ViewNewsParent {

    public ViewNewsNoImg(View view) {
        initView(view);
    }
}
