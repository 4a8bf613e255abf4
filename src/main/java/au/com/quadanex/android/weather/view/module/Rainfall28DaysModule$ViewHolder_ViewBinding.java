/*
 * Fills a calendar card holder's day and description text views from the source in the
 * constructor, and clears them again in unbind; the lookups fail if either view is missing or is
 * not a TextView.
 */
package au.com.quadanex.android.weather.view.module;

import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class Rainfall28DaysModule$ViewHolder_ViewBinding implements Unbinder {
  private Rainfall28DaysModule.ViewHolder target;

  public Rainfall28DaysModule$ViewHolder_ViewBinding(Rainfall28DaysModule.ViewHolder target, Finder finder, Object source) {
    this.target = target;

    target.day = finder.findRequiredViewAsType(source, R.id.rainfall_day, "field 'day'", TextView.class);
    target.description = finder.findRequiredViewAsType(source, R.id.rainfall_description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    Rainfall28DaysModule.ViewHolder target = this.target;
    // A second unbind call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.day = null;
    target.description = null;

    this.target = null;
  }
}
