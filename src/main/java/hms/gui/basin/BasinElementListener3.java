package hms.gui.basin;

import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;

/**
 * Shows the element's new name in the flow ratio panel. After detach late callbacks do nothing.
 */
class BasinElementListener3 extends AbstractBasinElement {

	final FlowRatioPanel owner;
	private FlowRatioPanel panel;

	BasinElementListener3(FlowRatioPanel owner, FlowRatioPanel panel, BasinComponent element) {
		super(element);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	@Override
	public void onStringPairChanged(String oldName, String newName) {
		try {
			panel.updateName(newName);
		} catch (NullPointerException e) {
		}
	}
}
