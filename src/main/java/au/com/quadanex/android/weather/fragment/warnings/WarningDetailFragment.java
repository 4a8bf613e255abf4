/*
 * Shows one weather warning in detail. The factory stores the warning in the fragment's arguments,
 * and onCreate reads it back, failing at once if it is absent. onCreateView inflates the layout,
 * binds the view fields, fills in the title, the text and an issue-time line, and appends one
 * image view per warning image, loading each through Glide. onDestroyView releases the bindings
 * made in onCreateView, so the view fields are usable only between those two calls.
 */
package au.com.quadanex.android.weather.fragment.warnings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.quadanex.android.weather.R;
import au.com.garvilor.weatherzonewebservice.model.CurrentWarning;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public final class WarningDetailFragment extends Fragment {

    private static final String ARG_WARNING = "warning";
    /**
     * Both formatters take the device's default zone as it was when the class loaded. "hh.mm a z"
     * gives a zero-padded 12-hour time, such as "02.30 PM", followed by the zone name.
     */
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormat.forPattern("hh.mm a z")
            .withZone(DateTimeZone.getDefault());
    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormat.forPattern("EEEE dd MMMM yyyy")
            .withZone(DateTimeZone.getDefault());

    @BindView(R.id.container) ViewGroup contentContainer;
    @BindView(R.id.warning_title) TextView title;
    @BindView(R.id.warning_issue_time) TextView issueTime;
    @BindView(R.id.warning_text) TextView text;

    private Unbinder unbinder;
    private CurrentWarning warning;

    /**
     * The warning travels in the arguments bundle so it is still available when the framework
     * recreates the fragment.
     */
    public static WarningDetailFragment newInstance(final CurrentWarning warning) {
        final Bundle args = new Bundle();
        args.putParcelable(ARG_WARNING, warning);

        WarningDetailFragment fragment = new WarningDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        warning = arguments != null ? arguments.<CurrentWarning>getParcelable(ARG_WARNING) : null;

        // Failing here means onCreateView can use warning without null checks.
        if (warning == null) {
            throw new IllegalStateException("WarningDetailFragment: warning argument required.");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_warning_detail, container, false);
        // The returned unbinder is kept so onDestroyView can clear the view fields.
        unbinder = ButterKnife.bind(this, view);

        title.setText(warning.getSummary());
        text.setText(warning.getFullText());

        final String timeText = warning.getIssued().getLocalTime().toString(TIME_FORMATTER);
        final String dateText = warning.getIssued().getLocalTime().toString(DATE_FORMATTER);
        // The result reads "Issued at <time> on <date>", with the time and date strings from the
        // formatters above.
        issueTime.setText(String.format(Locale.US, "Issued at %s on %s", timeText, dateText));

        // The layout is freshly inflated on each call, so the container holds only the images
        // added in this loop.
        for (CurrentWarning.WarningImage image : warning.getImages()) {
            // The freshly inflated image view is appended as the container's last child
            inflater.inflate(R.layout.view_warning_image, contentContainer);
            // Inflating with a root attaches the new view and returns the root, so the last child
            // must be fetched by index; the cast requires the image layout's root to be an
            // ImageView.
            final ImageView imageView = (ImageView) contentContainer.getChildAt(contentContainer.getChildCount() - 1);
            // The request is tied to this fragment's lifecycle, and with DiskCacheStrategy.NONE
            // the images are not stored in Glide's disk cache.
            Glide.with(this)
                    .load(image.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clears the bound fields before the view is torn down; a second unbind on the same
        // binding throws.
        unbinder.unbind();
        super.onDestroyView();
    }
}
