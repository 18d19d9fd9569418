/*
 * Shows search results as numbered, colour-badged rows. Tapping a row opens PdfViewerActivity, and
 * the side button downloads the PDF into the app's external Downloads folder or, if the file is
 * already there, asks whether to delete it. Each bind passes the row's URL to UrlFilterManager for
 * the id, view URL and password, and records the expected local file on the holder, which picks
 * the tick or the download icon. A download runs in DownloadPdfTask: onPreExecute shows progress,
 * doInBackground fetches the length and then the body, and onProgressUpdate and onPostExecute
 * update the holder on the main thread. Holders are recycled, so the task compares its file with
 * holder.pdfFile before it changes a row's icon or progress numbers.
 */
package com.MeldeNex.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.MeldeNex.R;
import com.MeldeNex.activity.PdfViewerActivity;
import com.MeldeNex.models.SubCategory;
import com.MeldeNex.utility.AdMobAdsController;
import com.MeldeNex.utility.NetworkUtils;
import com.MeldeNex.utility.PdfUtils;
import com.MeldeNex.utility.UrlFilterManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private final Context context;
    private final List<SubCategory> subCategoryList;
    /**
     * Badge colours chosen by position modulo seven; a position of 7 wraps back to color1.
     */
    private final int[] colors = {
            R.color.color1, R.color.color2, R.color.color3,
            R.color.color4, R.color.color5, R.color.color6,
            R.color.color7
    };

    public SearchAdapter(List<SubCategory> subcategoryList, Context context) {
        this.subCategoryList = subcategoryList;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SubCategory subCategory = subCategoryList.get(position);
        holder.ViewList.setText(subCategory.getTitle());

        UrlFilterManager urlFilterManager = new UrlFilterManager(context);
        urlFilterManager.setUrl(subCategory.getUrl());
        String UniqueId = urlFilterManager.getUniqueId();
        String PdfViewURL = urlFilterManager.getPdfViewURL();
        String Password = urlFilterManager.getPdfPassword();
        // The local file is named by the UniqueId alone, so this path, the one in PdfDownload and
        // the task's checks all point at the same file.
        holder.pdfFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), UniqueId);
        // Checked on every bind, so the tick shows only while the finished file exists; the
        // ".part" file written during a download has a different name and does not count.
        if (holder.pdfFile.exists()) {
            holder.downloadIcon.setImageResource(R.drawable.ic_right_tick);
        } else {
            holder.downloadIcon.setImageResource(R.drawable.ic_download);
        }

        int colorIndex = position % colors.length;
        int color = holder.itemView.getContext().getResources().getColor(colors[colorIndex]);
        holder.circularBackground.setCardBackgroundColor(color);
        holder.Index.setText(String.valueOf(position + 1));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isInternetAvailable(context)) {
                    Intent intent = new Intent(context, PdfViewerActivity.class);
                    intent.putExtra("ActionBarTitle", subCategory.getTitle());
                    intent.putExtra("UniqueId", UniqueId);
                    intent.putExtra("position", holder.getAdapterPosition());
                    intent.putExtra("PdfViewURL", PdfViewURL);
                    intent.putExtra("Password", Password);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The position is read when tapped, not captured at bind time; after a successful download
        // the task rebinds the row at this position.
        holder.DownloadButton.setOnClickListener(v -> PdfDownload(holder, holder.getAdapterPosition(), subCategory.getTitle(), PdfViewURL, UniqueId, Password));
    }

    // Refreshes a single item
    public void refresh(int position) {
        // Rebinds only that row, which rechecks whether its file exists and resets the icon.
        notifyItemChanged(position);  // Notify adapter that this position has changed
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }

    private void PdfDownload(ViewHolder holder, int position, String title, String URL, String uniqueId, String Password) {
        // Built from the same directory and id as in onBindViewHolder, so the existence check here
        // agrees with the icon shown.
        File pdfFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uniqueId);
        if (pdfFile.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(title);
            builder.setMessage("Are you sure you want to delete this file from your device?");
            builder.setIcon(R.drawable.ic_delete);
            builder.setCancelable(false);
            // Only a successful delete swaps the icon back to download; if the delete fails the
            // file stays and the tick remains.
            builder.setPositiveButton("Delete", (dialog, which) -> {
                if (pdfFile.delete()) {
                    Toast.makeText(context, "File deleted successfully", Toast.LENGTH_SHORT).show();
                    holder.downloadIcon.setImageResource(R.drawable.ic_download);
                } else {
                    Toast.makeText(context, "Failed to delete the file", Toast.LENGTH_SHORT).show();
                }
            });
            // A null listener just closes the dialog and leaves the file.
            builder.setNegativeButton("No", null);
            builder.show();
        } else {
            // Only starting a download updates the ad click count; the delete path does not.
            AdMobAdsController.addClickCountPoint(context);
            // Stays visible until onPostExecute hides it, whether the download succeeds or fails.
            holder.LoadingProgressBar.setVisibility(View.VISIBLE);
            new DownloadPdfTask(holder, position, URL, pdfFile, Password).execute();
        }
    }

    /**
     * Keeps the holder that was tapped; that holder may be bound to another row before the task
     * ends, which is why progress and icon updates first compare pdfFile with holder.pdfFile.
     */
    private class DownloadPdfTask extends AsyncTask<Void, Integer, Boolean> {
        private final ViewHolder holder;
        private final int position;
        private final String PdfViewURL;
        private final String Password;
        private final File pdfFile;

        DownloadPdfTask(ViewHolder holder, int position, String PdfViewURL, File pdfFile, String Password) {
            this.holder = holder;
            this.position = position;
            this.PdfViewURL = PdfViewURL;
            this.pdfFile = pdfFile;
            this.Password = Password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.GONE);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The body goes to a ".part" file that becomes pdfFile only when complete, so a partial
            // download never shows as downloaded and none is left when the download fails.
            File partFile = new File(pdfFile.getPath() + ".part");
            try {
                URL url = new URL(PdfViewURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // HEAD asks for the headers only, giving the length without transferring the body;
                // a second connection below then makes the GET.
                connection.setRequestMethod("HEAD");
                connection.connect();
                final int fileSize = connection.getContentLength();
                // getContentLength returns -1 when the server sends no length; then, or with a
                // length of 0, progress falls back to a looping counter.
                boolean hasFileSize = fileSize > 0;
                // The length is stored under the file's name before the body is fetched, including
                // a -1 when the server sends none.
                PdfUtils.saveFileSize(context, pdfFile.getName(), fileSize);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                FileOutputStream outputStream = new FileOutputStream(partFile);
                // Each read of up to 4096 bytes publishes one progress value, so updates come as
                // often as reads return data.
                byte[] buffer = new byte[4096];
                int bytesRead;
                long totalBytesRead = 0;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    totalBytesRead += bytesRead;
                    outputStream.write(buffer, 0, bytesRead);
                    // Example: a 2,000,000-byte file after 500,000 bytes gives 500,000 * 100 /
                    // 2,000,000 = 25. With no length, 250,000 bytes is 244 KiB and shows 244 % 100
                    // = 44, so the number wraps every 100 KiB. totalBytesRead is a long, so
                    // multiplying by 100 stays in range for large files.
                    final int progress = hasFileSize ? (int) ((totalBytesRead * 100) / fileSize) : (int) ((totalBytesRead / 1024) % 100);
                    publishProgress(progress);
                }
                // The output is closed before the rename, so every written byte is in the part
                // file when it takes the final name.
                outputStream.close();
                inputStream.close();
                // renameTo reports failure by returning false; throwing turns that into the catch
                // path, which removes the part file.
                if (!partFile.renameTo(pdfFile)) {
                    throw new IOException("Failed to rename " + partFile);
                }
                // Applied to the finished file with the password derived from the row's URL.
                PdfUtils.addPasswordAndProtection(context, pdfFile, Password);
                return true;
            } catch (IOException e) {
                partFile.delete();
                Log.e("PDFDownload", "Error: ", e);
                return false;
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onProgressUpdate(Integer... progress) {
            // A recycled holder shows another paper now; that row keeps its own progress.
            if (!pdfFile.equals(holder.pdfFile)) {
                return;
            }
            // Each publishProgress call passes a single value, so only the first element is used.
            int downloadProgress = progress[0];
            holder.progressBar.setProgress(downloadProgress);
            holder.progressText.setText(String.valueOf(downloadProgress));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The icon is made visible again for any holder but becomes the tick only if the
            // holder still shows this file; notifyItemChanged then rebinds the row at the position
            // read at tap time, and that bind rechecks the file.
            if (result) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                if (pdfFile.equals(holder.pdfFile)) {
                    holder.downloadIcon.setImageResource(R.drawable.ic_right_tick);
                }
                notifyItemChanged(position);
            } else {
                // The download icon returns only on the matching row, while the toast appears
                // whichever row the holder now shows.
                holder.downloadIcon.setVisibility(View.VISIBLE);
                if (pdfFile.equals(holder.pdfFile)) {
                    holder.downloadIcon.setImageResource(R.drawable.ic_download);
                }
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
            // Every progress view is hidden after either result, including the loading bar shown
            // in PdfDownload.
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            holder.LoadingProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * pdfFile is set on each bind to the row's expected local file and acts as the identity check
     * for any download that is still running.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView ViewList, Index, progressText;
        public ImageView downloadIcon;
        private final CardView DownloadButton, circularBackground;
        public ProgressBar progressBar, LoadingProgressBar;
        private File pdfFile;

        public ViewHolder(View view) {
            super(view);
            progressText = view.findViewById(R.id.progressText);
            downloadIcon = view.findViewById(R.id.DownloadIcon);
            DownloadButton = view.findViewById(R.id.DownloadButton);
            ViewList = view.findViewById(R.id.Title);
            Index = view.findViewById(R.id.Index);
            progressBar = view.findViewById(R.id.progressBar);
            LoadingProgressBar = view.findViewById(R.id.LoadingProgressBar);
            circularBackground = view.findViewById(R.id.circleBackground);
        }
    }
}
