/*
 * When run, sets an AnalysisFrame's met bar to the value, first zeroing the basin bar for values
 * under 100. It does nothing once the frame is cancelled or finished.
 */
package hms.gui;

class ProgressPairUpdater implements Runnable
{
	ProgressPairUpdater(AnalysisFrame _progressDialog, int _value)
	{
		super();
		this.progressDialog = _progressDialog;
		this.value = _value;
	}
	final AnalysisFrame progressDialog;
	private final int value;

	public void run()
	{
		if(progressDialog.cancelled)
			return;
		if(progressDialog.finished)
			return;

		if(value < 100)
			progressDialog.basinBar.setValue(0);

		progressDialog.metBar.setValue(value);
  }
}
