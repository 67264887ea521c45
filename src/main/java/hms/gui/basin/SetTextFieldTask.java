/*
 * Writes the given name into the owner's nameValue field, doing nothing once the owner is marked
 * closed.
 */
package hms.gui.basin;

class SetTextFieldTask implements Runnable
{
    final MetGagesPanel owner;
    private final String name;

    SetTextFieldTask( MetGagesPanel owner, String name )
    {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run()
    {
        if ( owner.closed )
            return;

        owner.nameValue.setText( name );
    }
}
