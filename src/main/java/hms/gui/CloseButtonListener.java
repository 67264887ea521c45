package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Close asks about unsaved edits before the frame is disposed.
 */
class CloseButtonListener implements ActionListener {

	final ForecastEditorBuilder owner;

	CloseButtonListener(ForecastEditorBuilder __owner)
	
	{ owner = __owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt)
	
	{ owner.owner.close(true);
	}
}
