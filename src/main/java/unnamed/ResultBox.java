/*
 * One update's value.
 */
package unnamed;

public final class ResultBox {
    /**
     * Set once by the constructor and returned unchanged by value().
     */
    private final Object value;

    public ResultBox(Object value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }
}
