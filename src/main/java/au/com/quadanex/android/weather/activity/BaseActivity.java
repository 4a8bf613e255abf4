/*
 * Gives the app's activities shared behavior: the context is wrapped by ViewPump, Up navigation
 * first pops the fragment back stack, and fragment transitions get a fade-in helper.
 */
package au.com.quadanex.android.weather.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up first tries to pop one fragment. Only when nothing was popped does default Up
        // navigation run. Popping a fragment returns false, so the activity stays open.
        return !getSupportFragmentManager().popBackStackImmediate() && super.onSupportNavigateUp();
    }

    protected static FragmentTransaction setCustomFragmentAnimations(FragmentTransaction transaction) {
        // Enter and pop-enter fade in, while exit and pop-exit are 0 and so have no animation. The
        // same transaction is returned so calls can be chained.
        return transaction.setCustomAnimations(android.R.anim.fade_in, 0, android.R.anim.fade_in, 0);
    }
}
