package com.syvalio;

/**
 * A phone number kept as its digits.
 */
public class PhoneNumber {

    private final String digits;

    public PhoneNumber(String digits) {
        this.digits = digits;
    }

    /**
     * Ten digits show as (206) 555-0101; other lengths as they are.
     */
    public String display() {
        if (digits.length() != 10) {
            return digits;
        }
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }

    public String text() {
        return digits;
    }

    public String toString() {
        return digits;
    }
}
