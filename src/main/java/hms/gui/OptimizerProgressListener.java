package hms.gui;

import hms.model.project.ComponentSettings;
import hms.model.project.ProgressListener;

/**
 * Class that listens for progress messages from a running optimization
 * and passes messages onto the progress dialog.
 */
class OptimizerProgressListener extends ProgressListener
{
	/* Set to null when the listener is detached, releasing the dialog. */
	protected OptimizationProgressDialog dialog;
	
	public OptimizerProgressListener(ComponentSettings limits, 
               					     OptimizationProgressDialog dialog)
	{
		super(limits);
		this.dialog = dialog;
	}
	
	@Override
	public void detach()
	{
		super.detach();
		dialog = null;
	}
	
	/**
	 * Callbacks may arrive after detach; the null dialog then raises NullPointerException, which
	 * is ignored.
	 */
	@Override
	public void onFirstStageProgress(int percentage)
	{
		try
		{
			dialog.updateBasinProgress(percentage);
		}
		catch(NullPointerException e)
		{
		}
	}
	
	@Override
	public void onFirstStageActive(boolean isActive)
	{
		try
		{
			if(!isActive)
				dialog.markFailed();
		}
		catch(NullPointerException e)
		{
		}
	}
	
	@Override
	public void onSecondStageProgress(int percentage)
	{
		try
		{
			dialog.updateMetricProgress(percentage);
		}
		catch(NullPointerException e)
		{
		}
	}
	
	/**
	 * Both an active and an inactive report end the run through markDone. On failure, markFailed
	 * is queued first, so the done updater already sees failed set and keeps the failure title.
	 */
	@Override
	public void onSecondStageActive(boolean isActive)
	{
		try
		{
			if(!isActive)
				dialog.markFailed();
			dialog.markDone();
		}
		catch(NullPointerException e)
		{
		}
	}
}
