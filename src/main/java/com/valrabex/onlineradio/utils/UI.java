/*
 * Static shorthand that finds a view by id inside parent.
 */
package com.valrabex.onlineradio.utils;

import android.view.View;

public class UI {

    public static View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }
}
