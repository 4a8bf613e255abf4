package au.com.quadanex.android.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import timber.log.Timber;

/**
 * A <code>TimePicker</code> that optionally disables user selections but will still display times.
 */
public final class TimePicker extends android.widget.TimePicker {

    private Method setInputEnabledMethod;
    private View radialTimePickerView;

    /**
     * Depth-first search over leaf views for one with a public setInputEnabled(boolean), inherited
     * ones included; view groups themselves are never checked. break ends only the current level,
     * so a match in a later branch replaces an earlier one. Both fields always come from the same
     * child.
     */
    private void traverseViewGroup(ViewGroup parent) {
        for (int i = 0, n = parent.getChildCount(); i < n; i++) {
            View child = parent.getChildAt(i);

            // If the child is a view group, recurse into it.
            if (child instanceof ViewGroup) {
                traverseViewGroup((ViewGroup) child);
            } else {
                // If the child has a method "setInputEnabled(boolean)", keep it to enable or
                // disable user selections. Children without this method are skipped.

                try {
                    setInputEnabledMethod = child.getClass().getMethod("setInputEnabled",
                            boolean.class);
                } catch (NoSuchMethodException e) {
                    continue;
                }

                radialTimePickerView = child;
                break;
            }
        }
    }

    private void init() {
        // Runs after the superclass constructor so its child views already exist.
        traverseViewGroup(this);
    }

    /**
     * Constructs a <code>TimePicker</code> that optionally disables user selections
     * but will still display times.
     *
     * @param context the current context
     */
    public TimePicker(Context context) {
        super(context);
        init();
    }

    /**
     * Constructs a <code>TimePicker</code> that optionally disables user selections
     * but will still display times.
     *
     * @param context the current context
     * @param attrs   the attribute set to apply to the view's parameters
     */
    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Constructs a <code>TimePicker</code> that optionally disables user selections
     * but will still display times.
     *
     * @param context  the current context
     * @param attrs    the attribute set to apply to the view's parameters
     * @param andStyle the style to apply to the view
     */
    public TimePicker(Context context, AttributeSet attrs, int andStyle) {
        super(context, attrs, andStyle);
        init();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // When no such child was found, or before init() runs, only the platform enabled state
        // changes.
        if (radialTimePickerView != null && setInputEnabledMethod != null) {
            try {
                // Reflection failures are logged and swallowed; the picker still takes the new
                // enabled state.
                setInputEnabledMethod.invoke(radialTimePickerView, enabled);
            } catch (IllegalAccessException e) {
                Timber.w(e, "Unable to invoke setInputEnabled(boolean)");
            } catch (InvocationTargetException e) {
                Timber.w(e, "Unable to invoke setInputEnabled(boolean)");
            }
        }
    }
}
