/*
 * Shows the feedback screen of the Alibaba feedback SDK inside this activity. onCreate registers
 * the activity with FeedbackAPI and hands it a callable that places the SDK's fragment into
 * R.id.content. It also attaches extra info (SDK level, channel, and uid when logged in) and
 * routes the SDK's camera and album permission prompts through an in-app explanation dialog.
 * onDestroy releases the fragment and activity registered here.
 */
package com.app.micaihu.view.set;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.impl.IPermissionRequestInterrupt;
import com.alibaba.sdk.android.feedback.impl.InterruptCallback;
import com.app.micaihu.R;
import com.app.micaihu.base.BaseOldActivity;
import com.app.micaihu.base.ViewActionListener;
import com.app.micaihu.manager.UserManager;
import com.app.micaihu.view.main.fragment.RequestPermissionDialog;
import com.app.utils.ChannelUtils;
import com.app.utils.common.statusbar.StatusBarUtils;

import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * 阿里反馈SDK
 *
 */
public class AliFeedBackActivity extends BaseOldActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs; the layout is supplied below with setContentView
        // instead.
        useDefaultLayout = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alifeedback);
        StatusBarUtils.setStatusBarColor(this, R.color.common_bg_color_2,R.color.common_bg_color_10);
        StatusBarUtils.setLightMode(this, true);
        FeedbackAPI.activity = this;

        // The transaction and fragment are prepared now, but replace and commit happen only when
        // the SDK calls the callable.
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        final Fragment fragment = FeedbackAPI.getFeedbackFragment();
        Callable callable = new Callable() {
            @Override
            public Object call() throws Exception {
                transaction
                        .replace(R.id.content, fragment);
                transaction.commit();
                return null;
            }
        };
        FeedbackAPI.setFeedbackFragment(callable, null);

        JSONObject ext = new JSONObject();

        // If a put fails, the exception is only printed and the fields added so far are still
        // sent.
        try {
            ext.put("SDK", android.os.Build.VERSION.SDK_INT);
            ext.put("channel", ChannelUtils.getChannel());
            if (UserManager.getInstance().isLogin()) {
                ext.put("uid", UserManager.getInstance().getUserInfo().getUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FeedbackAPI.setAppExtInfo(ext);

        // Both interrupts show the dialog with the matching explanation text and leave the
        // decision to the callback that the SDK passes in.
        FeedbackAPI.setPermissionInterrupt("camera", new IPermissionRequestInterrupt() {
            @Override
            public void interrupt(Context context, String permissionGroup, String[] showDialog, final InterruptCallback callback) {
                showPermissionDialog(getString(R.string.camera_permission_apply),callback);
            }
        });
        FeedbackAPI.setPermissionInterrupt("album", new IPermissionRequestInterrupt() {
            @Override
            public void interrupt(Context context, String permissionGroup, String[] showDialog, final InterruptCallback callback) {
                showPermissionDialog(getString(R.string.storage_permission_apply),callback);
            }
        });

    }

    /**
     * The primary action stops the pending permission request and the secondary action lets it go
     * on.
     */
    private void showPermissionDialog(String content, final InterruptCallback callback){
        RequestPermissionDialog dialog=new RequestPermissionDialog();
        dialog.setContent(content);
        dialog.setListener(new ViewActionListener() {
            @Override
            public void onPrimaryAction(View view) {
                callback.stopRequest();
            }

            @Override
            public void onSecondaryAction(View view) {
                callback.goOnRequest();

            }
        });

        dialog.showDialogFromActivity(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the fragment and activity given to FeedbackAPI in onCreate, after the base
        // teardown has run.
        FeedbackAPI.cleanFeedbackFragment();
        FeedbackAPI.cleanActivity();
    }
}
