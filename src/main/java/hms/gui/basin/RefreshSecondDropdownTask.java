package hms.gui.basin;

import hms.Messages;

/**
 * Reloads the valid values for the dry melt reduction pattern dropdown, attempting to select
 * the same item.
 */
class RefreshSecondDropdownTask implements Runnable
{
    final TempIndexPanel owner;

    RefreshSecondDropdownTask( TempIndexPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        // Both the selection and the entered text are read before the reload, because reloading
        // the options replaces them.
        String selectedItem = (String)owner.dryMeltReductionCombo.getSelectedItem();
        String enteredItem = owner.dryMeltReductionCombo.getSavedText();

        owner.loadDryMeltReductionOptions();

        if ( selectedItem != null && selectedItem.length() > 0 )
        {
            // If the old item is gone after the reload, the selection comes back null and the "none" entry is used.
            owner.dryMeltReductionCombo.setSelectedItem( selectedItem );
            if ( owner.dryMeltReductionCombo.getSelectedItem() == null )
            {
                owner.dryMeltReductionCombo.setSelectedItem( Messages.getString(
                        "TempIndex_NoPattern" ) );
                owner.dryMeltReductionCombo.setSavedItem( Messages.getString( "TempIndex_NoPattern" ) );
            }
        }
        else
        {
            owner.dryMeltReductionCombo.setSelectedItem( Messages.getString( "TempIndex_NoPattern" ) );
            owner.dryMeltReductionCombo.setSavedItem( Messages.getString( "TempIndex_NoPattern" ) );
        }

        // Non-empty entered text is restored last, so it wins over the fallback entered item set
        // above.
        if ( enteredItem != null && enteredItem.length() > 0 )
            owner.dryMeltReductionCombo.setSavedItem( enteredItem );

        owner.refreshEnabledState();
    }
}
