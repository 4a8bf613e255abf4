/*
 * Builds the targeting that PubMatic OpenWrap's Google Ad Manager event handlers put on banner and
 * interstitial requests. Both listeners add the same data in the same order: the forecast's
 * ad-targeting pairs, location through addLocationTargeting, an MD5 hash of the user id, and lat,
 * long and pcode custom keys. The banner listener reads the cached forecast from Preferences each
 * time it configures a request. The interstitial listener uses the forecast it was created with.
 */
package au.com.quadanex.android.weather.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.quadanex.android.weather.model.User;
import au.com.quadanex.android.weather.preference.Preferences;
import au.com.garvilor.weatherzonewebservice.model.LocalWeather;
import au.com.garvilor.weatherzonewebservice.model.Location;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.pubmatic.sdk.openwrap.core.POBBid;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPBannerEventHandler;
import com.pubmatic.sdk.openwrap.eventhandler.dfp.DFPInterstitialEventHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class PobAdUtils {

    public static final Integer profileId = 5121;

    public static final String publisherId = "YOUR_PUBMATIC_PUBLISHER_ID";

    public static final String TAG = "PobAdUtils";

    /**
     * The handler passes the request builder to configure; the listener keeps the context so it
     * can read preferences at that point.
     */
    public static DFPBannerEventHandler.DFPConfigListener getDFPConfigListener(final Context context){
        return new DFPBannerEventHandler.DFPConfigListener() {
            @Override
            public void configure(@NonNull AdManagerAdView adManagerAdView, @NonNull AdManagerAdRequest.Builder builder, @Nullable POBBid pobBid) {

                // Read at configure time, so each request reflects the latest cached forecast; a
                // missing cache skips only the forecast pairs.
                LocalWeather currentForecast = Preferences.from(context).getCache();
                if(currentForecast != null){
                    Map<String,String> targeting = currentForecast.getAdTargeting(true,true,true,true);
                    if(targeting != null){
                        for (Map.Entry<String, String> target : targeting.entrySet()) {
                            String key = target.getKey();
                            String value = target.getValue();

                            // Pairs whose key or value is null or empty are skipped.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                builder.addCustomTargeting(key, value);
                            }
                        }
                    }

                } else {
                    Log.i("","");
                }
                addLocationTargeting(builder, context);

                long userId = User.get().getId();
                // An id of 0 is treated as no user, so no ppid key or publisher-provided id is
                // set.
                if (userId != 0) {
                    // The same hex digest goes into the ppid key and the publisher-provided id, so
                    // the two always match and only the hash is added here.
                    String md5Hash = getMd5Hash(String.valueOf(userId));
                    builder.addCustomTargeting("ppid", md5Hash);
                    builder.setPublisherProvidedId(md5Hash);
                }

                // The lat and long custom keys repeat what addLocationTargeting puts in the AdMob
                // extras bundle; pcode takes the location's code.
                Location location = Preferences.from(context).getCurrentLocation();
                if(location != null){
                    builder.addCustomTargeting("lat", String.valueOf(location.getLatitude()));
                    builder.addCustomTargeting("long", String.valueOf(location.getLongitude()));
                    builder.addCustomTargeting("pcode", location.getCode());
                }

            }
        };
    }

    public static DFPInterstitialEventHandler.DFPConfigListener getDFPInterstitialConfigListener(final LocalWeather localWeather, final Context context){
        return new DFPInterstitialEventHandler.DFPConfigListener() {
            @Override
            public void configure(@NonNull AdManagerAdRequest.Builder builder, @Nullable POBBid pobBid) {

                // localWeather is captured when the listener is created; a null one skips only the
                // forecast pairs, and the rest of the targeting still applies.
                if(localWeather != null){
                    Map<String,String> targeting = localWeather.getAdTargeting(true,true,true,true);
                    if(targeting != null){
                        for (Map.Entry<String, String> target : targeting.entrySet()) {
                            String key = target.getKey();
                            String value = target.getValue();

                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                builder.addCustomTargeting(key, value);
                            }
                        }
                    }
                }
                addLocationTargeting(builder, context);

                long userId = User.get().getId();
                if (userId != 0) {
                    String md5Hash = getMd5Hash(String.valueOf(userId));
                    builder.addCustomTargeting("ppid", md5Hash);
                    builder.setPublisherProvidedId(md5Hash);
                }

                Location location = Preferences.from(context).getCurrentLocation();
                if(location != null){
                    builder.addCustomTargeting("lat", String.valueOf(location.getLatitude()));
                    builder.addCustomTargeting("long", String.valueOf(location.getLongitude()));
                    builder.addCustomTargeting("pcode", location.getCode());
                }

            }
        };
    }

    /**
     * Sets the request location and an AdMob network extras bundle of lat and long from the saved
     * current location; with no saved location the builder is left unchanged.
     */
    public static void addLocationTargeting(AdRequest.Builder builder, Context context) {
        Location location = Preferences.from(context).getCurrentLocation();
        android.location.Location adLocation = new android.location.Location("");
        if(location != null) {
            adLocation.setLatitude(location.getLatitude());
            adLocation.setLongitude(location.getLongitude());
            Bundle bundle = new Bundle();
            bundle.putString("lat", String.valueOf(location.getLatitude()));
            bundle.putString("long", String.valueOf(location.getLongitude()));
            builder.setLocation(adLocation).addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
    }

    /**
     * Returns the MD5 digest of the string as lowercase hex, or an empty string if MD5 is
     * unavailable.
     */
    public static String getMd5Hash(@NonNull String ppid) {

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        String ppidMd5 = null;
        if (digest != null) {
            digest.update(ppid.getBytes(), 0, ppid.length());
            // Signum 1 reads the digest as a positive number; toString(16) drops leading zeros, so
            // the result can be shorter than 32 hex digits.
            ppidMd5 = new BigInteger(1, digest.digest()).toString(16);
        }

        if (ppidMd5 == null) {
            return "";
        } else {
            return ppidMd5;
        }
    }

}
