package hms.model;

/**
* This class is thrown in place of general exception 
*/
public class ModelException extends Exception
{

	/**
	 * Only a message constructor exists, so no cause can be chained.
	 */
	public ModelException(String message)
	{
	  super(message);
	}

}
