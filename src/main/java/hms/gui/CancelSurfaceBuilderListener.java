/*
 * Forwards the button's action event to closeDialog on the builder's SurfaceMethodDialog, which
 * hides it, clears references and disposes it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelSurfaceBuilderListener implements ActionListener
{
	final SurfaceDialogBuilder builder;

	CancelSurfaceBuilderListener(SurfaceDialogBuilder b)
	{
		builder = b;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		builder.dialog.closeDialog(ae);
	}
}
