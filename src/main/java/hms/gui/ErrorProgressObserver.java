package hms.gui;

import hms.ErrorObserver;

class ErrorProgressObserver extends ErrorObserver
{
	private AnalysisFrame target;
	final AnalysisFrame owner;
	public ErrorProgressObserver (AnalysisFrame analysisFrame, AnalysisFrame parent)
	{
		super();
		this.owner = analysisFrame;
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
			// Any error closes the frame. After releaseReferences target is null and the call is
			// skipped.
			target.closeLater();
		}
		catch (NullPointerException e)
		{
			// Handles the closed state.
		}
	}
}
