/*
 * Pairs a place with a distance value; both fields are public and mutable.
 */
package com.syvalio;

public final class PlaceScore
{

    public Place place;
    public double distance;

    public PlaceScore(Place place1, double d)
    {
        place = place1;
        distance = d;
    }
}
