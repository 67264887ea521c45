package hms.gui.basin;

class FlowUpdateTask implements Runnable
{
	final ElementSourcePanel owner;

	FlowUpdateTask(ElementSourcePanel panel)
	{
		super();
		this.owner = panel;
	}

	@Override
	public void run()
	{
		// The sediment method is re-applied only when its choice has changed.
		if (owner.sedimentMethodBox.isModified())
		{
			owner.applySedimentMethod();
		}
	}
}
