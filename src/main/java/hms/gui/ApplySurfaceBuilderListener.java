/*
 * Forwards the button's action event to applyChanges on the builder's SurfaceMethodDialog, which
 * applies the chosen method and closes it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplySurfaceBuilderListener implements ActionListener
{
	final SurfaceDialogBuilder builder;

	ApplySurfaceBuilderListener(SurfaceDialogBuilder b)
	{
		builder = b;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		builder.dialog.applyChanges(ae);
	}
}
