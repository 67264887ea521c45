/*
 * Both callbacks choose the panel's refresh method for the grain class through an equality chain
 * over six types, clay through boulder. A type outside those six matches nothing, so that event is
 * dropped. The passed value is not forwarded; the code only chooses which text to refresh. Detach
 * clears panel but leaves owner set.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.sediment.FischerSedimentRouter;
import hms.model.basin.sediment.GrainType;
import hms.model.basin.sediment.SedimentRouterListener;

/**
 * Shows the dispersion and travel time of each grain class when the sediment router changes
 * them. After release the panel is null and late events are ignored.
 */
class SedimentRouteListener extends SedimentRouterListener {
	private SedimentPanel2 panel;
	final SedimentPanel2 owner;

	public SedimentRouteListener(SedimentPanel2 owner, SedimentPanel2 panel, FischerSedimentRouter router) {
		super(router);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach() {
		// super.detach() runs first. Once panel is null, any later callback throws a
		// NullPointerException that the catch blocks turn into a no-op.
		super.detach();
		panel = null;
	}

	@Override
	public void onDispersionChanged(GrainType type, ParameterValue newValue) {
		try {
			// Example: a SILT event runs only updateSiltDispersionText. A NullPointerException
			// thrown inside that update is also swallowed.
			if (type == GrainType.CLAY) panel.updateClayDispersionText();
			else if (type == GrainType.SILT) panel.updateSiltDispersionText();
			else if (type == GrainType.SAND) panel.updateSandDispersionText();
			else if (type == GrainType.GRAVEL) panel.updateGravelDispersionText();
			else if (type == GrainType.COBBLE) panel.updateCobbleDispersionText();
			else if (type == GrainType.BOULDER) panel.updateBoulderDispersionText();
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onTravelTimeChanged(GrainType type, ParameterValue newValue) {
		try {
			// This uses the same six-way mapping as the dispersion callback, so a new grain class
			// needs a branch in both chains.
			if (type == GrainType.CLAY) panel.updateClayTravelText();
			else if (type == GrainType.SILT) panel.updateSiltTravelText();
			else if (type == GrainType.SAND) panel.updateSandTravelText();
			else if (type == GrainType.GRAVEL) panel.updateGravelTravelText();
			else if (type == GrainType.COBBLE) panel.updateCobbleTravelText();
			else if (type == GrainType.BOULDER) panel.updateBoulderTravelText();
		} catch (NullPointerException npe) {
		}
	}
}
