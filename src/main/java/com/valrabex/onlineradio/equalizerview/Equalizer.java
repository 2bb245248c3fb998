package com.valrabex.onlineradio.equalizerview;

/**
 * Held by the radio screens as a field only.
 */
public class Equalizer {
}
