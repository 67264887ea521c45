package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

/**
 * Title-bar close handler for the dialog built with a main frame; DO_NOTHING_ON_CLOSE leaves all
 * closing to this handler.
 */
class StandaloneWindowListener extends WindowAdapter
{
	final OptimizationProgressDialog dialog;
	
	StandaloneWindowListener(OptimizationProgressDialog dialog)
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
				dialog.optimizerTask.requestUpdate();
			}
			catch(NullPointerException ex)
			{
			}
		}
		else	// Operation generally completed.
		{
			// After the run, a basin gauge that is not full still triggers an update request
			// before closing.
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
