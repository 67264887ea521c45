/*
 * Shows a gage name as both the selected and saved item of the owner's pressure gage box, or the
 * no-gage entry when the name is null, empty or leaves no selection.
 */
package hms.gui.basin;

import hms.Messages;

class SetPressureGageTask implements Runnable
{
    final MetGagesPanel owner;
    private final String gageName;

    SetPressureGageTask( MetGagesPanel owner, String gageName )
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
            owner.pressureGageBox.setSelectedItem( gageName );
            owner.pressureGageBox.setSavedItem( gageName );
            // If the box still has no selection after the name was set, the no-gage entry is
            // selected and saved in its place.
            if ( owner.pressureGageBox.getSelectedItem() == null )
            {
                owner.pressureGageBox.setSelectedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
                owner.pressureGageBox.setSavedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
            }
        }
        else
        {
            owner.pressureGageBox.setSelectedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
            owner.pressureGageBox.setSavedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
        }
    }
}
