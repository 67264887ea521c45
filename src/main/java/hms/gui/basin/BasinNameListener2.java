package hms.gui.basin;

import hms.model.basin.BasinModel;

/**
 * Passes basin name changes to the panel until detached. The parent argument is never stored.
 */
class BasinNameListener2 extends hms.model.basin.BasinListener {

	private BasePanel panel;

	public BasinNameListener2(BasePanel parent, BasePanel target, BasinModel basinModel) {
		super(basinModel);
		this.panel = target;
	}

	@Override
	public void detach() {
		super.detach();
		// With panel null, later name events hit the swallowed NullPointerException and are
		// ignored.
		panel = null;
	}

	@Override
	public void onNameChanged(String newName) {
		try {
			panel.updateBasinName(newName);
		} catch (NullPointerException nex) {
		}
	}
}
