/*
 * Covers the notification path: taps that arrive through the splash, pushes handled by the
 * messaging service, the notification list screen with its dialogs, and NotificationHelper and
 * TimeUtils on their own. The helper field reads the stored lists that the screens and the service
 * write, so tests check results through it after acting on an activity. store() seeds two
 * notifications and a PDF file in the app's Downloads dir, which the removal tests expect to be
 * deleted only after the Undo snackbar has gone. Posting needs POST_NOTIFICATIONS, so tests that
 * read posted notifications, or that must not meet the permission dialog, call grant() first.
 */
package com.MeldeNex;

import static com.MeldeNex.Papers.icon;
import static com.MeldeNex.Papers.letSnackbarGo;
import static com.MeldeNex.Papers.press;
import static com.MeldeNex.Papers.row;
import static com.MeldeNex.Papers.undo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.activity.MainActivity;
import com.MeldeNex.activity.NotificationActivity;
import com.MeldeNex.activity.PdfViewerActivity;
import com.MeldeNex.activity.SplashActivity;
import com.MeldeNex.notification.MyFirebaseMessagingService;
import com.MeldeNex.notification.NotificationHelper;
import com.MeldeNex.utility.TimeUtils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private static final String PDF_URL = "https://www.pdf-host.example/notice.pdf";
    /**
     * A new test instance is built for each test, so each test gets its own helper over the
     * application's storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationHelper helper = new NotificationHelper(app);

    /**
     * Without this grant, the service stores messages but posts nothing, and the notification
     * screen shows its permission dialog.
     */
    private void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Two stored notifications: "Old" (read, 2 hours) and, newest, "Paper" (unread, 5 min, links). */
    private File store() throws Exception {
        // Two hours back reads "2 hours" and five minutes back reads "5 min". The second call adds
        // the newest entry, so it shows first.
        long now = System.currentTimeMillis();
        helper.addNotification("Old", "An old note", null, true, now - 2 * 3600_000L, null, null);
        helper.addNotification("Paper", "A new paper", null, false, now - 5 * 60_000L, "https://quiz-site.example/news", PDF_URL);
        // The file is named after PDF_URL with each slash turned into an underscore, in the app's
        // Downloads dir. createNewFile must return true, so no copy can be left from an earlier
        // run.
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "https:__www.pdf-host.example_notice.pdf");
        assertTrue(file.createNewFile());
        return file;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** Job 2: a notification tap through the splash is stored and opens the activity it names. */
    @Test
    public void splashStoresTappedNotificationAndOpensNamedActivity() {
        // Pairs each activity name sent in the tap with the class the splash must open. An unknown
        // name such as Elsewhere falls back to MainActivity.
        String[][] cases = {{"PdfViewerActivity", PdfViewerActivity.class.getName()},
                {"NotificationActivity", NotificationActivity.class.getName()},
                {"MainActivity", MainActivity.class.getName()}, {"Elsewhere", MainActivity.class.getName()}};
        for (String[] c : cases) {
            Intent tap = new Intent(app, SplashActivity.class).putExtra("title", "Exam dates")
                    .putExtra("body", "Out now").putExtra("pdfViewUrl", PDF_URL).putExtra("activity", c[0]);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(c[1], next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        // Each of the four taps was stored as unread, and the newest entry, at index 0, keeps the
        // PDF URL.
        assertEquals(4, helper.getTitles().size());
        assertEquals(PDF_URL, helper.getPdfViewUrls().get(0));
        assertEquals(4, helper.getUnreadCount());
    }

    /** Job 11: a push is stored and posted; its tap opens the activity the message names. */
    @Test
    public void pushMessageIsStoredAndPostedWithItsTarget() {
        grant();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The same targets as for the splash, except that a message naming no activity opens the
        // notification list.
        String[][] cases = {{"PdfViewerActivity", PdfViewerActivity.class.getName()},
                {"MainActivity", MainActivity.class.getName()}, {"Elsewhere", MainActivity.class.getName()},
                {null, NotificationActivity.class.getName()}};
        for (String[] c : cases) {
            Bundle data = new Bundle();
            // The gcm.n.title and gcm.n.body keys give the RemoteMessage the notification title
            // and body that are read back from the posted notification.
            data.putString("gcm.n.e", "1");
            data.putString("gcm.n.title", "New paper");
            data.putString("gcm.n.body", "Maths 2024");
            data.putString("pdfViewUrl", PDF_URL);
            data.putString("actionUrl", "https://quiz-site.example/news");
            data.putString("activity", c[0]);
            service.onMessageReceived(new RemoteMessage(data));

            // Every push is read back as id 0, so each new post replaces the one before it.
            Notification posted = shadowOf(manager).getNotification(0);
            assertEquals("New paper", shadowOf(posted).getContentTitle().toString());
            assertEquals("Maths 2024", shadowOf(posted).getContentText().toString());
            Intent target = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(c[1], target.getComponent().getClassName());
            // Only the viewer target must carry the PDF URL, under the extra name PdfViewURL.
            if (c[0] != null && c[0].equals("PdfViewerActivity")) {
                assertEquals(PDF_URL, target.getStringExtra("PdfViewURL"));
            }
        }
        assertEquals(PDF_URL, helper.getPdfViewUrls().get(0));
        // Four pushes give four stored, unread entries, with the newest first.
        assertEquals(Arrays.asList("New paper", "New paper", "New paper", "New paper"), helper.getTitles());
        assertEquals("https://quiz-site.example/news", helper.getActionUrls().get(0));
        assertEquals(4, helper.getUnreadCount());

        // A second push for the viewer replaces the first one's intent, extras included.
        Bundle second = new Bundle();
        second.putString("gcm.n.e", "1");
        second.putString("gcm.n.title", "Chemistry 2021 uploaded");
        second.putString("pdfViewUrl", "https://www.pdf-host.example/chemistry-2021.pdf");
        second.putString("activity", "PdfViewerActivity");
        service.onMessageReceived(new RemoteMessage(second));
        Intent target = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
        assertEquals("https://www.pdf-host.example/chemistry-2021.pdf", target.getStringExtra("PdfViewURL"));
    }

    /** Without the permission the message is kept but nothing is posted. */
    @Test
    public void pushWithoutPermissionIsOnlyStored() {
        // No grant is given here, so zero notifications are posted while the title is still stored
        // at index 0.
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "Quiet");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals("Quiet", helper.getTitles().get(0));
    }

    /** Job 12: newest first, relative time, unread bold; a tap shows details, marks read, updates Home's badge. */
    @Test
    public void notificationsScreenShowsDetailsAndMarksRead() throws Exception {
        grant();
        store();
        // Home is built first so that its badge can be watched while the list screen marks a
        // notification read. Only Paper is unread, so the badge reads 1.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView badge = main.findViewById(R.id.notificationCount);
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Row 0 is the newer Paper entry. It is unread, so it shows a bold title and the ic_right
        // icon, and its first letter is P.
        View paper = row(list, 0);
        assertEquals("Paper", text(paper, R.id.notification_title));
        assertEquals("5 min", text(paper, R.id.notification_timestamp));
        assertEquals("P", text(paper, R.id.firstAlphabet));
        assertEquals(Typeface.DEFAULT_BOLD, ((TextView) paper.findViewById(R.id.notification_title)).getTypeface());
        assertEquals(R.drawable.ic_right, icon(paper.findViewById(R.id.notification_open_icon)));
        assertEquals("2 hours", text(row(list, 1), R.id.notification_timestamp));
        assertEquals(Typeface.DEFAULT, ((TextView) row(list, 1).findViewById(R.id.notification_title)).getTypeface());

        // Opening the details marks Paper read. Both read flags become true, the row shows
        // ic_read, and Home's badge hides because none are left unread.
        paper.findViewById(R.id.notificationButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Paper", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // The neutral button opens the PDF and the negative button opens the link, because this
        // entry has both URLs.
        assertEquals("Open Pdf", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Open Link", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals(Arrays.asList(true, true), helper.getReadStatus());
        assertEquals(R.drawable.ic_read, icon(row(list, 0).findViewById(R.id.notification_open_icon)));
        assertEquals(View.GONE, badge.getVisibility());

        press(DialogInterface.BUTTON_NEUTRAL);
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewerActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(PDF_URL, pdf.getStringExtra("PdfViewURL"));
        // The row is fetched again because the list rebinds after the mark-read, so the old view
        // may no longer show that position.
        row(list, 0).findViewById(R.id.notificationButton).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://quiz-site.example/news", link.getDataString());
    }

    /** The badge button marks all read after confirmation; with none unread it says so. */
    @Test
    public void markAllReadAfterConfirmation() throws Exception {
        grant();
        store();
        // A third unread entry, so the confirmation has two unread entries to clear. The second
        // tap finds none unread and only toasts.
        helper.addNotification("Third", "body", null, false, System.currentTimeMillis(), null, null);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        activity.findViewById(R.id.actionNotification).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, helper.getUnreadCount());
        assertEquals("All Notifications Marked Read", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.actionNotification).performClick();
        assertEquals("No Unread Notifications", ShadowToast.getTextOfLatestToast());
    }

    /** Swipe removes with Undo, or for good with its file; a row below stays right after a swipe above. */
    @Test
    public void swipeRemovesWithUndoAndTapsBelowStayRight() throws Exception {
        grant();
        File file = store();
        // The order is now Third, Paper, Old. Third is the newest and unread.
        helper.addNotification("Third", "body", null, false, System.currentTimeMillis(), null, null);
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Swiping row 0 hides Third and leaves 2 rows. Undo brings it back to position 0.
        Papers.swipe(list, 0);
        assertEquals(2, count(list));
        undo(activity);
        assertEquals(3, count(list));
        assertEquals("Third", text(row(list, 0), R.id.notification_title));

        Papers.swipe(list, 0);
        // After the second swipe, Paper has moved up to row 0. The tap must open Paper's dialog,
        // not the removed entry's.
        View below = row(list, 0);
        assertEquals("Paper", text(below, R.id.notification_title));
        below.findViewById(R.id.notificationButton).performClick();
        assertEquals("Paper", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(R.drawable.ic_read, icon(below.findViewById(R.id.notification_open_icon)));
        // The helper still holds all three entries, with Third unread, because the removal is only
        // kept once the snackbar goes.
        assertEquals(Arrays.asList(false, true, true), helper.getReadStatus());
        press(DialogInterface.BUTTON_POSITIVE);

        // Swipes Paper as well. Once the snackbar goes, both removals are kept, only Old is left,
        // and Paper's PDF file is deleted.
        Papers.swipe(activity.findViewById(R.id.recyclerView), 0);
        letSnackbarGo();
        assertEquals(Arrays.asList("Old"), helper.getTitles());
        assertFalse(file.exists());
    }

    /** The toolbar button clears all with Undo, then for good with their files; empty says so. */
    @Test
    public void clearAllWithUndo() throws Exception {
        grant();
        File file = store();
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Confirming the clear empties the list, while Undo restores both rows and leaves the file
        // in place.
        activity.findViewById(R.id.actionButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count(list));
        undo(activity);
        assertEquals(2, count(list));
        assertTrue(file.exists());

        // The second clear is kept once the snackbar goes, so the titles are empty and the file is
        // gone. A third tap finds an empty list and only toasts.
        activity.findViewById(R.id.actionButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        letSnackbarGo();
        assertTrue(helper.getTitles().isEmpty());
        assertFalse(file.exists());
        activity.findViewById(R.id.actionButton).performClick();
        assertEquals("Notifications list is empty", ShadowToast.getTextOfLatestToast());
    }

    /** While the permission is denied a dialog asks for it and leads to the app's settings. */
    @Test
    public void permissionDialogWhileDenied() {
        // No grant has been given, so the permission dialog shows on creation.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens this app's details page in Settings, using a package: URI.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.MeldeNex", settings.getDataString());

        grant();
        // Clears the dialog that was recorded earlier, so a null here proves the granted start
        // showed no dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(NotificationActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** NotificationHelper keeps its seven lists aligned and ignores positions out of range. */
    @Test
    public void helperKeepsListsAlignedAndIgnoresOutOfRange() {
        // Each add goes to the front, so the order is C, B, A. Removing 1 drops B and leaves C, A.
        // Positions -1 and 2 are then out of range, so those removes and mark-reads change
        // nothing.
        helper.addNotification("A", "a", "ia", false, 1, "ua", "pa");
        helper.addNotification("B", "b", "ib", true, 2, "ub", "pb");
        helper.addNotification("C", "c", "ic", false, 3, "uc", "pc");
        helper.removeNotification(1);
        helper.removeNotification(-1);
        helper.removeNotification(2);
        helper.markAsRead(2);
        helper.markAsRead(-1);
        assertEquals(Arrays.asList("C", "A"), helper.getTitles());
        assertEquals(Arrays.asList("c", "a"), helper.getBodies());
        assertEquals(Arrays.asList("ic", "ia"), helper.getImages());
        assertEquals(Arrays.asList(false, false), helper.getReadStatus());
        assertEquals(Arrays.asList(3L, 1L), helper.getTimestamps());
        assertEquals(Arrays.asList("uc", "ua"), helper.getActionUrls());
        assertEquals(Arrays.asList("pc", "pa"), helper.getPdfViewUrls());
        // Marks A read, which leaves C as the one unread entry.
        helper.markAsRead(1);
        assertEquals(1, helper.getUnreadCount());
    }

    /** Removing a notification never deletes outside the Downloads dir. */
    @Test
    public void helperNeverDeletesOutsideDownloads() throws Exception {
        File downloads = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // A file in the parent of Downloads, next to it rather than inside it.
        File outside = new File(downloads.getParentFile(), "outside.pdf");
        assertTrue(outside.createNewFile());
        // PDF URLs that point at the parent, at the parent file, or at nothing. Removing one entry
        // and then clearing all of them must leave both the outside file and the Downloads dir in
        // place.
        for (String url : new String[]{"../outside.pdf", "..", ""}) {
            helper.addNotification("T", "b", null, false, 1, null, url);
        }
        helper.removeNotification(0);
        helper.removeAllNotifications();
        assertTrue(outside.exists());
        assertTrue(downloads.isDirectory());
    }

    /** TimeUtils at each boundary. */
    @Test
    public void relativeTimeAtEachBoundary() {
        long minute = 60_000L, hour = 60 * minute, day = 24 * hour, week = 7 * day;
        // Each pair sits on one side of a boundary. For example, 59 s reads "Just" and 60 s reads
        // "1 min"; 59 minutes reads "59 min" and one hour reads "1 hours"; 51 weeks reads "51
        // weeks" and 52 weeks reads "1 years".
        long[] ago = {minute - 1000, minute, hour - minute, hour, day - hour, day, week - day, week, 52 * week - week, 52 * week};
        String[] said = {"Just", "1 min", "59 min", "1 hours", "23 hours", "1 days", "6 days", "1 weeks", "51 weeks", "1 years"};
        for (int i = 0; i < ago.length; i++) {
            assertEquals(said[i], TimeUtils.getRelativeTime(System.currentTimeMillis() - ago[i]));
        }
    }
}
