/*
 * Captures the activity's whole window as a bitmap, writes it to a public PNG file and offers it
 * to other apps through the system share chooser. The capture runs on the main thread before the
 * background step, and saving runs in the background. Sharing or a failure message follows back on
 * the main thread.
 */
package au.com.quadanex.android.weather.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import au.com.quadanex.android.weather.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public final class ShareScreenshotTask extends AsyncTask<Void, Void, File> {

    /**
     * The bitmap field carries the capture from onPreExecute to doInBackground; it stays null if
     * the capture threw.
     */
    private Activity activity;
    private Bitmap screenshot;

    public ShareScreenshotTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {

        try {
            // get view & generate image.
            Toast.makeText(activity, R.string.msg_preparing_screenshot, Toast.LENGTH_SHORT).show();
            // Capturing the root view includes everything drawn in the window, not just the
            // content area.
            screenshot = BitmapUtils.captureScreenshot(activity.getWindow().getDecorView().getRootView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected File doInBackground(Void... params) {
        // The name follows the pattern yyyyMMdd-HHmmss, so two shares within the same second use
        // the same name.
        final String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        String filename = "WeatherApp_Screenshot_" + time + ".png";
        try {
            return BitmapUtils.savePublicImageFile(filename, screenshot);
        }
        catch (Exception err) {
            // Any failure while saving yields null, which onPostExecute turns into the failure
            // toast.
            Timber.e(err, "doInBackground");
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if(file != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The authority is the package name plus ".provider", so a FileProvider with that
            // authority must be declared and must cover the saved file's directory.
            Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);

            intent.setType("image/png");
            // An empty recipient list leaves the address field blank in mail apps.
            intent.putExtra(Intent.EXTRA_EMAIL , new String[] {});

            //give read permission to the share app
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            // Wrapping the intent in a chooser shows the app picker each time instead of using a
            // default app.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.title_share_chooser)));
        } else {
            Toast.makeText(activity, R.string.msg_failed_screenshot, Toast.LENGTH_SHORT).show();
        }
    }
    
}
