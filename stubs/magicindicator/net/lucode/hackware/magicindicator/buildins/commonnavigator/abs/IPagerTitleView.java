/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers: a tab title that is told when it becomes selected or deselected. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected();

    void onDeselected();
}
