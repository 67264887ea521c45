/*
 * Handles the close box of a RunFrame. If a compute is running, or the progress bar is below its
 * maximum, it asks the worker for an update and ignores a null worker. It then closes the frame.
 */
package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoundedRangeModel;

class ComputeDialogClosingAdapter extends WindowAdapter
{
	final RunFrame owner;
	
	ComputeDialogClosingAdapter(RunFrame owner)
	{
		super();
		this.owner = owner;
	}
	
    public void windowClosing (WindowEvent e)
    {
    	if(owner.running)
           try
           {
        	   owner.worker.requestUpdate();
           }
           catch(NullPointerException ex){}

    	else
        {
	        BoundedRangeModel brModel = owner.progressBar.getModel();
	        int pos = brModel.getValue();
	        int length = brModel.getMaximum();
	        if (pos < length)
	            try
	            {
	        	   owner.worker.requestUpdate();
	            }
	            catch(NullPointerException ex){}
        }
	
		owner.close();
	}
}
