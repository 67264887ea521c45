/*
 * Reloads the air pressure gage choices, restores the earlier selection or falls back to the
 * no-gage entry, then reapplies any entered text and calls updateGageEnabled.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Skips all work once the owner panel is closed, since a queued run can arrive later.
 */
class RefreshPressureChoicesTask implements Runnable
{
    final MetGagesPanel owner;

    RefreshPressureChoicesTask( MetGagesPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        // Both values are read before the reload, which may replace the list and its selection.
        String selectedItem = (String)owner.pressureGageBox.getSelectedItem();
        String enteredItem = owner.pressureGageBox.getSavedText();

        owner.loadPressureGages();

        if ( selectedItem != null && selectedItem.length() > 0 )
        {
            owner.pressureGageBox.setSelectedItem( selectedItem );
            // Null means the old item is gone after the reload, so no-gage is selected and saved.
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

        // Applied last, so non-empty entered text overrides the no-gage saved item from either
        // branch.
        if ( enteredItem != null && enteredItem.length() > 0 )
            owner.pressureGageBox.setSavedItem( enteredItem );

        owner.updateGageEnabled( true );
    }
}
