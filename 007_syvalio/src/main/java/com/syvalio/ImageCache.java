/*
 * Loads each image resource on its first request and keeps it in a table keyed by path. Later
 * requests for that path return the same Image. A failed load is not stored, so it is tried again
 * on the next request.
 */
package com.syvalio;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Images loaded once by resource path.
 */
public class ImageCache {

    private static ImageCache instance;
    private final Hashtable images = new Hashtable();

    public ImageCache() {
        instance = this;
    }

    /**
     * null when the image cannot be read.
     */
    public static Image get(String path) {
        if (instance == null) {
            // The constructor stores itself in instance, so this creates the shared cache on first
            // use.
            new ImageCache();
        }
        Image image = (Image) instance.images.get(path);
        if (image == null) {
            try {
                image = Image.createImage(path);
                instance.images.put(path, image);
            } catch (java.io.IOException e) {
                return null;
            }
        }
        return image;
    }
}
