/*
 * Rebuilds the compute combo and restores the prior selection if it survived.
 */
package hms.gui;

import javax.swing.DefaultComboBoxModel;

class ComboSelectionRestorerD implements Runnable
{
	ComboSelectionRestorerD(MainFrame outer) { this.outer = outer; }
	final MainFrame outer;
	
	public void run() {
		String selectedItem = (String) outer.computeCombo.getSelectedItem();
		outer.populateComputeCombo();
		// An item now at index 3 is reselected; one at index 0 or absent (-1) is not.
		if (((DefaultComboBoxModel)outer.computeCombo.getModel()).getIndexOf(selectedItem) > 0)
			outer.computeCombo.setSelectedItem(selectedItem); }
	
} // CLASS ComboSelectionRestorerD
