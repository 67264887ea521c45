package hms.gui.basin;

/**
 * Sets the current selection of the fifth available dropdown based on a
 * description.
 */
class SetFifthDropdownTask implements Runnable
{
	final TempIndexPanel owner;
	private final String description;
	
	SetFifthDropdownTask( TempIndexPanel owner, String description )
	{
		this.owner = owner;
		this.description = description;
	}
	
	@Override
	public void run()
	{
		// Does nothing once the panel is closed, so a late task leaves disposed controls alone.
		if ( owner.closed )
			return;
		owner.liquidField.setInitialText( description );
	}		//closes run
}		//closes class
