/*
 * The surfaces a call session draws on.
 */
package unnamed;

public class ViewStore {
}
