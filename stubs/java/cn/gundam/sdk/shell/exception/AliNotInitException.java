// Stand-in for the channel SDK's exception (channel login/billing SDK, not available here).
package cn.gundam.sdk.shell.exception;

/**
 * Thrown when the SDK is not initialised.
 */
public class AliNotInitException extends Exception {

    public AliNotInitException(String message) {
        super(message);
    }
}
