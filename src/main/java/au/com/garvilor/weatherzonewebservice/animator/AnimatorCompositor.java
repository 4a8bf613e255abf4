/*
 * Builds one animation frame by downloading each enabled map layer, decoding it and drawing the
 * layers in a fixed order onto one bitmap, then saves the result as a PNG and announces it.
 * startActionCompositeLayers runs each job on a new thread with a fresh instance, so the two
 * bitmap fields belong to that one job; only the HTTP client is shared, as a lazily built static.
 * handleActionCompositeLayers calls the draw helper once per layer, which fetches bytes through
 * runByteArrayRequest and reuses tempBitmap between decodes. writePNG stores the canvas in the
 * AnimatorManager cache directory, and a CompositedEvent then goes to the default EventBus. Every
 * failure is raised as InterruptedException, which ends the job without an event.
 */
package au.com.garvilor.weatherzonewebservice.animator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import au.com.garvilor.weatherzonewebservice.WebService;
import au.com.garvilor.weatherzonewebservice.model.animator.Animator;
import au.com.garvilor.weatherzonewebservice.model.animator.Frame;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AnimatorCompositor {
    private final Context mContext;
    private static final String ACTION_COMPOSITE_LAYERS = "au.com.garvilor.weatherzonewebservice.animator.action.composite_layers";

    private static final String EXTRA_ANIMATOR = "au.com.garvilor.weatherzonewebservice.animator.extra.animator";
    private static final String EXTRA_INDEX = "au.com.garvilor.weatherzonewebservice.animator.extra.index";
    private static final String EXTRA_TAG = "au.com.garvilor.weatherzonewebservice.animator.extra.tag";

    private static final int REQUEST_TIMEOUT = 30; // Timeout for requests in seconds
    private static final int CACHE_SIZE = 10485760; // 10 MB cache size
    private static AnimatorCompositor instanceAnimatorCompositor;
    /**
     * Shared by all instances and threads; it is set once, under the class lock, in getClient.
     */
    private static OkHttpClient client;

    /**
     * Decode target for the current layer. It is kept between layers so the next decode can reuse
     * its memory, and it is recycled once all layers are drawn.
     */
    Bitmap tempBitmap = null;
    /**
     * Backing bitmap of the canvas that every layer is drawn onto; it takes the size of the image
     * that starts the canvas and is what writePNG writes out.
     */
    Bitmap canvasBitmap = null;

    /**
     * The context is used to build the shared client and the AnimatorManager that supplies the
     * output directory.
     */
    public AnimatorCompositor(Context context) {
        mContext = context;
    }

    /**
     * Composites the layers for the frame at the given index on a new background thread.
     */
    public static void startActionCompositeLayers(final Context context, final Animator animator, final int index, final String tag) {
        // Each call gets its own thread and compositor, so jobs for different indexes run in
        // parallel without sharing bitmaps.
        Thread thread = new Thread() {
            @Override
            public void run(){
                AnimatorCompositor animatorCompositor = new AnimatorCompositor(context);
                try {
                    animatorCompositor.handleActionCompositeLayers(animator, index, tag);
                } catch (InterruptedException e) {
                    // Both bitmaps are released here because handleActionCompositeLayers clears
                    // them only after every step succeeds; no CompositedEvent is posted, so
                    // subscribers hear nothing for this index.
                    animatorCompositor.clearTempBitmap();
                    animatorCompositor.clearCanvasBitmap();
                    Timber.e("Composite error: %s", e.getLocalizedMessage());
                }
            }
        };
        thread.start();
    }

    private OkHttpClient getClient() {
        // Built lazily once and shared by every compositor, so the frames' threads use one 10 MB
        // disk cache named "AnimatorCompositor" (two caches on one directory break each other's
        // entries). It adds that cache and a 30 second read timeout to the shared client.
        synchronized (AnimatorCompositor.class) {
            if (client == null) {
                client = WebService.getInstance(mContext).getClient().newBuilder()
                        .cache(WebService.makeHttpCache(mContext, "AnimatorCompositor", CACHE_SIZE))
                        .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                        .build();
            }
        }
        return client;
    }

    /**
     * Handle action Composite Layers in the provided background thread with the provided
     * parameters.
     */
    private void handleActionCompositeLayers(Animator animator, int index, String tag) throws InterruptedException {
        // A null animator ends the job silently, with no event and no file.
        if (animator == null) {
            return;
        }

        // Stays null until a base layer is drawn; passing null makes the draw helper start a new
        // canvas sized to that image.
        Canvas canvas = null;

        // First, work out whether to start with satellite or terrain imagery...
        if (animator.getLayerOptions().isShowSatellite() && animator.getExtras() != null && animator.getExtras().getSat() != null) {
            // Satellite takes priority: when it is enabled and satellite extras exist, terrain is
            // never tried, even if no satellite frame matches this timestamp; in that case the
            // first overlay drawn starts the canvas.
            org.joda.time.DateTime timestamp = animator.getTimestampForIndex(index);
            Frame satelliteFrame = animator.getExtras().getSat().getFrameForTimestamp(timestamp);
            if (satelliteFrame != null) {
                canvas = _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(satelliteFrame.getImage(), null, "satellite");
            }
        } else if (animator.getLayerOptions().isShowTerrain()) {
            // Terrain is a static image, the same for every index.
            canvas = _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(
                    animator.getStaticFrames().getTerrain(), null, "terrain");
        }

        // Composite radar layer
        if (animator.getValidFrames() != null && animator.getValidFrames().size() > index && animator.getLayerOptions().isShowRainRadar()) {
            // The size check above guards this get; a null entry in the list fails the whole frame
            // rather than skipping the layer.
            Frame frame = animator.getValidFrames().get(index);
            if (frame != null) {
                canvas = _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(frame.getImage(), canvas, "radar");
            } else {
                throw new InterruptedException("Error getting frame for radar image");
            }
        }

        // Composite wind streamlines layer
        if (animator.getExtras() != null) {
            if (animator.getExtras().getObw() != null && animator.getExtras().getObw().getFrames() != null && animator.getExtras().getObw().getFrames().size() > index && animator.getLayerOptions().isShowWindStreamlines()) {
                // The frame count is compared with index, but the frame itself is looked up by the
                // animator's timestamp for that index, not by list position.
                Frame frame = animator.getExtras().getObw().getFrameForTimestamp(animator.getTimestampForIndex(index));
                // A missing frame for an enabled overlay aborts the whole frame, just as for
                // radar.
                if (frame != null) {
                    canvas = _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(frame.getImage(), canvas, "radar");
                } else {
                    throw new InterruptedException("Error getting frame for radar image");
                }
            }

            // Composite rain observations layer
            if (animator.getExtras().getObf() != null && animator.getExtras().getObf().getFrames() != null && animator.getExtras().getObf().getFrames().size() > index && animator.getLayerOptions().isShowRainObs()) {
                Frame frame = animator.getExtras().getObf().getFrameForTimestamp(animator.getTimestampForIndex(index));
                if (frame != null) {
                    canvas = _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(frame.getImage(), canvas, "radar");
                } else {
                    throw new InterruptedException("Error getting frame for radar image");
                }
            }

            // Composite lightning layer
            if (animator.getExtras().getLig() != null && animator.getExtras().getLig().getFrames() != null && animator.getExtras().getLig().getFrames().size() > index && animator.getLayerOptions().isShowLightning()) {
                Frame frame = animator.getExtras().getLig().getFrameForTimestamp(animator.getTimestampForIndex(index));
                if (frame != null) {
                    canvas = _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(frame.getImage(), canvas, "radar");
                } else {
                    throw new InterruptedException("Error getting frame for radar image");
                }
            }
        }

        // Composite rivers layer
        if (animator.getLayerOptions().isShowRivers()) {
            // Static overlays go on top of the dynamic layers in the order rivers, roads, borders,
            // locations; later draws cover earlier ones where they overlap.
            canvas = _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(
                    animator.getStaticFrames().getRivers(), canvas, "rivers");
        }

        // Composite roads layer
        if (animator.getLayerOptions().isShowRoads()) {
            canvas = _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(
                    animator.getStaticFrames().getRoads(), canvas, "roads");
        }

        // Composite borders layer
        if (animator.getLayerOptions().isShowBorders()) {
            canvas = _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(
                    animator.getStaticFrames().getBorders(), canvas, "borders");
        }

        // Composite location labels layer
        if (animator.getLayerOptions().isShowLocations()) {
            // The return value is not needed: the helper draws onto the canvas it was given, and
            // the canvasBitmap field holds the result either way.
            _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(
                    animator.getStaticFrames().getLocations(), canvas, "locations");
        }

        // Recycle the temporary bitmap for used images

        clearTempBitmap();

        // Write final image as PNG file and emit event using data from composited image

        File compositedFile = writePNG(canvasBitmap, animator, index);

        // And we are done using the canvasBitmap as well, for now :)

        clearCanvasBitmap();

        // Posted only after the bitmap is recycled; the event carries the file on disk, so
        // subscribers read the PNG rather than the bitmap.
        EventBus.getDefault().post(new CompositedEvent(compositedFile, index, tag));
    }

    private Canvas _drawImageReturningCanvasWithURLOnCanvasWithImageDescription(
            String imageURL, Canvas canvas, String imageDescription) throws InterruptedException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inSampleSize = 1;
        // Reusing a bitmap through inBitmap needs a mutable decode target, so every decode asks
        // for a mutable bitmap.
        options.inMutable = true;

        // Create a temporary bitmap from the image data in the provided URL and composite it onto the canvas

        byte[] imageData = runByteArrayRequest(imageURL);
        if(imageData == null || imageData.length <= 0) {
            throw new InterruptedException("Error compositing " + imageDescription + " image");
        }

        // The previous layer's bitmap is reused when canUseForInBitmap says it is large enough;
        // otherwise it is freed now, before the new allocation.
        if (tempBitmap != null) {
            if (canUseForInBitmap(tempBitmap, options)) {
                options.inBitmap = tempBitmap;
            } else {
                tempBitmap.recycle();
                tempBitmap = null;
            }
        }
        try {
            tempBitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);
        } catch(IllegalArgumentException e) {
            // The reused bitmap could not hold the decoded image, so decode again
            // into a freshly allocated bitmap.
            if (tempBitmap != null) {
                tempBitmap.recycle();
                tempBitmap = null;
            }
            options.inBitmap = null;
            tempBitmap = BitmapFactory.decodeByteArray(
                    imageData, 0, imageData.length, options);
        }
        // decodeByteArray returns null for data it cannot decode, such as a response body that is
        // not an image.
        if (tempBitmap == null) {
            throw new InterruptedException("Error decoding " + imageDescription + " image");
        }

        // Initialise the canvas bitmap if null using the image size; and get canvas for bitmap

        if(canvasBitmap == null || canvas == null) {
            canvasBitmap = createCanvasBitmap(tempBitmap);
            canvas = new Canvas(canvasBitmap);
        }
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // Draw these bitmap data on canvas
        canvas.drawBitmap(tempBitmap , 0, 0, paint);

        return canvas;
    }

    /**
     * Can be called repeatedly: a null or already recycled bitmap is skipped, and the field is
     * left null in every case.
     */
    private void clearCanvasBitmap() {
        if (canvasBitmap != null && !canvasBitmap.isRecycled()) {
            canvasBitmap.recycle();
        }
        canvasBitmap = null;
    }

    private void clearTempBitmap() {
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
        tempBitmap = null;
    }
    /**
     * The file name comes from the animator for each index, so compositing the same index again
     * overwrites the earlier PNG.
     */
    private File writePNG(Bitmap canvasBitmap, Animator animator, int index) throws InterruptedException {
        if (canvasBitmap == null) {
            throw new InterruptedException("Could not write PNG - canvasBitmap is null");
        }

        AnimatorManager animatorManager = new AnimatorManager(mContext.getApplicationContext());

        // Rejects a null or empty name, which would make the path resolve to the cache directory
        // itself.
        if (TextUtils.isEmpty(animator.getCompositedFileName(index))) {
            throw new InterruptedException("Could not write PNG - composited filename is empty");
        }

        File compositedFile = new File(animatorManager.getCacheDir(), animator.getCompositedFileName(index));
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(compositedFile);
            // PNG is lossless, so the quality argument of 100 has no effect.
            canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (FileNotFoundException e) {
            throw new InterruptedException("Could not write PNG - file not found");
        } finally {
            // A failed close is also reported as a failure, even though compress has already run.
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e1) {
                throw new InterruptedException("Could not close PNG - IOException");
            }
        }

        return compositedFile;
    }

    private Bitmap createCanvasBitmap(Bitmap temp) {
        // RGB_565 uses 2 bytes per pixel and has no alpha channel. A 512×512 canvas takes 524,288
        // bytes instead of the 1,048,576 that ARGB_8888 needs, and the composited frame comes out
        // fully opaque.
        Bitmap bitmap = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.RGB_565);
        return bitmap;
    }

    /**
     * Blocks the calling thread on a synchronous call through the shared cached client. Any
     * exception, including a missing body, yields null, which the draw helper turns into a
     * compositing error. The HTTP status is not checked, so an error body goes on to the decoder.
     */
    public byte[] runByteArrayRequest(String url){
        Request request = new Request.Builder().url(url).build();

        try {
            Response res = getClient().newCall(request).execute();
            return res.body().bytes();
        } catch (Exception e) {
            e.printStackTrace();
            if(e.getLocalizedMessage() != null && !TextUtils.isEmpty(e.getLocalizedMessage())){
                Timber.e(e.getLocalizedMessage());
            }
            return null;
        }
    }

    /**
     * Computes the needed size as (outWidth / inSampleSize) × (outHeight / inSampleSize) × the
     * candidate's bytes per pixel, and accepts the candidate when its allocation is at least that
     * large. For example, 512×512 at sample size 1 with an ARGB_8888 candidate needs 1,048,576
     * bytes.
     */
    static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
        int width = targetOptions.outWidth / targetOptions.inSampleSize;
        int height = targetOptions.outHeight / targetOptions.inSampleSize;
        int byteCount = width * height * getBytesPerPixel(candidate.getConfig());
        return byteCount <= candidate.getAllocationByteCount();
    }

    /**
     * Any config not listed, including null, falls back to 1 byte per pixel.
     */
    static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        return 1;
    }
}
