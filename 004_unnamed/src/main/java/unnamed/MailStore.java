/*
 * Lays out a record as the key (writeUTF), the value count (writeInt) and each value (writeUTF).
 * It finds a key by scanning every record and decoding only its leading key. read, write and
 * delete need the handle setOpen created, so a caller opens first and closes after, as HostPicker
 * does. Errors are printed and swallowed: read then returns an empty array, and write and delete
 * change nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * A record store of key -> String[]. Each record holds the key and its values. All MailStore
 * objects of one store name share one RecordStore handle, kept open while any of them is open,
 * and their reads and writes are serialized on that handle.
 */
public class MailStore {
    /**
     * Store name to open RecordStore, present only while its count in openCounts is above zero;
     * also the lock for every store operation.
     */
    private static final Hashtable handles = new Hashtable();
    private static final Hashtable openCounts = new Hashtable();

    private final String name;
    private boolean open;

    /**
     * The two limits (-1 for none), the read-only flag and the tag are the caller's description of
     * the store; the store itself needs only its name.
     */
    public MailStore(String recordStoreName, int maxRecords, int maxSize, boolean readOnly, String tag) {
        this.name = recordStoreName;
    }

    public void setOpen(boolean open) {
        synchronized (handles) {
            // A repeated call with the same value is ignored, so one object adds at most one to
            // the count.
            if (open == this.open)
                return;
            this.open = open;
            try {
                Integer count = (Integer) openCounts.get(this.name);
                int n = (count == null ? 0 : count.intValue()) + (open ? 1 : -1);
                // The first open creates the store if missing and the last close closes it. Two
                // objects open give a count of 2; when one closes, the count is 1 and the handle
                // stays open.
                if (open && n == 1)
                    handles.put(this.name, RecordStore.openRecordStore(this.name, true));
                if (!open && n == 0)
                    ((RecordStore) handles.remove(this.name)).closeRecordStore();
                openCounts.put(this.name, new Integer(n));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty array when the key is not stored.
     */
    public String[] read(String key) {
        synchronized (handles) {
            try {
                RecordStore rs = this.handle();
                int id = find(rs, key);
                // Record ids start at 1 and find returns -1 for a missing key, so id > 0 means
                // found.
                if (id > 0) {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(id)));
                    in.readUTF();
                    String[] values = new String[in.readInt()];
                    for (int i = 0; i < values.length; i++)
                        values[i] = in.readUTF();
                    return values;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new String[0];
        }
    }

    public void write(String key, String[] values) {
        synchronized (handles) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(key);
                out.writeInt(values.length);
                for (int i = 0; i < values.length; i++)
                    out.writeUTF(values[i] == null ? "" : values[i]);
                byte[] data = bytes.toByteArray();
                RecordStore rs = this.handle();
                int id = find(rs, key);
                // An existing record of the key is replaced in place, so a key written only
                // through this method keeps a single record.
                if (id > 0)
                    rs.setRecord(id, data, 0, data.length);
                else
                    rs.addRecord(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void writeValue(String key, String value) {
        this.write(key, new String[]{value});
    }

    public void delete(String key) {
        synchronized (handles) {
            try {
                RecordStore rs = this.handle();
                int id = find(rs, key);
                if (id > 0)
                    rs.deleteRecord(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private RecordStore handle() throws IOException {
        RecordStore rs = (RecordStore) handles.get(this.name);
        // Reached when setOpen(true) has not run for this name; the calling method catches the
        // exception and prints it.
        if (rs == null)
            throw new IOException("Record store not open: " + this.name);
        return rs;
    }

    private static int find(RecordStore rs, String key) throws Exception {
        // A linear scan over every record, so each operation's cost grows with the record count;
        // finally destroys the enumeration even when a record fails to decode.
        RecordEnumeration e = rs.enumerateRecords(null, null, false);
        try {
            while (e.hasNextElement()) {
                int id = e.nextRecordId();
                if (key.equals(new DataInputStream(new ByteArrayInputStream(rs.getRecord(id))).readUTF()))
                    return id;
            }
        } finally {
            e.destroy();
        }
        return -1;
    }
}
