/*
 * Shows the background chooser layout with its toolbar acting as the action bar and Up enabled. It
 * extends AppCompatActivity directly, so it does not get BaseActivity's context wrapping or its
 * back-stack-aware Up handling.
 */
package au.com.quadanex.android.weather.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import au.com.quadanex.android.weather.R;

import butterknife.ButterKnife;

public class BackgroundChooserActivity extends AppCompatActivity {

   Toolbar toolbar;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_background_chooser);

      // Binding must come after setContentView and before the toolbar is used.
      ButterKnife.bind(this);
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
   }
}
