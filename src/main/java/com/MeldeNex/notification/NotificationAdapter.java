/*
 * Shows the stored notifications in a RecyclerView, keeping them as seven parallel lists where
 * index i in every list describes the same row. Tapping a row opens a details dialog and marks the
 * entry read both in these lists and in NotificationHelper storage. A swipe removal or a clear-all
 * changes the lists and the view at once and offers undo through a snackbar. Storage is changed
 * only when that snackbar is dismissed without undo. setRecyclerView must be called before any
 * removal, because snackbars are anchored on that view.
 */
package com.MeldeNex.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.R;
import com.MeldeNex.activity.PdfViewerActivity;
import com.MeldeNex.utility.TimeUtils;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Used for inflating views, building dialogs and starting activities; loadImageFromUrl casts
     * it to Activity, so images load only when it is one.
     */
    private Context context;
    /**
     * The constructor keeps the caller's lists by reference, so removals and clears also change
     * the caller's lists until restoreData swaps in fresh copies.
     */
    private List<String> titles;
    private List<String> bodies;
    private List<String> images;
    private List<Boolean> readStatus;
    private List<Long> timestamps;
    private List<String> actionUrls;
    private List<String> pdfViewUrls;

    // Backup fields
    private List<String> backupTitles;
    /**
     * Filled only by backupData; they stay null until its first call.
     */
    private List<String> backupBodies;
    private List<String> backupImages;
    private List<Boolean> backupReadStatus;
    private List<Long> backupTimestamps;
    private List<String> backupActionUrls;
    private List<String> backupPdfViewUrls;

    /**
     * Anchor for undo snackbars and the scroll target after restoreItem; null until
     * setRecyclerView is called.
     */
    private RecyclerView recyclerView;
    /**
     * Palette for the letter circle, picked by row position, so a row's colour shifts when rows
     * above it are removed or inserted.
     */
    private final int[] colors = {
            R.color.color1,
            R.color.color2,
            R.color.color3,
            R.color.color4,
            R.color.color5,
            R.color.color6,
            R.color.color7
    };

    public NotificationAdapter(Context context, List<String> titles, List<String> bodies, List<String> images,
                               List<Boolean> readStatus, List<Long> timestamps,
                               List<String> actionUrls, List<String> pdfViewUrls) {
        this.context = context;
        this.titles = titles;
        this.bodies = bodies;
        this.images = images;
        this.readStatus = readStatus;
        this.timestamps = timestamps;
        this.actionUrls = actionUrls;
        this.pdfViewUrls = pdfViewUrls;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params but
        // leaves adding the view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        String title = titles.get(position);
        String body = bodies.get(position);
        String image = images.get(position);
        boolean isRead = readStatus.get(position);
        long timestamp = timestamps.get(position);
        String actionUrl = actionUrls.get(position);
        String pdfViewUrl = pdfViewUrls.get(position);

        // The title must have at least one character, since charAt(0) throws on an empty string.
        holder.firstAlphabet.setText(title.charAt(0) + "");

        holder.titleTextView.setText(title);
        holder.bodyTextView.setText(body);

        String relativeTime = TimeUtils.getRelativeTime(timestamp);
        holder.timestampTextView.setText(relativeTime);

        // With seven colours, position 9 gives 9 % 7 = 2, so the row takes the third entry,
        // color3.
        int colorIndex = position % colors.length;
        int color = holder.itemView.getContext().getResources().getColor(colors[colorIndex]);
        holder.circularBackground.setCardBackgroundColor(color);

        // Holders are reused, so the read or unread style has to be applied on every bind, or a
        // recycled row would keep the previous row's style.
        updateReadStatusUI(holder, isRead);

        // The position is read when the row is tapped, so it stays right after a removal or
        // insertion above this row.
        holder.notificationButton.setOnClickListener(v -> {
            int currentPosition = holder.getAdapterPosition();
            // The dialog is built from the values captured at bind time, not reread from the
            // lists.
            showDialog(title, body, image, actionUrl, pdfViewUrl);
            // The stored entry is found by this row's timestamp, since a swiped row stays stored
            // until its snackbar goes.
            NotificationHelper helper = new NotificationHelper(context);
            // If the timestamp is not stored, indexOf returns -1, which markAsRead ignores; with
            // duplicate timestamps, only the first match is marked.
            helper.markAsRead(helper.getTimestamps().indexOf(timestamp));
            // The in-memory flag is updated too, so a later rebind of this row keeps the read
            // style.
            readStatus.set(currentPosition, true);
            updateReadStatusUI(holder, true);
            notifyItemChanged(currentPosition);
        });
    }

    /**
     * Read rows get plain type and exactly one body line, while unread rows get bold type and up
     * to three lines. setMaxLines(3) keeps the one-line minimum left by setLines(1), so unread
     * text shows one to three lines.
     */
    private void updateReadStatusUI(NotificationViewHolder holder, boolean isRead) {
        if (isRead) {
            holder.notification_open_icon.setImageResource(R.drawable.ic_read);
            holder.titleTextView.setTypeface(Typeface.DEFAULT);
            holder.bodyTextView.setTypeface(Typeface.DEFAULT);
            holder.bodyTextView.setLines(1);
        } else {
            holder.notification_open_icon.setImageResource(R.drawable.ic_right);
            holder.titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.bodyTextView.setTypeface(Typeface.DEFAULT_BOLD);
            holder.bodyTextView.setMaxLines(3);
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from titles alone, so all seven lists must keep the same length or
        // onBindViewHolder reads past the end of a shorter one.
        return titles.size();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    // ---------------- Backup / Restore / Clear ----------------

    public void backupData() {
        // Each list is copied, so later removals from the live lists leave this snapshot
        // unchanged.
        backupTitles = new ArrayList<>(titles);
        backupBodies = new ArrayList<>(bodies);
        backupImages = new ArrayList<>(images);
        backupReadStatus = new ArrayList<>(readStatus);
        backupTimestamps = new ArrayList<>(timestamps);
        backupActionUrls = new ArrayList<>(actionUrls);
        backupPdfViewUrls = new ArrayList<>(pdfViewUrls);
    }

    /**
     * Requires backupData to have run first, since copying a null backup list throws
     * NullPointerException. The live lists are replaced with new copies, which keeps the backup
     * intact for a second restore, and the whole data set is reported as changed because any
     * number of rows may differ.
     */
    public void restoreData() {
        titles = new ArrayList<>(backupTitles);
        bodies = new ArrayList<>(backupBodies);
        images = new ArrayList<>(backupImages);
        readStatus = new ArrayList<>(backupReadStatus);
        timestamps = new ArrayList<>(backupTimestamps);
        actionUrls = new ArrayList<>(backupActionUrls);
        pdfViewUrls = new ArrayList<>(backupPdfViewUrls);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Empties the lists in place without touching storage; committing the clear to storage
        // happens in the clearAllNotifications snackbar callback.
        titles.clear();
        bodies.clear();
        images.clear();
        readStatus.clear();
        timestamps.clear();
        actionUrls.clear();
        pdfViewUrls.clear();
        notifyDataSetChanged();
    }

    /**
     * The row's values are read before removal so the undo action can reinsert them; only the
     * in-memory lists change here.
     */
    public void removeItem(int position) {
        backupData(); // backup before removal
        String title = titles.get(position);
        String body = bodies.get(position);
        String image = images.get(position);
        boolean isRead = readStatus.get(position);
        long timestamp = timestamps.get(position);
        String actionUrl = actionUrls.get(position);
        String pdfViewUrl = pdfViewUrls.get(position);

        titles.remove(position);
        bodies.remove(position);
        images.remove(position);
        readStatus.remove(position);
        timestamps.remove(position);
        actionUrls.remove(position);
        pdfViewUrls.remove(position);

        // notifyItemRemoved lets RecyclerView animate the single removal instead of rebinding
        // every row.
        notifyItemRemoved(position);
        showUndoSnackbar(position, title, body, image, isRead, timestamp, actionUrl, pdfViewUrl);
    }

    private void showUndoSnackbar(int position, String title, String body, String image, boolean isRead,
                                  long timestamp, String actionUrl, String pdfViewUrl) {
        // Needs recyclerView to be set, as the snackbar is anchored on it.
        Snackbar snackbar = Snackbar.make(recyclerView, "Notification deleted", Snackbar.LENGTH_LONG);
        snackbar.setAction("UNDO", view -> {
            restoreItem(position, title, body, image, isRead, timestamp, actionUrl, pdfViewUrl);
        });

        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.setTextColor(ContextCompat.getColor(context, R.color.white));

        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBar, int event) {
                // onDismissed also fires on timeout, on a swipe and when another snackbar replaces
                // this one. For example, swiping a second row while the first snackbar shows
                // commits the first deletion, and every case other than tapping UNDO deletes the
                // entry from storage.
                if (event != DISMISS_EVENT_ACTION) {
                    // The stored entry is removed by the index the row had when swiped, so this
                    // relies on storage and the adapter lists being in the same order.
                    new NotificationHelper(context).removeNotification(position);
                }
            }
        });

        snackbar.show();
    }

    public void restoreItem(int position, String title, String body, String image, boolean isRead,
                            long timestamp, String actionUrl, String pdfViewUrl) {
        // Inserts at the original index in all seven lists; the position must lie between 0 and
        // the current size, or add throws IndexOutOfBoundsException.
        titles.add(position, title);
        bodies.add(position, body);
        images.add(position, image);
        readStatus.add(position, isRead);
        timestamps.add(position, timestamp);
        actionUrls.add(position, actionUrl);
        pdfViewUrls.add(position, pdfViewUrl);
        notifyItemInserted(position);
        // Scrolls so the restored row is visible even if the list has moved since the swipe.
        recyclerView.scrollToPosition(position);
    }

    public void clearAllNotifications() {
        // With nothing to clear, no snackbar is shown and storage is left alone.
        if (getItemCount() == 0) return;

        // The snapshot taken here is what the UNDO action restores through restoreData.
        backupData(); // backup before clearing
        clearData();

        Snackbar snackbar = Snackbar.make(recyclerView, "All notifications cleared", Snackbar.LENGTH_LONG);
        snackbar.setAction("UNDO", view -> restoreData());
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.setTextColor(ContextCompat.getColor(context, R.color.white));

        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (event != DISMISS_EVENT_ACTION) {
                    // Stored notifications and their downloaded PDFs are wiped only once the
                    // snackbar goes away without UNDO.
                    new NotificationHelper(context).removeAllNotifications();
                }
            }
        });

        snackbar.show();
    }

    public boolean isEmpty() {
        return titles.isEmpty();
    }

    // ---------------- Dialog & Image Loading ----------------

    private void showDialog(String title, String body, String imageUrl, String actionUrl, String pdfViewUrl) {
        // Builds a modal details dialog whose optional buttons depend on which URLs are present.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null root is passed because the AlertDialog supplies the container for this view.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_item_details, null);

        ImageView imageView = dialogView.findViewById(R.id.dialog_image);
        TextView titleTextView = dialogView.findViewById(R.id.dialog_title);
        TextView descriptionTextView = dialogView.findViewById(R.id.dialog_description);

        titleTextView.setText(title);
        descriptionTextView.setText(body);

        // A null or empty URL hides the image view; otherwise it stays as the layout defines it
        // until the download finishes.
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageView.setVisibility(View.GONE);
        } else {
            loadImageFromUrl(imageUrl, imageView);
        }

        // The PDF button appears only with a non-empty URL, and it passes the title and the URL to
        // the viewer as extras.
        if (pdfViewUrl != null && !pdfViewUrl.isEmpty()) {
            builder.setNeutralButton("Open Pdf", (dialog, which) -> {
                Intent intent = new Intent(context, PdfViewerActivity.class);
                intent.putExtra("ActionBarTitle", title);
                intent.putExtra("PdfViewURL", pdfViewUrl);
                context.startActivity(intent);
            });
        }

        if (actionUrl != null && !actionUrl.isEmpty()) {
            builder.setNegativeButton("Open Link", (dialog, which) -> {
                // ACTION_VIEW with the parsed URI lets the system choose which app opens the link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                context.startActivity(intent);
            });
        }

        // With cancelling turned off, a back press or an outside tap does not close the dialog, so
        // only its buttons can.
        builder.setCancelable(false);
        builder.setView(dialogView)
                .setPositiveButton("Close", (dialog, which) -> dialog.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void loadImageFromUrl(String imageUrl, ImageView imageView) {
        // Android forbids network access on the main thread, so the download runs on a new thread
        // and the result is handed back to the UI thread.
        new Thread(() -> {
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                // decodeStream returns null for data it cannot decode, in which case the image
                // view is shown empty.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();

                ((Activity) context).runOnUiThread(() -> {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(myBitmap);
                });
            } catch (IOException e) {
                // On an I/O failure the error is only logged, and the image view stays as it was.
                e.printStackTrace();
            }
        }).start();
    }

    // ---------------- ViewHolder ----------------

    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the row's views, looked up once in the constructor so that binding does not search
         * the layout again.
         */
        TextView titleTextView;
        TextView bodyTextView;
        TextView timestampTextView;
        ImageView notification_open_icon;
        CardView circularBackground;
        CardView notificationButton;
        TextView firstAlphabet;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.notification_title);
            bodyTextView = itemView.findViewById(R.id.notification_description);
            timestampTextView = itemView.findViewById(R.id.notification_timestamp);
            notification_open_icon = itemView.findViewById(R.id.notification_open_icon);

            notificationButton = itemView.findViewById(R.id.notificationButton);
            circularBackground = itemView.findViewById(R.id.circularBackground);
            firstAlphabet = itemView.findViewById(R.id.firstAlphabet);
        }
    }
}
