package hms.gui.results;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

/**
 * A convenience class for observing an element of a project.
 */
class GraphIndexListener extends ModelListener2
{
	/**
	 * Cleared on detach. Later size events then do nothing.
	 */
	private ResultsGraphPanel display;
	final ResultsGraphPanel owner;
	
	/**
	 * Creates a new instance.
	 * @param item the element to observe.
	 * @param owner the panel to notify.
	 */
	public GraphIndexListener(ResultsGraphPanel o, ProgramSettings item, ResultsGraphPanel owner)
	{
		super(item);
		this.owner = o;
		display = owner;
	}

	@Override
	public void detach()
	{
		super.detach();
		display = null;
	}
	
	/**
	 * Reloads the graph panel when the size changes.
	 */
	@Override
	public void onSizeChanged(int n)
	{
		try //May be gone if the program was shutdown this could be null
		{
		// Any size change reloads the panel, whatever the new value of n.
		display.reloadLater();
		}
		catch(NullPointerException npe){}
	}
}
