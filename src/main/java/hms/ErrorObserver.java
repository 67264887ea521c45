/*
 * Base listener for ErrorProcessor messages. Each instance registers itself when constructed and
 * stays registered until releaseReferences; the observe methods do nothing here.
 */
package hms;

public class ErrorObserver
{
	private ErrorDestination destination;
	
	public ErrorObserver()
	{
		// UNKNOWN makes ErrorProcessor pass messages for every destination to this observer.
		destination = ErrorDestination.UNKNOWN;
		ErrorProcessor.registerObserver(this);
	}
	
	public ErrorObserver(ErrorDestination dest)
	{
		destination = dest;
		ErrorProcessor.registerObserver(this);
	}
	
	public void releaseReferences()
	{
		ErrorProcessor.unregisterObserver(this);
	}
	
	public ErrorDestination destination()
	{
		return destination;
	}
	
	public void observeNote(String note)
	{
		
	}
	
	public void observeWarning(String warning)
	{
		
	}
	
	public void observeError(String error)
	{
		
	}
	
	public void observeClearMessages()
	{
		
	}
}
