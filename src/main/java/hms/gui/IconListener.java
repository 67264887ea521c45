/*
 * Refreshes the icon manager's icon when the watched settings report an active change. detach
 * nulls the manager. The callback reads it once into a local, so the null check and the call see
 * the same value.
 */
package hms.gui;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

/* package */ class IconListener extends ModelListener2 {

	final ComputeIconManager owner;

	private ComputeIconManager manager;

	IconListener(ComputeIconManager comp, ComputeIconManager man, ProgramSettings ep) {
		super(ep);
		owner = comp;
		manager = man;
	}

	@Override
	public void detach() {
		super.detach();
		manager = null;
	}

	@Override
	public void onActiveChanged(boolean active) {
		ComputeIconManager current = manager;
		if (current != null) {
			current.refreshIcon();
		}
	}
}
