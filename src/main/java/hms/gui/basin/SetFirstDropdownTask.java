package hms.gui.basin;

/**
 * Sets the current selection of the first available dropdown based on a
 * description.
 */
class SetFirstDropdownTask implements Runnable
{
    final TempIndexPanel owner;
    private final String description;

    SetFirstDropdownTask( TempIndexPanel owner, String description )
    {
        this.owner = owner;
        this.description = description;
    }

    @Override
    public void run()
    {
        // Does nothing once the panel is closed, so a task that runs late never touches disposed
        // controls.
        if ( owner.closed )
            return;

        owner.dryLimitField.setInitialText( description );
    }
}
