package hms.gui;

/**
 * A frame that can print its contents.
 */
public interface ManagedFrame
{
	public void printContents();
}
