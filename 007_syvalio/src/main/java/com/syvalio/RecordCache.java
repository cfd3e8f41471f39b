/*
 * Keeps byte-array entries in memory, finds them by exact key match, and writes an entry's data to
 * the record store when a read finds it dirty. Reads go through findEntry, which also stamps the
 * entry's last-use time, and then through writeEntry, which flushes pending data before the bytes
 * are returned. compareByTime orders entries most-recently-used first for any sorter that uses
 * this class as its comparator. Every public read throws once the state field is 0.
 */
package com.syvalio;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordStoreFullException;

/**
 * Cache of byte-array entries whose data is kept in a record store.
 * Entries are looked up by key; a dirty entry is written back to the
 * record store when it is read.
 */
public final class RecordCache implements ElementComparator {
    /**
     * Record id of an entry that has never been written; writeEntry then creates a new record
     * instead of opening one.
     */
    static private int EMPTY_RECORD_ID = -1;

    private Vector entries = new Vector();
    /**
     * State 0 means destroyed; the cache starts at 1.
     */
    private int state = 1;
    private RecordStoreSession recordStore;

    public final int size() {
        if (state == 0) {
            throw new IllegalStateException("Cache is in DESTROYED state.");
        }

        return entries.size();
    }

    /**
     * Returns the data for a matching key, or null when no unpinned entry matches. A dirty entry
     * is flushed to the record store before its data is returned.
     */
    public final byte[] getCachedBytes(byte[] keyData) {
        if (state == 0) {
            throw new IllegalStateException("Cache is in DESTROYED state.");
        }

        byte[] data = null;
        CacheEntry entry = findEntry(keyData);

        if (entry != null) {
            writeEntry(entry);
            data = entry.data;
        }

        return data;
    }

    /**
     * Returns the key of the entry at position i, not its data.
     */
    public final byte[] getEntryBytes(int i) {
        if (state == 0) {
            throw new IllegalStateException("Cache is in DESTROYED state.");
        }

        CacheEntry entry = (CacheEntry) entries.elementAt(i);

        return entry.key;
    }

    private CacheEntry findEntry(byte[] keyData) {
        CacheEntry entry;
        int count = entries.size();

        for (int i = 0; i < count; ++i) {
            entry = (CacheEntry) entries.elementAt(i);

            if (entry != null) {
                // The cheap length check runs first, so the byte comparison runs only for keys of
                // equal length.
                if ((entry.key.length == keyData.length) &&
                        (Decoder.compare(entry.key, keyData) == 0)) {
                    // A pinned entry is passed over as if absent, so looking up its key returns
                    // null.
                    if (!entry.pinned) {
                        // The int cast keeps only the low 32 bits of the clock.
                        entry.lastUsed = (int) System.currentTimeMillis();

                        return entry;
                    }
                }
            }
        }

        return null;
    }

    private void writeEntry(CacheEntry entry) {
        if (entry.dirty) {
            try {
                Object stream = null;

                // A new entry gets a fresh record, and an existing one reopens its record for
                // writing.
                if (entry.recordId == EMPTY_RECORD_ID) {
                    stream = recordStore.createRecord();
                } else {
                    stream = recordStore.openRecord(entry.recordId, true);
                }

                entry.recordId = recordStore.getRecordId();
                ((OutputStream) stream).write(entry.data);
                recordStore.closeRecord();
                // The dirty flag is cleared only after the write and close succeed; if an
                // exception occurs, the entry stays dirty and a later read tries again.
                entry.dirty = false;
            } catch (RecordStoreFullException ex) {
                ex.printStackTrace();
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
            }
        }
    }

    public final int compare(Object a, Object b) {
        return compareByTime(a, b);
    }

    /**
     * Orders entries by last use, most recently used first.
     */
    public final int compareByTime(Object a, Object b) {
        CacheEntry ccA = (CacheEntry) a;
        CacheEntry ccB = (CacheEntry) b;

        if (ccA.lastUsed > ccB.lastUsed) {
            return -1;
        } else if (ccA.lastUsed == ccB.lastUsed) {
            return 0;
        } else {
            return 1;
        }
    }
}
