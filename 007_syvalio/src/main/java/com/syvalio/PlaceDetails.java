package com.syvalio;

/**
 * An extra line of information about a place.
 */
public class PlaceDetails {

    public String text;

    public PlaceDetails(String text) {
        this.text = text;
    }
}
