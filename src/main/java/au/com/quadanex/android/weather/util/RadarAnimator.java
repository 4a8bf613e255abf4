package au.com.quadanex.android.weather.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.garvilor.weatherzonewebservice.animator.AnimatorCompositor;
import au.com.garvilor.weatherzonewebservice.animator.AnimatorManager;
import au.com.garvilor.weatherzonewebservice.animator.CompositedEvent;
import au.com.garvilor.weatherzonewebservice.model.animator.Animator;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * This class takes care of animation of composited layers.
 * @see AnimatorCompositor
 */
public final class RadarAnimator extends Handler implements Runnable {

    /**
     * The two message codes must differ, since handleMessage dispatches on them. Progress messages
     * are handled even while stopped; frame messages are not.
     */
    private static final int MSG_NOTIFY_PROGRESS  = 0xfeedbeef; // notify UI about loading progress
    private static final int MSG_NEXT_FRAME = 0xbeefbeef; // show the next frame

    private int lastFrame;

    private int currentFrame;
    private int dwellFrames;
    private long frameDelay;
    private long prevFrameTime;
    private long prevFrameDelay;

    private boolean running;
    private boolean compositionMode;

    private Animator animator;
    private String animatorTag;

    private final Object loadedFramesLock = new Object();
    private int loadedFrames;

    private final Context context;
    private final TextView timestamp;
    private final ImageView imageView;
    private final BitmapFactory.Options options;
    private final AnimatorManager animatorManager;

    private File[] fileCache;
    private OnProgressListener onProgressListener;

    private final long maxMemory;
    private final int cacheSize;
    private final ExecutorService executor;
    
    /*
     * Pool of displayed bitmaps kept through soft references, so the VM can reclaim
     * them under memory pressure; decoding reuses them through inBitmap.
     */
    private final List<SoftReference<Bitmap>> bitmapPool;
    private final LruCache<String, Bitmap> bitmapCache;

    public static RadarAnimator with(ImageView imageView, TextView textView) {
        return new RadarAnimator(imageView, textView);
    }
    
    private RadarAnimator(ImageView imageView, TextView textView) {
        super(Looper.getMainLooper());
        
        context = imageView.getContext();
        this.imageView = imageView;
        this.timestamp = textView;
        this.animatorManager = new AnimatorManager(context);
       
        // Heap limit in kilobytes. For example, a 256 MB heap gives 262144 KB, so cacheSize is
        // 131072 KB.
        maxMemory = Runtime.getRuntime().maxMemory() / 1024;
        cacheSize = (int) (maxMemory / 2);
        executor = Executors.newSingleThreadExecutor();

        bitmapPool = Collections.synchronizedList(new ArrayList<>());
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

            
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Sizes are in kilobytes to match cacheSize. A 500x300 RGB_565 bitmap is 300000
                // bytes, or 292 KB.
                return bitmap.getByteCount() / 1024;
            }
        };
        
        options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel, half of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Decoded bitmaps must be mutable so they can later be reused through inBitmap.
        options.inMutable = true;
        options.inSampleSize = 1;
        options.outWidth = 500;
        options.outHeight = 300;
    }

    public interface OnProgressListener {
        void onProgress(int loadedFrames);
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Set the animator for this animation.
     *
     * NOTE: composition and loading stage execution will start immediately in background.
     *
     * @param animator the animation instance to be used.
     */
    public void setAnimator(Animator animator) {
        // clear image cache
        _clearRadarImageFileCache();
        bitmapCache.evictAll();

        // update animator, you'll get this tag event for composition loading
        animatorTag = animator.toString() + SystemClock.elapsedRealtime();

        this.animator = animator;
        this.loadedFrames = 0;
        this.fileCache = new File[animator.getFrameCount()];
        // This is -1 when the frame count is 0.
        this.lastFrame = animator.getFrameCount() - 1;

        // next background run performs the composition stage.
        this.compositionMode = true;

        // generate composited layers.
        executor.execute(this);
    }

    public void setFrameDelay(long frameDelay) {
        this.frameDelay = frameDelay;
    }

    public void setDwellFrames(int dwellFrames) {
        this.dwellFrames = dwellFrames;
    }

    public void start() {
        if(running) return;
        if(animator == null) return;
        // Zero delay or zero dwell would give a zero-length frame or last-frame hold, so start
        // refuses both.
        if(frameDelay == 0) return;
        if(dwellFrames == 0) return;

        // Register before running so CompositedEvents for this tag reach onCompositedEvent; stop()
        // unregisters.
        EventBus.getDefault().register(this);

        running = true;

        // Backdating by one frameDelay makes the first measured elapsed equal prevFrameDelay, so
        // the first frame gets no lateness correction.
        prevFrameTime = SystemClock.uptimeMillis() - frameDelay; // add first delay.
        prevFrameDelay = frameDelay;

        sendEmptyMessage(MSG_NEXT_FRAME);
    }

    public void stop() {
        if(!running) return;

        EventBus.getDefault().unregister(this);

        // Only pending frame messages are removed; a background load already queued still runs.
        removeMessages(MSG_NEXT_FRAME);
        running = false;
    }

    /**
     * Wraps round after lastFrame. The loader usually runs after handleMessage has already moved
     * currentFrame on, past lastFrame at the end of a loop, so lastFrame + 2 wraps to 1.
     */
    private int getNextFrameIndex() {
        int next = currentFrame + 1;
        if(next > lastFrame) {
            next = next % (lastFrame + 1);
        }
        return next;
    }

    private void recycle(Bitmap bitmap) {
        // A pooled bitmap is decoded over, so the cache must no longer serve it for its old frame.
        for (Map.Entry<String, Bitmap> entry : bitmapCache.snapshot().entrySet()) {
            if (entry.getValue() == bitmap) bitmapCache.remove(entry.getKey());
        }
        synchronized (bitmapPool) {
            bitmapPool.add(new SoftReference<>(bitmap));
        }
    }

    /**
     * The File is cached per index. Returns null when the animator has no name for the frame, or
     * when the lookup throws.
     */
    private File getCompositedFile(int i) {
        File file = null;
        try {
            file = fileCache[i];
            // note: no synchronize, no big deal if multiple thread
            //       create new file reference.
            if(file == null) {
                String filename = animator.getCompositedFileName(i);
                if(filename != null) {
                    file = new File(animatorManager.getCacheDir(), filename);
                    fileCache[i] = file;
                }
            }
        } catch(Exception err) {
            err.printStackTrace();
        }
        return file;
    }

    private void processFrame() {
        // get current image cache file.
        File file = getCompositedFile(currentFrame);
        if(file == null) {
            Timber.d("no composited file name for: %d", currentFrame);
            return;
        }

        // get bitmap from cache.
        Bitmap bitmap = bitmapCache.get( file.getName());
        
        // set bitmap to ImageView and recycle current bitmap.
        if(bitmap != null) {
            // The tag holds the bitmap currently shown; it goes back to the pool once replaced.
            Bitmap b = (Bitmap) imageView.getTag();
            if(b != null) {
                recycle(b);
            }
            imageView.setImageBitmap(bitmap);
            imageView.setTag(bitmap);
            timestamp.setText(animator.getTimestampStringForIndex(currentFrame));
        } else {
            Timber.d("%s, missed frame: %d, for: %s", this, currentFrame, file.getName());
        }

        // execute next background task, load new bitmap to pool.
        executor.execute(this);
    }

    /**
     * The unlocked isEmpty is a quick check and is repeated under the lock. The result can still
     * be null if the VM cleared the soft reference.
     */
    private Bitmap getBitmapFromPool() {
        if(!bitmapPool.isEmpty()) {
            synchronized (bitmapPool) {
                if(!bitmapPool.isEmpty()) {
                    return bitmapPool.remove(bitmapPool.size()-1).get();
                }
            }
        }
        return null;
    }

    /**
     * Note: this is a one-shot task for background thread, for each frame, multiple
     *       members variable assigned before execute, and used to hold the run state.
     */
    @Override
    public void run() {
        // background-thread composition or loading stage.

        if(compositionMode) {
            // compositor only run once.
            // check cache, or call composer to generate.
            final int total = animator.getFrameCount();
            // Frames already on disk count as loaded at once. The others go to the compositor
            // service, which reports back through a CompositedEvent carrying animatorTag.
            for (int frame = 0; frame < total; frame++) {
                final File file = getCompositedFile(frame);
                if(file != null && file.isFile()) {
                    // already exists, no need to rebuild this radar image.
                    Timber.d("cached: %s", file.getName());
                    synchronized (loadedFramesLock) {
                        loadedFrames++;
                    }
                    sendEmptyMessage(MSG_NOTIFY_PROGRESS);
                } else {
                    // start composition service.
                    AnimatorCompositor.startActionCompositeLayers(context, animator, frame, animatorTag);
                }
            }
            // composition was setup, switch to loading stage
            compositionMode = false;

        }
        else {
            // loading loop executed from here, read & caching in background thread
            // and frame display code will run on main-thread.

            // load new bitmap from file into memory or cache.
            File file = getCompositedFile(getNextFrameIndex());
            // The next frame is not composited yet, so nothing is cached and processFrame logs it
            // as missed.
            if(file == null || !file.isFile()) return;

            // get bitmap from pool, check if it can be reused.
            Bitmap bitmap = getBitmapFromPool();


            // inBitmap must be reset to null when the pooled bitmap is unusable, or the previous
            // one would be decoded into.
            if( bitmap != null && BitmapUtils.canUseForInBitmap(bitmap, options)) {
                options.inBitmap = bitmap;
            } else {
                options.inBitmap = null;
            }

            // load new bitmap from file.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            if(bitmap != null) {
                // Keyed by file name, the same key processFrame reads.
                bitmapCache.put(file.getName(), bitmap);
            }
        }
    }

    private void _clearRadarImageFileCache() {
        if(animator != null) {
            final int count = animator.getFrameCount();
            for(int i = 0; i < count; i++) {
                File file = getCompositedFile(i);
                if(file != null && file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    @Subscribe
    public void onCompositedEvent(CompositedEvent event) {
        // Ignore events from other animators or from earlier setAnimator calls.
        if(!event.tag.equals(this.animatorTag) ) return;

        synchronized (loadedFramesLock) {
            loadedFrames++;
        }
        sendEmptyMessage(MSG_NOTIFY_PROGRESS);
    }

    private void notifyProgress() {
        if(onProgressListener != null) {
            onProgressListener.onProgress(loadedFrames);
        }
    }

    @Override
    public void handleMessage(Message msg) {

        if(msg.what == MSG_NOTIFY_PROGRESS) {
            notifyProgress();
            return;
        }

        if(!running) return;

        if(msg.what == MSG_NEXT_FRAME) {

            // check on start position
            if(currentFrame > lastFrame) {
                currentFrame = 0;
            }

            // compensate the next delay for the measured lateness of this frame.
            long currentTime = SystemClock.uptimeMillis();
            long elapsed = currentTime - prevFrameTime;


            prevFrameTime = currentTime;
            // The last frame is held for dwellFrames times frameDelay.
            long delay = currentFrame == lastFrame ? frameDelay * dwellFrames : frameDelay;

            // Subtract this frame's lateness. With frameDelay 100, prevFrameDelay 100 and elapsed
            // 130, next is 70. A negative result is treated by Handler as no delay.
            long next = delay - (elapsed - prevFrameDelay);

            // schedule the next frame.
            sendEmptyMessageDelayed(MSG_NEXT_FRAME, next);
            prevFrameDelay = next;

            // Scheduling happens before processFrame, so display work does not push back the next
            // frame.
            processFrame();

            currentFrame++;
        }
    }

    @Override
    public String toString() {
        return "RadarAnimator@" + this.hashCode();
    }


}
