/*
 * Reads a template library from a resource in a fixed layout: a 20-byte header, a counted table of
 * name-to-number string pairs, then size-prefixed templates until the data ends. loadLibrary opens
 * the resource, and readLibrary wraps it in a buffered reader and runs the three readers in that
 * order on the same stream. Any DataException becomes an IllegalArgumentException, and the stream
 * is closed in every case. Each template is read through a reader limited to its declared size,
 * and is numbered by its position starting at 0.
 */
package com.syvalio;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

public final class TemplateLibraryLoader {

    /**
     * Construct library contents by loading its content from a resource.
     *
     * @param contentFilePath The resource path of the content file.
     */
    public static RecordIndex loadLibrary(String contentFilePath) {
        // The path is resolved against the Object class, so an absolute resource path is expected.
        InputStream content = new Object().getClass().getResourceAsStream(contentFilePath);

        RecordIndex library = readLibrary(content);

        return library;
    }

    ////////////////////////////////////////////////////////////////////////////

    private static ByteSource createReader(InputStream byteSource) {
        ByteStreamAdapter s = new ByteStreamAdapter(byteSource);
        BufferedByteSource b = new BufferedByteSource(s);

        return b;
    }

    private static RecordIndex readLibrary(InputStream byteSource) {
        ByteSource dataSource = createReader(byteSource);
        byte[] header;
        Hashtable nameTable;
        Vector recordSet;

        try {
            try {
                header = readHeader(dataSource);
                nameTable = readNameTable(dataSource);
                recordSet = readTemplates(dataSource);
            } finally {
                dataSource.close();
            }
        } catch (DataException e) {
            throw new IllegalArgumentException("malformed template library: " +
                    e);
        }

        return new RecordIndex(header, nameTable, recordSet);
    }

    private static byte[] readHeader(ByteSource ds)
        throws DataException {
        // The header is taken as exactly 20 raw bytes and is not interpreted here.
        byte[] header = ds.readBytes(20);

        return header;
    }

    private static Hashtable readNameTable(ByteSource ds)
        throws DataException {
        Hashtable nameTable = new Hashtable();
        // The pair count comes first, as a 4-byte value; a count of 0 gives an empty table.
        long count = ds.readLong(4);

        for (long i = 0; i < count; i++) {
            String name = ds.readString();
            String number = ds.readString();

            // A name that appears twice keeps the later number.
            nameTable.put(name, number);
        }

        return nameTable;
    }

    /**
     * Return all templates in stream, or throw DataException.
     */
    private static Vector readTemplates(ByteSource ds)
        throws DataException {
        Vector templates = new Vector();

        for (long templateId = 0;; ++templateId) {
            try {
                // Each template starts with its 4-byte size. Running out of data at this point
                // ends the list normally.
                long size = ds.readLong(4);
                RecordKey template = readTemplate(templateId, ds, size);

                templates.addElement(template);
            } catch (EndOfDataException e) {
                break; // we have reached the end of the data
            }
        }

        // The vectors are trimmed because they are not added to after loading.
        templates.trimToSize();

        return templates;
    }

    /**
     * Read one template of the given size: its name followed by its
     * fields.
     *
     * @throws DataException
     */
    private static RecordKey readTemplate(long templateId, ByteSource ds,
            long size) throws DataException {
        // The bound keeps field reads from running into the next template, so the end of this
        // template shows up as end of data.
        BoundedByteSource is = new BoundedByteSource(ds, (int) size);
        String name = is.readString();
        Vector fields = new Vector();

        for (;;) {
            try {
                // Fields are read until the bounded reader runs out; a template with only a name
                // gets an empty field list.
                String field = is.readString();

                fields.addElement(field);
            } catch (EndOfDataException e) {
                break; // we have reached the end of the data
            }
        }

        fields.trimToSize();

        RecordKey template = new RecordKey(templateId, name, fields);

        return template;
    }
}
