/*
 * A DialogFragment that shows a sign-in reward, read from its arguments, in an AlertDialog with a
 * single confirm button. showDialog adds it to the activity's fragment manager, tagged with the
 * simple class name. onDismiss passes every dismissal, from the button or otherwise, to the
 * listener set through setOnCloseListener.
 */
package com.app.micaihu.view.user.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.app.micaihu.api.Config;

/**
 * 签到成功弹框: 显示参数 Config.Extra.SIGN_REWARD 中的奖励, 关闭时通知 OnCloseListener
 */
public class SignSuccessDialog extends DialogFragment {

    public interface OnCloseListener {
        void onClose(int position);
    }

    /**
     * Held only on this instance. It may be null, and then dismissal notifies no one.
     */
    private OnCloseListener onCloseListener;

    public void showDialog(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getClass().getSimpleName());
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Missing arguments or a missing reward give an empty message. A reward of "10" gives a
        // message ending in that value.
        String reward = getArguments() == null ? null : getArguments().getString(Config.Extra.SIGN_REWARD);
        // The button has no click handler of its own, so pressing it just dismisses the dialog and
        // reaches onDismiss.
        return new AlertDialog.Builder(getActivity())
                .setTitle("签到成功")
                .setMessage(reward == null ? "" : "获得 " + reward)
                .setPositiveButton("确定", null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onCloseListener != null) {
            // Always passes 0 as the position.
            onCloseListener.onClose(0);
        }
    }
}
