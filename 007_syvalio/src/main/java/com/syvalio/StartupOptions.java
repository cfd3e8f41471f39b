package com.syvalio;

/**
 * Options for the display at start; the defaults are all there is.
 */
public class StartupOptions {
}
