/*
 * Applies the extent dialog's entries when OK is pressed, calling apply on the builder's dialog.
 */
package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener2 implements ActionListener {
	final ExtentDialogBuilder builder;

	OkButtonListener2(ExtentDialogBuilder extentDialogBuilder) {
		this.builder = extentDialogBuilder;
	}

	public void actionPerformed(ActionEvent e) {
		builder.dialog.apply();
	}

}
