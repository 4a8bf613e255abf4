/*
 * Shows a live camera preview with the android.hardware.Camera API and takes over a camera opened
 * elsewhere. The constructor reads the supported preview sizes and registers the view as its own
 * surface callback. onMeasure picks a preview size and sizes the view from it. surfaceChanged then
 * stops the preview, applies that size, a matching picture size and the display orientation, and
 * restarts it. surfaceDestroyed releases the camera, and a failed surfaceCreated releases it too.
 */
package au.com.quadanex.android.weather.util;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

public class ImageSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Context context;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private Camera.Size mPreviewSize;
    private List<Camera.Size> mSupportedPreviewSizes;
    private boolean isFlashOn;

    public ImageSurfaceView(Context context, Camera camera, boolean isFlashOn) {
        super(context);
        this.context = context;
        this.camera = camera;
        this.isFlashOn = isFlashOn;

        // Read once here so onMeasure can choose a size before the surface exists.
        mSupportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        try {
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();

            // Any orientation other than landscape rotates both the on-screen preview and the
            // rotation set for captured pictures by 90 degrees.
            if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                parameters.set("orientation", "portrait");
                camera.setDisplayOrientation(90);
                parameters.setRotation(90);
            }
            if (isFlashOn) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            }

            camera.setParameters(parameters);
            camera.startPreview();

        } catch (IOException e) {
            e.printStackTrace();
            // The camera is released and nulled on failure, so surfaceDestroyed only removes the
            // callback.
            camera.release();
            camera = null;
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if(surfaceHolder.getSurface() == null) {
            return;
        }

        try {
            // The preview is stopped before its size changes; any error from stopping is ignored
            // so setup continues.
            camera.stopPreview();
        } catch(Exception e){

        }

        try {
            Camera.Parameters parameters = camera.getParameters();

            // Uses the size chosen in onMeasure when there is one. Otherwise takes the first listed
            // size of at least 352x288 in the camera's list order, not the smallest. If none
            // qualifies, it keeps the first entry.
            Camera.Size previewSize = parameters.getSupportedPreviewSizes().get(0);
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                if (size.width >= 352 && size.height >= 288) {
                    previewSize = size;
                    break;
                }
            }
            if (mPreviewSize != null) {
                previewSize = mPreviewSize;
            }
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            // The picture size follows the preview size when the camera lists those exact
            // dimensions, otherwise it is the first listed picture size.
            Camera.Size pictureSize = parameters.getSupportedPictureSizes().get(0);
            for (Camera.Size size : parameters.getSupportedPictureSizes()) {
                if (size.width == previewSize.width && size.height == previewSize.height) {
                    pictureSize = size;
                    break;
                }
            }
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            camera.setParameters(parameters);
            // Repeats the orientation rule of surfaceCreated: 90 degrees unless landscape, where
            // it is 0.
            camera.setDisplayOrientation(this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE ? 90 : 0);

            camera.setPreviewDisplay(surfaceHolder);

            camera.startPreview();
        } catch (Exception e){
            // Any failure during reconfiguration is only logged.
            Log.d("TAG", "Error starting camera preview: " + e.getMessage());
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives the parent's exact size, the suggested minimum capped by an at-most
        // limit, or the suggested minimum when the spec is unspecified.
        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (mSupportedPreviewSizes != null) {
            mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, width, height);
        }

        // The longer side is divided by the shorter, so the ratio is at least 1 and the height is
        // never below the width; a 1920x1080 preview at width 1080 gives height 1920.
        float ratio;
        if(mPreviewSize.height >= mPreviewSize.width)
            ratio = (float) mPreviewSize.height / (float) mPreviewSize.width;
        else
            ratio = (float) mPreviewSize.width / (float) mPreviewSize.height;
        setMeasuredDimension(width, (int) (width * ratio));
    }
    /**
     * Picks the size whose height is nearest h among sizes whose height-to-width ratio is within
     * 0.1 of h/w, and drops the ratio rule when none qualify; a null list gives null.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) h / w;

        if (sizes == null) return null;

        Camera.Size optimalSize = null;


        double minDiff = Double.MAX_VALUE;

        // Try to find an size matching aspect ratio and size
        for (Camera.Size size : sizes) {
            double ratio = (double) size.height / size.width;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            // For w=1920 and h=1080 the target ratio is 0.5625, so 1280x720 and 1920x1080 both
            // qualify, and 1920x1080 wins with a difference of 0 against 360; the strict
            // comparison keeps the earlier size on ties.
            if (Math.abs(size.height - h) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - h);
            }
        }

        // Cannot find the one matching the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - h);
                }
            }
        }

        return optimalSize;

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera == null) {
            surfaceHolder.removeCallback(this);
            return;
        }
        // The preview stops before release, and removing the callback ends surface events for this
        // view.
        camera.stopPreview();
        surfaceHolder.removeCallback(this);
        camera.release();
    }
}
