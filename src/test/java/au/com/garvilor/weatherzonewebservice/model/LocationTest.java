/*
 * Checks Location.equals and hashCode: two places match when their type matches ignoring case and
 * their code matches exactly, whatever names, states or priorities they carry. The same rule is
 * then run through contains, indexOf, HashSet lookup, List.equals and removeAll.
 */
package au.com.garvilor.weatherzonewebservice.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The matching the favourites rest on: a place is the same when its type (in any case) and code
 * are, whatever else it carries.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void matchesOnTypeInAnyCaseAndCode() {
        // Parsed with extra fields so the match is shown to ignore them.
        Location saved = new Gson().fromJson("{type:'aploc',code:'624',name:'Sydney',state:'NSW',"
                + "favouritesPriority:2}", Location.class);
        Location found = new Location("APLOC", "624");
        assertEquals(saved, found);
        // Equal hash codes are what let the HashSet lookup below find the match.
        assertEquals(saved.hashCode(), found.hashCode());
        assertNotEquals(saved, new Location("aploc", "6240"));
        assertNotEquals(saved, new Location("state", "624"));
        // Case is ignored only for type, so codes "nsw" and "NSW" do not match.
        assertNotEquals(new Location("state", "nsw"), new Location("state", "NSW"));
        // Two locations with null type and null code are equal, but a null code never equals a
        // real one.
        assertEquals(new Location(null, null), new Location(null, null));
        assertNotEquals(new Location("aploc", null), saved);

        // As MainActivity and the search drawer use it: finding, removing and comparing lists.
        List<Location> favourites = new ArrayList<>(Arrays.asList(new Location("aploc", "9366"), saved));
        assertTrue(favourites.contains(found));
        assertEquals(1, favourites.indexOf(found));
        assertTrue(new HashSet<>(favourites).contains(found));
        // List.equals compares element by element with Location.equals, so "Aploc" matches the
        // saved place.
        assertEquals(Arrays.asList(new Location("aploc", "9366"), new Location("Aploc", "624")), favourites);
        // Order counts: the same places in the other order are not equal.
        assertNotEquals(Arrays.asList(saved, new Location("aploc", "9366")), favourites);
        // removeAll drops saved because found equals it, even though found is a different object.
        favourites.removeAll(Arrays.asList(found));
        assertEquals(Arrays.asList(new Location("aploc", "9366")), favourites);
        assertFalse(favourites.contains(saved));
    }
}
