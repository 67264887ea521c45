package hms.gui.basin;

import hms.model.basin.sediment.CurveListener;
import hms.model.basin.sediment.GradationCurve;

/**
 * Listens for changes to sediment routing.
 */
class SedimentListener extends CurveListener {
	/**
	 * Reloads the initial grade curve when the gradation curve is renamed.
	 */
	public SedimentListener(final SedimentElementPanel owner, final SedimentElementPanel basinPanel,
			final GradationCurve gradation) {
		super(gradation);
		this.owner = owner;
		panel = basinPanel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	/**
	 * The method called when a name changes.
	 * 
	 * @param gradationCurve The name passed with the change.
	 */
	@Override
	public void onNameChanged(final String gradationCurve) {
		try {
			// False defers the update; after detach the null panel throws and the catch swallows
			// it.
			panel.updateInitGradeCurve(false);
		} catch (NullPointerException e) {
			// can ignore
		}
	}

	private SedimentElementPanel panel;
	final SedimentElementPanel owner;
}
