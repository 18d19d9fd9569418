/*
 * Lists the subcategories of one category. The caller passes the toolbar title in "ActionBarTitle"
 * and the list itself as a JSON string in "subcategory", which Gson turns back into SubCategory
 * objects for a SubCategoryAdapter. A "refresh" receiver, registered in onCreate and unregistered
 * in onDestroy, redraws a single row by its position. The screen also loads a banner ad and makes
 * the toolbar button close it.
 */
package com.MeldeNex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.R;
import com.MeldeNex.adapter.SubCategoryAdapter;
import com.MeldeNex.models.SubCategory;
import com.MeldeNex.utility.AdMobAdsController;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SubCategoryActivity extends AppCompatActivity {
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        // Increment the click count when onCreate is called
        AdMobAdsController.addClickCountPoint(this);

        // The completion callback does nothing; the banner request below is sent without waiting
        // for it.
        MobileAds.initialize(this, initializationStatus -> {});
        AdView adView = findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // Set Title
        String actionBarTitle = getIntent().getStringExtra("ActionBarTitle");
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(actionBarTitle);
        // back button in toolbar
        ImageView toggleImage = findViewById(R.id.toolbar_menu);
        toggleImage.setImageResource(R.drawable.ic_back);
        RelativeLayout toggleButton = findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(v -> {
            finish();
        });


        // code of recycler view
        String subCategoryJson = getIntent().getStringExtra("subcategory");
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the generic List<SubCategory> type, which a
        // plain class literal cannot express, so Gson builds SubCategory elements.
        Type subCategoryListType = new TypeToken<List<SubCategory>>(){}.getType();
        List<SubCategory> subCategoryList = gson.fromJson(subCategoryJson, subCategoryListType);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created once; the receiver below captures this same instance and refreshes rows through
        // it.
        SubCategoryAdapter subCategoryAdapter = new SubCategoryAdapter(this,subCategoryList);
        recyclerView.setAdapter(subCategoryAdapter);


        // Refresh an item when a "refresh" broadcast arrives
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 is the default when the sender omits "position", and it is treated as nothing
                // to refresh.
                int position = intent.getIntExtra("position",-1);
                if (position != -1) {
                    subCategoryAdapter.refresh(position);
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
        // after the activity is destroyed.
        unregisterReceiver(broadcastReceiver);
    }
}
