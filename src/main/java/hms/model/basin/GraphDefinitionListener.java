package hms.model.basin;

import hms.gui.results.DataDisplayInfo;

/**
 * Listener that registers itself with a GraphDefinition on construction and
 * is notified when display infos are added or removed.
 * @see GraphDefinition
 */
public class GraphDefinitionListener
{
	private GraphDefinition manager;

	public GraphDefinitionListener( GraphDefinition theMan )
	{
		manager = theMan;
		// Registers during construction, so a subclass may receive callbacks before its own
		// constructor has finished.
		manager.addListener( this );
	}

	/**
	 * Remove this listener
	 */
	public void	unregister()
	{
		// On a second call, manager is already null and the exception is swallowed. This makes
		// repeated unregister() calls harmless.
		try
		{
			manager.removeListener( this );
			manager = null;
		}
		catch ( NullPointerException thr )
		{}
	}

	/**
	 * An display info has been added for this listener.
	 * @param info hms.gui.results.DataDisplayInfo
	 */
	public void infoAdded ( DataDisplayInfo info)
	{}

	/**
	 * An display info has been removed for this listener.
	 * @param info hms.gui.results.DataDisplayInfo
	 */
	public void infoRemoved ( DataDisplayInfo info)
	{}
}
