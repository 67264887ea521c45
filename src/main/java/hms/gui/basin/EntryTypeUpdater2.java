/*
 * Makes the entry type combo show External or Manual to match the flag, and records that choice as
 * the combo's saved item. The selection is changed only when it differs, but the saved item is
 * written every time, so it follows the flag even when the shown item already matched.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * INTERNAL CLASS - updates the selection on the entry type field
 */
class EntryTypeUpdater2 implements Runnable {

	final PairedDataPanel2 panel;
	
	private final boolean external;
	
	EntryTypeUpdater2(PairedDataPanel2 dataPanel, boolean isExternal) {
		panel = dataPanel;
		
		external = isExternal;
	}
	
	// overrides
	
	@Override
	public void run() {
		if (panel.closed) return;
		
		if (external) {
			if (((String)panel.entryTypeCombo.getSelectedItem()).compareTo(Messages.getString("PD_EntryType_External")) != 0)
				panel.entryTypeCombo.setSelectedItem(Messages.getString("PD_EntryType_External"));
				
			panel.entryTypeCombo.setSavedItem(Messages.getString("PD_EntryType_External"));
		}
		else {
			if (((String)panel.entryTypeCombo.getSelectedItem()).compareTo(Messages.getString("PD_EntryType_Manual")) != 0)
				panel.entryTypeCombo.setSelectedItem(Messages.getString("PD_EntryType_Manual"));
				
			panel.entryTypeCombo.setSavedItem(Messages.getString("PD_EntryType_Manual"));
		}
	}
}
