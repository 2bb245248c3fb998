package com.valrabex.onlineradio.recyclerviewpager;

/**
 * One slider page: an image address and a title under it.
 */
public class PagerModel {
    /**
     * Package-private; PagerAdapter reads these fields directly.
     */
    String image;
    String title;

    public PagerModel(String image, String title) {
        this.image = image;
        this.title = title;
    }
}
