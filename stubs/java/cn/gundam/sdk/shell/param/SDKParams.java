// Stand-in for the channel SDK's call params (channel login/billing SDK, not available here).
package cn.gundam.sdk.shell.param;

import java.util.LinkedHashMap;

/**
 * Named params of a channel call, kept in the order they were put.
 */
public class SDKParams extends LinkedHashMap<String, Object> {
}
