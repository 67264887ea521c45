/*
 * Reloads the wind speed gage choices of a MetGagesPanel and restores the earlier selection. When
 * the old gage is gone or nothing was selected, it falls back to the "no gage" entry. It then
 * restores the saved text and recomputes the gage enabled states.
 */
package hms.gui.basin;

import hms.Messages;

class RefreshWindspeedChoicesTask implements Runnable
{
    final MetGagesPanel owner;

    RefreshWindspeedChoicesTask( MetGagesPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        // Both values are read before loadWindspeedGages, which can replace the list and its
        // selection.
        String selectedItem = (String)owner.windGageBox.getSelectedItem();
        String enteredItem = owner.windGageBox.getSavedText();

        owner.loadWindspeedGages();

        if ( selectedItem != null && selectedItem.length() > 0 )
        {
            owner.windGageBox.setSelectedItem( selectedItem );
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

        // This is applied last, so a non-empty saved text wins over the fallback saved item set
        // above.
        if ( enteredItem != null && enteredItem.length() > 0 )
            owner.windGageBox.setSavedItem( enteredItem );

        owner.updateGageEnabled( true );
    }
}
