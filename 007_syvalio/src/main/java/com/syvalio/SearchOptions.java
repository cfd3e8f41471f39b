package com.syvalio;

/**
 * Handed through to the search screen; it carries nothing.
 */
public class SearchOptions {
}
