/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers: keeps the selected page index and passes it to the attached MagicIndicators. */
package net.lucode.hackware.magicindicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentContainerHelper {
    private final List<MagicIndicator> magicIndicators = new ArrayList<>();
    private int selectedIndex;

    public void attachMagicIndicator(MagicIndicator magicIndicator) {
        magicIndicators.add(magicIndicator);
        // Unlike MagicIndicator, the new indicator is told the current page at once.
        magicIndicator.onPageSelected(selectedIndex);
    }

    public void handlePageSelected(int selectedIndex) {
        handlePageSelected(selectedIndex, true);
    }

    /** smooth is accepted but ignored: the stand-in does not animate. */
    public void handlePageSelected(int selectedIndex, boolean smooth) {
        this.selectedIndex = selectedIndex;
        for (MagicIndicator magicIndicator : magicIndicators) {
            magicIndicator.onPageSelected(selectedIndex);
        }
    }
}
