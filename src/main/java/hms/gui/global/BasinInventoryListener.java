package hms.gui.global;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

/**
 * <p>Listener for the frame currently monitoring basin inventory frame.<p>
 */
class BasinInventoryListener extends BasinWatcher
{
	/** Frame that uses this listener. */
	protected ElementInventoryFrame frame;
	
	/**
	 * <p>Create a new instance of this class using the specified attributes.<p>
	 * 
	 * @param basin Basin to watch.
	 * @param parent Frame that uses this listener.
	 * @pre basin != null
	 * @pre parent != null
	 * @post Create a new instance of this class using the specified attributes.
	 */
	public BasinInventoryListener(final ElementInventoryFrame parent, final ElementInventoryFrame table, final Basin2 basin)
	{
		// Only the parent argument is kept; table is not used.
		super(basin);
		this.frame = parent;
	}

	/**
	 * <p>Releases the resources used by the subclass.<p>
	 * 
	 * @post Releases the resources used by the subclass.
	 */
	@Override
	public void detach()
	{
		super.detach();
		frame = null;
	}
	
	/**
	 * <p>Close the table inventory window.<p>
	 * 
	 * @post Close the table inventory window.
	 */
	@Override
	public void onClosing()
	{
		// Not guarded against a null frame, so an event that arrives after release will throw
		// here.
		frame.closeFrame();
	}
}
