/*
 * A ScrollView that passes each touch event offered to its interception step to an optional
 * listener first. It then applies the normal scroll interception, so the listener can watch
 * gestures without changing how they are routed.
 */
package au.com.quadanex.android.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public final class TouchNotifyingScrollView extends ScrollView {

    public TouchNotifyingScrollView(Context context) {
        super(context);
    }

    public TouchNotifyingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchNotifyingScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface OnInterceptTouchListener {
        void onInterceptTouch(MotionEvent event);
    }

    private OnInterceptTouchListener onInterceptTouchListener;

    public void setOnInterceptTouchListener(OnInterceptTouchListener l) {
        this.onInterceptTouchListener = l;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reads the field once, so the null check and the call use the same listener.
        OnInterceptTouchListener l = onInterceptTouchListener;

        if (l != null) {
            l.onInterceptTouch(ev);
        }

        // The result comes only from the ScrollView, so the listener cannot take or block the
        // gesture.
        return super.onInterceptTouchEvent(ev);
    }
}
