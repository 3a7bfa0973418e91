// Stand-in for the channel SDK's exception (channel login/billing SDK, not available here).
package cn.gundam.sdk.shell.exception;

/**
 * Thrown when no activity was given.
 */
public class AliLackActivityException extends Exception {

    public AliLackActivityException(String message) {
        super(message);
    }
}
