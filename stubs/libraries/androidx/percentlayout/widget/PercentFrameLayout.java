/*
 * Stand-in for androidx.percentlayout.widget.PercentFrameLayout (androidx.percentlayout), which is
 * not served here. A plain FrameLayout: percentage sizes are not
 * supported, so layouts give their children ordinary sizes.
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PercentFrameLayout extends FrameLayout {

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
