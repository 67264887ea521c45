/*
 * On the Swing thread, sets the owner's snowmelt box to the label for a snow method, as both the
 * selected and saved item. Temperature index and energy budget each have a gridded and a
 * non-gridded label, and any other method shows the no-snowmelt label.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.met.snow.SnowMethod;

/**
 * Update the snowmelt methods on the Swing thread.
 *
 */
class SnowmeltNameUpdater implements Runnable {
	
	final MetPanel2 owner;
	private final SnowMethod method;
	
	SnowmeltNameUpdater (MetPanel2 metPanel, SnowMethod method) {
		owner = metPanel;
		this.method = method;
	}
	
	@Override
	public void run() {
		
		//Return if panel is closed
		if (owner.closed) return;
		
		// A null method would throw NullPointerException here, so callers must pass a value; the
		// closed check above stops a run queued after closing from touching the box.
		if (method.equals(SnowMethod.TEMPERATURE_INDEX)) {
			owner.snowmeltBox.setSelectedItem(Messages.getString("TempIndex_Name"));
			owner.snowmeltBox.setSavedItem(Messages.getString("TempIndex_Name"));
		} else if (method.equals(SnowMethod.GRIDDED_TEMPERATURE_INDEX)) {
			owner.snowmeltBox.setSelectedItem(Messages.getString("GridTempIndex_Name"));
			owner.snowmeltBox.setSavedItem(Messages.getString("GridTempIndex_Name"));
		} else if (method.equals(SnowMethod.ENERGY_BUDGET)) {
			owner.snowmeltBox.setSelectedItem(Messages.getString("EnergyBudget_Name"));
			owner.snowmeltBox.setSavedItem(Messages.getString("EnergyBudget_Name"));
		} else if (method.equals(SnowMethod.GRIDDED_ENERGY_BUDGET)) {
			owner.snowmeltBox.setSelectedItem(Messages.getString("GridEnergyBudget_Name"));
			owner.snowmeltBox.setSavedItem(Messages.getString("GridEnergyBudget_Name"));
		} else {
			owner.snowmeltBox.setSelectedItem(Messages.getString("No_Snowmelt_Name"));
			owner.snowmeltBox.setSavedItem(Messages.getString("No_Snowmelt_Name"));
		}
	}
}
