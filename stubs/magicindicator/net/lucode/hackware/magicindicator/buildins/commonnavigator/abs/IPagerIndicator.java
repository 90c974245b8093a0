// Stand-in for MagicIndicator's IPagerIndicator (not served): a View drawn under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /** Bounds of each title view in the navigator. */
    void onPositionDataProvide(List<Rect> positions);

    void onPageScrolled(int position, float positionOffset);
}
