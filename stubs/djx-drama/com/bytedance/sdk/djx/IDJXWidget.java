// Stand-in for the DJX short-drama SDK com.bytedance.sdk.djx (not served): a widget the app shows as a Fragment.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

public interface IDJXWidget {
    Fragment getFragment();
}
