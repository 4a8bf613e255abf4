/*
 * Indexes UGCAsset objects by the integer type that UGCAsset.getType derives from each asset's
 * type string, and flattens the map to a Parcel as a count followed by key and asset pairs.
 */
package au.com.garvilor.weatherzonewebservice.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UGCAssetMap implements Parcelable {
    Map<Integer, UGCAsset> assets = new HashMap<Integer, UGCAsset>();

    public UGCAssetMap() {
    }

    /**
     * Adds to any existing entries; when two assets share a type the later one replaces the
     * earlier, so all unrecognised types end up under key 0 with only the last one kept.
     */
    public void setAssets(List<UGCAsset> assetList) {
        for (UGCAsset asset : assetList) {
            assets.put(asset.getType(), asset);
        }
    }

    public UGCAsset get(Integer key) {
        return assets.get(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int numAssets = assets.size();
        dest.writeInt(numAssets);
        if (numAssets > 0) {
            for (Map.Entry<Integer, UGCAsset> entry : assets.entrySet()) {
                dest.writeInt(entry.getKey());
                dest.writeParcelable(entry.getValue(), 0);
            }
        }
    }

    /**
     * Mirrors writeToParcel: reads the count, then that many pairs of an int key and a parcelable
     * asset.
     */
    protected UGCAssetMap(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            Integer key = in.readInt();
            UGCAsset asset = in.readParcelable(UGCAsset.class.getClassLoader());
            assets.put(key, asset);
        }
    }

    public static final Parcelable.Creator<UGCAssetMap> CREATOR = new Parcelable.Creator<UGCAssetMap>() {
        public UGCAssetMap createFromParcel(Parcel source) {
            return new UGCAssetMap(source);
        }

        public UGCAssetMap[] newArray(int size) {
            return new UGCAssetMap[size];
        }
    };
}
