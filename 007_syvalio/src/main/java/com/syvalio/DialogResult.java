package com.syvalio;

/**
 * What a message dialog hands its ResultListener when it is dismissed.
 */
public class DialogResult {
}
