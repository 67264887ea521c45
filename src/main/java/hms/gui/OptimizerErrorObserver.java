/*
 * Reports any error to the progress dialog as a failure. After releaseReferences the dialog field
 * is null, and the resulting NullPointerException is swallowed, so later errors are ignored.
 */
package hms.gui;

import hms.ErrorObserver;

class OptimizerErrorObserver extends ErrorObserver
{
	private OptimizationProgressDialog dialog;
	final OptimizationProgressDialog owner;
	
	public OptimizerErrorObserver(OptimizationProgressDialog owner, 
								  OptimizationProgressDialog dialog)
	{
		super();
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public void releaseReferences()
	{
		super.releaseReferences();
		dialog = null;
	}
	
	@Override
	public void observeError(String newMessage)
	{
		try
		{
			dialog.markFailed();
		}
		catch(NullPointerException e)
		{
		}
	}
}
