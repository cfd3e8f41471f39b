/*
 * A place is a name plus its SearchCriteria (type, coordinates, street, city), display fields,
 * phone numbers and detail lines. write and read store it as a fixed sequence of fields for
 * PlaceList, keeping only the first phone and the first detail.
 */
package com.syvalio;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A named place: a business, an address, an airport or an intersection.
 */
public class Place {

    public String name;
    public SearchCriteria criteria;
    /**
     * setPhone(PhoneNumber) and clearPhone keep this equal to the number of phones; setPhone with
     * an index leaves it unchanged.
     */
    public int phoneCount;
    public int detailCount;
    public int flags;
    public String category = "";
    public int ratingValue;
    public boolean hasIcon;
    /**
     * phones and details are private so that the add methods can keep the counts current.
     */
    private final Vector phones = new Vector();
    private final Vector details = new Vector();

    public Place(String name, SearchCriteria criteria) {
        this.name = name == null ? "" : name;
        this.criteria = criteria;
    }

    /**
     * null when there is no such phone.
     */
    public PhoneNumber phone(int i) {
        return i < phones.size() ? (PhoneNumber) phones.elementAt(i) : null;
    }

    public PlaceDetails detail(int i) {
        return i < details.size() ? (PlaceDetails) details.elementAt(i) : null;
    }

    public void setPhone(PhoneNumber phone) {
        phones.addElement(phone);
        phoneCount = phones.size();
    }

    public void setPhone(PhoneNumber phone, int i) {
        // Replaces an existing entry; i must be below the phone count, or Vector throws.
        phones.setElementAt(phone, i);
    }

    public void clearPhone() {
        phones.removeAllElements();
        phoneCount = 0;
    }

    public void addDetail(PlaceDetails d) {
        details.addElement(d);
        detailCount = details.size();
    }

    /**
     * The field order here must match read exactly. criteria, street and city must be non-null,
     * because writeUTF rejects null.
     */
    void write(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeInt(criteria.type);
        out.writeDouble(criteria.latitude);
        out.writeDouble(criteria.longitude);
        out.writeUTF(criteria.street);
        out.writeUTF(criteria.city);
        out.writeUTF(category);
        out.writeInt(flags);
        out.writeInt(ratingValue);
        out.writeBoolean(hasIcon);
        // Only the first phone and the first detail are stored, and "" marks none.
        out.writeUTF(phoneCount > 0 ? phone(0).text() : "");
        out.writeUTF(detailCount > 0 ? detail(0).text : "");
    }

    static Place read(DataInputStream in) throws IOException {
        String name = in.readUTF();
        SearchCriteria c = new SearchCriteria();
        c.type = in.readInt();
        c.latitude = in.readDouble();
        c.longitude = in.readDouble();
        c.street = in.readUTF();
        c.city = in.readUTF();
        Place p = new Place(name, c);
        p.category = in.readUTF();
        p.flags = in.readInt();
        p.ratingValue = in.readInt();
        p.hasIcon = in.readBoolean();
        String phone = in.readUTF();
        // An empty string read back means no phone, so phoneCount stays 0.
        if (phone.length() > 0) {
            p.setPhone(new PhoneNumber(phone));
        }
        String detail = in.readUTF();
        if (detail.length() > 0) {
            p.addDetail(new PlaceDetails(detail));
        }
        return p;
    }
}
