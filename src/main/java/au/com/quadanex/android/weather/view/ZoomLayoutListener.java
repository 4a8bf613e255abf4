package au.com.quadanex.android.weather.view;

/**
 * Told by ZoomLayout after each pan or scale of its content.
 */
public interface ZoomLayoutListener {
    void zoomLayoutDidPanOrScaleView();
}
