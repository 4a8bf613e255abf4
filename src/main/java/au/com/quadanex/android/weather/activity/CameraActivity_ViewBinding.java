/*
 * Connects a CameraActivity to its layout. The constructor stores the required toolbar view in the
 * activity's field and gives the two option layouts debounced click listeners that call takeAPhoto
 * and uploadFromGallery. Both clickable views are kept so that unbind can detach their listeners.
 * unbind then nulls the activity field and its own target, so a second call throws
 * IllegalStateException.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class CameraActivity_ViewBinding<T extends CameraActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener; the field below serves the same
   * purpose for the upload layout.
   */
  private View view2131362546;

  private View view2131362612;

  public CameraActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = finder.findRequiredView(source, R.id.take_a_photo_layout, "method 'takeAPhoto'");
    view2131362546 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeAPhoto(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.upload_layout, "method 'uploadFromGallery'");
    view2131362612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadFromGallery(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;

    view2131362546.setOnClickListener(null);
    view2131362546 = null;
    view2131362612.setOnClickListener(null);
    view2131362612 = null;

    this.target = null;
  }
}
