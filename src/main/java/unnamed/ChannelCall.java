/*
 * One call on the native call channel: the method's name and its named arguments.
 */
package unnamed;

import java.util.Map;

public final class ChannelCall {
    public final String method;
    public final Map arguments;

    public ChannelCall(String method, Map arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument, or null when it is missing or the call has no arguments. */
    public Object argument(String key) {
        return arguments == null ? null : arguments.get(key);
    }
}
