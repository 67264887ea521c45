/*
 * Waits the dialog's close delay in milliseconds, then closes it; an interrupt only cuts the wait
 * short.
 */
package hms.gui;

class DialogCloseDelayer implements Runnable
{
	final OptimizationDoneUpdater updater;
	
	DialogCloseDelayer(OptimizationDoneUpdater updater)
	{
		this.updater = updater;
	}
	
	@Override
	public void run()
	{
		try
		{
			Thread.sleep(updater.dialog.closeDelay);
		}
		catch(InterruptedException ex)
		{
		}
		updater.dialog.close();
	}
}
