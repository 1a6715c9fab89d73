/*
 * Checks a call id from the call channel by the same rule as ids in pushes.
 */
package unnamed;

public final class CallIds {
    public static boolean isValid(String callId) {
        return IdRules.validator.isValid(callId);
    }
}
