package hms.gui.basin;

class ApplyQualityMethodTask implements Runnable
{
	final ElementSourcePanel owner;

	ApplyQualityMethodTask(ElementSourcePanel panel)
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
