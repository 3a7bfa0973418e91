/*
 * PermissionActivity reports through it whether every requested permission was granted.
 */
package com.lorvetor.sdk.permission;

public interface OnPermissionListener {

    void onPermissionGranted();

    void onPermissionDenied();
}
