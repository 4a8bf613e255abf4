/*
 * Lets the user pick a background image, either by taking a photo with the device camera or by
 * choosing one from the system picker or from an in-app grid of DCIM files, and saves the chosen
 * file's path in preferences under the option passed in the launching intent. processCamera,
 * processGallery and chooseGalleryImage each switch the visibility of many bound layouts to move
 * between the camera preview, the captured-image preview, the grid and the gallery preview. A
 * capture goes through pictureCallback, which crops and scales the picture in processImage, writes
 * it to a new file and holds it in mediaFile. useCapturedImage then stores mediaFile and returns
 * to MainActivity. The grid loads in chunks of TOTAL_IMAGES on AsyncTasks that share start, end,
 * filesArray, loadedChunk and the loading flags with the scroll listener.
 */
package au.com.quadanex.android.weather.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.percentlayout.widget.PercentFrameLayout;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.fragment.adapters.GridViewAdapter;
import au.com.quadanex.android.weather.model.ImageItem;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.preference.TemperatureUnit;
import au.com.quadanex.android.weather.util.Formatter;
import au.com.quadanex.android.weather.util.ImageSurfaceView;
import au.com.quadanex.android.weather.util.RealPathUtil;
import au.com.quadanex.android.weather.view.TextView;

import butterknife.ButterKnife;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class CameraActiveActivity extends AppCompatActivity
{

    /**
     * Output size of every capture: processImage scales its square crop to IMAGE_WIDTH by
     * IMAGE_HEIGHT.
     */
    public static final int IMAGE_HEIGHT = 288;
    public static final int IMAGE_WIDTH = 352;
    /**
     * Files decoded per grid chunk; it is also the first value of end, so the first chunk covers
     * indices 0 to 15.
     */
    private static final int TOTAL_IMAGES = 16;
    /**
     * Request code that onActivityResult matches to recognise the picker's result.
     */
    private static final int PICKGALLERY_RESULT_CODE = 7401;
    /**
     * Set by processGallery and cleared by processCamera; pictureCallback shows the camera preview
     * controls only while it is false.
     */
    boolean isGalleryProcessing = false;
    /**
     * File last captured or chosen; while it is null, useCapturedImage returns without storing
     * anything.
     */
    File mediaFile;
    private Camera camera;
    Toolbar toolbar;
    FrameLayout cameraPreview;
    RelativeLayout cameraPreviewLayout;
    ImageView capturedImageHolder;
    ImageView galleryCapturedImageHolder;
    PercentFrameLayout previewSavedLayout;
    PercentFrameLayout galleryPreviewSavedLayout;
    View filler;
    LinearLayout cameraLayout;
    TextView feelsLikeTemp;
    TextView galleryFeelsLikeTemp;
    LinearLayout cameraPreviewControls;
    LinearLayout galleryPreviewControls;
    LinearLayout galleryLayout;
    GridView gridView;
    ToggleButton flashToggleButton;
    /**
     * Half-open window [start, end) into filesArray for the next chunk; processFileChunks moves
     * both forward by TOTAL_IMAGES.
     */
    int start = 0, end = TOTAL_IMAGES;
    /**
     * True while a chunk task runs, so the scroll listener cannot start a second one; it starts
     * true, so nothing loads until the first task's onPostExecute clears it.
     */
    boolean loadingMore = true;
    /**
     * Set once end has been clamped to filesArray.length, which stops further chunk loads.
     */
    boolean isEndReached = false;
    boolean stopLoadingData = false;
    private File[] filesArray;
    private GridViewAdapter gridViewAdapter;
    private List<ImageItem> imageItems;
    /**
     * Hands a decoded chunk from doInBackground to onPostExecute, which adds it to imageItems on
     * the UI thread.
     */
    private List<ImageItem> loadedChunk;
    private ImageSurfaceView mImageSurfaceView;
    private AdapterView.OnItemClickListener galleryPickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> adapterView, View view, int position, long id) {
            // The tapped item's file is shown in the gallery preview and becomes mediaFile.
            ImageItem item = (ImageItem) adapterView.getItemAtPosition(position);
            chooseGalleryImage(item.getFile());
        }
    };
    private AbsListView.OnScrollListener gridScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Loads when the last visible cell is the last loaded one; for example, first 10 plus
            // 6 visible equals a total of 16, which requests items 16 to 31.
            if ((firstVisibleItem + visibleItemCount == totalItemCount) && !loadingMore && !isEndReached && !stopLoadingData) {
                loadingMore = true;
                LoadMoreImageProcessor loadMoreImageProcessor = new LoadMoreImageProcessor();
                loadMoreImageProcessor.execute();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_camera);
        Intent intent = getIntent();
        // The extra becomes the key that storeImage saves the path under.
        if (intent.hasExtra("image_option"))
            imageType = intent.getStringExtra("image_option");
        // Binding has to come before the next lines, which use the bound fields.
        ButterKnife.bind(this);
        preferences = Preferences.from(this);
        formatter = Formatter.with(this);
        // The filler shows until a mode is chosen; each mode method hides it again.
        filler.setVisibility(View.VISIBLE);

        TemperatureUnit unit = preferences.getTemperatureUnit();
        // Shows a fixed value of 25.1 in the user's unit over both previews.
        feelsLikeTemp.setText(formatter.format(R.string.label_feels_like_temperature, 25.1, unit));
        galleryFeelsLikeTemp.setText(formatter.format(R.string.label_feels_like_temperature, 25.1, unit));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private String imageType = "";

    @Override
    protected void onDestroy() {
        // Releasing here frees the camera when the activity goes away.
        if (camera != null) {
            try {
                // release the camera for other applications
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = null;
        }
        super.onDestroy();
    }

    /**
     * Rebuilding the preview is how the new flash state reaches ImageSurfaceView, which only reads
     * it when it is created.
     */
    public void onFlashToggleChanged(CompoundButton v, boolean checked) {
        // process the camera again with the flash state
        processCamera();
    }


    public void takeAPhoto(View v) {
        processCamera();
    }

    public void uploadFromGallery(View v) {

        openGalleryImageChooser();

    }

    private void openGalleryImageChooser() {
        // The picked image comes back through onActivityResult with PICKGALLERY_RESULT_CODE.
        Intent pickImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickImage.setType("image/*");
        startActivityForResult(pickImage, PICKGALLERY_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICKGALLERY_RESULT_CODE && resultCode == RESULT_OK) {
            // The returned content URI is turned into a file path by RealPathUtil, then shown the
            // same way as a grid pick.
            String fetchPath = RealPathUtil.getRealPath(this, data.getData());
            chooseGalleryImage(new File(fetchPath));
        }
    }

    public void openGalleryImageChooser(View v) {
        openGalleryImageChooser();
    }

    public void retryImageCapture(View v) {
        processCamera();
    }

    /**
     * Saves the choice, then brings MainActivity to the front; FLAG_ACTIVITY_CLEAR_TOP removes
     * activities above it when it is already in the task.
     */
    public void useCapturedImage() {
        if (mediaFile == null) return;
        storeImage();
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Resets the window to the first chunk and hides everything except the gallery layout; the
     * grid stays hidden until ImageProcessor finishes and loadGallery shows it.
     */
    private void processGallery() {

        isGalleryProcessing = true;
        start = 0;
        end = TOTAL_IMAGES;
        imageItems = new ArrayList<>();
        filler.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.GONE);
        cameraPreviewControls.setVisibility(View.GONE);
        previewSavedLayout.setVisibility(View.GONE);
        galleryPreviewControls.setVisibility(View.GONE);
        galleryPreviewSavedLayout.setVisibility(View.GONE);
        galleryLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        ImageProcessor imageProcessor = new ImageProcessor();
        imageProcessor.execute();
    }

    /**
     * Runs on a background thread. With 40 files, the chunks are 0 to 16 and 16 to 32; then end
     * becomes 48, is clamped to 40, and isEndReached is set. Files that fail to decode are
     * skipped, so a chunk can hold fewer than TOTAL_IMAGES items.
     */
    private void processFileChunks() {
        if (end > filesArray.length) {
            end = filesArray.length;
            isEndReached = true;
        }
        List<ImageItem> chunk = new ArrayList<>();
        for (int i = start; i < end; i++) {
            File file = filesArray[i];
            new BitmapFactory.Options().inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap image = decodeFile(file);
            if (image != null) {
                ImageItem imageItem = new ImageItem(image, file);
                chunk.add(imageItem);
            }
        }
        loadedChunk = chunk;
        // The next window starts where this one ended.
        start = end;
        end += TOTAL_IMAGES;
    }

    /**
     * The adapter wraps the imageItems list itself, so a later addAll followed by
     * notifyDataSetChanged shows new items. Clearing isEndReached lets one more chunk be
     * requested; if no files are left, that chunk comes back empty and sets the flag again.
     */
    private void loadGallery() {
        gridView.setVisibility(View.VISIBLE);
        isEndReached = false;
        gridViewAdapter = new GridViewAdapter(CameraActiveActivity.this, R.layout.grid_item_layout, imageItems);
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnScrollListener(gridScrollListener);
        gridView.setOnItemClickListener(galleryPickListener);
    }

    /**
     * Shows the camera layout and live preview and hides the other layouts. It then reopens camera
     * 0 and replaces the surface view, so each call starts a fresh preview.
     */
    private void processCamera() {

        isGalleryProcessing = false;
        filler.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.VISIBLE);
        previewSavedLayout.setVisibility(View.GONE);
        cameraPreviewLayout.setVisibility(View.VISIBLE);
        galleryPreviewControls.setVisibility(View.GONE);
        galleryCapturedImageHolder.setVisibility(View.GONE);
        galleryLayout.setVisibility(View.GONE);
        galleryPreviewSavedLayout.setVisibility(View.GONE);
        cameraPreviewControls.setVisibility(View.GONE);

        // The previous instance is released before camera 0 is opened again, so the new open does
        // not find the camera already held by this activity.
        if (camera != null) {
            try {
                // release the camera for other applications
                camera.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // open the camera
        camera = checkDeviceCamera();

        try {
            // Removing the old surface view keeps only one preview in the frame.
            cameraPreview.removeView(mImageSurfaceView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // create camera preview
        mImageSurfaceView = new ImageSurfaceView(this, camera, flashToggleButton.isChecked());
        cameraPreview.addView(mImageSurfaceView);

        ImageView captureButton = (ImageView) findViewById(R.id.button);

        // A new listener replaces the previous one on each call, so it always uses the current
        // camera field.
        captureButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // get an image from the camera
                        if (camera != null)
                            camera.takePicture(null, null, pictureCallback);
                    }
                }
        );

    }

    /**
     * Lists every regular file under the public DCIM directory, recursively, and sorts the files
     * newest first. Files are not filtered by type here; decodeFile later drops those that are not
     * images. The result is also stored in filesArray for processFileChunks.
     */
    private File[] fetchImages() {
        imageItems = new ArrayList<>();
        Collection<File> files = FileUtils.listFiles(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), TrueFileFilter.INSTANCE, TrueFileFilter.INSTANCE);
        List<File> fileList = new ArrayList<>();
        for (File file : files) {
            if (file.isFile())
                fileList.add(file);
        }
        filesArray = new File[fileList.size()];
        filesArray = fileList.toArray(filesArray);

        // newest files first
        Arrays.sort(filesArray, new Comparator() {
            public int compare(Object o1, Object o2) {

                // Returns -1 when o1 is newer, so newer files sort first; the explicit comparisons
                // avoid subtracting two long values into an int.
                if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                    return -1;
                } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                    return +1;
                } else {
                    return 0;
                }
            }

        });

        return filesArray;
    }

    /**
     * The final state shows previewSavedLayout, the gallery preview controls,
     * galleryPreviewSavedLayout and the image holder, with the gallery grid hidden. The full file
     * is decoded, and mediaFile is set so either use button stores it.
     */
    private void chooseGalleryImage(File file) {
        filler.setVisibility(View.GONE);
        cameraLayout.setVisibility(View.GONE);
        cameraPreviewControls.setVisibility(View.GONE);
        previewSavedLayout.setVisibility(View.GONE);
        galleryPreviewControls.setVisibility(View.GONE);
        galleryPreviewSavedLayout.setVisibility(View.GONE);
        galleryLayout.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        previewSavedLayout.setVisibility(View.VISIBLE);
        galleryPreviewControls.setVisibility(View.VISIBLE);
        galleryLayout.setVisibility(View.GONE);
        galleryPreviewSavedLayout.setVisibility(View.VISIBLE);
        galleryCapturedImageHolder.setVisibility(View.VISIBLE);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        galleryCapturedImageHolder.setImageBitmap(bitmap);
        mediaFile = file;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }

    /**
     * Decodes a thumbnail in two passes. The first reads only the bounds; the second decodes with
     * a power-of-two sample size. For a 4000 by 3000 image, scale doubles to 32, where 4000/32/2
     * is 62 and below 70, giving about 125 by 93 pixels.
     */
    private Bitmap decodeFile(File f) {
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(f);
            BitmapFactory.decodeStream(boundsStream, null, o);
            IOUtils.closeQuietly(boundsStream);

            //The new size we want to scale to
            final int REQUIRED_SIZE = 70;

            //Find the correct scale value. It should be the power of 2.
            int scale = 1;
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE)
                scale *= 2;

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            FileInputStream decodeStream = new FileInputStream(f);
            Bitmap bitmap = BitmapFactory.decodeStream(decodeStream, null, o2);
            IOUtils.closeQuietly(decodeStream);
            // Anything that did not decode, or whose MIME type does not start with image, gives
            // null, and processFileChunks skips that file.
            boolean isImage = bitmap != null && o2.outMimeType != null && o2.outMimeType.startsWith("image");
            if (!isImage) {
                return null;
            }
            return bitmap;
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    // Camera pictureCallback, will be called once picture is taken
    Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            try {
                // This decode only checks that the data is a usable image; processImage decodes it
                // again.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap == null) {
                    Toast.makeText(CameraActiveActivity.this, "Captured image is empty", Toast.LENGTH_LONG).show();
                    return;
                }
                Bitmap scaledBitmap = processImage(data, null);
                cameraPreviewLayout.setVisibility(View.GONE);
                if (!isGalleryProcessing) {
                    cameraPreviewControls.setVisibility(View.VISIBLE);
                    previewSavedLayout.setVisibility(View.VISIBLE);
                    galleryLayout.setVisibility(View.GONE);
                    galleryPreviewSavedLayout.setVisibility(View.GONE);
                    galleryPreviewControls.setVisibility(View.GONE);
                }
                // When the manufacturer string contains samsung, the picture is rebuilt from the
                // raw data with a 90 degree rotation; the data is reused because processImage
                // recycles its own intermediate bitmaps.
                if (Build.MANUFACTURER.contains("samsung")) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    scaledBitmap = processImage(data, matrix);
                }
                capturedImageHolder.setImageBitmap(scaledBitmap);
                // Names the file IMG_ followed by the capture time in yyyyMMdd_HHmmss form.
                String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String outputPath = RealPathUtil.getExternalFileOutputPath(CameraActiveActivity.this, "IMG_" + currentDateandTime, "image/jpeg", "jpeg",
                        Environment.DIRECTORY_PICTURES);
                // A null path leaves mediaFile null, so the use button does nothing.
                mediaFile = outputPath != null ? new File(outputPath) : null;

                if (mediaFile == null) return;
                try {
                    FileOutputStream stream = FileUtils.openOutputStream(mediaFile);
                    // Writes the scaled bitmap as JPEG at quality 100.
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    IOUtils.closeQuietly(stream);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    discardCapturedImage();
                } catch (IOException e) {
                    e.printStackTrace();
                    discardCapturedImage();
                }

            } catch (Exception e1) {
                e1.printStackTrace();
                discardCapturedImage();
            }
        }
    };

    /**
     * A capture that could not be written leaves no file to store.
     */
    private void discardCapturedImage() {
        // Until a new capture or gallery choice, useCapturedImage has nothing to store.
        mediaFile = null;
        Toast.makeText(this, "Captured image could not be saved", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens camera id 0 and returns null if that throws; the capture listener checks for null
     * before taking a picture.
     */
    private Camera checkDeviceCamera() {
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCamera;
    }

    private void storeImage() {


        // Sets the custom image option and stores mediaFile's path under imageType. mediaFile must
        // not be null here.
        Preferences.from(this).edit().setImageOption(Preferences.KEY_IMAGE_CUSTOM).apply();
        Preferences.from(this).edit().setImage(imageType, mediaFile.getAbsolutePath()).apply();
    }

    private Bitmap scaleDownBitmapImage(Bitmap bitmap, int newWidth, int newHeight) {
        // Filtered scaling to the exact size, without keeping the aspect ratio, so a square crop
        // is stretched to 352 by 288.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    Preferences preferences;
    Formatter formatter;

    // crops a square from the top-left of the picture and scales it to IMAGE_WIDTH x IMAGE_HEIGHT
    private Bitmap processImage(byte[] data, Matrix rotateMatrix) throws IOException {
        int targetImageWidth;
        int targetImageHeight;

        targetImageWidth = camera.getParameters().getPictureSize()
                .width;
        targetImageHeight = camera.getParameters()
                .getPictureSize()
                .height;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap input = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        Bitmap scaledBitmap, tempBitmap;

        tempBitmap = Bitmap.createBitmap(input, 0, 0, targetImageWidth > targetImageHeight ?
                targetImageHeight : targetImageWidth, targetImageWidth > targetImageHeight ?
                targetImageHeight : targetImageWidth, rotateMatrix, true);

        // Each intermediate bitmap is recycled once the next one exists, to free its pixel memory
        // early.
        input.recycle();

        scaledBitmap = scaleDownBitmapImage(tempBitmap, IMAGE_WIDTH, IMAGE_HEIGHT);
        tempBitmap.recycle();
        return scaledBitmap;
    }

    /**
     * First load: lists and sorts the files, then decodes the first chunk off the UI thread;
     * onPostExecute adds it and builds the adapter.
     */
    private class ImageProcessor extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            loadingMore = true;

            fetchImages();

            processFileChunks();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            loadingMore = false;
            // Adding here, on the UI thread, keeps the list the adapter reads from being changed
            // in the background.
            imageItems.addAll(loadedChunk);
            loadGallery();
        }
    }

    /**
     * Decodes the next chunk off the UI thread. It is added to the list the adapter holds, and the
     * adapter notified, only after the task ends, on the UI thread.
     */
    private class LoadMoreImageProcessor extends AsyncTask<String, Void, Void> {

        /**
         * The scroll listener has already set loadingMore before this task starts.
         */
        @Override
        protected Void doInBackground(String... params) {
            loadingMore = true;

            processFileChunks();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Clearing the flag lets the next scroll to the bottom request another chunk.
            loadingMore = false;
            imageItems.addAll(loadedChunk);
            gridViewAdapter.notifyDataSetChanged();
        }
    }
}
