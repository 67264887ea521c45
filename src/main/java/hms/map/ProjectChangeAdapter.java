package hms.map;

import hms.model.data.ProjectChangeListener;
import hms.model.project.ComputeRun;

/**
 * Class that is notified of changes in the project and updates the map accordingly
 */
class ProjectChangeAdapter extends ProjectChangeListener
{
	private BasinMapFrame _map;

	public ProjectChangeAdapter( BasinMapFrame map )
	{
		super();
		_map = map;
	}

	public void releaseReferences()
	{
		super.releaseReferences();
		_map = null;
	}

	public void onProjectChanged( ComputeRun run, Class elementClass )
	{
		// Every project change triggers a full refresh, whichever run or element class changed.
		_map.scheduleRefresh();
	}
}
