/*
 * Runnable that setFieldsEnabled(false) queues on the event dispatch thread. When it runs, it sets
 * the fourteen value fields of a RadiationPanel to enabled if the station permits saving, and to
 * disabled otherwise.
 */
package hms.gui.basin;

class EnableFieldsTask2 implements Runnable {

	final RadiationPanel panel;

	EnableFieldsTask2(RadiationPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		// savePermitted is read when the task runs, not when it was queued, so the state at run
		// time decides.
		if (panel.station.savePermitted()) {
			panel.skyField.setEnabled(true);
			panel.tempExpField.setEnabled(true);
			panel.janField.setEnabled(true);
			panel.febField.setEnabled(true);
			panel.marField.setEnabled(true);
			panel.aprField.setEnabled(true);
			panel.mayField.setEnabled(true);
			panel.junField.setEnabled(true);
			panel.julField.setEnabled(true);
			panel.augField.setEnabled(true);
			panel.sepField.setEnabled(true);
			panel.octField.setEnabled(true);
			panel.novField.setEnabled(true);
			panel.decField.setEnabled(true);
		} else {
			panel.skyField.setEnabled(false);
			panel.tempExpField.setEnabled(false);
			panel.janField.setEnabled(false);
			panel.febField.setEnabled(false);
			panel.marField.setEnabled(false);
			panel.aprField.setEnabled(false);
			panel.mayField.setEnabled(false);
			panel.junField.setEnabled(false);
			panel.julField.setEnabled(false);
			panel.augField.setEnabled(false);
			panel.sepField.setEnabled(false);
			panel.octField.setEnabled(false);
			panel.novField.setEnabled(false);
			panel.decField.setEnabled(false);
		}
	}
}
