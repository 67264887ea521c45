package hms.gui.basin;

import hms.Messages;

/**
 * Reloads the valid values for the cold content function dropdown, attempting to select
 * the same item.
 */
class RefreshThirdDropdownTask implements Runnable
{
    final TempIndexPanel owner;

    RefreshThirdDropdownTask( TempIndexPanel owner )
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
        String selectedItem = (String)owner.coldContentAtiCombo.getSelectedItem();
        String enteredItem = owner.coldContentAtiCombo.getSavedText();

        owner.loadColdContentAtiOptions();

        if ( selectedItem != null && selectedItem.length() > 0 )
        {
            // If the old item is gone after the reload, the selection comes back null and the "none" entry is used.
            owner.coldContentAtiCombo.setSelectedItem( selectedItem );
            if ( owner.coldContentAtiCombo.getSelectedItem() == null )
            {
                owner.coldContentAtiCombo.setSelectedItem( Messages.getString(
                        "TempIndex_NoFunction" ) );
                owner.coldContentAtiCombo.setSavedItem( Messages.getString( "TempIndex_NoFunction" ) );
            }
        }
        else
        {
            owner.coldContentAtiCombo.setSelectedItem( Messages.getString( "TempIndex_NoFunction" ) );
            owner.coldContentAtiCombo.setSavedItem( Messages.getString( "TempIndex_NoFunction" ) );
        }

        // Non-empty entered text is restored last, so it wins over the fallback entered item set
        // above.
        if ( enteredItem != null && enteredItem.length() > 0 )
            owner.coldContentAtiCombo.setSavedItem( enteredItem );

        owner.refreshEnabledState();
    }
}
