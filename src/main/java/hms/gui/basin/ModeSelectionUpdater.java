package hms.gui.basin;

import hms.model.data.DataManager;

/**
 * INTERNAL CLASS - updates the currently selected unit mode on the units combo
 */
class ModeSelectionUpdater implements Runnable {

	final PairedDataPanel2 panel;
	
	ModeSelectionUpdater(PairedDataPanel2 dataPanel) {
		panel = dataPanel;
	}

	// overrides
	
	@Override
	public void run() {
		// Does nothing if the panel closed before this task ran.
		if (panel.closed) return;
		
		// Guards against reentry while the units are being set.
		if (panel.updatingUnits) return;
		else panel.updatingUnits = true;
		
		try {
			int unitSystem = panel.pairedData.getUnitSystem();
			// Unit system 0 means unset. It is fixed from the model, with type 1 giving 1 and
			// anything else giving 0.
			if (unitSystem == 0) {
				// no units set, assign them from the model's unit system
				if (DataManager.getModel().getDefaultUnitSystem() == 1)
					panel.applyUnits(1);
				else
					panel.applyUnits(0);
				
				// read the units back in
				unitSystem = panel.pairedData.getUnitSystem();
			}
				
			// Unit system 1 selects the second combo entry, and any other value selects the first.
			if (unitSystem == 1) {
				panel.unitsCombo.setSelectedIndex(1);
				panel.unitsCombo.setSavedItem((String)panel.unitsCombo.getSelectedItem());
			}
			else {
				panel.unitsCombo.setSelectedIndex(0);
				panel.unitsCombo.setSavedItem((String)panel.unitsCombo.getSelectedItem());
			}
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is already released
		}
		
		// The flag is cleared even when a released panel threw above.
		panel.updatingUnits = false;
	}
}
