/*
 * A Firebase app's options, as read from the string resources.
 */
package unnamed;

public final class AppOptions {
    public final String appId;
    public final String apiKey;
    public final String projectId;

    public AppOptions(String appId, String apiKey, String projectId) {
        this.appId = appId;
        this.apiKey = apiKey;
        this.projectId = projectId;
    }
}
