package hms.gui;

class MetricProgressUpdater implements Runnable
{
	final OptimizationProgressDialog dialog;
	private final int value;
	
	MetricProgressUpdater(OptimizationProgressDialog dialog, int value)
	{
		this.dialog = dialog;
		this.value = value;
	}
	
	@Override
	public void run()
	{
		// Ignored after cancel or failure. A value of 100 leaves the basin gauge unchanged.
		if(dialog.cancelled || dialog.failed)
			return;
		// The basin gauge starts over for each metric step that is not the last.
		if(value < 100)
			dialog.basinBar.setValue(0);
		dialog.metricBar.setValue(value);
	}
}
