package com.syvalio;

/**
 * A search market, such as a country; parent is the market that holds it, or null.
 */
public class Location {

    public String name;
    public Location parent;

    public Location(String name, Location parent) {
        this.name = name;
        this.parent = parent;
    }
}
