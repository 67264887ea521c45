package hms.gui.basin;

import hms.Messages;

/**
 * Selects the given grid in the tension zone grid combo box on the Swing
 * thread, falling back to no grid.
 */
class LgmHeightGridSelector implements Runnable {
	/**
	 * Same pattern as LgmGridSelector but for tensionGrid.
	 */
	final GriddedSoilMoisturePanel owner;
	private final String gridName;


	LgmHeightGridSelector (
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

		if( this.gridName != null && this.gridName.length() > 0 ) {
			owner.tensionGrid.setSelectedItem(gridName);
			owner.tensionGrid.setSavedItem(gridName);

			// A name missing from the list leaves nothing selected; this falls back to no grid.
			if(owner.tensionGrid.getSelectedItem() == null) {
				owner.tensionGrid.setSelectedItem(Messages.getString(
					"LGM_NoGrid"));
				owner.tensionGrid.setSavedItem(
					Messages.getString("LGM_NoGrid"));
			}
		}
		else {
			owner.tensionGrid.setSelectedItem(Messages.getString(
				"LGM_NoGrid"));
			owner.tensionGrid.setSavedItem(Messages.getString(
				"LGM_NoGrid"));
		}
	}
}
