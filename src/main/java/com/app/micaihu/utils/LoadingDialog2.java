/*
 * Keeps at most one Dialog for the whole app: each show variant builds a new dialog and hands it
 * to replace, which dismisses whatever is showing first. The variants are a progress dialog with a
 * message, a dialog around a caller-supplied view set up by an options map, and an AlertDialog
 * confirm. The confirm's buttons go to the callback registered beforehand through setCallback.
 * dismiss is the shared exit and tolerates a host activity whose window is gone.
 */
package com.app.micaihu.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Map;

/**
 * 全局唯一的弹窗: 加载提示, 自定义内容弹窗, 确认弹窗; 同一时刻只显示一个
 */
public class LoadingDialog2 {

    /** 确认弹窗的按钮回调 */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    /** 删除下载任务的回调 */
    public interface OnDeleteListener {
        void deleteDownload();
    }

    private static final LoadingDialog2 instance = new LoadingDialog2();
    /**
     * The dialog currently shown, or null; only replace and dismiss write it.
     */
    private Dialog dialog;
    /**
     * Taken by the next confirm dialog and then cleared.
     */
    private ConfirmCallback callback;

    public static LoadingDialog2 getInstance() {
        return instance;
    }

    /** 加载提示 */
    public void show(Activity activity, String message) {
        // A null or finishing activity is skipped, since attaching a dialog window to it can fail.
        if (!canShow(activity)) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(activity, 16);
        layout.setPadding(pad, pad, pad, pad);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(pad, 0, 0, 0);
        layout.addView(text);
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(layout);
        // Outside touches do not close the loading dialog, though the back key still can.
        d.setCanceledOnTouchOutside(false);
        replace(d);
    }

    /** 自定义内容弹窗; options: "width" (dp), "local" (Gravity), "touchOutside" */
    public void show(View content, Activity activity, Map<String, Object> options) {
        if (content == null || !canShow(activity)) {
            return;
        }
        // A View can have only one parent, so the content is detached first; this lets callers
        // reuse the same view across shows.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        Object touchOutside = options == null ? null : options.get("touchOutside");
        // Defaults to true: an absent or non-Boolean value closes on outside touch, and only
        // Boolean false keeps the dialog open.
        d.setCanceledOnTouchOutside(!(touchOutside instanceof Boolean) || (Boolean) touchOutside);
        Window window = d.getWindow();
        if (window != null && options != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (options.get("width") instanceof Integer) {
                // Converted from dp; 300 on a screen with density 2.0 gives 600 px.
                lp.width = dp(activity, (Integer) options.get("width"));
            }
            if (options.get("local") instanceof Integer) {
                // The value is used directly as a Gravity constant.
                lp.gravity = (Integer) options.get("local");
            }
            // Attributes are applied only when options were given; otherwise the window keeps its
            // default size and position.
            window.setAttributes(lp);
        }
        replace(d);
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    /** 确认弹窗; map: "title", "desc", "btnPosi", "btnNega"; 按钮结果交给 setCallback 设置的回调 */
    public void show(Activity activity, Map<String, String> map) {
        if (!canShow(activity)) {
            return;
        }
        // Taking the callback and clearing the field ties each callback to one dialog, so a later
        // confirm shown without setCallback gets no stale callback.
        final ConfirmCallback cb = callback;
        callback = null;
        // map must be non-null; a missing key gives null for that title, message or button text.
        Dialog d = new AlertDialog.Builder(activity)
                .setTitle(map.get("title"))
                .setMessage(map.get("desc"))
                .setPositiveButton(map.get("btnPosi"), (di, which) -> {
                    // With no callback registered, the buttons only close the dialog.
                    if (cb != null) {
                        cb.onConfirm();
                    }
                })
                .setNegativeButton(map.get("btnNega"), (di, which) -> {
                    if (cb != null) {
                        cb.onCancel();
                    }
                })
                .create();
        replace(d);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                // dismiss can throw IllegalArgumentException once the window is detached; it is
                // caught so the reference is still cleared below.
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // 宿主页面已销毁
            }
        }
        // Cleared even when the dialog was not showing, so one closed by the user or the back key
        // does not linger.
        dialog = null;
    }

    private boolean canShow(Activity activity) {
        return activity != null && !activity.isFinishing();
    }

    private void replace(Dialog d) {
        // Dismissing first keeps at most one dialog visible and drops the reference to the old one
        // before the new one is stored.
        dismiss();
        dialog = d;
        d.show();
    }

    private static int dp(Activity activity, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}
