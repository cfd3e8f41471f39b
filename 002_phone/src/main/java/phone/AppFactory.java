/*
 * Keeps one lazily made AppFactory: a plain instance, or the class phone.<factoryClassName> loaded
 * by reflection and cast to AppFactory.
 */
package phone;

import util.UiStrings;

public final class AppFactory {
    private static AppFactory instance;

    public static AppFactory getInstance() {
        try {
            if (instance == null) {
                if (UiStrings.factoryClassName == null)
                    instance = new AppFactory();
                else
                    instance = (AppFactory) Class.forName("phone." + UiStrings.factoryClassName).newInstance();
            }

        } catch (Exception e) {
            // Any failure to find, create or cast the class is rethrown as a RuntimeException with
            // its message.
            throw new RuntimeException("Missing class " + e.getMessage());
        }

        return instance;
    }

    public static String getTag() {
        return "";
    }
}
