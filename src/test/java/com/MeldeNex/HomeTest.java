/*
 * Drives the Home screen (MainActivity) under Robolectric and checks what each tap starts by
 * reading the shadowed activity's queue of started intents. The slider tests write a small JSON
 * database to a temp file and point the firebase.database system property at it. The property's
 * earlier value is put back after each test. Most tests open Home through home(), which empties
 * the queue that startup filled, so the next queued intent is the one produced by the tap under
 * test. The drawer, slider and introduction checks advance the main looper's clock by hand,
 * because delayed work and animations run only when the looper is idled.
 */
package com.MeldeNex;

import static com.MeldeNex.Papers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.activity.AboutAppActivity;
import com.MeldeNex.activity.AboutDevActivity;
import com.MeldeNex.activity.FavoriteActivity;
import com.MeldeNex.activity.MainActivity;
import com.MeldeNex.activity.NotificationActivity;
import com.MeldeNex.activity.PdfViewerActivity;
import com.MeldeNex.activity.SearchActivity;
import com.MeldeNex.activity.SettingsActivity;
import com.MeldeNex.activity.SubCategoryActivity;
import com.MeldeNex.models.SubCategory;
import com.MeldeNex.utility.ImageSliderManager;
import com.MeldeNex.utility.InAppUpdateManager;
import com.daltatec.imageslider.models.SlideModel;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Read when JUnit creates the instance for a test, so it holds the property as it was before
     * that test changed it.
     */
    private final String database = System.getProperty("firebase.database");

    @After
    public void restoreDatabase() {
        // Restores the property so that a database chosen by one test, such as the nonexistent
        // path, does not leak into the next test.
        System.setProperty("firebase.database", database);
    }

    /**
     * Wraps the given slide entries in the Question Paper / HSLC Question Paper nesting, writes
     * them as UTF-8 to a temp file, and makes that file the firebase.database source for the next
     * Home start.
     */
    private static void useDatabase(String slides) throws Exception {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        // The slides string is spliced in as is, so callers pass comma-joined slide() entries or
        // hand-written JSON members, as in the bare slide.
        Files.write(file.toPath(), ("{\"Question Paper\": {\"HSLC Question Paper\": {" + slides + "}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database", file.getPath());
    }

    /**
     * Builds one slide member keyed by its name. For example, slide("third", url, true, true)
     * gives "third" with an image named third.png, that url, click true, title third and
     * visibility true.
     */
    private static String slide(String name, String url, boolean click, boolean visible) {
        return "\"" + name + "\": {\"image\": \"https://images.quiz-site.example/" + name + ".png\", \"url\": \"" + url
                + "\", \"click\": " + click + ", \"title\": \"" + name + "\", \"visibility\": " + visible + "}";
    }

    /**
     * Builds Home through create, start and resume, then drops every queued started intent.
     * Without this, the first getNextStartedActivity after a tap would return what startup queued
     * instead of the tap's intent.
     */
    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the permission request
        }
        return main;
    }

    /** Job 3: the categories of contents.json as numbered, coloured rows; a tap opens that category's papers. */
    @Test
    public void homeListsCategoriesAndOpensOne() {
        MainActivity main = home();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Three categories, each bound as one row.
        assertEquals(3, list.getAdapter().getItemCount());
        // The second row, at adapter position 1.
        View second = row(list, 1);
        assertEquals("HS Science Question Papers", ((TextView) second.findViewById(R.id.Title)).getText().toString());
        // The index shows the position plus one, so position 1 reads "2". The circle takes color2
        // for this row.
        assertEquals("2", ((TextView) second.findViewById(R.id.Index)).getText().toString());
        assertEquals(main.getColor(R.color.color2),
                ((CardView) second.findViewById(R.id.circleBackground)).getCardBackgroundColor().getDefaultColor());

        second.performClick();
        // The tap hands the category title as the action bar title and the category's papers as a
        // Gson JSON string. The next line decodes that string back into a List<SubCategory>.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("HS Science Question Papers", intent.getStringExtra("ActionBarTitle"));
        List<SubCategory> papers = new Gson().fromJson(intent.getStringExtra("subcategory"), new TypeToken<List<SubCategory>>() {}.getType());
        assertEquals("HS Chemistry 2023", papers.get(1).getTitle());
        // Feeds the same intent to SubCategoryActivity to check that it lists the two papers it
        // was sent.
        SubCategoryActivity sub = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        assertEquals(2, ((RecyclerView) sub.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** Job 4: visible slides only, cached and shown at the next start first; a tap opens a clickable slide. */
    @Test
    public void sliderShowsVisibleSlidesCachesThemAndOpensClickableOnes() throws Exception {
        // Three slides: first is visible but not clickable, hidden is clickable but not visible,
        // and third is both.
        useDatabase(slide("first", "https://quiz-site.example/first", false, true) + ","
                + slide("hidden", "https://quiz-site.example/hidden", true, false) + ","
                + slide("third", "https://quiz-site.example/third", true, true));
        Context context = RuntimeEnvironment.getApplication();
        // Nothing is cached before Home has run, so there is no model at index 0.
        assertNull(ImageSliderManager.getSliderModel(context, "primarySlider", 0));
        MainActivity main = home();
        assertEquals(View.VISIBLE, main.findViewById(R.id.primarySliderContainer).getVisibility());
        ArrayList<String> urls = new ArrayList<>();
        // Reads the cache that Home wrote. Only the URLs of the two visible slides come back, in
        // order, and the hidden slide is dropped.
        ImageSliderManager.loadSliderData(context, "primarySlider", new ArrayList<>(), urls, new ArrayList<>(), new ArrayList<>());
        assertEquals(List.of("https://quiz-site.example/first", "https://quiz-site.example/third"), urls);

        // The next start has no answer from the database: the cached slides show.
        System.setProperty("firebase.database", "/nonexistent/database.json");
        MainActivity next = home();
        assertEquals(View.VISIBLE, next.findViewById(R.id.primarySliderContainer).getVisibility());
        View slider = next.findViewById(R.id.primarySlider);
        // The slider starts on first, whose click is false, so the tap starts nothing.
        slider.performClick();
        assertNull(shadowOf(next).getNextStartedActivity());
        // Three seconds of looper time move the slider on to third, which is clickable, so the
        // next tap opens its URL as an intent's data.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        slider.performClick();
        assertEquals("https://quiz-site.example/third", shadowOf(next).getNextStartedActivity().getDataString());

        // Once offline, the same tap only toasts and opens nothing.
        Papers.offline();
        slider.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /** With no visible slide the slider is hidden; a slide without "visibility" is not visible. */
    @Test
    public void sliderHiddenWhenNoSlideIsVisible() throws Exception {
        // The bare member has a title and no visibility key. Together with a slide whose
        // visibility is false, this leaves no visible slide, so the container is GONE.
        useDatabase(slide("hidden", "https://quiz-site.example/hidden", true, false) + ", \"bare\": {\"title\": \"bare\"}");
        assertEquals(View.GONE, home().findViewById(R.id.primarySliderContainer).getVisibility());
    }

    /** Job 5: search and bell buttons; each drawer item; back closes an open drawer first. */
    @Test
    public void toolbarAndDrawerOpenTheirScreens() {
        MainActivity main = home();
        main.findViewById(R.id.actionButton).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.actionNotification).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        NavigationView drawer = main.findViewById(R.id.NavigationView);
        // Pairs each drawer item that opens an in-app screen with the activity class expected for
        // it.
        Object[][] screens = {{R.id.action_favorites, FavoriteActivity.class}, {R.id.action_settings, SettingsActivity.class},
                {R.id.action_about, AboutAppActivity.class}, {R.id.action_about_dev, AboutDevActivity.class}};
        for (Object[] screen : screens) {
            drawer.getMenu().performIdentifierAction((int) screen[0], 0);
            assertEquals(((Class<?>) screen[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Pairs each link item with the string resource holding its URL. Each tap must start
        // ACTION_VIEW with exactly that string as its data.
        int[][] links = {{R.id.action_whatsapp, R.string.whatsapp_url}, {R.id.action_youtube, R.string.youtube_url},
                {R.id.action_facebook, R.string.facebook_url}, {R.id.action_twitter, R.string.twitter_url},
                {R.id.action_instagram, R.string.instagram_url}, {R.id.action_telegram, R.string.telegram_url},
                {R.id.action_linkedin, R.string.linkedin_url}, {R.id.action_pinterest, R.string.pinterest_url},
                {R.id.action_github, R.string.github_url}, {R.id.action_threads, R.string.threads_url},
                {R.id.action_email, R.string.email_url}, {R.id.action_google, R.string.google_url},
                {R.id.action_web, R.string.web_url}, {R.id.action_whatsapp_channel, R.string.whatsapp_channel_url},
                {R.id.action_telegram_channel, R.string.telegram_channel_url}, {R.id.privacy_policy, R.string.privacy_policy_url},
                {R.id.action_more_app, R.string.more_app_url}};
        for (int[] link : links) {
            drawer.getMenu().performIdentifierAction(link[0], 0);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(main.getString(link[1]), intent.getDataString());
        }
        // The rate and share items both use the Play Store details URL built from the package
        // name.
        String store = "https://play.google.com/store/apps/details?id=com.MeldeNex";
        drawer.getMenu().performIdentifierAction(R.id.action_rate_app, 0);
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        drawer.getMenu().performIdentifierAction(R.id.action_share, 0);
        // The started intent is a chooser, and the share intent sits inside it under EXTRA_INTENT.
        // Its text is share_text followed directly by the store URL.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_text) + store, share.getStringExtra(Intent.EXTRA_TEXT));
        drawer.getMenu().performIdentifierAction(R.id.action_home, 0);
        // The home item starts nothing, so the queue stays empty.
        assertNull(shadowOf(main).getNextStartedActivity());

        DrawerLayout layout = main.findViewById(R.id.DrawerLayout);
        main.findViewById(R.id.toggleButton).performClick();
        // The open animation runs only as the looper is idled and the layout scrolls, so it is
        // settled before the state is asserted.
        settle(layout);
        assertTrue(layout.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer and does not finish Home. The second
        // back press finishes it.
        main.onBackPressed();
        settle(layout);
        assertFalse(layout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        MainActivity other = home();
        ((NavigationView) other.findViewById(R.id.NavigationView)).getMenu().performIdentifierAction(R.id.action_exit, 0);
        assertTrue(other.isFinishing());
    }

    /** Runs the drawer's slide as frames would. */
    private static void settle(DrawerLayout layout) {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            layout.computeScroll();
        }
    }

    /**
     * Idles 2 s so the delayed introduction can appear, then returns the first visible
     * TapTargetView among the decor view's direct children. It returns null when none is showing.
     */
    private static TapTargetView introduction(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView && ((TapTargetView) decor.getChildAt(i)).isVisible()) {
                return (TapTargetView) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Job 6: the three-target introduction shows until it is finished once. */
    @Test
    public void introductionShowsUntilFinished() {
        // An earlier start comes before the one under test. Only main's introduction is walked
        // through.
        home();
        MainActivity main = home();
        // The order in which the three targets are expected to appear.
        int[] targets = {R.id.toolbar_menu, R.id.actionNotification, R.id.actionButton};
        for (int target : targets) {
            TapTargetView view = introduction(main);
            View on = main.findViewById(target);
            int[] at = new int[2];
            int[] self = new int[2];
            on.getLocationOnScreen(at);
            view.getLocationOnScreen(self);
            // Sends a DOWN at the target's centre, converted into the TapTargetView's own
            // coordinates. For example, a 48 px target at screen x 900 over a view at x 0 gives x
            // 924. The click that follows then lands on the target, which moves the introduction
            // to the next step.
            view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                    at[0] - self[0] + on.getWidth() / 2f, at[1] - self[1] + on.getHeight() / 2f, 0));
            view.performClick();
        }
        // After the third target, nothing shows on this Home and nothing shows on a new start, so
        // finishing once is kept.
        assertNull(introduction(main));
        assertNull(introduction(home()));
    }

    /** Job 16: Home asks for the notification permission and toasts the answer. */
    @Test
    public void notificationPermissionRequestedWithToastForResult() {
        // Built directly rather than through home(), so the permission request made at startup is
        // still recorded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The answers are sent back with the request code Home used, once granted and once denied,
        // and each answer replaces the latest toast.
        int code = shadowOf(main).getLastRequestedPermission().requestCode;
        main.onRequestPermissionsResult(code, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Notification permission granted", ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(code, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Notification permission denied", ShadowToast.getTextOfLatestToast());
    }

    /** Job 16: Home asks Play for an update and to complete one on each resume; the viewer asks for a review.
     * No Play Store runs here, so the real libraries answer with their errors. */
    @Test
    public void playUpdateAndReviewAreRequested() throws Exception {
        // setup() already resumes once, so pause and resume make two resumes. Each resume asks to
        // complete an update, which is why exactly two failure logs are awaited.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();
        Papers.until(() -> ShadowLog.getLogsForTag("InAppUpdate").stream()
                .filter(log -> log.msg.equals("Update completion failed.")).count() == 2);
        // An update that allows IMMEDIATE only starts the immediate flow that is requested.
        InAppUpdateManager updates = new InAppUpdateManager(main);
        FakeAppUpdateManager play = new FakeAppUpdateManager(main);
        play.setUpdateAvailable(2, AppUpdateType.IMMEDIATE);
        Field field = InAppUpdateManager.class.getDeclaredField("appUpdateManager");
        field.setAccessible(true);
        field.set(updates, play);
        updates.checkForUpdate();
        // Runs the queued task callbacks so the update check gets its answer before the flow state
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(play.isImmediateFlowVisible());

        Papers.start();
        // The viewer is started with a PDF URL. The review request it makes is awaited in the
        // InAppReviewManager log, and its first entry must be the failure message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class)
                .putExtra("PdfViewURL", "https://www.pdf-host.example/none.pdf");
        Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
        Papers.until(() -> !ShadowLog.getLogsForTag("InAppReviewManager").isEmpty());
        assertEquals("Failed to request review flow.", ShadowLog.getLogsForTag("InAppReviewManager").get(0).msg);
    }
}
