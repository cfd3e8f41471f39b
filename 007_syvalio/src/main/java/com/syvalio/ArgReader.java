package com.syvalio;

/**
 * Reads an element's attributes.
 */
public final class ArgReader {

    /**
     * null when the element has no such attribute.
     */
    public static String getAttribute(XmlElement e, String name) {
        return (String) e.getAttributes().get(name);
    }

    public static String requireAttribute(XmlElement e, String name) {
        String value = getAttribute(e, name);
        if (value == null) {
            throw new LibraryException("missing attribute " + name + " in " + e.getName());
        }
        return value;
    }
}
