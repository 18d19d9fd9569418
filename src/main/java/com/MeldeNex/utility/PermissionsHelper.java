/*
 * Asks the user for the notification-posting permission and reports the outcome with a short
 * toast. requestNotificationPermission only shows the system prompt when the permission is not
 * already held, and tags the request with REQUEST_CODE_NOTIFICATION_PERMISSION. The activity's
 * result callback must then pass its arguments to onRequestPermissionsResult, which forwards them
 * to handlePermissionsResult, where that same code is matched before any toast is shown.
 */
package com.MeldeNex.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsHelper {

    /**
     * Shared by the request and the result check; results carrying any other code are ignored by
     * handlePermissionsResult.
     */
    public static final int REQUEST_CODE_NOTIFICATION_PERMISSION = 1;

    public static void requestNotificationPermission(Activity activity) {
        // Check if the notification permission is granted
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // Request the notification permission
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    REQUEST_CODE_NOTIFICATION_PERMISSION);
        }
    }

    public static void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        // Only the first grant result is read, because the request asks for one permission; an
        // empty result array falls to the denied toast.
        if (requestCode == REQUEST_CODE_NOTIFICATION_PERMISSION) {
            // Check if the permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted
                Toast.makeText(activity, "Notification permission granted", Toast.LENGTH_SHORT).show();
            } else {
                // Permission denied
                Toast.makeText(activity, "Notification permission denied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // You can include this part in your activity
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        handlePermissionsResult(requestCode, permissions, grantResults, activity);
    }
}
