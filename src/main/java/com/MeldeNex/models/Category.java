/*
 * An immutable pair of a section title and the SubCategory list shown under it; the list is kept
 * and returned by reference.
 */
package com.MeldeNex.models;

import java.util.List;

public class Category {
    private final String title;
    private final List<SubCategory> subCategoryList;

    public Category(String title, List<SubCategory> subCategoryList) {
        this.title = title;
        this.subCategoryList = subCategoryList;
    }

    public String getTitle() {
        return title;
    }

    public List<SubCategory> getSubCategoryList() {
        return subCategoryList;
    }
}
