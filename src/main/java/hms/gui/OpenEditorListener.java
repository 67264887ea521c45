/*
 * Passes the editor button's click to the dialog's onOpenEditor, which opens a description editor
 * for the description field.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenEditorListener implements ActionListener {

    final NewZoneLayoutTask task;

    OpenEditorListener(NewZoneLayoutTask task1) {
	task = task1;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {

	task.dialog.onOpenEditor(actionevent);
    }
}
