/*
 * Asks the editor to schedule its close when the watched basin is closing. Once detach nulls the
 * editor, the NullPointerException is swallowed and nothing happens.
 */
package hms.gui;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

class ModelTaskListener extends BasinWatcher {

	final ComponentEditor owner;

	private ComponentEditor editor;

	public ModelTaskListener(ComponentEditor comp, ComponentEditor ed,
			Basin2 model) {
		super(model);
		owner = comp;
		editor = ed;
	}

	@Override
	public void detach() {
		super.detach();
		editor = null;
	}

	// BasinWatcher callbacks

	@Override
	public void onClosing() {
		try {
			editor.scheduleClose();
		} catch (NullPointerException ignored) {
		}
	}
}
