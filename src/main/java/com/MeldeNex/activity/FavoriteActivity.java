/*
 * Shows the saved favorites as a list with a banner ad and a delete-all button in the toolbar.
 * FavoriteManager supplies parallel title and subtitle arrays, and each refresh builds a new
 * FavoriteAdapter from them. Swiping a row left or right deletes it through the adapter. The
 * toolbar button asks for confirmation, then clears every item. A shared-preference listener
 * rebuilds the list whenever the "Favorites" key changes. That listener is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.MeldeNex.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.R;
import com.MeldeNex.adapter.FavoriteAdapter;
import com.MeldeNex.utility.AdMobAdsController;
import com.MeldeNex.utility.FavoriteManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class FavoriteActivity extends AppCompatActivity {

    private FavoriteAdapter favoriteAdapter;
    private RecyclerView recyclerView;
    private FavoriteManager favoriteManager;

    /**
     * This is kept in a field because SharedPreferences does not hold a strong reference to its
     * listeners, so a local lambda could be garbage-collected and stop firing. onDestroy also
     * needs the same instance to unregister it.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        AdMobAdsController.addClickCountPoint(FavoriteActivity.this);

        //Initializing the Ads SDK
        MobileAds.initialize(this, initializationStatus -> {
        });

        //Loading the banner ad
        AdView mAdView = findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("Favorite List");

        ImageView img = findViewById(R.id.toolbar_menu);
        img.setImageResource(R.drawable.ic_back);

        RelativeLayout backBtn = findViewById(R.id.toggleButton);
        backBtn.setOnClickListener(view -> finish());

        RelativeLayout actionButton = findViewById(R.id.actionButton);
        actionButton.setVisibility(View.VISIBLE);

        ImageView imageView = findViewById(R.id.toolbar_icon);
        imageView.setImageResource(R.drawable.ic_delete);

        favoriteManager = new FavoriteManager(this);
        // This must run before the ItemTouchHelper is attached below, because it is what assigns
        // the recyclerView field.
        RefreshRecyclerView();

        // Edits made through the adapter, such as a swipe or a clear, change the stored favorites,
        // and the list is then rebuilt here from storage.
        preferenceChangeListener = (sharedPreferences, key) -> {
            if (key.equals("Favorites")) {
                RefreshRecyclerView();
            }
        };

        favoriteManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);

        // Drag flags of 0 turn off reordering, so only horizontal swipes are handled.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                // Can be NO_POSITION (-1) if the row is already being removed; deleteItem then
                // deletes nothing.
                int position = viewHolder.getAdapterPosition();
                // This reads the favoriteAdapter field at swipe time, so it reaches the adapter
                // from the latest refresh, not the one that existed when the helper was attached.
                favoriteAdapter.deleteItem(position);
            }

        }).attachToRecyclerView(recyclerView);

        actionButton.setOnClickListener(v -> {

            // An empty list skips the dialog and shows a toast instead.
            if (!favoriteAdapter.isEmpty()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the dialog closes only through Clear or No; No passes a null
                // listener, which just dismisses it.
                builder.setCancelable(false);
                builder.setTitle("Clear Favorites?");
                builder.setMessage("Are you sure you want to delete all items from favorites list?");

                builder.setPositiveButton("Clear", (dialog, which) -> favoriteAdapter.clearAllItems());
                builder.setNegativeButton("No", null);

                builder.show();

            } else {
                Toast.makeText(this, "Favorite list is empty", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Creates a new adapter, and sets the layout manager again, on every call rather than updating
     * the existing adapter. The titles and subtitles arrays are passed to the adapter side by
     * side.
     */
    private void RefreshRecyclerView() {

        String[] titles = favoriteManager.getFavoriteTitles();
        String[] subtitles = favoriteManager.getFavoriteSubtitles();

        recyclerView = findViewById(R.id.RecylerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        favoriteAdapter = new FavoriteAdapter(titles, subtitles, this);
        recyclerView.setAdapter(favoriteAdapter);

        // Assign the RecyclerView to the adapter
        favoriteAdapter.setRecyclerView(recyclerView);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This removes the listener registered in onCreate, so a preference change after the
        // activity is destroyed no longer rebuilds its views.
        favoriteManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);

    }

}
