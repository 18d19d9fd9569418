/*
 * Shows a splash screen whose progress bar fills over a short delay, then opens MainActivity.
 * Before that, handleIntent checks the launching intent for notification extras. When a "title" is
 * present it stores the notification through NotificationHelper. When an "activity" name is also
 * present it opens that screen instead and clears shouldStartApp, so the background thread skips
 * the normal start. onNewIntent repeats the same handling for intents delivered to a running
 * instance.
 */
package com.MeldeNex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.MeldeNex.R;
import com.MeldeNex.notification.NotificationHelper;

public class SplashActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    /**
     * Read by the worker thread after doWork; handleIntent runs before the thread is started in
     * onCreate, so a false set there is seen by it.
     */
    private boolean shouldStartApp = true;  // Flag to check if the app should start normally

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Handle intent extras at the start
        handleIntent(getIntent());

        progressBar = findViewById(R.id.ProgressBarId);

        // The delay runs on a separate thread, so the splash layout is not blocked while it waits.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                doWork();
                if (shouldStartApp) {
                    StartApp(); // Start the main activity normally only if allowed
                }
            }
        });
        thread.start();
    }

    public void doWork() {
        // Five steps of 250 ms each, setting 20, 40, 60, 80 and 100, give roughly 1.25 seconds
        // before the app starts.
        for (int i = 20; i <= 100; i = i + 20) {
            try {
                Thread.sleep(250);
                progressBar.setProgress(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void StartApp() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back from MainActivity does
        // not return to it.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handle the new intent that brought this activity to the foreground
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // Record a notification from the extras and open the requested activity
        if (intent != null && intent.getExtras() != null) {
            // Only intents carrying a "title" extra count as notifications; all others fall
            // through, and the normal start runs.
            if (intent.hasExtra("title")) {
                String title = intent.getStringExtra("title");
                String body = intent.getStringExtra("body");
                String imageUrl = intent.getStringExtra("imageUrl");
                String actionUrl = intent.getStringExtra("actionUrl");
                String pdfViewUrl = intent.getStringExtra("pdfViewUrl");
                String activityToOpen = intent.getStringExtra("activity");
                // The timestamp is the time of handling, not a value from the extras.
                long timestamp = System.currentTimeMillis();

                // Create a NotificationHelper instance
                NotificationHelper notificationHelper = new NotificationHelper(this);

                // Save the notification
                notificationHelper.addNotification(title, body, imageUrl, false, timestamp, actionUrl, pdfViewUrl);

                // With a title but no "activity" extra, the notification is saved and the splash
                // continues to MainActivity as usual.
                if (activityToOpen != null) {
                    Intent nextIntent = null;
                    switch (activityToOpen) {
                        case "PdfViewerActivity":
                            nextIntent = new Intent(this, PdfViewerActivity.class);
                            nextIntent.putExtra("ActionBarTitle", title);
                            nextIntent.putExtra("PdfViewURL", pdfViewUrl);
                            break;
                        case "MainActivity":
                            nextIntent = new Intent(this, MainActivity.class);
                            break;
                        case "NotificationActivity":
                            nextIntent = new Intent(this, NotificationActivity.class);
                            break;
                        // Any unrecognised activity name opens MainActivity.
                        default:
                            nextIntent = new Intent(this, MainActivity.class);
                            break;
                    }
                    startActivity(nextIntent);
                    finish();
                    // Cleared so that the worker thread, when its delay ends, does not open
                    // MainActivity as well.
                    shouldStartApp = false;  // Prevent StartApp from being called
                }
            }
        }
    }
}
