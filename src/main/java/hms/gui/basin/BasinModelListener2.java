/*
 * Keeps the basin sediment panel's method choices in step with the basin's sediment settings.
 * Adding or removing a transport calculator refreshes the potential and cohesive choices, and new
 * fall velocity or grade scale settings refresh those choices. release detaches the listener and
 * clears panel, so a callback that arrives later throws NullPointerException inside its try and
 * does nothing.
 */
package hms.gui.basin;

import hms.model.basin.RoutingListener;
import hms.model.basin.SedimentQualityRouting;
import hms.model.basin.sediment.ElementSet;
import hms.model.basin.sediment.FallVelocityMethod;
import hms.model.basin.sediment.TransportCalculator;

/**
 * Refreshes the method selections of the basin sediment panel when the basin's sediment settings
 * change. After release late callbacks do nothing.
 */
class BasinModelListener2 extends RoutingListener {

	final SedimentBasinPanel owner;
	private SedimentBasinPanel panel;

	BasinModelListener2(SedimentBasinPanel owner, SedimentBasinPanel panel, SedimentQualityRouting settings) {
		super(settings);
		this.owner = owner;
		this.panel = panel;
	}

	public void release() {
		detach();
		panel = null;
	}

	/**
	 * Adding and removing a calculator take the same path, so both refresh all three
	 * potential-related parts of the panel.
	 */
	@Override
	public void addSedimentListener(TransportCalculator calculator) {
		refreshPotentials();
	}

	@Override
	public void removeSedimentListener(TransportCalculator calculator) {
		refreshPotentials();
	}

	@Override
	public void setFallVelocityMethod(FallVelocityMethod newMethod) {
		try {
			panel.setFallVelocitySelection(false);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void setSedimentModel(ElementSet elements) {
		try {
			panel.setGradeScaleSelection(false);
		} catch (NullPointerException e) {
		}
	}

	private void refreshPotentials() {
		try {
			panel.setPotentialSelection(false);
			panel.setCohesiveSelection(false);
			panel.refreshCohesiveListener();
		} catch (NullPointerException e) {
		}
	}
}
