/*
 * Shows a permission request dialog, with optional caller-supplied text and two buttons, that
 * cannot be closed by touching outside or by canceling. Each button first dismisses the dialog and
 * then reports to the optional listener: "agree" calls onSecondaryAction and "not agree" calls
 * onPrimaryAction. setContent must be called before the view is created to take effect, while the
 * listener is read only when a button is clicked.
 */
package com.app.micaihu.view.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.base.BaseDialogFragment;
import com.app.micaihu.R;
import com.app.micaihu.base.ViewActionListener;

/**
 * 申请权限
 */
public class RequestPermissionDialog extends BaseDialogFragment {
    /**
     * Read once in onViewCreated; null or empty text leaves the layout's own text in tv_content.
     */
    private String content;
    private ViewActionListener listener;

    public void setContent(String content) {
        this.content = content;
    }


    public void setListener(ViewActionListener listener) {
        this.listener = listener;
    }

    /**
     * Together with isCancelableDialog returning false, the dialog can only be left through its
     * two buttons.
     */
    @Override
    public boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    public boolean isCancelableDialog() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and a null listener just
                // closes it.
                dismiss();
                if (listener!=null){
                    // The agree button maps to the secondary action, so callers must treat
                    // onSecondaryAction as consent.
                    listener.onSecondaryAction(v);
                }
            }
        });
        view.findViewById(R.id.tv_not_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener!=null){
                    // The refuse button maps to the primary action.
                    listener.onPrimaryAction(v);
                }
            }
        });
        if (!TextUtils.isEmpty(content)) {
            TextView contentTv = view.findViewById(R.id.tv_content);
            contentTv.setText(content);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_request_permission;
    }

}
