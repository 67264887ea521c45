package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the cancel button to onCancel, which closes the dialog.
 */
class CancelListener6 implements ActionListener {
	final DialogBuilder builder;
CancelListener6( DialogBuilder builder ) {
	this.builder = builder;
}
/** Handles the cancel button.
  *
  * @param e  action event
  */
@Override
public void actionPerformed(ActionEvent e) { 
	builder.dialog.onCancel(e); 
}
}
