/*
 * Carries a title, a code, two flags and two NetworkType values across a Parcel, writing and
 * reading the fields in one fixed order; toString renders the object as JSON through Gson.
 */
package ads.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可序列化结果集
 */
public final class ParcelableResult implements Parcelable {

    public static final Creator<ParcelableResult> CREATOR = new Creator<ParcelableResult>() {
        // 反序列化
        @Override
        public ParcelableResult createFromParcel(Parcel source) {
            // The extra byte argument only selects the Parcel-reading constructor over the
            // no-argument one.
            return new ParcelableResult(source, (byte) 0);
        }

        @Override
        public ParcelableResult[] newArray(int i) {
            return new ParcelableResult[i];
        }
    };

    public String title;
    public int code;
    public boolean flagA;
    public boolean flagB;
    public NetworkType typeA;
    public NetworkType typeB;


    public ParcelableResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }

    // 序列化
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(code);
        dest.writeInt(flagA ? 1 : 0);
        dest.writeInt(flagB ? 1 : 0);
        // Enums travel by ordinal, so typeA and typeB must be non-null here, and sender and
        // receiver must share the same NetworkType constant order.
        dest.writeInt(typeA.ordinal());
        dest.writeInt(typeB.ordinal());
    }

    // 反序列化
    public ParcelableResult(Parcel in, byte b) {
        // Reads must follow writeToParcel's order exactly: title, code, flagA, flagB, typeA,
        // typeB.
        title = in.readString();
        code = in.readInt();
        // Booleans travel as ints: 1 means true and any other value means false.
        flagA = in.readInt() == 1;
        flagB = in.readInt() == 1;
        typeA = NetworkType.values()[in.readInt()];
        typeB = NetworkType.values()[in.readInt()];
    }
}
