package hms.gui.global;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinComponent;

/**
 * <p>Listen for changes to the model elements in the current basin.<p>
 */
class BasinElementListener extends BasinListener
{
	/** Parent element that uses this listener. */
	protected ElementInventoryFrame frame;
	
	/**
	 * <p>Create a listener for monitoring the model elements in a basin.<p>
	 * 
	 * @param basinElement Model for that basin that this listener watches.
	 * @param parent Frame that uses this listener.
	 * @pre basinElement != null
	 * @pre parent != null
	 * @post Create a listener for monitoring the model elements in a basin.
	 */
	public BasinElementListener(final ElementInventoryFrame parent, final ElementInventoryFrame table,
		final BasinModel basinElement)
	{
		// The first argument is not stored; only the table argument is kept as the frame to
		// update.
		super(basinElement);
		this.frame = table;
	}
	
	/**
	 * <p>Release any system resources associated with this listener.<p>
	 * 
	 * @post Release any system resources associated with this listener.
	 */
	@Override
	public void detach()
	{
		super.detach();
		// After release, frame is null, and the callbacks below absorb the NullPointerException
		// that any late event would raise.
		frame = null;
	}
	
	/**
	 * <p>Called if the name of the basin changes.<p>
	 * 
	 * @post Called if the name of the basin changes.
	 */
	@Override
	public void onNameChanged(final String name)
	{
		// A NullPointerException is also absorbed when the table is not yet built or the frame has
		// already been released.
		try
		{
			frame.refreshTitle();
		}
		catch(NullPointerException exception)
		{
			// Do nothing
		}
	}
	
	/**
	 * <p>Called if the ModelElement has been added to the basin.<p>
	 * 
	 * @param element ModelElement that has been added.
	 * @post Called if the ModelElement has been added to the basin.
	 */
	@Override
	public void onElementCreated(final BasinComponent element)
	{
		try
		{
			// Also absorbs a NullPointerException raised before FrameInitializer has created the
			// table.
			frame.addElementRow(element);
		}
		catch(NullPointerException exception)
		{
			// Do nothing
		}
	}
	
	/**
	 * <p>Called when a basin element has changed its name.<p>
	 * 
	 * @param originalName Basic element's name prior to the change.
	 * @param revisedName Basic element's name following the change.
	 * @post Called when a basin element has changed its name.
	 */
	@Override
	public void onPairChanged(final String originalName, 
		final String revisedName)
	{
		try
		{
			frame.replaceElementName(originalName, revisedName);
		}
		catch(NullPointerException exception)
		{
			// Do nothing
		}
	}
	
	/**
	 * <p>Called if the ModelElement has been removed from the basin.<p>
	 * 
	 * @param element ModelElement that has been removed.
	 * @post Called if the ModelElement has been removed from the basin.
	 */
	@Override
	public void onElementRemoved(final BasinComponent element)
	{
		try
		{
			frame.removeElementRow(element);
		}
		catch(NullPointerException exception)
		{
			// Do nothing
		}
	}
}
