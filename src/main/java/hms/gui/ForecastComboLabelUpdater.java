/*
 * Rebuilds the compute combo and picks its selection. When the current project settings hold a
 * forecast compute, that compute's labeled entry is selected. Otherwise the earlier selection is
 * restored if it is still present above index 0.
 */
package hms.gui;

import hms.Messages;
import hms.model.data.DataManager;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import javax.swing.DefaultComboBoxModel;

class ForecastComboLabelUpdater implements Runnable
{
	ForecastComboLabelUpdater(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run() {
		// Read before the rebuild, which may replace the list and its selection.
		String selectedItem = (String) outer.computeCombo.getSelectedItem();
		outer.populateComputeCombo();
		DefaultComboBoxModel model = (DefaultComboBoxModel)outer.computeCombo.getModel();
		ComputeRun recentForecastCompute = DataManager.getCurrentProjectSettings();
		
		if ((recentForecastCompute != null) &&
			(recentForecastCompute.getComputeType().equals(ComputeType.FORECAST))) {
			
			String label = Messages.getString("MainFrame_CurrentCompute_Forecast");
			// The text is built exactly as ForecastComboEntryRemover builds it, so both name the
			// same entry.
			String name = label.concat(" " + recentForecastCompute.getName());
			outer.computeCombo.setSelectedItem(name); }
		else
			if (model.getIndexOf(selectedItem) > 0)
				outer.computeCombo.setSelectedItem(selectedItem); }
	
} // CLASS ForecastComboLabelUpdater
