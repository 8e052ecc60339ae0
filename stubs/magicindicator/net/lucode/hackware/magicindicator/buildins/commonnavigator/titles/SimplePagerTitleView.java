/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers: a centred TextView title that shows selectedColor when titleSelected and normalColor otherwise. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class SimplePagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;
    private boolean titleSelected;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = UIUtil.dip2px(context, 10);
        // No end ellipsis is set, unlike the library's title.
        setPadding(padding, 0, padding, 0);
    }

    @Override
    public void onSelected() {
        titleSelected = true;
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        titleSelected = false;
        setTextColor(normalColor);
    }

    public int getNormalColor() {
        return normalColor;
    }

    /**
     * Recolours at once, while the library only stores it until the next selection change.
     */
    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(titleSelected ? selectedColor : normalColor);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        setTextColor(titleSelected ? selectedColor : normalColor);
    }
}
