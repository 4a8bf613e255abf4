/*
 * Reads and writes JSON through a Gson set up with the app's type adapters. DateTime values keep
 * the offset written in the string, or are read as UTC when none is given or the value is a
 * number; blank gives null, and words or booleans throw. Zones read from IDs, unknown IDs throw
 * and numbers give null. LocalDate accepts only a whole, real calendar day and returns null for
 * anything else. UGCAssetMap is read from an array and keyed by asset type, with fields of the
 * wrong JSON kind left null.
 */
package au.com.garvilor.weatherzonewebservice.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import au.com.garvilor.weatherzonewebservice.model.Condition;
import au.com.garvilor.weatherzonewebservice.model.ugc.UGCAsset;
import au.com.garvilor.weatherzonewebservice.model.ugc.UGCAssetMap;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web service's dates, times, zones and image assets, read and written as WebService's Gson does. */
@RunWith(RobolectricTestRunner.class)
public class TypeAdaptersTest {

    /**
     * LOWER_CASE_WITH_UNDERSCORES maps JSON keys such as utc_time to Java fields such as utcTime.
     */
    private final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapterWithTimeZone())
            .registerTypeAdapter(DateTimeZone.class, new DateTimeZoneTypeAdapter())
            .registerTypeAdapter(LocalDate.class, new LocalDateTypeAdapter())
            .registerTypeAdapter(UGCAssetMap.class, new UGCAssetMapDeserializer())
            .create();

    /**
     * 23:30 UTC on 14 January is 10:30 on the 15th at +11:00, which is the local_time used below.
     */
    private static final DateTime INSTANT = new DateTime(2020, 1, 14, 23, 30, DateTimeZone.UTC);

    @Test
    public void timesKeepTheirOwnOffsetOrAreReadAsUtc() {
        Condition condition = gson.fromJson("{\"utc_time\": \"2020-01-14T23:30:00\", \"local_time\": \"2020-01-15T10:30:00+1100\","
                + " \"time_zone\": \"Australia/Sydney\"}", Condition.class);
        // utc_time has no offset, so it is read as UTC at the same instant.
        assertEquals(INSTANT.getMillis(), condition.getUtcTime().getMillis());
        assertEquals(DateTimeZone.UTC, condition.getUtcTime().getZone());
        assertEquals(INSTANT.getMillis(), condition.getLocalTime().getMillis());
        // local_time is the same instant, but keeps its +1100 offset, so its hour is 10, not 23.
        assertEquals(10, condition.getLocalTime().getHourOfDay());
        assertEquals(DateTimeZone.forID("Australia/Sydney"), condition.getTimeZone());

        // A bare number is read as epoch milliseconds in UTC.
        assertEquals(new DateTime(INSTANT.getMillis(), DateTimeZone.UTC), gson.fromJson(String.valueOf(INSTANT.getMillis()), DateTime.class));
        // A string of only spaces reads as null instead of throwing.
        assertNull(gson.fromJson("\"  \"", DateTime.class));
        assertThrows(RuntimeException.class, () -> gson.fromJson("\"soon\"", DateTime.class));
        assertThrows(RuntimeException.class, () -> gson.fromJson("true", DateTime.class));

        // Writing gives back the offset form that was read.
        assertEquals("\"2020-01-15T10:30:00+1100\"", gson.toJson(condition.getLocalTime(), DateTime.class));
        assertEquals("\"Australia/Perth\"", gson.toJson(DateTimeZone.forID("Australia/Perth"), DateTimeZone.class));
        // A number for a zone gives null, while an unknown zone ID throws
        // IllegalArgumentException.
        assertNull(gson.fromJson("36000", DateTimeZone.class));
        assertThrows(IllegalArgumentException.class, () -> gson.fromJson("\"Mars/Olympus\"", DateTimeZone.class));
    }

    @Test
    public void datesAreReadOnlyAsWholeValidDays() {
        // 29 February is accepted because 2020 is a leap year.
        assertEquals(new LocalDate(2020, 2, 29), gson.fromJson("\"2020-02-29\"", LocalDate.class));
        assertEquals("\"2020-03-05\"", gson.toJson(new LocalDate(2020, 3, 5), LocalDate.class));
        // An impossible day, a word, a date with a time and a bare number all read as null rather
        // than throwing.
        for (String bad : new String[] {"\"2020-02-30\"", "\"yesterday\"", "\"2020-02-29T10:00:00\"", "20200229"}) {
            assertNull(bad, gson.fromJson(bad, LocalDate.class));
        }
    }

    @Test
    public void assetsAreKeyedByTypeAndFieldsOfTheWrongKindAreSkipped() {
        // The second asset has a null, a string and a number where other kinds are expected, and
        // the third element is not an object at all.
        UGCAssetMap map = gson.fromJson("[{\"height\": 480, \"width\": 640, \"type\": \"large\", \"webAddress\": \"http://img/large.jpg\"},"
                + " {\"height\": null, \"width\": \"wide\", \"type\": \"thumbnail\", \"webAddress\": 7}, \"not an asset\"]", UGCAssetMap.class);
        UGCAsset large = map.get(UGCAsset.TYPE_LARGE);
        assertEquals(Integer.valueOf(480), large.getHeight());
        assertEquals(Integer.valueOf(640), large.getWidth());
        assertEquals("http://img/large.jpg", large.getWebAddress());
        UGCAsset thumbnail = map.get(UGCAsset.TYPE_THUMBNAIL);
        // Each wrong-kind field is left null while the asset itself is still read.
        assertNull(thumbnail.getHeight());
        assertNull(thumbnail.getWidth());
        assertNull(thumbnail.getWebAddress());
        // A lookup by TYPE_UNDEFINED gives an asset whose type string is null, not a null asset.
        assertNull(map.get(UGCAsset.TYPE_UNDEFINED).getTypeString());
        // A JSON object instead of an array gives a null map.
        assertNull(gson.fromJson("{\"large\": {}}", UGCAssetMap.class));
    }
}
