/*
 * Puts a gage name into the owner's wind gage box as both selection and saved item, using the
 * no-gage entry for a null or empty name.
 */
package hms.gui.basin;

import hms.Messages;

class SetWindspeedGageTask implements Runnable
{
    final MetGagesPanel owner;
    private final String gageName;

    SetWindspeedGageTask( MetGagesPanel owner, String gageName )
    {
        this.owner = owner;
        this.gageName = gageName;
    }

    @Override
    public void run()
    {
        // A closed owner is left untouched, so a task run after closing writes nothing.
        if ( owner.closed )
            return;

        if ( gageName != null && gageName.length() > 0 )
        {
            owner.windGageBox.setSelectedItem( gageName );
            owner.windGageBox.setSavedItem( gageName );
            // No selection after the attempt falls back to the no-gage entry.
            if ( owner.windGageBox.getSelectedItem() == null )
            {
                owner.windGageBox.setSelectedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
                owner.windGageBox.setSavedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
            }
        }
        else
        {
            owner.windGageBox.setSelectedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
            owner.windGageBox.setSavedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
        }
    }
}
