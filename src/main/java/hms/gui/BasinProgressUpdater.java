/*
 * Sets the dialog's basin gauge to a fixed value on the event thread, unless the run was cancelled
 * or has failed.
 */
package hms.gui;

class BasinProgressUpdater implements Runnable
{
	final OptimizationProgressDialog dialog;
	private final int value;
	
	BasinProgressUpdater(OptimizationProgressDialog dialog, int value)
	{
		this.dialog = dialog;
		this.value = value;
	}
	
	@Override
	public void run()
	{
		if(dialog.cancelled || dialog.failed)
			return;
		dialog.basinBar.setValue(value);
	}
}
