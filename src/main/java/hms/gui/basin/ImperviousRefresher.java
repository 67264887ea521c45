/*
 * Rebuilds the impervious area grid combo box of a LossRateGridPanel, and does nothing once the
 * panel is closed. It lists the B part of each impervious area parameter grid, sorted by name
 * behind a leading none entry. It then swaps in the new model, restores the earlier selection or
 * falls back to none, and calls updateEnabled(true).
 */
package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class ImperviousRefresher implements Runnable
{
	final LossRateGridPanel panel;
	
	ImperviousRefresher ( LossRateGridPanel panel )
	{
		this.panel = panel;
	}
	
	public void run()
	{
		if ( panel.closed == true )
			return;
		
		// Both values are read before setModel, because the new model replaces the box's old list
		// and selection.
		String previousSelection = (String)panel.imperviousBox.getSelectedItem();
		String preferredValue = panel.imperviousBox.getSavedText();
		List grids = hms.model.data.DataManager.findParameterGrids (
			hms.model.data.ParameterGridType.IMPERVIOUS_AREA );
		Vector v = new Vector();
		hms.model.data.ParameterGrid grid = null;
		for ( int i=0; i<grids.size(); i++ )
		{
			grid = (hms.model.data.ParameterGrid)grids.get(i);
			v.add( grid.getBPart() );
		}
		
		Collections.sort ( v, hms.model.data.DataUtil.getNameComparator() );
		// The none entry is inserted after sorting so that it stays first whatever the comparator
		// does.
		v.add( 0, hms.Messages.getString("LAA_Grid_None") );
		
		panel.imperviousBox.setModel ( new DefaultComboBoxModel<>(v) );
		
		if ( previousSelection == null || previousSelection.length() <= 0 )
		{
			panel.imperviousBox.setSelectedItem (
				hms.Messages.getString("LAA_Grid_None"));
			panel.imperviousBox.setSavedItem (
				hms.Messages.getString("LAA_Grid_None"));
		}
		else
		{
			panel.imperviousBox.setSelectedItem( previousSelection );
			if ( panel.imperviousBox.getSelectedItem() == null )
			{
				panel.imperviousBox.setSelectedItem (
					hms.Messages.getString("LAA_Grid_None"));
				panel.imperviousBox.setSavedItem (
					hms.Messages.getString("LAA_Grid_None"));
			}
		}
		
		// The saved text is applied last, so it overrides any saved item set in the branches
		// above.
		if ( preferredValue != null && preferredValue.length() > 0 )
			panel.imperviousBox.setSavedItem ( preferredValue );
		
		panel.updateEnabled ( true );
	}
}
