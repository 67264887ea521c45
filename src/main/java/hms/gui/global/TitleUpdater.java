package hms.gui.global;

/**
 * <p>Task to update the title of the element inventory frame for the
 * current basin.</p>
 */
class TitleUpdater implements Runnable
{
	/** The owning object. */
	final ElementInventoryFrame frame;
	
	/** A non-null title for the internal frame. */
	private final String title;
	
	/**
	 * <p>Creates a new instance of this class using the specified
	 * attributes.</p>
	 * @param frame The owning object.
	 * @param title A non-null title for the dialog.
	 */
	TitleUpdater(final ElementInventoryFrame frame, 
			final String title)
	{
		// Holds the frame and a non-null title so that the update can run later on the event
		// thread.
		this.frame = frame;
		this.title = title;
	}
	
	/**
	 * <p>Starts this task.
	 */
	public void run()
	{
		// Called on the event thread through invokeLater.
		frame.setTitle(title);
	}
}
