/*
 * Keeps one open RecordStore per name in a static table and creates the store on first use. read
 * and write work only on the first record: write adds it when the store is empty and overwrites it
 * afterwards. close() closes every cached store and empties the table, so later calls open the
 * stores again.
 */
package com.syvalio;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Named record stores, each holding its data in record 1. Stores stay open until close().
 */
public final class Storage {

    private static final Hashtable open = new Hashtable();

    private static RecordStore store(String name) throws RecordStoreException {
        RecordStore rs = (RecordStore) open.get(name);
        if (rs == null) {
            rs = RecordStore.openRecordStore(name, true);
            open.put(name, rs);
        }
        return rs;
    }

    /**
     * null when the store holds nothing yet.
     */
    public static byte[] read(String name) {
        try {
            RecordStore rs = store(name);
            // A store error also yields null, so callers cannot tell it apart from an empty store.
            return rs.getNumRecords() == 0 ? null : rs.getRecord(1);
        } catch (RecordStoreException e) {
            return null;
        }
    }

    public static void write(String name, byte[] data) throws RecordStoreException {
        RecordStore rs = store(name);
        if (rs.getNumRecords() == 0) {
            rs.addRecord(data, 0, data.length);
        } else {
            rs.setRecord(1, data, 0, data.length);
        }
    }

    public static void close() {
        for (Enumeration e = open.elements(); e.hasMoreElements();) {
            try {
                ((RecordStore) e.nextElement()).closeRecordStore();
            } catch (RecordStoreException ex) {
            }
        }
        // Clearing the table after closing makes store() open each store again rather than return
        // a closed handle.
        open.clear();
    }
}
