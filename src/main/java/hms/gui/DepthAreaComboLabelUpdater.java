/*
 * Rebuilds the compute combo and picks its selection. When the current project settings hold a
 * depth-area compute, that compute's labeled entry is selected. Otherwise the earlier selection is
 * restored if it is still present above index 0.
 */
package hms.gui;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import javax.swing.DefaultComboBoxModel;

class DepthAreaComboLabelUpdater implements Runnable
{
	DepthAreaComboLabelUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run() {
		// Read before the rebuild, which may replace the list and its selection.
		String selectedItem = (String) outer.computeCombo.getSelectedItem();
		outer.populateComputeCombo();
		DefaultComboBoxModel model = (DefaultComboBoxModel)outer.computeCombo.getModel();
		ComputeRun recentDepthAreaCompute = DataManager.getCurrentProjectSettings();
		
		if ((recentDepthAreaCompute != null) &&
			(recentDepthAreaCompute.getComputeType().equals(ComputeType.DEPTH_AREA))) {
			
			String label = Messages.getString("MainFrame_CurrentCompute_DepthArea");
			// The text is built exactly as DepthAreaComboEntryRemover builds it, so both name the
			// same entry.
			String name = label.concat(" " + recentDepthAreaCompute.getName());
			outer.computeCombo.setSelectedItem(name); }
		else
			if (model.getIndexOf(selectedItem) > 0)
				outer.computeCombo.setSelectedItem(selectedItem); }
	
} // CLASS DepthAreaComboLabelUpdater
