package com.MeldeNex.utility;

import android.content.Context;

import com.MeldeNex.R;

/**
 * Turns a stored URL into the id, view link and password for one paper; setUrl must run before the
 * getters.
 */
public class UrlFilterManager {
    private final Context context;
    private String url;

    public UrlFilterManager(Context context) {
        this.context = context;
    }

    // Set the URL
    public void setUrl(String url) {
        this.url = url;
    }

    // Get the filtered URL based on the logic
    public String getFilteredUrl() {
        return extractIdentifier(url);
    }

    // Generalized method to handle the extraction of identifier from the URL
    private String extractIdentifier(String originalUrl) {
        // A null or empty URL yields an empty id, view link with nothing appended, and a password
        // built only from package and app name.
        if (originalUrl == null || originalUrl.isEmpty()) {
            return "";
        }

        // Check if the URL contains the base domain
        if (originalUrl.contains("quiz-site.example/")) {
            // Custom logic for the base domain
            return extractCustomSiteId(originalUrl);
        } else {
            // General logic for other sites
            return originalUrl;
        }
    }

    // Custom method for the base domain: returns the part after it
    private String extractCustomSiteId(String url) {
        // split takes a regex, so each dot matches any character; with several matches only the
        // text between the first two is kept.
        String[] parts = url.split("quiz-site.example/");
        // Ending on the domain gives no second part, so the whole URL is returned unchanged.
        return parts.length > 1 ? parts[1] : url;
    }

    // Replace slashes in the filtered URL with underscores
    public String getUniqueId() {
        // Slashes become underscores, e.g. "a/b/c.pdf" gives "a_b_c.pdf", so the id contains no
        // path separators.
        String filteredUrl = getFilteredUrl();

        // Replace slashes with underscores
        return filteredUrl.replace("/", "_");
    }

    public String getPdfViewURL() {
        return "https://www.pdf-host.example/" + getFilteredUrl();
    }

    // Method to get the PDF password
    public String getPdfPassword() {
        // Retrieve the package name and app name from the application context
        final String packageName = context.getPackageName();
        // The password depends on the package name and the app_name string, so changing either
        // changes every derived password.
        final String appName = context.getString(R.string.app_name);

        // Combine the unique ID, package name, and app name
        final String combinedString = getUniqueId() + packageName + appName;

        // Generate and return the PDF password
        return PdfUtils.PdfPassword(combinedString);
    }
}
