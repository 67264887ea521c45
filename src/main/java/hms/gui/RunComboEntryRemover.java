/*
 * Removes one compute's run entry from the compute combo. If that entry is the one selected, the
 * selection first moves to index 0.
 */
package hms.gui;

import hms.Messages;

import javax.swing.DefaultComboBoxModel;

class RunComboEntryRemover implements Runnable
{
	RunComboEntryRemover(MainFrame outer,String n) { this.outer = outer; computeName = n; }
	final MainFrame outer;
	private final String computeName;
	
	public void run() {
		String selectedItem = (String) outer.computeCombo.getSelectedItem();
		String label = Messages.getString("MainFrame_CurrentCompute_Run");
		// This is the same label-space-name text that RunComboLabelUpdater selects.
		String name = label.concat(" " + computeName);
		DefaultComboBoxModel model = (DefaultComboBoxModel)outer.computeCombo.getModel();
		if (selectedItem.compareTo(name) == 0)
			outer.computeCombo.setSelectedIndex(0);
		model.removeElement(name); }
	
} // CLASS RunComboEntryRemover
