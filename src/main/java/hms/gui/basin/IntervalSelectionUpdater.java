/*
 * Maps an interval value onto the fixed item list of the interval combo, selecting the matching
 * index and storing that item's text as the combo's saved item. Only the listed values have a
 * match; any other value, such as 45, falls through every branch and leaves both the selection and
 * the saved item unchanged.
 */
package hms.gui.basin;

/**
 * INTERNAL CLASS - updates the currently selected interval on the interval combo
 */
class IntervalSelectionUpdater implements Runnable {

	final PairedDataPanel2 panel;
	
	private final int interval;
	
	IntervalSelectionUpdater(PairedDataPanel2 dataPanel, int value) {
		panel = dataPanel;
		
		interval = value;
	}
	
	// overrides
	
	@Override
	public void run() {
		if (panel.closed) return;
		
		// set the interval field based on the model's current interval setting
		if (interval == Integer.MIN_VALUE) {
			// Integer.MIN_VALUE selects index 7, the same item that 15 maps to; it matches none of
			// the branches below, so this setting stands.
			panel.intervalCombo.setSelectedIndex(7);
			// The saved item is read back from the combo after the index is set, so it is whatever
			// label the combo holds at that position.
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		
		// see if the interval matches anything in the list
		if (interval == 1) {
			// Indexes 0 to 17 follow the ascending values 1, 2, 3, 4, 5, 6, 10, 15, 20, 30, 60,
			// 120, 180, 240, 360, 480, 720 and 1440, so the combo items have to stay in this
			// order; for example, 60 selects index 10 and 1440 selects index 17.
			panel.intervalCombo.setSelectedIndex(0);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 2) {
			panel.intervalCombo.setSelectedIndex(1);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 3) {
			panel.intervalCombo.setSelectedIndex(2);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 4) {
			panel.intervalCombo.setSelectedIndex(3);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 5) {
			panel.intervalCombo.setSelectedIndex(4);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 6) {
			panel.intervalCombo.setSelectedIndex(5);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 10) {
			panel.intervalCombo.setSelectedIndex(6);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 15) {
			panel.intervalCombo.setSelectedIndex(7);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 20) {
			panel.intervalCombo.setSelectedIndex(8);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 30) {
			panel.intervalCombo.setSelectedIndex(9);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 60) {
			panel.intervalCombo.setSelectedIndex(10);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 120) {
			panel.intervalCombo.setSelectedIndex(11);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 180) {
			panel.intervalCombo.setSelectedIndex(12);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 240) {
			panel.intervalCombo.setSelectedIndex(13);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 360) {
			panel.intervalCombo.setSelectedIndex(14);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 480) {
			panel.intervalCombo.setSelectedIndex(15);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 720) {
			panel.intervalCombo.setSelectedIndex(16);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
		else if (interval == 1440) {
			panel.intervalCombo.setSelectedIndex(17);
			panel.intervalCombo.setSavedItem((String)panel.intervalCombo.getSelectedItem());
		}
	}
}
