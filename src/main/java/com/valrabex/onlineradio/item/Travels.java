package com.valrabex.onlineradio.item;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the news reader. IMG_DESCRIPTIONS holds the pages that the reader shows, in order.
 */
public class Travels {
    /**
     * Static and shared by every caller; the reader shows the pages in this list's order.
     */
    public static final List<Travels> IMG_DESCRIPTIONS = new ArrayList<Travels>();

    public final String title;
    public final String description;
    public final String imgurl;
    public final String source_link;
    public final String video_id;

    /**
     * guid, readed, postdate and source_title are accepted but not kept.
     */
    public Travels(int guid, int readed, String title, String description, String postdate, String imgurl,
                   String source_title, String source_link, String video_id) {
        this.title = title;
        this.description = description;
        this.imgurl = imgurl;
        this.source_link = source_link;
        this.video_id = video_id;
    }
}
