/*
 * Handles the Apply button by calling saveChanges on the builder's frame, which commits and
 * refreshes the editor panel.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyButtonListener implements ActionListener {

	final ForecastEditorBuilder owner;

	ApplyButtonListener(ForecastEditorBuilder __owner)
	
	{ owner = __owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent evt)
	
	{ owner.owner.saveChanges();
	}	
}
