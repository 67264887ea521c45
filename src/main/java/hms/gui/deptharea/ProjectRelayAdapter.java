/*
 * Relays run events from a RunManager to a ForecastEditorDialog's run name list: an added run adds
 * its name, a removed run removes it, and a rename removes the old name then adds the new one. The
 * callbacks use owner, which detach sets to null; outer is only stored.
 */
package hms.gui.deptharea;

import hms.model.project.Run;
import hms.model.project.RunEventAdapter;
import hms.model.project.RunManager;

class ProjectRelayAdapter extends RunEventAdapter {
	protected ForecastEditorDialog owner;

	final ForecastEditorDialog outer;

	public ProjectRelayAdapter(ForecastEditorDialog outer, ForecastEditorDialog owner,
			RunManager manager) {
		super(manager);

		this.outer = outer;
		this.owner = owner;
	}

	@Override
	public void detach() {
		super.detach();
		// After this, any further run event would dereference a null owner.
		this.owner = null;
	}

	@Override
	public void runAdded(Run run) {
		owner.addRunName(run.getName());
	}
	
	@Override
	public void runRemoved(String name) {
		owner.removeRunName(name);
	}
	
	@Override
	public void runRenamed(String nameOld, String nameNew) {
		owner.removeRunName(nameOld);
		owner.addRunName(nameNew);
	}
}
