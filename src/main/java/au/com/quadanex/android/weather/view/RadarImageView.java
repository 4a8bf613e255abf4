/*
 * Keeps a location indicator drawable, its alignment origin, a latitude/longitude and an animator
 * domain alongside the image shown by the AppCompat image view. Whenever the domain or the
 * location changes, it recomputes a flag telling whether the location falls inside the domain's
 * rectangle. Drawing is left entirely to the parent image view.
 */
package au.com.quadanex.android.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatImageView;

import au.com.quadanex.android.weather.util.LatLng;
import au.com.garvilor.weatherzonewebservice.model.animator.Domain;

public class RadarImageView extends AppCompatImageView {
    private static final String TAG = "RadarImageView";
    private Drawable mLocationIndicator;
    /**
     * Alignment origin of the indicator as Gravity constants; it defaults to horizontally centred
     * and bottom.
     */
    private int mIndicatorOriginHorizontal = Gravity.CENTER_HORIZONTAL;
    private int mIndicatorOriginVertical = Gravity.BOTTOM;
    /**
     * Starts as an empty LatLng, so the domain check stays false until the LatLng reports itself
     * initialized.
     */
    private LatLng mLocationLatLng = new LatLng();
    private Domain mAnimatorDomain;
    private boolean mLocationIndicatorVisible = false;
    private boolean mIsLocationInDomain = false;

    public RadarImageView(Context context) {
        super(context);
    }

    public RadarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Drawable getLocationIndicator() {
        return mLocationIndicator;
    }

    public void setLocationIndicator(Drawable locationIndicator) {
        this.mLocationIndicator = locationIndicator;
    }

    public boolean isLocationIndicatorVisible() {
        return mLocationIndicatorVisible;
    }

    public void setLocationIndicatorVisible(boolean locationIndicatorVisible) {
        mLocationIndicatorVisible = locationIndicatorVisible;
    }

    public Domain getAnimatorDomain() {
        return mAnimatorDomain;
    }

    /**
     * The domain check runs again here and also when the position is set, so either setter may be
     * called first.
     */
    public void setAnimatorDomain(Domain animatorDomain) {
        mAnimatorDomain = animatorDomain;
        checkLocationIndicatorValid();
    }

    /**
     * Sets the location and rechecks whether it lies within the animator domain set by
     * <code>setAnimatorDomain()</code>.
     * @param latitude the latitude of the location
     * @param longitude the longitude of the location
     */
    public void setLocationIndicatorPosition(double latitude, double longitude) {
        mLocationLatLng.set(latitude, longitude);
        checkLocationIndicatorValid();
    }

    /**
     * Treats the domain as a rectangle whose X and W span longitude and whose Y and H span
     * latitude, with inclusive edges. For example, X=110 and W=45 accept longitudes 110 to 155, so
     * 150 passes and 156 fails. The flag is false when no domain is set.
     */
    private void checkLocationIndicatorValid() {
        mIsLocationInDomain = mAnimatorDomain!= null
                && mLocationLatLng != null
                && mLocationLatLng.isInitialized()
                && mLocationLatLng.getLng() >= mAnimatorDomain.getX()
                && mLocationLatLng.getLng() <= (mAnimatorDomain.getX() + mAnimatorDomain.getW())
                && mLocationLatLng.getLat() >= mAnimatorDomain.getY()
                && mLocationLatLng.getLat() <= (mAnimatorDomain.getY()+mAnimatorDomain.getH());
    }

    public void setLocationIndicatorOrigin(int horizontalAlignment, int verticalAlignment) {
        mIndicatorOriginHorizontal = horizontalAlignment;
        mIndicatorOriginVertical = verticalAlignment;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
