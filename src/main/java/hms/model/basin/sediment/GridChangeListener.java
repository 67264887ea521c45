/*
 * Watches one parameter grid for its GridData2 owner. It turns any title, path or key-value change
 * into owner.fireChanged(). release detaches through the superclass and then drops the owner.
 */
package hms.model.basin.sediment;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

class GridChangeListener extends GridEventListener {
	private GridData2 owner;

	public GridChangeListener(GridData2 egridparams, ParameterGrid parametergrid) {
		super(parametergrid);
		owner = egridparams;
	}

	@Override
	public void release() {
		super.release();
		owner = null;
	}

	@Override
	public void setTitle(String s) {
		owner.fireChanged();
	}

	@Override
	public void setPath(String s) {
		owner.fireChanged();
	}

	@Override
	public void setKeyValue(String s, String s1) {
		owner.fireChanged();
	}
}
