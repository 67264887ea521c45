/*
 * Runnable that reloads the conductivity box of the loss rate grid panel with the names of the
 * percolation rate grids, sorted by name with the none entry first. It then restores the earlier
 * selection and saved text and updates the enabled state of the grid buttons. It returns at once
 * if the panel is closed.
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class ConductivityRefresher implements Runnable
{	
	final LossRateGridPanel panel;
	
	ConductivityRefresher ( LossRateGridPanel panel )
	{
		this.panel = panel;
	}
	
	public void run()
	{
		if ( panel.closed == true )
			return;
	
		// Both are read before setModel below replaces the model and its selection.
		String previousSelection = (String)panel.conductivityBox.getSelectedItem();
		String preferredValue = panel.conductivityBox.getSavedText();
		List grids = hms.model.data.DataManager.findParameterGrids (
			hms.model.data.ParameterGridType.PERCOLATION_RATE );
		Vector v = new Vector();
		hms.model.data.ParameterGrid grid = null;
		for ( int i=0; i<grids.size(); i++ )
		{
			grid = (hms.model.data.ParameterGrid)grids.get(i);
			v.add( grid.getBPart() );
		}
		
		Collections.sort ( v, hms.model.data.DataUtil.getNameComparator() );
		v.add( 0, hms.Messages.getString("LAA_Grid_None") );
		
		panel.conductivityBox.setModel ( new DefaultComboBoxModel<>(v) );
		
		if ( previousSelection == null || previousSelection.length() <= 0 )
		{
			panel.conductivityBox.setSelectedItem (
				hms.Messages.getString("LAA_Grid_None"));
			panel.conductivityBox.setSavedItem (
				hms.Messages.getString("LAA_Grid_None"));
		}
		else
		{
			panel.conductivityBox.setSelectedItem( previousSelection );
			// When the old name leaves no selection in the new model, the none entry is selected
			// and saved.
			if ( panel.conductivityBox.getSelectedItem() == null )
			{
				panel.conductivityBox.setSelectedItem (
					hms.Messages.getString("LAA_Grid_None"));
				panel.conductivityBox.setSavedItem (
					hms.Messages.getString("LAA_Grid_None"));
			}
		}
		
		// A non-empty saved text read at the start is put back, so the saved state from before the
		// reload is kept.
		if ( preferredValue != null && preferredValue.length() > 0 )
			panel.conductivityBox.setSavedItem ( preferredValue );
		
		// once all the updates are made, set the enabled status of the
		// grid buttons
		panel.updateEnabled ( true );
	}
}
