package com.syvalio;

/**
 * Gives a screen its settings and its title, subtitle and soft-key labels (left, right,
 * centre), and a menu its settings. One object serves under all the names the screens use.
 */
public class ScreenBuilder {

    public void setup(BaseScreen s, ScreenSettings ss, String title, String subtitle,
            String left, String right, String center) {
        if (ss != null) {
            s.display = ss;
            s.screenSettings = ss;
        }
        s.title = title;
        s.subtitle = subtitle;
        s.left = left != null ? left : s.defaultLeftLabel();
        s.right = right;
        s.center = center;
    }

    public void initScreen(BaseScreen s, ScreenSettings ss, String title, String subtitle,
            String left, String right, String center) {
        setup(s, ss, title, subtitle, left, right, center);
    }

    public void setupForm(BaseScreen s, ScreenSettings ss, String title, String subtitle,
            String left, String right, String center) {
        setup(s, ss, title, subtitle, left, right, center);
    }

    public void setupFormWithLabels(BaseScreen s, ScreenSettings ss, String title,
            String subtitle, String left, String right, String center) {
        setup(s, ss, title, subtitle, left, right, center);
    }

    public void attach(ActionMenu menu, ScreenSettings ss) {
        menu.display = ss;
        menu.screenSettings = ss;
    }

    public void initMenu(ActionMenu menu, ScreenSettings ss) {
        attach(menu, ss);
    }

    public void attachMenu(ActionMenu menu, ScreenSettings ss) {
        attach(menu, ss);
    }
}
