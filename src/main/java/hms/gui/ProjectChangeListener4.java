/*
 * On a project rename, posts a ProjectChangeTask to the event dispatch thread to close the
 * forecast editor without confirmation; detach nulls owner so queued tasks do nothing.
 */
package hms.gui;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

import javax.swing.SwingUtilities;

class ProjectChangeListener4 extends ProjectListenerBase 
{ 
	ForecastEditorFrame owner;
	final ForecastEditorFrame outer;

	public ProjectChangeListener4(ForecastEditorFrame __outer, ForecastEditorFrame __owner, ProjectManager __engine)
	
	{ super(__engine);
	  outer = __outer;
	  owner = __owner;
	}
	
	@Override
	public void detach()
	
	{ super.detach();
	  owner = null;
	}
		
	@Override
	public void onProjectRenamed(Project p) 
	
	{ SwingUtilities.invokeLater(new ProjectChangeTask(this));
	}
}
