package hms;

/**
 * Where the ErrorProcessor sends a message. An observer registered for UNKNOWN receives every
 * destination.
 */
public enum ErrorDestination
{
	DISPLAYLIST,
	POPUP,
	UNKNOWN
}
