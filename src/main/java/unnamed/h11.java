/*
 * A delivered push: j holds the intent's extras, k the string data map built from them on first
 * use.
 */
package unnamed;

import android.os.BaseBundle;

import java.util.Map;

public final class h11 {
    public final BaseBundle j;
    public Map<String, String> k;

    public h11(BaseBundle j) {
        this.j = j;
    }
}
