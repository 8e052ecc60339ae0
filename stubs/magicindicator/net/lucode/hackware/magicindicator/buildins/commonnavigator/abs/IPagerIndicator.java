/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers: a view drawn behind the titles that is told where the selected title lies. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    /** left/right of the selected title in the navigator's coordinates; equal values mean nothing is selected. */
    void onSelectedTitleBounds(int left, int right);
}
