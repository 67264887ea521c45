package hms.gui.basin;

import hms.model.basin.BasinModel;

/**
 * Passes basin name changes to the tree model until reset. The parent argument is never stored.
 */
class BasinNameListener2 extends hms.model.basin.BasinListener {

	private ProjectTreeModel panel;

	public BasinNameListener2(ProjectTreeModel parent, ProjectTreeModel target, BasinModel basinModel) {
		super(basinModel);
		this.panel = target;
	}

	@Override
	public void resetTarget() {
		super.resetTarget();
		// With panel null, later name events hit the swallowed NullPointerException and are
		// ignored.
		panel = null;
	}

	@Override
	public void onBasinName(String newName) {
		try {
			panel.updateBasinName(newName);
		} catch (NullPointerException nex) {
		}
	}
}
