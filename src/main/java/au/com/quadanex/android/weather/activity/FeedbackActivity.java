/*
 * Feedback form that collects a name, email and message, and fills read-only support fields:
 * location, device ID, model, OS code name and app version. A picked image path can be added as an
 * attachment, and everything is sent as an HTML email through the shared AmazonSESSender.
 * submitFeedback validates the three user fields, then shows a confirmation dialog. Its positive
 * button, handled in onClick, disables submit, builds the message and calls sendEmail. The sender
 * reports back through onResponse, which hides the form and shows the success texts, or onError,
 * which re-enables submit. Attaching checks read-storage permission first, and retries the picker
 * from onRequestPermissionsResult once it is granted.
 */
package au.com.quadanex.android.weather.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.fragment.LocationSearchFragment;
import au.com.quadanex.android.weather.fragment.dialog.AlertDialogFragment;
import au.com.quadanex.android.weather.network.ApiResponse;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.AmazonSESSender;
import au.com.quadanex.android.weather.util.CommonPermissions;
import au.com.quadanex.android.weather.util.EldersEmailRule;
import au.com.quadanex.android.weather.util.EldersTextInputValidator;
import au.com.quadanex.android.weather.util.RealPathUtil;
import au.com.quadanex.android.weather.util.Utils;
import au.com.quadanex.android.weather.util.validation.EldersTextNotEmptyRule;
import au.com.garvilor.weatherzonewebservice.model.Location;

import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.util.List;

import retrofit2.Call;

public final class FeedbackActivity extends BaseActivity
        implements DialogInterface.OnClickListener, LocationSearchFragment.OnEventListener,
        AmazonSESSender.EmailProcessListener {

    /**
     * HTML fragments used by buildEmailMessage: each label is bold, and lines are separated with
     * <br/> breaks.
     */
    private static final String LINE_BREAK = "<br/>";
    private static final String NAME = "<b>Name</b>";
    private static final String EMAIL = "<b>Email</b>";
    private static final String MESSAGE = "<b>Message</b>";
    private static final String LOCATION = "<b>Location</b>";
    private static final String DEVICE_ID = "<b>Device ID</b>";
    private static final String DEVICE = "<b>Device</b>";
    private static final String OS = "<b>OS</b>";
    private static final String OS_ANDROID = "Android - ";
    private static final String APP_VERSION = "<b>App Version</b>";

    /**
     * Request code that onActivityResult matches to recognise the image-picker result.
     */
    private static final int PICKFILE_RESULT_CODE = 7001;

    /**
     * These views are not assigned in this class's own code, yet onCreate and setSupportInfo use
     * them directly, so they must be non-null after ButterKnife.bind.
     */
    EditText name;
    EditText email;
    EditText message;
    Button submitButton;
    EditText locationText;
    EditText deviceId;
    EditText device;
    EditText os;
    EditText appVersion;
    TextView successMessage1;
    TextView successMessage2;
    ViewGroup buttonContainer;
    Toolbar toolbar;
    LinearLayout attachContainer;
    TextView fileName;

    /**
     * Looked up with findViewById in onCreate; onResponse hides all of them after a successful
     * send.
     */
    TextInputLayout nameLayout;
    TextInputLayout emailLayout;
    TextInputLayout messageLayout;
    TextInputLayout locationLayout;
    TextInputLayout deviceidLayout;
    TextInputLayout deviceLayout;
    TextInputLayout osLayout;
    TextInputLayout appVersionLayout;

    /**
     * Built in onCreate; submitFeedback sends nothing unless it validates.
     */
    private EldersTextInputValidator inputValidator;

    /**
     * Shared instance from getInstance. This activity registers itself as the listener in onCreate
     * and removes itself in onDestroy.
     */
    private AmazonSESSender amazonSESSender;

    private Call<ApiResponse> currentCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        nameLayout = (TextInputLayout) findViewById(R.id.name_layout);
        emailLayout = (TextInputLayout) findViewById(R.id.email_layout);
        messageLayout = (TextInputLayout) findViewById(R.id.message_layout);
        locationLayout = (TextInputLayout) findViewById(R.id.location_layout);
        deviceidLayout = (TextInputLayout) findViewById(R.id.deviceid_layout);
        deviceLayout = (TextInputLayout) findViewById(R.id.device_layout);
        osLayout = (TextInputLayout) findViewById(R.id.os_layout);
        appVersionLayout = (TextInputLayout) findViewById(R.id.app_version_layout);
        attachContainer = (LinearLayout) findViewById(R.id.attach_container);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Adds validation rules
        EldersTextNotEmptyRule notEmptyTextRule = new EldersTextNotEmptyRule(getString(R.string.msg_required_field));
        // Rules are attached per field. The email field carries both the not-empty rule and the
        // email rule, and name, email and message share one not-empty rule instance.
        inputValidator = new EldersTextInputValidator.Builder()
                .addRule(name, notEmptyTextRule)
                .addRule(email, notEmptyTextRule)
                .addRule(email, new EldersEmailRule(getString(R.string.msg_invalid_email)))
                .addRule(message, notEmptyTextRule)
                .build();

        setSupportInfo();

        // The attachment label starts hidden and is shown only once onActivityResult receives a
        // picked image path.
        fileName.setVisibility(View.GONE);

        amazonSESSender = AmazonSESSender.getInstance(this);
        amazonSESSender.setEmailProcessListener(this);

    }

    /**
     * Fills the read-only support fields; buildEmailMessage later copies their displayed text into
     * the email.
     */
    private void setSupportInfo() {
        Location location = Preferences.from(this).getCurrentLocation();
        // With no stored location the field keeps its layout text. A null state drops the ",
        // state" suffix and shows the name alone.
        if (location != null) {
            if (location.getState() != null)
                locationText.setText(location.getName() + ", " + location.getState());
            else
                locationText.setText(location.getName());
        }

        // A failure at any step skips the remaining fields. If getPackageInfo throws, the device
        // ID and model are already set, but OS and app version stay unfilled.
        try {
            deviceId.setText(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

            device.setText(Build.MODEL);

            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;

            String androidOS = "";

            // Scans the public constants of Build.VERSION_CODES for one whose value equals the
            // running SDK_INT, and keeps that field's name as the OS code name. A later matching
            // field overwrites an earlier one, and with no match the name stays empty.
            for (Field field : Build.VERSION_CODES.class.getFields()) {
                String codeName = field.getName();
                int val = -1;

                try {
                    // The fields are static, so the object argument is ignored. If reading fails,
                    // val stays -1, which matches no SDK level.
                    val = field.getInt(new Object());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                if (val == android.os.Build.VERSION.SDK_INT)
                    androidOS = codeName;
            }

            // For example, with no matching constant and release 13, the text becomes " (13)".
            os.setText(androidOS + " (" + Build.VERSION.RELEASE + ")");

            // The " - 189" suffix is a fixed literal appended to the version name, not read from
            // the package info.
            appVersion.setText(pinfo.versionName + " - 189");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }

    }

    @Override
    protected void onDestroy() {
        // The sender outlives this instance, so it must not keep calling back into it.
        amazonSESSender.setEmailProcessListener(null);
        super.onDestroy();
    }

    /**
     * Failed validation returns without showing the confirmation dialog; the actual send happens
     * only on the dialog's positive button in onClick.
     */
    void submitFeedback() {
        if (!inputValidator.validate()) return;

        AlertDialogFragment.newInstance(R.string.msg_confirm_send).show(getSupportFragmentManager(), null);


    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; any other button leaves the form as it is.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Submit stays disabled so a second send cannot start while one is pending.
                // onError re-enables it, while onResponse hides the button container instead.
                submitButton.setEnabled(false);
                Utils.hideKeyboard(getWindow().getDecorView());
                String name = this.name.getText().toString();
                String email = this.email.getText().toString();
                String message = this.message.getText().toString();
                // The user's email goes as the first argument, and the attachment is whatever path
                // text fileName holds, as set by onActivityResult.
                amazonSESSender.sendEmail(email, buildEmailMessage(name, email, message), fileName.getText().toString());
                Toast.makeText(FeedbackActivity.this, R.string.msg_sending_feedback, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Joins label, break and value for each field, with two breaks between fields. For example, a
     * name of abc starts the body "<b>Name</b><br/>abc<br/><br/><b>Email</b>". The OS value is
     * prefixed with "Android - " before the displayed code name.
     */
    private String buildEmailMessage(String name, String email, String message){
        return NAME + LINE_BREAK + name + LINE_BREAK +
                LINE_BREAK + EMAIL + LINE_BREAK + email +
                LINE_BREAK + LINE_BREAK + MESSAGE + LINE_BREAK + message +
                LINE_BREAK + LINE_BREAK + LOCATION + LINE_BREAK + locationText.getText().toString() +
                LINE_BREAK + LINE_BREAK + DEVICE_ID + LINE_BREAK + deviceId.getText().toString() +
                LINE_BREAK + LINE_BREAK + DEVICE + LINE_BREAK + device.getText().toString() +
                LINE_BREAK + LINE_BREAK + OS + LINE_BREAK + OS_ANDROID + os.getText().toString() +
                LINE_BREAK + LINE_BREAK + APP_VERSION + LINE_BREAK + appVersion.getText().toString() +
                LINE_BREAK + LINE_BREAK;
    }

    /**
     * Resets only the three user-entered fields and their validation errors; the support fields
     * and any attachment path stay as they are.
     */
    void clearForm() {
        name.setText("");
        email.setText("");
        message.setText("");
        inputValidator.clearErrors();
    }

    @Override
    public void onResponse() {
        // After a send succeeds, every input section and the button container are hidden, leaving
        // only the two success messages visible.
        nameLayout.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        buttonContainer.setVisibility(View.GONE);
        locationLayout.setVisibility(View.GONE);
        deviceidLayout.setVisibility(View.GONE);
        deviceLayout.setVisibility(View.GONE);
        osLayout.setVisibility(View.GONE);
        appVersionLayout.setVisibility(View.GONE);
        attachContainer.setVisibility(View.GONE);
        successMessage1.setVisibility(View.VISIBLE);
        successMessage2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        // Re-enabling submit lets the user retry with the same form contents, since nothing was
        // cleared.
        submitButton.setEnabled(true);
        Toast.makeText(FeedbackActivity.this, R.string.msg_sending_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLocationSelected(Location location) {
        // Uses the same "name, state" format as setSupportInfo; a null location leaves the current
        // text unchanged.
        if (location != null) {
            if (location.getState() != null)
                locationText.setText(location.getName() + ", " + location.getState());
            else
                locationText.setText(location.getName());
        }
    }

    /**
     * These callbacks are required by LocationSearchFragment.OnEventListener and do nothing here.
     */
    @Override
    public void onFavoriteLocationsChanged(List<Location> favorites, Location current) {

    }

    @Override
    public void onMyLocationEnabled() {

    }

    @Override
    public void onMyLocationDisabled() {

    }

    /**
     * Opens the gallery picker for images when read-storage permission is held. Otherwise it
     * requests the permission, and onRequestPermissionsResult calls this method again when request
     * code 7002 is granted.
     */
    public void attachScreenshot(){

        if(CommonPermissions.checkPermissionForReadExternalStorage(FeedbackActivity.this)){
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");

            startActivityForResult(intent, PICKFILE_RESULT_CODE);

        }else{
            try {
                CommonPermissions.requestPermissionForReadExternalStorage(FeedbackActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrowing after printing lets a failed permission request reach the caller
                // instead of being silently dropped.
                throw e;
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick for PICKFILE_RESULT_CODE updates the label; a cancelled pick
        // keeps any earlier path.
        if (requestCode == PICKFILE_RESULT_CODE) {
            if (resultCode == Activity.RESULT_OK) {

                // RealPathUtil turns the picked content URI into a path, and that text becomes the
                // attachment argument passed to sendEmail.
                String path = RealPathUtil.getRealPath(FeedbackActivity.this, data.getData());

                fileName.setText(path);
                fileName.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 7002 is handled, and the picker is retried only when the first result
        // is a grant.
        switch (requestCode) {
            case 7002:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    attachScreenshot();
                }
                break;
        }
    }
}
