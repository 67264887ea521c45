/*
 * Marks the dialog failed on the event thread, which stops later gauge updates, retitles it as
 * failed, and turns the cancel button into an enabled Close button.
 */
package hms.gui;

import hms.Messages;

class OptimizationFailedUpdater implements Runnable
{
	final OptimizationProgressDialog dialog;
	
	OptimizationFailedUpdater(OptimizationProgressDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void run()
	{
		dialog.failed = true;
		dialog.setTitle(Messages.get("OP_OptimizingFail_L") + " \"" 
						+ dialog.optimizationName + "\"");
		dialog.cancelButton.setActionCommand("close");
		dialog.cancelButton.setText(Messages.get("OP_Close_L"));
		dialog.cancelButton.setEnabled(true);
	}
}
