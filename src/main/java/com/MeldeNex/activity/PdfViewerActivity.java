/*
 * Shows one PDF named by the intent extras, taking it from the app's external Downloads directory
 * or downloading it there first, and reopens it at the last page read. onCreate reads the settings
 * and extras, wires the toolbar controls and then calls checkAndLoadPdf. That method either loads
 * the local copy and starts a background size check, or runs DownloadPdfTask, which loads the file
 * once it is written. currentPage is shared by the restore in onCreate, the page-change listener
 * and the saves in onPause and onStop, all keyed by PDF_NAME. Share and capture both draw the root
 * layout into a watermarked bitmap with a banner appended below it.
 */
package com.MeldeNex.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.MeldeNex.R;
import com.MeldeNex.utility.AdMobAdsController;
import com.MeldeNex.utility.FavoriteManager;
import com.MeldeNex.utility.InAppReviewManager;
import com.MeldeNex.utility.NetworkUtils;
import com.MeldeNex.utility.NightModeManager;
import com.MeldeNex.utility.PdfUtils;
import com.MeldeNex.utility.SettingsManager;
import com.MeldeNex.utility.UrlFilterManager;
import com.daltatec.pdfviewer.PDFView;
import com.daltatec.pdfviewer.link.AdvancedLinkHandler;
import com.daltatec.pdfviewer.listener.OnLoadCompleteListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PdfViewerActivity extends AppCompatActivity {

    private PDFView pdfView;
    private File pdfFile;
    private boolean isNightMode, isScrollingMode, askOpenLinks, isDoubleTap, isButtonEnabled, isPageSave;
    /**
     * progressBar and LoadingProgressBar both receive each published percentage, and all three
     * bars are hidden together in onPostExecute.
     */
    private ProgressBar progressBar, LoadingProgressBar, LoadingProgressBarFirst;
    private TextView loadingText;
    /**
     * Zero-based page index. It starts at 0 (the first page) unless saved state is restored,
     * follows onPageChanged, and is written out in onPause and onStop.
     */
    private int currentPage = 0;
    /**
     * Holds PDF_NAME, not a web address, and is the key for the saved page; DownloadPdfTask has
     * its own pdfUrl field that shadows this one and holds the real URL.
     */
    private String pdfUrl;
    /**
     * Row index from the intent (0 when absent), sent back unchanged in the "refresh" broadcast
     * after a download.
     */
    private int position;
    /**
     * PDF_NAME is both the local file name and the key for the saved page and saved size; Password
     * goes to both the viewer and PdfUtils.addPasswordAndProtection.
     */
    private String PDF_NAME, ActionBarTitle, PdfViewURL, Password;
    private LinearLayout rootLayout;
    private boolean isActivityRunning = true;
    private NightModeManager nightModeManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        nightModeManager = new NightModeManager(this);

        // Both calls run on every onCreate, including when a configuration change recreates the
        // activity.
        InAppReviewManager.requestInAppReview(this);
        AdMobAdsController.addClickCountPoint(this);


        // Initialize AdMob SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                // AdMob SDK initialization completed
            }
        });

        // Load banner ad
        AdView adView = findViewById(R.id.bannerAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Prevent screenshots and screen recordings
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        // Retrieve settings
        askOpenLinks = SettingsManager.getSetting(this, "askOpenLinks", true);
        isScrollingMode = SettingsManager.getSetting(this, "isScrollingMode", false);
        isDoubleTap = SettingsManager.getSetting(this, "isDoubleTap", true);
        // The stored key is spelled "isButtonEnable", so it must match whatever code writes this
        // setting; each default applies when the setting was never stored.
        isButtonEnabled = SettingsManager.getSetting(this, "isButtonEnable", true);
        isPageSave = SettingsManager.getSetting(this, "isPageSave", true);

        ActionBarTitle = getIntent().getStringExtra("ActionBarTitle");
        PDF_NAME = getIntent().getStringExtra("UniqueId");
        // Defaults to 0 when the caller sends no position.
        position = getIntent().getIntExtra("position", 0);
        PdfViewURL = getIntent().getStringExtra("PdfViewURL");
        Password = getIntent().getStringExtra("Password");
        // Opened with the URL alone (from a notification): the file name and password follow from
        // it by UrlFilterManager's rule, which NotificationHelper uses to delete the file.
        if (PDF_NAME == null) {
            UrlFilterManager urlFilterManager = new UrlFilterManager(this);
            urlFilterManager.setUrl(PdfViewURL);
            PDF_NAME = urlFilterManager.getUniqueId();
            Password = urlFilterManager.getPdfPassword();
        }



        ImageView navBackButton = findViewById(R.id.toolbar_menu);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(ActionBarTitle);
        navBackButton.setImageResource(R.drawable.ic_back);

        RelativeLayout back = findViewById(R.id.toggleButton);
        // Finishing triggers onPause and onStop, which save the current page.
        back.setOnClickListener(v -> finish());


        // get last read page info
        pdfUrl = PDF_NAME;
        // With isPageSave off, reading starts at page 0 even though onPause and onStop still save
        // the page; a null name also leaves currentPage at 0.
        if (pdfUrl != null && isPageSave) {
            currentPage = PdfUtils.getSavedPdfState(this, pdfUrl);
        }

        ImageView nightMode = findViewById(R.id.nightMode_icon);
        nightMode.setOnClickListener(v -> {
            // The icon is set only once below, from the mode in effect when onCreate runs.
            nightModeManager.switchThemeMode();
        });
        nightMode.setOnLongClickListener(view -> {
            showThemeDialog();
            // The long press is consumed, so the click does not also switch the theme.
            return true;
        });
        int themeMode = nightModeManager.getCurrentThemeMode();
        // Only MODE_NIGHT_YES gets the night icon; every other mode, follow-system included, shows
        // the light icon.
        if (themeMode == AppCompatDelegate.MODE_NIGHT_YES) {
            nightMode.setImageResource(R.drawable.ic_night_mode);
        } else {
            nightMode.setImageResource(R.drawable.ic_light_mode);
        }

        // lock
        ImageView lockIcon = findViewById(R.id.lock_icon);
        View overlayView = findViewById(R.id.overlayView);
        // Showing the overlay locks the reader, because the overlay swallows touches; hiding it
        // unlocks it.
        lockIcon.setOnClickListener(v -> {
            if (overlayView.getVisibility() == View.VISIBLE) {
                overlayView.setVisibility(View.GONE);
                lockIcon.setImageResource(R.drawable.ic_unlock);
            } else {
                overlayView.setVisibility(View.VISIBLE);
                lockIcon.setImageResource(R.drawable.ic_lock);
            }
        });
        // Returning true consumes every touch, so while the overlay is visible none reach the PDF
        // view beneath it.
        overlayView.setOnTouchListener((v, event) -> true);


        // Fav
        FavoriteManager favoriteManager = new FavoriteManager(this);
        ImageView favoriteIcon = findViewById(R.id.fav_icon);
        favoriteIcon.setOnClickListener(v -> {
            // A favorite is keyed by the title and PDF_NAME pair, and the toast appears only when
            // one is added.
            if (favoriteManager.isFavorite(ActionBarTitle, PDF_NAME)) {
                favoriteManager.removeFavorite(ActionBarTitle, PDF_NAME);
                favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
            } else {
                // add fav
                favoriteManager.addFavorite(ActionBarTitle, PDF_NAME);
                favoriteIcon.setImageResource(R.drawable.ic_favorite);
                Toast.makeText(this, "Added to favorites!", Toast.LENGTH_SHORT).show();

            }
        });

        // Set the initial state of the favorite icon
        if (favoriteManager.isFavorite(ActionBarTitle, PDF_NAME)) {
            // is favorite
            favoriteIcon.setImageResource(R.drawable.ic_favorite);
        } else {
            // not
            favoriteIcon.setImageResource(R.drawable.ic_favorite_border);
        }

        pdfView = findViewById(R.id.pdfView);
        progressBar = findViewById(R.id.progressBar);
        LoadingProgressBar = findViewById(R.id.LoadingProgressBar);
        LoadingProgressBarFirst = findViewById(R.id.LoadingProgressBarFirst);
        loadingText = findViewById(R.id.LoadingText);
        CardView sendButton = findViewById(R.id.sendButton);
        CardView captureButton = findViewById(R.id.CaptureButton);
        rootLayout = findViewById(R.id.pdf_container);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScreen();
            }
        });

        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same watermarked image as sharing does, but saves it to the device
                // gallery instead of sending it.
                Bitmap bitmap = getScreenBitmap(PdfViewerActivity.this, rootLayout);
                Screenshot(bitmap);
            }
        });

        // for page swipe

        // Initialize the buttons
        CardView upperButton = findViewById(R.id.upperButton);
        ImageView upperIcon = findViewById(R.id.upperIcon);
        CardView downButton = findViewById(R.id.downButton);
        ImageView downIcon = findViewById(R.id.downIcon);

        // Add onClickListener to the buttons
        upperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one page back from the viewer's own current page; in horizontal mode the
                // same button moves left, since only its icon changes.
                pdfView.jumpTo(pdfView.getCurrentPage() - 1, true);
            }
        });

        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfView.jumpTo(pdfView.getCurrentPage() + 1, true);
            }
        });

// Apply the desired settings to the Up and Down buttons if isButtonEnabled is true
        if (isButtonEnabled) {
            upperButton.setVisibility(View.VISIBLE);
            downButton.setVisibility(View.VISIBLE);

// Check the scrolling mode
            if (isScrollingMode) {
                // Horizontal scrolling
                upperIcon.setImageResource(R.drawable.ic_left);
                downIcon.setImageResource(R.drawable.ic_right);
            } else {
                // Vertical scrolling
                upperIcon.setImageResource(R.drawable.ic_up);
                downIcon.setImageResource(R.drawable.ic_down);
            }
        } else {
            upperButton.setVisibility(View.GONE);
            downButton.setVisibility(View.GONE);
        }


        // pdf loading
        checkAndLoadPdf();

    }

    /**
     * The local path is PDF_NAME inside getExternalFilesDir(DIRECTORY_DOWNLOADS), so a file
     * downloaded once is reused on later openings of the same name.
     */
    void checkAndLoadPdf() {
        // Specify the file path for storing the downloaded PDF
        pdfFile = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), PDF_NAME);

        if (pdfFile.exists()) {
            // Load the local PDF file if it exists
            loadPdfFromFile();
            // The check starts after the load, so the cached copy is shown at once and replaced
            // only if a newer download completes.
            PdfUpdateChecker();
        } else {
            // Download the PDF if it doesn't exist
            new DownloadPdfTask(this, PdfViewURL, pdfFile, Password).execute();
        }
    }

    /**
     * Sends a HEAD request on a background thread and compares the server's Content-Length with
     * the size saved by the last completed download. A mismatch while online starts a new
     * DownloadPdfTask, which reloads the view when done. For example, saved 524288 against server
     * 530000 triggers a download; a server that still sends no length (-1) against a saved -1 does
     * not. Any IOException, including no network, shows the failure toast.
     */
    private void PdfUpdateChecker() {
        new Thread(() -> {
            try {
                URL pdfUrl = new URL(PdfViewURL);
                HttpURLConnection connection = (HttpURLConnection) pdfUrl.openConnection();
                connection.setRequestMethod("HEAD");
                connection.connect();

                // getContentLength gives an int, -1 when unknown, which is widened to long for the
                // comparison.
                long fileSize = connection.getContentLength(); // Get file size in bytes

                // The comparison and execute() run on the UI thread, where AsyncTask requires
                // execute to be called.
                runOnUiThread(() -> {
                    // Retrieve the saved file size
                    long savedFileSize = PdfUtils.getFileSize(PdfViewerActivity.this, PDF_NAME);


                    if (NetworkUtils.isInternetAvailable(PdfViewerActivity.this) && savedFileSize != fileSize) {
                        // Start the new DownloadPdfTask
                        new DownloadPdfTask(PdfViewerActivity.this, PdfViewURL, pdfFile, Password).execute();
                    }
                });
            } catch (IOException e) {
                runOnUiThread(() -> {
                    // Show message indicating update failed
                    Toast.makeText(PdfViewerActivity.this, "Update Failed: Please Connect to the Internet", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    /**
     * Runs a HEAD and then a GET for its URL off the main thread, publishing 0–100 progress, then
     * on the UI thread hides the loaders and loads the file or shows a failure toast. Its fields
     * are fixed at construction, so each download needs a new instance.
     */
    private class DownloadPdfTask extends AsyncTask<String, Integer, Boolean> {
        private final Context context;
        private final String pdfUrl;
        private final File pdfFile;
        private final String password;

        public DownloadPdfTask(Context context, String pdfUrl, File pdfFile, String password) {
            this.context = context;
            this.pdfUrl = pdfUrl;
            this.pdfFile = pdfFile;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pdfView.setNightMode(isNightMode);
            // The loaders are made visible before the background work starts, so they show from
            // the first byte.
            LoadingProgressBarFirst.setVisibility(View.VISIBLE);
            // Show the progress bar and text
            progressBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The body goes to a ".part" file that replaces pdfFile only when complete, so a failed
            // download leaves no partial PDF and the copy the viewer may have open is not rewritten.
            File partFile = new File(pdfFile.getPath() + ".part");
            try {
                // Get file size from server to calculate progress
                URL url = new URL(pdfUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("HEAD");
                connection.connect();

                // The length comes only from the HEAD response; the later GET's headers are not
                // read.
                int fileLength = connection.getContentLength();
                // getContentLength() returns -1 when the server sends no Content-Length; that, or a
                // length of 0, switches progress to the cycling mode below.
                boolean isKnownSize = (fileLength > 0);

                // Create streams for downloading
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                InputStream inputStream = connection.getInputStream();
                FileOutputStream outputStream = new FileOutputStream(partFile);

                byte[] buffer = new byte[4096];
                int bytesRead;
                long totalBytesRead = 0;

                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    totalBytesRead += bytesRead;
                    outputStream.write(buffer, 0, bytesRead);

                    if (isKnownSize) {
                        // totalBytesRead is a long, so the multiplication cannot overflow on large
                        // files. For example, 262144 of 1000000 bytes gives 26214400 / 1000000 =
                        // 26; a body matching the header ends at exactly 100.
                        int progress = (int) ((totalBytesRead * 100 / fileLength));
                        publishProgress(progress);
                    } else {
                        // Cycles through 0–99, one step per KiB read, wrapping every 100 KiB; for
                        // example, 150 KiB read gives 150 % 100 = 50.
                        int progress = (int) ((totalBytesRead / 1024) % 100);
                        publishProgress(progress);
                    }
                }
                outputStream.flush();
                outputStream.close();
                inputStream.close();
                // When the rename fails, the IOException path deletes the part file and reports
                // failure.
                if (!partFile.renameTo(pdfFile)) {
                    throw new IOException("Failed to rename " + partFile);
                }

                // Stores the HEAD length, including -1, once the download is complete, so
                // PdfUpdateChecker can later compare it with the server's current length for the
                // same PDF_NAME.
                PdfUtils.saveFileSize(context, PDF_NAME, fileLength);

                // Add password if needed
                PdfUtils.addPasswordAndProtection(context, pdfFile, password);

                return true; // Download success
            } catch (IOException e) {
                // Only the part file is removed; a pdfFile left by an earlier download stays in
                // place.
                partFile.delete();
                return false; // Download failure
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // Update progress bar and text
            int value = progress[0];
            // The text shows the bare number, with no percent sign added.
            loadingText.setText(String.valueOf(value));
            progressBar.setProgress(value);
            LoadingProgressBar.setProgress(value);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            LoadingProgressBarFirst.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            LoadingProgressBar.setVisibility(View.GONE);
            loadingText.setVisibility(View.GONE);
            if (result) {
                // Loading uses currentPage, so a copy fetched by the update check reopens at the
                // page being read.
                loadPdfFromFile();
                // The list row this was opened from re-checks its file and shows the tick.
                sendBroadcast(new Intent("refresh").putExtra("position", position).setPackage(getPackageName()));
            } else {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a fresh viewer configuration on each call, replacing whatever document was shown. The
     * start page is the zero-based currentPage, and the password is passed as held, which is null
     * when none was given.
     */
    private void loadPdfFromFile() {
        pdfView.fromFile(pdfFile)
                .defaultPage(currentPage)
                .password(Password)
                .enableSwipe(true)
                .enableDoubletap(isDoubleTap)
                .swipeHorizontal(isScrollingMode)
                .nightMode(isNightMode)
                .linkHandler(new AdvancedLinkHandler(askOpenLinks, pdfView))
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {

                    }
                })
                .onPageChange(new com.daltatec.pdfviewer.listener.OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                        TextView counter = findViewById(R.id.counter);

                        // page is zero-based, so page 0 of 12 shows "1/12".
                        counter.setText((page + 1) + "/" + pageCount);
                        currentPage = page;


                    }
                })
                .load();

    }


    private void shareScreen() {
        Bitmap bitmap = getScreenBitmap(this, rootLayout);
        if (bitmap != null) {
            shareImage(bitmap);
        }
    }

    /**
     * The view must already be laid out, because Bitmap.createBitmap throws for a zero width or
     * height. The view is drawn first, the translucent logo goes on top, and the banner is drawn
     * into its own bitmap before both are stacked.
     */
    private Bitmap getScreenBitmap(Context context, View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // Add a logo in the center of the bitmap
        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        int logoWidth = 300;  // Set the desired width for the logo
        int logoHeight = 300; // Set the desired height for the logo

        // Calculate the logo's position to be centered
        int logoX = (bitmap.getWidth() - logoWidth) / 2;
        int logoY = (bitmap.getHeight() - logoHeight) / 2;

        logoBitmap = Bitmap.createScaledBitmap(logoBitmap, logoWidth, logoHeight, false);
        Paint paint = new Paint();
        // Alpha 75 out of 255 is roughly 30% opacity.
        paint.setAlpha(75); // Set low opacity for the logo to make it a light watermark

        canvas.drawBitmap(logoBitmap, logoX, logoY, paint);

        // Render the banner below the screenshot
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so it needs explicit layout params plus a manual measure and
        // layout before it can be drawn; its height comes from its content.
        View lineView = inflater.inflate(R.layout.banner_layout, null);

        lineView.setLayoutParams(new ViewGroup.LayoutParams(view.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        lineView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.UNSPECIFIED);
        lineView.layout(0, 0, lineView.getMeasuredWidth(), lineView.getMeasuredHeight());

        Bitmap lineBitmap = Bitmap.createBitmap(lineView.getMeasuredWidth(), lineView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas lineCanvas = new Canvas(lineBitmap);
        lineView.draw(lineCanvas);

        // Create a new bitmap with an increased height
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + lineView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas finalCanvas = new Canvas(finalBitmap);

        // Draw the screenshot and the line on the final bitmap
        finalCanvas.drawBitmap(bitmap, 0, 0, null);
        finalCanvas.drawBitmap(lineBitmap, 0, bitmap.getHeight(), null);

        return finalBitmap;
    }


    /**
     * Writes to the external cache under a fixed name, so each share overwrites the last image.
     * The FileProvider authority, package name plus ".provider", must match the provider declared
     * for the app, and the read grant lets the receiving app open the URI.
     */
    private void shareImage(Bitmap bitmap) {
        try {
            File cacheDir = getExternalCacheDir();
            File imageFile = new File(cacheDir, getString(R.string.app_name) + ".png");
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();

            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", imageFile);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share image using"));
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to share image", Toast.LENGTH_SHORT).show();
        }
    }

    private void Screenshot(Bitmap bitmap) {
        // Save the screenshot
        try {
            // Day-month-year-hour-minute-second, with a 12-hour hour field and no AM/PM marker;
            // the result is used only in the image title.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy-hh-mm-ss", Locale.getDefault());
            String currentDateAndTime = sdf.format(new Date());

            // insertImage returns the new image's URI string, or null when the insert fails, which
            // the check below relies on.
            String path = MediaStore.Images.Media.insertImage(
                    getContentResolver(),
                    bitmap,
                    getString(R.string.app_name) + "_" + currentDateAndTime,
                    null
            );

            if (path != null) {
                Toast.makeText(this, "Screenshot taken successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Failed to take screenshot", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to take screenshot", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page is saved under the same key on both pause and stop, so whichever of the two
        // runs last before the process dies leaves the latest page stored.
        PdfUtils.savePdfState(this, pdfUrl, currentPage);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PdfUtils.savePdfState(this, pdfUrl, currentPage);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActivityRunning = false;
    }

    private void showThemeDialog() {
        String[] themeModes = {"Light Mode", "Dark Mode", "System Default"};
        // The array order is what NightModeManager's indices refer to, both for the preselected
        // item and for toggleThemeMode.
        int currentThemeModeIndex = nightModeManager.getCurrentThemeModeIndex();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose Theme");

        builder.setSingleChoiceItems(themeModes, currentThemeModeIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Get the selected index from the dialog
                int selectedIndex = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                nightModeManager.toggleThemeMode(selectedIndex);
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
