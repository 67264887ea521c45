package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.routing.ModifiedPulsRoute;
import hms.model.basin.routing.RouteListener;

/**
 * Listens for changes to the basin routing model.
 */
class RoutingListener extends RouteListener {
	/**
	 * Forwards route model changes to the routing panel until it is detached.
	 */
	public RoutingListener(final RoutingPanel owner, final RoutingPanel routingPanel, final ModifiedPulsRoute route) {
		super(route);
		this.owner = owner;
		panel = routingPanel;
	}

	@Override
	public void detach() {
		super.detach();
		// After detaching, the handlers below throw on the null panel and the catch swallows it.
		panel = null;
	}

	/**
	 * The method called when the name of a storage/outflow table changes.
	 * 
	 * @param oldName The former name of the table.
	 */
	@Override
	public void storageTableRenamed(final String oldName) {
		// A null panel means the listener was detached, so the change is dropped.
		try {
			// False asks the panel to apply the reload later, not at once.
			panel.loadStorageSelection(false);
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when the number of subreaches is changed.
	 * 
	 * @param subReachValue The new number of subreaches.
	 */
	@Override
	public void subreachCountChanged(final ParameterValue subReachValue) {
		try {
			panel.loadSubreachValue();
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when the initial discharge estimate is changed.
	 * 
	 * @param initialDischargeEstimate The new discharge estimate.
	 */
	@Override
	public void initialDischargeChanged(final ParameterValue initialDischargeEstimate) {
		try {
			panel.loadInitialQValueText();
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when the method of initializing the ModPuls routing
	 * calculation changes.
	 * 
	 * @param method The new initialization setting.
	 */
	@Override
	public void initialMethodChanged(final boolean method) {
		try {
			// False asks the panel to apply the reload later, not at once.
			panel.loadInitialSelection(false);
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when the name of a stage/discharge table changes.
	 * 
	 * @param oldName The former name of the table.
	 */
	@Override
	public void stageTableRenamed(final String oldName) {
		try {
			panel.loadElevationSelection(false);
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	/**
	 * The method called when the invert elevation changes.
	 * 
	 * @param invertElevation The new value for the invert elevation.
	 */
	@Override
	public void invertElevationChanged(final ParameterValue invertElevation) {
		try {
			panel.loadInvertText();
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	private RoutingPanel panel;
	final RoutingPanel owner;
}
