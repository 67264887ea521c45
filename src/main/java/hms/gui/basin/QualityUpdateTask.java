package hms.gui.basin;

class QualityUpdateTask implements Runnable
{
	final ElementSourcePanel owner;

	QualityUpdateTask(ElementSourcePanel panel)
	{
		super();
		this.owner = panel;
	}

	@Override
	public void run()
	{
		// Re-applies the quality method only when the quality has changed.
		if (owner.changeFlags.isQualityChanged())
		{
			owner.applyQualityMethod();
		}
	}
}
