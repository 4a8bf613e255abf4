/*
 * Hands view binding for a NewsDetailFragment to NewsDetailFragment_ViewBinding and returns it so
 * the caller can unbind later.
 */
package au.com.quadanex.android.weather.fragment.news;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsDetailFragment_ViewBinder implements ViewBinder<NewsDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, NewsDetailFragment target, Object source) {
    return new NewsDetailFragment_ViewBinding(target, finder, source);
  }
}
