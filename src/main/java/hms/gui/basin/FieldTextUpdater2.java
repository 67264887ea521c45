package hms.gui.basin;

class FieldTextUpdater2 implements Runnable
{
	final ElementEditor owner;
	/** the text to set */
	private final String text;

	FieldTextUpdater2(ElementEditor owner, String text)
	{
		this.owner = owner;

		this.text = text;
	}


	/** updates the field's text for the editor */
	@Override
	public void run()
	{
		// Does nothing once the editor is closed.
		if(owner.closed) return;

		owner.nameValue.setText(text);
	}
}
