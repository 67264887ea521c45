package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.transform.SGraphListener;
import hms.model.basin.transform.SGraphTransform;

/**
 * TransformObserver is a SGraphListener implementation that listens for
 * changes in the S-graph transform and updates the SgraphPanel accordingly.
 */
class TransformObserver extends SGraphListener {
	private SgraphPanel owner;
	final SgraphPanel outer;

	/**
	 * Constructs a new TransformObserver object.
	 */
	public TransformObserver(SgraphPanel outer, SgraphPanel owner, SGraphTransform transform) {
		super(transform);
		this.outer = outer;
		this.owner = owner;
	}

	@Override
	public void detach() {
		super.detach();
		// With owner null, both callbacks catch the resulting NullPointerException, so events
		// after detach are ignored.
		owner = null;
	}
		
	/**
	 * Updates the selected Sgraph in the combo box menu when the
	 * listener is notified of a table name change.
	 */
	@Override
	public void setTableName(String param) {
		try {
			// The new table name in param is not passed on.
			owner.setSelectedSgraph(false);
		} catch (NullPointerException npe) {
			;
		}
	}

	/**
	 * Updates the SgraphPanel's lag label when the
	 * listener is notified of a change to the transform lag.
	 */
	@Override
	public void setLagData(ParameterValue param) {
		try {
			// The lag value in param is not used.
			owner.updateLagLabel();
		} catch (NullPointerException npe) {
			;
		}
	}
}
