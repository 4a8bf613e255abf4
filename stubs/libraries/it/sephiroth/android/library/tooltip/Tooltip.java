/*
 * Stand-in for it.sephiroth.android.library.tooltip.Tooltip, a tooltip library that is not served
 * here. Only the builder chain the app calls; the tooltip is a plain TextView in a PopupWindow
 * below its anchor.
 */
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    public enum Gravity {
        BOTTOM
    }

    /**
     * Whether a touch inside or outside the tooltip closes it. Consuming touches is not modelled.
     */
    public static final class ClosePolicy {

        private boolean closeOnInside;
        private boolean closeOnOutside;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            closeOnInside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            closeOnOutside = close;
            return this;
        }
    }

    public static final class Builder {

        private CharSequence text;
        private View anchor;
        private long showDelay;
        private ClosePolicy closePolicy = new ClosePolicy();
        private long showDuration;

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder anchor(View anchor, Gravity gravity) {
            this.anchor = anchor;
            return this;
        }

        public Builder showDelay(long millis) {
            showDelay = millis;
            return this;
        }

        /**
         * duration: milliseconds until the tooltip closes by itself; 0 keeps it open.
         */
        public Builder closePolicy(ClosePolicy policy, long duration) {
            closePolicy = policy;
            showDuration = duration;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private final Context context;
    private final Builder builder;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tooltip(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    public static Tooltip make(Context context, Builder builder) {
        return new Tooltip(context, builder);
    }

    /**
     * Shows after the builder's delay, unless the anchor has left its window by then.
     */
    public void show() {
        handler.postDelayed(this::showNow, builder.showDelay);
    }

    private void showNow() {
        View anchor = builder.anchor;
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        TextView textView = new TextView(context);
        textView.setText(builder.text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0xE0333333);
        int padding = Math.round(8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        final PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(builder.closePolicy.closeOnOutside);
        if (builder.closePolicy.closeOnInside) {
            textView.setOnClickListener(v -> popup.dismiss());
        }
        popup.showAsDropDown(anchor);
        if (builder.showDuration > 0) {
            handler.postDelayed(() -> {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }, builder.showDuration);
        }
    }
}
