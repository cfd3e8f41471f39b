/*
 * Receives TextButton presses; implementers identify which button was pressed by comparing
 * references.
 */
package phone;

import ui.TextButton;

public interface ButtonListener {
    void onButtonPressed(TextButton button);
}
