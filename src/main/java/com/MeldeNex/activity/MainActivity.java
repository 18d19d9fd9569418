/*
 * Builds the home screen: a banner ad, a category list read from a bundled JSON asset, an image
 * slider, toolbar buttons for search and notifications, and a navigation drawer of app pages and
 * external links. The slider is first filled from cached data through ImageSliderManager. A
 * Firebase listener then keeps it current by refilling the same four parallel lists and saving the
 * cache again, and onDestroy removes that listener. A listener on the notification preference
 * store refreshes the unread badge whenever read state changes. Update and permission results are
 * passed on to their helpers, and a tap-target tour runs on launch until the user finishes it
 * once.
 */
package com.MeldeNex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.R;
import com.MeldeNex.adapter.CategoryAdapter;
import com.MeldeNex.models.Category;
import com.MeldeNex.models.SubCategory;
import com.MeldeNex.notification.NotificationHelper;
import com.MeldeNex.utility.AdMobAdsController;
import com.MeldeNex.utility.ImageSliderManager;
import com.MeldeNex.utility.InAppUpdateManager;
import com.MeldeNex.utility.NetworkUtils;
import com.MeldeNex.utility.PermissionsHelper;
import com.daltatec.imageslider.ImageSlider;
import com.daltatec.imageslider.constants.ScaleTypes;
import com.daltatec.imageslider.interfaces.ItemClickListener;
import com.daltatec.imageslider.models.SlideModel;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private CategoryAdapter categoryAdapter;
    /**
     * Holds the categories parsed from contents.json. onCreate replaces it before the adapter is
     * built, so the adapter gets the parsed list, not this initial empty one.
     */
    private List<Category> categoryList = new ArrayList<>();
    /**
     * Assigned in onCreate only after the toggle button's click listener is set. That listener
     * reads it only when tapped, by which time it is set. onBackPressed also needs it.
     */
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    /**
     * The "AppPreferences" file, used here only for the isFirstTime flag that decides whether the
     * feature tour runs.
     */
    private SharedPreferences sharedPreferences;
    private NotificationHelper notificationHelper;
    /**
     * Kept as a field so the very instance registered in onCreate can be unregistered in
     * onDestroy, and so it stays referenced while registered.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener;
    /**
     * Unread-count badge in the toolbar, hidden whenever the count is zero or below.
     */
    private TextView notificationCount;
    // The slider's database node and listener, kept so onDestroy can remove the listener.
    private DatabaseReference sliderReference;
    private ValueEventListener sliderListener;
    
    // App Update Check Declaration
    private InAppUpdateManager inAppUpdateManager;

    @Override
    public void onBackPressed() {
        // Back first closes an open start drawer. Only when the drawer is already closed does the
        // default back handling run, which leaves this activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // AdMob All Ads Init
        AdMobAdsController.addClickCountPoint(this);
        // The empty callback ignores the initialization status, and the banner request below is
        // made straight away without waiting for it.
        MobileAds.initialize(this, initializationStatus -> {});
        AdView bannerAdView = findViewById(R.id.bannerAdView);
        AdRequest bannerAdRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(bannerAdRequest);
        
        // Load the category list from the JSON file
        categoryList = loadCategoryList();

        recyclerView = findViewById(R.id.recyclerView);
        // Both scroll directions are turned off, so the list never scrolls by itself and drags on
        // it do not move its items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false; // Disable vertical scrolling
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the list returned by loadCategoryList. If that parse failed, this is an
        // empty or partial list and no retry is made.
        categoryAdapter = new CategoryAdapter(categoryList, this);
        recyclerView.setAdapter(categoryAdapter);
        
        // Initialize lists to store slider images, URLs, clickable flags, and titles
        final List<SlideModel> imageList = new ArrayList<>();
        // Together with imageList these form four parallel lists, where index i of each describes
        // one slide: image, action URL, whether a tap opens it, and title. They are shared by the
        // cache loader, the Firebase callback and the click listener, which all read them by
        // position, so all four must stay the same length.
        final ArrayList<String> imageActionUrl = new ArrayList<>();
        final ArrayList<Boolean> imageUrlClickable = new ArrayList<>();
        final ArrayList<String> imageTitles = new ArrayList<>();

        // Initialize the ImageSlider
        final ImageSlider imageSlider = findViewById(R.id.primarySlider);
        // The container is shown only if cached slide 0 exists, that is, at least one slide was
        // saved earlier. Otherwise it stays hidden until Firebase delivers a visible slide.
        ConstraintLayout imageSliderContainer = findViewById(R.id.primarySliderContainer);

        // Load cached data first and set up the ImageSlider
        if (ImageSliderManager.getSliderModel(this, "primarySlider", 0) != null) {
            imageSliderContainer.setVisibility(View.VISIBLE);
        } else {
            imageSliderContainer.setVisibility(View.GONE);
        }
        // Fills the four lists from the cache under the key primarySlider before any network data
        // arrives, so a slider saved earlier appears at once.
        ImageSliderManager.loadSliderData(this, "primarySlider", imageList, imageActionUrl, imageUrlClickable, imageTitles);
        imageSlider.setImageList(imageList, ScaleTypes.FIT);
        setImageSliderListeners(imageSlider, imageActionUrl, imageUrlClickable, imageTitles);

        // Refresh data from firebase
        sliderReference = FirebaseDatabase.getInstance().getReference()
                .child("Question Paper").child("HSLC Question Paper");
        // The listener fires once with the current data and again on every change under this node.
        // Each time, it clears the cache and the lists and rebuilds the slider from nothing.
        sliderListener = sliderReference
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Clear cached data to refresh it
                        ImageSliderManager.clearSliderAllData(MainActivity.this, "primarySlider");

                        // Clear current lists
                        imageList.clear();
                        imageActionUrl.clear();
                        imageUrlClickable.clear();
                        imageTitles.clear();

                        // Each child is expected to carry image, url, click, title and visibility.
                        // Example: with three children where only the second has visibility true,
                        // each list ends with one entry and slide 0 maps to that second child.
                        if (snapshot.exists() && snapshot.hasChildren()) {
                            // Records whether any child was added. If the node exists but every
                            // child is invisible, the slider is hidden and the cache, cleared
                            // above, stays empty.
                            boolean visible = false;
                            for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                                // The four fields are read only for visible children; a child
                                // without "visibility" is not visible.
                                if (Boolean.TRUE.equals(dataSnapshot.child("visibility").getValue(Boolean.class))) {
                                    imageList.add(new SlideModel(dataSnapshot.child("image").getValue().toString(), ScaleTypes.FIT));
                                    imageActionUrl.add(dataSnapshot.child("url").getValue().toString());
                                    imageUrlClickable.add(dataSnapshot.child("click").getValue(Boolean.class));
                                    imageTitles.add(dataSnapshot.child("title").getValue().toString());
                                    visible = true; // Set visible to true if we add any items
                                }
                            }
                            // The cache is saved only after a rebuild that added at least one
                            // slide, so it holds exactly what is displayed.
                            if (visible) {
                                imageSlider.setImageList(imageList, ScaleTypes.FIT);
                                setImageSliderListeners(imageSlider, imageActionUrl, imageUrlClickable, imageTitles);
                                ImageSliderManager.saveSliderData(MainActivity.this, "primarySlider", imageList, imageActionUrl, imageUrlClickable, imageTitles);
                                imageSliderContainer.setVisibility(View.VISIBLE);
                            } else {
                                imageSliderContainer.setVisibility(View.GONE);
                            }
                        } else {
                            // No node or no children: the slider is hidden. These clears repeat
                            // the ones at the top of the callback, so the cache and the lists end
                            // up empty.
                            imageSliderContainer.setVisibility(View.GONE);
                            ImageSliderManager.clearSliderAllData(MainActivity.this, "primarySlider");
                            imageList.clear();
                            imageActionUrl.clear();
                            imageUrlClickable.clear();
                            imageTitles.clear();
                        }
                    }
                    // Nothing changes on cancellation, so whatever the slider showed from the
                    // cache or an earlier update stays on screen.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                    }
                });

        // Action Button Click Listener (search)
        RelativeLayout searchButton = findViewById(R.id.actionButton);
        searchButton.setVisibility(View.VISIBLE);
        ImageView searchIcon = findViewById(R.id.toolbar_icon);
        // The shared toolbar icon is set to the search image here because this screen uses the
        // action button for search.
        searchIcon.setImageResource(R.drawable.ic_search);
        searchButton.setOnClickListener(view -> {
            Intent searchIntent = new Intent(MainActivity.this, SearchActivity.class);
            startActivity(searchIntent);
        });
        
        // Action Notification Click Listener
        RelativeLayout notificationButton = findViewById(R.id.actionNotification);
        notificationButton.setVisibility(View.VISIBLE);
        ImageView NotiIcon = findViewById(R.id.notiIcon);
        NotiIcon.setImageResource(R.drawable.ic_notification);
        // NotificationHelper owns the preference store that holds notification read state. The
        // badge count is read from it here and again on each change to read_status.
        notificationHelper = new NotificationHelper(this);
        notificationCount  = findViewById(R.id.notificationCount);
        // Sets the badge once before the listener is registered, so it is correct at start even if
        // no change ever fires.
        updateUnreadCount();
        // Reacts only to the read_status key. Other writes to the same store leave the badge as it
        // is.
        preferenceChangeListener = (sharedPreferences, key) -> {
            if (key.equals("read_status")) {
                updateUnreadCount();
            }
        };
        // Registered on the helper's own preference store, not on AppPreferences. onDestroy
        // unregisters this same instance.
        notificationHelper.getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
        
        notificationButton.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
            startActivity(intent);
        });
        
        // Toolbar click listener
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.app_name));

        ImageView menuIcon = findViewById(R.id.toolbar_menu);
        menuIcon.setImageResource(R.drawable.ic_menu);
        RelativeLayout actionLayout = findViewById(R.id.toggleButton);
        // The toolbar menu view opens and closes the drawer by hand, independently of the
        // ActionBarDrawerToggle set up below.
        actionLayout.setOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        drawerLayout = findViewById(R.id.DrawerLayout);
        navigationView = findViewById(R.id.NavigationView);

        // The same string resource is passed as both the open and close description. Adding the
        // toggle as a drawer listener and syncing it keeps its state in step with the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout
                , R.string.OpenDrawer
                , R.string.OpenDrawer);
        drawerLayout.addDrawerListener(toggle);

        toggle.syncState();
        // Marks Home as the current item because this activity is the home screen.
        navigationView.setCheckedItem(R.id.action_home);

        // Handle navigation view clicks
        navigationView.setNavigationItemSelectedListener(menuItem -> {
            // Each item maps to one action. Internal pages start an activity, web and social items
            // open a URL string resource with ACTION_VIEW, share sends a Play Store link, and exit
            // finishes this activity. Every item, including an unmatched one, closes the drawer
            // and returns true, so the item is shown as selected.
            int id = menuItem.getItemId();
            if (id == R.id.action_home) {
                // Already on the home screen
            } else if (id == R.id.action_favorites) {
                Intent intent = new Intent(MainActivity.this, FavoriteActivity.class);
                startActivity(intent);
            } else if (id == R.id.action_settings) {
                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
            } else if (id == R.id.action_about) {
                Intent intent = new Intent(MainActivity.this, AboutAppActivity.class);
                startActivity(intent);
            } else if (id == R.id.action_about_dev) {
                Intent intent = new Intent(MainActivity.this, AboutDevActivity.class);
                startActivity(intent);
            } else if (id == R.id.action_whatsapp) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.whatsapp_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_youtube) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.youtube_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_facebook) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_twitter) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_instagram) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.instagram_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_telegram) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.telegram_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_linkedin) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.linkedin_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_pinterest) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.pinterest_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_github) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.github_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_threads) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.threads_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_email) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.email_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_google) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.google_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_web) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.web_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_whatsapp_channel) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.whatsapp_channel_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_telegram_channel) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.telegram_channel_url)));
                startActivity(browserIntent);
            } else if (id == R.id.privacy_policy) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_share) {
                // The link is the store details address with this app's package name appended
                // after id=, and it is placed directly after the share_text string.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + url);
                startActivity(Intent.createChooser(shareIntent, "Share Using"));
            } else if (id == R.id.action_rate_app) {
                // Builds the same store link as share, but opens it for viewing instead of sending
                // it.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);
            } else if (id == R.id.action_more_app) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.more_app_url)));
                startActivity(browserIntent);
            } else if (id == R.id.action_exit) {
                // Finishes only this activity; the drawer-closing call below still runs
                // afterwards.
                finish();
            }

            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        });
        
        // App Update Checkers
        inAppUpdateManager = new InAppUpdateManager(this);
        // Starts the update check. onActivityResult passes the flow's result back to this same
        // manager, and onResume calls its completeUpdate each time the screen returns.
        inAppUpdateManager.checkForUpdate();
        
        // The user's answer arrives in onRequestPermissionsResult, which passes it to
        // PermissionsHelper.
        PermissionsHelper.requestNotificationPermission(this);
        
        // Check for first-time user
        sharedPreferences = getSharedPreferences("AppPreferences", MODE_PRIVATE);
        // Defaults to true, so the tour shows on the first launch. The flag becomes false only in
        // onSequenceFinish, so a cancelled tour shows again on the next launch.
        boolean isFirstTime = sharedPreferences.getBoolean("isFirstTime", true);
        if (isFirstTime) {
            showFeatureIntroduction();
        }
    }
    
    // Show Introduction to User
    private void showFeatureIntroduction() {
        // Shows three targets in order: menu icon, notifications button, search button. Each is
        // found by view id, so these views must already be in the inflated layout, which onCreate
        // guarantees by calling this last.
        new TapTargetSequence(this)
                .targets(
                        TapTarget.forView(findViewById(R.id.toolbar_menu),
                                        "Menu",
                                        "Access essential options like Favorite List, Settings, Communication, Policies, and more from here.")
                                .outerCircleColor(R.color.backgroundColorEndDay)
                                .targetCircleColor(android.R.color.white)
                                .titleTextSize(20)
                                .descriptionTextSize(16)
                                .textColor(android.R.color.white),
                        TapTarget.forView(findViewById(R.id.actionNotification),
                                        "Notifications",
                                        "View all your notifications here to stay updated on the latest alerts and activities.")
                                .outerCircleColor(R.color.backgroundColorEndDay)
                                .targetCircleColor(android.R.color.white)
                                .titleTextSize(20)
                                .descriptionTextSize(16)
                                .textColor(android.R.color.white),
                        TapTarget.forView(findViewById(R.id.actionButton),
                                        "Search",
                                        "Tap this button to quickly find content, topics, or features within the app.")
                                .outerCircleColor(R.color.backgroundColorEndDay)
                                .targetCircleColor(android.R.color.white)
                                .titleTextSize(20)
                                .descriptionTextSize(16)
                                .textColor(android.R.color.white)
                )
                .listener(new TapTargetSequence.Listener() {
                    @Override
                    public void onSequenceFinish() {
                        // apply writes the flag in the background. The in-memory value changes at
                        // once, so a reread in this process already sees false.
                        sharedPreferences.edit().putBoolean("isFirstTime", false).apply();
                    }
                    @Override
                    public void onSequenceStep(TapTarget tapTarget, boolean b) {}
                    @Override
                    public void onSequenceCanceled(TapTarget tapTarget) {}
                }).start();
    }
    
    // Image Slider Listeners
    private void setImageSliderListeners(ImageSlider imageSlider, ArrayList<String> imageActionUrl
            , ArrayList<Boolean> imageUrlClickable, ArrayList<String> imageTitles) {
        // Replaces the slider's click listener. It captures the list instances passed in, the same
        // ones the Firebase callback refills, so taps always read the current contents by
        // position.
        imageSlider.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(int pos) {
                // When offline, a tap only shows a toast. When online, a slide opens its URL only
                // if its click flag is true, and pos indexes the parallel lists: a tap on slide 2
                // uses imageActionUrl.get(2).
                if (NetworkUtils.isInternetAvailable(MainActivity.this)) {
                    if (imageUrlClickable.get(pos)) {
                        Intent pagerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(imageActionUrl.get(pos)));
                        startActivity(pagerIntent);
                    }
                } else {
                    Toast.makeText(MainActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void doubleClick(int i) {
                // Not Used
            }
        });
    }

    // function is used to load the category list from JSON file
    private List<Category> loadCategoryList() {
        // Maps each entry of the category array in assets/contents.json to a Category with a title
        // and a list of subcategories, each a title and url pair. Any I/O or JSON error is logged,
        // and the categories built so far are returned. A bad entry at index 3 therefore still
        // leaves entries 0 to 2, and a missing file gives an empty list.
        List<Category> categoryList = new ArrayList<>();
        try {
            InputStream is = getAssets().open("contents.json");
            // Reads the whole asset into a buffer sized by available(), then decodes it as UTF-8
            // before parsing.
            int size = is.available();
            byte[] buffer = new byte[size];
            boolean ignored = is.read(buffer) > 0;
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("category");

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                String title = jo_inside.getString("title");

                // getJSONArray and getString throw if a key is missing, which ends all parsing at
                // that category, so later categories are dropped too.
                JSONArray subcategoryArray = jo_inside.getJSONArray("subcategory");
                List<SubCategory> subCategoryList = new ArrayList<>();
                for (int j = 0; j < subcategoryArray.length(); j++) {
                    JSONObject subcategoryObject = subcategoryArray.getJSONObject(j);
                    String subTitle = subcategoryObject.getString("title");
                    String url = subcategoryObject.getString("url");
                    subCategoryList.add(new SubCategory(subTitle, url));
                }
                Category category = new Category(title, subCategoryList);
                categoryList.add(category);
            }

        } catch (IOException | JSONException e) {
            Log.e("MainActivity", "Error reading JSON", e);
        }
        return categoryList;
    }
    
    // Handle the result of the in-app update flow
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the update manager, which sees the request code and can tell
        // whether the result belongs to its own flow.
        super.onActivityResult(requestCode, resultCode, data);
        inAppUpdateManager.onActivityResult(requestCode, resultCode, data);
    }
    
    // Handle the result of the permission request
    @Override
    public void onRequestPermissionsResult(int requestCode
            , @NonNull String[] permissions
            , @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to PermissionsHelper together with this activity, which started
        // the request.
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onCreate, so an update that finished
        // downloading while the user was away is handled on return.
        inAppUpdateManager.completeUpdate();
    }
    
    // Method to update notification number count
    private void updateUnreadCount() {
        // Zero or below hides the badge. The text is set either way, so a count of 5 shows "5",
        // and a hidden badge still holds its last number.
        int unreadCount = notificationHelper.getUnreadCount();
        if(unreadCount <= 0) {
            notificationCount.setVisibility(View.GONE);
        } else {
            notificationCount.setVisibility(View.VISIBLE);
        }
        notificationCount.setText(String.valueOf(unreadCount));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener instance registered in onCreate, since the helper's store would
        // otherwise keep calling updateUnreadCount on this destroyed activity.
        notificationHelper.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
        // Stops the slider's listener, which would otherwise keep this activity and fire into it.
        sliderReference.removeEventListener(sliderListener);
    }
}
