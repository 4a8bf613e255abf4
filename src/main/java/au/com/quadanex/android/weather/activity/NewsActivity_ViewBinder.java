/*
 * Creates a NewsActivity_ViewBinding for the given target and source and returns it as the
 * Unbinder that later releases those bindings.
 */
package au.com.quadanex.android.weather.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewsActivity_ViewBinder implements ViewBinder<NewsActivity> {
    @Override
    public Unbinder bind(Finder finder, NewsActivity target, Object source) {
        return new NewsActivity_ViewBinding(target, finder, source);
    }
}
