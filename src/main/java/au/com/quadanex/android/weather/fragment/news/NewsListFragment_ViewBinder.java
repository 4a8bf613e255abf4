/*
 * Binds the views of a NewsListFragment through NewsListFragment_ViewBinding and returns it for
 * later unbinding.
 */
package au.com.quadanex.android.weather.fragment.news;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsListFragment_ViewBinder implements ViewBinder<NewsListFragment> {
  @Override
  public Unbinder bind(Finder finder, NewsListFragment target, Object source) {
    return new NewsListFragment_ViewBinding(target, finder, source);
  }
}
