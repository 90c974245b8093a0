/*
 * Base dialog fragment with a fixed setup order. onCreate calls onInit; onCreateView gives the
 * window a transparent background, applies the cancel rules, inflates getLayoutId into rootView,
 * then calls initArguments, initView and bindEvents; onStart sizes the window from getDialogWidth
 * and getDialogHeight. Showing goes through showInManager, which replaces any dialog already added
 * under the same class-name tag.
 */
package com.app.micaihu.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

@Deprecated
public abstract class BaseOldDialog extends DialogFragment {
    /**
     * It holds the class simple name, so every instance of one subclass shares it and
     * showInManager treats them as the same dialog.
     */
    protected final String tag = this.getClass().getSimpleName();
    protected View rootView;

    public void showInActivity(@NonNull FragmentActivity activity) {
        showInManager(activity.getSupportFragmentManager());
    }

    public void showInManager(FragmentManager manager) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Removal and show share one transaction, so a second show of the same class replaces the
        // first instead of stacking.
        Fragment prevFragment = manager.findFragmentByTag(tag);
        if (prevFragment != null) {
            transaction.remove(prevFragment);
        }
        // show commits the transaction, which throws IllegalStateException after the activity has
        // saved its state; the dialog is then simply not shown.
        try {
            show(transaction, tag);
        } catch (IllegalStateException e) {
            // 忽略Activity状态已保存时提交的异常
        }
    }

    /**
     * 允许用户定制DialogFragment
     */
    protected void onInit() {
    }

    /**
     * 初始化 Bundle 与 DialogFragment绑定相关信息
     *
     * @param arguments
     */
    protected abstract void initArguments(Bundle arguments);

    /**
     * @return 返回布局id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化rootView
     */
    protected abstract void initView();

    /**
     * 给rootView设置事件
     */
    protected abstract void bindEvents();


    /**
     * 允许状态丢失地关闭弹框
     */
    @Override
    public void dismiss() {
        // Without a manager the fragment is not added, so there is nothing to dismiss.
        if (getFragmentManager() == null) {
            return;
        }
        dismissAllowingStateLoss();
    }

    /**
     * @return {@link Dialog#setCancelable(boolean)}
     */
    protected boolean isDialogCancelable() {
        return true;
    }

    /**
     * {@link Dialog#setCanceledOnTouchOutside(boolean)}
     *
     * @return
     */
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Color 0 is fully transparent, so only the inflated layout's own background
                // shows.
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
            dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        }
        setCancelable(isDialogCancelable());
        rootView = inflater.inflate(getLayoutId(), container, false);
        // rootView exists before the subclass hooks run, so initView and bindEvents can look up
        // its children; getArguments is null when no arguments were set.
        initArguments(getArguments());
        initView();
        bindEvents();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                // The size is applied each time the dialog starts, once its window exists; both
                // dimensions default to WRAP_CONTENT.
                window.setLayout(getDialogWidth(), getDialogHeight());
            }
        }
    }

    /**
     * 设置DialogFragment宽度
     *
     * @return
     */
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * 设置DialogFragment高度
     *
     * @return
     */
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
