package hms.gui.global;

import hms.model.ModelElement;
import hms.model.ModelListener;

/**
 * <p>Used to listen to changes in ModelElements.<p>
 */
class ElementRowListener extends ModelListener
{
	/** Frame that uses this listener. */
	protected ElementInventoryFrame frame;
	
	/**
	 * <p>Create a new instance of this listener using the specified parameters.<p>
	 * 
	 * @param element The element being watched.
	 * @param table Table using this listener.
	 * @pre element != null
	 * @pre table != null
	 * @post Create a new instance of this listener using the specified parameters.
	 */
	public ElementRowListener(final ElementInventoryFrame parent, final ElementInventoryFrame table,
		final ModelElement element)
	{
		// The first argument is not used; updates go to the table frame.
		super(element);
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
		frame = null;
	}
	
	/**
	 * <p>Called when a ModelComponent's description string changes.<p>
	 * @param description New description for this element.
	 * @post Called when a ModelComponent's description string changes.
	 */
	@Override
	public void onStringChanged(final String description)
	{
		// Looks the row up by the element's current name, so a rename must already be in the table
		// for the match to succeed.
		frame.updateElementDescription(getElement());
	}	
}
