package com.syvalio;

/**
 * Steps through the places of a result page, as the detail screen does.
 */
public interface ResultsListener {

    Place getFirstPlace();

    double getFirstPlaceDistance();

    Place moveToFirstPlace();

    Place moveToNextPlace();

    Place moveToPreviousPlace();

    boolean hasNextPlace();

    boolean hasPreviousPlace();
}
