package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.transform.TabularTransformListener;
import hms.model.basin.transform.UserUHTransform;

/**
 * Refreshes the unit hydrograph panel when the transform's table or parameters change. After
 * detach late callbacks do nothing.
 */
class UnitHydrographTransformListener extends TabularTransformListener {

	final UnitHydrographPanel owner;
	private UnitHydrographPanel panel;

	UnitHydrographTransformListener(UnitHydrographPanel owner, UnitHydrographPanel panel, UserUHTransform transform) {
		super(transform);
		this.owner = owner;
		this.panel = panel;
	}

	public void detach() {
		super.detach();
		panel = null;
	}

	@Override
	public void onTableNameChanged(String name) {
		refresh();
	}

	@Override
	public void onParamsChanged(ParameterValue params) {
		refresh();
	}

	private void refresh() {
		try {
			panel.refresh();
		} catch (NullPointerException e) {
		}
	}
}
