package hms.model;

import hms.model.basin.Basin2;
import hms.model.met.MetProxy;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.analysis.Analysis;

/**
 * Observer of a project. It registers with the project on construction; the project calls the
 * callbacks when its basin, meteorologic and control components change. Every callback is empty,
 * so subclasses override only the ones they need.
 */
public class ModelBase extends ModelObserver {

	public ModelBase(Project project) {
		super(project);
	}

	/**
	 * Stops observing the project.
	 */
	public void dispose() {
		detach();
	}

	public void release() {
		detach();
	}

	protected Project getProject() {
		return (Project) getModel();
	}

	public void basinAdded(Basin2 basin) {}
	public void basinChanged(Basin2 basin) {}
	public void basinRenamed(String oldName, String newName) {}
	public void basinRemoved(String name) {}
	public void metUpdated(MetProxy met) {}
	public void metChanged(MetProxy met) {}
	public void metRenamed(String oldName, String newName) {}
	public void metRemoved(String name) {}
	public void controlChanged(ControlSpec control) {}
	public void controlRemoved(ControlSpec control) {}
	public void namePairUpdated(String oldName, String newName) {}
	public void namePairNotified(String oldName, String newName) {}
	public void namePairChanged(String oldName, String newName) {}
	public void nodeRefreshed(String name) {}
	public void nodeNotified(String name) {}
	public void nodeCleared(String name) {}
	public void notifyChange(String source, String type) {}
	public void onProgress(double value, int progressType) {}
	public void onRunChanged(Run run, boolean makeActive) {}
	public void onDataEventFlagged(Analysis analysis, boolean processed) {}
}
