/*
 * Unchecked model exception, built with no argument, a message, or a cause.
 */
package hms.model;

public class ModelRuntimeException extends RuntimeException
{
	public ModelRuntimeException()
	{
	}
	
	public ModelRuntimeException(String message)
	{
		super(message);
	}
	
	public ModelRuntimeException(Throwable cause)
	{
		super(cause);
	}
}
