/*
 * Connects FeedbackActivity's views in the inflated layout to its fields and routes the submit,
 * clear and attach buttons to submitFeedback, clearForm and attachScreenshot. The constructor must
 * run after the layout exists, because every lookup is required. The three button views are kept
 * in this object only so that unbind can detach their listeners. unbind reverses the constructor:
 * it nulls the activity's fields, clears the listeners and then drops target.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Binds the feedback form's fields and its three buttons. The TextInputLayouts and the attach
 * container are looked up by the activity itself.
 */
public final class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind finishes. It is cleared last, so it also marks whether
   * the bindings are still live.
   */
  private FeedbackActivity target;

  /**
   * The submit button is held here as well as in the activity's field, because unbind nulls that
   * field before it detaches the listener.
   */
  private View submitButtonView;

  private View clearButtonView;

  private View attachButtonView;

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type, so a layout change fails at bind time instead of later.
    target.name = finder.findRequiredViewAsType(source, R.id.feedback_name, "field 'name'", EditText.class);
    target.email = finder.findRequiredViewAsType(source, R.id.feedback_email, "field 'email'", EditText.class);
    target.message = finder.findRequiredViewAsType(source, R.id.feedback_message, "field 'message'", EditText.class);
    // One lookup serves both the field and the click handler. castView then checks that the view
    // is a Button.
    view = finder.findRequiredView(source, R.id.submit_button, "field 'submitButton' and method 'submitFeedback'");
    target.submitButton = finder.castView(view, R.id.submit_button, "field 'submitButton'", Button.class);
    submitButtonView = view;
    // Debounced, so a double tap asks for confirmation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.submitFeedback();
      }
    });
    target.locationText = finder.findRequiredViewAsType(source, R.id.feedback_location, "field 'locationText'", EditText.class);
    target.deviceId = finder.findRequiredViewAsType(source, R.id.feedback_device_id, "field 'deviceId'", EditText.class);
    target.device = finder.findRequiredViewAsType(source, R.id.feedback_device, "field 'device'", EditText.class);
    target.os = finder.findRequiredViewAsType(source, R.id.feedback_os, "field 'os'", EditText.class);
    target.appVersion = finder.findRequiredViewAsType(source, R.id.feedback_app_version, "field 'appVersion'", EditText.class);
    target.successMessage1 = finder.findRequiredViewAsType(source, R.id.success_message1, "field 'successMessage1'", TextView.class);
    target.successMessage2 = finder.findRequiredViewAsType(source, R.id.success_message2, "field 'successMessage2'", TextView.class);
    target.buttonContainer = finder.findRequiredViewAsType(source, R.id.button_container, "field 'buttonContainer'", ViewGroup.class);
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fileName = finder.findRequiredViewAsType(source, R.id.file_name, "field 'fileName'", TextView.class);
    // The clear button has no field in the activity. This local reference is the only handle
    // unbind has on it.
    view = finder.findRequiredView(source, R.id.clear_button, "method 'clearForm'");
    clearButtonView = view;
    // ButterKnife's DebouncingOnClickListener shares one flag across every instance. A tap on
    // clear in the same frame as a tap on submit or attach is therefore dropped as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearForm();
      }
    });
    view = finder.findRequiredView(source, R.id.attach_button, "method 'attachScreenshot'");
    attachButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.attachScreenshot();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because this.target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the activity stop referring to views of a layout that is going away.
    target.name = null;
    target.email = null;
    target.message = null;
    target.submitButton = null;
    target.locationText = null;
    target.deviceId = null;
    target.device = null;
    target.os = null;
    target.appVersion = null;
    target.successMessage1 = null;
    target.successMessage2 = null;
    target.buttonContainer = null;
    target.toolbar = null;
    target.fileName = null;

    // Listeners are removed so the buttons stop holding the activity after unbind.
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    attachButtonView.setOnClickListener(null);
    attachButtonView = null;

    // Done after everything else, so that a failure earlier in unbind leaves target set.
    this.target = null;
  }
}
