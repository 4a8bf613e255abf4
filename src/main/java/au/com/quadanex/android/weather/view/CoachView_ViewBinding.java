/*
 * Finds the coach icon and overlay in the source and stores them in the CoachView's fields. Each
 * gets a touch listener that calls dismiss. unbind reverses this once and throws if called again.
 */
package au.com.quadanex.android.weather.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public final class CoachView_ViewBinding implements Unbinder {
  private CoachView target;

  private View coachIconView;
  private View coachOverlayView;

  public CoachView_ViewBinding(final CoachView target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.coach_icon, "field 'coachIcon' and method 'dismiss'");
    target.coachIcon = finder.castView(view, R.id.coach_icon, "field 'coachIcon'", ImageButton.class);
    coachIconView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // Passes on dismiss's result, so the first touch is consumed and later touches are left
        // unconsumed.
        return target.dismiss();
      }
    });
    view = finder.findRequiredView(source, R.id.coach_overlay, "field 'coachOverlay' and method 'dismiss'");
    target.coachOverlay = finder.castView(view, R.id.coach_overlay, "field 'coachOverlay'", ImageButton.class);
    coachOverlayView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        return target.dismiss();
      }
    });
  }

  @Override public void unbind() {
    CoachView target = this.target;
    // target doubles as the bound flag; it is nulled last, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coachIcon = null;
    target.coachOverlay = null;

    // Clearing the listeners drops their references to the target CoachView.
    coachIconView.setOnTouchListener(null);
    coachIconView = null;
    coachOverlayView.setOnTouchListener(null);
    coachOverlayView = null;

    this.target = null;
  }
}
