/*
 * Shows modal alert dialogs on the activity that ActivityUtils reports as topmost. The two
 * permission dialogs pass the caller's listeners to both buttons and differ only in their message
 * resource. The confirm dialogs take the message as text, add a title from a resource, and hand
 * only the positive click to the caller. Each builder sets cancelable to false, so back presses
 * and outside touches do not close the dialog and the user must pick a button.
 */
package com.app.micaihu.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.app.micaihu.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;

public class DialogHelper {

    /**
     * Both buttons go to the caller's listeners, so the caller decides what OK and Cancel do after
     * a permanent permission denial.
     */
    public static void showPermissionForeverDialog(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        Activity topActivity = ActivityUtils.getTopActivity();
        new AlertDialog.Builder(topActivity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_denied_forever_message)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .setCancelable(false)
                .create().show();
    }

    /**
     * Same layout as the permanent-denial dialog, but with the rationale message, for use before
     * asking for the permission again.
     */
    public static void showPermissionRationaleDialog(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        Activity topActivity = ActivityUtils.getTopActivity();
        new AlertDialog.Builder(topActivity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(R.string.permission_rationale_message)
                .setPositiveButton(android.R.string.ok, positiveListener)
                .setNegativeButton(android.R.string.cancel, negativeListener)
                .setCancelable(false)
                .create().show();
    }

    public static void showConfirmDialog(String message, DialogInterface.OnClickListener onClickListener) {
        // Delegates with the platform "OK" label, resolved through StringUtils, as the positive
        // button text.
        showCustomConfirmDialog(message, StringUtils.getString(android.R.string.ok), onClickListener);
    }

    /**
     * The title is resolved through the top activity itself. Cancel is wired to a fixed dismiss,
     * so the caller's listener only ever sees the positive button.
     */
    public static void showCustomConfirmDialog(String message, String okString, DialogInterface.OnClickListener onClickListener) {
        Activity topActivity = ActivityUtils.getTopActivity();
        new AlertDialog.Builder(topActivity)
                .setTitle(topActivity.getString(R.string.dialog_title))
                .setMessage(message)
                .setPositiveButton(okString, onClickListener)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .setCancelable(false)
                .create().show();
    }
}
