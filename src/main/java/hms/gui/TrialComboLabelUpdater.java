/*
 * Rebuilds the compute combo and picks its selection. When the current project settings hold a
 * trial compute, that compute's labeled entry is selected. Otherwise the earlier selection is
 * restored if it is still present above index 0.
 */
package hms.gui;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import javax.swing.DefaultComboBoxModel;

class TrialComboLabelUpdater implements Runnable
{
	TrialComboLabelUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run() {
		// Read before the rebuild, which may replace the list and its selection.
		String selectedItem = (String) outer.computeCombo.getSelectedItem();
		outer.populateComputeCombo();
		DefaultComboBoxModel model = (DefaultComboBoxModel)outer.computeCombo.getModel();
		ComputeRun recentTrialCompute = DataManager.getCurrentProjectSettings();
		
		if ((recentTrialCompute != null) &&
			(recentTrialCompute.getComputeType().equals(ComputeType.TRIAL))) {
			
			String label = Messages.getString("MainFrame_CurrentCompute_Trial");
			// The text is built exactly as TrialComboEntryRemover builds it, so both name the same
			// entry.
			String name = label.concat(" " + recentTrialCompute.getName());
			outer.computeCombo.setSelectedItem(name); }
		else
			if (model.getIndexOf(selectedItem) > 0)
				outer.computeCombo.setSelectedItem(selectedItem); }
	
} // CLASS TrialComboLabelUpdater
