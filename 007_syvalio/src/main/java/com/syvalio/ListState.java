/*
 * Interface with one method, setRedraw, that passes a boolean redraw flag to its implementer.
 */
package com.syvalio;

public interface ListState {

    void setRedraw(boolean redraw);
}
