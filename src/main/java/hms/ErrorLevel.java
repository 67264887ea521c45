package hms;

/**
 * The severity of a message sent to the ErrorProcessor.
 */
public enum ErrorLevel
{
	NOTE,
	WARNING,
	ERROR
}
