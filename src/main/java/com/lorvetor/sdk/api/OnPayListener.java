/*
 * Receives how a payment ended: success with the order id, a failure text, or a cancel.
 */
package com.lorvetor.sdk.api;

import android.os.Bundle;

/**
 * Pay result. The success bundle carries key_order_id, the game's order id.
 */
public interface OnPayListener {

    void onPaySuccess(Bundle bundle);

    void onPayFailed(String error);

    void onPayCancel();
}
