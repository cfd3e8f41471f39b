/*
 * Holds a key and a value taken from an XML element's attributes and decodes each one through
 * Decoder on every get.
 */
package com.syvalio;

public final class KeyValue {

    private String key;
    private String value;
    
    public KeyValue() {
		// No-op
	}

    public KeyValue(XmlElement raw) {
        key = ArgReader.getAttribute(raw, "key");
        value = ArgReader.getAttribute(raw, "value");
    }
    
    public final String getKey() {
        return Decoder.decode(key);
    }
    
    public final String getValue() {
        return Decoder.decode(value);
    }
}
