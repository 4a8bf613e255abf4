/*
 * Shows a pull-to-refresh list of news items fetched from a web service and passes a tapped item
 * to an OnItemSelectedListener taken from the host context. Each onStart, and each swipe refresh,
 * starts a request tagged with the class name and shows the refresh spinner; onStop cancels
 * requests with that tag. The success and error callbacks stop the spinner, and on success the
 * items go to NewsAdapter, which builds NewsViewHolder rows. A row's click reaches the listener
 * the adapter received when the view was created. Once onDestroyView has cleared the bound views,
 * callbacks no longer touch the list.
 */
package au.com.quadanex.android.weather.fragment.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.util.AnalyticsHelper;
import au.com.quadanex.android.weather.view.SimpleListDividerDecorator;
import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.model.NewsItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class NewsListFragment
        extends Fragment
        implements WebService.NewsCallback, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = NewsListFragment.class.getName();

    /**
     * Assigned by ButterKnife in onCreateView and set back to null by unbind in onDestroyView. The
     * callbacks' null checks depend on this.
     */
    @BindView(R.id.list_container) SwipeRefreshLayout listContainer;
    @BindView(R.id.news_list) RecyclerView newsList;

    private NewsAdapter adapter;
    private Unbinder unbinder;
    /**
     * This is the host context when it implements the interface, otherwise null, and then taps do
     * nothing.
     */
    private OnItemSelectedListener listener;

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof OnItemSelectedListener) {
            listener = (OnItemSelectedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        newsList.setHasFixedSize(true);
        newsList.addItemDecoration(new SimpleListDividerDecorator(ContextCompat.getDrawable(getContext(), R.drawable.list_divider), false));
        // The adapter keeps the listener value held at this moment, so clearing the field in
        // onDetach does not reach the adapter or the rows it has already created.
        adapter = new NewsAdapter(getContext(), listener);
        newsList.setAdapter(adapter);
        listContainer.setColorSchemeResources(R.color.red);
        listContainer.setOnRefreshListener(this);

        return rootView;
    }

    private void fetchNews() {

        //noinspection ConstantConditions
        listContainer.setRefreshing(true);
        // The tag matches the one onStop uses, so a fetch still pending when the fragment stops
        // can be cancelled.
        WebService.getInstance(getContext()).getNewsItems(this, TAG);
    }

    @Override
    public void onStart() {

        super.onStart();

        fetchNews();
    }

    @Override
    public void onResume() {

        super.onResume();

        FirebaseAnalytics.getInstance(getContext()).setCurrentScreen(getActivity(), "News Stories List", this.getClass().getName());
        // Records the same screen name with both analytics tools, each time the fragment resumes.
        AnalyticsHelper.getInstance().trackScreenView("News Stories List", AnalyticsHelper.getInstance().setLocation(null));
    }

    @Override
    public void onStop() {

        super.onStop();

        WebService.getInstance(getContext()).cancelAllRequestsForTag(TAG);
    }

    @Override
    public void onDestroyView() {

        // Unbinding before super sets listContainer and newsList to null, which the response
        // callbacks test before touching views.
        unbinder.unbind();

        super.onDestroyView();
    }

    @Override
    public void onDetach() {

        super.onDetach();

        listener = null;
    }

    @Override
    public void onNewsItemsReceived(List<NewsItem> newsItems) {

        // A response that arrives after onDestroyView finds listContainer null and is dropped,
        // items included.
        if (listContainer != null) {
            listContainer.setRefreshing(false);
            adapter.setItems(newsItems);
        }
    }

    @Override
    public void onNewsError(String error) {

        // On error the previously shown items stay in the list; only the spinner stops.
        if (listContainer != null) {
            listContainer.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {

        fetchNews();
    }

    private static final class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> {

        private final OnItemSelectedListener listener;
        private final LayoutInflater inflater;
        private List<NewsItem> items = Collections.emptyList();

        public NewsAdapter(Context context, OnItemSelectedListener listener) {

            // Stable ids let the RecyclerView match rows across notifyDataSetChanged. They come
            // from each item's number.
            setHasStableIds(true);
            this.inflater = LayoutInflater.from(context);
            this.listener = listener;
        }

        public void setItems(List<NewsItem> items) {

            // The list is used as given, not copied. It must not be null, since getItemCount calls
            // size on it.
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {

            // The item number is narrowed to int and widened back to long, so an item numbered 42
            // gets id 42.
            return items.get(position).getItemNumber().intValue();
        }

        @Override
        public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new NewsViewHolder(inflater.inflate(R.layout.view_news_list_item, parent, false), listener);
        }

        @Override
        public void onBindViewHolder(NewsViewHolder holder, int position) {

            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {

            return items.size();
        }
    }

    static final class NewsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Formats creation times as day, short month name, a dash, then hour and minute separated
         * by a dot, in the zone that is the default when the class loads.
         */
        private final static DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("dd MMM - HH.mm").withZone(DateTimeZone.getDefault());

        final OnItemSelectedListener listener;
        @BindView(R.id.news_headline) TextView headline;
        @BindView(R.id.news_date) TextView date;
        @BindView(R.id.news_excerpt) TextView excerpt;
        /**
         * The item last bound, which a click reports. It is null until bind runs.
         */
        NewsItem item;

        public NewsViewHolder(View view, OnItemSelectedListener listener) {

            super(view);

            ButterKnife.bind(this, view);

            this.listener = listener;
        }

        void bind(NewsItem item) {

            this.item = item;
            headline.setText(item.getHeadline());
            date.setText(item.getCreateTime().toString(DATE_FORMATTER));
            excerpt.setText(item.getText());
        }

        @OnClick(R.id.list_item)
        void onSelected() {

            if (listener != null) {
                listener.onItemSelected(item);
            }
        }
    }

    public interface OnItemSelectedListener {

        void onItemSelected(NewsItem item);
    }
}
