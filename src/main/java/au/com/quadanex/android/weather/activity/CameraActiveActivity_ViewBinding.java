/*
 * Looks up each view that CameraActiveActivity needs, assigns it to the activity's fields, and
 * connects click and checked-change listeners to the activity's handler methods; unbind undoes all
 * of this. The activity's onCreate binds before it uses any of these fields. The views that carry
 * listeners are kept in their own fields so unbind can detach those listeners, and unbind works
 * once only, throwing if called after the target has been cleared.
 */
package au.com.quadanex.android.weather.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.percentlayout.widget.PercentFrameLayout;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.view.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class CameraActiveActivity_ViewBinding<T extends CameraActiveActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these fields holds a view that has a listener attached, kept only so unbind can remove
   * that listener.
   */
  private View view2131362108;

  private View view2131361961;

  private View view2131362546;

  private View view2131362612;

  private View view2131362092;

  private View view2131362113;

  private View view2131362443;

  public CameraActiveActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup is required, so a layout missing one of these ids fails during binding rather
    // than later when the field is used.
    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.cameraPreview = finder.findRequiredViewAsType(source, R.id.camera_preview, "field 'cameraPreview'", FrameLayout.class);
    target.cameraPreviewLayout = finder.findRequiredViewAsType(source, R.id.camera_preview_layout, "field 'cameraPreviewLayout'", RelativeLayout.class);
    target.capturedImageHolder = finder.findRequiredViewAsType(source, R.id.weather_background, "field 'capturedImageHolder'", ImageView.class);
    target.galleryCapturedImageHolder = finder.findRequiredViewAsType(source, R.id.gallery_weather_background, "field 'galleryCapturedImageHolder'", ImageView.class);
    target.previewSavedLayout = finder.findRequiredViewAsType(source, R.id.preview_saved_layout, "field 'previewSavedLayout'", PercentFrameLayout.class);
    target.galleryPreviewSavedLayout = finder.findRequiredViewAsType(source, R.id.gallery_preview_saved_layout, "field 'galleryPreviewSavedLayout'", PercentFrameLayout.class);
    target.filler = finder.findRequiredView(source, R.id.filler, "field 'filler'");
    target.cameraLayout = finder.findRequiredViewAsType(source, R.id.camera_layout, "field 'cameraLayout'", LinearLayout.class);
    target.feelsLikeTemp = finder.findRequiredViewAsType(source, R.id.feels_like_temp, "field 'feelsLikeTemp'", TextView.class);
    target.galleryFeelsLikeTemp = finder.findRequiredViewAsType(source, R.id.gallery_feels_like_temp, "field 'galleryFeelsLikeTemp'", TextView.class);
    target.cameraPreviewControls = finder.findRequiredViewAsType(source, R.id.camera_preview_controls, "field 'cameraPreviewControls'", LinearLayout.class);
    target.galleryPreviewControls = finder.findRequiredViewAsType(source, R.id.gallery_preview_controls, "field 'galleryPreviewControls'", LinearLayout.class);
    target.galleryLayout = finder.findRequiredViewAsType(source, R.id.gallery_layout, "field 'galleryLayout'", LinearLayout.class);
    target.gridView = finder.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    // The flash toggle is looked up once, cast to ToggleButton for the field, and also kept for
    // its checked-change listener.
    view = finder.findRequiredView(source, R.id.flash_toggle_button, "field 'flashToggleButton' and method 'onFlashToggleChanged'");
    target.flashToggleButton = finder.castView(view, R.id.flash_toggle_button, "field 'flashToggleButton'", ToggleButton.class);
    view2131362092 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onFlashToggleChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.take_a_photo_layout, "method 'takeAPhoto'");
    view2131362546 = view;
    // DebouncingOnClickListener ignores repeated taps that come too close together, so a quick
    // double tap does not start the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takeAPhoto(p0);
      }
    });
    // Both gallery entry points, uploadFromGallery and openGalleryImageChooser, open the same
    // system picker.
    view = finder.findRequiredView(source, R.id.upload_layout, "method 'uploadFromGallery'");
    view2131362612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadFromGallery(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gallery_button_layout, "method 'openGalleryImageChooser'");
    view2131362108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGalleryImageChooser(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.retry_layout, "method 'retryImageCapture'");
    view2131362443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retryImageCapture(p0);
      }
    });
    // The camera and gallery use buttons both call useCapturedImage, which stores whatever
    // mediaFile holds at that moment.
    view = finder.findRequiredView(source, R.id.camera_use_layout, "method 'useCapturedImage'");
    view2131361961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useCapturedImage();
      }
    });
    view = finder.findRequiredView(source, R.id.gallery_use_layout, "method 'useCapturedImage'");
    view2131362113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.useCapturedImage();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding on to its views after unbinding.
    target.toolbar = null;
    target.cameraPreview = null;
    target.cameraPreviewLayout = null;
    target.capturedImageHolder = null;
    target.galleryCapturedImageHolder = null;
    target.previewSavedLayout = null;
    target.galleryPreviewSavedLayout = null;
    target.filler = null;
    target.cameraLayout = null;
    target.feelsLikeTemp = null;
    target.galleryFeelsLikeTemp = null;
    target.cameraPreviewControls = null;
    target.galleryPreviewControls = null;
    target.galleryLayout = null;
    target.gridView = null;
    target.flashToggleButton = null;

    ((CompoundButton) view2131362092).setOnCheckedChangeListener(null);
    view2131362092 = null;
    view2131362546.setOnClickListener(null);
    view2131362546 = null;
    view2131362612.setOnClickListener(null);
    view2131362612 = null;
    view2131362108.setOnClickListener(null);
    view2131362108 = null;
    view2131362443.setOnClickListener(null);
    view2131362443 = null;
    view2131361961.setOnClickListener(null);
    view2131361961 = null;
    view2131362113.setOnClickListener(null);
    view2131362113 = null;

    this.target = null;
  }
}
