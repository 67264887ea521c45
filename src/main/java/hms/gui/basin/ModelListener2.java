package hms.gui.basin;

import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;

/**
 * Passes the subbasin's new name to a baseflow panel. After remove or dispose late callbacks do
 * nothing.
 */
class ModelListener2 extends AbstractBasinElement {

	final BasePanel owner;
	private BasePanel panel;

	ModelListener2(BasePanel owner, BasePanel panel, BasinComponent element) {
		super(element);
		this.owner = owner;
		this.panel = panel;
	}

	public void remove() {
		detach();
		panel = null;
	}

	public void dispose() {
		remove();
	}

	@Override
	public void onStringPairChanged(String oldName, String newName) {
		try {
			panel.setElementName(newName);
		} catch (NullPointerException e) {
		}
	}
}
