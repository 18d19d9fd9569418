/*
 * Checks Google Play for a newer app version and starts the immediate update flow on the stored
 * activity when one is available and an immediate update is allowed. The check is asynchronous,
 * and only a success listener is attached to it. The flow's result comes back through the
 * activity, which must pass its onActivityResult arguments to this class's onActivityResult for
 * the request code to be recognized.
 */
package com.MeldeNex.utility;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class InAppUpdateManager {

    /**
     * Tags the update flow so onActivityResult can tell its result apart from other results the
     * activity receives.
     */
    private static final int REQUEST_CODE_UPDATE = 100;
    private final Activity activity;
    private final AppUpdateManager appUpdateManager;

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkForUpdate() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                    @Override
                    public void onSuccess(AppUpdateInfo appUpdateInfo) {
                        // IMMEDIATE is checked because startUpdate requests IMMEDIATE.
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            startUpdate(appUpdateInfo);
                        } else {
                            Log.d("InAppUpdate", "No update available or update not allowed.");
                        }
                    }
                });
    }

    private void startUpdate(AppUpdateInfo appUpdateInfo) {
        try {
            // Exceptions from starting the flow are caught and logged, so a failed start leaves
            // the app running on the current version.
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.IMMEDIATE,
                    activity,
                    REQUEST_CODE_UPDATE
            );
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("InAppUpdate", "Error starting update: " + e.getMessage());
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_UPDATE) {
            // Only non-OK results are logged; an OK result needs no action here.
            if (resultCode != Activity.RESULT_OK) {

                Log.e("InAppUpdate", "Update failed or cancelled");
            }
        }
    }

    public void completeUpdate() {
        appUpdateManager.completeUpdate().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("InAppUpdate", "Update completed successfully.");
            } else {
                Log.e("InAppUpdate", "Update completion failed.");
            }
        });
    }
}
