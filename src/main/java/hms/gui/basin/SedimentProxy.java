package hms.gui.basin;

class SedimentProxy extends hms.model.basin.sediment.CurveListener {
	// cleared by detach(); callbacks arriving after that are ignored
	private GradeCurvePanel owner15;
	
	final GradeCurvePanel outer;
	
	public SedimentProxy( final GradeCurvePanel outer, GradeCurvePanel owner15, hms.model.basin.sediment.GradationCurve curve15 ) {
		super( curve15 );	
		this.outer = outer;
		
		this.owner15 = owner15;
	}

	@Override
	public void detach() {
		super.detach();
		
		owner15 = null;
	}
	
	/**
	 * Only name changes are forwarded. Other curve callbacks keep CurveListener's own behaviour,
	 * since they are not overridden here.
	 */
	@Override
	public void onNameChanged(String value) {
		try {
			owner15.refreshGradeCurves(false);
		} catch( NullPointerException npe ) { }
	}
}
