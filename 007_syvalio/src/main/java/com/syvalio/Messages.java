package com.syvalio;

/**
 * The text of the last error, for the error screen and the fatal message.
 */
public final class Messages {

    private static String text;

    public static void setText(String s) {
        text = s;
    }

    public static String getText() {
        return text != null ? text : defaultText();
    }

    public static String defaultText() {
        return "An unexpected error occurred. Please restart the application.";
    }
}
