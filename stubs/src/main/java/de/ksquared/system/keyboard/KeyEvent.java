package de.ksquared.system.keyboard;

/**
 * STAND-IN for the key event of the ksquared system-hook library (see GlobalKeyListener): a
 * Windows virtual key code with the state of the Ctrl, Shift and Alt keys.
 */
public class KeyEvent {

	private final int virtualKeyCode;
	private final boolean ctrlPressed;
	private final boolean shiftPressed;
	private final boolean altPressed;

	public KeyEvent(int virtualKeyCode, boolean ctrlPressed, boolean shiftPressed, boolean altPressed) {
		this.virtualKeyCode = virtualKeyCode;
		this.ctrlPressed = ctrlPressed;
		this.shiftPressed = shiftPressed;
		this.altPressed = altPressed;
	}

	public int getVirtualKeyCode() {
		return virtualKeyCode;
	}

	public boolean isCtrlPressed() {
		return ctrlPressed;
	}

	public boolean isShiftPressed() {
		return shiftPressed;
	}

	public boolean isAltPressed() {
		return altPressed;
	}

	public String toString() {
		return "KeyEvent[vk=" + virtualKeyCode + (ctrlPressed ? ",ctrl" : "") + (shiftPressed ? ",shift" : "")
				+ (altPressed ? ",alt" : "") + "]";
	}
}
