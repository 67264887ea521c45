package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

/**
 * Shows the basin model's new name in the basin sediment panel. After release late callbacks do
 * nothing.
 */
class BasinChangeListener extends BasinListener {

	final ElementPanel owner;
	private ElementPanel panel;

	BasinChangeListener(ElementPanel owner, BasinModel basin, ElementPanel panel) {
		super(basin);
		this.owner = owner;
		this.panel = panel;
	}

	public void release() {
		detach();
		panel = null;
	}

	@Override
	public void onNameChanged(String name) {
		try {
			panel.setTitle(name);
		} catch (NullPointerException e) {
		}
	}
}
