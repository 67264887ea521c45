/*
 * Forwards a button press to the owning dialog's renameMethod, which opens a rename dialog when
 * the selected name resolves to a met entry.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameMethodListener implements ActionListener {
	final MethodListDialog owner;

	RenameMethodListener(MethodListDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		this.owner.renameMethod();
	}
}
