package hms.gui;

import hms.ErrorObserver;

/**
 * Forwards error reports to the analysis progress dialog as a failure. Release clears only target;
 * owner is kept.
 */
class ErrorRefreshObserver extends ErrorObserver
{
	private AnalysisProgressDialog target;
	final AnalysisProgressDialog owner;
	public ErrorRefreshObserver (AnalysisProgressDialog analysisProgressDialog2, AnalysisProgressDialog parent)
	{
		super();
		this.owner = analysisProgressDialog2;
		this.target = parent;
	}
	
	/**
	 * Releases this object's references so that it can be properly disposed of.
	 */
	@Override
	public void releaseReferences ()
	{
		super.releaseReferences();
		target = null;
	}

	/**
	 * Invoked when an error occurs.
	 * @param message Error message text.
	 */
	@Override
	public void observeError (String message)
	{
		try
		{
			// Any error marks the dialog failed, whatever the message. After releaseReferences
			// target is null and the catch makes this a no-op.
			target.onFailed();
		}
		catch (NullPointerException e)
		{
			// Handles the closed state.
		}
	}
}
