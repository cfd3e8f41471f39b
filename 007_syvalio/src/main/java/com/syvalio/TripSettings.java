package com.syvalio;

/**
 * The route type used for directions: 0 fastest, 1 shortest, 2 avoid highways.
 */
public class TripSettings {

    public int routeType;

    public void setRouteType(int type) {
        routeType = type;
        AppSettings.save();
    }

    public static String optionLabel(int type) {
        switch (type) {
        case 0:
            return "Fastest";
        case 1:
            return "Shortest";
        default:
            return "Avoid Highways";
        }
    }
}
