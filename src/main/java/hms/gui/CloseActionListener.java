/*
 * Button listener that asks the uncertainty editor held by its layout owner to close, calling
 * closeEditor with true.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener
    implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        owner.editor.closeEditor(true);
    }
    final UncertaintyEditorLayout owner;

    CloseActionListener(UncertaintyEditorLayout outerClass0) {
        owner = outerClass0;
    }
}
