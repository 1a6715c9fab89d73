/*
 * Told of a changed int value, such as a call's route state.
 */
package unnamed;

public interface IntegerListener {
    void onChanged(int value);
}
