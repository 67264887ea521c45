package hms.gui;

/**
 * A single callback for a frame to act on an error; no arguments describe the error.
 */
public interface ManagedFrame
{
	public void onError();
}
