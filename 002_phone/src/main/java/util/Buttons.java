/*
 * Adds a mutable static label for the middle button to UiStrings.
 */
package util;

public final class Buttons extends UiStrings {
    public static String middleButtonLabel = "middle button";
}
