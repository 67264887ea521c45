/*
 * Runnable queued by ScsTransformPanel.refreshType that selects the unit graph type label in the
 * panel's choice box on the Swing event thread. It carries the type captured when it was queued
 * and maps it to the matching one of thirteen localized labels. That label becomes both the
 * selected and the saved item. An updater that runs after release does nothing.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.transform.ScsTransform;

/**
 * A utility class used by ScsTransformPanel.
 */
class TransformTypeUpdater implements Runnable
{
	final ScsTransformPanel panel;
	/**
	 * Snapshot of the transform's type taken before queuing, so run never reads the panel's
	 * transform field, which release nulls.
	 */
	private final ScsTransform.UnitgraphType type;

	/**
	 * Construct a TransformTypeUpdater to update the panel's unit graph type choice box.
	 *
	 * @param component ScsTransformPanel owner.
	 * @param type new UnitgraphType.
	 */
	TransformTypeUpdater( final ScsTransformPanel component, final ScsTransform.UnitgraphType type )
	{
		panel = component;
		this.type = type;
	}

	@Override
	public void run() 
	{
		// Checked first because release sets closed; without this check, a late updater would
		// change the widgets of a released panel.
		if( panel.closed ) 
			return;
		// Each branch sets the saved item to the same label as the selection, so the refreshed
		// choice is recorded as the saved one rather than as a user edit. For example, PRF300
		// selects and saves the TSC_Type_300 label. A type matching no branch leaves the box as it
		// was.
		if( type.equals( ScsTransform.UnitgraphType.STANDARD ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_Standard" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_Standard" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.DELMARVA ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_Delmarva" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_Delmarva" ) );
        }
		else if( type.equals(ScsTransform.UnitgraphType.PRF100 ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_100" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_100" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.PRF150 ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_150" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_150" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.PRF200 ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_200" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_200" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.PRF250 ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_250" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_250" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.PRF300 ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_300" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_300" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.PRF350 ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_350" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_350" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.PRF400 ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_400" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_400" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.PRF450 ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_450" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_450" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.PRF500 ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_500" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_500" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.PRF550 ) )
        {
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_550" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_550" ) );
        }
		else if( type.equals( ScsTransform.UnitgraphType.PRF600 ) )
        {
	        // Each type matches at most one branch, so the order of the checks does not change the
	        // result.
	        panel.typeBox.setSelectedItem( Messages.getString( "TSC_Type_600" ) );
	        panel.typeBox.setSavedItem( Messages.getString( "TSC_Type_600" ) );
        }
	}
}
