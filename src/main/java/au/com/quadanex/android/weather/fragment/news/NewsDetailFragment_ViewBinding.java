/*
 * Fills the headline, caption and news detail view fields of a NewsDetailFragment by looking up
 * resource ids in the given source, and clears them again on unbind.
 */
package au.com.quadanex.android.weather.fragment.news;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class NewsDetailFragment_ViewBinding implements Unbinder {
  private NewsDetailFragment target;

  @UiThread
  public NewsDetailFragment_ViewBinding(NewsDetailFragment target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field, so a view that is missing or of another type can be
    // reported against that field.
    target.headline = finder.findRequiredViewAsType(source, R.id.news_headline, "field 'headline'", TextView.class);
    target.caption = finder.findRequiredViewAsType(source, R.id.news_caption, "field 'caption'", TextView.class);
    target.newsDetail = finder.findRequiredViewAsType(source, R.id.news_detail, "field 'newsDetail'", WebView.class);
  }

  @Override
  public void unbind() {
    NewsDetailFragment target = this.target;
    // A second unbind throws because target was cleared on the first. Nulling the fields lets the
    // views be released while the fragment lives on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headline = null;
    target.caption = null;
    target.newsDetail = null;
  }
}
