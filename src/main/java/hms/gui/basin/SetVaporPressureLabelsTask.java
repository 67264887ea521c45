/*
 * Reflects a vapor pressure calculation type in the owner's controls. It selects and saves the
 * matching entry in vaporMethodBox, then relabels the dew point toggle and sets a matching
 * tooltip, so that the same gage row reads as dew point or as humidity. Nothing happens once the
 * owner is marked closed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.met.VaporPressureCalculationType;

/**
 * Task to set the labels for the Vapor Pressure Method dropdown.
 */
class SetVaporPressureLabelsTask implements Runnable
{
    final MetGagesPanel owner;
    private final VaporPressureCalculationType type;

    SetVaporPressureLabelsTask( MetGagesPanel owner, VaporPressureCalculationType type )
    {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        // Only DEW_POINT and RELATIVE_HUMIDITY are handled. Any other type leaves the box and the
        // toggle unchanged, and a null type throws.
        if ( type.equals( VaporPressureCalculationType.DEW_POINT ) )
        {
            owner.vaporMethodBox.setSelectedItem( Messages.getString( "SubbasinAtmos_DewPoint" ) );
            owner.vaporMethodBox.setSavedItem( Messages.getString( "SubbasinAtmos_DewPoint" ) );
            owner.dewPointToggle.setLabelText( Messages.getString( "SubbasinAtmos_DewPoint_L" ) );
            owner.dewPointToggle.setToolTipText( Messages.getString( "SubbasinAtmos_DewPoint_TT" ) );
        }
        else if ( type.equals( VaporPressureCalculationType.RELATIVE_HUMIDITY ) )
        {
            owner.vaporMethodBox.setSelectedItem( Messages.getString( "SubbasinAtmos_Humidity" ) );
            owner.vaporMethodBox.setSavedItem( Messages.getString( "SubbasinAtmos_Humidity" ) );
            owner.dewPointToggle.setLabelText( Messages.getString( "SubbasinAtmos_Humidity_L" ) );
            owner.dewPointToggle.setToolTipText( Messages.getString( "SubbasinAtmos_Humidity_TT" ) );
        }
    }
}
