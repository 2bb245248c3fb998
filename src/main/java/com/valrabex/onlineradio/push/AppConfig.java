/*
 * Static constants shared by the push package: a notification ID, the Parse credentials that
 * ParseUtils checks, and a channel name.
 */
package com.valrabex.onlineradio.push;

public class AppConfig {
    public static final int NOTIFICATION_ID = 100;


    /**
     * Parse application credentials
     */
    public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";


    public static final String PARSE_CHANNEL = "ShortNewss";
}
