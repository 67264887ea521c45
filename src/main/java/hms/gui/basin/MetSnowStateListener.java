/*
 * Forwards snow-parameter change events to an EnergyBudgetPanel, one panel update method per
 * parameter. The value passed with each event is not used, because each update method takes no
 * argument. Once detach has cleared owner, each callback hits a NullPointerException, which is
 * caught and dropped.
 */
package hms.gui.basin;

class MetSnowStateListener extends hms.model.met.snow.SnowParameterListener2 {
	// cleared by detach(); callbacks arriving after that are ignored
	private EnergyBudgetPanel owner;
	
	final EnergyBudgetPanel outer;
	
	public MetSnowStateListener( final EnergyBudgetPanel outer, EnergyBudgetPanel owner, hms.model.met.snow.SnowParameters parameters ) {
		super( parameters );
		
		this.outer = outer;
		
		this.owner = owner;
	}

	@Override
	public void detach() {
		super.detach();
		
		owner = null;
	}
	
	@Override
	public void onNewSnowAlbedoChanged(hms.ParameterValue value) {
		try {
			// Any NullPointerException is swallowed here, including one thrown from inside the
			// update method itself.
			owner.updateNewSnowAlbedo();
		} catch( NullPointerException npe ) { }
	}

	@Override
	public void onCapillaryRetentionChanged(hms.ParameterValue value) {
		try {
			// Capillary retention changes are shown in the panel's max-liquid-fraction field.
			owner.updateMaxLiquidFraction();
		} catch( NullPointerException npe ) { }
	}

	@Override
	public void onSnowHydrConductivityChanged(hms.ParameterValue value) {
		try {
			owner.updateConductivity();
		} catch( NullPointerException npe ) { }
	}

	@Override
	public void onEffectiveGroundDepthChanged(hms.ParameterValue value) {
		try {
			// Effective ground depth changes are routed to the panel's soil-depth update.
			owner.updateSoilDepth();
		} catch( NullPointerException npe ) { }
	}

	@Override
	public void onRainThresholdTempChanged(hms.ParameterValue value) {
		try {
			owner.updateRainThreshold();
		} catch( NullPointerException npe ) { }
	}
	
	@Override
	public void onSnowThresholdTempChanged(hms.ParameterValue value) {
		try {
			owner.updateSnowThreshold();
		} catch( NullPointerException npe ) { }
	}
	
}
