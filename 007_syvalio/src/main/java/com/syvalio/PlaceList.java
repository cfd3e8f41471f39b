/*
 * Loads the list when constructed and saves all places as one record: an int count, then each
 * place in Place.write order.
 */
package com.syvalio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStoreException;

/**
 * A list of places kept in one record store, for the favorites and the recent searches.
 */
class PlaceList {

    public final Vector places = new Vector();
    private final String storeName;

    PlaceList(String storeName) {
        this.storeName = storeName;
        byte[] data = Storage.read(storeName);
        // No stored data leaves the list empty.
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            for (int n = in.readInt(); n > 0; n--) {
                places.addElement(Place.read(in));
            }
        } catch (Exception e) {
            // A read failure keeps the places read so far and reports the error.
            AppContext.reportError(e);
        }
    }

    void write() throws RecordStoreException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(places.size());
            for (int i = 0; i < places.size(); i++) {
                ((Place) places.elementAt(i)).write(out);
            }
            Storage.write(storeName, bytes.toByteArray());
        } catch (java.io.IOException e) {
            // Stream errors come back as RecordStoreException, so callers handle one type.
            throw new RecordStoreException(e.toString());
        }
    }
}
