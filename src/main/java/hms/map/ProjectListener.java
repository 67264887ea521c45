package hms.map;

import hms.model.ModelBase;
import hms.model.Project;

/**
 * Listens for project changes then it pokes the map.
 */
class ProjectListener extends ModelBase {
	final BasinMapFrame owner;
	private BasinMapFrame window;


	/**
	 * Listens for a project change.
	 */
	public ProjectListener(BasinMapFrame owner,
			BasinMapFrame window, Project p) {
		super(p);
		this.owner = owner;
		this.window = window;
	}


	/**
	 * Drop our reference.
	 */
	public void dispose() {
		super.dispose();
		// Drops the window reference; owner is kept.
		window = null;
	}


	/**
	 * Forwards model change events to the map frame.
	 *
	 * @param source The changer.
	 * @param type The update item.
	 */
	public void notifyChange(String source, String type) {
		// Change notices must stop before dispose, which sets window to null.
		window.updateTitle();
	}
}
