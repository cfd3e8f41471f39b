/*
 * Opens one record store, creating it if needed. createRecord or openRecord starts a buffer, the
 * caller writes into it, and closeRecord stores it. closeRecord must follow one of them, because
 * it clears the buffer.
 */
package com.syvalio;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Writes one record at a time: create or open it, write to the stream, close it.
 */
public class RecordStoreSession {

    private final RecordStore store;
    private ByteArrayOutputStream buffer;
    private int recordId;

    public RecordStoreSession(String name) throws RecordStoreException {
        store = RecordStore.openRecordStore(name, true);
    }

    public OutputStream createRecord() throws RecordStoreException {
        // The next id marks a new record; closeRecord compares against it to choose add over set.
        recordId = store.getNextRecordID();
        buffer = new ByteArrayOutputStream();
        return buffer;
    }

    public OutputStream openRecord(int id, boolean overwrite) throws RecordStoreException {
        recordId = id;
        buffer = new ByteArrayOutputStream();
        if (!overwrite) {
            // Without overwrite, the old bytes are loaded first, so writes append to them.
            byte[] old = store.getRecord(id);
            buffer.write(old, 0, old.length);
        }
        return buffer;
    }

    public int getRecordId() {
        return recordId;
    }

    public void closeRecord() throws RecordStoreException {
        byte[] data = buffer.toByteArray();
        if (recordId == store.getNextRecordID()) {
            // The id from addRecord replaces the marker, so getRecordId then gives the stored
            // record.
            recordId = store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(recordId, data, 0, data.length);
        }
        buffer = null;
    }
}
