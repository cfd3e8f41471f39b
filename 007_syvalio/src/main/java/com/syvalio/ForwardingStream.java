/*
 * ByteSource that passes every read and close straight to the wrapped source; subclasses can
 * override either call.
 */
package com.syvalio;

public class ForwardingStream extends ByteSource {

    private ByteSource inner;

    public ForwardingStream(ByteSource in) {
        inner = in;
    }

    public int read(byte data[], int offset, int len) throws DataException {
        return inner.read(data, offset, len);
    }

    public void close() {
        inner.close();
    }

}
