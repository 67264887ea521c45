/*
 * Forwards the button's action event to applyChanges on the builder's TransformMethodDialog, which
 * applies the chosen method and closes it.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyTransformBuilderListener implements ActionListener
{
	final TransformDialogBuilder builder;

	ApplyTransformBuilderListener(TransformDialogBuilder b)
	{
		builder = b;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		builder.dialog.applyChanges(ae);
	}
}
