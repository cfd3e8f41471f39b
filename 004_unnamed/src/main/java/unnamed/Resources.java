package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The program's strings, read from /strings.txt (UTF-8 lines "id=text"), and the layout choice.
 */
public final class Resources {
    public static int draftsLabelId = 12;
    private static final Hashtable strings = new Hashtable();

    public static void load() {
        try {
            InputStream in = Resources.class.getResourceAsStream("/strings.txt");
            byte[] buffer = new byte[512];
            int n;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            while ((n = in.read(buffer)) > 0)
                bytes.write(buffer, 0, n);
            in.close();
            String[] lines = TextUtil.split(new String(bytes.toByteArray(), "UTF-8"), '\n', false);
            for (int i = 0; i < lines.length; i++) {
                int eq = lines[i].indexOf('=');
                if (eq > 0)
                    strings.put(new Integer(HostPicker.parseInt(lines[i].substring(0, eq), -1)), lines[i].substring(eq + 1).trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The string with this id, or its number when there is none.
     */
    public static String getString(int id) {
        String s = (String) strings.get(new Integer(id));
        return s == null ? Integer.toString(id) : s;
    }

    /**
     * The global layout setting; not 0 selects the alternate image set.
     */
    public static int layoutMode() {
        return HostPicker.parseInt(HostPicker.global[HostPicker.GLOBAL_LAYOUT], 0);
    }
}
