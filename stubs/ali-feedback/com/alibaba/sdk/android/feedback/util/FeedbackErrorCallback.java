// Stand-in for the Alibaba feedback SDK (not served): told when the feedback page cannot be had.
package com.alibaba.sdk.android.feedback.util;

import android.content.Context;

public interface FeedbackErrorCallback {
    void onError(Context context, String errorMessage, int code);
}
