package com.syvalio;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Image;

/**
 * Texts for places and distances, result icons, phone parsing and calling.
 */
public final class PlaceFormatter {

    /**
     * The place's name, or its address when it has no name; full adds the address to the name.
     */
    public static String format(Place place, boolean full) {
        if (place.name.length() > 0 && !full) {
            return place.name;
        }
        String address = place.criteria == null ? "" : format(place.criteria, full);
        if (place.name.length() == 0 || address.startsWith(place.name)) {
            return address;
        }
        return address.length() == 0 ? place.name : place.name + ", " + address;
    }

    public static String format(SearchCriteria c, boolean full) {
        if (c.type == 0) {
            return "";
        }
        return c.city.length() == 0 ? c.street
                : c.street.length() == 0 ? c.city : c.street + ", " + c.city;
    }

    public static String formatLabel(Place place, boolean full) {
        return format(place, full);
    }

    /**
     * km with one decimal, e.g. 1.25 gives "1.3 km".
     */
    public static String formatMetric(double km) {
        return oneDecimal(km) + " km";
    }

    /**
     * The distance in km shown in miles, e.g. 1.609 gives "1.0 mi".
     */
    public static String formatImperial(double km) {
        return oneDecimal(km / 1.609344) + " mi";
    }

    private static String oneDecimal(double d) {
        long tenths = (long) (d * 10 + 0.5);
        return (tenths / 10) + "." + (tenths % 10);
    }

    public static Image getIcon() {
        return ImageCache.get("/res/com/syvalio/icon.png");
    }

    public static Image getSelectedIcon() {
        return ImageCache.get("/res/com/syvalio/icon_sel.png");
    }

    /**
     * The digits of text, with a leading '+'; null when it has none.
     */
    public static PhoneNumber parsePhone(String text) {
        StringBuffer digits = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= '0' && c <= '9') || (c == '+' && digits.length() == 0)) {
                digits.append(c);
            }
        }
        return digits.length() == 0 ? null : new PhoneNumber(digits.toString());
    }

    /**
     * Asks the phone to call the place's first number, where the phone can.
     */
    public static void call(Place place) {
        PhoneNumber phone = place.phone(0);
        if (phone == null || !AppContext.telephony.supportsCalls()) {
            return;
        }
        try {
            AppContext.midlet.platformRequest("tel:" + phone.text());
        } catch (ConnectionNotFoundException e) {
            Dialogs.show(null, null, "UNABLE TO PLACE THE CALL.");
        }
    }

    public static void dial(Place place) {
        call(place);
    }
}
