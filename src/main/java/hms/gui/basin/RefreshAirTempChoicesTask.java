/*
 * Reloads the pressure gage choices, restores the earlier selection or falls back to the no-gage
 * entry, then reapplies any entered text and calls updateGageEnabled.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Skips all work once the owner panel is closed, since a queued run can arrive later.
 */
class RefreshAirTempChoicesTask implements Runnable
{
    final MetGagesPanel owner;

    RefreshAirTempChoicesTask( MetGagesPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        // Both values are read before the reload, which may replace the list and its selection.
        String selectedItem = (String)owner.airTempGageBox.getSelectedItem();
        String enteredItem = owner.airTempGageBox.getSavedText();

        owner.loadAirTempGages();

        if ( selectedItem != null && selectedItem.length() > 0 )
        {
            owner.airTempGageBox.setSelectedItem( selectedItem );
            // Null means the old item is gone after the reload, so no-gage is selected and saved.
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

        // Applied last, so non-empty entered text overrides the no-gage saved item from either
        // branch.
        if ( enteredItem != null && enteredItem.length() > 0 )
            owner.airTempGageBox.setSavedItem( enteredItem );

        owner.updateGageEnabled( true );
    }
}
