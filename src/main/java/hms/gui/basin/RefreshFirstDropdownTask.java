/*
 * Reloads the options of the owner's dryMeltAtiCombo while keeping the user's choice where it can,
 * then refreshes the panel's enabled state. The selection and the saved text are captured before
 * the reload so both can be restored after it. Nothing happens once the owner is marked closed.
 */
package hms.gui.basin;

import hms.Messages;

/**
 * Reloads the valid values for the function dropdown, attempting to select
 * the same item.
 */
class RefreshFirstDropdownTask implements Runnable
{
    final TempIndexPanel owner;

    RefreshFirstDropdownTask( TempIndexPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        String selectedItem = (String)owner.dryMeltAtiCombo.getSelectedItem();
        String enteredItem = owner.dryMeltAtiCombo.getSavedText();

        owner.loadDryMeltAtiOptions();

        if ( selectedItem != null && selectedItem.length() > 0 )
        {
            owner.dryMeltAtiCombo.setSelectedItem( selectedItem );
            // A null selection here is taken as the old item not being among the reloaded options,
            // so the no-function entry is used instead.
            if ( owner.dryMeltAtiCombo.getSelectedItem() == null )
            {
                owner.dryMeltAtiCombo.setSelectedItem( Messages.getString(
                        "TempIndex_NoFunction" ) );
                owner.dryMeltAtiCombo.setSavedItem( Messages.getString( "TempIndex_NoFunction" ) );
            }
        }
        else
        {
            owner.dryMeltAtiCombo.setSelectedItem( Messages.getString( "TempIndex_NoFunction" ) );
            owner.dryMeltAtiCombo.setSavedItem( Messages.getString( "TempIndex_NoFunction" ) );
        }

        // Non-empty saved text overrides any no-function saved item set above.
        if ( enteredItem != null && enteredItem.length() > 0 )
            owner.dryMeltAtiCombo.setSavedItem( enteredItem );

        owner.refreshEnabledState();
    }
}
