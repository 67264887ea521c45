package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

/**
 * Title-bar close handler for the standalone dialog; it behaves the same as
 * StandaloneWindowListener.
 */
class OptimizerWindowListener extends WindowAdapter
{
	final OptimizationProgressDialog dialog;
	
	OptimizerWindowListener(OptimizationProgressDialog dialog)
	{
		this.dialog = dialog;
	}
	
	/**
	 * Requests an update from the optimizer task if it is still running
	 * or the basin gauge is not full, then closes the dialog.
	 */
	@Override
	public void windowClosing(WindowEvent e)
	{
		if(dialog.running)
		{
			try
			{
				// optimizerTask is null after releaseTask; the catch skips the request and the
				// close still runs.
				dialog.optimizerTask.requestUpdate();
			}
			catch(NullPointerException ex)
			{
			}
		}
		else	// Operation generally completed.
		{
			BoundedRangeModel progress = dialog.basinBar.getModel();
			if(progress.getValue() < progress.getMaximum())
			{
				try
				{
					dialog.optimizerTask.requestUpdate();
				}
				catch(NullPointerException ex)
				{
				}
			}
		}
		dialog.close();
	}
}
