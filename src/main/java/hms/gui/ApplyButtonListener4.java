/*
 * Forwards an Apply button click to the layout's editor, whose saveChanges commits and then
 * applies the panel's edits.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener4 implements ActionListener {
      final UncertaintyEditorLayout owner;
      ApplyButtonListener4(UncertaintyEditorLayout layout) {
            owner = layout;
      }

      public void actionPerformed(ActionEvent e) {
        owner.editor.saveChanges();
      }
}
