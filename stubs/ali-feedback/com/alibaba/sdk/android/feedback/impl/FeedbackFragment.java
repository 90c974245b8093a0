// Stand-in for the Alibaba feedback SDK (not served): the feedback page (the SDK's web page is not
// served, so it is empty); leaving it runs the leave callbacks.
package com.alibaba.sdk.android.feedback.impl;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class FeedbackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FeedbackAPI.leave();
    }
}
