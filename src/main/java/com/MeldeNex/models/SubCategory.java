package com.MeldeNex.models;

/**
 * One paper of a category: its title and the URL of its PDF.
 */
public class SubCategory {
    /**
     * The field names are the JSON keys Gson reads into "title" and "url".
     */
    private final String title;
    private final String url;

    public SubCategory(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
