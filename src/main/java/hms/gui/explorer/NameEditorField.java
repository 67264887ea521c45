/*
 * Text field for the explorer's in-place name editor that caps a name at
 * DataTypes.NameDefaults.getMaxLength() characters. Typed characters other than copy, cut, paste,
 * backspace and delete are checked against the limit. At or over it, the field beeps, sets the
 * text cut to the limit, restores the caret and consumes the key. All other key events go to the
 * normal handling.
 */
package hms.gui.explorer;

import hms.model.data.DataTypes;

import java.awt.AWTEvent;
import java.awt.event.KeyEvent;

import javax.swing.border.Border;
import javax.swing.tree.DefaultTreeCellEditor;

/**
 * The Field to be used for editing map item names.  This limits the length
 * of the name.
 */
public class NameEditorField extends DefaultTreeCellEditor.DefaultTextField {

final NodeNameEditor owner;

  public NameEditorField (NodeNameEditor owner, Border border) {
     // DefaultTextField is an inner class of DefaultTreeCellEditor, so it needs an outer instance,
     // supplied here by owner.
     owner.super (border);
         this.owner = owner;
         enableEvents (AWTEvent.KEY_EVENT_MASK);
  }

   public void processKeyEvent( KeyEvent e ) {
      int type = e.getID();

      if ( type == KeyEvent.KEY_TYPED ) {

         if ( e.getKeyCode() == KeyEvent.VK_COPY ||
              e.getKeyCode() == KeyEvent.VK_CUT ||
              e.getKeyCode() == KeyEvent.VK_PASTE ) {
            // do nothing, these should be okay.
         }
         else if ( e.getKeyCode() != KeyEvent.VK_BACK_SPACE &&
                   e.getKeyCode() != KeyEvent.VK_DELETE ) {
            // endVal is the text with the typed char inserted at the caret: for "abc" with the
            // caret at 1 and 'x' typed, it is "axbc".
            char[] ched = new char[1];
            ched[0] = e.getKeyChar();
            String in = getText();
            int len = in.length();
            int pos = getCaretPosition();
            String rtr = in.substring(0, pos);
            String endVal = rtr.concat(new String(ched));
            if ( pos < len ) { endVal = endVal.concat(in.substring(pos, len)); }
            String view = endVal;

            // The check uses the length before insertion, so with a limit of 5, typing into "abcd"
            // is allowed, while typing 'X' into "abcde" at caret 2 gives "abXcde", cut to "abXcd".
            if ( len >= DataTypes.NameDefaults.getMaxLength() ) {
               // make a beep to indicate
               // the max is reached
               getToolkit().beep();
               String newValue = view.substring(0,DataTypes.NameDefaults.getMaxLength());

               setText(newValue);
               // The caret goes back to where it was before the key, and consume stops the normal
               // insertion from adding the char again.
               setCaretPosition(pos);

               e.consume();
            }
            else {
            super.processKeyEvent(e);
            return;
            }
         }
                 else {
                   super.processKeyEvent(e);
                   return;
         }
      }
    super.processKeyEvent(e);
  }
}
