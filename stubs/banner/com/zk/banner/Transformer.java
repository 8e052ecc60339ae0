/* Stand-in for the banner library (com.zk.banner), written from this app's callers: page animations. */
package com.zk.banner;

import androidx.viewpager.widget.ViewPager;

public class Transformer {
    public static final ViewPager.PageTransformer Default = (page, position) -> {
    };
    /** The next page slides in under the current one. */
    public static final ViewPager.PageTransformer Stack = (page, position) ->
            page.setTranslationX(position < 0 ? 0f : -page.getWidth() * position);
    /** Pages fold in from their edges. */
    public static final ViewPager.PageTransformer Accordion = (page, position) -> {
        page.setPivotX(position < 0 ? 0f : page.getWidth());
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    };
}
