/*
 * The string map a push's data is gathered into. Kind 0 is the only kind used.
 */
package unnamed;

import java.util.HashMap;

public final class k4 extends HashMap<String, String> {
    public final int kind;

    public k4(int kind) {
        this.kind = kind;
    }
}
