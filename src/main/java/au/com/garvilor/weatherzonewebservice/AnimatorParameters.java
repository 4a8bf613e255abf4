/*
 * Builds ordered lists of string key/value pairs that serve as query parameters: a fixed set of
 * three location keys, and a builder that starts with three radar defaults and appends one pair
 * for each option method called.
 */
package au.com.garvilor.weatherzonewebservice;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AnimatorParameters {

    /**
     * The pairs come out in the order lt, lc, md, which differs from the argument order.
     */
    public static List<Pair<String, String>> getLocationParameters(String lcString, String ltString, String mdString) {
        List<Pair<String, String>> locationDetails = new ArrayList<>();
        locationDetails.add(new Pair<>("lt", ltString));
        locationDetails.add(new Pair<>("lc", lcString));
        locationDetails.add(new Pair<>("md", mdString));

        return locationDetails;
    }


    public static class AnimatorParametersBuilder {
        private static final int ROLLOVER_HOUR = 16;
        /**
         * Each option call appends a pair, so calling one twice gives a duplicate key, and nothing
         * is ever removed.
         */
        private final ArrayList<Pair<String, String>> mQueryParameters = new ArrayList<>();

        public AnimatorParametersBuilder() {
            //add base parameters by default
            mQueryParameters.add (new Pair<>("type", "radar"));
            mQueryParameters.add (new Pair<>("xsync", "1"));
            mQueryParameters.add (new Pair<>("rel", "false"));
        }

        public AnimatorParametersBuilder addLightning(final int durationInMinutes) {
            mQueryParameters.add(new Pair<>("xli", "1"));
            return this;
        }

        public AnimatorParametersBuilder addObf() {
            mQueryParameters.add(new Pair<>("xobf", "1"));
            return this;
        }

        public AnimatorParametersBuilder addSatellite() {
            mQueryParameters.add(new Pair<>("xsat", "1"));
            return this;
        }

        public AnimatorParametersBuilder addDuration(final int duration) {
            // The duration is stored as its decimal text, so 30 becomes scope=30.
            mQueryParameters.add(new Pair<>("scope", String.valueOf(duration)));

            return this;
        }

        /**
         * Returns the builder's own list, not a copy, so later option calls on this builder also
         * change a list that was already built.
         */
        public ArrayList<Pair<String, String>> build() {
            return mQueryParameters;
        }
    }
}
