/*
 * Callback that receives a command, the widget raising it and its command type.
 */
package ui;

import javax.microedition.lcdui.Command;

public interface CommandListener2 {
    void onCommand(Command command, Widget source, int commandType);
}
