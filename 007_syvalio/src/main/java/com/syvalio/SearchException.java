/*
 * Checked exception type that carries no message or cause of its own.
 */
package com.syvalio;

public class SearchException extends Exception {

    public SearchException() {
    }

}
