/*
 * Holds a station's id, name, image address and stream address from the feed; radiostate is
 * accepted but not kept. It has getters only, so a station never changes once built.
 */
package com.valrabex.onlineradio.models;

/**
 * A radio station from the songsrequestlist feed.
 */
public class OnlineRadios {
    private String radioid;
    private String radioname;
    private String radioimage;
    private String radiourl;

    public OnlineRadios(String radioid, String radioname, String radioimage, String radiourl, String radiostate) {
        this.radioid = radioid;
        this.radioname = radioname;
        this.radioimage = radioimage;
        this.radiourl = radiourl;
    }

    public String get_radioid() {
        return radioid;
    }

    public String get_radioname() {
        return radioname;
    }

    public String get_radioimage() {
        return radioimage;
    }

    public String get_radiourl() {
        return radiourl;
    }
}
