package hms.gui;

import hms.ErrorDestination;
import hms.ErrorObserver;

/**
 * Routes display-list messages into the split pane's log, one method per level. Once target is
 * null, every callback is swallowed by the caught NullPointerException.
 */
class ErrorMessageObserver extends ErrorObserver
{
	private LogSplitPane target;
	/**
	 * Initializes a new message observer.
	 * @param owner Owning split pane.
	 * @param parent Split pane to report messages to.
	 */
	public ErrorMessageObserver (LogSplitPane owner, LogSplitPane parent)
	{
		// Registered for the DISPLAYLIST destination only.
		super(ErrorDestination.DISPLAYLIST);
		this.owner = owner;
		this.target = parent;
	}
	
	/**
	 * Releases this object's references so that it can be properly disposed of.
	 */
	public void releaseReferences ()
	{
		target = null;
	}
	
	/**
	 * Invoked when a note message is reported.
	 * @param message Message text.
	 */
	public void observeNote (String message)
	{
		try
		{
			target.reportNote(message);
		}
		catch (NullPointerException e) { }
	}
	
	/**
	 * Invoked when a warning message is reported.
	 * @param message Message text.
	 */
	public void observeWarning (String message)
	{
		try
		{
			target.reportWarning(message);
		}
		catch (NullPointerException e) { }
	}
	
	/**
	 * Invoked when an error occurs.
	 * @param message Error message text.
	 */
	public void observeError (String message)
	{
		try
		{
			target.reportError(message);
		}
		catch (NullPointerException e) { }
	}
	
	/**
	 * Invoked when the message list needs to be cleared.
	 */
	public void observeClearMessages ()
	{
		try
		{
			target.clearMessages();
		}
		catch (NullPointerException e) { }
	}

	final LogSplitPane owner;

}
