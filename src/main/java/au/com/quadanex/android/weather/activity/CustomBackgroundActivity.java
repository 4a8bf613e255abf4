/*
 * Lets the user choose a background source from a radio group and acts on it when continue is
 * pressed. Default stores KEY_IMAGE_DEFAULT as the image option in Preferences and closes this
 * screen. Day or night opens CameraActiveActivity with "day_image" or "night_image" as its
 * "image_option" extra and leaves this screen on the back stack. Each resume logs the
 * CustomizeBackground page view.
 */
package au.com.quadanex.android.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.quadanex.android.weather.util.AnalyticEvent;
import au.com.quadanex.android.weather.util.AnalyticsHelper;

import butterknife.ButterKnife;

public class CustomBackgroundActivity extends AppCompatActivity {

    Toolbar toolbar;
    RadioGroup radioBackgroundOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_background);
        // ButterKnife.bind must run before setSupportActionBar, since it is what assigns toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void continueOptions(View view) {
        // With no button checked the id is -1, which matches no case, so pressing continue does
        // nothing.
        switch (radioBackgroundOption.getCheckedRadioButtonId()) {
            case R.id.radio_default:
                Preferences.from(this).edit().setImageOption(Preferences.KEY_IMAGE_DEFAULT).apply();
                finish();
                break;

            case R.id.radio_day:
                launchBackgroundChooserActivity("day_image");
                break;

            case R.id.radio_night:
                launchBackgroundChooserActivity("night_image");
                break;
        }
    }

    /**
     *
     * @param imageOption    either "day_image" or "night_image"
     */
    private void launchBackgroundChooserActivity(String imageOption) {
        // Only "image_option" is set here; no "operation_option" extra is added, unlike the
        // launches from CameraActivity.
        Intent intent = new Intent(CustomBackgroundActivity.this, CameraActiveActivity.class);
        intent.putExtra("image_option", imageOption);

        startActivity(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsHelper.getInstance().logEvent(AnalyticEvent.ViewPage.CustomizeBackground);
    }
}
