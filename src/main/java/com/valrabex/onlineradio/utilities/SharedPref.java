package com.valrabex.onlineradio.utilities;

/**
 * Held by the radio screens as a field only.
 */
public class SharedPref {
}
