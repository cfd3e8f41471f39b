/*
 * Declares looking up text by a string and id, setting a title, and clearing.
 */
package com.syvalio;

public interface TextLookup {
    String lookupText(String s, int id);

    void setTitle(String s);

    void clearText();
}
