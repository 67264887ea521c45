package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards create actions, including Enter, to the dialog's onCreate handler.
 */
class CreateListener implements ActionListener {
	final DialogBuilder builder;
CreateListener( DialogBuilder builder ) {
	this.builder = builder;
}
/** Creates component when command button pressed or 
  * if Enter/newline is hit within fields.
  *
  * @param e  action event
  */
@Override
public void actionPerformed(ActionEvent e) { builder.dialog.onCreate(e); }
}
