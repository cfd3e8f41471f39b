/*
 * A popup that converts marker characters at line starts into bullet text once, in the
 * constructor. It then paints the text through paintTextBox, starting from the top visible line.
 * paint stores the line count that paintTextBox returns, and handleKey uses it to bound scrolling.
 * Any other key closes the popup and notifies whichever listeners are set.
 */
package com.syvalio;

import javax.microedition.lcdui.Graphics;

/**
 * A scrolling text popup: help pages (lines starting '>' are bullets, '~' sub-bullets) and
 * messages. Any key but up and down dismisses it; it closes itself, then tells its listener.
 */
public class HelpDialog extends CommandEvent {

    private String title;
    private String text;
    private int firstLine;
    private int lineCount;
    ResultListener resultListener;
    ActionListener actionListener;

    public HelpDialog(String title, String text) {
        popup = true;
        this.title = title;
        StringBuffer b = new StringBuffer();
        String s = text == null ? "" : text;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A marker counts only as the first character of the text or right after a newline;
            // elsewhere '>' and '~' are kept as typed.
            boolean lineStart = i == 0 || s.charAt(i - 1) == '\n';
            if (lineStart && c == '>') {
                b.append("* ");
            } else if (lineStart && c == '~') {
                b.append("   - ");
            } else {
                b.append(c);
            }
        }
        this.text = b.toString();
    }

    public static void show(String text) {
        DisplayManager.show(new HelpDialog("Help", text));
    }

    public boolean handleKey(int key) {
        if (key == 116 || key == 117) {
            // Clamps to 0..lineCount-1; before the first paint lineCount is 0, so min gives -1 and
            // max brings it back to 0.
            firstLine = Math.max(0, Math.min(lineCount - 1, firstLine + (key == 117 ? 1 : -1)));
            return true;
        }
        // Closes first, so both listeners run with this popup already off the screen.
        DisplayManager.closeDialog();
        if (resultListener != null) {
            resultListener.onResult(new DialogResult());
        }
        if (actionListener != null) {
            actionListener.onAbort(null);
        }
        return true;
    }

    public String getText() {
        return text;
    }

    public void paint(Graphics g, int width, int height) {
        lineCount = paintTextBox(g, width, height, title, text, firstLine, null, "OK");
    }
}
