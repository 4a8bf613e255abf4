/*
 * Holds one parsed web-service response (API version, metadata, news, countries, moon, and the SOI
 * and Nino 3.4 series) and lets it travel between Android components as a Parcelable. Its
 * accessors flatten the nested tree. getLocalWeather takes the first country's weather and
 * attaches district forecasts and this response's moon to it. getAllLocations and
 * getAllLocalWeather gather every country's location list into one new list. The parcel
 * constructor and writeToParcel must keep the same field order. soi and nino34 have no setters in
 * this class and are reached only through their value lists.
 */
package au.com.garvilor.weatherzonewebservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GarvilorResponse implements Parcelable {

    String apiVersion;

    Metadata metadata;
    News news;
    Soi soi;
    Nino34 nino34;
    /**
     * Starts as an empty list, so a default-constructed response yields an empty list from
     * getAllLocations. After setCountries(null), or a parcel that carried a null list, it returns
     * null instead.
     */
    List<Country> countries = new ArrayList<Country>();
    Moon moon;


    public GarvilorResponse() {
    }

    /**
     * The reads must mirror writeToParcel: string, metadata, news, countries, moon, soi, nino34.
     */
    protected GarvilorResponse(Parcel in) {
        this.apiVersion = in.readString();

        this.metadata = in.readParcelable(Metadata.class.getClassLoader());
        this.news = in.readParcelable(News.class.getClassLoader());
        this.countries = in.createTypedArrayList(Country.CREATOR);
        this.moon = in.readParcelable(Moon.class.getClassLoader());
        this.soi = in.readParcelable(Soi.class.getClassLoader());
        this.nino34 = in.readParcelable(Nino34.class.getClassLoader());

    }

    public Moon getMoon() {
        return moon;
    }

    public void setMoon(Moon moon) {
        this.moon = moon;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
    }

    /**
     * Returns null rather than an empty list when no SOI block is present, so callers must check
     * for null before iterating. getNino34Values below follows the same rule.
     */
    public List<Value> getSoiValues() {
        if (soi == null) {
            return null;
        } else {
            return soi.getValues();
        }
    }

    public List<Value> getNino34Values() {
        if (nino34 == null) {
            return null;
        } else {
            return nino34.getValues();
        }
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    /**
     * Assume that we have one country, one location for each response
     * Otherwise, get the first location of the first country
     */
    public LocalWeather getLocalWeather() {
        // Example: with countries [A, B], only A's weather is used and B is ignored. A null or
        // empty list returns null without touching the moon.
        LocalWeather localWeather = null;
        if (countries != null && countries.size() > 0) {
            localWeather = countries.get(0).getLocalWeather();
            if (localWeather != null) {
                // Both calls act on the object returned by the first country. The moon comes from
                // this response, not from the country.
                localWeather.attachDistrictForecasts();
                localWeather.setMoonInfo(this.moon);
            }
        }
        return localWeather;
    }

    public List<NewsItem> getNewsItems() {
        if (news != null) {
            // Hands back the News object's own items list. It is null when the response had no
            // news block.
            return news.items;
        } else {
            return null;
        }
    }

    public List<LocalWeather> getAllLocalWeather() {
        // Returns null for a null or empty country list. It returns an empty list when countries
        // exist but none has locations, unlike getAllLocations, which returns an empty list for an
        // empty country list.
        if (countries != null && countries.size() > 0) {
            List<LocalWeather> allLocalWeather = new ArrayList<LocalWeather>();
            for (Country country : countries) {
                if (country.getLocations() != null) {
                    allLocalWeather.addAll(country.getLocations());
                }
            }
            return allLocalWeather;
        } else {
            return null;
        }
    }

    public List<Location> getAllLocations() {
        // Example: two countries with 2 and 3 locations give a 5-element list in country order. A
        // country whose getLocations is null adds nothing.
        List<Location> allLocations = new ArrayList<Location>();
        if (countries != null) {
            for (Country country : countries) {
                if (country.getLocations() != null) {
                    allLocations.addAll(country.getLocations());
                }
            }
            return allLocations;
        } else {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apiVersion);
        dest.writeParcelable(this.metadata, flags);
        dest.writeParcelable(this.news, flags);
        // writeTypedList writes each Country through its own writeToParcel. A null list is written
        // as a marker that createTypedArrayList turns back into null on read.
        dest.writeTypedList(this.countries);
        dest.writeParcelable(this.moon, flags);
        dest.writeParcelable(this.soi, flags);
        dest.writeParcelable(this.nino34, flags);
    }

    /**
     * Android looks up this static field by name to rebuild the object. It simply delegates to the
     * protected parcel constructor.
     */
    public static final Parcelable.Creator<GarvilorResponse> CREATOR = new Parcelable.Creator<GarvilorResponse>() {
        @Override
        public GarvilorResponse createFromParcel(Parcel source) {
            return new GarvilorResponse(source);
        }

        @Override
        public GarvilorResponse[] newArray(int size) {
            return new GarvilorResponse[size];
        }
    };

    /**
     * Wraps the news item list. Its parcel form is only the typed list, so the reading side
     * rebuilds it with NewsItem.CREATOR.
     */
    static class News implements Parcelable {

        List<NewsItem> items;

        public List<NewsItem> getItems() {
            return items;
        }

        public void setItems(List<NewsItem> items) {
            this.items = items;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.items);
        }

        public News() {
        }

        protected News(Parcel in) {
            this.items = in.createTypedArrayList(NewsItem.CREATOR);
        }

        public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
            @Override
            public News createFromParcel(Parcel source) {
                return new News(source);
            }

            @Override
            public News[] newArray(int size) {
                return new News[size];
            }
        };
    }


}
