/*
 * Holds server addresses on two hosts. The entries ending in a slash are base folders that need a
 * file name appended, while the categorylist.php entry is a complete endpoint.
 */
package com.valrabex.onlineradio.constants;

public class URLConstants {
    public static final String URL_GetBannerImages = "http://radio-host.example/myradio/bannerss/";
    public static final String URL_GetCakeCategorieList = "http://shop-host.example/adworks/andriod/categorylist.php";
    public static final String URL_GetCakeImage = "http://shop-host.example/adworks/brandimages/";
    public static final String URL_GetLatestImage = "http://shop-host.example/ads/product_images/";
    public static final String URL_GetLatestImage2 = "http://radio-host.example/myradio/radioimage/";
}
