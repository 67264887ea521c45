/*
 * Handles the progress dialog's close box. When owner.finished is set it asks the worker to
 * cancel; otherwise it cancels only while the bar is below its maximum. closeDialog follows either
 * way, and a worker that is already released is ignored.
 */
package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

class ProgressWindowCloseListener extends WindowAdapter {

	final ForecastFrame owner;


	ProgressWindowCloseListener(ForecastFrame __owner)
    
	{ super();
	
	  owner = __owner;
	}
	
	@Override
	public void windowClosing(WindowEvent evt)
	
	{ 
		if (owner.finished) 
	    {
			try { owner.worker.cancel(); }
			catch(NullPointerException npe) { }
	    }
		else
		{
			BoundedRangeModel brm = owner.progressBar.getModel();

			if (brm.getValue() < brm.getMaximum())
			{ 
				try { owner.worker.cancel();}
				catch(NullPointerException npe) { }
			}
		}
		
		owner.closeDialog();
	}	
}
