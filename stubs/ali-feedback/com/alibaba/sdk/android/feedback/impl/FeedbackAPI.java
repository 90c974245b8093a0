// Stand-in for the Alibaba feedback SDK (not served): init keeps the app key; the feedback page
// is a local fragment, so nothing outside starts. setFeedbackFragment's open callable runs once
// init has been done, else the fail callable and error callbacks run, as the SDK reports them.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class FeedbackAPI {
    private static final int NOT_INITIALIZED = 1;

    public static Activity activity;

    private static Context context;
    private static String appKey;
    private static Fragment feedbackFragment;
    private static JSONObject appExtInfo;
    private static final Map<String, IPermissionRequestInterrupt> interrupts = new HashMap<>();
    private static final List<FeedbackErrorCallback> errorCallbacks = new ArrayList<>();
    private static final List<Callable<?>> leaveCallbacks = new ArrayList<>();

    /**
     * appSecret goes unused in this stub, while the real SDK takes it along with the key to reach
     * its feedback service.
     */
    public static void init(Application application, String appKey, String appSecret) {
        context = application;
        FeedbackAPI.appKey = appKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void addErrorCallback(FeedbackErrorCallback callback) {
        errorCallbacks.add(callback);
    }

    public static void addLeaveCallback(Callable<?> callback) {
        leaveCallbacks.add(callback);
    }

    public static Fragment getFeedbackFragment() {
        if (feedbackFragment == null) {
            feedbackFragment = new FeedbackFragment();
        }
        return feedbackFragment;
    }

    public static void setFeedbackFragment(final Callable<?> openCallable, final Callable<?> failCallable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (appKey != null) {
                    call(openCallable);
                    return;
                }
                call(failCallable);
                for (FeedbackErrorCallback callback : new ArrayList<>(errorCallbacks)) {
                    callback.onError(activity != null ? activity : context, "FeedbackAPI not initialized", NOT_INITIALIZED);
                }
            }
        });
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static JSONObject getAppExtInfo() {
        return appExtInfo;
    }

    public static void setPermissionInterrupt(String permissionGroup, IPermissionRequestInterrupt interrupt) {
        interrupts.put(permissionGroup, interrupt);
    }

    public static IPermissionRequestInterrupt getPermissionInterrupt(String permissionGroup) {
        return interrupts.get(permissionGroup);
    }

    public static void cleanFeedbackFragment() {
        feedbackFragment = null;
    }

    public static void cleanActivity() {
        activity = null;
    }

    static void leave() {
        for (Callable<?> callback : new ArrayList<>(leaveCallbacks)) {
            call(callback);
        }
    }

    private static void call(Callable<?> callable) {
        if (callable == null) {
            return;
        }
        try {
            callable.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
