/* Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this app's callers: joins tab strips to pages. */
package net.lucode.hackware.magicindicator;

public class FragmentContainerHelper {
}
