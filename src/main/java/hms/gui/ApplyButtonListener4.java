package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener4 implements ActionListener {
      final UncertaintyEditorLayout RUN;
      ApplyButtonListener4(UncertaintyEditorLayout layout) {
            RUN = layout;
      }

      public void actionPerformed(ActionEvent e) {
        // Applies edits without closing the editor.
        RUN.RUN.saveChanges();
      }
}
