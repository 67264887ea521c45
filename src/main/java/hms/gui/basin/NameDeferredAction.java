/*
 * Runnable that writes a text into an editor's nameValue field when run, doing nothing once the
 * editor is closed.
 */
package hms.gui.basin;

/** Update element name in the name editor */
class NameDeferredAction implements Runnable
                                    
{
	private final String text;
	final ElementEditor owner;
    
	NameDeferredAction(ElementEditor owner, String text)
	{
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public void run()
	{
		if (owner.closed)
			return;
		owner.nameValue.setText(text);
	}
}
