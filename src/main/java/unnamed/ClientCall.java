/*
 * A call made on a remote client with the completion that receives its answer.
 */
package unnamed;

public interface ClientCall {
    void accept(Object client, Object completion);
}
