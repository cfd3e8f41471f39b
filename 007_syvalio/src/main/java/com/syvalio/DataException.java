package com.syvalio;

/**
 * Reading a ByteSource failed.
 */
public class DataException extends Exception {

    public DataException(String msg) {
        super(msg);
    }
}
