/*
 * Subscribes a forecast editor frame to project compute notifications and passes each one to a
 * ComputeCompletionTask on the event dispatch thread.
 */
package hms.gui;

import hms.model.data.DataSubscriber;
import hms.model.project.ComputeRun;

import javax.swing.SwingUtilities;

class DataChangeListener extends DataSubscriber {

	ForecastEditorFrame owner;
	final ForecastEditorFrame outer;

	public DataChangeListener(ForecastEditorFrame __outer, ForecastEditorFrame __owner)
	
	{ super();
	  outer = __outer;
	  owner = __owner;
	}
	
	/**
	 * Nulling owner after unregistering makes tasks still queued for this listener fail their
	 * close call, which is ignored.
	 */
	@Override
	public void unregister()
	
	{ super.unregister();
	  owner = null;
	}
	
	@Override
	public void onProjectChanged(ComputeRun p, Class clz)
	
	{ SwingUtilities.invokeLater(new ComputeCompletionTask(this, p));
	}

	
}
