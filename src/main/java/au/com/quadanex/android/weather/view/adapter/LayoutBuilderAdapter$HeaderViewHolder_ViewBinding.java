/*
 * Fills a header holder's title view from the given source and clears it again on unbind. The
 * holder is kept only until unbind runs.
 */
package au.com.quadanex.android.weather.view.adapter;

import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class LayoutBuilderAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private LayoutBuilderAdapter.HeaderViewHolder target;

  public LayoutBuilderAdapter$HeaderViewHolder_ViewBinding(LayoutBuilderAdapter.HeaderViewHolder target,
      Finder finder, Object source) {
    this.target = target;

    target.titleTextView = finder.findRequiredViewAsType(source, R.id.header_text_view, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    LayoutBuilderAdapter.HeaderViewHolder target = this.target;
    // Because the target is cleared below, a second unbind throws here instead of touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
