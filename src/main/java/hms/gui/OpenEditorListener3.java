package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the editor button to the dialog's onOpenEditor through the builder.
 */
class OpenEditorListener3 implements ActionListener {
    final DialogBuilder builder;
OpenEditorListener3( DialogBuilder builder ) {
	this.builder = builder;
}
/** Opens description dialog for editing.
  *
  * @param e  action event
  */
@Override
public void actionPerformed(ActionEvent e) {
	builder.dialog.onOpenEditor(e);
}
}
