/*
 * Carries click, impression and background-colour fields together with lists of EclipseElement
 * entries, readable by Gson and passed between Android components as a Parcelable. The HTML5 and
 * image queries on the outer class delegate to the nested V2 object and fall back to false or null
 * when v2 is absent, so the outer images list plays no part in them. V2 picks the first entry of
 * its own lists whose type begins with "android". In both classes the Parcel constructor must read
 * fields in the same order that writeToParcel writes them.
 */
package au.com.garvilor.weatherzonewebservice.model.eclipse;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class Eclipse implements Parcelable {
    String clickurl;
    /**
     * Gson fills this from the JSON key "clickurl-top", which cannot be used as a Java identifier
     * because of the hyphen.
     */
    @SerializedName("clickurl-top")
    String clickurlTop;
    String impurl;
    String lowerBackgroundColor;
    /**
     * Separate from the images list inside V2; hasImage and getImageUrl read only the V2 one,
     * never this one.
     */
    List<EclipseElement> images = new ArrayList<EclipseElement>();
    V2 v2;

    public boolean hasHtml5() {
        if (v2 != null) {
            return v2.hasHtml();
        } else {
            return false;
        }
    }

    public boolean hasImage() {
        if (v2 != null) {
            return v2.hasImage();
        } else {
            return false;
        }
    }

    public String getImageUrl() {
        if (v2 != null) {
            return v2.getAndroidImage();
        } else {
            return null;
        }
    }

    public String getHtml5Url() {
        if (v2 != null) {
            return v2.getAndroidHtml();
        } else {
            return null;
        }
    }

    public String getClickurl() {
        return clickurl;
    }

    public void setClickurl(String clickurl) {
        this.clickurl = clickurl;
    }

    public String getImpurl() {
        return impurl;
    }

    public String getClickurlTop() {
        return clickurlTop;
    }

    public void setClickurlTop(String clickurlTop) {
        this.clickurlTop = clickurlTop;
    }

    public void setImpurl(String impurl) {
        this.impurl = impurl;
    }

    /**
     * Returns 0 (fully transparent black) when the stored string is null, empty or rejected by
     * Color.parseColor; for example "#FF0000" gives 0xFFFF0000, while "red-ish" is logged and
     * gives 0.
     */
    public int getLowerBackgroundColor() {
        int color = 0;
        if (!TextUtils.isEmpty(lowerBackgroundColor)) {
            try {
                color = Color.parseColor(lowerBackgroundColor);
            } catch (IllegalArgumentException e) {
                Timber.d("Unable to parse background colour");
            }
        }
        return color;
    }

    public void setLowerBackgroundColor(String lowerBackgroundColor) {
        this.lowerBackgroundColor = lowerBackgroundColor;
    }

    public List<EclipseElement> getImages() {
        return images;
    }

    public void setImages(List<EclipseElement> images) {
        this.images = images;
    }

    public V2 getV2() {
        return v2;
    }

    public void setV2(V2 v2) {
        this.v2 = v2;
    }

    public Eclipse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clickurl);
        dest.writeString(this.clickurlTop);
        dest.writeString(this.impurl);
        dest.writeString(this.lowerBackgroundColor);
        // A null list is written as a -1 length, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.images);
        dest.writeParcelable(this.v2, flags);
    }

    /**
     * Reads in exactly the order writeToParcel wrote: four strings, the typed list, then v2;
     * changing the order on either side shifts every later field.
     */
    protected Eclipse(Parcel in) {
        this.clickurl = in.readString();
        this.clickurlTop = in.readString();
        this.impurl = in.readString();
        this.lowerBackgroundColor = in.readString();
        this.images = in.createTypedArrayList(EclipseElement.CREATOR);
        // The class loader lets the Parcel find the nested V2 type when unparcelling it.
        this.v2 = in.readParcelable(V2.class.getClassLoader());

    }

    public static final Parcelable.Creator<Eclipse> CREATOR = new Parcelable.Creator<Eclipse>() {
        public Eclipse createFromParcel(Parcel source) {
            return new Eclipse(source);
        }

        public Eclipse[] newArray(int size) {
            return new Eclipse[size];
        }
    };

    static class V2 implements Parcelable {
        List<EclipseElement> images = new ArrayList<EclipseElement>();
        List<EclipseElement> html5 = new ArrayList<EclipseElement>();

        public boolean hasHtml() {
            return html5 != null && html5.size() > 0;
        }

        public boolean hasImage() {
            return images != null && images.size() > 0;
        }

        /**
         * Scans images in list order and returns the url of the first element whose type starts
         * with "android" after lowercasing; for types ["ios", "Android-Phone"] it returns the
         * second element's url. Elements with a null type are skipped, and null comes back when
         * the list is null, empty or has no match.
         */
        public String getAndroidImage() {
            if (images != null && images.size() > 0) {
                for (EclipseElement eclipseElement : images) {
                    // Locale.US keeps the lowercasing independent of the device locale, so letters
                    // such as 'I' map the same way on every device.
                    if (eclipseElement.type != null && eclipseElement.type.toLowerCase(Locale.US).startsWith("android")) {
                        return eclipseElement.url;
                    }
                }
            }
            return null;
        }

        /**
         * Same first-match rule as getAndroidImage, applied to the html5 list instead.
         */
        public String getAndroidHtml() {
            if (html5 != null && html5.size() > 0) {
                for (EclipseElement eclipseElement : html5) {
                    if (eclipseElement.type != null && eclipseElement.type.toLowerCase(Locale.US).startsWith("android")) {
                        return eclipseElement.url;
                    }
                }
            }
            return null;
        }

        public List<EclipseElement> getHtml5() {
            return html5;
        }

        public void setHtml5(List<EclipseElement> html5) {
            this.html5 = html5;
        }

        public List<EclipseElement> getImages() {
            return images;
        }

        public void setImages(List<EclipseElement> images) {
            this.images = images;
        }

        public V2() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes images before html5; the Parcel constructor below reads them back in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.images);
            dest.writeTypedList(this.html5);
        }

        protected V2(Parcel in) {
            this.images = in.createTypedArrayList(EclipseElement.CREATOR);
            this.html5 = in.createTypedArrayList(EclipseElement.CREATOR);
        }

        public static final Parcelable.Creator<V2> CREATOR = new Parcelable.Creator<V2>() {
            public V2 createFromParcel(Parcel source) {
                return new V2(source);
            }

            public V2[] newArray(int size) {
                return new V2[size];
            }
        };
    }
}
