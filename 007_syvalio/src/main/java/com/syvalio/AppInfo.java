/*
 * Holds the version string that the about screen shows, when present.
 */
package com.syvalio;

public class AppInfo {

    public String version;
}
