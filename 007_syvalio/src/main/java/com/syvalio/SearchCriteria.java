package com.syvalio;

/**
 * Where a place lies. type: 0 none, 1 address, 2 airport, 3 intersection, 4 business, 5 an
 * address not located yet. -999 stands for an unknown coordinate.
 */
public class SearchCriteria {

    public int type;
    public double latitude = -999.0;
    public double longitude = -999.0;
    public String street = "";
    public String city = "";

    public boolean equals(Object o) {
        if (!(o instanceof SearchCriteria)) {
            return false;
        }
        SearchCriteria c = (SearchCriteria) o;
        return type == c.type && latitude == c.latitude && longitude == c.longitude
                && street.equals(c.street) && city.equals(c.city);
    }

    public int hashCode() {
        return street.hashCode() ^ city.hashCode() ^ type;
    }
}
