package com.syvalio;

/**
 * Stand-in: the MIDlet creates one at start, but nothing in the part reads the phone's contacts.
 */
public class ContactBook {
}
