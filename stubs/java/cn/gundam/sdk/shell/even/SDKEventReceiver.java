// Stand-in for the channel SDK's event receiver (channel login/billing SDK, not available here).
package cn.gundam.sdk.shell.even;

/**
 * A game's receiver of channel events: its methods marked with {@link Subscribe} get the events.
 */
public abstract class SDKEventReceiver {
}
