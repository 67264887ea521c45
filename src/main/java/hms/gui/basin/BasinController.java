package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.NullBasinElement;
import hms.model.basin.canopy.CanopyMethod;

/**
 * Watches the subbasin of a canopy panel: a new canopy method or a rename refreshes the panel.
 */
class BasinController extends NullBasinElement {

	final CanopyPanelBase owner;
	private CanopyPanelBase panel;

	BasinController(CanopyPanelBase owner, CanopyPanelBase panel, BasinElement2 element) {
		super(element);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		// Events that arrive after detach find a null panel and are dropped by the catches.
		panel = null;
	}

	@Override
	public void setCanopyMethod(CanopyMethod method) {
		try {
			panel.refresh();
		} catch (NullPointerException e) {
			// Panel closed
		}
	}

	@Override
	public void onStringPairChanged(String oldName, String newName) {
		try {
			panel.refresh();
		} catch (NullPointerException e) {
			// Panel closed
		}
	}
}
