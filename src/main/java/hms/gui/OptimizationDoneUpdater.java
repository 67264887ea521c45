/*
 * Finishes a run on the event thread: the cancel button becomes an enabled Close button, the title
 * reports a stopped or completed run, and both gauges fill only when the run neither failed nor
 * was cancelled.
 */
package hms.gui;

import java.awt.Toolkit;

import javax.swing.SwingUtilities;

import hms.Messages;
import hms.model.data.DataManager;

class OptimizationDoneUpdater implements Runnable
{
	final OptimizationProgressDialog dialog;
	
	OptimizationDoneUpdater(OptimizationProgressDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void run()
	{
		dialog.cancelButton.setActionCommand("close");
    	dialog.cancelButton.setText(Messages.get("OP_Close_L"));
    	dialog.cancelButton.setEnabled(true);
    	
    	if(dialog.cancelled)
    		dialog.setTitle(Messages.get("OP_OptimizingStop_L") + " \""
						 	+ dialog.optimizationName + "\"");
    	else if(!dialog.failed)
    	{
    		dialog.setTitle(Messages.get("OP_OptimizingDone_L") + " \""
    						+ dialog.optimizationName + "\"");
    		dialog.basinBar.setValue(100);
    		dialog.metricBar.setValue(100);
    	}
    	
    	if(dialog.beepOnDone)
    		Toolkit.getDefaultToolkit().beep();
    	
    	dialog.running = false;
    	// A cancelled or failed run, or auto-close switched off, leaves the dialog open for Close;
    	// otherwise it closes after closeDelay, or at once when that is zero or less.
    	if(dialog.cancelled || dialog.failed
    			|| !DataManager.getModel().isAutoCloseProgress())
    		dialog.releaseTask();
    	else if(dialog.closeDelay > 0)
    	{
    		dialog.releaseTask();
    		SwingUtilities.invokeLater(new DialogCloseDelayer(this));
    	}
    	else	// No close delay.
    		dialog.close();
	}
}
