/*
 * A request that accept sends to the messaging service, written as the parcel marker and the
 * client's version code.
 */
package unnamed;

import android.os.Parcel;

public final class MessagingRequest {
    public int clientVersion;

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ParcelUtils.marker);
        parcel.writeInt(clientVersion);
    }
}
