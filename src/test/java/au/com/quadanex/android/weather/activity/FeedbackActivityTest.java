/*
 * Fills in FeedbackActivity's fields under Robolectric, first with an address that fails the email
 * check and then with a valid one plus an attached image, and reads the sent mail back from files
 * under target/stub-mail. The one test follows the whole path: the error is shown with no dialog,
 * the storage permission request is answered by hand, and the ACTION_PICK result is delivered with
 * a registered content stream. After that, the confirmation dialog is accepted and the test waits
 * for the success view. The helpers type, click and storedMailHolding keep these steps short;
 * click drains the main looper after every click.
 */
package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Feedback is checked, gets an optional picked attachment, and once confirmed reaches
 * the SES stand-in as a raw MIME message holding the user's text.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Before
    public void setUp() {
        // Starts each test from a fresh install state.
        AppTestSupport.newInstall();
    }

    @Test
    public void invalidEmailIsRefusedThenFeedbackWithAttachmentIsMailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The random UUID makes the text unique, so storedMailHolding finds this run's mail and
        // not a file left by an earlier run.
        String text = "Radar froze " + UUID.randomUUID();
        type(activity, R.id.feedback_name, "Ann Example");
        // An address with nothing after the @ must be refused.
        type(activity, R.id.feedback_email, "ann.example@");
        type(activity, R.id.feedback_message, text);

        click(activity, R.id.submit_button);
        assertEquals(app.getString(R.string.msg_invalid_email),
                String.valueOf(((TextInputLayout) activity.findViewById(R.id.email_layout)).getError()));
        // No dialog at all means the submit stopped at validation.
        assertNull(ShadowDialog.getLatestDialog());

        // Attaching asks for the storage permission, then picks an image from the gallery.
        type(activity, R.id.feedback_email, "ann@example.com");
        click(activity, R.id.attach_button);
        // The request's code and permissions are passed back unchanged, so the activity can match
        // the result to its own request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is recorded in the shadow application as well as in the result array, so any
        // check the activity makes on its own agrees with the result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Gives the content resolver bytes to return for the picked Uri, which the activity reads
        // to build the attachment.
        shadowOf(app.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("screenshot bytes".getBytes(StandardCharsets.US_ASCII)));
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // file_name shows a path; only its last segment is expected after "filename=" in the mail.
        String attachment = new File(((TextView) activity.findViewById(R.id.file_name)).getText().toString()).getName();

        click(activity, R.id.submit_button);
        // A valid address clears the error set by the first submit.
        assertTrue(((TextInputLayout) activity.findViewById(R.id.email_layout)).getError() == null);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Sending happens asynchronously, and the success message is only shown once it finishes.
        assertTrue(AppTestSupport.idleUntil(
                () -> activity.findViewById(R.id.success_message1).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, activity.findViewById(R.id.button_container).getVisibility());

        String mail = storedMailHolding(text);
        assertNotNull(mail);
        assertTrue(mail.contains("Reply-To: ann@example.com"));
        assertTrue(mail.contains("<b>Name</b><br/>Ann Example"));
        assertTrue(mail.contains("filename=" + attachment));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks, then lets ButterKnife's debounced clicks come back. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The SES stand-in's stored message that holds the text, if any. */
    private static String storedMailHolding(String text) throws Exception {
        File[] messages = new File("target/stub-mail").listFiles();
        // listFiles returns null when the directory does not exist, and that case is treated as an
        // empty directory.
        for (File message : messages == null ? new File[0] : messages) {
            String raw = new String(Files.readAllBytes(message.toPath()), StandardCharsets.UTF_8);
            if (raw.contains(text)) {
                return raw;
            }
        }
        // Null when no stored file holds the text; the caller asserts against it.
        return null;
    }
}
