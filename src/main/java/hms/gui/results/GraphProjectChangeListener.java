package hms.gui.results;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * A convenience class for observing changes to a ProjectManager.
 */
class GraphProjectChangeListener extends ProjectListenerBase
{
	/**
	 * Cleared on detach. A rename after that is ignored.
	 */
	private ResultsGraphPanel display;
	final ResultsGraphPanel owner;
	
	/**
	 * Creates a new instance.
	 * @param manager the project manager to observe.
	 * @param owner the panel to notify.
	 */
	public GraphProjectChangeListener(ResultsGraphPanel o, ProjectManager manager, ResultsGraphPanel owner)
	{
		super(manager);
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
	 * Closes the frame that owns the graph panel.
	 */
	@Override
	public void onProjectRenamed(Project n)
	{
		// Renaming the project closes the frame that owns the graph instead of relabeling it.
		try //May be gone if the program was shutdown this could be null
		{
		display.closeOwner();
		}
		catch(NullPointerException npe){}
	}
}
