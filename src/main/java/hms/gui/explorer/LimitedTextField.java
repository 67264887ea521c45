/*
 * Tree-cell text field that caps name length while the user types. Typed characters pass through
 * as long as the text is still below DataTypes.NameDefaults.getMaxLength(). Once the limit is
 * reached, the field beeps, consumes the event, and sets its text to the would-be text cut back to
 * the limit.
 */
package hms.gui.explorer;

import java.awt.event.KeyEvent;

import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellEditor;

import hms.model.data.DataTypes;

public class LimitedTextField
extends DefaultTreeCellEditor.DefaultTextField {
	final EditableCellEditor editor;

	public LimitedTextField(EditableCellEditor editor, Border border) {
		editor.super(border);
		this.editor = editor;
		// Turns on key-event delivery so that processKeyEvent below receives keystrokes.
		this.enableEvents(8L);
	}

	@Override
	public void processKeyEvent(KeyEvent evt) {
		// Only events with this ID are checked, and three key codes are let through; every other
		// key event goes straight to the default handling.
		if (evt.getID() == 400 && evt.getKeyCode() != 65485 && evt.getKeyCode() != 65489 && evt.getKeyCode() != 65487) {
			// Key codes 8 and 127 also skip the length check.
			if (evt.getKeyCode() != 8 && evt.getKeyCode() != 127) {
				char[] textString = new char[]{evt.getKeyChar()};
				String text = this.getText();
				int textLength = text.length();
				int caretPos = this.getCaretPosition();
				// outText is the text as it would read with the typed character inserted at the
				// caret.
				String outText = text.substring(0, caretPos).concat(new String(textString));
				if (caretPos < textLength) {
					outText = String.valueOf(outText) + text.substring(caretPos, textLength);
				}
				// The check uses the length before insertion, so text can grow to exactly the
				// maximum. The next character then takes the else branch.
				if (textLength < DataTypes.NameDefaults.getMaxLength()) {
					super.processKeyEvent(evt);
				} else {
					this.getToolkit().beep();
					evt.consume();
					// At the limit the typed character is still placed at the caret, and the tail
					// is cut. With a limit of 4, "abcd", caret 1 and key x, the text becomes
					// "axbc" and the caret returns to 1.
					outText = outText.substring(0, DataTypes.NameDefaults.getMaxLength());
					this.setText(outText);
					this.setCaretPosition(caretPos);
				}
			} else {
				super.processKeyEvent(evt);
			}
		} else {
			super.processKeyEvent(evt);
		}
	}
}
