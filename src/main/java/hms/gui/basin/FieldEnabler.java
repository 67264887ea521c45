/*
 * Runnable queued by QualityPanel.setFieldsEnabled(false) that sets the enabled state of all nine
 * water quality value fields at once on the Swing event thread.
 */
package hms.gui.basin;

/**
*	Helper class to enable fields from isolated thread.
*/
class FieldEnabler implements Runnable {
	final QualityPanel panel;
	/**
	 * State to apply, fixed when the runnable is built; setFieldsEnabled passes the basin's save
	 * permission here, not its own argument.
	 */
	private final boolean enabled;
	
	FieldEnabler(QualityPanel p, boolean enabled)
	{
		panel = p;
		this.enabled = enabled;
	}
	
	@Override
	public void run() {
		if (enabled) {
			panel.nitriteField.setEnabled(true);
			panel.nitrateField.setEnabled(true);
			panel.organicNitrogenField.setEnabled(true);
			panel.ammoniaField.setEnabled(true);
			panel.inorganicPhosField.setEnabled(true);
			panel.organicPhosField.setEnabled(true);
			panel.dissolvedOxyField.setEnabled(true);
			panel.carbonBodField.setEnabled(true);
			panel.chlorophyllField.setEnabled(true);
		} else {
			panel.nitriteField.setEnabled(false);
			panel.nitrateField.setEnabled(false);
			panel.organicNitrogenField.setEnabled(false);
			panel.ammoniaField.setEnabled(false);
			panel.inorganicPhosField.setEnabled(false);
			panel.organicPhosField.setEnabled(false);
			panel.dissolvedOxyField.setEnabled(false);
			panel.carbonBodField.setEnabled(false);
			panel.chlorophyllField.setEnabled(false);
		}
	}
}
