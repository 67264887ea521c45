package hms.gui.global;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * <p>Listen for the window closing event and close the parent frame.<p>
 */
class FrameClosingListener extends InternalFrameAdapter
{
	/** Initializer using this listener. */
	final FrameInitializer initializer;
	
	/**
	 * <p>Create a new instance of this listener.</p>
	 *
	 * @param initializer Initializer initializing the frame using this listener.
	 * @pre initializer != null
	 * @post a new instance of this listener is created.
	 */
	FrameClosingListener(final FrameInitializer initializer)
	{
		// Reaches the frame through the initializer that registered this listener.
		this.initializer = initializer;
	}

	/**
	 * <p>Close the frame if it is destroyed.<p>
	 * 
	 * @param event Window event that triggered this listener.
	 * @post Close the frame if it is destroyed.
	 */
	public void internalFrameClosing(final InternalFrameEvent event)
	{
		// Called because the frame's default close is DO_NOTHING_ON_CLOSE; closeFrame hides,
		// releases and disposes it.
		initializer.frame.closeFrame();
	}
}
