package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A mail folder kept on the phone. Under its key a store holds the folder's id list, and under
 * key + "\n" + id each message. Message texts are cached by id for all folders, so a message held
 * by one folder can be saved into another.
 */
public class MailFolder {
    /**
     * id -> message text.
     */
    public static final Hashtable messages = new Hashtable();

    public String name;
    public String label;
    public String format;
    public int type;
    public boolean enabled;
    public boolean special;
    public Vector ids = new Vector();

    public MailFolder(String name, String label, int type, boolean enabled) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.enabled = enabled;
    }

    /**
     * The counts, flags and limits describe a server folder; a phone-side folder keeps only its
     * name, label, format and type.
     */
    public MailFolder(String name, String label, String format, short unread, short total, boolean subscribed,
            boolean selectable, boolean hasChildren, boolean marked, int uidNext, int uidValidity, int type) {
        this(name, label, type, selectable);
        this.format = format;
    }

    public static void clearCache() {
        messages.clear();
    }

    /**
     * Reads the id list, the last max ids only when max is not -1, and with withMessages also
     * caches their messages.
     */
    public void load(MailStore store, int max, boolean withMessages, String key, String fmt) {
        this.ids = HostPicker.toVector(store.read(key));
        while (max >= 0 && this.ids.size() > max)
            this.ids.removeElementAt(0);
        for (int i = 0; withMessages && i < this.ids.size(); i++) {
            String[] text = store.read(key + "\n" + this.ids.elementAt(i));
            if (text.length == 1)
                messages.put(this.ids.elementAt(i), text[0]);
        }
    }

    /**
     * Stores the id list. With merge the ids are added to the list; without it they replace it and
     * the messages of ids that left the list are deleted.
     */
    public void saveIds(MailStore store, String[] ids, boolean merge, String key, String fmt) {
        Vector old = HostPicker.toVector(store.read(key));
        Vector list = merge ? old : HostPicker.toVector(ids);
        for (int i = 0; i < ids.length; i++)
            if (!list.contains(ids[i]))
                list.addElement(ids[i]);
        for (int i = 0; !merge && i < old.size(); i++)
            if (!list.contains(old.elementAt(i)))
                store.delete(key + "\n" + old.elementAt(i));
        this.ids = list;
        store.write(key, HostPicker.toArray(list));
    }

    /**
     * Writes the cached message of each id. A message already stored is rewritten only with
     * overwrite. With addIds the ids join the stored id list.
     */
    public void saveMessages(MailStore store, Vector ids, boolean overwrite, boolean addIds, String key, String fmt) {
        for (int i = 0; i < ids.size(); i++) {
            String text = (String) messages.get(ids.elementAt(i));
            String messageKey = key + "\n" + ids.elementAt(i);
            if (text != null && (overwrite || store.read(messageKey).length == 0))
                store.writeValue(messageKey, text);
        }
        if (addIds)
            this.saveIds(store, HostPicker.toArray(ids), true, key, fmt);
    }

    /**
     * Adds one message under the next number in this folder, for example "Sent.3".
     */
    public boolean appendMessage(MailStore store, String payload, String key, String fmt) {
        Vector list = HostPicker.toVector(store.read(key));
        String id = this.name.trim() + "." + (list.size() + 1);
        messages.put(id, payload);
        list.addElement(id);
        store.writeValue(key + "\n" + id, payload);
        store.write(key, HostPicker.toArray(list));
        this.ids = list;
        return true;
    }

    /**
     * Deletes what is stored under the key; the folder in memory keeps its ids.
     */
    public void deleteFrom(MailStore store, String key) {
        String[] stored = store.read(key);
        for (int i = 0; i < stored.length; i++)
            store.delete(key + "\n" + stored[i]);
        store.delete(key);
    }
}
