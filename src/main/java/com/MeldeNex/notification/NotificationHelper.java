/*
 * Stores notifications in SharedPreferences as seven JSON arrays, one key per field, where index i
 * in every array forms one notification. Each getter parses its array afresh with Gson. Each write
 * reads the lists it needs, changes them and saves them through one editor. New entries go to
 * index 0, so the newest comes first. Removing entries also deletes downloaded PDFs, resolved from
 * each entry's PDF URL to a file under the app's external Downloads directory.
 */
package com.MeldeNex.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.MeldeNex.utility.UrlFilterManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

public class NotificationHelper {

    /**
     * These names key the stored data, so renaming one leaves the existing values under the old
     * key unreadable.
     */
    private static final String PREF_NAME = "notification_prefs";
    private static final String KEY_TITLES = "titles";
    private static final String KEY_BODIES = "bodies";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_ACTION_URLS = "action_urls";
    private static final String KEY_PDF_VIEW_URLS = "pdf_view_urls";
    private static final String KEY_READ_STATUS = "read_status";
    private static final String KEY_TIMESTAMPS = "timestamps";

    private SharedPreferences sharedPreferences;
    private Gson gson;
    private Context context;

    /**
     * The context is kept for resolving download files in resolveDownloadFile.
     */
    public NotificationHelper(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
        this.context = context;
    }


    /**
     * Returns the same preferences file that every getter here reads.
     */
    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Prepends to all seven lists so the indexes stay aligned. apply updates the in-memory
     * preferences at once and writes to disk in the background, so a later getter call in this
     * process already sees the new entry.
     */
    public void addNotification(String title, String body, String imageUrl, boolean isRead, long timestamp, String actionUrl, String pdfViewUrl) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        List<String> titles = getTitles();
        List<String> bodies = getBodies();
        List<String> images = getImages();
        List<String> actionUrls = getActionUrls();
        List<String> pdfViewUrls = getPdfViewUrls();
        List<Boolean> readStatus = getReadStatus();
        List<Long> timestamps = getTimestamps();

        titles.add(0,title);
        bodies.add(0,body);
        images.add(0,imageUrl);
        actionUrls.add(0,actionUrl);
        pdfViewUrls.add(0,pdfViewUrl);
        readStatus.add(0,isRead);
        timestamps.add(0,timestamp);

        editor.putString(KEY_TITLES, gson.toJson(titles));
        editor.putString(KEY_BODIES, gson.toJson(bodies));
        editor.putString(KEY_IMAGES, gson.toJson(images));
        editor.putString(KEY_ACTION_URLS, gson.toJson(actionUrls));
        editor.putString(KEY_PDF_VIEW_URLS, gson.toJson(pdfViewUrls));
        editor.putString(KEY_READ_STATUS, gson.toJson(readStatus));
        editor.putString(KEY_TIMESTAMPS, gson.toJson(timestamps));

        editor.apply();
    }

    public List<String> getTitles() {
        // The "[]" default makes a missing key parse as an empty list instead of null.
        String json = sharedPreferences.getString(KEY_TITLES, "[]");
        return jsonToList(json);
    }

    public List<String> getBodies() {
        String json = sharedPreferences.getString(KEY_BODIES, "[]");
        return jsonToList(json);
    }

    public List<String> getImages() {
        String json = sharedPreferences.getString(KEY_IMAGES, "[]");
        return jsonToList(json);
    }

    public List<String> getActionUrls() {
        String json = sharedPreferences.getString(KEY_ACTION_URLS, "[]");
        return jsonToList(json);
    }

    public List<String> getPdfViewUrls() {
        String json = sharedPreferences.getString(KEY_PDF_VIEW_URLS, "[]");
        return jsonToList(json);
    }

    public List<Boolean> getReadStatus() {
        String json = sharedPreferences.getString(KEY_READ_STATUS, "[]");
        return jsonToBooleanList(json);
    }

    public List<Long> getTimestamps() {
        String json = sharedPreferences.getString(KEY_TIMESTAMPS, "[]");
        return jsonToLongList(json);
    }

    /**
     * The TypeToken carries the generic element type to Gson; Gson builds an ArrayList here, so
     * callers can add to or remove from the result.
     */
    private List<String> jsonToList(String json) {
        Type listType = new TypeToken<List<String>>() {}.getType();
        return gson.fromJson(json, listType);
    }

    private List<Boolean> jsonToBooleanList(String json) {
        Type listType = new TypeToken<List<Boolean>>() {}.getType();
        return gson.fromJson(json, listType);
    }

    private List<Long> jsonToLongList(String json) {
        // With this type Gson reads each JSON number as a Long, keeping full millisecond
        // precision.
        Type listType = new TypeToken<List<Long>>() {}.getType();
        return gson.fromJson(json, listType);
    }

    /**
     * Resolves a stored PDF URL to the file the viewer saves it under (UrlFilterManager's unique
     * id) in the app's external Downloads directory and returns null unless
     * the canonical result lies strictly inside that directory; paths escaping through "..", and
     * the directory itself, are rejected.
     */
    private File resolveDownloadFile(String path) {
        File baseDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        UrlFilterManager urlFilterManager = new UrlFilterManager(context);
        urlFilterManager.setUrl(path);
        File file = new File(baseDir, urlFilterManager.getUniqueId());
        try {
            String basePath = (baseDir != null ? baseDir : new File("")).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // Adding the separator makes the check match whole directory names. For example, base
            // "/d/Download" gives the prefix "/d/Download/", so "/d/Download2/f" is rejected
            // although it starts with "/d/Download".
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (!filePath.startsWith(prefix) || filePath.length() == prefix.length()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    /**
     * Only the read-status list is rewritten; a position out of range, including -1, leaves
     * storage unchanged.
     */
    public void markAsRead(int position) {
        List<Boolean> readStatus = getReadStatus();
        if (position >= 0 && position < readStatus.size()) {
            readStatus.set(position, true);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_READ_STATUS, gson.toJson(readStatus));
            editor.apply();
        }
    }

    /**
     * Sets every flag to true and saves the list, even when it is empty.
     */
    public void markAsAllRead() {
        List<Boolean> readStatus = getReadStatus();
        for (int i = 0; i < readStatus.size(); i++) {
            readStatus.set(i, true);
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_READ_STATUS, gson.toJson(readStatus));
        editor.apply();
    }

    /**
     * Counts the false entries; a null entry in the stored JSON would throw when unboxed.
     */
    public int getUnreadCount() {
        int count = 0;
        for (Boolean isRead : getReadStatus()) {
            if (!isRead) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads all seven lists, deletes any downloaded PDF for the entry, then removes the same index
     * from each list and saves them all together.
     */
    public void removeNotification(int position) {
        List<String> titles = getTitles();
        List<String> bodies = getBodies();
        List<String> images = getImages();
        List<String> actionUrls = getActionUrls();
        List<String> pdfViewUrls = getPdfViewUrls();
        List<Boolean> readStatus = getReadStatus();
        List<Long> timestamps = getTimestamps();

        if (position >= 0 && position < titles.size()) {

            // Delete only the downloaded file belonging to the removed notification
            if (pdfViewUrls != null && position < pdfViewUrls.size()) {
                String path = pdfViewUrls.get(position);
                if (path != null && !path.isEmpty()) {
                    File pdfFile = resolveDownloadFile(path);
                    if (pdfFile != null && pdfFile.exists()) {
                        // The result of delete is ignored, so the entry is removed even if the
                        // file stays on disk.
                        pdfFile.delete();
                    }
                }
            }
            titles.remove(position);
            bodies.remove(position);
            images.remove(position);
            actionUrls.remove(position);
            pdfViewUrls.remove(position);
            readStatus.remove(position);
            timestamps.remove(position);

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_TITLES, gson.toJson(titles));
            editor.putString(KEY_BODIES, gson.toJson(bodies));
            editor.putString(KEY_IMAGES, gson.toJson(images));
            editor.putString(KEY_ACTION_URLS, gson.toJson(actionUrls));
            editor.putString(KEY_PDF_VIEW_URLS, gson.toJson(pdfViewUrls));
            editor.putString(KEY_READ_STATUS, gson.toJson(readStatus));
            editor.putString(KEY_TIMESTAMPS, gson.toJson(timestamps));

            editor.apply();
        }
    }

    public void removeAllNotifications() {
        // Deletes every file that resolves inside the Downloads directory before the stored lists
        // are dropped.
        List<String> pdfViewUrls = getPdfViewUrls();
        if (pdfViewUrls != null) {
            for (String path : pdfViewUrls) {
                if (path != null && !path.isEmpty()) {
                    File pdfFile = resolveDownloadFile(path);
                    if (pdfFile != null && pdfFile.exists()) {
                        pdfFile.delete();
                    }
                }
            }
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Removing the keys has the same effect as saving empty arrays, since every getter
        // defaults to "[]".
        editor.remove(KEY_TITLES);
        editor.remove(KEY_BODIES);
        editor.remove(KEY_IMAGES);
        editor.remove(KEY_ACTION_URLS);
        editor.remove(KEY_PDF_VIEW_URLS);
        editor.remove(KEY_READ_STATUS);
        editor.remove(KEY_TIMESTAMPS);

        editor.apply();
    }
}
