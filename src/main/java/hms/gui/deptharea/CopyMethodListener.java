/*
 * Forwards a button press to the owning method-list dialog's copyMethod, which opens a copy dialog
 * for the selected entry.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyMethodListener implements ActionListener {
	final MethodListDialog owner;

	CopyMethodListener(MethodListDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		this.owner.copyMethod();
	}
}
