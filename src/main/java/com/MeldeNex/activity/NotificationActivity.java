/*
 * Shows the app's stored notifications in a list where the user can swipe an item away, mark all
 * as read or clear everything. onCreate sets up the toolbar and warns when notification permission
 * is missing. It then calls RefreshRecyclerView, which builds a fresh helper and adapter from
 * seven lists read from the helper. A preference listener rebuilds the list whenever the "titles"
 * key changes and is removed again in onDestroy. RefreshRecyclerView has to run before the
 * listener is registered, because it is what assigns notificationHelper.
 */
package com.MeldeNex.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.R;
import com.MeldeNex.notification.NotificationAdapter;
import com.MeldeNex.notification.NotificationHelper;
import com.MeldeNex.utility.AdMobAdsController;

import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * Replaced with a new instance on every RefreshRecyclerView call, so handlers always reach the
     * adapter bound most recently.
     */
    private NotificationAdapter notificationAdapter;
    /**
     * Also replaced on every refresh; click handlers and onDestroy read whichever helper is
     * current at that moment.
     */
    private NotificationHelper notificationHelper;
    /**
     * Kept in a field so onDestroy can unregister the same object, and so the listener stays
     * strongly referenced, since SharedPreferences holds listeners weakly.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        AdMobAdsController.addClickCountPoint(this);
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("Notifications");

        ImageView backIcon = findViewById(R.id.toolbar_menu);
        backIcon.setImageResource(R.drawable.ic_back);
        
        RelativeLayout backButton = findViewById(R.id.toggleButton);
        backButton.setOnClickListener(view -> finish());

        // A missing grant does not stop setup; the list is still built and only the dialog is
        // shown on top.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
        ) != PackageManager.PERMISSION_GRANTED) {
            showPermissionDeniedDialog(this);
        }

        RelativeLayout clearButton = findViewById(R.id.actionButton);
        clearButton.setVisibility(View.VISIBLE);

        ImageView clearIcon = findViewById(R.id.toolbar_icon);
        clearIcon.setImageResource(R.drawable.ic_delete);

        RelativeLayout badgeLayout = findViewById(R.id.actionNotification);
        badgeLayout.setVisibility(View.VISIBLE);
        
        TextView badge = findViewById(R.id.notificationCount);
        badge.setBackground(getDrawable(R.drawable.ic_notification_read));
        // The unread count is read at click time, so it reflects the helper created by the latest
        // refresh.
        badgeLayout.setOnClickListener(view -> {
            int unreadNotificationCount = notificationHelper.getUnreadCount();
            if (unreadNotificationCount > 0) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setCancelable(false);
                dialog.setTitle("Mark All As Read?");
                dialog.setMessage("Are you sure you want to mark all notifications as read?");
                dialog.setPositiveButton("Read All", (dialogInterface, which) -> {
                    notificationHelper.markAsAllRead();
                    // Rebuilds the whole adapter from storage so every row picks up its new read
                    // state.
                    RefreshRecyclerView();
                    Toast.makeText(this, "All Notifications Marked Read", Toast.LENGTH_SHORT).show();
                });
                dialog.setNegativeButton("No", null);
                dialog.show();
            } else {
                Toast.makeText(this, "No Unread Notifications", Toast.LENGTH_SHORT).show();
            }
        });

        // Must come before registering the listener below, since notificationHelper is still null
        // until this call assigns it.
        RefreshRecyclerView();

        preferenceChangeListener = (prefs, key) -> {
            // Changes to any other key are ignored, so only a change to the stored titles triggers
            // a reload.
            if (key.equals("titles")) {
                RefreshRecyclerView();
            }
        };
        notificationHelper.getSharedPreferences().
                registerOnSharedPreferenceChangeListener(preferenceChangeListener);

        // Drag flags are 0 and onMove returns false, so items cannot be reordered; a swipe in
        // either horizontal direction deletes the item.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return false;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // This position is in the current adapter's numbering, which is the same adapter
                // removeItem is called on.
                int position = viewHolder.getAdapterPosition();
                notificationAdapter.removeItem(position);
            }
        }).attachToRecyclerView(recyclerView);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked before showing the dialog so an empty list gets a toast instead of a
                // pointless confirmation.
                boolean listIsEmpty = notificationAdapter.isEmpty();
                if (!listIsEmpty) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(NotificationActivity.this);
                    dialog.setCancelable(false);
                    dialog.setTitle("Clear Notifications?");
                    dialog.setMessage("Are you sure you want to delete all items from notifications list?");
                    dialog.setPositiveButton("Clear All", (dialogInterface, which) ->
                            notificationAdapter.clearAllNotifications());
                    dialog.setNegativeButton("No", null);
                    dialog.show();
                } else {
                    Toast.makeText(NotificationActivity.this, "Notifications list is empty", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each call re-reads all seven lists from a new helper and replaces the layout manager and
     * adapter instead of updating them in place. The adapter also receives the RecyclerView
     * itself.
     */
    private void RefreshRecyclerView() {
        notificationHelper = new NotificationHelper(this);
        List<String> titles = notificationHelper.getTitles();
        List<String> bodies = notificationHelper.getBodies();
        List<String> images = notificationHelper.getImages();
        List<Boolean> statuses = notificationHelper.getReadStatus();
        List<Long> times = notificationHelper.getTimestamps();
        List<String> actionUrls = notificationHelper.getActionUrls();
        List<String> pdfUrl = notificationHelper.getPdfViewUrls();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        notificationAdapter= new NotificationAdapter(
                this, titles, bodies, images, statuses, times, actionUrls, pdfUrl);
        recyclerView.setAdapter(notificationAdapter);
        notificationAdapter.setRecyclerView(recyclerView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters through the helper held now, which after any refresh is a different instance
        // from the one used to register.
        notificationHelper.getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * Static so it depends only on the passed activity. With no negative button and cancel
     * disabled, the only way to dismiss it is the Settings button.
     */
    private static void showPermissionDeniedDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Permission Required")
                .setMessage("Notification permission is required for this feature. Please enable it in settings.")
                .setPositiveButton("Settings", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // Builds a "package:" URI with this app's package name so the settings screen
                    // opens this app's own details page.
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                })
                .setCancelable(false)
                .show();
    }
}
