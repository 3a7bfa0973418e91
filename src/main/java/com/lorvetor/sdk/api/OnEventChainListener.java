/*
 * A step reports its outcome through onExecute as a flag plus a message text.
 */
package com.lorvetor.sdk.api;

/**
 * One step of a chain of SDK calls: the next step runs only when this one succeeded.
 */
public interface OnEventChainListener {

    void onExecute(boolean success, String message);
}
