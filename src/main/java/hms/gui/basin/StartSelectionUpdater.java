package hms.gui.basin;

import hms.Messages;

/**
 * Sets the run start combo box to one name or to the none entry. The selected item and the saved
 * item are always set to the same value.
 */
class StartSelectionUpdater implements Runnable {
	final RunStartPanel owner;
	private final boolean selectCurrent;
	private final String selectedName;

	StartSelectionUpdater(RunStartPanel owner, boolean selectCurrent, String selectedName) {
		this.owner = owner;
		this.selectCurrent = selectCurrent;
		this.selectedName = selectedName;
	}

	/**
	 * Update the run start selection for display. Falls back to the none entry
	 * when no name is to be selected or nothing ends up selected.
	 */
	@Override
	public void run() {
		// A closed panel is left unchanged.
		if (owner.closed) return;
		
		if (selectCurrent) {
			owner.startCombo.setSelectedItem(selectedName);
			owner.startCombo.setSavedItem(selectedName);
			// A null selection means the name was not taken, so both items fall back to the none
			// entry.
			if (owner.startCombo.getSelectedItem() == null) {
				owner.startCombo.setSelectedItem(Messages.get("Run_Start_None"));
				owner.startCombo.setSavedItem(Messages.get("Run_Start_None"));
			}
		} else {	
			owner.startCombo.setSelectedItem(Messages.get("Run_Start_None"));
			owner.startCombo.setSavedItem(Messages.get("Run_Start_None"));
		}
	}
}
