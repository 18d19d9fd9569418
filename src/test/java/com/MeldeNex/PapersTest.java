/*
 * End-to-end Robolectric tests of the paper screens: home, a category's paper list, the PDF
 * viewer, search, favourites, and a notification that opens through the splash screen. setUp
 * resets AppCompat's night-mode state and starts the local paper host from Papers, which also
 * clears the served files and the request log. Each test puts PDFs into Papers.files, drives the
 * activities with clicks, broadcasts and intents, and waits with Papers.until while downloads run
 * off the main thread. A tap only records the intent it starts, so the test builds the next screen
 * itself from that intent. Files are checked in the app's external downloads folder, using PDFBox
 * and the password the row's intent carries.
 */
package com.MeldeNex;

import static com.MeldeNex.Papers.icon;
import static com.MeldeNex.Papers.letSnackbarGo;
import static com.MeldeNex.Papers.press;
import static com.MeldeNex.Papers.row;
import static com.MeldeNex.Papers.undo;
import static com.MeldeNex.Papers.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.activity.FavoriteActivity;
import com.MeldeNex.activity.MainActivity;
import com.MeldeNex.activity.PdfViewerActivity;
import com.MeldeNex.activity.SearchActivity;
import com.MeldeNex.activity.SplashActivity;
import com.MeldeNex.notification.NotificationHelper;
import com.MeldeNex.activity.SubCategoryActivity;
import com.MeldeNex.utility.FavoriteManager;
import com.MeldeNex.utility.NightModeManager;
import com.MeldeNex.utility.PdfUtils;
import com.MeldeNex.utility.UrlFilterManager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PapersTest {
    /**
     * This is the served path, the unique id and the download file name of the first category's
     * first paper, as the intent assertions of the first test show.
     */
    private static final String PAPER = "hslc-mathematics-2023.pdf";

    @Before
    public void setUp() throws Exception {
        // AppCompat's night-mode state is reset first, so activities kept from an earlier test are
        // not recreated on the theme change made in viewerControls.
        Papers.resetNightMode();
        // start clears every served file, break and HEAD length. A paper that a test does not put
        // is answered with 404, which is how failedDownloadLeavesNoFile gets its first failures.
        Papers.start();
    }

    /**
     * This is the file a download of this name leaves on disk. With an empty name it is the
     * downloads folder itself, which the notification test lists.
     */
    private static File downloaded(String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
    }

    /** Home's first category opened as the app opens it. */
    private static SubCategoryActivity firstCategory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // row idles the main looper first, so the list has bound its holders before the tap.
        Intent next = tapped(main, row(main.findViewById(R.id.recyclerView), 0));
        // The category screen is opened with exactly the intent the home row started.
        return Robolectric.buildActivity(SubCategoryActivity.class, next).setup().get();
    }

    /** The viewer intent of the first paper of the first category, as its row gives it. */
    private static Intent firstPaper() {
        SubCategoryActivity sub = firstCategory();
        return tapped(sub, row(sub.findViewById(R.id.recyclerView), 0));
    }

    /** The activity a tap starts, or null; what was started before the tap is passed over. */
    private static Intent tapped(Activity activity, View row) {
        // getNextStartedActivity removes each intent it returns, so this empty loop drains the
        // queue. Without it, the return value below could be an earlier start instead of the
        // tap's.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // earlier starts, such as the permission request
        }
        row.performClick();
        // This is null when the tap started nothing, which the offline test relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Job 7: tap opens the viewer; download, protect, tick; second tap deletes; refresh re-checks. */
    @Test
    public void papersListDownloadsProtectsDeletesAndRefreshes() throws Exception {
        Papers.files.put(PAPER, Papers.pdf(3));
        SubCategoryActivity sub = firstCategory();
        RecyclerView list = sub.findViewById(R.id.recyclerView);
        View row = row(list, 0);
        assertEquals("HSLC Mathematics 2023", ((TextView) row.findViewById(R.id.Title)).getText().toString());
        ImageView icon = row.findViewById(R.id.DownloadIcon);
        // Before any download, the row shows the download icon.
        assertEquals(R.drawable.ic_download, icon(icon));

        // The tap's intent carries the paper's id, its viewer URL, the row position and the
        // password. The password is kept here to open the downloaded file below.
        Intent viewer = tapped(sub, row);
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(PAPER, viewer.getStringExtra("UniqueId"));
        assertEquals("https://www.pdf-host.example/" + PAPER, viewer.getStringExtra("PdfViewURL"));
        assertEquals(0, viewer.getIntExtra("position", -1));
        String password = viewer.getStringExtra("Password");

        row.findViewById(R.id.DownloadButton).performClick();
        // The download runs off the main thread. until sleeps and idles the looper, up to 400
        // times 25 ms, until the icon is visible and shows the tick.
        until(() -> icon.getVisibility() == View.VISIBLE && icon(icon) == R.drawable.ic_right_tick);
        File file = downloaded(PAPER);
        // The saved file is protected: opening it without the password fails, while the row's
        // password opens all three pages.
        assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(file).close());
        assertEquals(3, Loader.loadPDF(file, password).getNumberOfPages());

        row = row(list, 0);
        // The row is fetched again after rebinding. A second press on a downloaded paper asks for
        // confirmation, and the positive button deletes the file and restores the download icon.
        row.findViewById(R.id.DownloadButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(file.exists());
        assertEquals(R.drawable.ic_download, icon(row.findViewById(R.id.DownloadIcon)));

        // The viewer opened from this row downloads the paper and tells the row to re-check.
        PdfViewerActivity reader = Robolectric.buildActivity(PdfViewerActivity.class, viewer).setup().get();
        // The viewer, built from the intent taken before the deletion, downloads again and shows
        // the first of three pages. It then makes the list row show the tick.
        until(() -> "1/3".equals(Papers.counter(reader)));
        until(() -> icon(((ImageView) row(list, 0).findViewById(R.id.DownloadIcon))) == R.drawable.ic_right_tick);

        // A row scrolled away while it downloads leaves its tick off the row its holder then shows.
        StringBuilder papers = new StringBuilder("[");
        for (int i = 0; i < 30; i++) {
            // This builds thirty rows by hand, but only paper-0 is served, so the first row is the
            // only one whose download can succeed.
            papers.append("{\"title\": \"Paper ").append(i).append("\", \"url\": \"https://quiz-site.example/paper-").append(i).append(".pdf\"},");
        }
        Papers.files.put("paper-0.pdf", Papers.pdf(1));
        Intent longList = new Intent().putExtra("subcategory", papers.append("]").toString());
        RecyclerView many = Robolectric.buildActivity(SubCategoryActivity.class, longList).setup().get().findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder first = many.getChildViewHolder(row(many, 0));
        first.itemView.findViewById(R.id.DownloadButton).performClick();
        // The list scrolls one row height at a time, at most 20 times, until the first holder no
        // longer shows position 0. A holder waiting in the recycled pool reports -1, which also
        // keeps the loop going.
        for (int i = 0; i < 20 && first.getAdapterPosition() <= 0; i++) {
            many.scrollBy(0, first.itemView.getHeight());
        }
        ImageView moved = first.itemView.findViewById(R.id.DownloadIcon);
        // The icon becomes visible once the download has ended, and by then the holder shows
        // another position.
        until(() -> moved.getVisibility() == View.VISIBLE);
        assertTrue(downloaded("paper-0.pdf").exists());
        assertTrue(first.getAdapterPosition() > 0);
        // The file arrived, but the reused holder still shows the download icon, because the tick
        // was not put on whatever row the holder now shows.
        assertEquals(R.drawable.ic_download, icon(moved));
    }

    /** Job 9: downloads with progress, opens with the password, page buttons, page kept across visits. */
    @Test
    public void viewerOpensProtectedPaperAndKeepsItsPage() throws Exception {
        Papers.files.put(PAPER, Papers.pdf(3));
        Intent intent = firstPaper();
        ActivityController<PdfViewerActivity> controller = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
        PdfViewerActivity viewer = controller.get();
        TextView counter = viewer.findViewById(R.id.counter);
        // The counter shows page/count, and "1/3" means the download finished and the first of
        // three pages is shown.
        until(() -> "1/3".equals(counter.getText().toString()));
        // The bar ended at 100 and was then hidden.
        assertEquals(100, ((ProgressBar) viewer.findViewById(R.id.progressBar)).getProgress());
        assertEquals(View.GONE, viewer.findViewById(R.id.progressBar).getVisibility());

        View down = viewer.findViewById(R.id.downButton);
        down.performClick();
        down.performClick();
        down.performClick();
        // Three presses from page 1 go 2, 3, 3, so the counter stops at the last page.
        assertEquals("3/3", counter.getText().toString());
        viewer.findViewById(R.id.upperButton).performClick();
        assertEquals("2/3", counter.getText().toString());
        // Pausing saves the page: the stored 1 stands for the second page, shown as "2/3".
        controller.pause();
        assertEquals(1, PdfUtils.getSavedPdfState(viewer, PAPER));
        controller.stop().destroy();

        PdfViewerActivity again = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        // A new viewer for the same intent shows "2/3" at once, with no wait, because the paper is
        // already on disk and its saved page is restored.
        assertEquals("2/3", Papers.counter(again));
    }

    /** The cached copy is shown at once and downloaded again only when the server's size changed. */
    @Test
    public void updateCheckDownloadsAgainOnlyWhenServerSizeChanged() throws Exception {
        Papers.files.put(PAPER, Papers.pdf(3));
        Intent intent = firstPaper();
        PdfViewerActivity first = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        until(() -> "1/3".equals(Papers.counter(first)));

        // The log is cleared so that only the second viewer's requests are checked.
        Papers.requests.clear();
        Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
        until(() -> Papers.requests.contains("HEAD " + PAPER));
        // The 300 ms pause and the idle give a GET time to appear. None does, because the HEAD
        // length matches the size of the cached file.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Papers.requests.contains("GET " + PAPER));

        // An update cut off mid-stream keeps the cached copy whole, and the next start tries again.
        Papers.files.put(PAPER, Papers.pdf(5));
        // Now the server holds a five-page file of another size, and its GET stops after half the
        // body.
        Papers.broken.add(PAPER);
        Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
        until(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        // The cached three-page copy still opens with the password, so the partial body did not
        // replace it.
        assertEquals(3, Loader.loadPDF(downloaded(PAPER), intent.getStringExtra("Password")).getNumberOfPages());
        Papers.broken.clear();
        PdfViewerActivity updated = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        // With the break cleared, the next viewer shows the cached copy first ("1/3"). After its
        // size check it downloads the new file and shows "1/5".
        assertEquals("1/3", Papers.counter(updated));
        until(() -> "1/5".equals(Papers.counter(updated)));
    }

    /** A paper opened from a notification (its URL alone) is downloaded, protected and shown like
     * any other, and removing the notification deletes that very file. */
    @Test
    public void paperFromNotificationOpensAndGoesWithTheNotification() throws Exception {
        Papers.files.put("notice-2024.pdf", Papers.pdf(2));
        // A notification tap carries only a title, the target activity's name and the viewer URL,
        // with no row position or password.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("title", "Notice").putExtra("activity", "PdfViewerActivity")
                .putExtra("pdfViewUrl", "https://www.pdf-host.example/notice-2024.pdf");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // The splash screen forwards the tap to the viewer, and the forwarded intent is taken from
        // the splash screen's shadow.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        until(() -> "1/2".equals(Papers.counter(viewer)));
        File[] saved = downloaded("").listFiles();
        // This download left exactly one file in the downloads folder, and that file needs a
        // password.
        assertEquals(1, saved.length);
        assertThrows(InvalidPasswordException.class, () -> Loader.loadPDF(saved[0]).close());

        // Removing notification 0 deletes the very file that was opened from it.
        new NotificationHelper(viewer).removeNotification(0);
        assertFalse(saved[0].exists());
    }

    /** A download that fails, at once or mid-stream, leaves no file and says "Download failed", in
     * the list, the viewer and search. */
    @Test
    public void failedDownloadLeavesNoFile() throws Exception {
        SubCategoryActivity sub = firstCategory();
        View row = row(sub.findViewById(R.id.recyclerView), 0);
        row.findViewById(R.id.DownloadButton).performClick();
        // Nothing is served yet, so the host answers 404 and the row shows the failure toast and
        // keeps its download icon.
        until(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(downloaded(PAPER).exists());
        assertEquals(R.drawable.ic_download, icon(row.findViewById(R.id.DownloadIcon)));

        // Old toasts are cleared before each wait, so an earlier "Download failed" cannot end the
        // next wait.
        ShadowToast.reset();
        Robolectric.buildActivity(PdfViewerActivity.class, tapped(sub, row)).setup();
        until(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(downloaded(PAPER).exists());

        Papers.files.put(PAPER, Papers.pdf(3));
        // Now the paper exists but its GET breaks off halfway, and no partial file may remain.
        Papers.broken.add(PAPER);
        ShadowToast.reset();
        row.findViewById(R.id.DownloadButton).performClick();
        until(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(downloaded(PAPER).exists());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("Mathematics");
        ShadowToast.reset();
        row(search.findViewById(R.id.recyclerView), 0).findViewById(R.id.DownloadButton).performClick();
        until(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(downloaded(PAPER).exists());
    }

    /** A HEAD length of 0 only makes progress cycle: the list, search and the viewer still download. */
    @Test
    public void zeroHeadLengthStillDownloads() throws Exception {
        Papers.files.put(PAPER, Papers.pdf(2));
        // HEAD now reports a length of 0, while the GET still sends the whole two-page file.
        Papers.headLengths.put(PAPER, "0");
        SubCategoryActivity sub = firstCategory();
        View row = row(sub.findViewById(R.id.recyclerView), 0);
        ImageView icon = row.findViewById(R.id.DownloadIcon);
        row.findViewById(R.id.DownloadButton).performClick();
        until(() -> icon.getVisibility() == View.VISIBLE && icon(icon) == R.drawable.ic_right_tick);
        // Each download is deleted afterwards, so the next screen has to fetch the paper again.
        assertTrue(downloaded(PAPER).delete());

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("Mathematics");
        View found = row(search.findViewById(R.id.recyclerView), 0);
        ImageView foundIcon = found.findViewById(R.id.DownloadIcon);
        found.findViewById(R.id.DownloadButton).performClick();
        until(() -> foundIcon.getVisibility() == View.VISIBLE && icon(foundIcon) == R.drawable.ic_right_tick);
        assertTrue(downloaded(PAPER).delete());

        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, tapped(sub, row)).setup().get();
        // The viewer also completes with the zero length and shows both pages.
        until(() -> "1/2".equals(Papers.counter(viewer)));
    }

    /** Viewer controls: favourite toggle, lock overlay, theme tap, share through the FileProvider. */
    @Test
    public void viewerControls() throws Exception {
        Papers.files.put(PAPER, Papers.pdf(2));
        Intent intent = firstPaper();
        PdfViewerActivity viewer = Robolectric.buildActivity(PdfViewerActivity.class, intent).setup().get();
        until(() -> "1/2".equals(Papers.counter(viewer)));

        ImageView fav = viewer.findViewById(R.id.fav_icon);
        assertEquals(R.drawable.ic_favorite_border, icon(fav));
        fav.performClick();
        // A favourite is stored as the pair of the row's title and PAPER, and the icon switches
        // between filled and border.
        assertTrue(new FavoriteManager(viewer).isFavorite("HSLC Mathematics 2023", PAPER));
        assertEquals(R.drawable.ic_favorite, icon(fav));
        fav.performClick();
        assertFalse(new FavoriteManager(viewer).isFavorite("HSLC Mathematics 2023", PAPER));

        ImageView lock = viewer.findViewById(R.id.lock_icon);
        lock.performClick();
        // The lock shows an overlay over the viewer and switches back to hidden on a second press.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.overlayView).getVisibility());
        assertEquals(R.drawable.ic_lock, icon(lock));
        lock.performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.overlayView).getVisibility());

        // A long press opens the theme dialog and does not also switch the theme.
        View night = viewer.findViewById(R.id.nightMode_icon);
        // The press goes down at 0 ms, the looper then runs one second so the long-press timeout
        // passes, and the release comes at 1000 ms.
        night.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        night.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog is showing and the mode is not night, so the long press did not also count as
        // a tap.
        assertNotEquals(AppCompatDelegate.MODE_NIGHT_YES, new NightModeManager(viewer).getCurrentThemeMode());
        ShadowDialog.getLatestDialog().dismiss();
        // After the dialog is closed, a plain tap switches to night mode.
        night.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, new NightModeManager(viewer).getCurrentThemeMode());

        viewer.findViewById(R.id.sendButton).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        // Sharing starts a chooser around a send intent. Its stream Uri has the FileProvider's
        // authority, not a file path.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.MeldeNex.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    /** Offline, a category or paper tap says so and opens nothing. */
    @Test
    public void offlineTapsSayNoInternetConnection() throws Exception {
        // The category is opened while still online, because reaching it needs a tap on home.
        SubCategoryActivity sub = firstCategory();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Papers.offline clears the active network.
        Papers.offline();
        // Home row 1 and the paper row each start nothing and show the toast instead.
        assertNull(tapped(main, row(main.findViewById(R.id.recyclerView), 1)));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(tapped(sub, row(sub.findViewById(R.id.recyclerView), 0)));
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
    }

    /** Job 8: every paper filtered by title, case-insensitively; rows work as in the papers list; clear. */
    @Test
    public void searchFiltersPapersAndClears() throws Exception {
        Papers.files.put("hs-physics-2023.pdf", Papers.pdf(2));
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.search_input);
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // A viewer's "refresh" before anything is typed must not stop search.
        search.sendBroadcast(new Intent("refresh").putExtra("position", 0).setPackage(search.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        input.setText("2023");
        // "2023" matches five papers across every category.
        assertEquals(5, list.getAdapter().getItemCount());
        input.setText("PHYSICS");
        assertEquals(View.VISIBLE, list.getVisibility());
        // Uppercase "PHYSICS" still finds the one physics paper, and the list is visible once a
        // query is typed.
        assertEquals(1, list.getAdapter().getItemCount());

        View row = row(list, 0);
        Intent viewer = tapped(search, row);
        assertEquals("hs-physics-2023.pdf", viewer.getStringExtra("UniqueId"));
        row.findViewById(R.id.DownloadButton).performClick();
        ImageView icon = row.findViewById(R.id.DownloadIcon);
        // A download from a search row behaves as in the category list: the tick appears, and the
        // file opens only with the intent's password.
        until(() -> icon.getVisibility() == View.VISIBLE && icon(icon) == R.drawable.ic_right_tick);
        assertEquals(2, Loader.loadPDF(downloaded("hs-physics-2023.pdf"), viewer.getStringExtra("Password")).getNumberOfPages());
        // The paper is then deleted through the confirmation dialog.
        row(list, 0).findViewById(R.id.DownloadButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        // The viewer opened from the row downloads it again and tells search to re-check the row.
        Robolectric.buildActivity(PdfViewerActivity.class, viewer).setup();
        // The viewer downloads the paper again and its refresh makes search show the tick on row 0
        // again.
        until(() -> icon(((ImageView) row(list, 0).findViewById(R.id.DownloadIcon))) == R.drawable.ic_right_tick);

        search.findViewById(R.id.clearButton).performClick();
        assertEquals("", input.getText().toString());
        // Clearing empties the input and hides both the list and the clear button.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.clearButton).getVisibility());
    }

    /** Job 10: favourites open the viewer; delete and clear-all each with Undo, then for good. */
    @Test
    public void favoritesOpenDeleteAndClearWithUndo() throws Exception {
        FavoriteManager favorites = new FavoriteManager(RuntimeEnvironment.getApplication());
        // Physics is added last, so it is the newest and shows in the first row.
        favorites.addFavorite("HSLC Mathematics 2023", PAPER);
        favorites.addFavorite("HS Physics 2023", "hs-physics-2023.pdf");
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.RecylerView);
        assertEquals("HS Physics 2023", ((TextView) row(list, 0).findViewById(R.id.Title)).getText().toString());

        Intent viewer = tapped(activity, row(list, 0));
        assertEquals("hs-physics-2023.pdf", viewer.getStringExtra("UniqueId"));
        UrlFilterManager listRule = new UrlFilterManager(activity);
        listRule.setUrl("https://quiz-site.example/hs-physics-2023.pdf");
        // The favourite's viewer password equals the one UrlFilterManager gives for the same file
        // name on the quiz site.
        assertEquals(listRule.getPdfPassword(), viewer.getStringExtra("Password"));

        // The delete button takes the row out at once, and the Snackbar's Undo brings it back.
        row(list, 0).findViewById(R.id.DownloadButton).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        undo(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // A swipe does the same through the list's ItemTouchHelper callback.
        Papers.swipe(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        undo(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // A second tap while the row is being removed deletes nothing more.
        View delete = row(list, 0).findViewById(R.id.DownloadButton);
        delete.performClick();
        // The second press lands while the row is being removed and takes nothing more, so one row
        // is left.
        delete.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        letSnackbarGo();
        // Once the Snackbar times out, the removal reaches the stored favourites, leaving only
        // Mathematics.
        assertArrayEquals(new String[]{"HSLC Mathematics 2023"}, favorites.getFavoriteTitles());

        list = activity.findViewById(R.id.RecylerView);
        activity.findViewById(R.id.actionButton).performClick();
        // Clear-all asks first. The positive button empties the list, and Undo restores it until
        // the Snackbar times out.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getItemCount());
        undo(activity);
        assertEquals(1, list.getAdapter().getItemCount());
        activity.findViewById(R.id.actionButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        letSnackbarGo();
        // After the timeout, the stored list is empty as well.
        assertEquals(0, favorites.getFavoriteTitles().length);
        activity.findViewById(R.id.actionButton).performClick();
        // Clear-all on an empty list shows a toast instead of a dialog.
        assertEquals("Favorite list is empty", ShadowToast.getTextOfLatestToast());
    }

}
