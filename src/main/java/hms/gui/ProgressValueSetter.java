/*
 * When run, sets an AnalysisFrame's basin progress bar to the given value, unless the frame is
 * already cancelled or finished.
 */
package hms.gui;

class ProgressValueSetter implements Runnable
{
	final AnalysisFrame progressDialog;
	ProgressValueSetter(AnalysisFrame _progressDialog, int _value)
	{
		super();
		this.progressDialog = _progressDialog;
		this.value = _value;
	}
	private final int value;

	public void run()
	{
		if(progressDialog.cancelled)
			return;
		if(progressDialog.finished)
			return;
		progressDialog.basinBar.setValue(value);
	}
}
