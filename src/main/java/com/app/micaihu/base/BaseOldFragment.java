/*
 * Base fragment whose activity starts apply a shared transition and swallow exceptions. If the
 * start or the transition call fails, for example because getActivity returns null after
 * detaching, the stack trace is printed and nothing else happens; a failed start skips the
 * transition.
 */
package com.app.micaihu.base;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.app.micaihu.R;

@Deprecated
public class BaseOldFragment extends Fragment {
    protected String tag = getClass().getSimpleName();

    // 在fragment使用startActivity时处理异常
    @Override
    public void startActivity(Intent intent) {
        try {
            super.startActivity(intent);
            getActivity().overridePendingTransition(R.anim.base_slide_right_in,
                    R.anim.base_slide_remain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 在fragment使用startActivityForResult时处理异常
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            super.startActivityForResult(intent, requestCode);
            getActivity().overridePendingTransition(R.anim.base_slide_right_in,
                    R.anim.base_slide_remain);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
