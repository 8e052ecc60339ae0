/* Stand-in for BGAProgressBar (cn.bingoogolapple.progressbar), written from this app's callers: a horizontal ProgressBar declared in layouts and set with setProgress. */
package cn.bingoogolapple.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class BGAProgressBar extends ProgressBar {
    public BGAProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
