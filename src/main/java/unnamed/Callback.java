/*
 * Kind 5: answers the "permissions" channel call with the notification permission prompt's
 * result.
 */
package unnamed;

public final class Callback {
    public final int kind;
    public final OnceResult result;

    public Callback(int kind, OnceResult result) {
        this.kind = kind;
        this.result = result;
    }

    public void invoke(Boolean granted) {
        result.complete(granted);
    }
}
