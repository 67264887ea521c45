/*
 * Sets the initial F combo to the linear or the non-linear item, as chosen by the flag. The
 * selection and the saved item change only when the shown item differs from the wanted one; when
 * it already matches, the saved item is left as it was.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * INTERNAL CLASS - updates the initial F selection field
 */
class InitFSelectionUpdater implements Runnable {

	final BlbPanel panel;
	
	private final boolean isLinear;
	
	InitFSelectionUpdater(BlbPanel blbPanel, boolean flowSelection) {
		panel = blbPanel;
		
		isLinear = flowSelection;
	}
	
	// overrides
	
	@Override
	public void run() {
		if (panel.closed) return;
		
		String selectedItem = (String)panel.initFCombo.getSelectedItem();
		if (isLinear && selectedItem.compareTo(Messages.getString("BLB_InitF_L")) != 0) {
			panel.initFCombo.setSelectedItem(Messages.getString("BLB_InitF_L"));
			panel.initFCombo.setSavedItem(Messages.getString("BLB_InitF_L"));
		}
		else if (!isLinear && selectedItem.compareTo(Messages.getString("BLB_InitFPA_L")) != 0) {
			panel.initFCombo.setSelectedItem(Messages.getString("BLB_InitFPA_L"));
			panel.initFCombo.setSavedItem(Messages.getString("BLB_InitFPA_L"));
		}
	}

}
