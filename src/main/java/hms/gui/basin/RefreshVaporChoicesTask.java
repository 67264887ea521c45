package hms.gui.basin;

import hms.Messages;

/**
 * Reloads the dew point gages and sets the selected item to the previously
 * selected one.  If no item was previously selected, then sets the selected
 * entry to the "no gage" entry.
 */
class RefreshVaporChoicesTask implements Runnable
{
    final MetGagesPanel owner;

    RefreshVaporChoicesTask( MetGagesPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        // Both values are read before the reload, because reloading the gages replaces them.
        String selectedItem = (String)owner.dewPointGageBox.getSelectedItem();
        String enteredItem = owner.dewPointGageBox.getSavedText();

        owner.loadDewPointGages();

        if ( selectedItem != null && selectedItem.length() > 0 )
        {
            owner.dewPointGageBox.setSelectedItem( selectedItem );
            // The old gage may have been removed by the reload; then the selection falls back to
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

        // Non-empty entered text is restored after the fallback so it is kept.
        if ( enteredItem != null && enteredItem.length() > 0 )
            owner.dewPointGageBox.setSavedItem( enteredItem );

        // Gage enabled states are recomputed because the number of entries may have changed.
        owner.updateGageEnabled( true );
    }
}
