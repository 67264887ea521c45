package hms.gui.basin;

/**
 * Code to set the text value in the k1 param field.
 *
 */
class ParamTextUpdate
	implements Runnable
{
	ParamTextUpdate(BasinCbodPanel owner, String value)
	{
		this.owner = owner;
		text = value;
	}
	
	public void run()
	{
		// Nothing is written if the owning panel was closed before this ran.
		if(owner.closed)
			return;

		owner.k1Field.setInitialText(text);
	}
	
	final BasinCbodPanel owner;
	private final String text;
}
