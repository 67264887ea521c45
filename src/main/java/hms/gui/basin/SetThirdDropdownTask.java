package hms.gui.basin;

/**
 * Sets the current selection of the third available dropdown based on a
 * description.
 */
class SetThirdDropdownTask implements Runnable
{
	final TempIndexPanel owner;
	private final String description;
	
	SetThirdDropdownTask( TempIndexPanel owner, String description )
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
		owner.snowLimitField.setInitialText (description );
	}		//Closes run
}		//Closes class
