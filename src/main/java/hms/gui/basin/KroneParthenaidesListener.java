/*
 * Relays Krone-Partheniades parameter changes from the transport potential to the sediment panel,
 * and each kind of change refreshes one text field. Two fields are named for the parameter, and
 * the two mass-erosion values go to the fields named for wasting. release first stops events and
 * then clears the panel reference.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.sediment.CohesiveListener;
import hms.model.basin.sediment.KronePartheniadesTransportPotential;

/**
 * Refreshes the cohesive fields of the basin sediment panel when the Krone-Partheniades
 * parameters change. After release late callbacks do nothing.
 */
class KroneParthenaidesListener extends CohesiveListener {

	/**
	 * Kept and never reassigned, but no callback reads it; all updates go to panel.
	 */
	final SedimentBasinPanel owner;
	private SedimentBasinPanel panel;

	KroneParthenaidesListener(SedimentBasinPanel owner, SedimentBasinPanel panel,
			KronePartheniadesTransportPotential potential) {
		super(potential);
		this.owner = owner;
		this.panel = panel;
	}

	public void release() {
		// Detaching comes before the reference is cleared, so most events stop at the source
		// rather than reaching the catch.
		detach();
		panel = null;
	}

	@Override
	public void onShearThresholdChanged(ParameterValue shearThreshold) {
		try {
			panel.updateErosionThresholdText();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onMassErosionThresholdChanged(ParameterValue massErosionThreshold) {
		try {
			// The mass erosion threshold is shown in the field the panel calls the wasting
			// threshold.
			panel.updateWastingThresholdText();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onErosionRateChanged(ParameterValue erosionRate) {
		try {
			panel.updateErosionRateText();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onMassErosionRateChanged(ParameterValue massErosionRate) {
		try {
			panel.updateWastingRateText();
		} catch (NullPointerException e) {
		}
	}
}
