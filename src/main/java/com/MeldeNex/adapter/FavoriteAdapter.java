/*
 * Lists saved favourites as numbered, colour-badged rows with a delete button, opens
 * PdfViewerActivity on a tap, and offers Undo for a single delete or a clear-all through a
 * Snackbar. Titles and subtitles live in two parallel lists that every edit changes at the same
 * index, so they keep the same length and order. Stored favourites are changed through
 * FavoriteManager only when the Snackbar closes without its Undo action, so the list on screen
 * changes at once while storage waits until then. setRecyclerView must be called before any delete
 * or clear, because both Snackbars anchor to that view and both undos scroll it.
 */
package com.MeldeNex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.R;
import com.MeldeNex.activity.PdfViewerActivity;
import com.MeldeNex.utility.FavoriteManager;
import com.MeldeNex.utility.NetworkUtils;
import com.MeldeNex.utility.UrlFilterManager;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.ViewHolder> {
    /**
     * Index i of favoriteTitles and favoriteSubtitles describes the same favourite; both are new
     * ArrayLists built from the constructor arrays, so removals here leave the caller's arrays
     * unchanged.
     */
    private final List<String> favoriteTitles;
    private final List<String> favoriteSubtitles;

    private final FavoriteManager favoriteManager;
    private final Context context;
    private RecyclerView recyclerView;
    private final int[] colors = {
            R.color.color1, R.color.color2, R.color.color3,
            R.color.color4, R.color.color5, R.color.color6,
            R.color.color7
    };
    /**
     * Set by the delete button just before each delete; the Undo action and the dismiss callback
     * use values captured inside deleteItem instead.
     */
    private String recentlyDeletedTitle, recentlyDeletedSubtitle;
    private int recentlyDeletedPosition;
    /**
     * Snapshot taken by clearAllItems and restored by undoClear; each clear replaces the previous
     * snapshot.
     */
    private List<String> backupTitles, backupSubtitles;

    public FavoriteAdapter(String[] favoriteList, String[] favoriteSubtitles, Context context) {
        this.context = context;
        this.favoriteTitles = new ArrayList<>(Arrays.asList(favoriteList));
        this.favoriteSubtitles = new ArrayList<>(Arrays.asList(favoriteSubtitles));
        this.favoriteManager = new FavoriteManager(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String title = favoriteTitles.get(position);
        String subtitle = favoriteSubtitles.get(position);

        holder.ViewList.setText(title);
        int colorIndex = position % colors.length;
        int color = holder.itemView.getContext().getResources().getColor(colors[colorIndex]);
        holder.circularBackground.setCardBackgroundColor(color);
        holder.Index.setText(String.valueOf(position + 1));
        holder.DownloadIcon.setImageResource(R.drawable.ic_delete);

        // The stored subtitle is given to UrlFilterManager as a URL, and the id, view URL and
        // password derived from it are worked out once per bind and captured by the click
        // listener.
        UrlFilterManager urlFilterManager = new UrlFilterManager(context);
        urlFilterManager.setUrl(subtitle);
        String UniqueId = urlFilterManager.getUniqueId();
        String PdfViewURL = urlFilterManager.getPdfViewURL();
        String Password = urlFilterManager.getPdfPassword();


        holder.itemView.setOnClickListener(view -> {
            if (NetworkUtils.isInternetAvailable(context)) {
                Intent intent = new Intent(context, PdfViewerActivity.class);
                intent.putExtra("ActionBarTitle", title);
                intent.putExtra("UniqueId", UniqueId);
                // Read at click time rather than from the bound position, since deletes and undos
                // shift rows before they are bound again.
                intent.putExtra("position", holder.getAdapterPosition());
                intent.putExtra("PdfViewURL", PdfViewURL);
                intent.putExtra("Password", Password);
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        holder.DeleteButton.setOnClickListener(v -> {
            // The position is read when tapped; a row already being removed reports NO_POSITION,
            // and deleteItem then returns without deleting.
            recentlyDeletedPosition = holder.getAdapterPosition();
            recentlyDeletedTitle = title;
            recentlyDeletedSubtitle = subtitle;
            deleteItem(recentlyDeletedPosition);
        });
    }

    @Override
    public int getItemCount() {
        return favoriteTitles.size();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void deleteItem(int position) {
        // A row already being removed has no position; a second tap or swipe on it deletes nothing.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Both values are captured before removal so Undo and the dismiss callback still have the
        // entry after the lists have shrunk.
        final String deletedTitle = favoriteTitles.get(position);
        final String deletedSubtitle = favoriteSubtitles.get(position);

        favoriteTitles.remove(position);
        favoriteSubtitles.remove(position);
        notifyItemRemoved(position);
        // Rows below move up, so their numbers and colours are bound again.
        notifyItemRangeChanged(position, favoriteTitles.size() - position);

        // Anchored to the view given through setRecyclerView, so that must be set before the first
        // delete.
        Snackbar snackbar = Snackbar.make(recyclerView, "Item deleted", Snackbar.LENGTH_LONG);
        // Undo reinserts at the captured index. Example: deleting row 2 of 5 leaves 4 rows; Undo
        // puts the entry back at index 2 and rebinds rows 2 to 4 so their numbers and colours
        // shift back.
        snackbar.setAction("Undo", v -> undoDelete(deletedTitle, deletedSubtitle, position));
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.setTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                // Storage is changed for every dismissal except one caused by pressing Undo (for
                // example a timeout, a swipe or a newer Snackbar), so an undone delete never
                // reaches FavoriteManager.
                if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    favoriteManager.removeFavorite(deletedTitle, deletedSubtitle);
                }
            }
        });

        snackbar.show();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void undoDelete(String deletedTitle, String deletedSubtitle, int position) {
        // Inserting at the same index in both lists restores the pairing; the index must not
        // exceed the lists' current size.
        favoriteTitles.add(position, deletedTitle);
        favoriteSubtitles.add(position, deletedSubtitle);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, favoriteTitles.size() - position);
        // Brings the restored row into view.
        recyclerView.scrollToPosition(position);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void clearAllItems() {
        // Copies are needed because the lists are cleared in place on the next lines.
        backupTitles = new ArrayList<>(favoriteTitles);
        backupSubtitles = new ArrayList<>(favoriteSubtitles);

        favoriteTitles.clear();
        favoriteSubtitles.clear();
        // Every row is gone at once, so a full refresh is used instead of per-row removals.
        notifyDataSetChanged();

        Snackbar snackbar = Snackbar.make(recyclerView, "All items cleared", Snackbar.LENGTH_LONG);
        snackbar.setAction("Undo", v -> undoClear());
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.setTextColor(ContextCompat.getColor(context, R.color.white));
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (event != Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    // The stored favourites are wiped only when the clear is not undone.
                    favoriteManager.clearFavorites();
                }
            }
        });

        snackbar.show();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void undoClear() {
        // Restored entries are appended, so on the empty lists left by the clear they return in
        // their original order.
        favoriteTitles.addAll(backupTitles);
        favoriteSubtitles.addAll(backupSubtitles);
        notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Reflects the on-screen list, which is empty straight after a clear even though storage is
     * wiped only when the Snackbar is dismissed.
     */
    public boolean isEmpty() {
        return favoriteTitles.isEmpty();
    }

    /**
     * The layout's DownloadButton view serves here as the delete button, and binding sets its icon
     * to the delete drawable.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView ViewList, Index;
        private final ImageView DownloadIcon;
        private final CardView DeleteButton, circularBackground;
        public ProgressBar progressBar;

        public ViewHolder(View view) {
            super(view);
            DownloadIcon = view.findViewById(R.id.DownloadIcon);
            DeleteButton = view.findViewById(R.id.DownloadButton);
            ViewList = view.findViewById(R.id.Title);
            Index = view.findViewById(R.id.Index);
            progressBar = view.findViewById(R.id.progressBar);
            circularBackground = view.findViewById(R.id.circleBackground);
        }
    }
}
