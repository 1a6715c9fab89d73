/*
 * Makes ids. Kind 9 gives a random UUID for each request.
 */
package unnamed;

import java.util.UUID;

public final class IdFactory implements IdSource {
    public final int kind;

    public IdFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object nextId() {
        return UUID.randomUUID().toString();
    }
}
