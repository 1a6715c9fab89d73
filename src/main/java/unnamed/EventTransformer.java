/*
 * The transport's event transformer, given to FcmNoticeClient's transport constructor.
 */
package unnamed;

public final class EventTransformer {
}
