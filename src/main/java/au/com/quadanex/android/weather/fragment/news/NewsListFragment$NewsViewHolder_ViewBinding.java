/*
 * Connects a NewsViewHolder to its row views. The headline, date and excerpt text fields are
 * looked up by id, and a click on the list item view calls the holder's onSelected. The clicked
 * view is kept in view2131362196, so unbind can remove the click listener as well as null the
 * fields.
 */
package au.com.quadanex.android.weather.fragment.news;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class NewsListFragment$NewsViewHolder_ViewBinding implements Unbinder {
  private NewsListFragment.NewsViewHolder target;

  private View view2131362196;

  @UiThread
  public NewsListFragment$NewsViewHolder_ViewBinding(final NewsListFragment.NewsViewHolder target,
      Finder finder, Object source) {
    this.target = target;

    View view;
    target.headline = finder.findRequiredViewAsType(source, R.id.news_headline, "field 'headline'", TextView.class);
    target.date = finder.findRequiredViewAsType(source, R.id.news_date, "field 'date'", TextView.class);
    target.excerpt = finder.findRequiredViewAsType(source, R.id.news_excerpt, "field 'excerpt'", TextView.class);
    view = finder.findRequiredView(source, R.id.list_item, "method 'onSelected'");
    view2131362196 = view;
    // DebouncingOnClickListener routes clicks through doClick, so repeat clicks in quick
    // succession do not each trigger onSelected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelected();
      }
    });
  }

  @Override
  public void unbind() {
    NewsListFragment.NewsViewHolder target = this.target;
    // A second unbind throws because target is already null. The click listener is removed so the
    // row view no longer calls into the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headline = null;
    target.date = null;
    target.excerpt = null;

    view2131362196.setOnClickListener(null);
    view2131362196 = null;
  }
}
