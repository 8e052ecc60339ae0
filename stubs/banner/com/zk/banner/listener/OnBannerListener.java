/* Stand-in for the banner library (com.zk.banner), written from this app's callers: a page was tapped. */
package com.zk.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
