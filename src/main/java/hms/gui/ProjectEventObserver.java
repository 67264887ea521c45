package hms.gui;

import hms.model.ProgramSettings;
import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * Follows the project manager. Opening a project re-targets the pane; renaming closes the map
 * frame and renews the list watchers.
 */
class ProjectEventObserver extends ProjectListenerBase
{
	private LogSplitPane target;
	
	/**
	 * Initializes this observer and registers it with the project manager.
	 * @param owner Owning split pane.
	 * @param projectManager2 Project manager for the current session.
	 * @param parent Parent split pane to respond to changes.
	 */
	public ProjectEventObserver (LogSplitPane owner, ProjectManager projectManager2, LogSplitPane parent)
	{
		super(projectManager2);
		this.owner = owner;
		this.target = parent;
	}
	
	/**
	 * Releases references.
	 */
	@Override
	public void detach ()
	{
		super.detach();
		
		target = null;
	}
	
	/**
	 * Invoked when the active project changes.
	 */
	@Override
	public void onProjectOpened (Project newProject)
	{
		target.setProject(newProject);
	}
	
	/**
	 * Invoked when the active project has been renamed.
	 * 
	 * @param p Project that was changed.
	 */
	@Override
	public void onProjectRenamed (Project p)
	{
		// The map frame closes before the watchers go. basinList and metList are detached and
		// nulled, then set up again for the renamed project.
		target.closeMapFrame(false);
		
		// Release and clear the list watchers.
		if (owner.basinList != null)
		{
		  owner.basinList.detach();
		  owner.basinList = null;
		}
		
		if(owner.metList != null)
		{
		  owner.metList.unregister();
		  owner.metList = null;
		}
		target.setProject(p);
	}
	
  @Override
  public void onValueChanged(ProgramSettings place)
  {
    // Any element value change restyles the log.
    target.updateStyles();
  }

	final LogSplitPane owner;
}
