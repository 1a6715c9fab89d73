/*
 * The Firebase installations service that topic requests take their ids from.
 */
package unnamed;

public final class InstallationService {
}
