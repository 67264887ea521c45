package hms.gui.basin;

import hms.Messages;
import hms.model.data.PairedDataType;

import javax.swing.JButton;

/**
 * INTERNAL CLASS - modifies the active components to show fields based on the entry type and
 * the paired data type
 */
class ComponentLayoutUpdater implements Runnable {

	final PairedDataPanel2 panel;
	
	ComponentLayoutUpdater(PairedDataPanel2 dataPanel) {
		panel = dataPanel;
	}

	// overrides
	
	@Override
	public void run() {
		// Does nothing if the panel closed before this task ran.
		if (panel.closed) return;
		
		// first, clear the panel down to the required top fields
		int count = panel.getComponentCount();
		// The first nine components are the fixed top fields. Everything after them is removed by
		// taking index 9 repeatedly: 15 components mean six removals.
		if (count > 9) {
			for (int i = count; i > 9; i--)
				panel.remove(9);
		}

		// check the entry type
		if (((String)panel.entryTypeCombo.getSelectedItem()).compareTo(Messages.getString("PD_EntryType_External")) == 0) {
			// show the file name chooser
			panel.add(panel.dssFileLabel);
			panel.add(panel.dssFileField);
			panel.add(panel.dssFileButton);
			// show the path name text field
			panel.add(panel.dssPathLabel);
			panel.add(panel.dssPathField);
			panel.add(panel.dssPathButton);
		}
		
		// see if we need to show the units
		if (!panel.dataType.equals(PairedDataType.PERCENT_TABLE) &&
			!panel.dataType.equals(PairedDataType.PERCENT_PATTERN) &&
			!panel.dataType.equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {
			// Each row adds three components, as the DSS rows do, and a hidden button fills the
			// third slot.
			panel.add(panel.unitsLabel);
			panel.add(panel.unitsCombo);
			// force a dummy component be added for spacing
			JButton dummy = new JButton();
			dummy.setVisible(false);
			panel.add(dummy);
		}

		// the interval combo is shown only for UHG's
		if (panel.pairedData.getPairedDataType().equals(PairedDataType.UHG_TABLE)) {
			// This checks the paired data's own type, while the units row uses panel.dataType.
			panel.add(panel.intervalLabel);
			panel.add(panel.intervalCombo);
			// force a dummy component be added for spacing
			JButton dummy = new JButton();
			dummy.setVisible(false);
			panel.add(dummy);
		}
		
		// finally, update the path buttons as needed
		panel.updateDssPathButton();

		// After components are added or removed, the panel must be laid out again and redrawn.
		panel.invalidate();
		panel.validate();
		panel.repaint();
	}
}
