package hms.model.project;

/**
 * Observer of a simulation run. It registers with the run on construction; the run calls the
 * callbacks when its name, description, DSS file or its basin, meteorologic or control model
 * changes. Every callback is empty, so subclasses override only the ones they need.
 */
public class NameListenerBase extends SnapshotObserver {

	public NameListenerBase(Run run) {
		super(run);
	}

	protected Run getRun() {
		return (Run) getSnapshot();
	}

	public void onNameChanged(String newName) {}
	public void onDescriptionChanged(String newDescription) {}
	public void onDssFileChanged(String newDssFile) {}
	public void onBasinChanged(String newBasinName) {}
	public void onMetChanged(String newMetName) {}
	public void onControlChanged(String newControlName) {}
}
