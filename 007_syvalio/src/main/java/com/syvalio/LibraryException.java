package com.syvalio;

/**
 * Unchecked exception with a message.
 */
public class LibraryException extends RuntimeException {
    /**
     * The message passes unchanged to RuntimeException.
     */
    public LibraryException(String msg) {
        super(msg);
    }
}
