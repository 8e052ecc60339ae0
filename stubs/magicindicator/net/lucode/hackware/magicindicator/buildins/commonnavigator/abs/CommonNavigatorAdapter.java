/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers: what the app extends to supply the tab count, the title views and the indicator. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    /** The returned object must be an android.view.View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The returned object must be an android.view.View; may be null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);
}
