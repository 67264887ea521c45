/*
 * Maps a precipitation method to its display label and, on the Swing thread, sets that label as
 * both the selected and saved item of the owner's precipitation box. Eight methods have labels of
 * their own, and every other value shows the no-precipitation label.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.met.precip.PrecipMethod;

/**
 * Update the precip method on the Swing thread.
 *
 */
class PrecipNameUpdater2 implements Runnable {
	
	final MetPanel2 owner;
	/**
	 * Fixed at construction, so the run shows the method that was passed when the update was
	 * queued.
	 */
	private final PrecipMethod method;
	
	PrecipNameUpdater2(MetPanel2 metPanel, PrecipMethod method) {
		owner = metPanel;
		this.method = method;
	}
	
	@Override
	public void run() {
		
		//Return if panel is closed
		if (owner.closed) return;
		
		// The chain is tested top to bottom on a non-null method; for example, HMR_52 fails the
		// first seven tests and selects the "HMR_Name" label.
		if (method.equals(PrecipMethod.SPECIFIED_AVERAGE)) {
			owner.precipBox.setSelectedItem(Messages.getString("Hyeto_Name"));
			owner.precipBox.setSavedItem(Messages.getString("Hyeto_Name"));
		} else if (method.equals(PrecipMethod.WEIGHTED_GAGES)) {
			owner.precipBox.setSelectedItem(Messages.getString("Gages_Name"));
			owner.precipBox.setSavedItem(Messages.getString("Gages_Name"));
		} else if (method.equals(PrecipMethod.INVERSE_DISTANCE)) {
			owner.precipBox.setSelectedItem(Messages.getString("Inverse_Name"));
			owner.precipBox.setSavedItem(Messages.getString("Inverse_Name"));
		} else if (method.equals(PrecipMethod.GRIDDED_PRECIP)) {
			owner.precipBox.setSelectedItem(Messages.getString("Grid_Name"));
			owner.precipBox.setSavedItem(Messages.getString("Grid_Name"));
		} else if (method.equals(PrecipMethod.FREQ_HYPOTHETICAL)) {
			owner.precipBox.setSelectedItem(Messages.getString("Frequency_Name"));
			owner.precipBox.setSavedItem(Messages.getString("Frequency_Name"));
		} else if (method.equals(PrecipMethod.SCS_STORM)) {
			owner.precipBox.setSelectedItem(Messages.getString("SCS_Name"));
			owner.precipBox.setSavedItem(Messages.getString("SCS_Name"));
		} else if (method.equals(PrecipMethod.STANDARD_PROJECT)) {
			owner.precipBox.setSelectedItem(Messages.getString("SPS_Name"));
			owner.precipBox.setSavedItem(Messages.getString("SPS_Name"));
		} else if (method.equals(PrecipMethod.HMR_52)) {
			owner.precipBox.setSelectedItem(Messages.getString("HMR_Name"));
			owner.precipBox.setSavedItem(Messages.getString("HMR_Name"));
		} else {
			// Falling back to an explicit entry means the box does not keep a stale selection from
			// an earlier method.
			owner.precipBox.setSelectedItem(Messages.getString("No_Precip_Name"));
			owner.precipBox.setSavedItem(Messages.getString("No_Precip_Name"));
		}
	}
	
}
