/*
 * Forwards the Change button's action to the dialog's applyMethods, which applies the chosen
 * erosion method and closes the dialog.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/* package */ class OkButtonListener implements ActionListener {

	final ErosionMethodDialogBuilder builder;

	OkButtonListener(ErosionMethodDialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		builder.dialog.applyMethods(e);
	}
}
