/*
 * The connection options sent with a messaging service call: a ConnectionSpec and whether the
 * options are enabled. Written after the parcel marker, in field order.
 */
package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the connection options across a Parcel as six ints: the shared marker, the spec's three
 * values, then its flag and enabled as 1 or 0. createFromParcel reads them back in that same order
 * and throws BadParcelableException when the first int is not the marker.
 */
public final class ConnectionOptions implements Parcelable {
    public static final Parcelable.Creator<ConnectionOptions> CREATOR = new Parcelable.Creator<>() {
        @Override
        public ConnectionOptions createFromParcel(Parcel in) {
            if (in.readInt() != ParcelUtils.marker) {
                throw new BadParcelableException("no ConnectionOptions here");
            }
            // Java evaluates arguments left to right, so these four reads take value1, value2,
            // value3 and the flag in the order writeToParcel wrote them; any nonzero int reads as
            // true.
            ConnectionSpec spec = new ConnectionSpec(in.readInt(), in.readInt(), in.readInt(), in.readInt() != 0);
            return new ConnectionOptions(spec, in.readInt() != 0);
        }

        @Override
        public ConnectionOptions[] newArray(int size) {
            return new ConnectionOptions[size];
        }
    };

    public final ConnectionSpec spec;
    public boolean enabled;

    public ConnectionOptions(ConnectionSpec spec, boolean enabled) {
        this.spec = spec;
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ParcelUtils.marker);
        parcel.writeInt(spec.value1);
        parcel.writeInt(spec.value2);
        parcel.writeInt(spec.value3);
        parcel.writeInt(spec.flag ? 1 : 0);
        parcel.writeInt(enabled ? 1 : 0);
    }
}
