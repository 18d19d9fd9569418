/*
 * Builds the about screen: it inflates the layout, records a click-count point with the ads
 * controller, sets the toolbar title and back icon, and makes the toggle button close the
 * activity. It then looks up the installed version name from the package manager and shows it as
 * "Version <name>". If that lookup fails, it shows a fallback text instead.
 */
package com.MeldeNex.activity;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.MeldeNex.R;
import com.MeldeNex.utility.AdMobAdsController;

/**
 * @noinspection CallToPrintStackTrace
 */
@SuppressLint("SetTextI18n")
public class AboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);

        AdMobAdsController.addClickCountPoint(AboutAppActivity.this);

        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("App About");

        ImageView img = findViewById(R.id.toolbar_menu);
        img.setImageResource(R.drawable.ic_back);

        RelativeLayout backBtn = findViewById(R.id.toggleButton);
        backBtn.setOnClickListener(view -> finish());

        TextView versionTextView = findViewById(R.id.versionTextView);

        try {
            // Asks the package manager about this app's own package with no extra flags, so only
            // basic fields such as versionName are filled in.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            versionTextView.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionTextView.setText("Version not found");
        }

    }

}
