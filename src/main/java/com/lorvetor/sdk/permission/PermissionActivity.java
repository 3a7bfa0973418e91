/*
 * checkAndRequestPermissions answers at once, or starts this activity with the permissions and the
 * mustGrant flag in its extras. The listener waits in a static field, so only one request can be
 * pending, and a newer request replaces the older one's listener.
 */
package com.lorvetor.sdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Asks the user for runtime permissions on behalf of an SDK call, answers its listener and closes.
 */
public class PermissionActivity extends Activity {

    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_MUST_GRANT = "must_grant";
    private static final int REQUEST_CODE = 0x5150;

    /**
     * Cleared when it is handed out, so a listener is answered at most once.
     */
    private static OnPermissionListener sListener;

    /**
     * Answers at once when every permission is held; otherwise this activity asks. With mustGrant
     * a refusal is asked again instead of being answered.
     */
    public static void checkAndRequestPermissions(Activity activity, String[] permissions, boolean mustGrant,
                                                  OnPermissionListener listener) {
        // An empty array counts as all held and is answered as granted.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            // Runs synchronously on the caller's thread, before this method returns.
            listener.onPermissionGranted();
            return;
        }
        sListener = listener;
        activity.startActivity(new Intent(activity, PermissionActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_MUST_GRANT, mustGrant));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the platform cancels the request, counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // With mustGrant, the same permissions are asked again until all are granted, and the
        // listener gets no answer in the meantime.
        if (!granted && getIntent().getBooleanExtra(EXTRA_MUST_GRANT, false)) {
            requestPermissions(permissions, REQUEST_CODE);
            return;
        }
        OnPermissionListener listener = sListener;
        sListener = null;
        finish();
        if (listener != null) {
            if (granted) {
                listener.onPermissionGranted();
            } else {
                listener.onPermissionDenied();
            }
        }
    }
}
