package hms.gui.basin;

/**
 * Sets the current selection of the second available dropdown based on a
 * description.
 */
class SetSecondDropdownTask implements Runnable
{
    final TempIndexPanel owner;
    private final String description;

    SetSecondDropdownTask( TempIndexPanel owner, String description )
    {
        this.owner = owner;
        this.description = description;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        owner.dryRateField.setInitialText( description );
    }
}
