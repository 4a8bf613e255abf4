/*
 * Wires the location search fragment to its layout. It finds the query box, cancel button, list
 * and progress bar by id and stores them on the fragment. Focus changes and text edits in the
 * query box go to onQueryFocusChange and scheduleSearch, and cancel-button clicks go to cancel.
 * unbind undoes all of this by nulling the fragment's fields and removing the listeners, and it
 * may be called only once.
 */
package au.com.quadanex.android.weather.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public final class LocationSearchFragment_ViewBinding implements Unbinder {
  private LocationSearchFragment target;

  private View locationQueryView;

  private TextWatcher locationQueryTextWatcher;

  private View cancelButtonView;

  @UiThread
  public LocationSearchFragment_ViewBinding(final LocationSearchFragment target, Finder finder,
      Object source) {
    this.target = target;

    View view;
    // One lookup serves the field and both listeners, and the view is kept so unbind can detach
    // them.
    view = finder.findRequiredView(source, R.id.location_query, "field 'locationQuery', method 'onQueryFocusChange', and method 'scheduleSearch'");
    target.locationQuery = finder.castView(view, R.id.location_query, "field 'locationQuery'", EditText.class);
    locationQueryView = view;
    ((View) view).setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.onQueryFocusChange(p1);
      }
    });
    // Only onTextChanged passes anything on. The watcher is kept in a field because
    // removeTextChangedListener needs the same instance.
    locationQueryTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.scheduleSearch(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(locationQueryTextWatcher);
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'cancelButton' and method 'cancel'");
    target.cancelButton = finder.castView(view, R.id.cancel_button, "field 'cancelButton'", Button.class);
    cancelButtonView = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so a double tap runs cancel
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    target.locationList = finder.findRequiredViewAsType(source, R.id.location_list, "field 'locationList'", RecyclerView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationSearchFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationQuery = null;
    target.cancelButton = null;
    target.locationList = null;
    target.progressBar = null;

    ((View) locationQueryView).setOnFocusChangeListener(null);
    ((TextView) locationQueryView).removeTextChangedListener(locationQueryTextWatcher);
    // Dropping the references lets the views and the fragment be collected once unbound.
    locationQueryTextWatcher = null;
    locationQueryView = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
