/*
 * Creates the binding object for a NewsListFragment.NewsViewHolder from the given source and
 * returns it as the Unbinder that later clears those bindings.
 */
package au.com.quadanex.android.weather.fragment.news;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsListFragment$NewsViewHolder_ViewBinder implements ViewBinder<NewsListFragment.NewsViewHolder> {
  @Override
  public Unbinder bind(Finder finder, NewsListFragment.NewsViewHolder target, Object source) {
    return new NewsListFragment$NewsViewHolder_ViewBinding(target, finder, source);
  }
}
