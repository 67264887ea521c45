/*
 * Runnable queued on the Swing event thread by ScsPrecipPanel.refreshMethod that brings the
 * panel's storm type choice box in line with the model. It reads the storm type when it runs, not
 * when it is queued. It sets both the selected and the saved item, so the box ends up on the
 * model's value as its saved choice.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.met.precip.ScsStormType;

/**
 * A utility class used by ScsPrecipPanel.
 */
class PrecipMethodUpdater implements Runnable
{
	final ScsPrecipPanel panel;

	/**
	 * Construct a PrecipMethodUpdater to update the panel's storm type choice box.
	 *
	 * @param component ScsPrecipPanel owner.
	 */
	PrecipMethodUpdater( final ScsPrecipPanel component ) {
		panel = component;
	}

	@Override
	public void run() 
	{
		// release sets closed and nulls precipModel, so an updater still queued after release must
		// stop here before reading the model.
		if( panel.closed ) 
			return;
		final ScsStormType type = panel.precipModel.getStormType();
		if( type.equals( ScsStormType.TYPE_I ) )
        {
	        panel.methodBox.setSelectedItem( Messages.getString( "SCS_Method_1" ) );
	        panel.methodBox.setSavedItem( Messages.getString( "SCS_Method_1" ) );
        }
		else if( type.equals( ScsStormType.TYPE_IA ) )
        {
	        panel.methodBox.setSelectedItem( Messages.getString( "SCS_Method_1A" ) );
	        panel.methodBox.setSavedItem( Messages.getString( "SCS_Method_1A" ) );
        }
		else if( type.equals( ScsStormType.TYPE_II ) )
        {
	        panel.methodBox.setSelectedItem( Messages.getString( "SCS_Method_2" ) );
	        panel.methodBox.setSavedItem( Messages.getString( "SCS_Method_2" ) );
        }
		else if( type.equals( ScsStormType.TYPE_III ) )
        {
	        panel.methodBox.setSelectedItem( Messages.getString( "SCS_Method_3" ) );
	        panel.methodBox.setSavedItem( Messages.getString( "SCS_Method_3" ) );
        }
	}
}
