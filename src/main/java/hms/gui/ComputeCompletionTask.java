/*
 * Runs on the event dispatch thread after a project compute change. It closes the forecast editor
 * frame without offering to save, unless the run is a forecast run whose name matches the edited
 * forecast under the data name comparator; a matching run leaves the frame open.
 */
package hms.gui;

import hms.model.data.DataUtil;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

class ComputeCompletionTask implements Runnable {

	final DataChangeListener owner;

	private final ComputeRun project;
	
	ComputeCompletionTask(DataChangeListener __owner, ComputeRun __project)
	
	{ owner = __owner;
	  project = __project;
	}
	
	/**
	 * A NullPointerException is swallowed here, so a task still queued after teardown does
	 * nothing: unregister sets owner.owner to null, and cleanup sets the frame's forecast to null.
	 */
	@Override
	public void run()
	
	{ try 
	  { if (project == null) owner.owner.close(false);
		else if (!project.getComputeType().equals(ComputeType.FORECAST)) 
		{ 
			owner.owner.close(false);	
		}
		else if (DataUtil.getNameComparator().compare(project.getName(), owner.outer.forecast.getName()) != 0)
		{ 
			// a different forecast was computed
			owner.owner.close(false);
		}
	  }
	  catch(NullPointerException npe) { }
	}
	
}
