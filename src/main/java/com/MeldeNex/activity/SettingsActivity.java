/*
 * Shows and edits app preferences: theme mode, scrolling orientation and four on/off switches.
 * onCreate reads each stored value through SettingsManager with a default, shows it, and attaches
 * a listener that writes any change straight back under the same key. The theme choice goes
 * through NightModeManager, which supplies both the current label and the preselected index for
 * the dialog. Scrolling orientation is stored twice, as the boolean "isScrollingMode" and as the
 * label "currentScrollingMode" shown on its card. Both dialog methods update the card views right
 * after saving, so the screen matches the stored values without a reload.
 */
package com.MeldeNex.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.MeldeNex.R;
import com.MeldeNex.utility.AdMobAdsController;
import com.MeldeNex.utility.NightModeManager;
import com.MeldeNex.utility.SettingsManager;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Created in onCreate and reused by showThemeDialog to read the current index and to apply a
     * new mode.
     */
    private NightModeManager nightModeManager;
    /**
     * Kept as a field so the theme dialog can rewrite the card label after a choice.
     */
    private TextView nightMode_text;
    /**
     * This icon and scrollingText are fields for the same reason: ScrollingOrientationControl
     * updates them when OK is pressed.
     */
    private ImageView scrollingIcon;
    private TextView scrollingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Increment the click count when onCreate is called
        AdMobAdsController.addClickCountPoint(this);

        // Set Title
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.settings));
        // back button in toolbar
        ImageView toggleImage = findViewById(R.id.toolbar_menu);
        toggleImage.setImageResource(R.drawable.ic_back);
        RelativeLayout toggleButton = findViewById(R.id.toggleButton);
        toggleButton.setOnClickListener(v -> {
            finish();
        });


        CardView nightModeCard = findViewById(R.id.nightModeCard);
        nightMode_text = findViewById(R.id.nightMode_text);

        nightModeManager = new NightModeManager(this);
        String currentThemeMode = nightModeManager.getCurrentThemeModeTitle();
        nightMode_text.setText(currentThemeMode);

        nightModeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeDialog();
            }
        });

        // Scrolling orientation button
        CardView ScrollingOrientation = findViewById(R.id.ScrollingOrientation);
        ScrollingOrientation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScrollingOrientationControl();
            }
        });

        // true means horizontal; the default false makes a fresh install show the vertical icon.
        boolean isScrollingMode = SettingsManager.getSetting(this, "isScrollingMode", false);
        scrollingIcon = findViewById(R.id.scrollingIcon);
        if (isScrollingMode) {
            scrollingIcon.setImageResource(R.drawable.ic_scrolling_horizental);
        } else {
            scrollingIcon.setImageResource(R.drawable.ic_scrolling_vertical);
        }
        // set text according to scrolling
        String currentScrollingMode = SettingsManager.getSetting(this, "currentScrollingMode", "Vertical Scrolling");
        scrollingText = findViewById(R.id.scrollingText);
        // The default label matches options[0] in ScrollingOrientationControl, so a fresh install
        // shows text consistent with the vertical icon.
        scrollingText.setText(currentScrollingMode);


        //Button Enabled Switch
        Switch ButtonEnabled_Switch = findViewById(R.id.ButtonEnabled_Switch);
        // Each switch follows the same pattern: read with a default of true, show the value, and
        // save on every toggle.
        boolean isButtonEnabled = SettingsManager.getSetting(this, "isButtonEnable", true);
        ButtonEnabled_Switch.setChecked(isButtonEnabled);
        ButtonEnabled_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Written immediately on each change, so there is no save step when leaving the
                // screen.
                SettingsManager.saveSetting(SettingsActivity.this, "isButtonEnable", isChecked);
            }
        });

        //Double Tap Switch
        Switch DoubleTap_Switch = findViewById(R.id.DoubleTap_Switch);
        boolean isDoubleTap = SettingsManager.getSetting(this, "isDoubleTap", true);
        DoubleTap_Switch.setChecked(isDoubleTap);
        DoubleTap_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsManager.saveSetting(SettingsActivity.this, "isDoubleTap", isChecked);
            }
        });


        //Page Saved Switch
        Switch PageSave_Switch = findViewById(R.id.PageSave_Switch);
        boolean isPageSave = SettingsManager.getSetting(this, "isPageSave", true);
        PageSave_Switch.setChecked(isPageSave);
        PageSave_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsManager.saveSetting(SettingsActivity.this, "isPageSave", isChecked);
            }
        });

        //Ask Open external app
        Switch ExternalLinks_Switch = findViewById(R.id.ExternalLinks_Switch);
        // Stored under "askOpenLinks", with a default of true like the other switches.
        boolean isAskOpenLinks = SettingsManager.getSetting(this, "askOpenLinks", true);
        ExternalLinks_Switch.setChecked(isAskOpenLinks);
        ExternalLinks_Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsManager.saveSetting(SettingsActivity.this, "askOpenLinks", isChecked);
            }
        });

    }

    private void showThemeDialog() {
        // Row positions, not labels, go to NightModeManager: the preselected row comes from
        // getCurrentThemeModeIndex and the tapped row is passed to toggleThemeMode.
        String[] themeOptions = {"Light Mode", "Dark Mode", "System Default"};
        int checkedItem = nightModeManager.getCurrentThemeModeIndex();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Theme");
        builder.setSingleChoiceItems(themeOptions, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tapping a row applies it at once and closes the dialog, since there is no OK
                // button; for example tapping "Dark Mode" gives position 1, which is applied and
                // shown as the label.
                ListView lw = ((AlertDialog) dialog).getListView();
                int checked = lw.getCheckedItemPosition();
                String checkedValue = themeOptions[checked];
                nightModeManager.toggleThemeMode(checked);
                nightMode_text.setText(checkedValue);
                dialog.dismiss();
            }
        });
        // Cancel leaves both the theme and the card label unchanged.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void ScrollingOrientationControl() {
        // Index 0 is vertical and 1 is horizontal; the stored boolean maps to these indices in
        // both directions.
        String[] options = {"Vertical Scrolling", "Horizontal Scrolling"};


        boolean Save_isScrollingHorizontal = SettingsManager.getSetting(this, "isScrollingMode", false);
        int checkedItem = Save_isScrollingHorizontal ? 1 : 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Unlike the theme dialog, a null item listener means tapping a row only moves the
        // selection, and nothing is saved until OK.
        builder.setTitle("Select Scrolling Orientation")
                .setSingleChoiceItems(options, checkedItem, null)
                .setPositiveButton("OK", (dialog, which) -> {
                    ListView listView = ((AlertDialog) dialog).getListView();
                    // The preselected row guarantees a checked position exists when OK is pressed.
                    int Selected = listView.getCheckedItemPosition();

                    // For example, choosing "Horizontal Scrolling" gives position 1, so true is
                    // saved and the horizontal icon is shown.
                    boolean isScrollingHorizontal = (Selected == 1);
                    SettingsManager.saveSetting(this, "isScrollingMode", isScrollingHorizontal);

                    if (isScrollingHorizontal) {
                        scrollingIcon.setImageResource(R.drawable.ic_scrolling_horizental);
                    } else {
                        scrollingIcon.setImageResource(R.drawable.ic_scrolling_vertical);
                    }

                    // Update the scrolling text immediately
                    String selectedScrollingMode = options[Selected];
                    scrollingText.setText(selectedScrollingMode);

                    // The label is saved after the boolean, and both are written on every OK even
                    // if the choice is unchanged.
                    SettingsManager.saveSetting(this, "currentScrollingMode", selectedScrollingMode);
                })
                .setNegativeButton("Cancel", null)
                .show();

    }


}
