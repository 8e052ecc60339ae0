/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers: a title that switches between normal and selected colour (no colour fade in the stand-in). */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
