package hms.gui.basin;

import hms.Messages;

/**
 * Task to select a dew point gage entry.  If the passed in name does not
 * match a current entry, then the "no gage" entry will be selected.
 */
class SetDewPointGageTask implements Runnable
{
    final MetGagesPanel owner;
    private final String gageName;

    SetDewPointGageTask( MetGagesPanel owner, String gageName )
    {
        this.owner = owner;
        this.gageName = gageName;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        // A null or empty name goes straight to the "no gage" entry.
        if ( gageName != null && gageName.length() > 0 )
        {
            owner.dewPointGageBox.setSelectedItem( gageName );
            owner.dewPointGageBox.setSavedItem( gageName );
            // A name not among the current entries leaves the selection null, so it falls back to
            // "no gage".
            if ( owner.dewPointGageBox.getSelectedItem() == null )
            {
                owner.dewPointGageBox.setSelectedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
                owner.dewPointGageBox.setSavedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
            }
        }
        else
        {
            owner.dewPointGageBox.setSelectedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
            owner.dewPointGageBox.setSavedItem( Messages.getString( "SubbasinAtmos_NoGage" ) );
        }
    }
}
