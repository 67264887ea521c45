package hms.gui.basin;

import hms.Messages;

/**
 * Selects the given grid in the surface grid combo box on the Swing
 * thread, falling back to no grid.
 */
class SurfaceGridRestorer implements Runnable {
	final SurfaceGridPanel owner;
	private final String gridName;

	SurfaceGridRestorer (
			SurfaceGridPanel panel,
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
			owner.gridCombo.setSelectedItem(gridName);
			owner.gridCombo.setSavedItem(gridName);

			// A name that is not in the list leaves nothing selected; this falls back to no grid.
			if(owner.gridCombo.getSelectedItem() == null) {
				owner.gridCombo.setSelectedItem(Messages.getString("USG_NoGrid"));
				owner.gridCombo.setSavedItem(
					Messages.getString("USG_NoGrid"));
			}
		}
		else {
			owner.gridCombo.setSelectedItem(Messages.getString("USG_NoGrid"));
			owner.gridCombo.setSavedItem(Messages.getString("USG_NoGrid"));
		}
	}
} // SurfaceGridRestorer
