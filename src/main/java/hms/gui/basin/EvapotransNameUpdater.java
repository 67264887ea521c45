/*
 * Maps an evapotranspiration method to its display label and, on the Swing thread, makes that
 * label both the selected and the saved item of the owner's evapotranspiration box. Six methods
 * have their own labels, and any other method value lands on the no-evapotranspiration label.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.met.evapotranspiration.EvapotransMethod;

/**
 * Update the evapotrans values on the Swing thread.
 *
 */
class EvapotransNameUpdater implements Runnable {
	
	final MetPanel2 owner;
	private final EvapotransMethod method;
	
	EvapotransNameUpdater(MetPanel2 metPanel, EvapotransMethod method) {
		owner = metPanel;
		this.method = method;
	}
	
	@Override
	public void run() {
		
		//Return if panel is closed
		if (owner.closed) return;
		
		// The method must be non-null, since each test calls equals on it; the gridded and
		// non-gridded Priestley-Taylor and Penman-Monteith methods each get a separate label.
		if (method.equals(EvapotransMethod.MONTHLY_EVAP)) {
			owner.evapotransBox.setSelectedItem(Messages.getString("MonthlyET_Name"));
			owner.evapotransBox.setSavedItem(Messages.getString("MonthlyET_Name"));
		} else if (method.equals(EvapotransMethod.PRIESTLEY_TAYLOR)) {
			owner.evapotransBox.setSelectedItem(Messages.getString("PriestTaylorET_Name"));
			owner.evapotransBox.setSavedItem(Messages.getString("PriestTaylorET_Name"));
		} else if (method.equals(EvapotransMethod.GRIDDED_PRIESTLEY_TAYLOR)) {
			owner.evapotransBox.setSelectedItem(Messages.getString("GridPriestTaylorET_Name"));
			owner.evapotransBox.setSavedItem(Messages.getString("GridPriestTaylorET_Name"));
		} else if (method.equals(EvapotransMethod.SPECIFIED_ET)) {
			owner.evapotransBox.setSelectedItem(Messages.getString("SpecifiedET_Name"));
			owner.evapotransBox.setSavedItem(Messages.getString("SpecifiedET_Name"));
		} else if (method.equals(EvapotransMethod.PENMAN_MONTEITH)) {
			owner.evapotransBox.setSelectedItem(Messages.getString("PenmanMonteithET_Name"));
			owner.evapotransBox.setSavedItem(Messages.getString("PenmanMonteithET_Name"));
		} else if (method.equals(EvapotransMethod.GRIDDED_PENMAN_MONTEITH)) {
			owner.evapotransBox.setSelectedItem(Messages.getString("GridPenmanMonteithET_Name"));
			owner.evapotransBox.setSavedItem(Messages.getString("GridPenmanMonteithET_Name"));
		} else {
			// Any other value of EvapotransMethod shows the no-evapotranspiration entry rather
			// than leaving the old selection in place.
			owner.evapotransBox.setSelectedItem(Messages.getString("No_Evapotrans_Name"));
			owner.evapotransBox.setSavedItem(Messages.getString("No_Evapotrans_Name"));
		}
	}
}
