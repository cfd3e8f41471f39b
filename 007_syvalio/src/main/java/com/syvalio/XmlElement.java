/*
 * Only the name is fixed at construction. The attribute table and the value list are returned
 * live, so callers fill and read them in place.
 */
package com.syvalio;

import java.util.Hashtable;
import java.util.Vector;

/**
 * An element: a name, attributes and text values.
 */
public class XmlElement {

    private final String name;
    private final Hashtable attributes = new Hashtable();
    private final Vector values = new Vector();

    public XmlElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Vector getValues() {
        return values;
    }

    public Hashtable getAttributes() {
        return attributes;
    }
}
