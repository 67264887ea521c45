/*
 * Runnable that puts a given string into the source panel's area field as its initial text, unless
 * the panel was released.
 */
package hms.gui.basin;

class AreaLabelUpdater implements Runnable
{
	final ElementSourcePanel owner;

	private final String name;

	AreaLabelUpdater(ElementSourcePanel panel, String name)
	{
		super();
		this.owner = panel;
		this.name = name;
	}

	@Override
	public void run()
	{
		if (owner.released)
			return;
		owner.areaField.setInitialText(name);
	}
}
