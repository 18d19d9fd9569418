/*
 * Robolectric tests for the settings, about and ad-counting screens and for the night-mode,
 * slider-cache and typed-settings helpers, with stored values checked both on screen and through
 * the helpers. setUp runs before each test. The viewer helper stores a reading position and opens
 * a PDF viewer on it, so the first test can compare a viewer opened before the settings change
 * with one opened after. The choose helper clicks a row in whichever dialog opened last, so it has
 * to be called right after the click that opens that dialog.
 */
package com.MeldeNex;

import static com.MeldeNex.Papers.icon;
import static com.MeldeNex.Papers.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.MeldeNex.activity.AboutAppActivity;
import com.MeldeNex.activity.AboutDevActivity;
import com.MeldeNex.activity.PdfViewerActivity;
import com.MeldeNex.activity.SettingsActivity;
import com.MeldeNex.utility.AdMobAdsController;
import com.MeldeNex.utility.ImageSliderManager;
import com.MeldeNex.utility.NightModeManager;
import com.MeldeNex.utility.PdfUtils;
import com.MeldeNex.utility.SettingsManager;
import com.daltatec.imageslider.constants.ScaleTypes;
import com.daltatec.imageslider.models.SlideModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The tests below expect System Default as the starting theme, both on the settings screen
        // and at index 2 in the night-mode test, so they rely on this running first.
        Papers.resetNightMode();
    }

    /**
     * Picks row item in the most recent dialog; that dialog must be an androidx AlertDialog with a
     * list, or the cast or the list lookup fails.
     */
    private static void choose(int item) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view is passed as null; position and id are both the row index.
        list.performItemClick(null, item, item);
        // Runs the work posted on the main thread by the click, such as listeners and the dialog
        // closing, so that the assertions see its result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a viewer whose page counter has already appeared, so its counter and buttons can be
     * read at once.
     */
    private PdfViewerActivity viewer() throws Exception {
        Papers.start();
        Papers.files.put("paper.pdf", Papers.pdf(3));
        // Stores page index 2 (zero-based) for the same id the intent passes as UniqueId, so the
        // viewer resumes on the third of three pages when page saving is on.
        PdfUtils.savePdfState(context, "paper.pdf", 2);
        Intent intent = new Intent(context, PdfViewerActivity.class).putExtra("ActionBarTitle", "Paper")
                .putExtra("UniqueId", "paper.pdf").putExtra("Password", "secret").putExtra("PdfViewURL", "https://www.pdf-host.example/paper.pdf");
        // setup() takes the activity through create, start and resume before returning it.
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        // The counter is filled only after the document loads, so this waits until it is no longer
        // empty.
        Papers.until(() -> !Papers.counter(viewer).isEmpty());
        return viewer;
    }

    /** Job 13: theme and orientation dialogs and each switch are saved, shown and read by the viewer. */
    @Test
    public void settingsAreSavedShownAndReadByTheViewer() throws Exception {
        PdfViewerActivity before = viewer();
        assertEquals(View.VISIBLE, before.findViewById(R.id.upperButton).getVisibility());
        assertEquals(R.drawable.ic_up, icon(before.findViewById(R.id.upperIcon)));
        // The stored index 2 shows as "3/3" because the counter is one-based: 2 + 1 = 3 of 3
        // pages.
        assertEquals("3/3", Papers.counter(before));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("System Default", ((TextView) settings.findViewById(R.id.nightMode_text)).getText().toString());
        assertEquals(R.drawable.ic_scrolling_vertical, icon(settings.findViewById(R.id.scrollingIcon)));
        assertEquals("Vertical Scrolling", ((TextView) settings.findViewById(R.id.scrollingText)).getText().toString());

        settings.findViewById(R.id.nightModeCard).performClick();
        // Row 1 of the theme list is Dark Mode, matching index 1 to MODE_NIGHT_YES in
        // nightModeMapping; picking the row applies it without any button.
        choose(1);
        assertEquals("Dark Mode", ((TextView) settings.findViewById(R.id.nightMode_text)).getText().toString());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        settings.findViewById(R.id.ScrollingOrientation).performClick();
        choose(1);
        // Unlike the theme list, the orientation choice takes effect only after the positive
        // button, so without this press the icon and text would still read vertical.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(R.drawable.ic_scrolling_horizental, icon(settings.findViewById(R.id.scrollingIcon)));
        assertEquals("Horizontal Scrolling", ((TextView) settings.findViewById(R.id.scrollingText)).getText().toString());

        int[] switches = {R.id.ButtonEnabled_Switch, R.id.DoubleTap_Switch, R.id.PageSave_Switch, R.id.ExternalLinks_Switch};
        for (int id : switches) {
            Switch toggle = settings.findViewById(id);
            // Each switch starts checked, so one click turns each one off.
            assertTrue(toggle.isChecked());
            toggle.performClick();
        }
        // The keys follow the order of the switch ids above; reading with a default of true means
        // that false can only come from a saved value.
        for (String key : new String[]{"isButtonEnable", "isDoubleTap", "isPageSave", "askOpenLinks"}) {
            assertEquals(false, SettingsManager.getSetting(context, key, true));
        }
        // A fresh screen must show the stored values, which proves they are read back and not just
        // left on the first screen's views.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(false, ((Switch) again.findViewById(R.id.PageSave_Switch)).isChecked());
        assertEquals("Horizontal Scrolling", ((TextView) again.findViewById(R.id.scrollingText)).getText().toString());

        PdfViewerActivity after = viewer();
        // Both page buttons hide once isButtonEnable is false.
        assertEquals(View.GONE, after.findViewById(R.id.upperButton).getVisibility());
        assertEquals(View.GONE, after.findViewById(R.id.downButton).getVisibility());
        // With page saving off, the stored index 2 is ignored and the viewer opens on the first
        // page, so "1/3" and not "3/3".
        assertEquals("1/3", Papers.counter(after));
        // Dark Mode was chosen above, so the viewer's night-mode icon follows that theme.
        assertEquals(R.drawable.ic_night_mode, icon(after.findViewById(R.id.nightMode_icon)));

        SettingsManager.saveSetting(context, "isButtonEnable", true);
        // With buttons on again and horizontal scrolling still stored, the upper button shows a
        // left arrow instead of the up arrow seen in the first viewer.
        assertEquals(R.drawable.ic_left, icon(viewer().findViewById(R.id.upperIcon)));
    }

    /** Job 14: About App shows the manifest's version; About Dev opens its three links. */
    @Test
    public void aboutScreens() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("Version 1.2.9", ((TextView) about.findViewById(R.id.versionTextView)).getText().toString());

        AboutDevActivity dev = Robolectric.buildActivity(AboutDevActivity.class).setup().get();
        // The first child of the content frame is the layout root; its children 1 to 3 are the
        // three link views, hence the i + 1 below.
        ViewGroup screen = (ViewGroup) ((ViewGroup) dev.findViewById(android.R.id.content)).getChildAt(0);
        int[] links = {R.string.facebook_url, R.string.twitter_url, R.string.instagram_url};
        for (int i = 0; i < links.length; i++) {
            screen.getChildAt(i + 1).performClick();
            // Each call takes the next started intent off the queue, so the loop reads one intent
            // per click, in order.
            Intent intent = shadowOf(dev).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(dev.getString(links[i]), intent.getDataString());
        }
    }

    /**
     * True when any log line under tag matches message exactly.
     */
    private static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    /** Job 15: every screen counts a point; at 12 an interstitial shows, at 24 a rewarded one, then it restarts. */
    @Test
    public void adPointsShowInterstitialThenRewardedAndRestart() {
        // Each About App screen set up here adds one point, so the loop leaves the count at 11,
        // one short of the interstitial.
        for (int i = 1; i <= 11; i++) {
            Robolectric.buildActivity(AboutAppActivity.class).setup();
        }
        assertEquals(11, AdMobAdsController.getClickCountPoint(context));
        assertTrue(ShadowLog.getLogsForTag("AdMob").isEmpty());
        // The twelfth point reaches 12 and the interstitial is shown; idling lets its posted show
        // and dismiss callbacks write their logs.
        Robolectric.buildActivity(AboutAppActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AdMob", "Interstitial ad showed full screen content"));
        assertTrue(logged("AdMob", "Interstitial ad dismissed"));

        // Points 13 to 24 bring the count to 24, which shows the rewarded ad and then resets the
        // count to 0.
        for (int i = 13; i <= 24; i++) {
            Robolectric.buildActivity(AboutAppActivity.class).setup();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("AdMob", "Rewarded interstitial ad showed full screen content"));
        assertTrue(logged("AdMob", "User earned reward: reward 1"));
        assertEquals(0, AdMobAdsController.getClickCountPoint(context));
    }

    /** NightModeManager maps index, title and mode both ways; switchThemeMode flips dark and light. */
    @Test
    public void nightModeMapping() {
        NightModeManager manager = new NightModeManager(context);
        // Index 2 and System Default are the starting state that setUp gives.
        assertEquals(2, manager.getCurrentThemeModeIndex());
        assertEquals("System Default", manager.getCurrentThemeModeTitle());
        String[] titles = {"Light Mode", "Dark Mode", "System Default"};
        int[] modes = {AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};
        for (int index = 0; index < 3; index++) {
            // Each pass sets index 0, 1 and 2 in turn and checks the manager and AppCompatDelegate
            // agree on mode, index and title.
            manager.toggleThemeMode(index);
            assertEquals(modes[index], manager.getCurrentThemeMode());
            assertEquals(modes[index], AppCompatDelegate.getDefaultNightMode());
            assertEquals(index, manager.getCurrentThemeModeIndex());
            assertEquals(titles[index], manager.getCurrentThemeModeTitle());
        }
        // An index outside 0 to 2, such as 7, falls back to MODE_NIGHT_FOLLOW_SYSTEM.
        manager.toggleThemeMode(7);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, manager.getCurrentThemeMode());
        // From FOLLOW_SYSTEM the first flip gives dark and the second gives light, so the flip
        // does not return to the system default.
        manager.switchThemeMode();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, manager.getCurrentThemeMode());
        manager.switchThemeMode();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, manager.getCurrentThemeMode());
    }

    /** ImageSliderManager saves the four lists aligned, loads them back, and clears them. */
    @Test
    public void sliderCacheSavesLoadsAndClears() {
        List<SlideModel> slides = Arrays.asList(new SlideModel("https://i.example/a.png", ScaleTypes.FIT),
                new SlideModel("https://i.example/b.png", ScaleTypes.FIT));
        // The four lists are passed with matching order and length: two slides, two urls, two
        // clickable flags and two titles.
        ImageSliderManager.saveSliderData(context, "s", slides, new ArrayList<>(Arrays.asList("ua", "ub")),
                new ArrayList<>(Arrays.asList(true, false)), new ArrayList<>(Arrays.asList("A", "B")));
        List<SlideModel> images = new ArrayList<>();
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<Boolean> clickable = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // Loading fills the empty lists given to it; the checks below show each list comes back in
        // the saved order.
        ImageSliderManager.loadSliderData(context, "s", images, urls, clickable, titles);
        assertEquals("https://i.example/b.png", images.get(1).getImageUrl());
        assertEquals(Arrays.asList("ua", "ub"), urls);
        assertEquals(Arrays.asList(true, false), clickable);
        assertEquals(Arrays.asList("A", "B"), titles);
        assertEquals("https://i.example/a.png", ImageSliderManager.getSliderModel(context, "s", 0).getImageUrl());
        // Index 2 is past the two saved slides, and "other" has nothing saved, so both give null
        // without an exception.
        assertNull(ImageSliderManager.getSliderModel(context, "s", 2));
        assertNull(ImageSliderManager.getSliderModel(context, "other", 0));

        ImageSliderManager.clearSliderAllData(context, "s");
        // After clearing, even index 0 under "s" gives null.
        assertNull(ImageSliderManager.getSliderModel(context, "s", 0));
    }

    /** SettingsManager keeps each type under its key and refuses other types. */
    @Test
    public void settingsManagerTypedValues() {
        SettingsManager.saveSetting(context, "b", false);
        SettingsManager.saveSetting(context, "s", "text");
        SettingsManager.saveSetting(context, "i", 7);
        SettingsManager.saveSetting(context, "f", 1.5f);
        SettingsManager.saveSetting(context, "l", 9L);
        assertEquals(false, SettingsManager.getSetting(context, "b", true));
        assertEquals("text", SettingsManager.getSetting(context, "s", ""));
        assertEquals(7, SettingsManager.getSetting(context, "i", 0));
        // A delta of 0 requires the float to come back exactly as 1.5.
        assertEquals(1.5f, SettingsManager.getSetting(context, "f", 0f), 0f);
        assertEquals(9L, SettingsManager.getSetting(context, "l", 0L));
        // A key that was never saved returns the given default, here 3.
        assertEquals(3, (int) SettingsManager.<Integer>getSetting(context, "missing", (Integer) 3));
        // The casts to Object send a Double to the generic overloads, where both saving and
        // reading reject it with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> SettingsManager.saveSetting(context, "d", (Object) 2.0));
        assertThrows(IllegalArgumentException.class, () -> SettingsManager.getSetting(context, "d", (Object) 2.0));
    }
}
