/*
 * Lets the user search a flat list of titled links read from the bundled contents.json asset.
 * onCreate loads that list once, sets up the banner ad, back button and search field, and attaches
 * a TextWatcher so every text change calls performSearch, which filters titles and swaps in a
 * fresh SearchAdapter. The clear button empties the field, and that edit also passes through
 * performSearch to hide the results. A receiver for the "refresh" action is registered in onCreate
 * and unregistered in onDestroy, and it asks the current adapter to redraw one row.
 */
package com.MeldeNex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.R;
import com.MeldeNex.adapter.SearchAdapter;
import com.MeldeNex.models.SubCategory;
import com.MeldeNex.utility.AdMobAdsController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SearchAdapter searchAdapter;
    /**
     * Every subcategory from every category in the asset, filled in onCreate before any text can
     * be typed; performSearch reads it on each keystroke.
     */
    private List<SubCategory> contentList;
    private RelativeLayout clearButton;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Increment the click count when onCreate is called
        AdMobAdsController.addClickCountPoint(this);

        // The completion callback does nothing; the banner request below is sent right away
        // without waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });
        AdView adView = findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        RelativeLayout toggleButton = findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(v -> {
            finish();
        });

        //initialize Recyclerview of items and set a layout manager
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loaded before the TextWatcher is attached, so the first keystroke already has data to
        // filter.
        contentList = loadContentList();

        // Initialize ui view
        final EditText searchInput = findViewById(R.id.search_input);
        // Request focus and show keyboard automatically
        searchInput.requestFocus();


        // Posting runs the block after the field is attached and laid out, so the keyboard request
        // targets a view already in the window; the focus request is repeated there.
        searchInput.post(() -> {
            searchInput.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        //cancel or clear search icon
        clearButton = findViewById(R.id.clearButton);
        // Hidden at start because the field is empty; performSearch shows and hides it together
        // with the results.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, so performSearch("") then hides both the
                // list and this button.
                searchInput.setText(""); // Clear the text when the button is clicked
            }
        });

        // Set a listener for search input
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, deletions included, so the results always reflect the full
                // current text.
                performSearch(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Refresh an item when a "refresh" broadcast arrives
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the default when the sender omits "position", and it is treated as nothing
                // to refresh.
                int position = intent.getIntExtra("position",-1);
                // searchAdapter stays null until the first non-empty query builds one, so a
                // broadcast that arrives earlier is ignored.
                if (position != -1 && searchAdapter != null) {
                    searchAdapter.refresh(position);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("refresh");
        // From API level O the three-argument overload with RECEIVER_NOT_EXPORTED is used; older
        // devices use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            registerReceiver(broadcastReceiver,intentFilter, RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(broadcastReceiver);
    }

    //Extract data from contents.json file and inject it in contentList for refrence
    private List<SubCategory> loadContentList() {
        // Expects {"category":[{"subcategory":[{"title":...,"url":...}]}]} and flattens every
        // subcategory of every category, in file order, into one list.
        List<SubCategory> contentList = new ArrayList<>();
        try {
            InputStream is = getAssets().open("contents.json");
            // The whole asset is read into one byte array sized by available() and then decoded as
            // UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(json);
            JSONArray categoryArray = jsonObject.getJSONArray("category");
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject category = categoryArray.getJSONObject(i);
                JSONArray subcategoryArray = category.getJSONArray("subcategory");
                for (int j = 0; j < subcategoryArray.length(); j++) {
                    JSONObject subcategory = subcategoryArray.getJSONObject(j);
                    String title = subcategory.getString("title");
                    String url = subcategory.getString("url");
                    contentList.add(new SubCategory(title, url));
                }
            }
        } catch (IOException | JSONException e) {
            // On a missing asset or malformed JSON the error is only logged, and the list is
            // returned with whatever entries were added before the failure, possibly none; null is
            // never returned.
            Log.e("SearchActivity", "Error loading content list", e);
        }
        return contentList;
    }

    private void performSearch(String query) {
        // Empty text means no search, so the list and the clear button are hidden and the current
        // adapter is left in place.
        if (query.isEmpty()) {
            recyclerView.setVisibility(View.GONE); // Hide the RecyclerView if the query is empty
            clearButton.setVisibility(View.GONE);

        } else {
            recyclerView.setVisibility(View.VISIBLE); // Show the RecyclerView if there is a query
            clearButton.setVisibility(View.VISIBLE);

            // Reloads only if the field is null; loadContentList itself always returns a list.
            if (contentList == null) {
                contentList = loadContentList(); // Load the content list if it's not already loaded
            }

            List<SubCategory> searchResults = new ArrayList<>();
            for (SubCategory item : contentList) {
                // Case-insensitive substring match on the title only; for example the query "pdf"
                // matches "My PDF Guide" but not an item whose url alone contains pdf.
                if (item.getTitle().toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(item);
                }
            }

            // Each keystroke builds a new adapter that replaces the previous one, and this newest
            // instance is the one the refresh receiver talks to.
            searchAdapter = new SearchAdapter(searchResults, this);
            recyclerView.setAdapter(searchAdapter);
        }
    }

}
