/*
 * Opens the news screen on a new install, waits for the list to fill, and checks the order and
 * text of the stories. It then taps one story and checks the detail's headline, date and the HTML
 * handed to its WebView. Both checks read the visible texts under R.id.content, which shows the
 * list first and the detail after the tap.
 */
package au.com.quadanex.android.weather.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.quadanex.android.weather.AppTestSupport;
import au.com.quadanex.android.weather.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The news list from the stand-in web service and one story's markup in a WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    @Test
    public void listsNewsAndShowsAStory() throws Exception {
        AppTestSupport.newInstall();
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.news_list);
        View content = activity.findViewById(R.id.content);

        // The stories that carry markup, newest first, each with its time and excerpt.
        assertTrue(AppTestSupport.idleUntil(() -> list.getAdapter().getItemCount() > 0));
        // The extra idle lets rows lay out after the adapter count turns positive, so visibleTexts
        // finds them.
        AppTestSupport.idleFor(100);
        assertEquals(4, list.getAdapter().getItemCount());
        // Each story shows three texts, headline, time and excerpt, so index 6 is the third
        // story's headline, the row getChildAt(2) opens below.
        List<String> texts = AppTestSupport.visibleTexts(content);
        assertEquals("Cold front to sweep across the south-east", texts.get(0));
        // The list time is a two-digit day, a three-letter month, then hours and minutes joined by
        // a dot.
        assertTrue(texts.get(1), texts.get(1).matches("\\d\\d \\w{3} - \\d\\d\\.\\d\\d"));
        assertEquals("A vigorous cold front will bring showers, gusty winds and cooler temperatures to the "
                + "south-east of the country this week.", texts.get(2));
        assertEquals("Storm season: what to expect", texts.get(6));

        // A tap opens the story: headline, date and its markup in the WebView.
        list.getChildAt(2).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> activity.findViewById(R.id.news_detail) != null));
        texts = AppTestSupport.visibleTexts(content);
        assertEquals("Storm season: what to expect", texts.get(0));
        // The detail date adds the weekday name and the four-digit year to the list's format.
        assertTrue(texts.get(1), texts.get(1).matches("\\w+day \\d\\d \\w+ \\d{4} - \\d\\d\\.\\d\\d"));
        // The shadow records the last loadDataWithBaseURL call, so its MIME type and markup can be
        // read without rendering.
        ShadowWebView.LoadDataWithBaseURL page =
                shadowOf((WebView) activity.findViewById(R.id.news_detail)).getLastLoadDataWithBaseURL();
        assertEquals("text/html", page.mimeType);
        assertTrue(page.data, page.data.startsWith("<p>Storm season brings heavy rain, large hail and damaging "
                + "winds.</p><ul><li>Clean gutters and downpipes</li>"));
    }
}
