/*
 * The text box of a notification's reply button. Its result comes back under "reply", the key
 * ActionReceiver reads.
 */
package unnamed;

import android.app.RemoteInput;
import android.os.Bundle;

import java.util.Set;

public final class ReplyInput {
    public final RemoteInput input;

    /** allowedDataTypes: MIME types that may be sent besides free text. */
    public ReplyInput(String label, Bundle extras, Set<String> allowedDataTypes) {
        RemoteInput.Builder b = new RemoteInput.Builder("reply").setLabel(label).addExtras(extras);
        for (String type : allowedDataTypes) {
            b.setAllowDataType(type, true);
        }
        input = b.build();
    }
}
