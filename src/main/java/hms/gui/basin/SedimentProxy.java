/*
 * Listens to a gradation curve and, when its name changes, asks the target panel to refresh its
 * grade curves with false. After detach has cleared target, the resulting NullPointerException is
 * caught and ignored.
 */
package hms.gui.basin;

class SedimentProxy extends hms.model.basin.sediment.CurveListener {
	// cleared by detach(); callbacks arriving after that are ignored
	private GradeCurvePanel target;
	
	final GradeCurvePanel outer;
	
	public SedimentProxy( final GradeCurvePanel outer, GradeCurvePanel target, hms.model.basin.sediment.GradationCurve curve ) {
		super( curve );	
		this.outer = outer;
		
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		
		target = null;
	}
	
	@Override
	public void onNameChanged(String value) {
		try {
			target.refreshGradeCurves(false);
		} catch( NullPointerException npe ) { }
	}
}
