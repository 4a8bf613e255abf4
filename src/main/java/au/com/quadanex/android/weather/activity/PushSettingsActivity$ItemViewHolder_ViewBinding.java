/*
 * Binds one settings row to its ItemViewHolder. The constructor looks up the title, subtitle,
 * switch and cover views under the given source and stores them in the holder's fields. unbind
 * later sets those fields to null. The binding keeps the holder only until the first unbind, so a
 * second unbind call throws.
 */
package au.com.quadanex.android.weather.activity;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class PushSettingsActivity$ItemViewHolder_ViewBinding implements Unbinder {
  private PushSettingsActivity.ItemViewHolder target;

  public PushSettingsActivity$ItemViewHolder_ViewBinding(PushSettingsActivity.ItemViewHolder target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type; the quoted text
    // names the field in that error.
    target.titleView = finder.findRequiredViewAsType(source, R.id.item_title, "field 'titleView'", TextView.class);
    target.subtitleView = finder.findRequiredViewAsType(source, R.id.item_subtitle, "field 'subtitleView'", TextView.class);
    target.itemSwitch = finder.findRequiredViewAsType(source, R.id.item_switch, "field 'itemSwitch'", SwitchCompat.class);
    target.dummyCover = finder.findRequiredView(source, R.id.dummyCover, "field 'dummyCover'");
  }

  @Override
  public void unbind() {
    PushSettingsActivity.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleView = null;
    target.subtitleView = null;
    target.itemSwitch = null;
    target.dummyCover = null;

    this.target = null;
  }
}
