// Short name the code uses for MagicIndicator's SimplePagerTitleView; hands on to the stand-in in buildins.commonnavigator.titles.
package net.lucode.hackware.magicindicator.g.d.e;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class b extends SimplePagerTitleView {
    public b(Context context) {
        super(context);
    }
}
