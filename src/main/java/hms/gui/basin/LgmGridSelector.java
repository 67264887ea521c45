package hms.gui.basin;

import hms.Messages;

/**
 * Selects the given grid in the maximum soil grid combo box on the Swing
 * thread, falling back to no grid.
 */
class LgmGridSelector implements Runnable {
	/**
	 * Drives only maxSoilGrid; the tension zone combo has its own selector.
	 */
	final GriddedSoilMoisturePanel owner;
	private final String gridName;

	LgmGridSelector (
			GriddedSoilMoisturePanel panel,
			String grid) {
		this.owner = panel;
		this.gridName = grid;
	}


	/**
	 * Runs on the Swing thread.
	 */
	@Override
	public void run() {
		// Skipped after release.
		if(owner.closed == true)
			return;
		// A null or empty name selects the no grid entry.
		if( this.gridName != null && this.gridName.length() > 0 ) {
			owner.maxSoilGrid.setSelectedItem(gridName);
			owner.maxSoilGrid.setSavedItem(
				gridName);

			// A name missing from the list leaves nothing selected; this falls back to no grid.
			if(owner.maxSoilGrid.getSelectedItem() == null) {
				owner.maxSoilGrid.setSelectedItem(Messages.getString(
					"LGM_NoGrid"));
				owner.maxSoilGrid.setSavedItem(
					Messages.getString("LGM_NoGrid"));
			}
		}
		else {
			owner.maxSoilGrid.setSelectedItem(Messages.getString(
				"LGM_NoGrid"));
			owner.maxSoilGrid.setSavedItem(Messages.getString(
				"LGM_NoGrid"));
		}
	}
} // LgmGridSelector
