package hms.map;

import hms.model.data.DataSubscriber;
import hms.model.project.ComputeRun;

/**
 * Class that is notified of changes in the project and updates the map accordingly
 */
class ProjectChangeAdapter extends DataSubscriber
{
	private BasinMapFrame _map;

	public ProjectChangeAdapter( BasinMapFrame map )
	{
		super();
		_map = map;
	}

	public void unregister()
	{
		super.unregister();
		_map = null;
	}

	public void onProjectChanged( ComputeRun run, Class elementClass )
	{
		// Every project change triggers a full refresh, whichever run or element class changed. The
		// DataManager calls a copy of its list, so the call can come after unregister.
		BasinMapFrame map = _map;
		if (map != null) map.scheduleRefresh();
	}
}
