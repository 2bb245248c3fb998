package com.valrabex.onlineradio.item;

/**
 * A news category: its id as the feed and Table_Category give it, and its name.
 */
public class ItemCategory {
    /**
     * Matches the id column of Table_Category.
     */
    private int categoryId;
    private String categoryName;

    /**
     * Leaves id at 0 and name null until the setters run.
     */
    public ItemCategory() {
    }

    public ItemCategory(int categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
