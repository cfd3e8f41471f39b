/*
 * Holds one labelled record of three ints and converts it to and from a data stream.
 */
package com.syvalio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DataRecord {

    public int position;
    public String label;
    public int count;
    public int start;

    /**
     * Reads fields in the order writeTo writes them (label, start, count, position); changing one
     * order without the other breaks saved data.
     */
    public DataRecord(DataInputStream in) throws IOException {
        label = in.readUTF();
        start = in.readInt();
        count = in.readInt();
        position = in.readInt();
    }

    public DataRecord(String label, int start, int count, int position) {
        this.label = label;
        this.start = start;
        this.count = count;
        this.position = position;
    }

    public final void writeTo(DataOutputStream out) throws IOException {
        out.writeUTF(label);
        out.writeInt(start);
        out.writeInt(count);
        out.writeInt(position);
    }

}
