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
		// Re-applies the quality method only when its choice has changed.
		if (owner.qualityMethodBox.isModified())
		{
			owner.applyQualityMethod();
		}
	}
}
