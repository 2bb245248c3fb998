package com.valrabex.onlineradio.models;

/**
 * One row of the all news list; the list shows only its title and image.
 */
public class AllNews {
    private String title;
    private String image;

    /**
     * Only title and image are kept; the other arguments are dropped.
     */
    public AllNews(String id, String guid, String title, String description, String image, String category,
                   String source, String postdate) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
