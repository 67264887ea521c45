package hms.gui.basin;

import hms.Messages;

/**
 * Selects a named S-graph table, or the no S-graph entry if there is none.
 */
class SgraphSelectionTask implements Runnable {
	private final String text;

	/**
	 * Constructor for this class.
	 *
	 * @param owner
	 *            The SgraphPanel whose S-graph selection will be updated.
	 * @param text
	 *            The String representing the name of the S-graph table to
	 *            select in the SgraphPanel.
	 */
	SgraphSelectionTask(SgraphPanel owner, String text) {
		super();
		this.owner = owner;
		this.text = text;
	}

	final SgraphPanel owner;

	/**
	 * This method runs on the event-dispatch thread and selects either the
	 * S-graph table name or the no S-graph entry in the SgraphPanel combo box.
	 */
	@Override
	public void run() {
		if (owner.closed) return;
		
		// Null text and empty text both select the no S-graph entry.
		if (text != null && text.length() > 0) {
			owner.sgraphCombo.setSelectedItem(text);
			owner.sgraphCombo.setSavedItem(text);
			// A null selection means the name was not taken. Both the selected item and the saved
			// item then fall back to the no S-graph entry.
			if (owner.sgraphCombo.getSelectedItem() == null) {
				owner.sgraphCombo.setSelectedItem(Messages.get("TSG_No_Sgraph_Name"));
				owner.sgraphCombo.setSavedItem(Messages.get("TSG_No_Sgraph_Name"));
			}
		} else {
			owner.sgraphCombo.setSelectedItem(Messages.get("TSG_No_Sgraph_Name"));
			owner.sgraphCombo.setSavedItem(Messages.get("TSG_No_Sgraph_Name"));
		}
	}
}
