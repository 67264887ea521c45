package hms.gui.basin;

/**
 * A run editor panel that shows the run's name and description; RunWatcher passes their changes
 * on to it.
 */
public interface RunEditor {

	public void runNameChanged(String name);

	public void runDescriptionChanged(String description);
}
