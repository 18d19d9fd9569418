/*
 * Shows categories as numbered rows with a coloured circular badge and opens SubCategoryActivity
 * for a tapped row when NetworkUtils reports a connection, otherwise shows a toast.
 * onBindViewHolder reads each row's Category from categoryList by position and attaches the click
 * handler. That handler passes the title under "ActionBarTitle" and the subcategories as a Gson
 * JSON string under "subcategory". categoryList is held by reference, so changes to it show only
 * after refresh or another notify call.
 */
package com.MeldeNex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import com.MeldeNex.activity.SubCategoryActivity;
import com.MeldeNex.models.Category;
import com.MeldeNex.utility.NetworkUtils;
import com.google.gson.Gson;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final List<Category> categoryList;
    private final Context context;
    /**
     * Badge colour resources; a row takes the entry at its position modulo the array length, so
     * the colours repeat every seven rows.
     */
    private final int[] colors = {
            R.color.color1, R.color.color2, R.color.color3,
            R.color.color4, R.color.color5, R.color.color6,
            R.color.color7
    };

    public CategoryAdapter(List<Category> categoryList, Context context) {
        this.categoryList = categoryList;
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
        Category category = categoryList.get(position);
        holder.ViewList.setText(category.getTitle());
        holder.downloadIcon.setImageResource(R.drawable.ic_next);

        // Example: position 9 gives 9 % 7 = 2, so the badge uses color3, while the shown number is
        // 10 because numbering starts at 1.
        int colorIndex = position % colors.length;
        int color = holder.itemView.getContext().getResources().getColor(colors[colorIndex]);
        holder.circularBackground.setCardBackgroundColor(color);
        holder.Index.setText(String.valueOf(position + 1));

        // A new listener is attached on every bind and captures that bind's category, so a
        // recycled holder opens the category it currently shows.
        holder.itemView.setOnClickListener(view -> {
            if (NetworkUtils.isInternetAvailable(context)) {
                Intent intent = new Intent(context, SubCategoryActivity.class);
                intent.putExtra("ActionBarTitle", category.getTitle());
                // The subcategory list goes into the intent as JSON text rather than as objects,
                // so the receiver gets it as a string under this key.
                intent.putExtra("subcategory", new Gson().toJson(category.getSubCategoryList()));
                context.startActivity(intent);
            } else {
                Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Runs on every bind, so any foreground on a recycled row's button is removed each time
        // the row is shown.
        holder.downloadButton.setForeground(null);
    }

    // Refreshes a single item
    public void refresh(int position) {
        // Rebinds only that row, reading its entry from categoryList again; the position must lie
        // within the list's current size.
        notifyItemChanged(position);  // Notify adapter that this position has changed
    }


    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Looks up the row's views from listview_row once per inflated row, so binding does not search
     * the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView ViewList, Index;
        public ImageView downloadIcon;
        public ProgressBar progressBar, LoadingProgressBar;
        private final CardView circularBackground, downloadButton;

        public ViewHolder(View view) {
            super(view);
            downloadIcon = view.findViewById(R.id.DownloadIcon);
            ViewList = view.findViewById(R.id.Title);
            Index = view.findViewById(R.id.Index);
            progressBar = view.findViewById(R.id.progressBar);
            LoadingProgressBar = view.findViewById(R.id.LoadingProgressBar);
            circularBackground = view.findViewById(R.id.circleBackground);
            downloadButton = view.findViewById(R.id.DownloadButton);


        }
    }

}
