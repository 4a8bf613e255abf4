/*
 * Screen that starts one of two flows in CameraActiveActivity, passing on the optional
 * "image_option" extra it was launched with. Both click handlers build the same intent and differ
 * only in "operation_option": takeAPhoto sends 0 and uploadFromGallery sends 1.
 */
package au.com.quadanex.android.weather.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.ButterKnife;

public class CameraActivity extends AppCompatActivity {
    /**
     * Stays null when the launching intent lacks "image_option", and is then forwarded as null by
     * both handlers.
     */
    private String imageOption;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        Intent intent = getIntent();
        if (intent.hasExtra("image_option")) {
            imageOption = intent.getStringExtra("image_option");
        }

        // Binding must come before setSupportActionBar, because toolbar is only assigned by
        // ButterKnife.bind.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void takeAPhoto(View view) {
        Intent intent = new Intent(CameraActivity.this, CameraActiveActivity.class);
        intent.putExtra("image_option", imageOption);
        intent.putExtra("operation_option", 0);
        startActivity(intent);
    }

    public void uploadFromGallery(View view) {
        Intent intent = new Intent(CameraActivity.this, CameraActiveActivity.class);
        intent.putExtra("image_option", imageOption);
        intent.putExtra("operation_option", 1);
        startActivity(intent);
    }
}
