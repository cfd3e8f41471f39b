/*
 * Receives an InputField's action key; implementers identify the field by comparing references.
 */
package phone;

import ui.InputField;

public interface TextFieldListener {
    void onFieldAction(InputField field);
}
