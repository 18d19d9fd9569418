/*
 * Binds each SubCategory to a list row showing its 1-based index, its title, a colour cycled by
 * position, and an icon that says whether its PDF is already stored in the app's external
 * Downloads folder under the id UrlFilterManager derives from its URL. Tapping the row opens
 * PdfViewerActivity when a network is reachable. Tapping the download button goes through
 * PdfDownload, which either confirms and deletes the stored file or starts a DownloadPdfTask. The
 * task streams the PDF on a background thread and reports back to the row's holder on the main
 * thread. It uses the holder's pdfFile, set on every bind, to tell whether the holder still shows
 * the same paper.
 */
package com.MeldeNex.adapter;

import static android.os.Environment.DIRECTORY_DOWNLOADS;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {

    private final Context context;
    private final List<SubCategory> subCategoryList;
    /**
     * Row badge colours, picked by position modulo the array length: with seven entries, position
     * 9 gets index 2 (color3), and the pattern repeats every seven rows.
     */
    private final int[] colors = {
            R.color.color1,
            R.color.color2,
            R.color.color3,
            R.color.color4,
            R.color.color5,
            R.color.color6,
            R.color.color7
    };

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified; refresh(position) rebinds a single row.
     */
    public SubCategoryAdapter(Context context, List<SubCategory> subCategoryList) {
        this.context = context;
        this.subCategoryList = subCategoryList;
    }

    @NonNull
    @Override
    public SubCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint({"NotifyDataSetChanged", "SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull SubCategoryAdapter.ViewHolder holder, int position) {
        SubCategory subCategory = subCategoryList.get(position);
        holder.ViewList.setText(subCategory.getTitle());

        // A fresh UrlFilterManager is built on each bind. The id, view URL and password read from
        // it after setUrl are captured by the listeners below, so each click uses the item bound
        // at that time.
        UrlFilterManager urlManager = new UrlFilterManager(context);
        urlManager.setUrl(subCategory.getUrl());

        String UniqueId = urlManager.getUniqueId();
        String PdfViewURL = urlManager.getPdfViewURL();
        String Password = urlManager.getPdfPassword();

        // Stored on the holder so DownloadPdfTask can compare it with its own target and skip
        // updating a holder that has since been rebound to another item.
        holder.pdfFile = new File(context.getExternalFilesDir(DIRECTORY_DOWNLOADS), UniqueId);

        // The icon is derived from disk on every bind, so any rebind after a download or delete
        // shows the current state.
        if (holder.pdfFile.exists()) {
            holder.downloadIcon.setImageResource(R.drawable.ic_right_tick);
        } else {
            holder.downloadIcon.setImageResource(R.drawable.ic_download);
        }

        int colorIndex = position % colors.length;
        int selectedColor = holder.itemView.getContext().getResources().getColor(colors[colorIndex]);
        holder.circularBackground.setCardBackgroundColor(selectedColor);

        // The shown index is 1-based: position 0 reads "1".
        holder.Index.setText(String.valueOf(position + 1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isInternetAvailable(context)) {
                    // Reads the adapter position at click time rather than at bind time, since
                    // rows can move after binding; this local shadows the method's position
                    // parameter.
                    int position = holder.getAdapterPosition();
                    Intent intent = new Intent(context, PdfViewerActivity.class);
                    intent.putExtra("ActionBarTitle", subCategory.getTitle());
                    intent.putExtra("UniqueId", UniqueId);
                    intent.putExtra("position", position);
                    intent.putExtra("PdfViewURL", PdfViewURL);
                    intent.putExtra("Password", Password);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The position is also read at click time, while the title, URL, id and password are the
        // values captured at this bind.
        holder.DownloadButton.setOnClickListener(view -> PdfDownload(holder, holder.getAdapterPosition(), subCategory.getTitle(), PdfViewURL, UniqueId, Password));
    }

    public void refresh(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }

    /**
     * Caches the row's views. pdfFile is the only per-bind state: onBindViewHolder writes it, and
     * the DownloadPdfTask callbacks read it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressBar LoadingProgressBar;
        public ImageView downloadIcon;
        private final CardView DownloadButton;
        private final TextView progressText;
        private final TextView ViewList;
        private final CardView circularBackground;
        private final TextView Index;
        private File pdfFile;
        public ViewHolder(View itemView) {
            super(itemView);
            progressText = itemView.findViewById(R.id.progressText);
            downloadIcon = itemView.findViewById(R.id.DownloadIcon);
            DownloadButton = itemView.findViewById(R.id.DownloadButton);
            ViewList = itemView.findViewById(R.id.Title);
            Index = itemView.findViewById(R.id.Index);
            progressBar = itemView.findViewById(R.id.progressBar);
            LoadingProgressBar = itemView.findViewById(R.id.LoadingProgressBar);
            circularBackground = itemView.findViewById(R.id.circleBackground);
        }
    }

    /**
     * Toggles on whether the file is present: an existing file leads to a non-cancelable delete
     * confirmation, and a missing one to an ad click count plus a background download. The
     * position passed in is the row rebound when a download succeeds.
     */
    private void PdfDownload(SubCategoryAdapter.ViewHolder viewHolder, int position, String Title, String PdfViewURL, String UniqueId, String Password) {
        // The target file itself; its existence is the only record that a download finished.
        File pdfFile = new File(context.getExternalFilesDir(DIRECTORY_DOWNLOADS), UniqueId);

        if (pdfFile.exists()) {
            // File already downloaded, show delete confirmation dialog

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle(Title);
            alertDialogBuilder.setMessage("Are you sure you want to delete this file from your device?");
            alertDialogBuilder.setIcon(R.drawable.ic_delete);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton("Delete", (dialog, which) -> {
                // Delete the file
                if (pdfFile.delete()) {
                    Toast.makeText(context, "File deleted successfully", Toast.LENGTH_SHORT).show();
                    // Only a successful delete resets the icon; when the delete fails the file is
                    // still there, so the tick stays.
                    viewHolder.downloadIcon.setImageResource(R.drawable.ic_download);
                } else {
                    Toast.makeText(context, "Failed to delete the file", Toast.LENGTH_SHORT).show();
                }
            });
            alertDialogBuilder.setNegativeButton("No", null);
            alertDialogBuilder.show();
        } else {
            // Counted before the download starts, whether or not it later succeeds.
            AdMobAdsController.addClickCountPoint(context);
            // File not downloaded, start the download process
            viewHolder.LoadingProgressBar.setVisibility(View.VISIBLE);
            new DownloadPdfTask(viewHolder, position, PdfViewURL, pdfFile, Password).execute();
        }
    }

    /**
     * Runs one download. onPreExecute swaps the icon for the progress views, doInBackground
     * fetches the PDF and returns whether it was saved, and onProgressUpdate and onPostExecute
     * update the holder back on the main thread.
     */
    private class DownloadPdfTask extends AsyncTask<Void, Integer, Boolean> {

        private final ViewHolder holder;
        private final int position;
        private final String PdfViewURL;
        private final File pdfFile;
        private final String Password;

        /**
         * The holder is captured at start; if it is recycled before the download ends, progress
         * and the final icon are left to the row it then shows.
         */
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
                // A HEAD request first reads only the length. getContentLength reports -1 when the
                // server sends none, and that value is still passed to PdfUtils.saveFileSize under
                // the file's name.
                connection.setRequestMethod("HEAD");
                connection.connect();

                int totalBytes = connection.getContentLength();
                boolean contentLengthAvailable = totalBytes > 0;
                PdfUtils.saveFileSize(context, pdfFile.getName(), totalBytes);

                // A second connection performs the GET for the body, since the HEAD response has
                // no content to read.
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                InputStream inputStream = connection.getInputStream();
                FileOutputStream outputStream = new FileOutputStream(partFile);

                byte[] buffer = new byte[4096];
                long totalBytesRead = 0;

                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    totalBytesRead = totalBytesRead + bytesRead;
                    outputStream.write(buffer, 0, bytesRead);
                    // With a known length the value is a percentage: 500,000 of 2,000,000 bytes
                    // gives 25. Without one it counts KiB and wraps every 100, so 150 KiB read
                    // shows 50. totalBytesRead is a long, so multiplying it by 100 cannot
                    // overflow.
                    int progress = contentLengthAvailable
                            ? (int) (totalBytesRead * 100 / totalBytes)
                            : (int) (totalBytesRead / 1024 % 100);
                    publishProgress(progress);
                }

                outputStream.close();
                inputStream.close();
                // The rename happens only after both streams are closed, so the file is complete
                // before it takes the final name.
                if (!partFile.renameTo(pdfFile)) {
                    throw new IOException("Failed to rename " + partFile);
                }

                // Applied to the final file, after the rename.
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
        protected void onProgressUpdate(Integer... values) {
            // A recycled holder shows another paper now; that row keeps its own progress.
            if (!pdfFile.equals(holder.pdfFile)) {
                return;
            }
            int progress = values[0];
            holder.progressBar.setProgress(progress);
            holder.progressText.setText(String.valueOf(progress));
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Icon visibility is restored whichever item the holder now shows, but the icon image
            // changes only when the holder still shows this paper.
            if (result) {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                if (pdfFile.equals(holder.pdfFile)) {
                    holder.downloadIcon.setImageResource(R.drawable.ic_right_tick);
                }
                // Rebinds the row at the position taken at click time; its bind finds the file on
                // disk and shows the tick.
                notifyItemChanged(position);
            } else {
                holder.downloadIcon.setVisibility(View.VISIBLE);
                if (pdfFile.equals(holder.pdfFile)) {
                    holder.downloadIcon.setImageResource(R.drawable.ic_download);
                }
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
            }
            // Both outcomes hide the progress views and the loading spinner that PdfDownload
            // showed.
            holder.progressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            holder.LoadingProgressBar.setVisibility(View.GONE);
        }
    }
}
