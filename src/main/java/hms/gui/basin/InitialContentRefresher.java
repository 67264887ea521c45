package hms.gui.basin;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * Rebuilds the initial content combo from the WATER_CONTENT grids. The max content combo lists the
 * same grid type but is rebuilt by its own task.
 */
class InitialContentRefresher implements Runnable
{	
	final LossRateGridPanel panel;
	
	InitialContentRefresher ( LossRateGridPanel panel )
	{
		this.panel = panel;
	}
	
	public void run()
	{
		// The panel may be released before this queued task runs.
		if ( panel.closed == true )
			return;
	
		// get a reference to the previous selection in the combo box
		// and the "preferred value"
		String previousSelection = (String)panel.initialContentBox.getSelectedItem();
		String preferredValue = panel.initialContentBox.getSavedText();
		
		// find all parameter grids of type WATER_CONTENT and add them
		// to a vector
		
		List grids = hms.model.data.DataManager.findParameterGrids (
			hms.model.data.ParameterGridType.WATER_CONTENT );
		Vector v = new Vector();
		hms.model.data.ParameterGrid grid = null;
		for ( int i=0; i<grids.size(); i++ )
		{
			grid = (hms.model.data.ParameterGrid)grids.get(i);
			v.add( grid.getBPart() );
		}
		// Sorting happens before the none entry is inserted, so that entry stays at index 0. The
		// enable logic treats a size of one as empty.
		Collections.sort ( v, hms.model.data.DataUtil.getNameComparator() );
		v.add( 0, hms.Messages.getString("LAA_Grid_None") );
		// set the model of the combo box
		panel.initialContentBox.setModel ( new DefaultComboBoxModel<>(v) );
		
		// set the selection of the combo to the previous value, or
		// to the none entry if previousSelection was empty
		if ( previousSelection == null || previousSelection.length() <= 0 )
		{
			panel.initialContentBox.setSelectedItem (
				hms.Messages.getString("LAA_Grid_None"));
			panel.initialContentBox.setSavedItem (
				hms.Messages.getString("LAA_Grid_None"));
		}
		else
		{			
			panel.initialContentBox.setSelectedItem( previousSelection );
			// previousSelection may no longer be in the list, in which
			// case an explicit selection of the none entry is required
			if ( panel.initialContentBox.getSelectedItem() == null )
			{
				panel.initialContentBox.setSelectedItem (
					hms.Messages.getString("LAA_Grid_None"));
				panel.initialContentBox.setSavedItem (
					hms.Messages.getString("LAA_Grid_None"));
			}
		}
		
		// set the "preferred value" of the combo box
		if ( preferredValue != null && preferredValue.length() > 0 )
			panel.initialContentBox.setSavedItem ( preferredValue );
			
		// once all the updates are made, set the enabled status of the
		// grid buttons
		panel.updateEnabled ( true );
	}
}
