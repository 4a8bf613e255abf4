/*
 * Fills a header holder's fields: the title TextView is looked up by id in the source view, and
 * the favourite icon is loaded as a drawable using the given resources and theme. unbind may run
 * only once, because it clears the stored target first, so a second call finds null and throws
 * IllegalStateException.
 */
package au.com.quadanex.android.weather.view.adapter;

import android.content.res.Resources;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

// Generated code from Butter Knife. Do not modify!
public final class FavoriteLocationsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private FavoriteLocationsAdapter.HeaderViewHolder target;

  public FavoriteLocationsAdapter$HeaderViewHolder_ViewBinding(FavoriteLocationsAdapter.HeaderViewHolder target,
      Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.titleTextView = finder.findRequiredViewAsType(source, R.id.header_text_view, "field 'titleTextView'", TextView.class);
    target.favoriteIcon = Utils.getDrawable(res, theme, R.drawable.ic_favourite);
  }

  @Override
  public void unbind() {
    FavoriteLocationsAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that a repeated unbind is detected by the null
    // check above.
    this.target = null;

    target.titleTextView = null;
  }
}
