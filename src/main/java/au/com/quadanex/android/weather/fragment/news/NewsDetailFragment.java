/*
 * Displays a single news story. onCreate reads the item from the arguments; onCreateView binds the
 * views with ButterKnife and fills the headline, a date caption and a WebView with the story's
 * HTML. The item lives in the arguments Bundle, so it is restored along with the fragment, and the
 * binding is released in onDestroyView.
 */
package au.com.quadanex.android.weather.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.quadanex.android.weather.R;
import au.com.garvilor.weatherzonewebservice.model.NewsItem;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Shows one NewsItem taken from the arguments: its headline, its creation date and its HTML
 * markup. Create it with newInstance so the item survives the fragment being recreated.
 */
public final class NewsDetailFragment extends Fragment {

    /**
     * Key under which newInstance stores the parcelled item and onCreate reads it back.
     */
    private static final String ARG_NEWS_ITEM = "newsItem";
    /**
     * Renders like "Tuesday 05 March 2019 - 14.30" in the device's default zone.
     */
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("EEEE dd MMMM yyyy - HH.mm")
            .withZone(DateTimeZone.getDefault());

    /**
     * Usable only between onCreateView and onDestroyView, because the binding is undone in
     * onDestroyView.
     */
    TextView headline;
    TextView caption;
    WebView newsDetail;

    private Unbinder unbinder;
    private NewsItem item;

    public static NewsDetailFragment newInstance(NewsItem item) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_NEWS_ITEM, item);

        NewsDetailFragment fragment = new NewsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Missing arguments and a missing key both leave item null.
        item = arguments != null ? arguments.<NewsItem>getParcelable(ARG_NEWS_ITEM) : null;

        if (item == null) {
            // Failing here, before any view is built, points at a caller that skipped newInstance
            // rather than failing later inside onCreateView.
            throw new IllegalStateException("NewsDetailFragment: news item argument required.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        // The view fields stay null until bound.
        unbinder = ButterKnife.bind(this, view);

        headline.setText(item.getHeadline());
        // With a creation time, the caption is that time formatted in the zone read once when the
        // class loaded; without one, the item's text is shown instead.
        caption.setText(item.getCreateTime() != null ? item.getCreateTime().toString(DATE_FORMATTER) : item.getText());
        // The markup is loaded as UTF-8 HTML with no base URL and no history URL.
        newsDetail.loadDataWithBaseURL(null, item.getMarkup(), "text/html", "UTF-8", null);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super drops the references to the old view, which the next onCreateView
        // replaces while this fragment lives on.
        unbinder.unbind();
        super.onDestroyView();
    }
}
