/*
 * Calls the extent dialog's fillFromScale when the current-view Set button built by
 * ExtentDialogBuilder is pressed.
 */
package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetButtonListener implements ActionListener {
	final ExtentDialogBuilder builder;

	SetButtonListener(ExtentDialogBuilder extentDialogBuilder) {
		this.builder = extentDialogBuilder;
	}

	public void actionPerformed(ActionEvent e) {
		builder.dialog.fillFromScale();
	}

}
