package com.syvalio;

/**
 * One RecordCache entry; recordId is -1 until it has a record.
 */
public class CacheEntry {

    public byte[] key;
    public byte[] data;
    public boolean pinned;
    public boolean dirty;
    public int lastUsed;
    public int recordId = -1;
}
