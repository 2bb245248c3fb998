package com.valrabex.onlineradio.models;

/**
 * A banner from the adsrequestlist feed; the sliders show it from their own PagerModel.
 */
public class AdsBanners {

    /**
     * None of the values passed in are kept.
     */
    public AdsBanners(String bannerId, String bannerTitle, String bannerImage, String bannerDesc) {
    }
}
