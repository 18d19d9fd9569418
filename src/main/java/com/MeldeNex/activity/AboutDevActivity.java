/*
 * Builds the developer info screen: it inflates the layout, records a click-count point with the
 * ads controller, sets the toolbar title from a string resource, and makes the back button call
 * finish. Three public handlers each open a profile URL, read from string resources, with an
 * ACTION_VIEW intent so the system picks an app to display it.
 */
package com.MeldeNex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.MeldeNex.R;
import com.MeldeNex.utility.AdMobAdsController;

public class AboutDevActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_dev);

        AdMobAdsController.addClickCountPoint(AboutDevActivity.this);

        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText(getString(R.string.about_dev));

        ImageView img = findViewById(R.id.toolbar_menu);
        img.setImageResource(R.drawable.ic_back);

        RelativeLayout backBtn = findViewById(R.id.toggleButton);
        backBtn.setOnClickListener(view -> finish());

    }

    /**
     * The public void method taking a View matches the signature that a layout's android:onClick
     * attribute needs; the view argument is not used.
     */
    public void openFacebook(View view) {
        // Uri.parse does not check the string, so whatever the string resource holds becomes the
        // intent data as is.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_url)));
        startActivity(intent);
    }

    public void openTwitter(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.twitter_url)));
        startActivity(intent);
    }

    public void openInstagram(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.instagram_url)));
        startActivity(intent);
    }

}
