/*
 * Maps each of six snow parameter callbacks to one update method on the panel, so a change to one
 * parameter calls just the update for that parameter. The panel reference is shared by all
 * callbacks and cleared by dispose.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.snow.SnowParameterListener2;
import hms.model.met.snow.SnowParameters;

/**
 * Refreshes the energy budget panel's fields when the snow parameters change. After dispose the
 * panel is dropped and late callbacks do nothing.
 */
class SnowListener extends SnowParameterListener2 {

	final EnergyBudgetPanel owner;
	private EnergyBudgetPanel panel;

	SnowListener(EnergyBudgetPanel owner, EnergyBudgetPanel panel, SnowParameters parameters) {
		super(parameters);
		this.owner = owner;
		this.panel = panel;
	}

	/**
	 * Detaches from the parameters first, then clears the panel; a callback that still arrives
	 * meets a null panel and its NullPointerException is swallowed.
	 */
	public void dispose() {
		detach();
		panel = null;
	}

	@Override
	public void onNewSnowAlbedoChanged(ParameterValue p) {
		try {
			panel.updateNewSnowAlbedo();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onCapillaryRetentionChanged(ParameterValue p) {
		// Capillary retention is shown as the maximum liquid fraction.
		try {
			panel.updateMaxLiquidFraction();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onSnowHydrConductivityChanged(ParameterValue p) {
		try {
			panel.updateConductivity();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onEffectiveGroundDepthChanged(ParameterValue p) {
		try {
			panel.updateSoilDepth();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onRainThresholdTempChanged(ParameterValue p) {
		try {
			panel.updateRainThreshold();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onSnowThresholdTempChanged(ParameterValue p) {
		try {
			panel.updateSnowThreshold();
		} catch (NullPointerException e) {
		}
	}
}
