/*
 * Looks up the refresh container and news list of a NewsListFragment by id, assigns them to its
 * fields, and clears both on unbind.
 */
package au.com.quadanex.android.weather.fragment.news;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  @UiThread
  public NewsListFragment_ViewBinding(NewsListFragment target, Finder finder, Object source) {
    this.target = target;

    target.listContainer = finder.findRequiredViewAsType(source, R.id.list_container, "field 'listContainer'", SwipeRefreshLayout.class);
    target.newsList = finder.findRequiredViewAsType(source, R.id.news_list, "field 'newsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NewsListFragment target = this.target;
    // A second unbind throws because target was cleared on the first. The fragment relies on these
    // nulled fields to ignore late responses.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listContainer = null;
    target.newsList = null;
  }
}
