/*
 * Holds a width and height that can travel through an Android Parcel. writeToParcel writes width
 * then height, and the Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package app.media.vesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class Resolution implements Parcelable {
    /**
     * Both constructors overwrite these defaults, so 720 by 1280 never survives construction.
     */
    public int width = 720;
    public int height = 1280;

    public Resolution(int w, int h) {
        width = w;
        height = h;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

    public static final Parcelable.Creator<Resolution> CREATOR =
            new Parcelable.Creator() {
                public Resolution createFromParcel(Parcel in) {
                    return new Resolution(in);
                }

                public Resolution[] newArray(int size) {
                    return new Resolution[size];
                }
            };

    public int describeContents() {
        return 0;
    }

    public Resolution(Parcel in) {
        width = in.readInt();
        height = in.readInt();
    }
}
