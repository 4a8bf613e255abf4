package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import au.com.garvilor.weatherzonewebservice.model.Location;
import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The warnings screen for a place, its local, state and national scopes from the stand-in
 * web service, and the detail of one warning.
 */
@RunWith(RobolectricTestRunner.class)
public class WarningsActivityTest {

    @Test
    public void listsWarningsByScopeAndShowsOne() throws Exception {
        AppTestSupport.newInstall();
        Application app = RuntimeEnvironment.getApplication();
        // Dubbo's district has no warning; elsewhere in NSW (Sydney's district) there are two.
        Location dubbo = new Gson().fromJson("{type:'aploc',code:'5594',name:'Dubbo',state:'NSW',"
                + "countryCode:'au',countryName:'Australia',latitude:-32.25,longitude:148.6}", Location.class);
        // Started from an activity, as MainActivity does.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WarningsActivity.startWith(caller, dubbo, null);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        WarningsActivity activity = Robolectric.buildActivity(WarningsActivity.class, intent).setup().get();
        Spinner spinner = activity.findViewById(R.id.warnings_spinner);
        RecyclerView list = activity.findViewById(R.id.warnings_list);
        View root = activity.findViewById(R.id.content);

        assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.label_no_warnings).isShown()));
        assertEquals("[Local warnings, There are no current warnings.]", AppTestSupport.visibleTexts(root).toString());

        spinner.setSelection(1);
        // the selection reaches the fragment on the next layout pass, a frame later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(AppTestSupport.idleUntil(() -> list.isShown() && list.getChildCount() == 2));
        List<String> texts = AppTestSupport.visibleTexts(root);
        assertEquals("State warnings", texts.get(0));
        assertEquals("Severe Thunderstorm Warning", texts.get(1));
        assertEquals("Strong Wind Warning for Sydney Coastal Waters", texts.get(4));

        // A request of an earlier scope answered late would fill the next scope's list: let them all finish.
        assertTrue(AppTestSupport.idleUntilRequestsDone());

        // National: the eight states as groups, each warning under its state.
        spinner.setSelection(2);
        // the selection reaches the fragment on the next layout pass, a frame later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 8 + 5));
        texts = AppTestSupport.visibleTexts(root);
        assertEquals("[National warnings, NSW, Severe Thunderstorm Warning]", texts.subList(0, 3).toString());

        // A warning opens its detail: summary, time of issue, full text and map.
        list.getChildAt(1).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.container) != null
                && ((ImageView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(3)).getDrawable() != null));
        texts = AppTestSupport.visibleTexts(root);
        assertEquals("Severe thunderstorms are likely to produce damaging winds and heavy rainfall in the Sydney "
                + "Metropolitan district.", texts.get(0));
        assertTrue(texts.get(1), texts.get(1).matches("Issued at \\d\\d\\.\\d\\d [AP]M \\w+ on \\w+day \\d\\d \\w+ \\d{4}"));
        assertTrue(texts.get(2).startsWith("Severe thunderstorms are likely to produce damaging winds and heavy "
                + "rainfall that may lead to flash flooding"));
    }
}
