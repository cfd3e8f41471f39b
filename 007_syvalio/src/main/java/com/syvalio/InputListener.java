/*
 * Receiver of key events that also reports whether it is ready.
 */
package com.syvalio;

public interface InputListener {

	boolean onKeyEvent(int keyCode);
	
	boolean isReady();
	

}
