package hms.gui.basin;

import hms.Messages;

/**
 * Reloads the valid values for the ground melt pattern dropdown, attempting to select
 * the same item.
 */
class RefreshFourthDropdownTask implements Runnable
{
    final TempIndexPanel owner;

    RefreshFourthDropdownTask( TempIndexPanel owner )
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
        String selectedItem = (String)owner.groundPatternCombo.getSelectedItem();
        String enteredItem = owner.groundPatternCombo.getSavedText();

        owner.loadGroundPatternOptions();

        if ( selectedItem != null && selectedItem.length() > 0 )
        {
            // If the old item is gone after the reload, the selection comes back null and the "none" entry is used.
            owner.groundPatternCombo.setSelectedItem( selectedItem );
            if ( owner.groundPatternCombo.getSelectedItem() == null )
            {
                owner.groundPatternCombo.setSelectedItem( Messages.getString(
                        "TempIndex_NoPattern" ) );
                owner.groundPatternCombo.setSavedItem( Messages.getString( "TempIndex_NoPattern" ) );
            }
        }
        else
        {
            owner.groundPatternCombo.setSelectedItem( Messages.getString( "TempIndex_NoPattern" ) );
            owner.groundPatternCombo.setSavedItem( Messages.getString( "TempIndex_NoPattern" ) );
        }

        // Non-empty entered text is restored last, so it wins over the fallback entered item set
        // above.
        if ( enteredItem != null && enteredItem.length() > 0 )
            owner.groundPatternCombo.setSavedItem( enteredItem );

        owner.refreshEnabledState();
    }
}
