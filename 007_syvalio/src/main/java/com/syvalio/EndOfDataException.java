package com.syvalio;

/**
 * A ByteSource ended before the bytes asked for.
 */
public class EndOfDataException extends DataException {

    public EndOfDataException() {
        super("end of data");
    }
}
