/*
 * Forwards snow parameter change events to the energy budget panel, each event triggering one load
 * call for that parameter. The changed value is never passed on; the panel's load methods take no
 * arguments. Detach drops the panel, after which each call hits a null reference and the
 * NullPointerException is swallowed, so late events have no effect.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.snow.SnowParameters;

class SnowEventHandler extends hms.model.met.snow.SnowParameterListener2 {

	private EnergyBudgetPanel2 panel;

	/**
	 * The parent argument is unused; the params go to the listener superclass and the panel is the
	 * one updated.
	 */
	public SnowEventHandler(EnergyBudgetPanel2 parent, EnergyBudgetPanel2 panel, SnowParameters params) {
		super(params);
		this.panel = panel;
	}

	@Override
	public void detach() {
		// The superclass detaches first, then the panel is cleared so that any later callback does
		// nothing.
		super.detach();
		panel = null;
	}

	@Override
	public void onNewSnowAlbedoChanged(ParameterValue pv) {
		try {
			panel.loadNewAlbedo();
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void onCapillaryRetentionChanged(ParameterValue pv) {
		try {
			panel.loadCapillary();
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void onSnowHydrConductivityChanged(ParameterValue pv) {
		try {
			panel.loadConductivity();
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void onEffectiveGroundDepthChanged(ParameterValue pv) {
		try {
			panel.loadGroundDepth();
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void onRainThresholdTempChanged(ParameterValue pv) {
		try {
			panel.loadRainThreshold();
		} catch (NullPointerException nex) {
		}
	}

	@Override
	public void onSnowThresholdTempChanged(ParameterValue pv) {
		try {
			panel.loadSnowThreshold();
		} catch (NullPointerException nex) {
		}
	}
}
