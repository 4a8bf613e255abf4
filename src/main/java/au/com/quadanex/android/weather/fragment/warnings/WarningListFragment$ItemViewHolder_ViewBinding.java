/*
 * Connects a warning row holder to its views and click handling. The constructor fills the
 * holder's three text fields from the row layout and sends taps on the row to the holder's
 * onSelected. unbind undoes both, and a second unbind throws.
 */
package au.com.quadanex.android.weather.fragment.warnings;

import android.view.View;
import android.widget.TextView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class WarningListFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private WarningListFragment.ItemViewHolder target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View listItemView;

  public WarningListFragment$ItemViewHolder_ViewBinding(final WarningListFragment.ItemViewHolder target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.description = finder.findRequiredViewAsType(source, R.id.news_headline, "field 'description'", TextView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.news_date, "field 'date'", TextView.class);
    target.summary = finder.findRequiredViewAsType(source, R.id.news_excerpt, "field 'summary'", TextView.class);
    view = finder.findRequiredView(source, R.id.list_item, "method 'onSelected'");
    listItemView = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a double tap selects the warning only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelected();
      }
    });
  }

  @Override
  public void unbind() {
    WarningListFragment.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.date = null;
    target.summary = null;

    listItemView.setOnClickListener(null);
    listItemView = null;
  }
}
