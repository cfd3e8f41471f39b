package com.syvalio;

/**
 * Stand-in: the MIDlet creates one at start, but nothing in the part reads or writes files.
 */
public class FileStore {
}
