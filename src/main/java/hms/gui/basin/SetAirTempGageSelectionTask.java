/*
 * Selects the given gage name in the owner's airTempGageBox and also stores it as the saved item.
 * A null or empty name, or a name that leaves the box with no selection, ends with both set to the
 * SubbasinAtmos_NoGage entry. Nothing happens once the owner is marked closed.
 */
package hms.gui.basin;

import hms.Messages;

class SetAirTempGageSelectionTask implements Runnable
{
    final MetGagesPanel owner;
    private final String gageName;

    SetAirTempGageSelectionTask( MetGagesPanel owner, String gageName )
    {
        this.owner = owner;
        this.gageName = gageName;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        if ( gageName != null && gageName.length() > 0 )
        {
            owner.airTempGageBox.setSelectedItem( gageName );
            owner.airTempGageBox.setSavedItem( gageName );
            if ( owner.airTempGageBox.getSelectedItem() == null )
            {
                owner.airTempGageBox.setSelectedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
                owner.airTempGageBox.setSavedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
            }
        }
        else
        {
            owner.airTempGageBox.setSelectedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
            owner.airTempGageBox.setSavedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
        }
    }
}
