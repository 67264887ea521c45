package hms.model.data;

/**
 * Observes the gages of a project; subclasses override the gage notices they use.
 */
public class GageChangeObserver extends GageListener2 {
	public GageChangeObserver(DssProject dssProject) {
		super(dssProject);
	}

	/** Stops observing the manager. */
	public void dispose() {
		detach();
	}
}
