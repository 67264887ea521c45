/*
 * Closes the extent dialog when Cancel is pressed, calling only closeDialog and never apply.
 */
package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener2 implements ActionListener {
	final ExtentDialogBuilder builder;

	CancelButtonListener2(ExtentDialogBuilder extentDialogBuilder) {
		this.builder = extentDialogBuilder;
	}

	public void actionPerformed(ActionEvent e) {
		builder.dialog.closeDialog();
	}

}
